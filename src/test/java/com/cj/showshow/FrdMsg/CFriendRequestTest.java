/*
 * Follows a friend request from search to acceptance. A types B's number on the messages screen,
 * which starts CActivityFriendSearch, and the test builds it from the started intent. The single
 * result row's make-friend button opens a confirm popup. OK sends B a friend request, and once B
 * answers with an accept, A's local store holds B as a friend.
 */
package com.cj.showshow.FrdMsg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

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
public class CFriendRequestTest extends CServerTestBase {
	/** A searches for B from the messages screen and asks to be friends; B accepts, and A's phone has B as a friend. */
	@Test
	public void FriendRequestFromTheSearchIsAccepted() throws Exception {
		CClient clsB=new CClient();
		int iB=clsB.Register("13900000002","pwb");
		CClient clsA=new CClient();
		clsA.Register("13900000001","pwa");
		clsA.Close();
		int iA=Login("13900000001","pwa");

		CActivityFrdMsg activityFrdMsg=Robolectric.buildActivity(CActivityFrdMsg.class).setup().get();
		((EditText)activityFrdMsg.findViewById(R.id.etFrdMsgFrdSearch)).setText("13900000002");
		activityFrdMsg.onBtnSearch(null);
		CActivityFriendSearch activity=Robolectric.buildActivity(CActivityFriendSearch.class,shadowOf(activityFrdMsg).getNextStartedActivity()).setup().get();
		final ListView lv=(ListView)activity.findViewById(R.id.lvFriendSearchResult);
		// The result row is used only once the list has one row and B has been cached in the local
		// new-friends table.
		WaitFor(()->lv.getAdapter().getCount()==1 && CDBHelper.NewFriends_exist(iB));
		View vRow=lv.getAdapter().getView(0,null,lv);
		vRow.findViewById(R.id.rlItemFriendSearchMakeFriend).performClick();
		PopupWindow pw=shadowOf(m_app).getLatestPopupWindow();
		((ViewGroup)((ViewGroup)pw.getContentView()).getChildAt(2)).getChildAt(0).performClick();
		Map<String,Object> mapMsg=clsB.Next(CMsgItem.COMM_CMDID_MSG);
		assertEquals(CMsgItem.MSG_TYPE_NEWFRIEND_REQUEST,mapMsg.get("iMsgType"));
		assertEquals(iA,mapMsg.get("iSenderID"));

		// The accept comes from B's raw client with A as recipient, and the app adds B to its
		// friends in answer.
		clsB.Send("NetSendMsgCmd",iB,1,"2026-01-01 10:00:00",CMsgItem.MSG_TYPE_NEWFRIEND_ACCEPT,"accept",iA);
		WaitFor(()->CDBHelper.Friends_exist(iB));
	}
}
