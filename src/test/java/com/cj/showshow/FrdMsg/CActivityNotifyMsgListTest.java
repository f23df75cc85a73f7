/*
 * Has the server file a notice for the logged-in user and follows it onto the phone, into the
 * notice list, and back out through the list's delete menu. The delete is complete only when the
 * server's notice map for the user is empty and the local notice query returns null.
 */
package com.cj.showshow.FrdMsg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cj.showshow.CServerTestBase;
import com.cj.showshow.R;
import com.cj.showshowcommon.CDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CActivityNotifyMsgListTest extends CServerTestBase {
	/** A notice the server files reaches the app and its notice list; deleting it there deletes it on the server. */
	@Test
	public void NoticeArrivesAndIsDeleted() throws Exception {
		CClient clsA=new CClient();
		int iA=clsA.Register("12600000001","pwa");
		clsA.Close();
		Login("12600000001","pwa");
		m_clsServer.m_clsAccounts.NotifyMsg(iA,0,"2026-01-01 10:00:00","Your work passed review");
		// The notice's id is read as the only key in A's server-side notice map, because NotifyMsg
		// returns nothing the test uses.
		int iNotifyID=m_clsServer.m_clsAccounts.m_mapUser.get(iA).mapNotifyMsg.keySet().iterator().next();
		WaitFor(()->CDBHelper.ContestNotifyMsg_query(iNotifyID)!=null);
		assertEquals("Your work passed review",CDBHelper.ContestNotifyMsg_query(iNotifyID).sNotifyMsg);

		CActivityNotifyMsgList activity=Robolectric.buildActivity(CActivityNotifyMsgList.class).setup().get();
		ListView lv=(ListView)activity.findViewById(R.id.lvNotifyMsgList);
		assertEquals(1,lv.getAdapter().getCount());
		// The long-press listener is called directly, then the main looper is idled so the popup
		// menu is shown before it is read.
		lv.getOnItemLongClickListener().onItemLongClick(lv,lv.getAdapter().getView(0,null,lv),0,0);
		shadowOf(Looper.getMainLooper()).idle();
		ListView lvMenu=MenuList(shadowOf(m_app).getLatestPopupWindow().getContentView());
		// The menu's first item is the delete.
		lvMenu.performItemClick(lvMenu.getAdapter().getView(0,null,lvMenu),0,0);

		WaitFor(()->m_clsServer.m_clsAccounts.m_mapUser.get(iA).mapNotifyMsg.isEmpty());
		assertEquals(null,CDBHelper.ContestNotifyMsg_query(iNotifyID));
	}

	/**
	 * Searches the popup's views depth first and returns the first ListView found, or null if
	 * there is none.
	 */
	private static ListView MenuList(View v) {
		if (v instanceof ListView) return (ListView)v;
		for (int i=0;v instanceof ViewGroup && i<((ViewGroup)v).getChildCount();i++) {
			ListView lv=MenuList(((ViewGroup)v).getChildAt(i));
			if (lv!=null) return lv;
		}
		return null;
	}
}
