package com.cj.showshow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cj.showshowcommon.CBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest extends CServerTestBase {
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
		WaitFor(()->"1".equals(tvFans.getText().toString()));

		assertEquals("0",((TextView)activity.findViewById(R.id.tvMainCareCareTotal)).getText().toString());
	}

	@Test
	public void UpgradeDownloadsThePublishedPackageAndOpensTheInstaller() throws Exception {
		byte[] btApk=new byte[200000];
		for (int i=0;i<btApk.length;i++) btApk[i]=(byte)(i*7);
		m_clsServer.m_clsAreaA.PublishApp(9,5,btApk);
		ActivityMain activity=Start();
		activity.onBtnUpgrade(null);
		File file=new File(CBase.GetWorkPath()+"showshow.apk");
		WaitFor(file::exists);
		WaitFor(()->file.length()==btApk.length);

		assertArrayEquals(btApk,Files.readAllBytes(file.toPath()));
		Intent intent=shadowOf(m_app).getNextStartedActivity();
		while (intent!=null && !Intent.ACTION_VIEW.equals(intent.getAction())) intent=shadowOf(m_app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive",intent.getType());
	}
}
