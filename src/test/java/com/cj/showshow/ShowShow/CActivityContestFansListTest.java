/*
 * Opens a work's supporters list after another user has voted for it twice through the server. The
 * list must show that voter's ticket count and the time of the last vote. Its friend button must
 * send the voter a friend-request message, which the voter's client reads.
 */
package com.cj.showshow.ShowShow;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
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
public class CActivityContestFansListTest extends CPopupTestBase {
	/** A work's supporters are listed with their tickets, and one is asked to be a friend. */
	@Test
	public void SupportersOfAWorkAreListed() throws Exception {
		CClient clsB=new CClient();
		clsB.Register("13400000002","pwb");
		int iWork=PassedWork(clsB,"song");
		CClient clsC=new CClient();
		int iC=clsC.Register("13400000003","pwc");
		// Two votes from the same user on different days count as 2 tickets in one row.
		clsC.Send("NetContestVoteCmd",iC,"2026-01-01 11:00:00",-1,1,iWork,"mac-c");
		clsC.Next(CMsgItem.COMM_CMDID_CONTEST_VOTE);
		clsC.Send("NetContestVoteCmd",iC,"2026-01-02 11:00:00",-1,1,iWork,"mac-c");
		clsC.Next(CMsgItem.COMM_CMDID_CONTEST_VOTE);
		LoginNew("13400000001");

		CActivityContestFansList activity=Robolectric.buildActivity(CActivityContestFansList.class,new Intent().putExtra("ContestID",iWork)).setup().get();
		final ListView lv=(ListView)activity.findViewById(R.id.lvContestFansListResult);
		// Waits until the voter's row has arrived; the row shows the voter's phone-number account
		// name.
		WaitFor(()->lv.getAdapter().getCount()>=1 && "13400000003".contentEquals(
				((TextView)lv.getAdapter().getView(0,null,lv).findViewById(R.id.tvItemContestFansListName)).getText()));
		assertEquals("2",((TextView)lv.getAdapter().getView(0,null,lv).findViewById(R.id.tvItemContestFansListTicket)).getText().toString());
		// The row shows the later of the two vote times.
		assertEquals("2026-01-02 11:00:00",((TextView)lv.getAdapter().getView(0,null,lv).findViewById(R.id.tvItemContestFansListTime)).getText().toString());

		lv.getAdapter().getView(0,null,lv).findViewById(R.id.btnItemContestFansListMakeFriends).performClick();
		// The click sends the request straight to C, whose client must read a message of the
		// new-friend type.
		assertEquals(CMsgItem.MSG_TYPE_NEWFRIEND_REQUEST,clsC.Next(CMsgItem.COMM_CMDID_MSG).get("iMsgType"));
	}
}
