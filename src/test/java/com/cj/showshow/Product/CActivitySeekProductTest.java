/*
 * Covers the launcher's product grid, which is reached both as a guest and after a login. Sellers'
 * products are created through the server by separate clients. The app screen then lists, searches
 * and orders them, and the test checks the result in the server's tables. Several tests follow the
 * same login round trip. A guest action starts the login screen for a result, the test logs the
 * app in, and then it hands the screen back the result with the Para value the request carried, so
 * the screen can replay the action. CNETHelper's login fields are static and survive from one
 * built activity to the next.
 */
package com.cj.showshow.Product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.cj.showshow.CActivityLiveCameraSel;
import com.cj.showshow.CActivityLogin;
import com.cj.showshow.R;
import com.cj.showshow.My.CActivityMy;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CActivitySeekProductTest extends CShopTestBase {
	/**
	 * Builds a fresh cell each time, so the name read is what the adapter currently holds for that
	 * position.
	 */
	private static String Name(GridView gv,int iPosition) {
		return ((TextView)Cell(gv,iPosition).findViewById(R.id.tvItemSeekProductName)).getText().toString();
	}

	/** The launcher lists the sellers' products; a guest's cart click asks for a login, then the order is stored. */
	@Test
	public void StartListsProductsAndCartOrdersAfterLogin() throws Exception {
		CClient clsSeller=new CClient();
		int iSellerID=clsSeller.Register("13300000001","pw");
		int iProductID=NewProduct(clsSeller,"Eggs",2.5f,10,3);
		NewProduct(clsSeller,"Duck",9f,5,1);

		CActivitySeekProduct activity=Robolectric.buildActivity(CActivitySeekProduct.class).setup().get();
		GridView gv=(GridView)activity.findViewById(R.id.gvSeekProductList);
		// The grid draws one cell more than there are products. Two products give 3 cells here,
		// and one search match gives 2 below.
		WaitFor(()->gv.getAdapter().getCount()==3 && "Eggs".equals(Name(gv,0)) && "Duck".equals(Name(gv,1)));

		((EditText)activity.findViewById(R.id.etSeekProductSearch)).setText("Eg");
		activity.onBtnSearch(null);
		WaitFor(()->gv.getAdapter().getCount()==2 && "Eggs".equals(Name(gv,0)));

		// The guest's cart click does not order anything. It only starts the login screen for a
		// result.
		Cell(gv,0).findViewById(R.id.rlItemSeekProductShopBox).performClick();
		Intent intentLogin=shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(CActivityLogin.class.getName(),intentLogin.getComponent().getClassName());
		int iBuyerID=LoginNew("13300000002");
		// After this result the screen fetches the seller's company into the local database. The
		// second click orders only once that company is present, so the test waits for it first.
		shadowOf(activity).receiveResult(intentLogin,0,new Intent().putExtra("Para",3));
		WaitFor(()->CDBHelper.Company_queryOne(m_iCompanyID)!=null);
		Cell(gv,0).findViewById(R.id.rlItemSeekProductShopBox).performClick();
		WaitFor(()->m_clsServer.m_clsShop.m_tabOrder.m_map.size()==1);

		Map<String,Object> mapOrder=m_clsServer.m_clsShop.m_tabOrder.Get(1);
		assertEquals(iBuyerID,mapOrder.get("iConsumerID"));
		assertEquals(iSellerID,mapOrder.get("iSellerID"));
		assertEquals(iProductID,mapOrder.get("iProductID"));
		// 3 is Eggs' least buy count, which is the amount a single cart click orders.
		assertEquals(3,mapOrder.get("iBuyTotal"));
		WaitFor(()->"提示：放入购物车成功!".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A company's account finds "my cameras" in the launcher's menu; it opens the cameras of the company the server lists for it. */
	@Test
	public void CompanyUserOpensMyCameras() throws Exception {
		CClient clsSeller=new CClient();
		// The account is made with the raw register command, whose last argument is 1, and its
		// reply's ret becomes the client's user ID.
		clsSeller.Send("NetRegisterCmd","13300000001","pw","13300000001",1);
		clsSeller.m_iUserID=(Integer)clsSeller.Next(CMsgItem.COMM_CMDID_REGISTER).get("ret");
		NewProduct(clsSeller,"Eggs",2.5f,10,1);
		// The helper client is closed before the app logs in to the same account.
		clsSeller.Close();
		CActivitySeekProduct activity=Robolectric.buildActivity(CActivitySeekProduct.class).setup().get();
		WaitFor(()->CNETHelper.m_bConnect);
		Login("13300000001","pw");

		activity.OnBtnMenuClick(activity.findViewById(R.id.etSeekProductSearch));
		// Picks index 4 of the launcher's menu. The intent must carry the company NewProduct
		// created for this account.
		PopupMenuPick(4);
		WaitFor(()->shadowOf(activity).peekNextStartedActivity()!=null);
		Intent intent=shadowOf(activity).getNextStartedActivity();
		assertEquals(CActivityLiveCameraSel.class.getName(),intent.getComponent().getClassName());
		assertEquals(m_iCompanyID,intent.getIntExtra("CompanyID",0));
	}

	/** The login result alone replays the action that asked for it ("my" page) and has the messages kept offline counted. */
	@Test
	public void LoginResultReplaysTheActionAndCountsOfflineMessages() throws Exception {
		int iA=NewUser("13300000001");
		CClient clsB=new CClient();
		// B's message is sent while A has no session, so the server stores it in A's offline list.
		// The wait makes sure it is stored before A logs in.
		clsB.Send("NetSendMsgCmd",clsB.Register("13300000002","pw"),1,"2026-01-01 10:00:00",CMsgItem.MSG_TYPE_TEXT,"hi",iA);
		WaitFor(()->m_clsServer.m_clsAccounts.m_mapUser.get(iA).mapOffLineMsg.size()==1);
		CActivitySeekProduct activity=Robolectric.buildActivity(CActivitySeekProduct.class).setup().get();
		WaitFor(()->CNETHelper.m_bConnect);
		activity.onBtnMy(null);
		Intent intentLogin=shadowOf(activity).getNextStartedActivityForResult().intent;
		Login("13300000001","pw");
		// Returning the same Para that the login request carried is what makes the launcher repeat
		// the My action.
		shadowOf(activity).receiveResult(intentLogin,0,new Intent().putExtra("Para",intentLogin.getIntExtra("Para",-1)));
		assertEquals(CActivityMy.class.getName(),shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		WaitFor(()->ShadowToast.showedToast("1条新消息"));
	}

	/** "Exit" on the "my" page logs the user out when the launcher comes back to the front. */
	@Test
	public void ExitFromMyPageLogsOut() throws Exception {
		ActivityController<CActivitySeekProduct> controller=Robolectric.buildActivity(CActivitySeekProduct.class).setup();
		WaitFor(()->CNETHelper.m_bConnect);
		int iA=LoginNew("13300000001");
		controller.get().onBtnMy(null);
		// The launcher, being logged in, starts the My page directly rather than for a result, and
		// that page is built from the same intent.
		CActivityMy activityMy=Robolectric.buildActivity(CActivityMy.class,shadowOf(controller.get()).getNextStartedActivity()).setup().get();
		activityMy.onBtnExit(null);
		PopupOK(null);
		// Logout happens when the launcher returns to the front, so it is paused, stopped and
		// started again. Afterwards the server holds no session for the user and the launcher is
		// finishing.
		controller.pause().stop().start();
		WaitFor(()->m_clsServer.Sessions(iA).isEmpty());
		assertTrue(controller.get().isFinishing());
	}

	/** Accounts are numbered from 1: after logging in from the launcher's My button, the first and fourth users see the admin button, the second does not. */
	@Test
	public void OperatorsSeeTheAdminButton() throws Exception {
		// Users are created on a fresh server, so they get IDs 1 to 4 in this order; the Login
		// assertion below checks it.
		for (int i=1;i<=4;i++) NewUser("1330000000"+i);
		for (int i:new int[]{1,2,4}) {
			// Clears the static login state so that each new launcher starts as a guest and asks
			// for a login again.
			CNETHelper.m_bLogin=false;
			CNETHelper.m_iID=-1;
			CActivitySeekProduct activity=Robolectric.buildActivity(CActivitySeekProduct.class).setup().get();
			WaitFor(()->CNETHelper.m_bConnect);
			activity.onBtnMy(null);
			Intent intentLogin=shadowOf(activity).getNextStartedActivityForResult().intent;
			assertEquals(i,Login("1330000000"+i,"pw"));
			shadowOf(activity).receiveResult(intentLogin,0,new Intent().putExtra("Para",intentLogin.getIntExtra("Para",-1)));
			// The button must be visible for users 1 and 4 and hidden for user 2.
			assertEquals(i!=2,activity.findViewById(R.id.rlSeekProductNavBarPointsToMoney).getVisibility()==View.VISIBLE);
		}
	}
}
