/*
 * Plays a live stream for one camera in a full-screen SurfaceView, then closes itself 1500 ms
 * after it is created. The camera comes from the "CameraID" intent extra. On the first surface
 * creation the stream session opens with that camera's width, height, sample rate and channel
 * count, read through CDBHelper. Later surface creations only move the output to the new surface.
 * Destroying the surface releases the window but leaves the session open; only onDestroy closes
 * it, and only when m_bCreatedMediaNetChat shows this activity opened it.
 */
package com.cj.showshow;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CJJni;
import com.cj.showshowcommon.CLiveCameraItem;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.IRecvFile;
import com.cj.showshowcommon.ISendFile;

public class CActivityLiveDump extends AppCompatActivity {

    private Context m_Context;

    private RelativeLayout m_rlBackBar;
    private SurfaceView m_svLive;
    private TextView m_tvTitle;

    private int m_iScrnWidth;
    private int m_iScrnHeight;
    /**
     * Camera to show; it is used both for the database lookup and as an argument to the stream
     * session.
     */
    private int m_iCameraID = 0;

    private ServiceConnection m_ServiceConn;
    private CMsgService m_clsMsgService;

    private IMsgNotify m_IMsgNotify = null;
    private ISendFile m_ISendFile = null;
    private IRecvFile m_IRecvFile = null;

    private CLiveCameraItem m_clsLiveCameraItem;

    private boolean m_bWait=true;
    private int m_iWaitTimes=0;

    private Handler m_Handler =null;
    private CRunnable_Timer m_clsRunnableTimer=null;
    private int m_iShowBackBarTimeS = 0;

    public boolean m_bSurfaceCreated=false;
    /**
     * Set by the first surfaceCreated and cleared in onDestroy. It decides between creating the
     * session and switching its window, and whether onDestroy must close it.
     */
    private boolean m_bCreatedMediaNetChat=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent intent =getIntent(); // 获得启动本界面的intent
        // A missing extra falls back to camera 0.
        m_iCameraID = intent.getIntExtra("CameraID",0);

        setContentView(R.layout.activity_live);

        m_Context=this;

        m_rlBackBar=(RelativeLayout)findViewById(R.id.rlLiveBackBar);
        m_svLive=(SurfaceView)findViewById(R.id.svLive);
        m_tvTitle=(TextView)findViewById(R.id.tvLiveTitle);

        // The back bar starts hidden, and nothing in this activity makes it visible.
        m_rlBackBar.setVisibility(View.INVISIBLE);

        InterfaceInit();

        // 延时后自动关闭界面
        m_Handler =new Handler();
        m_clsRunnableTimer=new CRunnable_Timer();
        // Single-shot timer: after 1500 ms CRunnable_Timer calls onBtnReturn, which finishes the
        // activity.
        m_Handler.postDelayed(m_clsRunnableTimer,1500);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start so that CBase's message box is attached to this activity's root
        // layout.
        CBase.Init(this,getResources(),false);
        RelativeLayout rlThis=(RelativeLayout)findViewById(R.id.rlLive);
        CBase.SetMessageBoxView(rlThis);
    }

    @Override
    protected void onDestroy() {
        // The session is closed only if this activity opened it, so a surface that never appeared
        // leaves nothing to close.
        if(m_bCreatedMediaNetChat)
        {
            CNETHelper.MediaNetChatClose();
            m_bCreatedMediaNetChat=false;
        }
        // Cancels the pending timer if the activity ends before the 1500 ms pass, so it cannot
        // call finish afterwards.
        m_Handler.removeCallbacks(m_clsRunnableTimer);
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        onBtnReturn(null);
    }

    /**
     * Returns the usable display height in pixels, as reported by Display.getSize.
     */
    public int ValidScrnHeight()
    {
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point.y;
    }

    public class CRunnable_Timer implements Runnable{
        public void run() {
            onBtnReturn(null);
        }
    }

    /**
     * Sets the shared CBase flag; activities that check it in onStart, as CActivityPicSel does,
     * then finish on the way back as well.
     */
    public void onBtnHome(View view) {
        CBase.m_bReturnToMain = true;
        onBtnReturn(null);
    }

// 返回
    public void onBtnReturn(View view) {
        finish();
    }

    public void Handle_Msg(CMsgItem clsMsgItem)
    {
    }

    private void InterfaceInit()
    {
        m_svLive.getHolder().addCallback(
                new SurfaceHolder.Callback(){
                    @Override
                    // SurfaceHolder被修改的时候回调
                    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                               int height) {

                    }
                    @Override
                    // SurfaceHolder被创建的时候回调
                    public void surfaceCreated(SurfaceHolder holder) {

                        // Marks the surface as live; surfaceDestroyed clears it again.
                        m_bSurfaceCreated=true;

                        // On the first surface the session is opened with the new surface; on any
                        // later surface the existing session is pointed at it instead of being
                        // opened a second time.
                        if(!m_bCreatedMediaNetChat) {
                            // The stream's size, sample rate and channel count come from this
                            // camera's stored row.
                            CLiveCameraItem clsLiveCameraItem =CDBHelper.LiveCamera_queryOne(m_iCameraID);
                            CNETHelper.MediaNetChatCreate(holder.getSurface(),
                                    10,
                                    CNETHelper.m_iID, m_iCameraID,
                                    clsLiveCameraItem.iWidth,clsLiveCameraItem.iHeight,8,
                                    clsLiveCameraItem.iSampleRate,clsLiveCameraItem.iChannels);
                            m_bCreatedMediaNetChat = true;
                        }else
                            CJJni.MediaNetChatSwitchWindow(holder.getSurface());

                    }
                    @Override
                    // SurfaceHolder被销毁的时候回调
                    public void surfaceDestroyed(SurfaceHolder holder) {

                        m_bSurfaceCreated=false;
                        // Only the drawing target is released here; the session stays open so that
                        // a later surfaceCreated can switch it to a new surface.
                        if(m_bCreatedMediaNetChat) {
                            CJJni.MediaNetChatReleaseWindow();
                        }
                    }
                });
    }
}
