/*
 * Robolectric tests of the contest entry screen, CActivityContestPartIn, run against the test
 * server m_clsServer from CPopupTestBase. Each test first seeds that server's contest store with
 * backing tracks, then logs a fresh user in with LoginNew. The first test drives the music search.
 * The second picks a track, waits for its download, records past five seconds with the camera
 * fragment's shutter and checks the intent that hands the result to CActivityWorksMng. Rows are
 * read by index from the music ListView's adapter, building each row view with getView to read its
 * description.
 */
package com.cj.showshow.ShowShow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cj.showshow.CPopupTestBase;
import com.cj.showshow.Camera.CameraPreviewFragment;
import com.cj.showshow.R;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CActivityContestPartInTest extends CPopupTestBase {
	/** The entry recorder's backing-track search finds the server's track. */
	@Test
	public void BackingTracksAreSearched() throws Exception {
		m_clsServer.m_clsContests.AddMusic("Rain song",125,new byte[100]);
		m_clsServer.m_clsContests.AddMusic("Sun song",30,new byte[100]);
		LoginNew("12200000001");
		CActivityContestPartIn activity=Robolectric.buildActivity(CActivityContestPartIn.class).setup().get();
		ListView lv=(ListView)activity.findViewById(R.id.lvContestPartInMusicList);
		((EditText)activity.findViewById(R.id.etContestPartInMusicSearch)).setText("Sun");
		activity.onBtnSearchMusic(null);
		// Expects three adapter rows with the matching track's description at position 1, the same
		// shape the second test waits for after seeding a single track, so position 1 is where the
		// first track row sits.
		WaitFor(()->lv.getAdapter().getCount()==3 && "Sun song".contentEquals(
				((TextView)lv.getAdapter().getView(1,null,lv).findViewById(R.id.tvContestPartInMusicItemDesp)).getText()));
	}

	/** With a backing track chosen (and downloaded), an entry recorded for over 5 s is mixed and goes to works management with its cover. */
	@Test
	public void RecordedEntryIsMixedAndGoesToWorksManagement() throws Exception {
		shadowOf(m_app).grantPermissions(Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO,
				Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Every data source the shadow MediaPlayer opens reports a 30000 ms duration, so the
		// downloaded backing track has a length when it is played during recording.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource->new ShadowMediaPlayer.MediaInfo(30000,0));
		int iSong=m_clsServer.m_clsContests.AddMusic("Rain song",30,new byte[100]);
		LoginNew("12200000002");
		CActivityContestPartIn activity=Robolectric.buildActivity(CActivityContestPartIn.class).setup().get();
		ListView lv=(ListView)activity.findViewById(R.id.lvContestPartInMusicList);
		WaitFor(()->lv.getAdapter().getCount()==3 && "Rain song".contentEquals(
				((TextView)lv.getAdapter().getView(1,null,lv).findViewById(R.id.tvContestPartInMusicItemDesp)).getText()));
		lv.performItemClick(lv.getAdapter().getView(1,null,lv),1,1);
		// The click on row 1 chooses the track; recording starts only once the file named by that
		// track's iMusicFileID exists locally.
		WaitFor(()->CBase.FileExist(CDBHelper.Music_queryOne(iSong).iMusicFileID));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		((CameraPreviewFragment)activity.getSupportFragmentManager().findFragmentById(R.id.frgContestPartInCamera)).setReadyTime(0);
		activity.findViewById(R.id.btn_shutter).performClick();
		// Advances the main looper's clock by 5.5 s between the two shutter clicks, just past the
		// 5 s a recording must exceed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
		activity.findViewById(R.id.btn_shutter).performClick();
		WaitFor(()->shadowOf(activity).peekNextStartedActivity()!=null);
		Intent intent=shadowOf(activity).getNextStartedActivity();
		assertEquals(CActivityWorksMng.class.getName(),intent.getComponent().getClassName());
		String sVideoFile=intent.getStringExtra("VideoFile");
		// The handed video must differ from video.mp4 in the work path and be non-empty, which the
		// test takes as the mixed output rather than the raw recording.
		assertTrue(!sVideoFile.equals(CBase.GetWorkPath()+"video.mp4") && new File(sVideoFile).length()>0);
		assertTrue(new File(intent.getStringExtra("CoverFile")).isFile());
		assertTrue(intent.getBooleanExtra("bNewRecord",false) && intent.getIntExtra("Duriation",0)>=5);
	}
}
