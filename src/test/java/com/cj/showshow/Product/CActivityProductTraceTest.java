/*
 * Tests the line trace editor, whose entries are keyed by a trade number string. One test attaches
 * two stored audio files under a fixed trade number. The other opens the editor from the seller's
 * sold-line list, then adds and deletes a text entry, checked on the test server.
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
public class CActivityProductTraceTest extends CShopTestBase {
	/** Two audio files already in the file store become two line trace entries, each stored with its own file. */
	@Test
	public void StoredAudioEntriesKeepTheirOwnFiles() throws Exception {
		LoginNew("13300000083");
		// The editor takes the trade number and product name from its intent, and the same string
		// then keys the local query.
		CActivityProductTrace activity=Robolectric.buildActivity(CActivityProductTrace.class,new Intent().putExtra("OutTradeNO","2026-1").putExtra("ProductName","Eggs")).setup().get();
		PickStoredAudio(activity,()->activity.onBtnAudio(null));
		WaitFor(()->CDBHelper.ProductTrace_query("2026-1")!=null && CDBHelper.ProductTrace_query("2026-1").length==2);
		// The two entries must point at the two stored files, 11 and 12.
		assertEquals(FileIDs(11,12),FileIDs(Arrays.stream(CDBHelper.ProductTrace_query("2026-1")).mapToInt(item->item.iCoverFileID).toArray()));
	}

	/** From a sold line the seller opens its trace, adds a text entry and deletes it. */
	@Test
	public void LineTracesAreAddedAndDeleted() throws Exception {
		int iSellerID=LoginNew("13300000081");
		CClient clsSeller=new CClient();
		clsSeller.m_iUserID=iSellerID;
		CClient clsBuyer=new CClient();
		int iPayID=PaidPay(clsSeller,clsBuyer.Register("13300000082","pw"),NewProduct(clsSeller,"Eggs",2.5f,10,1),2);

		CActivityRecvPayList activityList=Robolectric.buildActivity(CActivityRecvPayList.class).setup().get();
		ListView lvLine=(ListView)activityList.findViewById(R.id.lvRecvPayListList);
		// Waiting for both name and date means the row is fully bound before its trace button is
		// clicked.
		WaitFor(()->lvLine.getAdapter().getCount()>0 && "Eggs".contentEquals(((TextView)Cell(lvLine,0).findViewById(R.id.tvItemRecvOrderListName)).getText())
				&& ((TextView)Cell(lvLine,0).findViewById(R.id.tvItemRecvOrderListDate)).getText().length()>0);
		Cell(lvLine,0).findViewById(R.id.btnItemRecvOrderListProductTrace).performClick();
		Intent intent=shadowOf(activityList).getNextStartedActivity();
		// A line's trade number is its payment's trade number with -1 appended, and the button
		// must pass exactly that.
		String sOutTradeNO=m_clsServer.m_clsShop.m_tabPay.Get(iPayID).get("sOutTradeNo")+"-1";
		assertEquals(sOutTradeNO,intent.getStringExtra("OutTradeNO"));

		CActivityProductTrace activity=Robolectric.buildActivity(CActivityProductTrace.class,intent).setup().get();
		ListView lv=(ListView)activity.findViewById(R.id.lvProductTrace);
		((EditText)activity.findViewById(R.id.etProductTrace)).setText("shipped by truck");
		activity.onBtnText(null);
		WaitFor(()->lv.getAdapter().getCount()>0 && "shipped by truck".contentEquals(((TextView)Cell(lv,0).findViewById(R.id.tvItemProductTraceText)).getText()));
		// The server stores the entry under the same trade number the intent carried.
		assertEquals(sOutTradeNO,m_clsServer.m_clsShop.m_tabProductTrace.Get(1).get("sOutTradeNO"));

		Cell(lv,0).findViewById(R.id.rlItemProductTraceDel).performClick();
		PopupOK(null);
		// The delete goes through after the confirm, leaving the server's trace table empty.
		WaitFor(()->m_clsServer.m_clsShop.m_tabProductTrace.m_map.isEmpty());
	}
}
