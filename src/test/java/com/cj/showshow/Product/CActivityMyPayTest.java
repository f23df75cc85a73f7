/*
 * Exercises the buyer's payment list. A second client acting as seller makes one paid payment,
 * which must show with its trade number, state and line. A refund is then asked for on that line,
 * and the menu's two lists and a date filter are checked. Rows are read through Cell and the Line
 * helper, and every check waits, since the list fills from the server asynchronously.
 */
package com.cj.showshow.Product;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cj.showshow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CActivityMyPayTest extends CShopTestBase {
	/**
	 * Returns the first line view inside row 0's detail list, or null while that list is still
	 * empty, which lets a wait poll until lines arrive.
	 */
	private static View Line(ListView lv) {
		ViewGroup vg=(ViewGroup)Cell(lv,0).findViewById(R.id.llItemMyPayPayDetailList);
		return vg.getChildCount()>0 ? vg.getChildAt(0) : null;
	}

	/** The buyer's paid payment is listed with its line; a refund asked for goes to the seller as state 2, and the refund list then holds the payment. */
	@Test
	public void PaymentsAreListedAndARefundIsAsked() throws Exception {
		int iBuyerID=LoginNew("13300000021");
		CClient clsSeller=new CClient();
		clsSeller.Register("13300000022","pw");
		// PaidPay returns the payment ID, used below to read the trade number the server gave it.
		int iPayID=PaidPay(clsSeller,iBuyerID,NewProduct(clsSeller,"Eggs",2.5f,10,1),2);

		CActivityMyPay activity=Robolectric.buildActivity(CActivityMyPay.class).setup().get();
		ListView lv=(ListView)activity.findViewById(R.id.lvMyOrderOrderList);
		WaitFor(()->lv.getAdapter().getCount()>0 && Line(lv)!=null);
		// The row's trade number must match the server's record for this payment.
		assertEquals(m_clsServer.m_clsShop.m_tabPay.Get(iPayID).get("sOutTradeNo"),((TextView)Cell(lv,0).findViewById(R.id.tvItemMyPayOutTradeNO)).getText().toString());
		assertEquals("已付款",((Button)Cell(lv,0).findViewById(R.id.btnItemMyPayState)).getText().toString());
		assertEquals("Eggs",((TextView)Line(lv).findViewById(R.id.tvItemMyPayDetailName)).getText().toString());

		Button btnRefund=(Button)Line(lv).findViewById(R.id.btnItemMyPayDetailState);
		assertEquals("申请退款",btnRefund.getText().toString());
		btnRefund.performClick();
		// The popup takes the refund amount; 3.00 comes back on the server as fRefund 3.
		PopupOK("3.00");
		Map<String,Object> mapDetail=m_clsServer.m_clsShop.m_tabPayDetail.Get(1);
		// The wait reads mapDetail again on every poll, and needs both the state 2 and the
		// button's new label.
		WaitFor(()->(Integer)mapDetail.get("iState")==2 && "退款中...".contentEquals(((Button)Line(lv).findViewById(R.id.btnItemMyPayDetailState)).getText()));
		assertEquals(3f,(Float)mapDetail.get("fRefund"),0.001f);
		// Menu item 1 leaves the list empty once the refund is asked for; item 2, the refund list,
		// holds the payment.
		activity.OnBtnMenuClick(lv);
		PopupMenuPick(1);
		WaitFor(()->lv.getAdapter().getCount()==0);
		activity.OnBtnMenuClick(lv);
		PopupMenuPick(2);
		WaitFor(()->lv.getAdapter().getCount()==1);
	}

	/** A date range lists the buyer's payments made in it, and only those. */
	@Test
	public void DateRangeListsOnlyItsPayments() throws Exception {
		int iBuyerID=LoginNew("13300000023");
		CClient clsSeller=new CClient();
		clsSeller.Register("13300000024","pw");
		PaidPay(clsSeller,iBuyerID,NewProduct(clsSeller,"Eggs",2.5f,10,1),2);

		CActivityMyPay activity=Robolectric.buildActivity(CActivityMyPay.class).setup().get();
		ListView lv=(ListView)activity.findViewById(R.id.lvMyOrderOrderList);
		WaitFor(()->lv.getAdapter().getCount()==1);
		// A range that starts after the payment empties the list, and a one-day range that covers
		// it brings the payment back.
		PickDates(activity,()->activity.OnBtnMenuClick(lv),"2026-01-03","2026-02-01");
		WaitFor(()->lv.getAdapter().getCount()==0);
		PickDates(activity,()->activity.OnBtnMenuClick(lv),"2026-01-02","2026-01-02");
		WaitFor(()->lv.getAdapter().getCount()==1);
	}
}
