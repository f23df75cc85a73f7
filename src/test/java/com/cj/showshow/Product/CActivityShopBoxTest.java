/*
 * Exercises the cart and the payment screens it leads to, using a logged-in buyer, a seller client
 * that creates the product and the orders, and the server's tables as the measure. Each cart test
 * places orders through CartOrder and stores an address for the buyer. OpenCartAndPick then waits
 * for both lists and ticks their first rows. The payment screens are also built directly from an
 * intent carrying the order IDs, address and sum, which skips the cart. Stock and payment states
 * are read from the shop after each step.
 */
package com.cj.showshow.Product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.cj.showshow.R;
import com.cj.showshow.server.CShop;
import com.cj.showshow.wxapi.WXPayEntryActivity;
import com.cj.showshow.zfapi.CActivityZFPay;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CActivityShopBoxTest extends CShopTestBase {
	/** The buyer's cart order (price 2.5, 2 bought, post fee 2) with one stored address; returns the order's ID. */
	private int CartOrder(CClient clsSeller,int iBuyerID,int iProductID,int iBuyTotal) throws Exception {
		clsSeller.Send("NetOrderCmd",iBuyerID,clsSeller.m_iUserID,iProductID,2.5f,iBuyTotal,0,"2026-01-01 09:00:00",0);
		return (Integer)clsSeller.Next(CMsgItem.COMM_CMDID_ORDER).get("ret");
	}

	/** The cart with its rows loaded and the first order and address picked. */
	private CActivityShopBox OpenCartAndPick(String sAddr) throws Exception {
		CActivityShopBox activity=Robolectric.buildActivity(CActivityShopBox.class).setup().get();
		ListView lvOrder=(ListView)activity.findViewById(R.id.lvShopBoxOrderList);
		ListView lvAddr=(ListView)activity.findViewById(R.id.lvShopBoxRecvAddrList);
		// Both rows are drawn from fresh views, so the wait is over only once the order and the
		// address have reached the local lists.
		WaitFor(()->lvOrder.getAdapter().getCount()>0 && "Eggs".contentEquals(((TextView)Cell(lvOrder,0).findViewById(R.id.tvItemShopBoxOrderName)).getText())
				&& lvAddr.getAdapter().getCount()>0 && sAddr.contentEquals(((TextView)Cell(lvAddr,0).findViewById(R.id.tvItemShopBoxRecvAddrAddr)).getText()));
		// The address is ticked before the order. Both ticks are needed before paying.
		Cell(lvAddr,0).findViewById(R.id.ckbItemShopBoxRecvAddrSel).performClick();
		Cell(lvOrder,0).findViewById(R.id.ckbItemShopBoxOrderSel).performClick();
		return activity;
	}

	/** Alipay: the payment is made unpaid; paying it again from the records turns it paid only when billing has the trade paid. */
	@Test
	public void CartPaysByAlipayOnlyWhenBillingSaysPaid() throws Exception {
		int iBuyerID=LoginNew("13300000011");
		CClient clsSeller=new CClient();
		clsSeller.Register("13300000012","pw");
		int iProductID=NewProduct(clsSeller,"Eggs",2.5f,10,1);
		int iOrderID=CartOrder(clsSeller,iBuyerID,iProductID,2);
		clsSeller.Send("NetRecvAddrCmd",iBuyerID,"Road 9","Ann","123");

		CActivityShopBox activity=OpenCartAndPick("Road 9");
		// 2 at 2.5 is 5, plus a further 2 makes the sum of 7.00.
		assertEquals("7.00",((TextView)activity.findViewById(R.id.tvShopBoxSum)).getText().toString());
		activity.findViewById(R.id.rdoShopBoxPayModeZhiFuBao).performClick();
		activity.onBtnPay(null);
		Intent intent=shadowOf(activity).getNextStartedActivity();
		assertEquals(CActivityZFPay.class.getName(),intent.getComponent().getClassName());

		CActivityZFPay activityPay=Robolectric.buildActivity(CActivityZFPay.class,intent).setup().get();
		TextView tvState=(TextView)activityPay.findViewById(R.id.tvZFPayState);
		// No paid result has been set for PayTask, so this attempt fails. The payment row is still
		// created, unpaid, for 7.0, and the order moves to state 1.
		activityPay.onBtnPay(null);
		WaitFor(()->"支付失败".contentEquals(tvState.getText()));
		CShop clsShop=m_clsServer.m_clsShop;
		Map<String,Object> mapPay=clsShop.m_tabPay.Get(1);
		assertEquals(0,mapPay.get("iState"));
		assertEquals(iBuyerID,mapPay.get("iUserID"));
		assertEquals(7.0f,(Float)mapPay.get("fPayMoney"),0.001f);
		assertEquals(1,clsShop.m_tabOrder.Get(iOrderID).get("iOrderState"));

		// The screen reports success for a trade that billing does not know. The short sleep lets
		// any wrong state change arrive before the test checks that the payment is still unpaid.
		PayTask.setNextPaid("A1");
		activityPay.onBtnPay(null);
		WaitFor(()->"支付成功".contentEquals(tvState.getText()));
		Thread.sleep(300);
		assertEquals(0,mapPay.get("iState"));

		// Billing now has this payment's own trade paid. Paying again from the records screen
		// finishes it.
		clsShop.BillingPaid((String)mapPay.get("sOutTradeNo"));
		PayTask.setNextPaid((String)mapPay.get("sOutTradeNo"));
		CActivityMyPay activityMyPay=Robolectric.buildActivity(CActivityMyPay.class).setup().get();
		ListView lvPay=(ListView)activityMyPay.findViewById(R.id.lvMyOrderOrderList);
		// The records screen must offer to pay the unpaid row. Clicking it reopens the pay screen
		// for payment 1.
		WaitFor(()->lvPay.getAdapter().getCount()>0 && "去支付".contentEquals(((TextView)Cell(lvPay,0).findViewById(R.id.btnItemMyPayState)).getText()));
		Cell(lvPay,0).findViewById(R.id.btnItemMyPayState).performClick();
		Intent intentAgain=shadowOf(activityMyPay).getNextStartedActivity();
		assertEquals(1,intentAgain.getIntExtra("iPayID",0));
		Robolectric.buildActivity(CActivityZFPay.class,intentAgain).setup().get().onBtnPay(null);
		WaitFor(()->(Integer)mapPay.get("iState")==1);
		// Paying moves the order to state 2 and takes the 2 bought off the product's stock of 10,
		// leaving 8.
		assertEquals(2,clsShop.m_tabOrder.Get(iOrderID).get("iOrderState"));
		assertEquals(8,clsShop.m_tabProduct.Get(iProductID).get("iTotal"));
	}

	/** One's own goods (the seller's company known, as ordering fetched it) are settled without payment once the box is confirmed. */
	@Test
	public void OwnGoodsAreSettledWithoutPayment() throws Exception {
		int iUserID=LoginNew("13300000013");
		CClient clsOwn=new CClient();
		// The buyer's own ID is used as the seller's, so the ordered product is the buyer's own.
		clsOwn.m_iUserID=iUserID;
		int iProductID=NewProduct(clsOwn,"Eggs",2.5f,10,1);
		CartOrder(clsOwn,iUserID,iProductID,2);
		clsOwn.Send("NetRecvAddrCmd",iUserID,"Road 3","Bo","456");
		// Fetches the seller's company into the local database before the cart opens, so the cart
		// knows the goods are the user's own.
		CNETHelper.Company_GetCmd(m_iCompanyID,0,-1);
		WaitFor(()->CDBHelper.Company_queryOne(m_iCompanyID)!=null);

		CActivityShopBox activity=OpenCartAndPick("Road 3");
		activity.onBtnPay(null);
		// Confirms the dialog. The payment is stored as paid with pay mode -1 and the picked
		// address, and the stock still drops from 10 to 8.
		PopupOK(null);
		ListView lvOrder=(ListView)activity.findViewById(R.id.lvShopBoxOrderList);
		// The order list draws one row even when it has no orders. A count of 1 therefore means
		// the settled order has left the cart.
		WaitFor(()->"提示：免支付成功，商品已在定单里！".equals(ShadowToast.getTextOfLatestToast()) && lvOrder.getAdapter().getCount()==1);
		Map<String,Object> mapPay=m_clsServer.m_clsShop.m_tabPay.Get(1);
		assertEquals(1,mapPay.get("iState"));
		assertEquals(-1,mapPay.get("iPayMode"));
		assertEquals("Road 3",mapPay.get("sAddr"));
		assertEquals(8,m_clsServer.m_clsShop.m_tabProduct.Get(iProductID).get("iTotal"));
	}

	/** The selected order is deleted from the cart and the server. */
	@Test
	public void SelectedOrdersAreDeleted() throws Exception {
		int iBuyerID=LoginNew("13300000018");
		CClient clsSeller=new CClient();
		clsSeller.Register("13300000019","pw");
		CartOrder(clsSeller,iBuyerID,NewProduct(clsSeller,"Eggs",2.5f,10,1),2);
		clsSeller.Send("NetRecvAddrCmd",iBuyerID,"Road 9","Ann","123");

		CActivityShopBox activity=OpenCartAndPick("Road 9");
		activity.onBtnOrderDel(null);
		PopupOK(null);
		ListView lvOrder=(ListView)activity.findViewById(R.id.lvShopBoxOrderList);
		// Again, 1 is the empty list's extra row; the server's order table must be empty.
		WaitFor(()->m_clsServer.m_clsShop.m_tabOrder.m_map.isEmpty() && lvOrder.getAdapter().getCount()==1);
	}

	/** WeChat: the payment is made and its prepay asked for, but without a WeChat app it stays unpaid. */
	@Test
	public void WeChatPaymentStaysUnpaidWithoutTheApp() throws Exception {
		int iBuyerID=LoginNew("13300000016");
		CClient clsSeller=new CClient();
		clsSeller.Register("13300000017","pw");
		int iOrderID=CartOrder(clsSeller,iBuyerID,NewProduct(clsSeller,"Eggs",2.5f,10,1),2);
		// The intent gives the WeChat screen the same extras the cart would pass. The order sum is
		// 7.
		Intent intent=new Intent(m_app,WXPayEntryActivity.class).putExtra("iOrderIDArray",new int[]{iOrderID}).putExtra("iOrderIDTotal",1)
				.putExtra("sAddr","Road 9").putExtra("sName","Ann").putExtra("sRelation","123").putExtra("fSum",7f);
		WXPayEntryActivity activity=Robolectric.buildActivity(WXPayEntryActivity.class,intent).setup().get();
		activity.onBtnPay(null);
		WaitFor(()->"微信APP未安装，不能微信支付".contentEquals(((TextView)activity.findViewById(R.id.tvWXPayState)).getText()));
		Map<String,Object> mapPay=m_clsServer.m_clsShop.m_tabPay.Get(1);
		assertEquals(0,mapPay.get("iPayMode"));
		// The stored prepay ID is the payment's trade number with the wx prefix. The payment stays
		// unpaid because the app is absent.
		assertEquals("wx"+mapPay.get("sOutTradeNo"),mapPay.get("sPrePayID"));
		assertEquals(0,mapPay.get("iState"));
	}

	/** A payment is refused (and nothing stored) when stock is short or fewer are bought than the least allowed. */
	@Test
	public void PaymentErrorsAreShown() throws Exception {
		int iBuyerID=LoginNew("13300000014");
		CClient clsSeller=new CClient();
		clsSeller.Register("13300000015","pw");
		// Eggs has a stock of 10, so an order of 11 is refused and its ID is 0.
		int iShortID=CartOrder(clsSeller,iBuyerID,NewProduct(clsSeller,"Eggs",2.5f,10,1),11);
		// Duck needs at least 5, yet an order of 3 is accepted. The minimum is only enforced at
		// payment.
		int iFewID=CartOrder(clsSeller,iBuyerID,NewProduct(clsSeller,"Duck",2.5f,10,5),3);
		assertEquals(0,iShortID);

		// Raising product 1 (Eggs, the first product made) to a stock of 20 lets the order of 11
		// through. Setting it back to 10 then leaves that order short at payment.
		clsSeller.Send("NetProductUpdateCmd",1,"Eggs",0,2.5f,2.5f,"box",1,m_iCompanyID,20,"",0,"",0,1,2,"",0,"2026-01-01 08:00:00");
		clsSeller.Next(CMsgItem.COMM_CMDID_PRODUCT_UPDATE);
		iShortID=CartOrder(clsSeller,iBuyerID,1,11);
		clsSeller.Send("NetProductUpdateCmd",1,"Eggs",0,2.5f,2.5f,"box",1,m_iCompanyID,10,"",0,"",0,1,2,"",0,"2026-01-01 08:00:00");
		clsSeller.Next(CMsgItem.COMM_CMDID_PRODUCT_UPDATE);
		// Each case pays a single order and must raise its own error toast.
		for (Object[] objCase:new Object[][]{{iShortID,"提示：库存不足"},{iFewID,"提示：购买数量太少"}}) {
			Intent intent=new Intent(m_app,CActivityZFPay.class).putExtra("iOrderIDArray",new int[]{(Integer)objCase[0]}).putExtra("iOrderIDTotal",1)
					.putExtra("sAddr","Road 9").putExtra("sName","Ann").putExtra("sRelation","123").putExtra("fSum",30f);
			CActivityZFPay activity=Robolectric.buildActivity(CActivityZFPay.class,intent).setup().get();
			activity.onBtnPay(null);
			WaitFor(()->objCase[1].equals(ShadowToast.getTextOfLatestToast()));
		}
		// Neither refused payment may leave a payment row.
		assertEquals(0,m_clsServer.m_clsShop.m_tabPay.m_map.size());
	}
}
