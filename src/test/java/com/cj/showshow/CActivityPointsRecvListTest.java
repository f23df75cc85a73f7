/*
 * Covers a group red packet end to end. The owner holds 20 points and sends a 20-point packet
 * split into 2 shares through the group chat, and the member learns the share IDs over its raw
 * connection. Two taps on the falling-packets view make the owner grab, and the second tap is
 * refused. The member then grabs a share by message, so the two balances again total 20. The
 * packet's chat row is clicked twice: first it fetches the packet locally, then it opens the
 * receipt list.
 */
package com.cj.showshow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cj.showshow.Chat.CActivityGroupChat;
import com.cj.showshow.FrdMsg.CActivityFrdMsg;
import com.cj.showshow.My.CActivityMy;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CMsgItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CActivityPointsRecvListTest extends CPopupTestBase {
	/** A red packet sent in a group is split into shares; the sender's quick second tap is refused, a member takes the rest, and the packet's row lists the receipts. */
	@Test
	public void RedPacketSharesRunOutAndReceiptsAreListed() throws Exception {
		int iA=NewUser("12400000001");
		CClient clsOwner=new CClient();
		// A raw owner connection creates the group and adds the member before the app itself logs
		// in.
		clsOwner.Send("NetUserLoginCmd","12400000001","pw","",95);
		clsOwner.Next(CMsgItem.COMM_CMDID_LOGIN);
		clsOwner.Send("NetNewGroupCmd",iA,"Party",0);
		int iGroup=(Integer)clsOwner.Next(CMsgItem.COMM_CMDID_NEW_GROUP).get("ret");
		CClient clsMember=new CClient();
		clsMember.Register("12400000010","pw");
		clsOwner.Send("NetSendMsgCmd",iA,1,"2026-01-01 10:00:00",22,String.valueOf(iGroup),clsMember.m_iUserID);
		// Two members confirm the member was added before points are granted.
		WaitFor(()->m_clsServer.m_clsAccounts.m_mapGroup.get(iGroup).lstMember.size()==2);
		// 20 is exactly what the packet spends, so the owner's balance falls to 0 once it is sent.
		m_clsServer.m_clsContests.GrantPoints(iA,20,"2026-01-01 10:00:00");
		Login("12400000001","pw");
		CActivityMy activityMy=Robolectric.buildActivity(CActivityMy.class).setup().get();
		WaitFor(()->"20".contentEquals(((TextView)activityMy.findViewById(R.id.tvMyPoints)).getText()));
		Robolectric.buildActivity(CActivityFrdMsg.class).setup();
		// The group row must reach the local database before the group chat opens.
		WaitFor(()->CDBHelper.Groups_queryByID(iGroup)!=null);

		CActivityGroupChat activityChat=Robolectric.buildActivity(CActivityGroupChat.class,
				new Intent().putExtra("friend_id",iGroup).putExtra("friend_name","Party")).setup().get();
		activityChat.onBtnPoints(null);
		ShadowActivity.IntentForResult intentSend=shadowOf(activityChat).getNextStartedActivityForResult();
		CActivityPointsSend activitySend=Robolectric.buildActivity(CActivityPointsSend.class,intentSend.intent).setup().get();
		((EditText)activitySend.findViewById(R.id.etPointsSendSum)).setText("20");
		((EditText)activitySend.findViewById(R.id.etPointsSendTotal)).setText("2");
		activitySend.onBtnOK(null);
		// Handing the send screen's result to the chat is what sends the packet; the member's
		// notice is read only after this.
		shadowOf(activityChat).receiveResult(intentSend.intent,shadowOf(activitySend).getResultCode(),shadowOf(activitySend).getResultIntent());

		int[] iShareIDs=(int[])Body(clsMember.Next(CMsgItem.COMM_CMDID_POINTS_SEND)).get("iPointIDList");
		// Two IDs, because the share total typed was 2.
		assertEquals(2,iShareIDs.length);
		assertEquals(0,m_clsServer.m_clsAccounts.m_mapUser.get(iA).iPoints);
		View vPackets=activityChat.findViewById(R.id.fvGroupChatPointsPacketDown);
		WaitFor(()->vPackets.getVisibility()==View.VISIBLE);
		// Two quick taps at different x; the second is answered by the already-grabbed toast.
		Tap(vPackets,45);
		Tap(vPackets,125);
		WaitFor(()->ShadowToast.showedToast("提示：你之前已经抢过红包了"));
		clsMember.Send("NetSendMsgCmd",clsMember.m_iUserID,2,"2026-01-01 10:01:00",50,String.valueOf(iShareIDs[0]),iGroup);
		// The owner's share plus the member's must equal the 20 sent, so no points were lost or
		// created.
		WaitFor(()->m_clsServer.m_clsAccounts.m_mapUser.get(iA).iPoints+m_clsServer.m_clsAccounts.m_mapUser.get(clsMember.m_iUserID).iPoints==20);

		// The packet's row follows the chat's safety tip: the first tap fetches it, the next opens its receipts.
		int iPointID=m_clsServer.m_clsContests.m_mapPacket.keySet().iterator().next();
		ListView lvChat=(ListView)activityChat.findViewById(R.id.lvGroupChatContentList);
		lvChat.performItemClick(null,1,1);
		WaitFor(()->CDBHelper.Points_queryOne(iPointID)!=null);
		// Clearing makes sure the next started activity is the one from the second click.
		shadowOf(m_app).clearNextStartedActivities();
		lvChat.performItemClick(null,1,1);
		Intent intent=shadowOf(m_app).getNextStartedActivity();
		assertEquals(CActivityPointsRecvList.class.getName(),intent.getComponent().getClassName());
		assertEquals(iPointID,intent.getIntExtra("PointID",0));
		CActivityPointsRecvList activity=Robolectric.buildActivity(CActivityPointsRecvList.class,intent).setup().get();
		ListView lv=(ListView)activity.findViewById(R.id.lvPointsRecvListResult);
		// Title shows 20 grabbed of 20, and there are two receipt rows, one per share.
		WaitFor(()->"抢:20  总:20".contentEquals(((TextView)activity.findViewById(R.id.tvPointsRecvListTitle)).getText()) && lv.getAdapter().getCount()==2);
	}

	/** Taps the falling packets' view at (iXDP, 30) dp. */
	private static void Tap(View v,int iXDP) {
		// dip2px converts both coordinates from dp, so the taps land on the same layout spot on
		// any screen density.
		v.dispatchTouchEvent(MotionEvent.obtain(0,SystemClock.uptimeMillis(),MotionEvent.ACTION_DOWN,CBase.dip2px(iXDP),CBase.dip2px(30),0));
	}
}
