/*
 * Drives the receiving-address screen under Robolectric against the base class's in-process
 * server, and checks each change both in the list and in the shop's address table. The test's
 * steps must run in this order. The first save adds row 1. The modify click loads that row back
 * into the editor, so the next save updates it. A later save adds row 2, which is the row the
 * delete step keeps.
 */
package com.cj.showshow.Product;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cj.showshow.R;
import com.cj.showshow.server.CShop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CActivityRecvAddrTest extends CShopTestBase {
	/**
	 * Only fills the editor. Nothing reaches the server until onBtnRecvAddrSave runs.
	 */
	private static void Type(CActivityRecvAddr activity,String sAddr,String sName,String sRelation) {
		((EditText)activity.findViewById(R.id.etRecvAddrEditAddr)).setText(sAddr);
		((EditText)activity.findViewById(R.id.etRecvAddrEditName)).setText(sName);
		((EditText)activity.findViewById(R.id.etRecvAddrEditRelation)).setText(sRelation);
	}

	private static String Addr(ListView lv,int iPosition) {
		return ((TextView)Cell(lv,iPosition).findViewById(R.id.tvItemRecvAddrAddr)).getText().toString();
	}

	/** Addresses are added, edited and the checked one deleted, on the server and in the list. */
	@Test
	public void AddressesAreAddedEditedAndDeleted() throws Exception {
		int iUserID=LoginNew("13300000041");
		CActivityRecvAddr activity=Robolectric.buildActivity(CActivityRecvAddr.class).setup().get();
		ListView lv=(ListView)activity.findViewById(R.id.lvRecvAddrList);
		CShop clsShop=m_clsServer.m_clsShop;

		Type(activity,"Road 1","Ann","111");
		activity.onBtnRecvAddrSave(null);
		// The list is refilled after the server answers, not when the save handler returns, so the
		// test waits for both the count and the text.
		WaitFor(()->lv.getAdapter().getCount()==1 && "Road 1".equals(Addr(lv,0)));
		assertEquals(iUserID,clsShop.m_tabRecvAddr.Get(1).get("iUserID"));

		// The name check proves the row was loaded into the editor. That is what makes the next
		// save replace row 1's address instead of adding a second row.
		Cell(lv,0).findViewById(R.id.btnItemRecvAddrModify).performClick();
		assertEquals("Ann",((EditText)activity.findViewById(R.id.etRecvAddrEditName)).getText().toString());
		Type(activity,"Road 2","Ann","111");
		activity.onBtnRecvAddrSave(null);
		WaitFor(()->lv.getAdapter().getCount()==1 && "Road 2".equals(Addr(lv,0)));
		assertEquals("Road 2",clsShop.m_tabRecvAddr.Get(1).get("sAddr"));

		Type(activity,"Road 3","Bo","222");
		activity.onBtnRecvAddrSave(null);
		// The count reaching 2 shows that the previous save left the editor in add mode.
		WaitFor(()->lv.getAdapter().getCount()==2);
		// The test does not rely on the list's order, so it finds the Road 2 row before ticking
		// its box.
		int iRoad2="Road 2".equals(Addr(lv,0)) ? 0 : 1;
		((CheckBox)Cell(lv,iRoad2).findViewById(R.id.ckbItemRecvAddrSel)).setChecked(true);
		activity.onBtnRecvAddrDel(null);
		// Confirms the delete dialog. The wait needs both the list and the server table at one
		// entry, and that entry must be row 2.
		PopupOK(null);
		WaitFor(()->lv.getAdapter().getCount()==1 && clsShop.m_tabRecvAddr.m_map.size()==1);
		assertEquals("Road 3",Addr(lv,0));
		assertEquals("Road 3",clsShop.m_tabRecvAddr.Get(2).get("sAddr"));
	}
}
