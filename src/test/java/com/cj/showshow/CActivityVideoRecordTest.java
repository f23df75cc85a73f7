/*
 * Follows a clip from the video picker into the recorder and back. The picker's first tile starts
 * the recorder for a result, the shutter is pressed, the main looper is advanced 5.5 s and the
 * shutter pressed again. The clip is then saved as a work with video and cover files. The
 * recorder's result carries VideoFile, which the picker passes on in VideoFileArray, and a new
 * picker lists the clip as a second tile.
 */
package com.cj.showshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.cj.showshow.Camera.CameraPreviewFragment;
import com.cj.showshowcommon.CContestWorks;
import com.cj.showshowcommon.CDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CActivityVideoRecordTest extends CServerTestBase {
	private static void Click(GridView gv,int iPosition) {
		// Clicks with a freshly built view, using the position as the item ID too.
		gv.performItemClick(gv.getAdapter().getView(iPosition,null,gv),iPosition,iPosition);
	}

	/** The picker's camera tile records a clip of over 5 s: it is kept in my works and handed back; the picker then offers it as a work. */
	@Test
	public void RecordedClipIsKeptAsAWorkAndPicked() throws Exception {
		shadowOf(m_app).grantPermissions(Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO,
				Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
		CActivityVideoSel activitySel=Robolectric.buildActivity(CActivityVideoSel.class).setup().get();
		Click((GridView)activitySel.findViewById(R.id.gvVideoSelVideo),0);
		ShadowActivity.IntentForResult intentRecord=shadowOf(activitySel).getNextStartedActivityForResult();
		assertEquals(CActivityID.ACTIVITY_ID_VIDEO_RECORD,intentRecord.requestCode);

		CActivityVideoRecord activity=Robolectric.buildActivity(CActivityVideoRecord.class,intentRecord.intent).setup().get();
		// 200 ms of looper time lets the camera fragment attach before it is looked up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		((CameraPreviewFragment)activity.getSupportFragmentManager().findFragmentById(R.id.frgVideoRecordCamera)).setReadyTime(0);
		activity.findViewById(R.id.btn_shutter).performClick();
		// 5500 ms of looper time makes the clip longer than 5 s, which the check on iDuriation ≥ 5
		// relies on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
		activity.findViewById(R.id.btn_shutter).performClick();
		WaitFor(()->CDBHelper.ContestWorksMng_query()!=null);
		CContestWorks clsWorks=CDBHelper.ContestWorksMng_query()[0];
		assertTrue(clsWorks.iDuriation>=5 && new File(clsWorks.sVideoFile).isFile() && new File(clsWorks.sCoverFile).isFile());
		activity.onBtnOK(null);
		assertEquals(0,shadowOf(activity).getResultCode());
		Intent intentResult=shadowOf(activity).getResultIntent();
		assertEquals(clsWorks.sVideoFile,intentResult.getStringExtra("VideoFile"));

		// The recorder's result code 0 and intent are forwarded to the picker, which then finishes
		// with the file.
		shadowOf(activitySel).receiveResult(intentRecord.intent,0,intentResult);
		assertEquals(0,shadowOf(activitySel).getResultCode());
		assertEquals(clsWorks.sVideoFile,shadowOf(activitySel).getResultIntent().getStringArrayExtra("VideoFileArray")[0]);

		CActivityVideoSel activityPick=Robolectric.buildActivity(CActivityVideoSel.class).setup().get();
		GridView gv=(GridView)activityPick.findViewById(R.id.gvVideoSelVideo);
		// Two tiles: the camera tile plus the one saved work.
		assertEquals(2,gv.getAdapter().getCount());
		Click(gv,1);
		activityPick.onBtnOK(null);
		Intent intentPick=shadowOf(activityPick).getResultIntent();
		assertEquals(clsWorks.sVideoFile,intentPick.getStringArrayExtra("VideoFileArray")[0]);
		assertEquals(clsWorks.iDuriation,intentPick.getIntArrayExtra("DuriationArray")[0]);
	}
}
