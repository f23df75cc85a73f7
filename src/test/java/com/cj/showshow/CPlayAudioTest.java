package com.cj.showshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CPlayAudioTest {
	/** A stored clip starts playing and reports its start; a missing file is refused. */
	@Test
	public void StoredClipPlaysAndAMissingOneIsRefused() throws Exception {
		File file=File.createTempFile("clip",".aac");
		Files.write(file.toPath(),new byte[200]);
		final int[] iStarts={0};
		IPlayAudio infPlayAudio=new IPlayAudio() {
			public void OnPlay(int iTimeBeg,int iTimeEnd) {}
			public void OnStart(int iPlayCnt) { iStarts[0]++; }
			public void OnFinish() {}
		};
		CPlayAudio clsPlayAudio=new CPlayAudio();
		assertFalse(clsPlayAudio.Play(file.getPath()+".gone",infPlayAudio));
		assertEquals(0,iStarts[0]);
		assertTrue(clsPlayAudio.Play(file.getPath(),infPlayAudio));
		assertEquals(1,iStarts[0]);
		clsPlayAudio.Stop();
	}

	/** A stream's AAC frame (ADTS, 16 bytes) is decoded by a player that never opened a file. */
	@Test
	public void OnlineFrameDecodesWithoutAFile() {
		byte[] btFrame={(byte)0xFF,(byte)0xF9,0x6C,(byte)0x80,0x02,0x1F,(byte)0xFC,0,0,0,0,0,0,0,0,0};
		CPlayAudio clsPlayAudio=new CPlayAudio();
		clsPlayAudio.decode_online(btFrame,0,btFrame.length);
		clsPlayAudio.Stop();
	}
}
