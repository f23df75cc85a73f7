package com.cj.showshow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cj.showshow.Chat.CActivityGroupChat;
import com.cj.showshow.FrdMsg.CActivityFrdMsg;
import com.cj.showshow.My.CActivityMy;
import com.cj.showshowcommon.CDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CActivityPointsRecvListTest extends CAreaBTestBase {
	/** A red packet sent in a group is split into shares; members grab them until none is left, and the receipts are listed. */
	@Test
	public void RedPacketSharesRunOutAndReceiptsAreListed() throws Exception {
		int iA=NewUser("12400000001");
		CClient clsOwner=new CClient();
		clsOwner.Send("NetUserLoginCmd","12400000001","pw","",95);
		clsOwner.Next(12290);
		clsOwner.Send("NetNewGroupCmd",iA,"Party",0);
		int iGroup=(Integer)clsOwner.Next(12310).get("ret");
		CClient[] clsMembers=new CClient[3];
		for (int i=0;i<3;i++) {
			clsMembers[i]=new CClient();
			clsMembers[i].Register("1240000001"+i,"pw");
			clsOwner.Send("NetSendMsgCmd",iA,1,"2026-01-01 10:00:00",22,String.valueOf(iGroup),clsMembers[i].m_iUserID);
		}
		WaitFor(()->m_clsServer.m_clsAreaA.m_mapGroup.get(iGroup).lstMember.size()==4);
		m_clsServer.m_clsAreaB.GrantPoints(iA,20,"2026-01-01 10:00:00");
		Login("12400000001","pw");
		CActivityMy activityMy=Robolectric.buildActivity(CActivityMy.class).setup().get();
		WaitFor(()->"20".contentEquals(((TextView)activityMy.findViewById(R.id.tvMyPoints)).getText()));
		Robolectric.buildActivity(CActivityFrdMsg.class).setup();
		WaitFor(()->CDBHelper.Groups_queryByID(iGroup)!=null);

		CActivityGroupChat activityChat=Robolectric.buildActivity(CActivityGroupChat.class,
				new Intent().putExtra("friend_id",iGroup).putExtra("friend_name","Party")).setup().get();
		activityChat.onBtnPoints(null);
		ShadowActivity.IntentForResult intentSend=shadowOf(activityChat).getNextStartedActivityForResult();
		CActivityPointsSend activitySend=Robolectric.buildActivity(CActivityPointsSend.class,intentSend.intent).setup().get();
		((EditText)activitySend.findViewById(R.id.etPointsSendSum)).setText("20");
		((EditText)activitySend.findViewById(R.id.etPointsSendTotal)).setText("2");
		activitySend.onBtnOK(null);
		shadowOf(activityChat).receiveResult(intentSend.intent,shadowOf(activitySend).getResultCode(),shadowOf(activitySend).getResultIntent());

		int[] iShareIDs=(int[])Body(clsMembers[0].Next(12527)).get("iPointIDList");
		assertEquals(2,iShareIDs.length);
		assertEquals(0,m_clsServer.m_clsAreaA.m_mapUser.get(iA).iPoints);
		int iGot=0;
		for (int i=0;i<3;i++) {
			clsMembers[i].Send("NetSendMsgCmd",clsMembers[i].m_iUserID,2,"2026-01-01 10:01:00",50,String.valueOf(iShareIDs[0]),iGroup);
			Map<String,Object> mapMsg=Grab(clsMembers[i]);
			assertEquals(i<2 ? 0 : -13,mapMsg.get("iErrID"));
			if (i<2) iGot+=Integer.parseInt((String)mapMsg.get("sMsg"));
		}
		assertEquals(20,iGot);
		clsMembers[0].Send("NetSendMsgCmd",clsMembers[0].m_iUserID,2,"2026-01-01 10:02:00",50,String.valueOf(iShareIDs[1]),iGroup);
		assertEquals(-11,Grab(clsMembers[0]).get("iErrID"));

		int iPointID=m_clsServer.m_clsAreaB.m_mapPacket.keySet().iterator().next();
		CActivityPointsRecvList activity=Robolectric.buildActivity(CActivityPointsRecvList.class,new Intent().putExtra("PointID",iPointID)).setup().get();
		ListView lv=(ListView)activity.findViewById(R.id.lvPointsRecvListResult);
		WaitFor(()->"抢:20  总:20".contentEquals(((TextView)activity.findViewById(R.id.tvPointsRecvListTitle)).getText()) && lv.getAdapter().getCount()==2);
	}

	/** The member's own answer to a grab (type 50 from itself). */
	private static Map<String,Object> Grab(CClient clsClient) throws Exception {
		while (true) {
			Map<String,Object> mapMsg=clsClient.Next(12292);
			if (mapMsg.get("iMsgType").equals(50) && mapMsg.get("iSenderID").equals(clsClient.m_iUserID)) return mapMsg;
		}
	}
}
