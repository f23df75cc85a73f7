/*
 * Helpers shared by the shop tests. They create companies, products, orders and paid payments
 * through the server on a helper client, and they drive screens that ask for a result.
 * m_iCompanyID is shared state: the first NewProduct creates a company for its client, and every
 * later product joins that company, whichever client sends it, until a test sets the field back to
 * 0. The server's replies are read with Next, so each Send must be followed by the Next for its
 * command before another reply is expected.
 */
package com.cj.showshow.Product;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cj.showshow.CPopupTestBase;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/** The shop's tests: a seller's company and product stored through the server by another client. */
public abstract class CShopTestBase extends CPopupTestBase {
	/**
	 * Holds 0 until NewProduct creates a company, and the ID of that company afterwards.
	 */
	protected int m_iCompanyID;

	/** A product of the client's company (made on first use), on sale from now on; returns its ID. */
	protected int NewProduct(CClient clsSeller,String sName,float fPrice,int iTotal,int iMinBuyTotal) throws Exception {
		if (m_iCompanyID==0) {
			clsSeller.Send("NetCompanyCmd",clsSeller.m_iUserID,"Farm","","Road 1","555","",0,0.0,0.0);
			m_iCompanyID=(Integer)clsSeller.Next(CMsgItem.COMM_CMDID_COMPANY).get("ret");
		}
		// The price is sent twice. iTotal is the stock and iMinBuyTotal is the least amount one
		// order may buy. The ret of the reply is the new product's ID.
		clsSeller.Send("NetProductCmd",sName,0,fPrice,fPrice,"box",1,m_iCompanyID,iTotal,"fresh "+sName,0,"",0,iMinBuyTotal,2,"",0,"2026-01-01 08:00:00");
		return (Integer)clsSeller.Next(CMsgItem.COMM_CMDID_PRODUCT).get("ret");
	}

	/** The buyer's order of iBuyTotal (price 2.5), paid through billing; returns the payment's ID. */
	protected int PaidPay(CClient clsSeller,int iBuyerID,int iProductID,int iBuyTotal) throws Exception {
		clsSeller.Send("NetOrderCmd",iBuyerID,clsSeller.m_iUserID,iProductID,2.5f,iBuyTotal,0,"2026-01-02 09:00:00",0);
		int iOrderID=(Integer)clsSeller.Next(CMsgItem.COMM_CMDID_ORDER).get("ret");
		// Pays the single order with the buyer's address and reads the trade number and the
		// payment ID from the reply.
		clsSeller.Send("NetPayCmd",iBuyerID,new int[]{iOrderID},1,0,0f,"2026-01-02 10:00:00","Road 9","Ann","123");
		Map<String,Object> mapPay=Body(clsSeller.Next(CMsgItem.COMM_CMDID_PAY));
		// Billing marks the trade paid. Asking for the state then has the server record it, and
		// the wait lasts until the payment row reaches state 1.
		m_clsServer.m_clsShop.BillingPaid((String)mapPay.get("sOutTradeNo"));
		clsSeller.Send("NetPayGetStateCmd",iBuyerID,mapPay.get("iPayID"));
		WaitFor(()->(Integer)m_clsServer.m_clsShop.m_tabPay.Get(mapPay.get("iPayID")).get("iState")==1);
		return (Integer)mapPay.get("iPayID");
	}

	/** The product fetched into the local database, as the lists that lead to its screens do. */
	protected void FetchProduct(int iProductID) throws Exception {
		// Returns only after the product is in the local database, because the screens read it
		// from there.
		CNETHelper.Product_GetCmd(iProductID,-1);
		WaitFor(()->CDBHelper.Product_queryOne(iProductID)!=null);
	}

	/** The screen's menu (opened by openMenu) picks its 7th entry, a date range, which the date screen answers. */
	protected void PickDates(Activity activity,Runnable openMenu,String sBeg,String sEnd) throws Exception {
		openMenu.run();
		// Index 6 of the menu is the date range entry. Its result must carry DateBeg and DateEnd,
		// and the screen relists with them.
		PopupMenuPick(6);
		Intent intent=shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(intent,0,new Intent().putExtra("DateBeg",sBeg).putExtra("DateEnd",sEnd));
	}

	/** The audio picker (opened by openPicker) answers with two files already in the file store, 11 and 12. */
	protected static void PickStoredAudio(Activity activity,Runnable openPicker) {
		openPicker.run();
		// File IDs 11 and 12 are paired by position with the two names.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,0,
				new Intent().putExtra("AudioFileIDArray",new int[]{11,12}).putExtra("AudioFileArray",new String[]{"a.mp3","b.mp3"}));
	}

	/** The file IDs of the stored entries. */
	protected static Set<Integer> FileIDs(int... iFileIDs) {
		// Duplicate IDs collapse, so FileIDs(11, 11) is a one-element set.
		return Arrays.stream(iFileIDs).boxed().collect(Collectors.toSet());
	}

	/** The row or cell the adapter draws at iPosition (drawing it also loads it). */
	protected static View Cell(AdapterView<?> av,int iPosition) {
		// Passing null as the view to reuse makes the adapter build a new view bound to the row's
		// current data, so clicks on it reach that row's handlers.
		return av.getAdapter().getView(iPosition,null,av);
	}
}
