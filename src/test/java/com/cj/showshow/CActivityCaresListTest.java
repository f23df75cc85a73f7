/*
 * Checks that the cares list loads A's care of B from the server and also stores it locally.
 * Confirming the row's cancel button must remove the care from both the server and the list.
 */
package com.cj.showshow;

import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ListView;

import com.cj.showshowcommon.CDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CActivityCaresListTest extends CServerTestBase {
	/** The cares list comes from the server; unfollowing on a row ends the care on the server too. */
	@Test
	public void UnfollowFromTheCaresList() throws Exception {
		CClient clsB=new CClient();
		int iB=clsB.Register("12800000002","pwb");
		clsB.Close();
		CClient clsA=new CClient();
		int iA=clsA.Register("12800000001","pwa");
		// A cares about B before A logs in.
		clsA.Send("NetNewCare",iA,iB);
		clsA.Close();
		Login("12800000001","pwa");

		CActivityCaresList activity=Robolectric.buildActivity(CActivityCaresList.class).setup().get();
		ListView lv=(ListView)activity.findViewById(R.id.lvCaresListResult);
		WaitFor(()->lv.getAdapter().getCount()==1 && CDBHelper.UserCareList_query(iA,iB));
		lv.getAdapter().getView(0,null,lv).findViewById(R.id.btnItemCaresListCancel).performClick();
		// In the confirm popup, the third child holds the buttons and its first child is the
		// confirm button, matching CInputBox's layout.
		ViewGroup vgWindow=(ViewGroup)shadowOf(m_app).getLatestPopupWindow().getContentView();
		((ViewGroup)vgWindow.getChildAt(2)).getChildAt(0).performClick();

		WaitFor(()->m_clsServer.m_clsAccounts.m_mapUser.get(iA).lstCare.isEmpty() && lv.getAdapter().getCount()==0);
	}
}
