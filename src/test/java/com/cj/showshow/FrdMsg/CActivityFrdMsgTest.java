package com.cj.showshow.FrdMsg;

import static org.junit.Assert.assertEquals;

import com.cj.showshow.CServerTestBase;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CMsgItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
		WaitFor(()->m_clsServer.m_clsAreaA.m_mapUser.get(iA).mapOffLineMsg.size()==2);
		Login("13700000001","pwa");

		Robolectric.buildActivity(CActivityFrdMsg.class).setup();
		WaitFor(()->CDBHelper.MsgStore_queryBySenderIDTotal(iB)==2 && m_clsServer.m_clsAreaA.m_mapUser.get(iA).mapOffLineMsg.isEmpty());

		CMsgItem[] clsNewMsgArray=CDBHelper.MsgStore_queryNewMsg();
		assertEquals(1,clsNewMsgArray.length);
		assertEquals(iB,clsNewMsgArray[0].iSenderID);
		assertEquals(2,clsNewMsgArray[0].iNewTotal);
		assertEquals("are you there",clsNewMsgArray[0].sMsg);
	}
}
