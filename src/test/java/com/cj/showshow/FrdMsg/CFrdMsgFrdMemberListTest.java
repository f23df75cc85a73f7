/*
 * Checks the per-friend menu in the friends list of CActivityFrdMsg. PickInFriendMenu makes A and
 * B friends through raw clients and logs the app in as A. It then expands the friends folder,
 * long-presses B's row and picks a menu item, and leaves the ids and B's connection in fields for
 * the test that called it. Each test then answers the popup with PopupOK and checks the local
 * store and the server's friend maps.
 */
package com.cj.showshow.FrdMsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cj.showshow.CServerTestBase;
import com.cj.showshow.R;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CMsgItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CFrdMsgFrdMemberListTest extends CServerTestBase {
	/** The position of the row whose text view iTextID starts with sText. */
	private static int Pos(ListView lv,String sText,int iTextID) {
		// Returns -1 when no row matches. Callers expect the row to exist.
		for (int i=0;i<lv.getAdapter().getCount();i++) {
			TextView tv=(TextView)lv.getAdapter().getView(i,null,lv).findViewById(iTextID);
			if (tv!=null && tv.getText().toString().startsWith(sText)) return i;
		}
		return -1;
	}

	private static View Row(ListView lv,String sText,int iTextID) {
		return lv.getAdapter().getView(Pos(lv,sText,iTextID),null,lv);
	}

	/**
	 * Searches depth first for the first ListView at or below v, or returns null.
	 */
	private static ListView InnerList(View v) {
		if (v instanceof ListView) return (ListView)v;
		for (int i=0;v instanceof ViewGroup && i<((ViewGroup)v).getChildCount();i++) {
			ListView lv=InnerList(((ViewGroup)v).getChildAt(i));
			if (lv!=null) return lv;
		}
		return null;
	}

	/**
	 * These fields are set by PickInFriendMenu and read afterwards by the test that called it.
	 */
	private int m_iA, m_iB;
	private CClient m_clsB;

	/** A and B are friends; A's app shows the friends folder and picks iItem in B's menu. */
	private void PickInFriendMenu(int iItem) throws Exception {
		m_clsB=new CClient();
		m_iB=m_clsB.Register("12700000002","pwb");
		CClient clsA=new CClient();
		m_iA=clsA.Register("12700000001","pwa");
		// A sends B a message of type 17, and B answers with type 18. Each side reads the other's
		// message before going on, so both were handled before A's raw connection closes.
		clsA.Send("NetSendMsg",m_iA,1,"2026-01-01 09:00:00",17,"hi",m_iB);
		m_clsB.Next(CMsgItem.COMM_CMDID_MSG);
		m_clsB.Send("NetSendMsgCmd",m_iB,1,"2026-01-01 09:00:01",18,"accept",m_iA);
		clsA.Next(CMsgItem.COMM_CMDID_MSG);
		clsA.Close();
		Login("12700000001","pwa");
		CActivityFrdMsg activity=Robolectric.buildActivity(CActivityFrdMsg.class).setup().get();
		WaitFor(()->CDBHelper.Friends_exist(m_iB));

		ListView lvFolder=(ListView)activity.findViewById(R.id.lvFrdMsgFrdList);
		// After the folder is expanded, its row is built again so that the inner member list
		// inside it is found.
		Row(lvFolder,"好友",R.id.tvFrdMsgFrdFolderName).findViewById(R.id.rlFrdMsgFrdExpand).performClick();
		ListView lvMember=InnerList(Row(lvFolder,"好友",R.id.tvFrdMsgFrdFolderName).findViewById(R.id.lvFrdMsgFrdList));
		int iPos=Pos(lvMember,"12700000002",R.id.tvFrdMsgFrdMemberName);
		// The long-press passes B's row position, found by name, so the menu opens for B whatever
		// the order.
		lvMember.getOnItemLongClickListener().onItemLongClick(lvMember,Row(lvMember,"12700000002",R.id.tvFrdMsgFrdMemberName),iPos,iPos);
		shadowOf(Looper.getMainLooper()).idle();
		ListView lvMenu=InnerList(shadowOf(m_app).getLatestPopupWindow().getContentView());
		lvMenu.performItemClick(lvMenu.getAdapter().getView(iItem,null,lvMenu),iItem,iItem);
	}

	/** Answers the input box (sText) or confirm box (null) on screen with OK. */
	private void PopupOK(String sText) {
		// The popup is navigated by child index: the input box is child 1 of child 1, and OK is
		// child 0 of child 2.
		ViewGroup vgWindow=(ViewGroup)shadowOf(m_app).getLatestPopupWindow().getContentView();
		if (sText!=null) ((EditText)((ViewGroup)vgWindow.getChildAt(1)).getChildAt(1)).setText(sText);
		((ViewGroup)vgWindow.getChildAt(2)).getChildAt(0).performClick();
	}

	/** A renames friend B from the member's menu; the name is kept locally and on the server. */
	@Test
	public void RenameAFriend() throws Exception {
		// Menu item 2 is the rename.
		PickInFriendMenu(2);
		PopupOK("Bob");

		assertEquals("Bob",CDBHelper.Friends_queryByID(m_iB).sFriendName);
		WaitFor(()->"Bob".equals(m_clsServer.m_clsAccounts.m_mapUser.get(m_iA).mapFriend.get(m_iB).sName));
	}

	/** A deletes friend B; the server ends the friendship on both sides and tells B. */
	@Test
	public void DeleteAFriend() throws Exception {
		// Menu item 3 is the delete.
		PickInFriendMenu(3);
		PopupOK(null);

		Map<String,Object> mapMsg=m_clsB.Next(CMsgItem.COMM_CMDID_MSG);
		while (!Integer.valueOf(CMsgItem.MSG_TYPE_FRIEND_DEL).equals(mapMsg.get("iMsgType"))) mapMsg=m_clsB.Next(CMsgItem.COMM_CMDID_MSG);
		assertEquals(m_iA,mapMsg.get("iSenderID"));
		assertTrue(m_clsServer.m_clsAccounts.m_mapUser.get(m_iA).mapFriend.isEmpty());
		assertTrue(m_clsServer.m_clsAccounts.m_mapUser.get(m_iB).mapFriend.isEmpty());
	}
}
