/*
 * Shows the app's about screen. onCreate sets up a fullscreen window, and drops fullscreen and
 * colors the status bar when CBase reports a taller screen than the display's usable height. It
 * then prints the version built from the three static numbers. The buttons open the service or
 * privacy policy page, open a download link in the browser, or finish the screen. onStart and
 * onBtnHome share the static CBase.m_bReturnToMain flag, so a home request makes this screen close
 * as soon as it starts.
 */
package com.cj.showshow;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CRecvFileItem;
import com.cj.showshowcommon.CSendFileItem;
import com.cj.showshowcommon.IRecvFile;
import com.cj.showshowcommon.ISendFile;

public class CActivityAbout extends android.support.v7.app.AppCompatActivity {
	/**
	 * onCreate prints these as major.minor0.minor1, so with these values the label reads 版本V9.4.8.
	 */
	public static int m_iMajorVer=9;
	public static int m_iMinorVer0=4;
	public static int m_iMinorVer1=8;
	
	private int m_iScrnWidth,m_iScrnHeight;
	private int m_iTopBarHeightDP=48;
	private int m_iTopBarHeight=96;
	
	private ISendFile m_ISendFile = null;
	private IRecvFile m_IRecvFile = null;
	
	android.view.ViewGroup.LayoutParams m_laParams;
	android.view.ViewGroup.MarginLayoutParams m_mlpParams;
	android.view.ViewGroup.LayoutParams m_laParamsTmp;
	android.view.ViewGroup.MarginLayoutParams m_mlpParamsTmp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_about);
		CBase.Init(this,getResources(),false);
		m_iScrnWidth=CBase.m_iScrnWidth;
		m_iScrnHeight=CBase.m_iScrnHeight;
		// getSize gives the height apps can use, which can be smaller than the full height CBase
		// holds when system bars take space. In that case fullscreen is dropped and the status bar
		// is given the app's color.
		if (CBase.m_iScrnHeight>ValidScrnHeight())
		{
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			this.getWindow().setStatusBarColor(0xff079946);
		}
		
		TextView tvVer = (TextView)findViewById(R.id.tvAboutVer);		
		tvVer.setText("版本V"+m_iMajorVer+"."+m_iMinorVer0+"."+m_iMinorVer1);
		
		getIntent();
	}

	@Override
	protected void onStart() {
		super.onStart();
		CBase.Init(this, getResources(), false);
		// onBtnHome sets this flag. While it stays true, this screen finishes as soon as it starts
		// instead of being shown.
		if (CBase.m_bReturnToMain == true)
		{
			onBtnReturn(null);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		onBtnReturn(null);
	}	
	
	public int ValidScrnHeight()
	{
		Display display=getWindowManager().getDefaultDisplay();
		Point size=new Point();
		display.getSize(size);
		return size.y;
	}
	private void GetRight()
	{
		if(ContextCompat.checkSelfPermission(this, 
				android.Manifest.permission.READ_EXTERNAL_STORAGE)!= 
						PackageManager.PERMISSION_GRANTED)
		{
			// Both requests use code 25, which is the code the audio selection screen checks in
			// its permission callback.
			ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 25);
		}
		if(ContextCompat.checkSelfPermission(this, 
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE)!= 
						PackageManager.PERMISSION_GRANTED)
		{
			ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 25);
		}
	}
	public void onBtnHome(View view)
	{
		CBase.m_bReturnToMain = true;
		onBtnReturn(null);
	}
	
	private void InterfaceInit()
	{
		m_ISendFile = new ISendFile() {
			
			@Override
			public void OnEvent(CSendFileItem clsSendFileItem) {
			}
		};
		
		m_IRecvFile= new IRecvFile() {
			
			@Override
			public void OnEvent(CRecvFileItem clsRecvFileItem) {
			}
		};		
	}

	public void onBtnReturn(View view)
	{
		// Records 5 in the shared CBase.m_iReturnSource before finishing, so whatever reads it
		// next sees this screen as the return source.
		CBase.m_iReturnSource=5;
		finish();
	}
	
	public void onBtnServicePolicy(View view)
	{
		Intent intent = new Intent();
		// One policy screen serves both texts. This flag set to true chooses the service policy,
		// and onBtnPrivacyPolicy passes false for the privacy one.
		intent.putExtra("bIsServicePolicy", true);
		intent.setClass(CActivityAbout.this,CActivityPrivateServicePrivacy.class);
		CActivityAbout.this.startActivity(intent);		
	}
	
	public void onBtnPrivacyPolicy(View view)
	{
		Intent intent = new Intent();
		intent.putExtra("bIsServicePolicy", false);
		intent.setClass(CActivityAbout.this,CActivityPrivateServicePrivacy.class);
		CActivityAbout.this.startActivity(intent);		
	}
	
	public void onBtnUpgrade(View view)
	{
		Uri uri = Uri.parse("https://downloads.example/ShowShow.apk");   
		// ACTION_VIEW hands the download link to whatever app handles it. The toast then tells the
		// user to install the APP once the download ends.
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
		CBase.ShowMsg("进入浏览器,等待下载完APP后进行安装");
	}
}
