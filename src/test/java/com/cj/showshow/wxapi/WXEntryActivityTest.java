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
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("微信APP未安装，不能微信登录！",ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
		assertEquals(-1,CNETHelper.m_iID);
	}
}
