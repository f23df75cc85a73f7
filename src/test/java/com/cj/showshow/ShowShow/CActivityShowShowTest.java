/*
 * Robolectric tests of the contest ranking screen, CActivityShowShow. A second user drives the
 * server through a raw CClient, registering and entering works with PassedWork, while the app
 * under test logs in with LoginNew. Some tests reach into the server's CContests to change prize
 * or voting-period settings, and they read tickets, supporters and traces back from its maps. Each
 * new activity loads the ranking, and the tests wait for the leader's name in tvShowShowUseWay
 * before voting or forwarding.
 */
package com.cj.showshow.ShowShow;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.cj.showshow.CActivityFrdSel;
import com.cj.showshow.CActivityID;
import com.cj.showshow.CPopupTestBase;
import com.cj.showshow.R;
import com.cj.showshow.server.CContests;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CMsgItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CActivityShowShowTest extends CPopupTestBase {
	/** The ranking lists passed works by tickets; the first is shown, and a vote counts (every 2nd vote wins a prize). */
	@Test
	public void RankingShowsTheLeaderAndAVoteCounts() throws Exception {
		CClient clsB=new CClient();
		int iB=clsB.Register("13800000002","pwb");
		PassedWork(clsB,"dance");
		int iSong=PassedWork(clsB,"song");
		// A third entry sent with the state pending, which the ranking must leave out.
		clsB.Send("NetContestUserCmd",iB,"2026-01-01 10:00:00","pending",1,0,0,8,12);
		clsB.Next(CMsgItem.COMM_CMDID_CONTEST_USER);
		// B votes once for the song, so the song leads with one ticket and the dance has none.
		clsB.Send("NetContestVoteCmd",iB,"2026-01-01 11:00:00",-1,1,iSong,"mac-b");
		assertEquals(0,clsB.Next(CMsgItem.COMM_CMDID_CONTEST_VOTE).get("iErrID"));
		CContests clsContests=m_clsServer.m_clsContests;
		// B's vote was the first. With m_iPrizeEvery at 2, the test expects A's vote, the second,
		// to earn the 5 points set in m_iPrizePoints.
		clsContests.m_iPrizeEvery=2;
		clsContests.m_iPrizePoints=5;
		int iA=LoginNew("13800000001");

		CActivityShowShow activity=Robolectric.buildActivity(CActivityShowShow.class).setup().get();
		final TextView tvName=(TextView)activity.findViewById(R.id.tvShowShowUseWay);
		WaitFor(()->"song".contentEquals(tvName.getText()));
		// Two ranked works in the local ticket table: the two passed ones, without the pending
		// entry.
		assertEquals(2,CDBHelper.ContestTicket_query().iTotal);
		TextView tvTickets=(TextView)activity.findViewById(R.id.tvShowShowTickets);
		assertEquals("1",tvTickets.getText().toString());

		activity.onBtnVote(null);
		WaitFor(()->"2".contentEquals(tvTickets.getText()));
		assertEquals(2,clsContests.m_mapWork.get(iSong).iTickets);
		// Index 0 of A's supporter entry holds A's vote count for this work, which is 1.
		assertEquals(1,(int)(Integer)clsContests.m_mapWork.get(iSong).mapSupporter.get(iA)[0]);
		assertEquals(5,m_clsServer.m_clsAccounts.m_mapUser.get(iA).iPoints);
	}

	/** A second vote from the same device on the same day, and a vote outside the voting period, are refused. */
	@Test
	public void VotesAreRefusedOncePerDayAndOutsideThePeriod() throws Exception {
		CClient clsB=new CClient();
		clsB.Register("13800000002","pwb");
		int iWork=PassedWork(clsB,"song");
		LoginNew("13800000001");
		CActivityShowShow activity=Robolectric.buildActivity(CActivityShowShow.class).setup().get();
		TextView tvTickets=(TextView)activity.findViewById(R.id.tvShowShowTickets);
		WaitFor(()->"song".contentEquals(((TextView)activity.findViewById(R.id.tvShowShowUseWay)).getText()));
		activity.onBtnVote(null);
		WaitFor(()->"1".contentEquals(tvTickets.getText()));

		// A fresh instance of the screen, for the same user on the same device, tries a second
		// vote on the same work the same day.
		CActivityShowShow activity2=Robolectric.buildActivity(CActivityShowShow.class).setup().get();
		WaitFor(()->"song".contentEquals(((TextView)activity2.findViewById(R.id.tvShowShowUseWay)).getText()));
		activity2.onBtnVote(null);
		WaitFor(()->ShadowToast.showedToast("提示：每个作品，每天只能投一票！"));
		// Moving the start of voting far ahead puts the present outside the voting period, so the
		// next vote gets the period refusal instead.
		m_clsServer.m_clsContests.m_sVoteBeg="2100-01-01 00:00:00";
		CActivityShowShow activity3=Robolectric.buildActivity(CActivityShowShow.class).setup().get();
		WaitFor(()->"song".contentEquals(((TextView)activity3.findViewById(R.id.tvShowShowUseWay)).getText()));
		activity3.onBtnVote(null);
		WaitFor(()->ShadowToast.showedToast("提示：不在投票期间，请关注投票时间！"));
		assertEquals(1,m_clsServer.m_clsContests.m_mapWork.get(iWork).iTickets);
	}

	/** A closed match's ranking is chosen from the menu and shows its works, which take no more votes. */
	@Test
	public void HistoryMatchIsShownAndClosedToVotes() throws Exception {
		CClient clsB=new CClient();
		clsB.Register("13800000002","pwb");
		PassedWork(clsB,"old song");
		// Closes the running match; with one passed work entered, the test expects 1 back.
		assertEquals(1,m_clsServer.m_clsContests.EndMatch());
		LoginNew("13800000001");
		CActivityShowShow activity=Robolectric.buildActivity(CActivityShowShow.class).setup().get();
		TextView tvName=(TextView)activity.findViewById(R.id.tvShowShowUseWay);
		WaitFor(()->ShadowToast.showedToast("提示：正在装载，请稍候!"));

		activity.OnBtnMenu(tvName);
		// Entry 4 of the menu opened from the title view picks the closed match, whose work then
		// shows. A vote there gets the out-of-period refusal.
		PopupMenuPick(4);
		WaitFor(()->"old song".contentEquals(tvName.getText()));
		activity.onBtnVote(null);
		WaitFor(()->ShadowToast.showedToast("提示：不在投票期间，请关注投票时间！"));
	}

	/** A work forwarded to a friend arrives as a type-40 message; forwarded to one's space it becomes a trace. */
	@Test
	public void ForwardToAFriendAndToOwnSpace() throws Exception {
		CClient clsB=new CClient();
		int iB=clsB.Register("13800000002","pwb");
		int iWork=PassedWork(clsB,"song");
		int iA=LoginNew("13800000001");
		CActivityShowShow activity=Robolectric.buildActivity(CActivityShowShow.class).setup().get();
		WaitFor(()->"song".contentEquals(((TextView)activity.findViewById(R.id.tvShowShowUseWay)).getText()));

		// Feeds the screen the result the friend picker would return, with B as the only chosen
		// friend, so the work goes to B without opening the picker.
		activity.onActivityResult(CActivityID.ACTIVITY_ID_FRD_SEL,CActivityFrdSel.FRD_SEL_OK,new Intent().putExtra("FrdIDArray",new int[]{iB}));
		Map<String,Object> mapMsg=clsB.Next(CMsgItem.COMM_CMDID_MSG);
		assertEquals(CMsgItem.MSG_TYPE_CONTEST_WORKS,mapMsg.get("iMsgType"));
		assertEquals(String.valueOf(iWork),mapMsg.get("sMsg"));
		assertEquals(iA,mapMsg.get("iSenderID"));

		activity.onBtnForward(null);
		// Entry 4 of the forward menu sends the work to A's own space, which the server stores as
		// a trace.
		PopupMenuPick(4);
		WaitFor(()->!m_clsServer.m_clsContests.m_mapTrace.isEmpty());
		CContests.CTrace clsTrace=m_clsServer.m_clsContests.m_mapTrace.values().iterator().next();
		assertEquals(iA,clsTrace.iUserID);
		assertEquals(40,clsTrace.lstDetail.get(0).get("iType"));
		assertEquals(String.valueOf(iWork),clsTrace.lstDetail.get(0).get("sContent"));
	}
}
