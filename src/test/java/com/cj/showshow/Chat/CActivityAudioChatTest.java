/*
 * Exercises the voice-call screen against the server in both directions. In the incoming case, B's
 * call message starts the call screen on A. The test builds that screen from the started intent,
 * answers it and reads the accept message on B's client, and then B's close message must set the
 * state label. In the outgoing case, A calls from the friend chat, B receives the request and
 * replies, the label shows the in-call text, and A's return button sends a close message to B.
 */
package com.cj.showshow.Chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cj.showshow.CServerTestBase;
import com.cj.showshow.R;
import com.cj.showshowcommon.CMsgItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CActivityAudioChatTest extends CServerTestBase {
	/** B's voice call request opens the call screen on A; A answers, B hears it, and B's hang-up reaches A. */
	@Test
	public void IncomingVoiceCallIsAnsweredAndClosed() throws Exception {
		CClient clsA=new CClient();
		int iA=clsA.Register("13200000001","pwa");
		clsA.Close();
		Login("13200000001","pwa");
		CClient clsB=new CClient();
		int iB=clsB.Register("13200000002","pwb");
		// Gives any data source a 3000 ms duration and no prepare delay, so the shadow media
		// players the call screen creates have media info to use.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource->new ShadowMediaPlayer.MediaInfo(3000,0));
		// Cleared first so that the wait sees the screen this call just started, not a flag left
		// over from earlier.
		CActivityAudioChat.bRunning=false;
		clsB.Send("NetSendMsgCmd",iB,1,"2026-01-01 10:00:00",41,"call",iA);
		WaitFor(()->CActivityAudioChat.bRunning);

		// Robolectric records the start but doesn't create the activity, so the test builds the
		// screen from the recorded intent.
		Intent intent=shadowOf(m_app).getNextStartedActivity();
		assertEquals(iB,intent.getIntExtra("friend_id",0));
		CActivityAudioChat activity=Robolectric.buildActivity(CActivityAudioChat.class,intent).setup().get();
		activity.onBtnAudioAgree(null);
		// B's client skips other commands until the next chat message arrives, which must be A's
		// acceptance.
		Map<String,Object> mapMsg=clsB.Next(CMsgItem.COMM_CMDID_MSG);
		assertEquals(CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_ACCEPT,mapMsg.get("iMsgType"));
		assertEquals(iA,mapMsg.get("iSenderID"));

		clsB.Send("NetSendMsg",iB,1,"2026-01-01 10:01:00",44,"bye",iA);
		TextView tvState=(TextView)activity.findViewById(R.id.tvAudioChatCtrlStateLab);
		// The label must change to the text saying the other side closed the call.
		WaitFor(()->"对方关闭通话".equals(tvState.getText().toString()));
	}

	/** A calls B from the chat; B answers, and A's own hang-up reaches B. */
	@Test
	public void OutgoingVoiceCallIsAnsweredAndHungUp() throws Exception {
		CClient clsA=new CClient();
		int iA=clsA.Register("13200000001","pwa");
		clsA.Close();
		Login("13200000001","pwa");
		CClient clsB=new CClient();
		int iB=clsB.Register("13200000002","pwb");
		ShadowMediaPlayer.setMediaInfoProvider(dataSource->new ShadowMediaPlayer.MediaInfo(3000,0));
		CActivityFriendChat activityChat=Robolectric.buildActivity(CActivityFriendChat.class,new Intent()
				.putExtra("friend_type",1).putExtra("friend_id",iB).putExtra("friend_name","B")).setup().get();
		activityChat.onBtnAudioChat(null);
		// The call screen is built from the intent the chat screen started; building it is what
		// makes the request reach B.
		CActivityAudioChat activity=Robolectric.buildActivity(CActivityAudioChat.class,shadowOf(activityChat).getNextStartedActivity()).setup().get();
		Map<String,Object> mapMsg=clsB.Next(CMsgItem.COMM_CMDID_MSG);
		assertEquals(CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_REQUEST,mapMsg.get("iMsgType"));
		assertEquals(iA,mapMsg.get("iSenderID"));

		clsB.Send("NetSendMsgCmd",iB,1,"2026-01-01 10:00:00",42,"yes",iA);
		TextView tvState=(TextView)activity.findViewById(R.id.tvAudioChatCtrlStateLab);
		// The test waits for the in-call text before pressing return, so the close message comes
		// from an established call.
		WaitFor(()->"正在通话中".equals(tvState.getText().toString()));
		activity.onBtnReturn(null);
		mapMsg=clsB.Next(CMsgItem.COMM_CMDID_MSG);
		assertEquals(CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_CLOSE,mapMsg.get("iMsgType"));
		assertEquals(iA,mapMsg.get("iSenderID"));
	}
}
