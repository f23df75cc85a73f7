package com.cj.showshow;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cj.showshow.Product.CActivitySeekProduct;
import com.cj.showshow.server.ShowShowServer;
import com.cj.showshowcommon.CNETHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the server stand-in on a free loopback port, points the
 * setting showshow.server at it, runs the launcher activity under Robolectric (the host) and prints
 * what the first screen shows. Not a test: surefire runs it only when named with -Dtest.
 */
@RunWith(RobolectricTestRunner.class)
public class StartShowShow {
	@Test
	public void start() throws Exception {
		ShowShowServer clsServer = new ShowShowServer();
		int iPort = clsServer.start(0);
		System.setProperty("showshow.server", "127.0.0.1:" + iPort);
		System.out.println("server stand-in on 127.0.0.1:" + iPort);
		ServiceController<CMsgService> service = RunMsgService(RuntimeEnvironment.getApplication());
		Activity activity = Robolectric.buildActivity(CActivitySeekProduct.class).setup().get();
		for (int i = 0; i < 20 && !CNETHelper.m_bConnect; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		System.out.println("connected to the server: " + CNETHelper.m_bConnect);
		System.out.println("screen " + activity.getClass().getSimpleName() + ":");
		Print(activity.getWindow().getDecorView());
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next != null) System.out.println("then opens " + next.getComponent().getShortClassName());
		service.destroy();
		clsServer.stop();
	}

	/** The host runs the message service that the launcher starts (with the launcher's extras) and binds. */
	public static ServiceController<CMsgService> RunMsgService(Application app) {
		Intent intent = new Intent(app, CMsgService.class).putExtra("id", -1).putExtra("user", "").putExtra("password", "");
		ServiceController<CMsgService> service = Robolectric.buildService(CMsgService.class, intent).create().startCommand(0, 1);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CMsgService.class), service.get().onBind(intent));
		return service;
	}

	private static void Print(View view) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) Print(((ViewGroup) view).getChildAt(i));
		}
	}
}
