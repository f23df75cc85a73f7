/*
 * Registers a phone through the standalone register screen. The code the server keeps in m_mapSms
 * is typed back with a password and the terms box checked. The screen then finishes with a success
 * toast, and Login returns the ID the server assigned.
 */
package com.cj.showshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CActivityRegisterTest extends CServerTestBase {
	/** The code the server texts to the phone registers it as a new user, who can then log in. */
	@Test
	public void SmsCodeRegistersAUserWhoCanLogIn() throws Exception {
		CActivityRegister activity=Robolectric.buildActivity(CActivityRegister.class).setup().get();
		((EditText)activity.findViewById(R.id.etRegisterUser)).setText("13200000001");
		activity.onGetCode(null);
		// The code must exist on the server before it can be read into the form.
		WaitFor(()->m_clsServer.m_clsAccounts.m_mapSms.containsKey("13200000001"));
		((EditText)activity.findViewById(R.id.etRegisterPwd)).setText("pw");
		((EditText)activity.findViewById(R.id.etRegisterCode)).setText(m_clsServer.m_clsAccounts.m_mapSms.get("13200000001"));
		((CheckBox)activity.findViewById(R.id.ckbRegister)).setChecked(true);
		activity.onBtnRegister(null);

		WaitFor(activity::isFinishing);
		assertTrue(ShadowToast.showedToast("OK:恭喜你注册成功!"));
		// Logging in with the new password returns the server's ID, which shows the account is
		// usable at once.
		assertEquals(m_clsServer.m_clsAccounts.FindUser("13200000001").iID,Login("13200000001","pw"));
	}
}
