/*
 * Walks the points flow from the My screen. A server-side grant of 30 shows as the balance, and
 * the ledger lists one system entry. A payout request of 20 lowers the server balance to 10 and
 * appears in the record list. The request's state is then changed in the server map, and a fresh
 * payout screen must show the new state after it loads again.
 */
package com.cj.showshow;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cj.showshow.My.CActivityMy;
import com.cj.showshow.server.CAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CActivityPointsListTest extends CPopupTestBase {
	/** From My: the points ledger lists a grant, then points are asked to be paid out and the request is listed. */
	@Test
	public void PointsAreListedAndCashedOut() throws Exception {
		int iA=NewUser("12600000001");
		// The grant is made before Login, so the client's first fetch already sees 30.
		m_clsServer.m_clsContests.GrantPoints(iA,30,"2026-01-01 10:00:00");
		Login("12600000001","pw");
		CActivityMy activityMy=Robolectric.buildActivity(CActivityMy.class).setup().get();
		WaitFor(()->"30".contentEquals(((TextView)activityMy.findViewById(R.id.tvMyPoints)).getText()));

		CActivityPointsList activityList=Robolectric.buildActivity(CActivityPointsList.class).setup().get();
		ListView lv=(ListView)activityList.findViewById(R.id.lvPointsListResult);
		// The title carries the total of +30, and the only row's reason reads as the system.
		WaitFor(()->"所有红包(+30)".contentEquals(((TextView)activityList.findViewById(R.id.tvPointsListTitle)).getText())
				&& lv.getAdapter().getCount()==1 && "系统".contentEquals(Text(lv,R.id.tvItemPointsListReason)));
		assertEquals("+30",Text(lv,R.id.tvItemPointsListPoints));

		ActivityController<CActivityPointsToMoney> controller=Robolectric.buildActivity(CActivityPointsToMoney.class).setup();
		CActivityPointsToMoney activity=controller.get();
		((EditText)activity.findViewById(R.id.etPointsToMoneySum)).setText("20");
		((EditText)activity.findViewById(R.id.etPointsToMoneyBank)).setText("Bank");
		((EditText)activity.findViewById(R.id.etPointsToMoneyCardID)).setText("6222");
		((EditText)activity.findViewById(R.id.etPointsToMoneyName)).setText("Ann");
		activity.onBtnOK(null);
		WaitFor(()->ShadowToast.showedToast("提示：你的申请提交成功！"));
		CAccounts.CUser clsUser=m_clsServer.m_clsAccounts.m_mapUser.get(iA);
		// 30 granted minus 20 requested leaves 10 on the server right after the request.
		assertEquals(10,clsUser.iPoints);
		// Takes the only entry in m_mapToMoney.
		Map<String,Object> mapRequest=m_clsServer.m_clsContests.m_mapToMoney.values().iterator().next();
		assertEquals(20,mapRequest.get("iPoints"));
		assertEquals("6222",mapRequest.get("sCardID"));
		ListView lvRecord=(ListView)activity.findViewById(R.id.lvPointsToMoneyRecordList);
		WaitFor(()->lvRecord.getAdapter().getCount()==1);

		// once the request is handled, the screen opened again shows its new state
		controller.pause().stop().destroy();
		// iState 1 is the value the new screen shows as success.
		mapRequest.put("iState",1);
		CActivityPointsToMoney activityAgain=Robolectric.buildActivity(CActivityPointsToMoney.class).setup().get();
		ListView lvAgain=(ListView)activityAgain.findViewById(R.id.lvPointsToMoneyRecordList);
		WaitFor(()->lvAgain.getAdapter().getCount()==1 && "状态：成功".equals(Text(lvAgain,R.id.tvItemPointsToMoneyState)));
	}

	static String Text(ListView lv,int iID) {
		// Builds a fresh row view for position 0, so it reflects current adapter data even when
		// the list is not laid out.
		return ((TextView)lv.getAdapter().getView(0,null,lv).findViewById(iID)).getText().toString();
	}
}
