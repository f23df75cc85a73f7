/*
 * Shows one video full screen. onCreate reads play and file details from the launching intent and
 * builds a CMediaPlay view inside llVideoViewShow. It then either moves an already running native
 * playback into that view or, if asked, starts playing shortly after. The player's return event,
 * the back key and onStart with CBase.m_bReturnToMain set all finish the activity. Orientation
 * changes resize the player window, and onDestroy releases it.
 */
package com.cj.showshow;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CJJni;
import com.cj.showshowcommon.CRecvFileItem;
import com.cj.showshowcommon.CSendFileItem;
import com.cj.showshowcommon.IRecvFile;
import com.cj.showshowcommon.ISendFile;

public class CActivityVideoView extends AppCompatActivity {
    private int m_iPlayID=-1;
    private CMediaPlay m_clsMediaPlay=null;
    private int m_iScrnWidth,m_iScrnHeight;
    private int m_iCoverFileID,m_iVideoFileID;
    private int m_iDuriation;
    private String m_sCoverFile=null,m_sVideoFile=null;
    private String m_sTitle=null;

    private boolean m_bOpenPlay=false;

    private ISendFile m_ISendFile = null;
    private IRecvFile m_IRecvFile = null;
    ICallback m_ICallback;

    private Handler m_hHandler;
    private CRunnable_Timer m_clsRunnable_Timer =null;

    @Override
    protected void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); requestWindowFeature(Window.FEATURE_NO_TITLE); getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_videoview);

        CBase.Init(this,getResources(),false);
        m_iScrnWidth = CBase.m_iScrnWidth; m_iScrnHeight = CBase.m_iScrnHeight;
        // Fullscreen is set first and removed only when CBase's screen height exceeds the height
        // Display.getSize reports, so on such displays the status bar stays visible with a fixed
        // colour.
        if (CBase.m_iScrnHeight > ValidScrnHeight()) { getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); getWindow().setStatusBarColor(0xFF079946); }

        GetRight();

        Intent intent = getIntent();
        // Missing integer extras default to -1.
        m_iPlayID = intent.getIntExtra("PlayID",-1); m_iCoverFileID = intent.getIntExtra("CoverFileID",-1); m_iVideoFileID = intent.getIntExtra("VideoFileID",-1);
        m_sCoverFile = intent.getStringExtra("CoverFile"); m_sVideoFile = intent.getStringExtra("VideoFile");
        m_iDuriation = intent.getIntExtra("Duriation",-1);
        m_sTitle = intent.getStringExtra("Title");
        m_bOpenPlay = intent.getBooleanExtra("OpenPlay",false);

        m_ICallback = new ICallback() {
            @Override
            public void OnCallback(int iEventID,int iParas,Object objParas) {
                if (iEventID==CMediaPlay.EVENT_ID_RETURN) onBtnReturn(null);
            }
        };
        // Both file listeners exist before the CMediaPlay below is built.
        InterfaceInit(); //must be already



        LinearLayout llVideoViewShow = (LinearLayout) findViewById(R.id.llVideoViewShow);
        m_clsMediaPlay = new CMediaPlay(this,m_iScrnWidth,m_iScrnHeight,true,m_ICallback,false); llVideoViewShow.addView(m_clsMediaPlay.view);
        // Example: CoverFileID 12 selects SetFileID with both IDs, while -1 or 0 uses the
        // VideoFile and CoverFile paths instead; duration and title are passed either way.
        if (m_iCoverFileID>0) m_clsMediaPlay.SetFileID(m_iCoverFileID,m_iVideoFileID,m_sTitle,m_iDuriation); else
            m_clsMediaPlay.SetMediaFile(m_sVideoFile,m_sCoverFile,m_iDuriation,m_sTitle);
        m_clsMediaPlay.SetPlayID(m_iPlayID);

        // OpenPlay is checked only when PlayID is negative, so an intent carrying both moves the
        // existing playback and never starts a second one.
        if (m_iPlayID>=0) CJJni.MediaSetSwitchWindowFlag(-1,m_iPlayID,true); else //Change play window
            if (m_bOpenPlay==true)  { //Direct play video by intent
                // Posting 200 ms later on the main-thread Handler lets the layout show before
                // CRunnable_Timer calls ParentPlay.
                m_hHandler = new Handler(); m_clsRunnable_Timer = new CRunnable_Timer(); m_hHandler.postDelayed(m_clsRunnable_Timer,200); //play after UI displayed
            }
        }


    @Override
    protected void onResume() {super.onResume();}

    @Override
    protected void onStart() { super.onStart(); CBase.Init(this,getResources(),false); if (CBase.m_bReturnToMain) onBtnReturn(null); } //Change to back ground by HOME button,now select from "recent tasks"

    @Override
    protected void onDestroy() { m_clsMediaPlay.Release(); super.onDestroy(); }


    @Override
    public void onBackPressed() { onBtnReturn(null); }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT: m_clsMediaPlay.SetWindowSize(m_iScrnWidth,m_iScrnHeight); break;
            // The landscape width is the new dp width converted by dip2px, and the height reuses
            // the portrait width: a 360 x 640 screen whose converted width is 640 gives a 640 x
            // 360 window.
            case Configuration.ORIENTATION_LANDSCAPE: m_clsMediaPlay.SetWindowSize(CBase.dip2px(newConfig.screenWidthDp),m_iScrnWidth); break;
            case Configuration.ORIENTATION_SQUARE: break;
        }
    }

    public int ValidScrnHeight() {
        Display display=this.getWindowManager().getDefaultDisplay(); Point pt = new Point();
        display.getSize(pt); return pt.y;
    }

    private void GetRight() {
        // Read and write storage are requested separately, each only if not yet granted, both with
        // request code 25.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},25); //get storage read right
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},25); //get storage write right
    }

    private void onBtnReturn(View v) { finish(); }

    private void InterfaceInit() {
        m_ISendFile = new ISendFile() { @Override public void OnEvent(CSendFileItem clsSendFileItem) {} };
        m_IRecvFile = new IRecvFile() { @Override public void OnEvent(CRecvFileItem clsRecvFileItem) {} };
    }

    /**
     * Runs once on the main thread after the delay posted in onCreate, which builds m_clsMediaPlay
     * before posting it.
     */
    public class CRunnable_Timer implements Runnable { @Override public void run() { m_clsMediaPlay.ParentPlay(); } }
}
