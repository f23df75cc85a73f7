package com.cj.showshow;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.cj.showshowcommon.CDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CActivityFansListTest extends CServerTestBase {
	/** B follows A; A's fans list brings B from the server into the list and the local care table. */
	@Test
	public void FansListShowsWhoFollows() throws Exception {
		CClient clsA=new CClient();
		int iA=clsA.Register("13400000001","pwa");
		clsA.Close();
		CClient clsB=new CClient();
		int iB=clsB.Register("13400000002","pwb");
		clsB.Send("NetNewCare",iB,iA);
		Login("13400000001","pwa");

		CActivityFansList activity=Robolectric.buildActivity(CActivityFansList.class).setup().get();
		ListView lv=(ListView)activity.findViewById(R.id.lvFansListResult);
		WaitFor(()->lv.getAdapter().getCount()==1 && CDBHelper.UserCareList_query(iB,iA));

		assertEquals(iB,((CActivityFansList.General)lv.getAdapter().getItem(0)).iID);
	}
}
