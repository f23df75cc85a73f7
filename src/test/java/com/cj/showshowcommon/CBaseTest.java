/*
 * Plain JUnit check of CBase.encodeYUV420SP on a 2x2 all-red frame: four luma bytes, then one
 * chroma pair shared by all four pixels at indices 4 and 5.
 */
package com.cj.showshowcommon;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CBaseTest {
	/** A red frame (Android's ARGB, red in bits 16-23) packs to red's Y and V, not blue's. */
	@Test
	public void RedFramePacksToRedsLumaAndChroma() {
		byte[] btYUV420SP = new byte[6];
		CBase.encodeYUV420SP(btYUV420SP, new int[]{0xffff0000, 0xffff0000, 0xffff0000, 0xffff0000}, 2, 2);
		assertEquals(82, btYUV420SP[0] & 0xff);
		assertEquals(240, btYUV420SP[4] & 0xff);
		assertEquals(90, btYUV420SP[5] & 0xff);
	}
}
