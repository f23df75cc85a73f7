/*
 * Exercises the seller's list of sold payment lines. A payment is prepared through the server by a
 * second client that reuses the seller's account ID, and a separately registered buyer. The first
 * test ships a line and then settles the buyer's refund request. The list only shows the request
 * after the screen is built again, because it loads its rows when it opens. The second test
 * filters the same kind of line by date range through the menu.
 */
package com.cj.showshow.Product;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cj.showshow.R;
import com.cj.showshowcommon.CMsgItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CActivityRecvPayListTest extends CShopTestBase {
	/**
	 * Reads the state text of the first row; both tests only ever have one line.
	 */
	private static String State(ListView lv) {
		return ((TextView)Cell(lv,0).findViewById(R.id.tvItemRecvOrderListState)).getText().toString();
	}

	/** The seller sees the sold line, ships it, and (on opening the list again) agrees to the refund the buyer asked for. */
	@Test
	public void SoldLinesAreShippedAndRefundsDecided() throws Exception {
		int iSellerID=LoginNew("13300000031");
		// This client is not registered. It borrows the logged-in seller's ID so that the company
		// and product it creates belong to the seller.
		CClient clsSeller=new CClient();
		clsSeller.m_iUserID=iSellerID;
		CClient clsBuyer=new CClient();
		int iBuyerID=clsBuyer.Register("13300000032","pw");
		// The product allows a least buy of 1, so the order of 2 is accepted and PaidPay returns
		// only once billing has the payment paid.
		int iPayID=PaidPay(clsSeller,iBuyerID,NewProduct(clsSeller,"Eggs",2.5f,10,1),2);

		CActivityRecvPayList activity=Robolectric.buildActivity(CActivityRecvPayList.class).setup().get();
		ListView lv=(ListView)activity.findViewById(R.id.lvRecvPayListList);
		WaitFor(()->lv.getAdapter().getCount()>0 && "Eggs".contentEquals(((TextView)Cell(lv,0).findViewById(R.id.tvItemRecvOrderListName)).getText()));
		assertEquals("已付款",State(lv));

		// Ticking the line selects it for shipping. The post code is saved to detail row 1 only
		// after the dialog is confirmed.
		Cell(lv,0).findViewById(R.id.ckbItemRecvOrderListSel).performClick();
		((EditText)activity.findViewById(R.id.etRecvPayListPostCode)).setText("SF123");
		activity.onBtnPostSave(null);
		PopupOK(null);
		WaitFor(()->m_clsServer.m_clsShop.m_mapPost.containsKey(1));
		assertEquals("SF123",m_clsServer.m_clsShop.m_mapPost.get(1).get("sPostCode"));

		// The buyer asks to cancel detail 1 of this payment. A return of 0 means the server
		// accepted the request.
		clsBuyer.Send("NetPayCancelRequestCmd",iBuyerID,iPayID,1,2f);
		assertEquals(0,clsBuyer.Next(CMsgItem.COMM_CMDID_PAY_CANCEL_REQUEST).get("ret"));
		// The open screen would not show the new state, so it is closed and a fresh one loads the
		// list again.
		activity.finish();
		activity=Robolectric.buildActivity(CActivityRecvPayList.class).setup().get();
		ListView lvAgain=(ListView)activity.findViewById(R.id.lvRecvPayListList);
		WaitFor(()->lvAgain.getAdapter().getCount()>0 && "申请退款".equals(State(lvAgain)));
		Cell(lvAgain,0).findViewById(R.id.btnItemRecvOrderListCancelAgree).performClick();
		PopupOK(null);
		Map<String,Object> mapDetail=m_clsServer.m_clsShop.m_tabPayDetail.Get(1);
		// Passing needs both the server's detail state set to 3 and the row's text changed.
		WaitFor(()->(Integer)mapDetail.get("iState")==3 && "同意退款".equals(State(lvAgain)));
	}

	/** A date range lists the seller's lines of payments made in it, and only those. */
	@Test
	public void DateRangeListsOnlyItsLines() throws Exception {
		int iSellerID=LoginNew("13300000033");
		CClient clsSeller=new CClient();
		clsSeller.m_iUserID=iSellerID;
		CClient clsBuyer=new CClient();
		PaidPay(clsSeller,clsBuyer.Register("13300000034","pw"),NewProduct(clsSeller,"Eggs",2.5f,10,1),2);

		CActivityRecvPayList activity=Robolectric.buildActivity(CActivityRecvPayList.class).setup().get();
		ListView lv=(ListView)activity.findViewById(R.id.lvRecvPayListList);
		WaitFor(()->lv.getAdapter().getCount()==1);
		// PaidPay stamps the payment on a fixed day. The first range starts after that day, so the
		// list empties. The second range ends just after it, so the line comes back.
		PickDates(activity,()->activity.OnBtnMenuClick(lv),"2026-01-03","2026-02-01");
		WaitFor(()->lv.getAdapter().getCount()==0);
		PickDates(activity,()->activity.OnBtnMenuClick(lv),"2025-12-01","2026-01-02");
		WaitFor(()->lv.getAdapter().getCount()==1);
	}
}
