/*
 * Changes the logged-in user's password twice through the account screen and checks each change on
 * the server's user record. The test shows that the second change has to give the new password as
 * the old one.
 */
package com.cj.showshow.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.cj.showshow.CPopupTestBase;
import com.cj.showshow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CActivityAccountTest extends CPopupTestBase {
	/** The password changes on the server, and a second change in the same session needs the new one. */
	@Test
	public void PasswordIsChanged() throws Exception {
		int iA=LoginNew("12900000001");
		CActivityAccount activity=Robolectric.buildActivity(CActivityAccount.class).setup().get();

		Change(activity,"pw","new1");
		WaitFor(()->"new1".equals(m_clsServer.m_clsAccounts.m_mapUser.get(iA).sPwd));
		Change(activity,"pw","new2");
		// The toast is checked with no wait, so the wrong old password is refused within the click
		// itself.
		assertTrue(ShadowToast.showedToast("错误:原密码输入不对!"));
		Change(activity,"new1","new2");
		WaitFor(()->"new2".equals(m_clsServer.m_clsAccounts.m_mapUser.get(iA).sPwd));
		assertEquals("12900000001",m_clsServer.m_clsAccounts.m_mapUser.get(iA).sUser);
	}

	/**
	 * The new password goes into both new-password fields, so these changes never fail on a
	 * mismatch.
	 */
	private static void Change(CActivityAccount activity,String sOld,String sNew) {
		((EditText)activity.findViewById(R.id.etOldPwd)).setText(sOld);
		((EditText)activity.findViewById(R.id.etNewPwd1)).setText(sNew);
		((EditText)activity.findViewById(R.id.etNewPwd2)).setText(sNew);
		activity.onBtnAccountSet(null);
	}
}
