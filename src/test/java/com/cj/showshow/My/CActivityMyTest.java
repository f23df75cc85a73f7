/*
 * Drives the profile screen against the in-process server. One test shows points granted on the
 * server and saves a nickname, sex and logo, checking both the server's user and the local
 * database. Another checks that unregistering needs the right password. A third shows that a
 * company's account gets eleven grid entries, one of which opens the camera picker for its
 * company.
 */
package com.cj.showshow.My;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cj.showshow.CActivityLiveCameraSel;
import com.cj.showshow.CPopupTestBase;
import com.cj.showshow.R;
import com.cj.showshow.server.CAccounts;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFileStoreItem;
import com.cj.showshowcommon.CMsgItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class CActivityMyTest extends CPopupTestBase {
	/** My points come from the server; a new nickname, sex and logo are saved there. */
	@Test
	public void ProfileShowsPointsAndSavesNicknameSexAndLogo() throws Exception {
		// The user is created first so points can be granted on the server before the app logs in
		// and loads them.
		int iA=NewUser("13000000001");
		m_clsServer.m_clsContests.GrantPoints(iA,25,"2026-01-01 10:00:00");
		Login("13000000001","pw");

		CActivityMy activity=Robolectric.buildActivity(CActivityMy.class).setup().get();
		TextView tvPoints=(TextView)activity.findViewById(R.id.tvMyPoints);
		WaitFor(()->"25".contentEquals(tvPoints.getText()));

		activity.onBtnWriteNiceName(null);
		// The nickname is checked on the server and locally with no wait, so saving it finishes
		// within the popup's OK.
		PopupOK("Lily");
		CAccounts.CUser clsUser=m_clsServer.m_clsAccounts.m_mapUser.get(iA);
		assertEquals("Lily",clsUser.sNice);
		assertEquals("Lily",CDBHelper.UserDetailInfos_query(iA).sNice);
		assertTrue(ShadowToast.showedToast("OK:保存成功!"));

		activity.onBtnWriteSex(null);
		PopupOK("男");
		// The entry picked maps to iSex 1 on the server, and the screen then checks its male radio
		// button.
		WaitFor(()->clsUser.iSex==1);
		assertTrue(((RadioButton)activity.findViewById(R.id.rdoMySexMale)).isChecked());

		// Request code 1 with a bitmap under "data" hands the screen a new logo, which it stores
		// locally and uploads.
		activity.onActivityResult(1,0,new Intent().putExtra("data",Bitmap.createBitmap(16,16,Bitmap.Config.ARGB_8888)));
		WaitFor(()->clsUser.iLogoFileID>0);
		assertEquals(clsUser.iLogoFileID,CDBHelper.Friends_queryByID(iA).iLogoFileID);
		CFileStoreItem clsFileStoreItem=CDBHelper.FileStore_queryOne(clsUser.iLogoFileID);
		// The stored logo file and the server's uploaded file must hold the same bytes.
		assertArrayEquals(Files.readAllBytes(Paths.get(clsFileStoreItem.sFilePath)),m_clsServer.m_clsAccounts.m_mapFile.get(clsUser.iLogoFileID).bos.toByteArray());
	}

	/** Unregistering asks for the password: a wrong one is refused, the right one removes the account. */
	@Test
	public void UnregisterNeedsThePassword() throws Exception {
		int iA=LoginNew("13000000001");
		CActivityMy activity=Robolectric.buildActivity(CActivityMy.class).setup().get();

		activity.onBtnUnregister(null);
		// A wrong password gets a toast with no wait, so it is refused before any request reaches
		// the server.
		PopupOK("wrong");
		assertTrue(ShadowToast.showedToast("提示：密码不对！"));
		activity.onBtnUnregister(null);
		PopupOK("pw");
		WaitFor(()->ShadowToast.showedToast("提示：注销成功"));
		assertFalse(m_clsServer.m_clsAccounts.m_mapUser.containsKey(iA));
	}

	/** A company's account gets the shop entries; its monitoring room opens the cameras of the company the server lists for it. */
	@Test
	public void CompanyUserOpensMyMonitoringRoom() throws Exception {
		CClient clsA=new CClient();
		// Registering with the raw command, with 1 as its last argument, is what gives this
		// account the company entries; the reply's "ret" becomes the user ID for the company
		// filing.
		clsA.Send("NetRegisterCmd","13000000002","pw","13000000002",1);
		clsA.m_iUserID=(Integer)clsA.Next(CMsgItem.COMM_CMDID_REGISTER).get("ret");
		clsA.Send("NetCompanyCmd",clsA.m_iUserID,"Farm","","Road 1","555","",0,0.0,0.0);
		int iCompanyID=(Integer)clsA.Next(CMsgItem.COMM_CMDID_COMPANY).get("ret");
		clsA.Close();
		Login("13000000002","pw");

		CActivityMy activity=Robolectric.buildActivity(CActivityMy.class).setup().get();
		GridView gv=(GridView)activity.findViewById(R.id.gvMy);
		// This account's grid shows 11 entries, and entry 9 is the monitoring room.
		assertEquals(11,gv.getAdapter().getCount());
		gv.performItemClick(gv.getAdapter().getView(9,null,gv),9,9);
		// The camera picker starts only after the server's reply, so the wait peeks without using
		// up the started intent.
		WaitFor(()->shadowOf(activity).peekNextStartedActivity()!=null);
		Intent intent=shadowOf(activity).getNextStartedActivity();
		assertEquals(CActivityLiveCameraSel.class.getName(),intent.getComponent().getClassName());
		assertEquals(iCompanyID,intent.getIntExtra("CompanyID",0));
	}
}
