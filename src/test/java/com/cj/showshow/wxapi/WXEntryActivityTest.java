/*
 * Robolectric tests of WeChat sign-in, built on CServerTestBase. No WeChat app exists here, so the
 * login screen's button can only refuse. A granted sign-in is simulated by handing WXEntryActivity
 * a SendAuth.Resp directly. The tests then check the server's accounts and the static
 * CNETHelper.m_iID across dropped links.
 */
package com.cj.showshow.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cj.showshow.CActivityLogin;
import com.cj.showshow.CServerTestBase;
import com.cj.showshowcommon.CNETHelper;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest extends CServerTestBase {
	/** The login screen's WeChat button, on a phone without WeChat: it says so and nobody is signed in. */
	@Test
	public void WeChatLoginWithoutTheAppSignsNobodyIn() throws Exception {
		CActivityLogin activity=Robolectric.buildActivity(CActivityLogin.class,new Intent(m_app,CActivityLogin.class).putExtra("Para",0)).setup().get();
		activity.onBtnWXLogin(null);
		// A real-time pause lets work off the main thread finish; the main looper then runs what
		// it posted, the toast among it.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("微信APP未安装，不能微信登录！",ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
		// A value of -1 in m_iID is what the test takes as nobody signed in.
		assertEquals(-1,CNETHelper.m_iID);
	}

	/** A granted sign-in makes the openid's account and logs it in, and the login screen closes as after a password login; after a drop the service signs in again by the openid, as the same user; after a later password login a drop signs in the password account again. */
	@Test
	public void GrantedWeChatSignInLogsTheUserIn() throws Exception {
		CActivityLogin activity=Robolectric.buildActivity(CActivityLogin.class,new Intent(m_app,CActivityLogin.class).putExtra("Para",0)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		SendAuth.Resp resp=new SendAuth.Resp();
		resp.errCode=BaseResp.ErrCode.ERR_OK;
		resp.code="openid-1";
		// resp.code carries the openid the server account is made with; no WeChat round trip takes
		// place.
		Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
		WaitFor(activity::isFinishing);

		int iID=CNETHelper.m_iID;
		assertEquals("openid-1",m_clsServer.m_clsAccounts.m_mapUser.get(iID).sOpenID);
		assertEquals(0,shadowOf(activity).getResultCode());
		DropLink(iID);
		// Signing in again by the openid after the drop made no second account.
		assertEquals(1,m_clsServer.m_clsAccounts.m_mapUser.size());

		int iPwdID=LoginNew("13900000001");
		DropLink(iPwdID);
		// After the password login, a drop signs in the password account, not the openid one.
		assertEquals(iPwdID,CNETHelper.m_iID);
	}
}
