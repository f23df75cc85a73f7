/*
 * Checks one-to-one chat end to end. Friendship is set up between two clients on the server before
 * A logs in on the app. Opening the message list then leads to B appearing in the local friends
 * table. From there the chat screen sends a text to B, B's reply is stored in A's history and
 * last-message list, and a picture B uploads appears as a new row in the open chat.
 */
package com.cj.showshow.Chat;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.cj.showshow.CServerTestBase;
import com.cj.showshow.FrdMsg.CActivityFrdMsg;
import com.cj.showshow.R;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CMsgItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CActivityFriendChatTest extends CServerTestBase {
	/** Two friends chat: A's text reaches B live, B's answer is stored in A's history, and B's picture shows in the open chat. */
	@Test
	public void FriendsExchangeTexts() throws Exception {
		CClient clsB=new CClient();
		int iB=clsB.Register("12900000002","pwb");
		CClient clsA=new CClient();
		int iA=clsA.Register("12900000001","pwa");
		// A asks and B answers, each reading the other's message before going on, so the server
		// has both steps before A's client drops.
		clsA.Send("NetSendMsg",iA,1,"2026-01-01 09:00:00",17,"hi, A here",iB);
		clsB.Next(CMsgItem.COMM_CMDID_MSG);
		clsB.Send("NetSendMsgCmd",iB,1,"2026-01-01 09:00:01",18,"accept",iA);
		clsA.Next(CMsgItem.COMM_CMDID_MSG);
		clsA.Close();
		Login("12900000001","pwa");
		// The message screen is set up only for what it triggers; the wait below shows that it
		// leads to B being stored as a friend.
		Robolectric.buildActivity(CActivityFrdMsg.class).setup();
		WaitFor(()->CDBHelper.Friends_exist(iB));

		CActivityFriendChat activity=Robolectric.buildActivity(CActivityFriendChat.class,new Intent()
				.putExtra("friend_type",1).putExtra("friend_id",iB).putExtra("friend_name","B")).setup().get();
		((EditText)activity.findViewById(R.id.etFriendChatTextInput)).setText("dinner at 7?");
		activity.onBtnSend(null);
		Map<String,Object> mapMsg=clsB.Next(CMsgItem.COMM_CMDID_MSG);
		while (!Integer.valueOf(CMsgItem.MSG_TYPE_TEXT).equals(mapMsg.get("iMsgType"))) mapMsg=clsB.Next(CMsgItem.COMM_CMDID_MSG);
		assertEquals("dinner at 7?",mapMsg.get("sMsg"));
		assertEquals(iA,mapMsg.get("iSenderID"));

		clsB.Send("NetSendMsgCmd",iB,1,"2026-01-01 10:00:00",1,"yes",iA);
		WaitFor(()->CDBHelper.MsgStore_queryBySenderIDTotal(iB)==1);
		// Only B's entry among the last messages is checked, and it must hold the reply.
		for (CMsgItem clsLast:CDBHelper.MsgStore_queryLastMsg()) if (clsLast.iSenderID==iB) assertEquals("yes",clsLast.sMsg);

		// a picture arriving while the chat is open shows at once
		ListView lv=(ListView)activity.findViewById(R.id.lvFriendChatContentList);
		// B first uploads three bytes to the file store, and the message's text is the returned
		// file ID.
		clsB.Send("NetSendMsgCmd",iB,1,"2026-01-01 10:01:00",2,String.valueOf(clsB.Upload(new byte[]{1,2,3})),iA);
		// The picture must become the third row, index 2, whose type is checked below.
		WaitFor(()->lv.getAdapter().getCount()==3);
		assertEquals(2,activity.m_clsChatListView.GetMsg(2).iMsgType);
	}
}
