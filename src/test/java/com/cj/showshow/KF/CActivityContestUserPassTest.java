/*
 * Drives the operator's contest review screen: a contestant's client submits an entry to the
 * server, and the app, logged in as a new account, shows it, passes it, fails it and reloads it
 * through the menu. Each verdict is checked on the server's stored entry.
 */
package com.cj.showshow.KF;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.cj.showshow.CPopupTestBase;
import com.cj.showshow.R;
import com.cj.showshowcommon.CMsgItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CActivityContestUserPassTest extends CPopupTestBase {
	/** The operator sees the pending work, passes it, and finds it among the passed ones. */
	@Test
	public void APendingWorkIsPassed() throws Exception {
		CClient clsB=new CClient();
		int iB=clsB.Register("13200000002","pwb");
		// The entry's fourth argument, "waiting", is the text the review screen later shows in
		// tvContestUserPassUseWay.
		clsB.Send("NetContestUserCmd",iB,"2026-01-01 10:00:00","waiting",1,0,0,8,12);
		int iWork=(Integer)clsB.Next(CMsgItem.COMM_CMDID_CONTEST_USER).get("ret");
		LoginNew("13200000001");

		CActivityContestUserPass activity=Robolectric.buildActivity(CActivityContestUserPass.class).setup().get();
		TextView tvName=(TextView)activity.findViewById(R.id.tvContestUserPassUseWay);
		// The screen's pending entry arrives from the server, so the wait holds until its text
		// shows.
		WaitFor(()->"waiting".contentEquals(tvName.getText()));
		activity.onBtnAgree(null);
		WaitFor(()->ShadowToast.showedToast("审核通过"));
		// Agreeing stores iPass 1 on the server; disagreeing below stores 2.
		assertEquals(1,m_clsServer.m_clsContests.m_mapWork.get(iWork).iPass);

		activity.onBtnDisagree(null);
		WaitFor(()->ShadowToast.showedToast("审核没通过"));
		assertEquals(2,m_clsServer.m_clsContests.m_mapWork.get(iWork).iPass);
		// The text is cleared so that the wait below only passes once the menu pick has redrawn
		// the entry.
		tvName.setText("");
		activity.OnBtnMenu(tvName);
		PopupMenuPick(1);
		WaitFor(()->"waiting".contentEquals(tvName.getText()));
	}
}
