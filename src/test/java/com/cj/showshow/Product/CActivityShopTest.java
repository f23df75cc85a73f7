/*
 * Checks the single-company shop screen. Products of two companies are stored, and the screen,
 * opened with the second company's ID, must list only that company's products, search them, and
 * turn a cart click into an order.
 */
package com.cj.showshow.Product;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.cj.showshow.R;
import com.cj.showshowcommon.CDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CActivityShopTest extends CShopTestBase {
	/**
	 * Reads the name from a freshly built cell at that position.
	 */
	private static String Name(GridView gv,int iPosition) {
		return ((TextView)Cell(gv,iPosition).findViewById(R.id.tvItemSeekProductName)).getText().toString();
	}

	/** A shop shows only its company's products, searches them, and puts one in the cart. */
	@Test
	public void ShopListsItsProductsAndOrders() throws Exception {
		int iBuyerID=LoginNew("13300000091");
		CClient clsOther=new CClient();
		clsOther.Register("13300000092","pw");
		// This first product creates a company of its own. Its Goose must not appear in the second
		// company's shop.
		NewProduct(clsOther,"Goose",9f,5,1);
		// Resetting the shared company ID makes the next NewProduct create a new company for this
		// seller.
		m_iCompanyID=0;
		CClient clsSeller=new CClient();
		clsSeller.Register("13300000093","pw");
		NewProduct(clsSeller,"Eggs",2.5f,10,1);
		int iDuckID=NewProduct(clsSeller,"Duck",9f,5,2);

		CActivityShop activity=Robolectric.buildActivity(CActivityShop.class,new Intent().putExtra("CompanyID",m_iCompanyID)).setup().get();
		GridView gv=(GridView)activity.findViewById(R.id.gvShopList);
		// Unlike the launcher's grid, the count here equals the number of products. The company
		// must also have reached the local database before the test continues.
		WaitFor(()->gv.getAdapter().getCount()==2 && "Eggs".equals(Name(gv,0)) && "Duck".equals(Name(gv,1)) && CDBHelper.Company_queryOne(m_iCompanyID)!=null);

		((EditText)activity.findViewById(R.id.etSeekProductSearch)).setText("Du");
		activity.onBtnSearch(null);
		WaitFor(()->gv.getAdapter().getCount()==1 && "Duck".equals(Name(gv,0)));
		// The buyer is already logged in, so a single click orders Duck's least buy count of 2.
		Cell(gv,0).findViewById(R.id.rlItemSeekProductShopBox).performClick();
		WaitFor(()->m_clsServer.m_clsShop.m_tabOrder.m_map.size()==1);
		Map<String,Object> mapOrder=m_clsServer.m_clsShop.m_tabOrder.Get(1);
		assertEquals(iBuyerID,mapOrder.get("iConsumerID"));
		assertEquals(iDuckID,mapOrder.get("iProductID"));
		assertEquals(2,mapOrder.get("iBuyTotal"));
	}
}
