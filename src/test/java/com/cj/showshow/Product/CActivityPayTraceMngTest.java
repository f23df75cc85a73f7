/*
 * Tests the seller's payment-trace manager and its editor. The first test selects a sold payment
 * and follows the started intent into the editor. It adds a text entry there, feeds the editor's
 * result back so the manager's trace list refreshes, and deletes the entry. The other tests attach
 * stored audio to a locally seeded payment and filter payments by date, checking the screen, the
 * test server's tables or the local database.
 */
package com.cj.showshow.Product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cj.showshow.R;
import com.cj.showshowcommon.CDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CActivityPayTraceMngTest extends CShopTestBase {
	/**
	 * Reads the trace text of one row; it is used on both the editor's list and the manager's
	 * list.
	 */
	private static String Text(ListView lv,int iPosition) {
		return ((TextView)Cell(lv,iPosition).findViewById(R.id.tvItemProductTraceText)).getText().toString();
	}

	/** The seller's sold payment gets a trace entry from the editor, shown back in the manager, then deleted. */
	@Test
	public void PaymentTracesAreAddedShownAndDeleted() throws Exception {
		int iSellerID=LoginNew("13300000071");
		CClient clsSeller=new CClient();
		// The side client reuses the logged-in user's ID instead of registering, so the payment it
		// creates is sold by the app's own user.
		clsSeller.m_iUserID=iSellerID;
		CClient clsBuyer=new CClient();
		int iPayID=PaidPay(clsSeller,clsBuyer.Register("13300000072","pw"),NewProduct(clsSeller,"Eggs",2.5f,10,1),2);

		CActivityPayTraceMng activity=Robolectric.buildActivity(CActivityPayTraceMng.class).setup().get();
		ListView lvPay=(ListView)activity.findViewById(R.id.lvPayTraceMngPayList);
		// Waiting on the receiving address as well means the row is fully bound before its
		// checkbox is clicked.
		WaitFor(()->lvPay.getAdapter().getCount()>0 && "Ann Road 9 123".contentEquals(((TextView)Cell(lvPay,0).findViewById(R.id.tvItemPayTraceMngRecvAddr)).getText()));
		Cell(lvPay,0).findViewById(R.id.chkItemPayTraceMngSel).performClick();
		activity.onBtnTraceEdit(null);
		// The editor is started for a result, and its intent must carry the selected payment's ID.
		Intent intent=shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(iPayID,intent.getIntExtra("PayID",0));

		CActivityPayTraceEdit activityEdit=Robolectric.buildActivity(CActivityPayTraceEdit.class,intent).setup().get();
		ListView lvEdit=(ListView)activityEdit.findViewById(R.id.lvPayTraceEdit);
		((EditText)activityEdit.findViewById(R.id.etPayTraceEdit)).setText("packed");
		activityEdit.onBtnText(null);
		WaitFor(()->lvEdit.getAdapter().getCount()>0 && "packed".equals(Text(lvEdit,0)));
		// The server stores the new entry under the payment the intent named.
		assertEquals(iPayID,m_clsServer.m_clsShop.m_tabPayTrace.Get(1).get("iPayID"));

		// Delivering the editor's result to the manager is what precedes the reload of its trace
		// list checked below.
		shadowOf(activity).receiveResult(intent,0,new Intent());
		ListView lvTrace=(ListView)activity.findViewById(R.id.lvPayTraceMngTraceList);
		WaitFor(()->lvTrace.getAdapter().getCount()>0 && "packed".equals(Text(lvTrace,0)));

		// The delete button lives in the editor's row and asks for confirmation first.
		Cell(lvEdit,0).findViewById(R.id.rlItemProductTraceDel).performClick();
		PopupOK(null);
		WaitFor(()->m_clsServer.m_clsShop.m_tabPayTrace.m_map.isEmpty());
	}

	/** Two audio files already in the file store become two trace entries, each stored with its own file. */
	@Test
	public void StoredAudioEntriesKeepTheirOwnFiles() throws Exception {
		LoginNew("13300000075");
		// Seeds payment 6 straight into the local database, so the editor has a payment without a
		// server round trip.
		CDBHelper.Pay_insert(6,3,"","202601010800000000006",1,9.5f,"2026-01-01 08:00:00",1,"road 1","Li","13700000000",1,0);
		CActivityPayTraceEdit activity=Robolectric.buildActivity(CActivityPayTraceEdit.class,new Intent().putExtra("PayID",6)).setup().get();
		PickStoredAudio(activity,()->activity.onBtnAudio(null));
		WaitFor(()->CDBHelper.PayTrace_query(6)!=null && CDBHelper.PayTrace_query(6).length==2);
		// Both sides go through FileIDs so that they compare in the same form; 11 and 12 are the
		// file IDs the two stored audio files are expected to carry.
		assertEquals(FileIDs(11,12),FileIDs(Arrays.stream(CDBHelper.PayTrace_query(6)).mapToInt(item->item.iCoverFileID).toArray()));
	}

	/** A date range lists the payments made in it, and only those. */
	@Test
	public void DateRangeListsOnlyItsPayments() throws Exception {
		int iSellerID=LoginNew("13300000073");
		CClient clsSeller=new CClient();
		clsSeller.m_iUserID=iSellerID;
		CClient clsBuyer=new CClient();
		PaidPay(clsSeller,clsBuyer.Register("13300000074","pw"),NewProduct(clsSeller,"Eggs",2.5f,10,1),2);

		CActivityPayTraceMng activity=Robolectric.buildActivity(CActivityPayTraceMng.class).setup().get();
		ListView lvPay=(ListView)activity.findViewById(R.id.lvPayTraceMngPayList);
		WaitFor(()->lvPay.getAdapter().getCount()==1);
		// A range that starts after the payment empties the list, and a range that covers it
		// brings the payment back.
		PickDates(activity,()->activity.OnBtnMenuClick(lvPay),"2026-01-03","2026-02-01");
		WaitFor(()->lvPay.getAdapter().getCount()==0);
		PickDates(activity,()->activity.OnBtnMenuClick(lvPay),"2026-01-01","2026-01-02");
		WaitFor(()->lvPay.getAdapter().getCount()==1);
	}

}
