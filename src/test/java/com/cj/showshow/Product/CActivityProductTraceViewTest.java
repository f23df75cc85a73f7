/*
 * Checks that the trace viewer lists only the entries for the trade number in its intent, as
 * fetched from the test server.
 */
package com.cj.showshow.Product;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cj.showshow.R;
import com.cj.showshowcommon.CMsgItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CActivityProductTraceViewTest extends CShopTestBase {
	/** The trace the seller wrote for a trade is listed from the server. */
	@Test
	public void ListsTheTradesTraceFromTheServer() throws Exception {
		LoginNew("13300000090");
		CClient clsSeller=new CClient();
		clsSeller.Register("13300000091","pw");
		// Two traces under two trade numbers are sent before either reply is read, and both
		// replies are read so that both exist before the view opens.
		clsSeller.Send("NetProductTraceCmd","202601021000000001-1",1,"packed",0);
		clsSeller.Send("NetProductTraceCmd","202601021000000002-1",1,"other trade",0);
		clsSeller.Next(CMsgItem.COMM_CMDID_PRODUCT_TRACE);
		clsSeller.Next(CMsgItem.COMM_CMDID_PRODUCT_TRACE);
		// The extra key here is OutTradeNo, not OutTradeNO as the editor uses.
		CActivityProductTraceView activity=Robolectric.buildActivity(CActivityProductTraceView.class,new Intent().putExtra("OutTradeNo","202601021000000001-1")).setup().get();
		ListView lv=(ListView)activity.findViewById(R.id.lvProductTraceView);

		// A single row reading packed shows the other trade's entry is left out.
		WaitFor(()->lv.getAdapter().getCount()==1 && "packed".contentEquals(((TextView)Cell(lv,0).findViewById(R.id.tvItemProductTraceViewText)).getText()));
	}
}
