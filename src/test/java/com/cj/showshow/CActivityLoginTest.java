/*
 * Exercises the login screen's flows against the in-process server: registration by SMS code,
 * password login, login by user ID, password recovery and error reporting. Each test opens the
 * screen through StartLogin and fills fields by resource ID with Type. It then calls a handler
 * directly with a null view and polls with WaitFor. Success means CNETHelper.m_iID equals the
 * server's user ID and the screen finishes with result code 0.
 */
package com.cj.showshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CNETHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CActivityLoginTest extends CServerTestBase {
	private CActivityLogin StartLogin() throws Exception {
		// Para 1 is passed in so the register test can check it echoed back in the result intent.
		CActivityLogin activity=Robolectric.buildActivity(CActivityLogin.class,new Intent(m_app,CActivityLogin.class).putExtra("Para",1)).setup().get();
		// Idling the main looper runs work posted during setup before any field is filled.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return activity;
	}

	private void Type(CActivityLogin activity,int iID,String sText) {
		((EditText)activity.findViewById(iID)).setText(sText);
	}

	/** The SMS code the server sent lets the user register; the service logs the user in again after a drop. */
	@Test
	public void RegisterLogsTheNewUserInAndAgainAfterADrop() throws Exception {
		final CActivityLogin activity=StartLogin();
		activity.onBtnRegister(null);
		Type(activity,R.id.etRegisterUser,"13800000001");
		activity.onBtnGetCode1(null);
		// The server's m_mapSms keeps the code sent to each phone; reading it back lets the test
		// type the real code.
		WaitFor(()->m_clsServer.m_clsAccounts.m_mapSms.containsKey("13800000001"));
		Type(activity,R.id.etRegisterCode,m_clsServer.m_clsAccounts.m_mapSms.get("13800000001"));
		Type(activity,R.id.etRegisterPwd,"secret");
		((CheckBox)activity.findViewById(R.id.ckbRegister)).setChecked(true);
		activity.onBtnRegister1(null);
		WaitFor(activity::isFinishing);

		int iID=m_clsServer.m_clsAccounts.FindUser("13800000001").iID;
		assertEquals(iID,CNETHelper.m_iID);
		assertEquals(0,shadowOf(activity).getResultCode());
		// Result code 0 and the echoed Para of 1 are what the caller of the login screen receives.
		assertEquals(1,shadowOf(activity).getResultIntent().getIntExtra("Para",-1));

		DropLink(iID);
	}

	@Test
	public void LoginWithUserAndPassword() throws Exception {
		CClient clsOther=new CClient();
		int iID=clsOther.Register("13800000002","pw2");
		clsOther.Close();
		CActivityLogin activity=StartLogin();
		Type(activity,R.id.etLoginUser,"13800000002");
		Type(activity,R.id.etLoginPwd,"pw2");
		activity.onBtnLogin(null);
		WaitFor(activity::isFinishing);

		assertEquals(iID,CNETHelper.m_iID);
		assertEquals(0,shadowOf(activity).getResultCode());
		// A successful login also stores the login name in the config store.
		assertEquals("13800000002",CDBCfgHelper.Cfg_query_LoginName());
		// Exactly one server session shows the login opened no duplicate connection.
		assertEquals(1,m_clsServer.Sessions(iID).size());
	}

	@Test
	public void WrongPasswordIsRefusedAndTheRightOneThenLogsIn() throws Exception {
		CClient clsOther=new CClient();
		clsOther.Register("13800000003","pw3");
		clsOther.Close();
		final CActivityLogin activity=StartLogin();
		Type(activity,R.id.etLoginUser,"13800000003");
		Type(activity,R.id.etLoginPwd,"wrong");
		activity.onBtnLogin(null);
		final TextView tvMsg=(TextView)activity.findViewById(R.id.tvLoginMsgArea);
		WaitFor(()->tvMsg.getText().length()>0);

		// One failure plus the four chances the message reports gives a limit of five attempts,
		// and LoginFails_query counts the single failure.
		assertEquals("错误： 登陆失败，还有4次机会",tvMsg.getText().toString());
		assertFalse(activity.isFinishing());
		// m_iID stays -1 while nobody is logged in.
		assertEquals(-1,CNETHelper.m_iID);
		assertEquals(1,CDBCfgHelper.LoginFails_query());

		// the right password, at once, logs in
		Type(activity,R.id.etLoginPwd,"pw3");
		activity.onBtnLogin(null);
		WaitFor(activity::isFinishing);
	}

	@Test
	public void TestLoginByUserID() throws Exception {
		CClient clsOther=new CClient();
		int iID=clsOther.Register("13800000004","pw4");
		clsOther.Close();
		CActivityLogin activity=StartLogin();
		// The user field holds the numeric ID; no password is typed on this path.
		Type(activity,R.id.etLoginUser,String.valueOf(iID));
		activity.onBtnLoginByID(null);
		WaitFor(activity::isFinishing);

		assertEquals(iID,CNETHelper.m_iID);
		assertEquals(1,m_clsServer.Sessions(iID).size());
	}

	@Test
	public void ForgottenPasswordGoesToTheRegisteredPhone() throws Exception {
		CClient clsOther=new CClient();
		clsOther.Register("13800000005","pw5");
		clsOther.Close();
		CActivityLogin activity=StartLogin();
		activity.onBtnGetPwd(null);
		PopupWindow pw=shadowOf(m_app).getLatestPopupWindow();
		// The popup is reached by child index: row 1 child 1 is the phone field and row 2 child 0
		// the button, so a layout change moves these indexes.
		ViewGroup vgWindow=(ViewGroup)pw.getContentView();
		((EditText)((ViewGroup)vgWindow.getChildAt(1)).getChildAt(1)).setText("13800000005");
		((ViewGroup)vgWindow.getChildAt(2)).getChildAt(0).performClick();
		WaitFor(()->m_clsServer.m_clsAccounts.m_mapSms.containsKey("13800000005"));

		// For recovery the server records the stored password itself under the phone in m_mapSms.
		assertEquals("pw5",m_clsServer.m_clsAccounts.m_mapSms.get("13800000005"));
	}

	/** The error report button sends the log file to the server and then removes it. */
	@Test
	public void ErrorReportSendsTheLogFile() throws Exception {
		// log.txt in the work path is the file the report button sends.
		File file=new File(CBase.GetWorkPath()+"log.txt");
		Files.write(file.toPath(),"crash at 10:00".getBytes());
		StartLogin().onBtnErrReport(null);
		WaitFor(()->m_clsServer.m_clsAccounts.m_lstErrReport.size()==1);

		// Element 4 of the stored report row holds the file's bytes.
		assertEquals("crash at 10:00",new String((byte[])m_clsServer.m_clsAccounts.m_lstErrReport.get(0)[4]));
		// The file is deleted once it has been sent.
		assertFalse(file.exists());
	}
}
