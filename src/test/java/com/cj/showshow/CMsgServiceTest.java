package com.cj.showshow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CMsgServiceTest extends CServerTestBase {
	/** A server system message of the URL kind opens the system message screen on that URL. */
	@Test
	public void ServerSystemMessageOpensItsPage() throws Exception {
		CClient clsA=new CClient();
		int iA=clsA.Register("13000000001","pwa");
		clsA.Close();
		Login("13000000001","pwa");
		while (shadowOf(m_app).getNextStartedActivity()!=null);
		m_clsServer.m_clsAreaA.SysMsg(iA,1,"http://127.0.0.1/notice.html");
		Intent[] intent=new Intent[1];
		WaitFor(()->(intent[0]=shadowOf(m_app).getNextStartedActivity())!=null);

		assertEquals(CActivityServerSysMsg.class.getName(),intent[0].getComponent().getClassName());
		assertEquals("http://127.0.0.1/notice.html",intent[0].getStringExtra("url"));
	}
}
