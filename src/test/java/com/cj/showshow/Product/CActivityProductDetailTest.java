/*
 * Covers the product detail editor and the buyer's product view. The editor tests add text,
 * picture and stored-audio entries and check both the screen and the server's or local tables. The
 * view tests page through detail pages, buy, ask the seller and enter a live room. A side client
 * makes each product and FetchProduct is called before the activity starts; most checks wait,
 * since replies arrive asynchronously and the UI updates on the main looper.
 */
package com.cj.showshow.Product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cj.showshow.CActivityLogin;
import com.cj.showshow.Chat.CActivityFriendChat;
import com.cj.showshow.Chat.CActivityLiveRoom;
import com.cj.showshow.R;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CActivityProductDetailTest extends CShopTestBase {
	/** The seller adds a text and a picture entry (uploaded to the file store) to a product's detail pages, and deletes one. */
	@Test
	public void DetailEntriesAreAddedAndDeleted() throws Exception {
		int iSellerID=LoginNew("13300000061");
		CClient clsSeller=new CClient();
		// Using the logged-in ID makes the product belong to the app's own user.
		clsSeller.m_iUserID=iSellerID;
		int iProductID=NewProduct(clsSeller,"Eggs",2.5f,10,1);
		FetchProduct(iProductID);

		CActivityProductDetail activity=Robolectric.buildActivity(CActivityProductDetail.class,new Intent().putExtra("ProductID",iProductID)).setup().get();
		ListView lv=(ListView)activity.findViewById(R.id.lvProductDetail);
		((EditText)activity.findViewById(R.id.etProductDetail)).setText("laid today");
		activity.onBtnText(null);
		// The list and the server fill asynchronously; server row 1 is the text entry, stored with
		// iType 1.
		WaitFor(()->lv.getAdapter().getCount()>0 && "laid today".contentEquals(((TextView)Cell(lv,0).findViewById(R.id.tvItemProductDetailText)).getText()));
		Map<String,Object> mapDetail=m_clsServer.m_clsShop.m_tabProductDetail.Get(1);
		assertEquals(iProductID,mapDetail.get("iProductID"));
		assertEquals(1,mapDetail.get("iType"));

		// Four plain bytes are enough here: the size check below shows the file is uploaded as it
		// is, not decoded as an image.
		File file=new File(m_app.getFilesDir(),"egg.jpg");
		Files.write(file.toPath(),new byte[]{1,2,3,4});
		activity.onBtnPicture(null);
		// The picker is started for a result, and its reply is faked with the file's path under
		// FileNameArray.
		Intent intentPic=shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(intentPic,0,new Intent().putExtra("FileNameArray",new String[]{file.getPath()}));
		WaitFor(()->lv.getAdapter().getCount()==2 && m_clsServer.m_clsShop.m_tabProductDetail.m_map.size()==2);
		Map<String,Object> mapPic=m_clsServer.m_clsShop.m_tabProductDetail.Get(2);
		assertEquals(2,mapPic.get("iType"));
		// The picture entry's iCoverFileID keys the uploaded file, whose size must be the four
		// bytes written.
		assertEquals(4,m_clsServer.m_clsAccounts.m_mapFile.get(mapPic.get("iCoverFileID")).bos.size());

		// The list order of the two entries is not assumed, so the text row is found by its text
		// before it is deleted.
		int iText="laid today".contentEquals(((TextView)Cell(lv,0).findViewById(R.id.tvItemProductDetailText)).getText()) ? 0 : 1;
		Cell(lv,iText).findViewById(R.id.rlItemProductDetailDel).performClick();
		PopupOK(null);
		// Deleting the text entry removes server row 1 and leaves the picture row.
		WaitFor(()->m_clsServer.m_clsShop.m_tabProductDetail.Get(1)==null);
	}

	/** Two audio files already in the file store become two detail entries, each stored with its own file. */
	@Test
	public void StoredAudioEntriesKeepTheirOwnFiles() throws Exception {
		int iSellerID=LoginNew("13300000060");
		CClient clsSeller=new CClient();
		clsSeller.m_iUserID=iSellerID;
		int iProductID=NewProduct(clsSeller,"Eggs",2.5f,10,1);
		FetchProduct(iProductID);

		CActivityProductDetail activity=Robolectric.buildActivity(CActivityProductDetail.class,new Intent().putExtra("ProductID",iProductID)).setup().get();
		PickStoredAudio(activity,()->activity.onBtnAudio(null));
		WaitFor(()->CDBHelper.ProductDetail_query(iProductID)!=null && CDBHelper.ProductDetail_query(iProductID).length==2);
		// The two entries must point at the two stored files, 11 and 12, rather than both at one.
		assertEquals(FileIDs(11,12),FileIDs(Arrays.stream(CDBHelper.ProductDetail_query(iProductID)).mapToInt(item->item.iCoverFileID).toArray()));
	}

	/** A buyer pages through a product's detail pages one at a time and buys it; the cart opens. */
	@Test
	public void ProductPagesShowAndBuyingOpensTheCart() throws Exception {
		int iBuyerID=LoginNew("13300000062");
		CClient clsSeller=new CClient();
		int iSellerID=clsSeller.Register("13300000063","pw");
		int iProductID=NewProduct(clsSeller,"Eggs",2.5f,10,1);
		for (int i=0;i<2;i++) {
			// Two type-2 detail entries are added with cover file IDs 7 and 8, and each reply is
			// read before the next entry is sent.
			clsSeller.Send("NetProductDetailCmd",iProductID,2,"",7+i);
			clsSeller.Next(CMsgItem.COMM_CMDID_PRODUCT_DETAIL);
		}
		FetchProduct(iProductID);

		CActivityProductDetailView activity=Robolectric.buildActivity(CActivityProductDetailView.class,new Intent().putExtra("ProductID",iProductID)).setup().get();
		TextView tvPage=(TextView)activity.findViewById(R.id.tvProductDetailViewProductPage);
		// Two detail entries show as three pages, so the label starts at 1/3; the wait also covers
		// the company arriving locally.
		WaitFor(()->"1/3".contentEquals(tvPage.getText()) && CDBHelper.Company_queryOne(m_iCompanyID)!=null);
		activity.onBtnPage(null);
		// Turning the page loads the first detail entry locally; the sleep and idle then let the
		// posted label update run on the main looper before 2/3 is read.
		WaitFor(()->CDBHelper.ProductDetail_queryOne(1)!=null);
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("2/3",tvPage.getText().toString());

		((EditText)activity.findViewById(R.id.etProductDetailViewProductDespBuyTotal)).setText("2");
		activity.onBtnBuy(null);
		// Buying both opens the shop box and places a server order; both are waited for, since
		// either can come first.
		WaitFor(()->shadowOf(activity).peekNextStartedActivity()!=null && !m_clsServer.m_clsShop.m_tabOrder.m_map.isEmpty());
		assertEquals(CActivityShopBox.class.getName(),shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		Map<String,Object> mapOrder=m_clsServer.m_clsShop.m_tabOrder.Get(1);
		assertEquals(iBuyerID,mapOrder.get("iConsumerID"));
		assertEquals(iSellerID,mapOrder.get("iSellerID"));
		// The order ties the logged-in buyer to the seller and carries the typed total of 2.
		assertEquals(2,mapOrder.get("iBuyTotal"));
	}

	/** A buy that waits for the company orders once; a later company reply places no second order. */
	@Test
	public void BuyingBeforeTheCompanyArrivesOrdersOnce() throws Exception {
		LoginNew("13300000068");
		CClient clsSeller=new CClient();
		clsSeller.Register("13300000069","pw");
		int iProductID=NewProduct(clsSeller,"Eggs",2.5f,10,1);
		FetchProduct(iProductID);

		CActivityProductDetailView activity=Robolectric.buildActivity(CActivityProductDetailView.class,new Intent().putExtra("ProductID",iProductID)).setup().get();
		WaitFor(()->CDBHelper.Company_queryOne(m_iCompanyID)!=null);
		// The local company is dropped before buying, so the buy has to wait for the company.
		CDBHelper.Company_del(m_iCompanyID);
		activity.onBtnBuy(null);
		// The buy still ends in exactly one order.
		WaitFor(()->m_clsServer.m_clsShop.m_tabOrder.m_map.size()==1);
		// A second company reply is forced by dropping the local copy and fetching it again.
		CDBHelper.Company_del(m_iCompanyID);
		CNETHelper.Company_GetCmd(m_iCompanyID,0,-1);
		WaitFor(()->CDBHelper.Company_queryOne(m_iCompanyID)!=null);
		// The idle and the sleep give any reaction to that reply time to run, so a second order
		// would show in the count.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Thread.sleep(300);
		assertEquals(1,m_clsServer.m_clsShop.m_tabOrder.m_map.size());
	}

	/** Asking about a product opens a chat with the owner of the product's company. */
	@Test
	public void AskingTheSellerOpensAChatWithTheOwner() throws Exception {
		LoginNew("13300000064");
		CClient clsSeller=new CClient();
		int iSellerID=clsSeller.Register("13300000065","pw");
		int iProductID=NewProduct(clsSeller,"Eggs",2.5f,10,1);
		FetchProduct(iProductID);

		CActivityProductDetailView activity=Robolectric.buildActivity(CActivityProductDetailView.class,new Intent().putExtra("ProductID",iProductID)).setup().get();
		activity.onBtnInquire(null);
		WaitFor(()->shadowOf(activity).peekNextStartedActivity()!=null);
		Intent intent=shadowOf(activity).getNextStartedActivity();
		assertEquals(CActivityFriendChat.class.getName(),intent.getComponent().getClassName());
		// The chat opens with the seller's user ID as friend_id, since the seller owns the
		// product's company.
		assertEquals(iSellerID,intent.getIntExtra("friend_id",0));
	}

	/** A live seller's product shows the live badge; a guest's live button asks for a login, then enters the seller's room. */
	@Test
	public void LiveSellerIsShownAndEnteredAfterLogin() throws Exception {
		// There is no LoginNew here, so the view starts as a guest.
		CClient clsSeller=new CClient();
		int iSellerID=clsSeller.Register("13300000066","pw");
		int iProductID=NewProduct(clsSeller,"Eggs",2.5f,10,1);
		// The seller opens a live room under its own ID.
		clsSeller.Send("NetLiveRoomOwnerStartCmd",iSellerID,iSellerID);
		clsSeller.Next(CMsgItem.COMM_CMDID_LIVEROOM_OWNER_START);
		FetchProduct(iProductID);

		CActivityProductDetailView activity=Robolectric.buildActivity(CActivityProductDetailView.class,new Intent().putExtra("ProductID",iProductID)).setup().get();
		ImageView ivLive=(ImageView)activity.findViewById(R.id.ivProductDetailViewProductPictureLive);
		// The badge counts as live only when its bitmap was made from the livegreen drawable.
		WaitFor(()->ivLive.getDrawable() instanceof BitmapDrawable && shadowOf(((BitmapDrawable)ivLive.getDrawable()).getBitmap()).getCreatedFromResId()==R.drawable.livegreen);
		activity.onBtnLive(null);
		// As a guest, the live button starts the login screen for a result.
		Intent intentLogin=shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(CActivityLogin.class.getName(),intentLogin.getComponent().getClassName());
		LoginNew("13300000067");
		// The result echoes the Para extra that the login intent carried, and the view then opens
		// the room whose ID is the seller's.
		shadowOf(activity).receiveResult(intentLogin,0,new Intent().putExtra("Para",intentLogin.getIntExtra("Para",-1)));
		WaitFor(()->shadowOf(activity).peekNextStartedActivity()!=null);
		Intent intent=shadowOf(activity).getNextStartedActivity();
		assertEquals(CActivityLiveRoom.class.getName(),intent.getComponent().getClassName());
		assertEquals(iSellerID,intent.getIntExtra("LiveRoomID",0));
	}
}
