package com.cj.showshow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cj.showshow.FrdMsg.CActivityFrdMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CMsgServiceTest extends CPopupTestBase {
	/** A server system message of the URL kind opens the system message screen on that URL. */
	@Test
	public void ServerSystemMessageOpensItsPage() throws Exception {
		CClient clsA=new CClient();
		int iA=clsA.Register("13000000001","pwa");
		clsA.Close();
		Login("13000000001","pwa");
		while (shadowOf(m_app).getNextStartedActivity()!=null);
		m_clsServer.m_clsAccounts.SysMsg(iA,1,"http://127.0.0.1/notice.html");
		Intent[] intent=new Intent[1];
		// A one-slot array lets the lambda keep the intent it polled, because a lambda can only
		// capture effectively final locals.
		WaitFor(()->(intent[0]=shadowOf(m_app).getNextStartedActivity())!=null);

		assertEquals(CActivityServerSysMsg.class.getName(),intent[0].getComponent().getClassName());
		assertEquals("http://127.0.0.1/notice.html",intent[0].getStringExtra("url"));
	}

	/** A text from another user while no chat is open raises a notification whose tap opens the messages screen. */
	@Test
	public void TextWithNoChatOpenRaisesANotification() throws Exception {
		CClient clsB=new CClient();
		int iB=clsB.Register("13000000002","pwb");
		int iA=LoginNew("13000000001");
		clsB.Send("NetSendMsgCmd",iB,1,"2026-01-01 10:00:00",1,"hello",iA);
		NotificationManager manager=(NotificationManager)m_app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The service posts the notification on its own schedule, so the test polls the shadow
		// notification manager instead of asserting at once.
		WaitFor(()->shadowOf(manager).size()==1);

		Notification notification=shadowOf(manager).getAllNotifications().get(0);
		assertEquals("hello",shadowOf(notification).getContentText());
		assertEquals(CActivityFrdMsg.class.getName(),shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
