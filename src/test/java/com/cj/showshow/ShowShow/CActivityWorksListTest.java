/*
 * Robolectric tests of CActivityWorksList, the screen showing one user's works, opened for user B
 * through the friend_type, friend_id and friend_name extras while A is logged in. B is driven by a
 * raw CClient. The tests check the grid and the fans count on screen, or the server's follow list
 * and B's incoming messages.
 */
package com.cj.showshow.ShowShow;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.cj.showshow.CPopupTestBase;
import com.cj.showshow.R;
import com.cj.showshowcommon.CMsgItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CActivityWorksListTest extends CPopupTestBase {
	/** Another user's passed works fill the grid (a pending one does not), with the user's fans total. */
	@Test
	public void AUsersPassedWorksAndFansAreShown() throws Exception {
		CClient clsB=new CClient();
		int iB=clsB.Register("12300000002","pwb");
		PassedWork(clsB,"one");
		PassedWork(clsB,"two");
		// A pending entry, which the grid must not show beside the two passed works.
		clsB.Send("NetContestUserCmd",iB,"2026-01-01 10:00:00","pending",1,0,0,8,12);
		clsB.Next(CMsgItem.COMM_CMDID_CONTEST_USER);
		CClient clsC=new CClient();
		clsC.Register("12300000003","pwc");
		// C follows B, giving the one fan the screen must count.
		clsC.Send("NetNewCare",clsC.m_iUserID,iB);
		LoginNew("12300000001");

		CActivityWorksList activity=Robolectric.buildActivity(CActivityWorksList.class,
				new Intent().putExtra("friend_type",1).putExtra("friend_id",iB).putExtra("friend_name","b")).setup().get();
		GridView gv=(GridView)activity.findViewById(R.id.gvWorksList);
		WaitFor(()->gv.getAdapter().getCount()==3 && "1".contentEquals(((TextView)activity.findViewById(R.id.tvWorksListFansTotal)).getText()));
	}

	/** From the works page the user is followed (the server records it) and asked to be a friend. */
	@Test
	public void TheUserIsFollowedAndAskedToBeAFriend() throws Exception {
		CClient clsB=new CClient();
		int iB=clsB.Register("12300000002","pwb");
		int iA=LoginNew("12300000001");
		CActivityWorksList activity=Robolectric.buildActivity(CActivityWorksList.class,
				new Intent().putExtra("friend_type",1).putExtra("friend_id",iB).putExtra("friend_name","b")).setup().get();
		activity.onBtnCare(null);
		WaitFor(()->m_clsServer.m_clsAccounts.m_mapUser.get(iA).lstCare.contains(iB));
		activity.onBtnMsg(null);
		// Answers the friend-request prompt with a note; B's client then gets a new-friend request
		// message.
		PopupOK("a fan");
		assertEquals(CMsgItem.MSG_TYPE_NEWFRIEND_REQUEST,clsB.Next(CMsgItem.COMM_CMDID_MSG).get("iMsgType"));
	}
}
