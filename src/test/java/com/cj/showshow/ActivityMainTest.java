/*
 * Robolectric tests for the main screen, run against the test server in m_clsServer. Each test
 * seeds accounts, cares, files or a release on the server, logs in, and builds ActivityMain. It
 * then uses WaitFor until the screen, the local database, the work folder or the server shows the
 * result.
 */
package com.cj.showshow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.cj.showshow.server.CAccounts;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest extends CPopupTestBase {
	/**
	 * Registers A and B and has B care about A, so A has one fan and no cares. It then logs in as
	 * A and builds the screen.
	 */
	private ActivityMain Start() throws Exception {
		CClient clsA=new CClient();
		int iA=clsA.Register("13100000001","pwa");
		clsA.Close();
		CClient clsB=new CClient();
		int iB=clsB.Register("13100000002","pwb");
		clsB.Send("NetNewCare",iB,iA);
		clsB.Close();
		Login("13100000001","pwa");
		return Robolectric.buildActivity(ActivityMain.class).setup().get();
	}

	@Test
	public void ShowsTheFansTotalFromTheServer() throws Exception {
		ActivityMain activity=Start();
		TextView tvFans=(TextView)activity.findViewById(R.id.tvMainCareFansTotal);
		// The care total is read only after the fan total has arrived.
		WaitFor(()->"1".equals(tvFans.getText().toString()));

		assertEquals("0",((TextView)activity.findViewById(R.id.tvMainCareCareTotal)).getText().toString());
	}

	/** With no newer release published, the upgrade check says the app is the latest version. */
	@Test
	public void UpgradeWithNothingNewerSaysItIsTheLatest() throws Exception {
		ActivityMain activity=Start();
		activity.onBtnUpgrade(null);
		WaitFor(()->ShadowToast.showedToast("提示：已经是最新版本!"));
	}

	@Test
	public void UpgradeDownloadsThePublishedPackageAndOpensTheInstaller() throws Exception {
		// 200000 bytes of a repeating pattern (i*7 cut to a byte), so any loss or reordering fails
		// the byte comparison.
		byte[] btApk=new byte[200000];
		for (int i=0;i<btApk.length;i++) btApk[i]=(byte)(i*7);
		// Version 9.5 must count as newer than the app, since the test expects a download.
		m_clsServer.m_clsAccounts.PublishApp(9,5,btApk);
		ActivityMain activity=Start();
		activity.onBtnUpgrade(null);
		File file=new File(CBase.GetWorkPath()+"showshow.apk");
		// Waits first for the file to exist and then for its full length, because the file can
		// exist before all its bytes are written.
		WaitFor(file::exists);
		WaitFor(()->file.length()==btApk.length);

		assertArrayEquals(btApk,Files.readAllBytes(file.toPath()));
		// Skips any other started activities until it reaches the installer's ACTION_VIEW intent.
		Intent intent=shadowOf(m_app).getNextStartedActivity();
		while (intent!=null && !Intent.ACTION_VIEW.equals(intent.getAction())) intent=shadowOf(m_app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive",intent.getType());
	}

	/** Opened after login, the main screen fetches the user's groups and notices from the server into the local database. */
	@Test
	public void StartUpSyncStoresGroupsAndNotices() throws Exception {
		int iA=NewUser("13100000001");
		CClient clsB=new CClient();
		int iB=clsB.Register("13100000002","pw");
		clsB.Send("NetNewGroupCmd",iB,"team",0);
		int iGroup=(Integer)clsB.Next(CMsgItem.COMM_CMDID_NEW_GROUP).get("ret");
		// B sends A a message carrying the new group's ID, so the group should reach A's local
		// database.
		clsB.Send("NetSendMsgCmd",iB,1,"2026-01-01 10:00:00",22,String.valueOf(iGroup),iA);
		clsB.Close();
		// The server also holds a notice for A before A logs in.
		m_clsServer.m_clsAccounts.NotifyMsg(iA,0,"2026-01-01 10:00:00","you won");
		Login("13100000001","pw");
		Robolectric.buildActivity(ActivityMain.class).setup();

		WaitFor(()->CDBHelper.Groups_exist(iGroup) && CDBHelper.ContestNotifyMsg_queryTheLastMsg()!=null);
		assertEquals("you won",CDBHelper.ContestNotifyMsg_queryTheLastMsg().sNotifyMsg);
	}

	/** A picked and cropped picture is sent as the user's new logo: the server holds the file the screen wrote. */
	@Test
	public void ChangedLogoReachesTheServer() throws Exception {
		ActivityMain activity=Start();
		activity.onBtnUpdateLogo(null);
		// Answers the picker with a content URI, after which the screen asks for a crop.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,Activity.RESULT_OK,new Intent().setData(Uri.parse("content://media/1")));
		Intent intentCrop=shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP",intentCrop.getAction());
		// The crop returns a 144x144 bitmap in the "data" extra.
		shadowOf(activity).receiveResult(intentCrop,Activity.RESULT_OK,new Intent().putExtra("data",Bitmap.createBitmap(144,144,Bitmap.Config.ARGB_8888)));

		CAccounts.CUser clsUser=m_clsServer.m_clsAccounts.m_mapUser.get(CNETHelper.m_iID);
		// A logo file ID above 0 shows that the server has recorded the new logo.
		WaitFor(()->clsUser.iLogoFileID>0);
		File[] files=new File(CBase.GetWorkPath()).listFiles((dir,sName)->sName.endsWith(".png"));
		// There must be exactly one PNG in the work folder: the one the screen wrote.
		assertEquals(1,files.length);
		assertArrayEquals(Files.readAllBytes(files[0].toPath()),m_clsServer.m_clsAccounts.m_mapFile.get(clsUser.iLogoFileID).bos.toByteArray());
	}

	/** Exit, confirmed, stops the message service and closes the link: the server has the user offline. */
	@Test
	public void ExitStopsTheServiceAndClosesTheLink() throws Exception {
		ActivityMain activity=Start();
		int iA=CNETHelper.m_iID;
		// The logged-in user starts with a live session on the server.
		assertFalse(m_clsServer.Sessions(iA).isEmpty());
		activity.onBtnExitApp(null);
		// The app then ends the process (System.exit): that one call is refused so the test runs on.
		System.setSecurityManager(new SecurityManager() {
			// An empty checkPermission lets every other check pass, including removing this
			// manager again.
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int iStatus) {
				throw new SecurityException("exit");
			}
		});
		try {
			// Confirms the exit prompt. The SecurityException thrown from the exit call is
			// expected and swallowed.
			PopupOK(null);
		} catch (SecurityException e) {
		} finally {
			// Runs even if confirming fails, so the manager does not outlive this test.
			System.setSecurityManager(null);
		}

		// Both the server session and the client link must be gone.
		WaitFor(()->m_clsServer.Sessions(iA).isEmpty());
		assertFalse(CNETHelper.m_bConnect);
	}
}
