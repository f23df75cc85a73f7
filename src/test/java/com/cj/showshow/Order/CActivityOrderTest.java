/*
 * Checks the ranking screen. Works are listed by vote count, highest first, and the screen's menu
 * opens its help box over the ranking screen itself.
 */
package com.cj.showshow.Order;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cj.showshow.CPopupTestBase;
import com.cj.showshow.R;
import com.cj.showshowcommon.CMsgItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CActivityOrderTest extends CPopupTestBase {
	/**
	 * Builds a fresh row through the adapter with no view to reuse, so a row can be read whether
	 * or not the list has been laid out.
	 */
	private static String Text(ListView lv,int iPosition,int iViewID) {
		View view=lv.getAdapter().getView(iPosition,null,lv);
		return ((TextView)view.findViewById(iViewID)).getText().toString();
	}

	/** Passed works are ranked by their tickets, most first, with their titles. */
	@Test
	public void WorksAreRankedByTickets() throws Exception {
		LoginNew("13300000101");
		CClient clsAuthor=new CClient();
		clsAuthor.Register("13300000102","pw");
		int iFewID=PassedWork(clsAuthor,"few");
		int iManyID=PassedWork(clsAuthor,"many");
		// Three votes go out: two for many and one for few, each with its own key, so the expected
		// order is many, then few.
		for (Object[] objVote:new Object[][]{{iManyID,"k1"},{iManyID,"k2"},{iFewID,"k3"}}) {
			clsAuthor.Send("NetContestVoteCmd",0,"2026-01-01 10:00:00",0,0,objVote[0],objVote[1]);
			// Each reply is read before the next vote is sent, so all three are recorded before
			// the screen loads.
			clsAuthor.Next(CMsgItem.COMM_CMDID_CONTEST_VOTE);
		}

		CActivityOrder activity=Robolectric.buildActivity(CActivityOrder.class).setup().get();
		ListView lv=(ListView)activity.findViewById(R.id.lvOrderList);
		// The list fills asynchronously, so the wait covers both the row count and the order of
		// the titles.
		WaitFor(()->lv.getAdapter().getCount()==2 && "many".equals(Text(lv,0,R.id.tvOrderTitle)) && "few".equals(Text(lv,1,R.id.tvOrderTitle)));
		// Row 0 (many) shows its two tickets, and row 1 shows rank 2.
		assertEquals("2",Text(lv,0,R.id.tvOrderTickets));
		assertEquals("2",Text(lv,1,R.id.tvOrderNumber));
	}

	/** The menu's help box shows on the ranking screen itself. */
	@Test
	public void HelpBoxShowsOnTheRankingScreen() throws Exception {
		LoginNew("13300000103");
		CActivityOrder activity=Robolectric.buildActivity(CActivityOrder.class).setup().get();
		activity.OnBtnMenuClick(activity.findViewById(R.id.lvOrderList));
		PopupMenuPick(1);
		AssertPopupOn(activity);
	}
}
