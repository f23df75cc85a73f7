/*
 * Drives the space-trace editor end to end against the in-process test server. A JPEG is written
 * into the file store and attached, the title, content and share level are filled in, and the
 * trace is sent. The trace the server stores is then compared field by field, including the bytes
 * of the uploaded picture.
 */
package com.cj.showshow.My;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.Spinner;

import com.cj.showshow.CPopupTestBase;
import com.cj.showshow.R;
import com.cj.showshow.server.CContests;
import com.cj.showshowcommon.CBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CActivitySpaceTraceEditTest extends CPopupTestBase {
	/** A trace goes up with its title, level, text and a picture (through the file store). */
	@Test
	public void ATraceIsPublishedWithTextAndPicture() throws Exception {
		// LoginNew returns the user ID that the stored trace must carry.
		int iA=LoginNew("12700000001");
		CActivitySpaceTraceEdit activity=Robolectric.buildActivity(CActivitySpaceTraceEdit.class).setup().get();
		// A real JPEG is written so that the upload has bytes to compare against at the end.
		String sPicture=CBase.GetFileStorePath()+"pick.jpg";
		try (FileOutputStream fos=new FileOutputStream(sPicture)) {
			Bitmap.createBitmap(40,30,Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG,90,fos);
		}
		// AddPicture is private, so it is reached by reflection; -1 is passed as its int argument
		// as it stands.
		Method methodAdd=CActivitySpaceTraceEdit.class.getDeclaredMethod("AddPicture",int.class,String.class);
		methodAdd.setAccessible(true);
		methodAdd.invoke(activity,-1,sPicture);
		((EditText)activity.findViewById(R.id.etSpaceTitle)).setText("Trip");
		((EditText)activity.findViewById(R.id.etSpaceContent)).setText("hi all");
		((Spinner)activity.findViewById(R.id.spiSpaceShare)).setSelection(2);

		activity.onBtnSend(null);
		// Sending is asynchronous; the success toast marks the point after which the server holds
		// the trace.
		WaitFor(()->ShadowToast.showedToast("OK: 保存动态成功"));
		// Taking any first value works only because this test creates exactly one trace.
		CContests.CTrace clsTrace=m_clsServer.m_clsContests.m_mapTrace.values().iterator().next();
		assertEquals(iA,clsTrace.iUserID);
		assertEquals("Trip",clsTrace.sTraceTitle);
		assertEquals(2,clsTrace.iShareLevel);
		// The text detail comes first and the picture second, so indices 0 and 1 are fixed.
		assertEquals(2,clsTrace.lstDetail.size());
		assertEquals("hi all",clsTrace.lstDetail.get(0).get("sContent"));
		Map<String,Object> mapPicture=clsTrace.lstDetail.get(1);
		assertEquals(2,mapPicture.get("iType"));
		// The picture entry's sContent holds the file ID as a string, which is parsed to look up
		// the upload; equal bytes show the file went up unchanged.
		assertArrayEquals(Files.readAllBytes(Paths.get(sPicture)),m_clsServer.m_clsAccounts.m_mapFile.get(Integer.valueOf((String)mapPicture.get("sContent"))).bos.toByteArray());
	}
}
