/*
 * Covers viewing traces. Another user's page lists only that user's share-level-0 trace, not the
 * level-1 one. The owner's own list lets a trace's share level be changed through a popup, and
 * lets it be deleted after confirmation. Traces are created over a raw CClient with NewTrace, and
 * results are checked in the list adapter and in the server's m_mapTrace.
 */
package com.cj.showshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cj.showshow.My.CActivityMy;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CMsgItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CActivitySpaceTraceViewTest extends CPopupTestBase {
	/** Another user's public trace is listed with its text; the one not public is not. */
	@Test
	public void AUsersPublicTracesAreShown() throws Exception {
		CClient clsB=new CClient();
		int iB=clsB.Register("12800000002","pwb");
		// Secret is made at level 1 and Trip at level 0; only Trip may appear.
		NewTrace(clsB,1,"Secret","hidden");
		NewTrace(clsB,0,"Trip","hi all");
		LoginNew("12800000001");

		CActivityFriendInfoView activityInfo=Robolectric.buildActivity(CActivityFriendInfoView.class,
				new Intent().putExtra("friend_type",1).putExtra("friend_id",iB).putExtra("friend_name","b")).setup().get();
		// The friend's info must be loaded locally before the space button is pressed.
		WaitFor(()->CDBHelper.NewFriends_exist(iB));
		activityInfo.onBtnSpace(null);
		CActivitySpaceTraceView activity=Robolectric.buildActivity(CActivitySpaceTraceView.class,shadowOf(activityInfo).getNextStartedActivity()).setup().get();
		ListView lv=(ListView)activity.findViewById(R.id.lvSpaceTraceViewContentList);
		WaitFor(()->lv.getAdapter().getCount()==1 && "hi all".contentEquals(Text(lv,R.id.tvSpaceTraceViewItemContent)));
		assertEquals("Trip",Text(lv,R.id.tvSpaceTraceViewItemTitle));
	}

	/** My own trace: its share level is changed, then it is deleted. */
	@Test
	public void OwnTraceSharedWithFriendsThenDeleted() throws Exception {
		int iA=LoginNew("12800000001");
		// A raw login as the same user A; m_iUserID is set by hand because this client did not
		// register.
		CClient clsA=new CClient();
		clsA.Send("NetUserLoginCmd","12800000001","pw","",95);
		clsA.Next(CMsgItem.COMM_CMDID_LOGIN);
		clsA.m_iUserID=iA;
		int iTrace=NewTrace(clsA,0,"Mine","text");

		CActivityMy activityMy=Robolectric.buildActivity(CActivityMy.class).setup().get();
		// Waits for the user's own row locally before opening the space screen.
		WaitFor(()->CDBHelper.Friends_exist(iA));
		activityMy.onBtnSpaceTrace(null);
		CActivitySpaceTraceView activity=Robolectric.buildActivity(CActivitySpaceTraceView.class,shadowOf(activityMy).getNextStartedActivity()).setup().get();
		ListView lv=(ListView)activity.findViewById(R.id.lvSpaceTraceViewContentList);
		WaitFor(()->lv.getAdapter().getCount()==1 && "Mine".contentEquals(Text(lv,R.id.tvSpaceTraceViewItemTitle)));
		View vTag=new View(activity);
		// The handlers read the row position from the view's tag; tag 0 is the only row.
		vTag.setTag(0);
		activity.onBtnShareLevel(vTag);
		// Menu item 2 is the choice the server records as share level 2.
		PopupMenuPick(2);
		WaitFor(()->m_clsServer.m_clsContests.m_mapTrace.get(iTrace).iShareLevel==2);

		activity.onBtnDel(vTag);
		PopupOK(null);
		WaitFor(()->!m_clsServer.m_clsContests.m_mapTrace.containsKey(iTrace));
		// The adapter is already empty once the server has removed the trace.
		assertEquals(0,lv.getAdapter().getCount());
		assertFalse(m_clsServer.m_clsContests.m_mapTrace.containsKey(iTrace));
	}

	/** A trace with one text detail, written by the client's user; returns its ID. */
	private static int NewTrace(CClient clsClient,int iShareLevel,String sTitle,String sText) throws Exception {
		clsClient.Send("NetSpaceTraceNewCmd",clsClient.m_iUserID,iShareLevel,"2026-01-01 10:00:00",sTitle);
		// The new trace's ID comes from the reply and is needed by the detail command, so each
		// send waits for its reply.
		int iTrace=(Integer)clsClient.Next(CMsgItem.COMM_CMDID_SPACE_TRACE_NEW).get("ret");
		clsClient.Send("NetSpaceTraceDetailCmd",clsClient.m_iUserID,iTrace,1,sText,-1);
		clsClient.Next(CMsgItem.COMM_CMDID_SPACE_TRACE_DETAIL_NEW);
		return iTrace;
	}

	private static String Text(ListView lv,int iID) {
		// Builds a fresh view for row 0 and reads one text field from it.
		return ((TextView)lv.getAdapter().getView(0,null,lv).findViewById(iID)).getText().toString();
	}
}
