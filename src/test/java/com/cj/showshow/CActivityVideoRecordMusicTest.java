/*
 * Checks the recorder's backing-track list. Two tracks added on the server appear after a no-music
 * first row, with durations shown as mm:ss, and the list holds four rows in all. Searching for
 * "Sun" leaves three rows. Clicking the match downloads its bytes into the local file store, where
 * they are compared byte for byte.
 */
package com.cj.showshow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CMusicItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class CActivityVideoRecordMusicTest extends CServerTestBase {
	private static String Row(ListView lv,int iPosition) {
		View vRow=lv.getAdapter().getView(iPosition,null,lv);
		// Joins a freshly built row's description and duration text with one space.
		return ((TextView)vRow.findViewById(R.id.tvContestPartInMusicItemDesp)).getText()+" "+((TextView)vRow.findViewById(R.id.tvContestPartInMusicItemDuriation)).getText();
	}

	/** The recorder lists the server's backing tracks, a search narrows them, and a chosen track is downloaded to play. */
	@Test
	public void MusicIsListedSearchedAndDownloadedWhenChosen() throws Exception {
		CClient clsA=new CClient();
		clsA.Register("13700000051","pwa");
		clsA.Close();
		Login("13700000051","pwa");
		// The media-player shadow reports 30000 ms for any source, so preparing the downloaded
		// track does not fail.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource->new ShadowMediaPlayer.MediaInfo(30000,0));
		byte[] btSun=new byte[3000];
		// One non-zero byte makes the byte-for-byte comparison meaningful.
		btSun[7]=7;
		m_clsServer.m_clsContests.AddMusic("Rain song",125,new byte[100]);
		int iSun=m_clsServer.m_clsContests.AddMusic("Sun song",30,btSun);
		CActivityVideoRecord activity=Robolectric.buildActivity(CActivityVideoRecord.class).setup().get();
		ListView lv=(ListView)activity.findViewById(R.id.lvVideoRecordMusicList);
		// Durations are seconds: 125 is shown as 02:05 and 30 as 00:30.
		WaitFor(()->lv.getAdapter().getCount()==4 && Row(lv,1).equals("Rain song 02:05") && Row(lv,2).equals("Sun song 00:30"));
		// The no-music row has an empty duration, hence the trailing space.
		assertEquals("无配音 ",Row(lv,0));

		((EditText)activity.findViewById(R.id.etVideoRecordMusicSearch)).setText("Sun");
		activity.onBtnSearchMusic(null);
		WaitFor(()->lv.getAdapter().getCount()==3 && Row(lv,1).equals("Sun song 00:30"));
		lv.performItemClick(lv.getAdapter().getView(1,null,lv),1,1);
		CMusicItem clsMusicItem=CDBHelper.Music_queryOne(iSun);
		// The click starts the download; the file's presence in the store marks its end.
		WaitFor(()->CBase.FileExist(clsMusicItem.iMusicFileID));
		assertArrayEquals(btSun,Files.readAllBytes(Paths.get(CDBHelper.FileStore_queryOne(clsMusicItem.iMusicFileID).sFilePath)));
	}
}
