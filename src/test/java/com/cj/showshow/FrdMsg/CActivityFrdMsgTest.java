/*
 * Checks the messages screen, CActivityFrdMsg, against a running server. Raw CClient connections
 * stand in for the other users. The first test has messages wait in the server's offline store
 * until the screen fetches them into CDBHelper. The next two send a friend request and a
 * group-join request while the screen is open, press the accept label on the request row, and
 * check both the reply the requester receives and the membership recorded on the server.
 */
package com.cj.showshow.FrdMsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.cj.showshow.CServerTestBase;
import com.cj.showshow.R;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CMsgItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CActivityFrdMsgTest extends CServerTestBase {
	/** B writes to A while A is offline; the messages screen fetches it one by one and the server drops it. */
	@Test
	public void ChatMessageToAnOfflineUserIsFetchedOnOpen() throws Exception {
		CClient clsA=new CClient();
		int iA=clsA.Register("13700000001","pwa");
		clsA.Close();
		CClient clsB=new CClient();
		int iB=clsB.Register("13700000002","pwb");
		clsB.Send("NetSendMsgCmd",iB,1,"2026-01-01 10:00:00",CMsgItem.MSG_TYPE_TEXT,"hello A",iA);
		clsB.Send("NetSendMsgCmd",iB,1,"2026-01-01 10:00:01",CMsgItem.MSG_TYPE_TEXT,"are you there",iA);
		// Both messages must be held in A's offline store before A logs in, so that they come in
		// through the fetch and not as live delivery.
		WaitFor(()->m_clsServer.m_clsAccounts.m_mapUser.get(iA).mapOffLineMsg.size()==2);
		Login("13700000001","pwa");

		Robolectric.buildActivity(CActivityFrdMsg.class).setup();
		// The fetch has finished when both messages are stored locally and the server's offline
		// store for A is empty.
		WaitFor(()->CDBHelper.MsgStore_queryBySenderIDTotal(iB)==2 && m_clsServer.m_clsAccounts.m_mapUser.get(iA).mapOffLineMsg.isEmpty());

		// New messages are grouped by sender: B's two messages make one entry with iNewTotal 2,
		// carrying the later text.
		CMsgItem[] clsNewMsgArray=CDBHelper.MsgStore_queryNewMsg();
		assertEquals(1,clsNewMsgArray.length);
		assertEquals(iB,clsNewMsgArray[0].iSenderID);
		assertEquals(2,clsNewMsgArray[0].iNewTotal);
		assertEquals("are you there",clsNewMsgArray[0].sMsg);
	}

	/** B asks A to be friends while A has the messages screen open; A accepts on the request row and both are friends. */
	@Test
	public void FriendRequestIsAcceptedOnItsRow() throws Exception {
		CClient clsA=new CClient();
		int iA=clsA.Register("13700000003","pwa");
		clsA.Close();
		Login("13700000003","pwa");
		CActivityFrdMsg activity=Robolectric.buildActivity(CActivityFrdMsg.class).setup().get();
		CClient clsB=new CClient();
		int iB=clsB.Register("13700000004","pwb");
		clsB.Send("NetSendMsg",iB,1,"2026-01-01 10:00:00",CMsgItem.MSG_TYPE_NEWFRIEND_REQUEST,"I am B",iA);
		ListView lv=(ListView)activity.findViewById(R.id.lvFrdMsgMsgList);
		// The list draws its rows as a phone would; a request row asks for the sender's details.
		WaitFor(()->{for (int i=0;i<lv.getAdapter().getCount();i++) lv.getAdapter().getView(i,null,lv); return CDBHelper.NewFriends_exist(iB);});
		// Each row is built fresh, and every row whose accept label shows the accept text is
		// clicked, so the test does not need to know the request row's position.
		for (int i=0;i<lv.getAdapter().getCount();i++) {
			TextView tvAccept=(TextView)lv.getAdapter().getView(i,null,lv).findViewById(R.id.tvFrdMsgMsgArgree);
			if ("接受".equals(tvAccept.getText().toString())) tvAccept.performClick();
		}

		// Accepting sends B a friend-accept message. A's phone records B as a friend at once,
		// while the server side is waited for.
		assertEquals(CMsgItem.MSG_TYPE_NEWFRIEND_ACCEPT,clsB.Next(CMsgItem.COMM_CMDID_MSG).get("iMsgType"));
		assertTrue(CDBHelper.Friends_exist(iB));
		WaitFor(()->m_clsServer.m_clsAccounts.m_mapUser.get(iB).mapFriend.containsKey(iA));
	}

	/** B asks to join A's group; A accepts on the request row and the server makes B a member. */
	@Test
	public void JoinRequestIsAcceptedOnItsRow() throws Exception {
		CClient clsA=new CClient();
		int iA=clsA.Register("13700000005","pwa");
		clsA.Send("NetNewGroupCmd",iA,"Climbers",0);
		// ret is the new group's id, used below as the request's recipient.
		int iGroupID=(Integer)clsA.Next(CMsgItem.COMM_CMDID_NEW_GROUP).get("ret");
		clsA.Close();
		Login("13700000005","pwa");
		CActivityFrdMsg activity=Robolectric.buildActivity(CActivityFrdMsg.class).setup().get();
		// The group is waited for in the local store so it is known to the screen before the join
		// request arrives.
		WaitFor(()->CDBHelper.Groups_exist(iGroupID));
		CClient clsB=new CClient();
		int iB=clsB.Register("13700000006","pwb");
		clsB.Send("NetSendMsg",iB,2,"2026-01-01 10:00:00",CMsgItem.MSG_TYPE_NEWGROUP_REQUEST,"I am B",iGroupID);
		ListView lv=(ListView)activity.findViewById(R.id.lvFrdMsgMsgList);
		WaitFor(()->{for (int i=0;i<lv.getAdapter().getCount();i++) lv.getAdapter().getView(i,null,lv); return CDBHelper.NewFriends_exist(iB);});
		for (int i=0;i<lv.getAdapter().getCount();i++) {
			TextView tvAccept=(TextView)lv.getAdapter().getView(i,null,lv).findViewById(R.id.tvFrdMsgMsgArgree);
			if ("接受".equals(tvAccept.getText().toString())) tvAccept.performClick();
		}

		Map<String,Object> mapMsg=clsB.Next(CMsgItem.COMM_CMDID_MSG);
		assertEquals(CMsgItem.MSG_TYPE_NEWGROUP_ACCEPT,mapMsg.get("iMsgType"));
		// The accept message carries the group id as its text, and B is recorded as a member both
		// locally and on the server.
		assertEquals(String.valueOf(iGroupID),mapMsg.get("sMsg"));
		assertTrue(CDBHelper.GroupMembers_query(iGroupID,iB)!=null);
		WaitFor(()->m_clsServer.m_clsAccounts.m_mapGroup.get(iGroupID).lstMember.contains(iB));
	}
}
