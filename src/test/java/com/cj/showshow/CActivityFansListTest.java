/*
 * Uses two server clients. A is the app user, and B stays connected after following A, so the
 * friend request sent from the list can be read from B with Next.
 */
package com.cj.showshow;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CMsgItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CActivityFansListTest extends CPopupTestBase {
	/** B follows A; A's fans list brings B from the server into the list and the local care table, and its button asks B for friendship. */
	@Test
	public void FansListShowsWhoFollows() throws Exception {
		CClient clsA=new CClient();
		int iA=clsA.Register("13400000001","pwa");
		clsA.Close();
		CClient clsB=new CClient();
		int iB=clsB.Register("13400000002","pwb");
		clsB.Send("NetNewCare",iB,iA);
		// clsB is left open so it can receive the request later on.
		Login("13400000001","pwa");

		CActivityFansList activity=Robolectric.buildActivity(CActivityFansList.class).setup().get();
		ListView lv=(ListView)activity.findViewById(R.id.lvFansListResult);
		// UserCareList_query(iB, iA) checks the local row recording that B cares about A.
		WaitFor(()->lv.getAdapter().getCount()==1 && CDBHelper.UserCareList_query(iB,iA));

		assertEquals(iB,((CActivityFansList.General)lv.getAdapter().getItem(0)).iID);
		lv.getAdapter().getView(0,null,lv).findViewById(R.id.btnItemFansListMakeFriends).performClick();
		// Confirms the prompt with the text "A here".
		PopupOK("A here");
		Map<String,Object> mapMsg=clsB.Next(CMsgItem.COMM_CMDID_MSG);
		assertEquals(CMsgItem.MSG_TYPE_NEWFRIEND_REQUEST,mapMsg.get("iMsgType"));
		assertEquals(iA,mapMsg.get("iSenderID"));
	}
}
