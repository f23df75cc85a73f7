/*
 * Runs the comment screen for one contest work. Another user writes the first comment through the
 * server, and then the logged-in user opens the screen with the work's details in the intent. The
 * test writes a comment, deletes only its own, follows the author and sends a friend request,
 * checking the server's contest and account state and what the author's client receives.
 */
package com.cj.showshow.ShowShow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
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
public class CActivityCommentListTest extends CPopupTestBase {
	/** The list shows an earlier comment, a new one goes to the top and counts, one's own can be deleted; the author is followed and asked to be a friend. */
	@Test
	public void CommentsAreListedWrittenAndDeleted() throws Exception {
		CClient clsB=new CClient();
		// B authors the work and the earlier comment; A, who logs in afterwards, is the app user.
		int iB=clsB.Register("13500000002","pwb");
		int iWork=PassedWork(clsB,"song");
		clsB.Send("NetContestWriteCommentItemCmd",iB,1,iWork,"first!","2026-01-01 10:00:00");
		clsB.Next(CMsgItem.COMM_CMDID_CONTEST_WRITE_COMMENT_ITEM);
		int iA=LoginNew("13500000001");

		CActivityCommentList activity=Robolectric.buildActivity(CActivityCommentList.class,new Intent().putExtra("friend_type",1).putExtra("friend_id",iB)
				.putExtra("friend_name","b").putExtra("cover_file","").putExtra("works_dsp","song").putExtra("match_id",-1).putExtra("contest_type",1).putExtra("contest_id",iWork)).setup().get();
		final ListView lv=(ListView)activity.findViewById(R.id.lvCommentList);
		// The list draws one more row than there are comments, so 2 means B's comment has arrived.
		WaitFor(()->lv.getAdapter().getCount()==2 && "first!".contentEquals(Content(lv,0)));

		((EditText)activity.findViewById(R.id.etCommentListComment)).setText("nice");
		activity.onBtnSend(null);
		WaitFor(()->lv.getAdapter().getCount()==3);
		assertEquals("nice",Content(lv,0));
		assertEquals("1",((TextView)activity.findViewById(R.id.tvCommentListCommentTotal)).getText().toString());
		// Finds A's comment in the server by its author, because its ID is not shown in the list.
		int iComment=(Integer)m_clsServer.m_clsContests.m_mapComment.values().stream().filter(m->m.get("iUserID").equals(iA)).findFirst().get().get("iID");

		// Row 0 is A's newest comment. Deleting it must leave B's comment on the server and the
		// list back at 2 rows.
		lv.getAdapter().getView(0,null,lv).findViewById(R.id.rlCommentItemDelete).performClick();
		PopupOK(null);
		WaitFor(()->!m_clsServer.m_clsContests.m_mapComment.containsKey(iComment));
		assertEquals(2,lv.getAdapter().getCount());
		assertFalse(m_clsServer.m_clsContests.m_mapComment.isEmpty());

		activity.onBtnCare(null);
		WaitFor(()->m_clsServer.m_clsAccounts.m_mapUser.get(iA).lstCare.contains(iB));
		activity.onBtnMsg(null);
		// The request text typed into the popup must reach B's client as the message body.
		PopupOK("I like it");
		assertTrue(ShadowToast.showedToast("提示：发送添加为好友申请成功"));
		assertEquals("I like it",clsB.Next(CMsgItem.COMM_CMDID_MSG).get("sMsg"));
	}

	/**
	 * Reads the text of a freshly built row at that position.
	 */
	private static String Content(ListView lv,int iPosition) {
		return ((TextView)lv.getAdapter().getView(iPosition,null,lv).findViewById(R.id.tvCommentContent)).getText().toString();
	}
}
