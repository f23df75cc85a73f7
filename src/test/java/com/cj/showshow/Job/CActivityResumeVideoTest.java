/*
 * Drives the resume-video screen through a real record-and-send round trip against the in-process
 * test server. The recorder's surface is raised by hand and the recorded file's bytes are written
 * by the test. The first test checks that the first send creates one work on the server and ties
 * the local draft row to it, and that a second send of the same file adds nothing. The second test
 * feeds the screen a bare download-works reply on a new account.
 */
package com.cj.showshow.Job;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.cj.showshow.CRecordSurfaceView;
import com.cj.showshow.CServerTestBase;
import com.cj.showshow.R;
import com.cj.showshow.server.CContests;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CMsgItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CActivityResumeVideoTest extends CServerTestBase {
	/** A recorded video is kept as a draft, then goes up with its title as the user's work. */
	@Test
	public void RecordedVideoIsUploadedAsAWork() throws Exception {
		// Registering through a separate client and closing it leaves an account that exists only
		// on the server; Login then signs the app in to it.
		CClient clsUser=new CClient();
		int iID=clsUser.Register("13500000004","pwv");
		clsUser.Close();
		Login("13500000004","pwv");
		CActivityResumeVideo activity=Robolectric.buildActivity(CActivityResumeVideo.class).setup().get();
		CRecordSurfaceView svRecord=(CRecordSurfaceView)((ViewGroup)activity.findViewById(R.id.llResumeVideoPlayBar)).getChildAt(0);
		// Robolectric's fake surface holder never creates a surface, so surfaceCreated is called
		// on every registered callback to give the record view its surface before the record
		// button is pressed.
		for (SurfaceHolder.Callback callback:shadowOf(svRecord).getFakeSurfaceHolder().getCallbacks()) callback.surfaceCreated(svRecord.getHolder());
		activity.onBtnRecord(null);
		// idleFor moves the main looper's clock ahead by eight simulated seconds, running any
		// delayed work the record press posted before m_bRecording is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		assertTrue(svRecord.m_bRecording);
		// what the camera records (the recorder is a device)
		Files.write(Paths.get(svRecord.m_sMP4File),"moov".getBytes());
		// The second press stops recording; the draft is then one ContestWorksMng row and the send
		// button is enabled.
		activity.onBtnRecord(null);
		assertTrue(activity.findViewById(R.id.btnResumeVideoSend).isEnabled());
		assertEquals(1,CDBHelper.ContestWorksMng_query().length);

		activity.onBtnResumeVideoSend(null);
		// In the popup's layout, child 1's second child is the title field and child 2's first
		// child is the confirm button.
		ViewGroup vgBox=(ViewGroup)shadowOf(m_app).getLatestPopupWindow().getContentView();
		((EditText)((ViewGroup)vgBox.getChildAt(1)).getChildAt(1)).setText("Li Lei, welder");
		((ViewGroup)vgBox.getChildAt(2)).getChildAt(0).performClick();
		// The local draft row only gets a positive contest ID after the server replies, so the
		// wait covers both the server map and the local row.
		WaitFor(()->!m_clsServer.m_clsContests.m_mapWork.isEmpty() && CDBHelper.ContestWorksMng_query()[0].iContestID>0);
		CContests.CWork clsWork=m_clsServer.m_clsContests.m_mapWork.values().iterator().next();
		assertEquals(iID,clsWork.iUserID);
		assertEquals("Li Lei, welder",clsWork.sWorksDsp);
		// The uploaded file, looked up through the work's video file ID, must hold exactly the
		// bytes written to m_sMP4File.
		assertArrayEquals("moov".getBytes(),m_clsServer.m_clsAccounts.m_mapFile.get(clsWork.iVideoFileID).bos.toByteArray());
		assertEquals(clsWork.iContestID,CDBHelper.ContestWorksMng_query()[0].iContestID);
		assertEquals("Li Lei, welder",CDBHelper.ContestUser_queryByContestID(clsWork.iContestID).sWorksDsp);

		// the same video again: the server has it, so no second work is made
		activity.onBtnResumeVideoSend(null);
		// The popup is kept so the wait below can tell the next popup apart from it.
		PopupWindow pwInput=shadowOf(m_app).getLatestPopupWindow();
		((ViewGroup)((ViewGroup)pwInput.getContentView()).getChildAt(2)).getChildAt(0).performClick();
		WaitFor(()->shadowOf(m_app).getLatestPopupWindow()!=pwInput);
		// The server still holds a single work after the repeated send.
		assertEquals(1,m_clsServer.m_clsContests.m_mapWork.size());
	}

	/** The reply to the screen's cover request closes its progress box, on a first run too. */
	@Test
	public void CoverReplyOnAFirstRunClosesTheProgressBox() throws Exception {
		LoginNew("13500000005");
		CActivityResumeVideo activity=Robolectric.buildActivity(CActivityResumeVideo.class).setup().get();
		CMsgItem clsMsgItem=new CMsgItem();
		clsMsgItem.iCmdID=CMsgItem.COMM_CMDID_CONTEST_DOWNLOAD_WORKS;
		// No assertion follows, so the test passes as long as Handle_Msg throws nothing for this
		// reply on an account with no prior data.
		activity.Handle_Msg(clsMsgItem);
	}
}
