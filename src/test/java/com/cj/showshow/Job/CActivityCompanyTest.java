/*
 * Checks CActivityCompany for creating and editing a company. A picture file is returned to the
 * screen as a picker result, and its upload reaches the server's file map and the local file
 * store. Saving with no position shows an error; saving with one clears the form. The raw client
 * then fetches the company list, and a second screen opened with that id edits it. The edit must
 * keep the picture and position both locally and on the server.
 */
package com.cj.showshow.Job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.cj.showshow.CServerTestBase;
import com.cj.showshow.R;
import com.cj.showshowcommon.CCompanyItem;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CMsgItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CActivityCompanyTest extends CServerTestBase {
	private static EditText Edit(CActivityCompany activity,int iViewID) {
		return (EditText)activity.findViewById(iViewID);
	}

	/** A new company is saved with its uploaded picture, then loaded, edited and saved again. */
	@Test
	public void CompanyIsSavedWithItsPictureAndEdited() throws Exception {
		CClient clsOther=new CClient();
		int iID=clsOther.Register("13500000003","pwc");
		Login("13500000003","pwc");
		// A 64 by 64 PNG is written to the app's files directory to serve as the picked file.
		File filePic=new File(m_app.getFilesDir(),"shop.png");
		try (FileOutputStream fos=new FileOutputStream(filePic)) {
			Bitmap.createBitmap(64,64,Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG,100,fos);
		}
		// CompanyID -1 opens the screen for a new company.
		CActivityCompany activity=Robolectric.buildActivity(CActivityCompany.class,new Intent(m_app,CActivityCompany.class).putExtra("CompanyID",-1)).setup().get();
		activity.onCompanyPicFileClick(null);
		// The picker is answered with result code 0 and the file path under FileNameArray, which
		// starts the upload.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,0,new Intent().putExtra("FileNameArray",new String[]{filePic.getPath()}));
		// The upload is done when the server holds one file and the phone has recorded that same
		// id.
		WaitFor(()->m_clsServer.m_clsAccounts.m_mapFile.size()==1 && CDBHelper.FileStore_queryOne(m_clsServer.m_clsAccounts.m_mapFile.keySet().iterator().next())!=null);
		int iFileID=m_clsServer.m_clsAccounts.m_mapFile.keySet().iterator().next();
		Edit(activity,R.id.etCompanyName).setText("Acme");
		Edit(activity,R.id.etCompanyAddr).setText("1 Main St");
		// without a position the company is not saved
		activity.onBtnSave(null);
		assertTrue(ShadowToast.showedToast("请输入有效的经纬度"));
		Edit(activity,R.id.etCompanyLatitude).setText("31.2");
		Edit(activity,R.id.etCompanyLongitude).setText("121.5");
		activity.onBtnSave(null);
		// A successful save clears the name field, which is the sign that the company was stored.
		WaitFor(()->Edit(activity,R.id.etCompanyName).getText().length()==0);
		clsOther.Send("NetCompanyGetListCmd",iID);
		// The new company's id is the first id in the owner's company list, and the local store is
		// expected to hold it by then.
		int iCompanyID=((int[])((Map<?,?>)clsOther.Next(CMsgItem.COMM_CMDID_COMPANY_GET_LIST).get("body")).get("iIDList"))[0];
		CCompanyItem clsCompany=CDBHelper.Company_queryOne(iCompanyID);
		assertEquals("Acme",clsCompany.sName);
		assertEquals(iFileID,clsCompany.iFileID);

		CActivityCompany clsEdit=Robolectric.buildActivity(CActivityCompany.class,new Intent(m_app,CActivityCompany.class).putExtra("CompanyID",iCompanyID)).setup().get();
		// Opening with a real id loads the saved fields, so the address is already filled in.
		assertEquals("1 Main St",Edit(clsEdit,R.id.etCompanyAddr).getText().toString());
		Edit(clsEdit,R.id.etCompanyName).setText("Acme Tools");
		clsEdit.onBtnSave(null);
		WaitFor(()->"Acme Tools".equals(CDBHelper.Company_queryOne(iCompanyID).sName));
		clsOther.Send("NetCompanyGetCmd",iCompanyID,0,-1);
		Map<?,?> mapCompany=(Map<?,?>)clsOther.Next(CMsgItem.COMM_CMDID_COMPANY_GET).get("body");
		assertEquals("Acme Tools",mapCompany.get("sName"));
		assertEquals(iFileID,mapCompany.get("iFileID"));
		// The longitude must come back as exactly 121.5, with no rounding, after the edit saves
		// again.
		assertEquals(121.5,(Double)mapCompany.get("dbLongitude"),0);
	}
}
