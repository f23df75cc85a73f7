/*
 * Tests the seller's product manager and the product editor. The first test walks from the company
 * list to the product list to the editor, then back through deletes. The second sets a product's
 * cover first from the gallery and then from a camera shot. The third creates a company and a
 * product and opens the product's details. Results are read from the test server's tables, and
 * pictures are checked by decoding the uploaded bytes.
 */
package com.cj.showshow.Product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cj.showshow.R;
import com.cj.showshowcommon.CMsgItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CActivityProductMngTest extends CShopTestBase {
	/** The seller's company lists its products; one is edited (its type kept) and deleted, then the company. */
	@Test
	public void ProductsOfACompanyAreEditedAndDeleted() throws Exception {
		int iSellerID=LoginNew("13300000051");
		CClient clsSeller=new CClient();
		clsSeller.m_iUserID=iSellerID;
		NewProduct(clsSeller,"Eggs",2.5f,10,1);
		// Updates product 1 so it has type 3 and a begin-sale time; the edit below must leave both
		// as they are.
		clsSeller.Send("NetProductUpdateCmd",1,"Eggs",4,2.5f,3f,"box",3,m_iCompanyID,10,"fresh",0,"2026-01-01 08",0,1,2,"",0,"2026-01-01 08:00:00");
		clsSeller.Next(CMsgItem.COMM_CMDID_PRODUCT_UPDATE);

		CActivityProductMng activity=Robolectric.buildActivity(CActivityProductMng.class).setup().get();
		ListView lvCompany=(ListView)activity.findViewById(R.id.lvProductMngCompanyList);
		ListView lvProduct=(ListView)activity.findViewById(R.id.lvProductMngProductList);
		// Farm is the company name the row shows, and the wait also lets the row bind before its
		// checkbox is clicked.
		WaitFor(()->lvCompany.getAdapter().getCount()>0 && "Farm".contentEquals(((TextView)Cell(lvCompany,0).findViewById(R.id.tvItemRecruitCompanyName)).getText()));
		Cell(lvCompany,0).findViewById(R.id.ckbItemRecruitCompanySel).performClick();
		// Checking the company loads its products; the row label is the product name with a
		// prefix.
		WaitFor(()->lvProduct.getAdapter().getCount()>0 && "1.* Eggs".contentEquals(((TextView)Cell(lvProduct,0).findViewById(R.id.tvItemProductMngProductName)).getText()));

		Cell(lvProduct,0).findViewById(R.id.ckbItemProductMngProductSel).performClick();
		// The editor opens for the checked product and receives its ID, 1.
		activity.onBtnProductEdit(null);
		Intent intent=shadowOf(activity).getNextStartedActivity();
		assertEquals(1,intent.getIntExtra("ProductID",0));
		CActivityProduct activityProduct=Robolectric.buildActivity(CActivityProduct.class,intent).setup().get();
		((EditText)activityProduct.findViewById(R.id.etProductPrice)).setText("3.5");
		activityProduct.onBtnSave(null);
		Map<String,Object> mapProduct=m_clsServer.m_clsShop.m_tabProduct.Get(1);
		// Only the price is changed; type and begin-sale time must come back unchanged, so the
		// save keeps fields it did not touch.
		WaitFor(()->(Float)mapProduct.get("fPrice")==3.5f);
		assertEquals(3,mapProduct.get("iProductType"));
		assertEquals("2026-01-01 08",mapProduct.get("sBeginSaleTime"));

		// The product is still checked in the manager, so the delete takes it after the confirm
		// popup.
		activity.onBtnProductDel(null);
		PopupOK(null);
		WaitFor(()->m_clsServer.m_clsShop.m_tabProduct.Get(1)==null);

		// The company is deleted last, which empties the company table.
		activity.onBtnCompanyDel(null);
		PopupOK(null);
		WaitFor(()->m_clsServer.m_clsShop.m_tabCompany.m_map.isEmpty());
	}

	/** The cover button takes a picture from the gallery; it goes up to the file store and becomes the product's cover. */
	@Test
	public void CoverPictureIsUploadedAndSet() throws Exception {
		CClient clsSeller=new CClient();
		clsSeller.m_iUserID=LoginNew("13300000051");
		int iProductID=NewProduct(clsSeller,"Eggs",2.5f,10,1);
		FetchProduct(iProductID);
		CActivityProduct activity=Robolectric.buildActivity(CActivityProduct.class,new Intent().putExtra("CompanyID",m_iCompanyID).putExtra("ProductID",iProductID)).setup().get();
		activity.onBtnUpdateCover(null);
		// The gallery result carries the picture's URI as its data.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,Activity.RESULT_OK,new Intent().setData(GalleryPicture()));
		Map<String,Object> mapProduct=m_clsServer.m_clsShop.m_tabProduct.Get(iProductID);
		WaitFor(()->(Integer)mapProduct.get("iCoverFileID")>0);
		byte[] byCover=m_clsServer.m_clsAccounts.m_mapFile.get(mapProduct.get("iCoverFileID")).bos.toByteArray();
		Bitmap bmp=BitmapFactory.decodeByteArray(byCover,0,byCover.length);
		// The uploaded cover decodes to 40 by 30.
		assertTrue(bmp.getWidth()==40 && bmp.getHeight()==30);

		// A camera shot, which comes back with no intent, becomes the next cover.
		int iGalleryCoverID=(Integer)mapProduct.get("iCoverFileID");
		// Marks external storage as mounted before the camera step starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity.camera(null);
		// The shot is written as temp_photo.jpg under external storage; mkdirs makes that
		// directory exist in the test environment.
		File fileShot=new File(Environment.getExternalStorageDirectory(),"temp_photo.jpg");
		fileShot.getParentFile().mkdirs();
		try (FileOutputStream fos=new FileOutputStream(fileShot)) {
			Bitmap.createBitmap(64,48,Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG,90,fos);
		}
		// The camera reply carries no intent; the cover then changes away from the gallery one and
		// decodes 64 pixels wide.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,Activity.RESULT_OK,null);
		WaitFor(()->(Integer)mapProduct.get("iCoverFileID")!=iGalleryCoverID);
		byte[] byShot=m_clsServer.m_clsAccounts.m_mapFile.get(mapProduct.get("iCoverFileID")).bos.toByteArray();
		assertEquals(64,BitmapFactory.decodeByteArray(byShot,0,byShot.length).getWidth());
	}

	/** A new product, once saved with its cover, opens its details under the ID the server gave it. */
	@Test
	public void NewProductSavedThenDetailOpens() throws Exception {
		CClient clsSeller=new CClient();
		// Creates a company owned by the logged-in user; the reply's ret is its ID.
		clsSeller.Send("NetCompanyCmd",LoginNew("13300000052"),"Farm","","Road 1","555","",0,0.0,0.0);
		int iCompanyID=(Integer)clsSeller.Next(CMsgItem.COMM_CMDID_COMPANY).get("ret");
		// No ProductID is passed, so the editor starts a new product.
		CActivityProduct activity=Robolectric.buildActivity(CActivityProduct.class,new Intent().putExtra("CompanyID",iCompanyID)).setup().get();
		activity.onBtnUpdateCover(null);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,Activity.RESULT_OK,new Intent().setData(GalleryPicture()));
		// A dialog that has shown and then closed marks the cover upload as finished before the
		// form is filled.
		WaitFor(()->ShadowDialog.getLatestDialog()!=null && !ShadowDialog.getLatestDialog().isShowing());
		// Field IDs and values are paired by index.
		int[] iFields={R.id.etProductName,R.id.etProductPrice,R.id.etProductOldPrice,R.id.etProductUnit,R.id.etProductTotal,R.id.etProductPostFee,R.id.etProductBuyLimit,R.id.etProductMinBuyTotal};
		String[] sValues={"Milk","3","4","bottle","20","0","5","1"};
		for (int i=0;i<iFields.length;i++) ((EditText)activity.findViewById(iFields[i])).setText(sValues[i]);
		activity.onBtnSave(null);
		WaitFor(()->ShadowToast.showedToast("OK: 新建商品成功"));

		activity.onBtnDetail(null);
		Intent intent=shadowOf(activity).getNextStartedActivity();
		assertEquals(CActivityProductDetail.class.getName(),intent.getComponent().getClassName());
		// Looking up the intent's ProductID on the server finds Milk, so the detail screen opens
		// under the ID the server gave.
		assertEquals("Milk",m_clsServer.m_clsShop.m_tabProduct.Get(intent.getIntExtra("ProductID",0)).get("sProductName"));
	}
}
