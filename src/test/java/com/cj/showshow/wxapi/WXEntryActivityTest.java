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

import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest extends CServerTestBase {
	/** The login screen's WeChat button, on a phone without WeChat: it says so and nobody is signed in. */
	@Test
	public void WeChatLoginWithoutTheAppSignsNobodyIn() throws Exception {
		CActivityLogin activity=Robolectric.buildActivity(CActivityLogin.class,new Intent(m_app,CActivityLogin.class).putExtra("Para",0)).setup().get();
		activity.onBtnWXLogin(null);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("微信APP未安装，不能微信登录！",ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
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
		Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
		WaitFor(activity::isFinishing);

		int iID=CNETHelper.m_iID;
		assertEquals("openid-1",m_clsServer.m_clsAreaA.m_mapUser.get(iID).sOpenID);
		assertEquals(0,shadowOf(activity).getResultCode());
		Socket socket=m_clsServer.Sessions(iID).get(0).m_Socket;
		socket.close();
		WaitFor(()->m_clsServer.Sessions(iID).size()==1 && m_clsServer.Sessions(iID).get(0).m_Socket!=socket);
		assertEquals(1,m_clsServer.m_clsAreaA.m_mapUser.size());

		CClient clsPwd=new CClient();
		clsPwd.Register("13900000001","pw");
		clsPwd.Close();
		int iPwdID=Login("13900000001","pw");
		Socket socketPwd=m_clsServer.Sessions(iPwdID).get(0).m_Socket;
		socketPwd.close();
		WaitFor(()->m_clsServer.Sessions(iPwdID).size()==1 && m_clsServer.Sessions(iPwdID).get(0).m_Socket!=socketPwd);
		assertEquals(iPwdID,CNETHelper.m_iID);
	}
}
