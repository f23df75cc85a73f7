/*
 * Drives the operator's screen for turning points into money. A user's client files two requests
 * against points granted on the server, and the operator pays one with an amount and refuses the
 * other with a reason. The server's request map and the user's points balance are then checked.
 */
package com.cj.showshow.KF;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cj.showshow.CPopupTestBase;
import com.cj.showshow.R;
import com.cj.showshowcommon.CMsgItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CActivityPointsToMoneyHandleTest extends CPopupTestBase {
	/** The operator pays one waiting request with an amount and refuses the other with a reason, which gives the points back. */
	@Test
	public void RequestsAreAgreedOrRejected() throws Exception {
		CClient clsB=new CClient();
		int iB=clsB.Register("12500000002","pwb");
		// 30 points are granted, enough for the two 10-point requests below.
		m_clsServer.m_clsContests.GrantPoints(iB,30,"2026-01-01 10:00:00");
		for (int i=0;i<2;i++) {
			clsB.Send("NetPointsToMoneyCmd",iB,10,"2026-01-01 10:00:00",0f,"",0,"","Bank","6222","Bo");
			clsB.Next(CMsgItem.COMM_CMDID_POINTS_TO_MONEY);
		}
		LoginNew("12500000001");

		CActivityPointsToMoneyHandle activity=Robolectric.buildActivity(CActivityPointsToMoneyHandle.class).setup().get();
		ListView lv=(ListView)activity.findViewById(R.id.lvHandlePointsToMoneyRecordList);
		// Row 1's name field is the last thing filled, so the wait holds until the second request
		// is fully shown.
		WaitFor(()->lv.getAdapter().getCount()==2 && "Bo".contentEquals(((EditText)Row(lv,1).findViewById(R.id.etItemPointsToMoneyHandleName)).getText()));
		View vRow=Row(lv,0);
		((EditText)vRow.findViewById(R.id.etItemPointsToMoneyHandleMoney)).setText("2.5");
		vRow.findViewById(R.id.btnItemPointsToMoneyHandleAgree).performClick();
		vRow=Row(lv,1);
		((EditText)vRow.findViewById(R.id.etItemPointsToMoneyHandleDesp)).setText("wrong card");
		vRow.findViewById(R.id.btnItemPointsToMoneyHandleReject).performClick();

		// The requests are read in the map's iteration order, and the checks expect that order to
		// match rows 0 and 1.
		Map<String,Object>[] requests=m_clsServer.m_clsContests.m_mapToMoney.values().toArray(new Map[0]);
		// iState 1 marks the paid request and 2 the refused one.
		WaitFor(()->requests[0].get("iState").equals(1) && requests[1].get("iState").equals(2));
		assertEquals(2.5f,(Float)requests[0].get("fMoney"),0.001f);
		assertEquals("wrong card",requests[1].get("sDesp"));
		// Worked balance: 30 minus 10 per request leaves 10, and refusing one request gives its 10
		// back, for 20.
		assertEquals(20,m_clsServer.m_clsAccounts.m_mapUser.get(iB).iPoints);
	}

	private static View Row(ListView lv,int iPosition) {
		return lv.getAdapter().getView(iPosition,null,lv);
	}
}
