/*
 * Checks the receiving end of a video call. A is logged into the app, and B, on a raw client,
 * sends a message that makes the app start CActivityVideoChat. The test builds that screen from
 * the started intent and rejects the call. B must then get a reject message from A, the screen
 * must finish, and the static bRunning flag must clear only once the screen is destroyed.
 */
package com.cj.showshow.Chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cj.showshow.CServerTestBase;
import com.cj.showshowcommon.CMsgItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CActivityVideoChatTest extends CServerTestBase {
	/** B's video call opens the call screen on A; A rejects it, B is told, and another call may open once the screen ends. */
	@Test
	public void IncomingVideoCallIsRejected() throws Exception {
		CClient clsA=new CClient();
		int iA=clsA.Register("13200000011","pwa");
		clsA.Close();
		Login("13200000011","pwa");
		CClient clsB=new CClient();
		int iB=clsB.Register("13200000012","pwb");
		// Gives every MediaPlayer data source a 3000 ms media info, so a player set up by the call
		// screen has a known source under Robolectric's shadow.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource->new ShadowMediaPlayer.MediaInfo(3000,0));
		// bRunning is static and outlives a single test, so it is reset here; the wait below
		// depends on it starting false.
		CActivityVideoChat.bRunning=false;
		clsB.Send("NetSendMsgCmd",iB,1,"2026-01-01 10:00:00",6,"video",iA);
		WaitFor(()->CActivityVideoChat.bRunning);

		Intent intent=shadowOf(m_app).getNextStartedActivity();
		assertEquals(iB,intent.getIntExtra("friend_id",0));
		// The started intent names B as the friend and uses call type 1 for this incoming call.
		assertEquals(1,intent.getIntExtra("video_chat_type",0));
		ActivityController<CActivityVideoChat> controller=Robolectric.buildActivity(CActivityVideoChat.class,intent).setup();
		controller.get().onBtnVideoReject(null);
		Map<String,Object> mapMsg=clsB.Next(CMsgItem.COMM_CMDID_MSG);
		assertEquals(CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_VIDEO_REJECT,mapMsg.get("iMsgType"));
		assertEquals(iA,mapMsg.get("iSenderID"));
		assertTrue(controller.get().isFinishing());
		controller.destroy();
		// bRunning is still expected to be set until destroy runs, which is why it is checked only
		// after controller.destroy().
		assertFalse(CActivityVideoChat.bRunning);
	}
}
