package com.cj.showshow.Chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.cj.showshow.CServerTestBase;
import com.cj.showshow.FrdMsg.CActivityFrdMsg;
import com.cj.showshow.R;
import com.cj.showshowcommon.CDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CActivityGroupChatTest extends CServerTestBase {
	private void Join(CClient clsOwner,CClient clsMember,int iGroupID) throws Exception {
		clsMember.Send("NetSendMsg",clsMember.m_iUserID,2,"2026-01-01 09:00:00",21,"let me in",iGroupID);
		clsOwner.Next(12292);
		clsOwner.Send("NetSendMsgCmd",clsOwner.m_iUserID,1,"2026-01-01 09:00:01",22,String.valueOf(iGroupID),clsMember.m_iUserID);
	}

	/** A's text goes to the online member at once and is kept for the offline one; the owner's reply reaches A's chat. */
	@Test
	public void GroupTextReachesMembers() throws Exception {
		CClient clsC=new CClient();
		int iC=clsC.Register("13300000003","pwc");
		clsC.Send("NetNewGroupCmd",iC,"Team",0);
		int iGroupID=(Integer)clsC.Next(12310).get("ret");
		CClient clsB=new CClient();
		int iB=clsB.Register("13300000002","pwb");
		Join(clsC,clsB,iGroupID);
		clsB.Close();
		CClient clsA=new CClient();
		int iA=clsA.Register("13300000001","pwa");
		Join(clsC,clsA,iGroupID);
		clsA.Close();
		Login("13300000001","pwa");
		Robolectric.buildActivity(CActivityFrdMsg.class).setup();
		WaitFor(()->CDBHelper.Groups_exist(iGroupID));

		CActivityGroupChat activity=Robolectric.buildActivity(CActivityGroupChat.class,new Intent()
				.putExtra("friend_id",iGroupID).putExtra("friend_name","Team")).setup().get();
		((EditText)activity.findViewById(R.id.etGroupChatTextInput)).setText("hello team");
		activity.onBtnSend(null);
		Map<String,Object> mapMsg=clsC.Next(12292);
		assertEquals("hello team",mapMsg.get("sMsg"));
		assertEquals(iA,mapMsg.get("iSenderID"));
		assertEquals(iGroupID,mapMsg.get("iReceiverID"));
		assertTrue(m_clsServer.m_clsAreaA.m_mapUser.get(iB).mapOffLineMsg.values().stream().anyMatch(map->"hello team".equals(map.get("sMsg"))));

		clsC.Send("NetSendMsgCmd",iC,2,"2026-01-01 10:00:00",1,"welcome",iGroupID);
		WaitFor(()->CDBHelper.GroupMsgStore_queryBySenderIDTotal(iGroupID)==2);
	}
}
