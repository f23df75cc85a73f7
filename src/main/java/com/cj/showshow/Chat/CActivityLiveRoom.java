/*
 * Runs a live-room screen in one of two roles, chosen by comparing the signed-in ID
 * CNETHelper.m_iID with the room ID from the intent. The owner captures camera and microphone once
 * permissions are held, and after the server answers the start command streams the frames through
 * CNETHelper. A viewer hands the SurfaceView's surface to the native CJJni player and sends an
 * enter command. Server replies reach Handle_Msg through a notifier registered once the bound
 * CMsgService connects, and request flags make it accept only replies this screen asked for. A
 * company-list reply leads to a product-list request, and the product IDs are cycled every 10
 * seconds by a self-reposting timer that also decides what the product button opens.
 */
package com.cj.showshow.Chat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.showshow.CAudioSource;
import com.cj.showshow.CMsgService;
import com.cj.showshow.CRecvFile;
import com.cj.showshow.CVideoSource;
import com.cj.showshow.IAudioSource;
import com.cj.showshow.IKeyboardHeightObserver;
import com.cj.showshow.IMsgNotify;
import com.cj.showshow.IVideoSource;
import com.cj.showshow.Product.CActivityProductDetailView;
import com.cj.showshow.R;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CCompanyItem;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFileStoreItem;
import com.cj.showshowcommon.CFriendItem;
import com.cj.showshowcommon.CIDList;
import com.cj.showshowcommon.CJJni;
import com.cj.showshowcommon.CLiveRoomItem1;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CProductItem;
import com.cj.showshowcommon.CRecvFileItem;
import com.cj.showshowcommon.CSendFileItem;
import com.cj.showshowcommon.ISendFile;

import java.util.ArrayList;
import java.util.List;

public class CActivityLiveRoom extends AppCompatActivity implements IKeyboardHeightObserver
{
    private Context m_Context;
    /**
     * Room ID from the intent. It doubles as the owner's user ID: it is compared with
     * CNETHelper.m_iID to pick the owner role and is used for the owner's profile, company and
     * friend lookups.
     */
    private int m_iLiveRommID = 0;
    private SurfaceView m_svLive=null;
    private CAudioSource m_clsAudioSource;
    private CVideoSource m_clsVideoSource;
    ISendFile m_ISendFile = null;
    /**
     * Handler that CRecvFile reports download progress to. It is created on the main thread in
     * InterfaceInit, so its messages can touch views.
     */
    private Handler m_hRecvFile = null;
    private ServiceConnection m_ServiceConn;

    /**
     * File ID of the owner's logo while it is being downloaded, so the download handler can tell
     * that file from others.
     */
    private int m_iOwnerLogoFileID = 0;

    private ListView m_lvChat;
    private ChatAdapter m_ChatAdapt;
    private List<ChatItem> m_ChatList;

    private CMsgService m_clsMsgService = null;
    private IMsgNotify m_IMsgNotify = null;

    /**
     * True while the owner's profile or logo is still missing. It sends FRIEND_GET replies and
     * finished downloads back into Load_Owner instead of the viewer-logo branch.
     */
    private boolean m_bNeedGetOwner = false;
    /**
     * Set just before Company_GetListCmd and cleared by the first COMPANY_GET_LIST reply, so later
     * replies with that command ID are ignored.
     */
    private boolean m_bGetCompanyList = false;
    /**
     * Set when the product list is requested for the first company; cleared by the first
     * PRODUCT_GET_LIST reply.
     */
    private boolean m_bGetProductList = false;
    private boolean m_bGetProduct = false;
    private boolean m_bGetProductCover = false;

    /**
     * Tracks the surface's lifetime. VideoInit may run before or after surfaceCreated, depending
     * on when the camera permission is granted, and starts the camera itself only if the surface
     * already exists.
     */
    public boolean m_bSurfaceCreated = false;

    /**
     * Viewer side only. It becomes true once the native live session is created on the first
     * surface, makes later surfaces only switch windows, and tells onDestroy to close the session.
     */
    private boolean m_bCreatedMediaNetChat = false;

    private int m_iCompanyID;
    /**
     * Product IDs being cycled. It is built from the local database by Load_Product_Init and then
     * replaced by the server's list. It stays null when no company or product is known, which the
     * timer and onBtnProduct both check.
     */
    private CIDList m_clsProductIDList;

    boolean m_bPlayingVideo = true;
    boolean m_bPlayingAudio = true;

    private Handler m_Handler=null;
    private CRunnable_Timer m_clsRunnableTimer=null;
    /**
     * Index into m_clsProductIDList.iIDList of the product currently shown in the bottom bar.
     */
    private int m_iCurProductPos=0;

    /**
     * Last iOnlineTotal reported by the server on an enter or exit message; the count comes from
     * the server, not from local counting.
     */
    private int m_iClientTotal=0;
    //----------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, because Android refuses feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_liveroom);

        // Runs before CBase.m_iScrnHeight and m_iScrnWidth are read below.
        CBase.Init(this, getResources(), false);

        // When CBase's height is larger than the usable height from ValidScrnHeight, fullscreen is
        // dropped and the status bar is coloured. For example, 2340 against 2220 takes the else
        // branch, while equal heights keep fullscreen.
        if (CBase.m_iScrnHeight <= ValidScrnHeight()) {
            // normal

        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(0xFF079946);
        }

        m_Context=this;
        // Defaults to 0 when the extra is missing.
        m_iLiveRommID = getIntent().getIntExtra("LiveRoomID", 0);
        m_svLive = (SurfaceView) findViewById(R.id.svLiveRoom);

        RelativeLayout rlCameraSwitch = (RelativeLayout) findViewById(R.id.rlLiveRoomCameraSwitch);

        // The camera switch is made visible only for the owner.
        if(CNETHelper.m_iID == m_iLiveRommID)
        {
            rlCameraSwitch.setVisibility(View.VISIBLE);
        }

        // Binding is asynchronous; m_clsMsgService stays null and no messages reach Handle_Msg
        // until onServiceConnected runs.
        StartMsgService();
        // Must come after m_svLive is found, because it adds the surface callback. It must also
        // come before Load_Owner, which may hand m_hRecvFile to CRecvFile.
        InterfaceInit();

        EditText etInput = (EditText) findViewById(R.id.etLiveRoomBottomBarInput);

        ViewGroup.LayoutParams lp = etInput.getLayoutParams();
        // Example: if m_iScrnWidth is 1080 and CBase.dip2px(90) returns 270, the input is 810
        // wide.
        lp.width = CBase.m_iScrnWidth - CBase.dip2px(90);
        etInput.setLayoutParams(lp);

        m_lvChat=(ListView) findViewById(R.id.lvLiveRoomBottomBarChat);
        // The list must exist before the adapter is attached, because getCount reads it.
        m_ChatList = new ArrayList<ChatItem>();
        m_ChatAdapt=new ChatAdapter();
        m_lvChat.setAdapter(m_ChatAdapt);

        Load_Owner();

        // The viewer-count bar is made visible only for the owner.
        if(CNETHelper.m_iID == m_iLiveRommID)
        {
            RelativeLayout rlTotal = (RelativeLayout) findViewById(R.id.rlLiveRoomClientTotal);
            rlTotal.setVisibility(View.VISIBLE);
        }

        // The flag is set before the request so the reply is accepted in Handle_Msg.
        m_bGetCompanyList=true;
        CNETHelper.Company_GetListCmd(m_iLiveRommID);

        // Shows the first locally stored product right away, before the server's product list
        // arrives.
        Load_Product_Init();

        m_Handler = new Handler();
        m_clsRunnableTimer = new CRunnable_Timer();
        // The first product change comes after 10 s; CRunnable_Timer then reposts itself.
        m_Handler.postDelayed(m_clsRunnableTimer, 10000);
    }
    //----------------------------------------------------------------------------------------------
    @Override
    protected void onStart()
    {
        super.onStart();

        // Repeated on every start, so CBase's message box points at this screen's root layout
        // again after returning from another activity such as the product detail view.
        CBase.Init(this, getResources(), false);

        RelativeLayout rlThis=(RelativeLayout)findViewById(R.id.rlLiveRoom);
        CBase.SetMessageBoxView(rlThis);
    }
    //----------------------------------------------------------------------------------------------
    @Override
    protected void onDestroy()
    {
        // Stops the self-reposting product timer, which would otherwise keep running against a
        // destroyed activity.
        m_Handler.removeCallbacks(m_clsRunnableTimer);

        // Only a viewer whose surface created the native session closes it.
        if(m_bCreatedMediaNetChat)
        {
            CNETHelper.MediaNetChatClose();
        }

        if(m_clsVideoSource!=null)
        {
            m_clsVideoSource.Stop();
            m_clsVideoSource=null;
        }

        if(m_clsAudioSource!=null)
        {
            m_clsAudioSource.Stop();
            m_clsAudioSource=null;
        }

        // m_IMsgNotify is non-null only after onServiceConnected, so m_clsMsgService is also set
        // here. The notifier is removed before the binding is dropped.
        if(m_IMsgNotify!=null)
        {
            m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
            m_IMsgNotify=null;
        }

        if(m_ServiceConn!=null)
        {
            this.unbindService(m_ServiceConn);
            m_ServiceConn=null;
        }

        super.onDestroy();
    }
    //----------------------------------------------------------------------------------------------
    @Override
    public void onKeyboardHeightChanged(int height, int orientation)
    {

    }
    //----------------------------------------------------------------------------------------------
    @Override
    public void onBackPressed()
    {
        // Back behaves like the return button, so the stop or exit command is sent before
        // finishing.
        onBtnReturn(null);
    }
    //----------------------------------------------------------------------------------------------
    @Override
    public void onResume()
    {
        super.onResume();
    }
    //----------------------------------------------------------------------------------------------
    @Override
    public  void onPause()
    {
        super.onPause();
    }
    //----------------------------------------------------------------------------------------------
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Each request in GetRight asks for one permission, so only the first entry is checked.
        // The video source is created only if granted; the audio source even if denied.
        if(permissions.length>0 && permissions[0].equalsIgnoreCase(android.Manifest.permission.CAMERA))
        {
            if(grantResults[0]==PackageManager.PERMISSION_GRANTED)
            {
                VideoInit();
            }
        }
        else if(permissions.length>0 && permissions[0].equalsIgnoreCase(android.Manifest.permission.RECORD_AUDIO))
        {
            AudioInit();
        }

        // Only owners request permissions, through GetRight. Every result after which both
        // permissions are held sends the start command, and the server's OWNER_START reply then
        // starts encoding through Handle_Msg.
        if(CheckCameraAudioRight())
        {
            CNETHelper.LiveRoom_OwnerStartCmd(m_iLiveRommID, CNETHelper.m_iID);
        }
    }
    //----------------------------------------------------------------------------------------------
    public  void onBtnReturn(View view)
    {
        // The owner stops both encoders and tells the server the room has stopped; a viewer
        // reports leaving. Either way finish leads to onDestroy, which releases the rest.
        if(CNETHelper.m_iID == m_iLiveRommID)
        {
            if (m_clsVideoSource != null && m_clsVideoSource.bRunning) {
                m_clsVideoSource.StopEncoding();
            }

            if (m_clsAudioSource != null && m_clsAudioSource.bRunning) {
                m_clsAudioSource.StopEncoding();
                m_clsAudioSource.bRunning = false;
            }

            CNETHelper.LiveRoom_OwnerStopCmd(m_iLiveRommID, CNETHelper.m_iID);
        }
        else
        {
            CNETHelper.LiveRoom_ClientExitCmd(m_iLiveRommID, CNETHelper.m_iID);
        }

        finish();
    }
    //----------------------------------------------------------------------------------------------
    public  void onBtnCameraSwitch(View view)
    {
        // The switch button is made visible only in the owner's view.
        m_clsVideoSource.Camera_Switch();
    }
    //----------------------------------------------------------------------------------------------
    public void onBtnSend(View view)
    {
        EditText etInput = (EditText) findViewById(R.id.etLiveRoomBottomBarInput);

        String sContent=etInput.getText().toString();

        // Empty input only shows a message. Whitespace-only text is not empty and is sent.
        if(sContent.length()==0)
        {
            CBase.ShowMsg("发送不能为空");
            return;
        }

        // Local echo under a fixed label, appended at the end of the list, whereas received
        // messages are inserted at the top by Load_Chat.
        ChatItem cItem=new ChatItem();
        cItem.sUser="我";
        cItem.sContent=sContent;
        m_ChatList.add(cItem);
        m_ChatAdapt.notifyDataSetChanged();

        etInput.setText("");

        m_lvChat.setSelection(130);

        byte[] btFileData=new byte[2];

        // Sends the text to the room with type value 1, the 2-byte array and a final argument of
        // 0.
        CNETHelper.LiveRoom_MsgCmd(m_iLiveRommID, CNETHelper.m_iID, 1, sContent, btFileData, 0);
    }
    //----------------------------------------------------------------------------------------------
    public  void onBtnProduct(View view)
    {
        if(m_clsProductIDList!=null && m_clsProductIDList.iTotal>0)
        {
            Intent intent = new Intent();
            // m_iCurProductPos is kept below iTotal by the timer and by Load_Product_Refresh.
            intent.putExtra("ProductID", m_clsProductIDList.iIDList[m_iCurProductPos]);
            intent.putExtra("LiveRooming", true);
            intent.setClass(this.m_Context, CActivityProductDetailView.class);
            startActivity(intent);
        }
    }
    //----------------------------------------------------------------------------------------------
    public int ValidScrnHeight()
    {
        // Display.getSize gives the size available to the app, which can be smaller than the full
        // physical height; onCreate compares it with CBase's height.
        Display d = getWindowManager().getDefaultDisplay();

        Point p = new Point();
        d.getSize(p);

        return p.y;
    }
    //----------------------------------------------------------------------------------------------
    private void AudioInit()
    {
        m_clsAudioSource=new CAudioSource();
        // Echo cancellation is enabled on the new source before its callback is attached.
        m_clsAudioSource.EchoCancelEnable();

        // Each callback keeps its own frame counter starting at 0. Every delivered buffer is sent
        // whole, using its array length, and iVolume is not used.
        m_infAudioSource = new IAudioSource() {
            int iAudioFrmID = 0;

            @Override
            public void OnAudioData(byte[] btDataArray, int iVolume) {
                SendAudioMediaData(btDataArray, btDataArray.length, iAudioFrmID);
                iAudioFrmID++;
            }

            @Override
            public void OnFinished() {

            }
        };

        // The source is only prepared here; StartVideo opens and encodes it once the server
        // acknowledges the owner start.
        m_clsAudioSource.SetCallbackInterface(m_infAudioSource);
    }
    //----------------------------------------------------------------------------------------------
    private void VideoInit()
    {
        m_clsVideoSource=new CVideoSource();
        CVideoSource.m_iCurCamera=1;//0=后置摄像头    1=前置摄像头
        // Capture is set to 1280x720 at 15 frames, with a bitrate value of 1024*1024 = 1048576.
        m_clsVideoSource.m_width = 1280;
        m_clsVideoSource.m_height = 720;
        m_clsVideoSource.m_biterate = 1024*1024;
        m_clsVideoSource.m_iFrmRate=15;

        m_infVideoSource = new IVideoSource() {
            int iVideoFrmID = 0;

            public void OnVideoData(byte[] btDataArray, int iBytes) {
                Log.e("ShowShow", "OnVideoData");
                // Unlike the audio path, the byte count comes from iBytes, not the array length,
                // so only the reported part of the buffer is sent.
                SendVideoMediaData(btDataArray, iBytes, iVideoFrmID);
                iVideoFrmID++;
            }

            @Override
            public void OnFinished() {

            }
        };

        m_clsVideoSource.SetCallbackInterface(m_infVideoSource);

        // If the surface already exists the camera starts now; otherwise surfaceCreated attaches
        // the holder and starts it. Encoding begins separately in StartVideo.
        if(m_bSurfaceCreated)
        {
            m_clsVideoSource.SetSurfaceHolder(m_svLive.getHolder());
            m_clsVideoSource.Start();
        }
    }
    //----------------------------------------------------------------------------------------------
    private boolean CheckCameraAudioRight()
    {
        // Returns true only when both the camera and the record-audio permissions are granted.
        boolean bCamera=false;
        boolean bAudio=false;

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED)
        {
            bCamera=true;
        }

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED)
        {
            bAudio=true;
        }

        return bCamera&&bAudio;
    }
    //----------------------------------------------------------------------------------------------
    private void GetRight() {
        // Each permission is asked for in its own request with code 25. A permission already held
        // initialises its source at once, and one still missing is handled in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    25);
        }
        else
        {
            VideoInit();
        }

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED)
        {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    25);
        }
        else
        {
            AudioInit();
        }
    }
    //----------------------------------------------------------------------------------------------
    private void InterfaceInit()
    {
        m_ISendFile=new ISendFile() {
            @Override
            public void OnEvent(CSendFileItem clsSendFileItem) {
                final int iFileID = clsSendFileItem.iFileID;
            }
        };

        m_hRecvFile = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);

                CRecvFileItem clsRecvFileItem=(CRecvFileItem)msg.obj;

                // Messages without a CRecvFileItem are ignored.
                if(clsRecvFileItem==null)
                {
                    return;
                }

                // Progress updates are ignored until the whole file has arrived. For example,
                // iRecvPos 4096 of iFileSize 10000 returns here, and 10000 of 10000 continues.
                if(clsRecvFileItem.iRecvPos<clsRecvFileItem.iFileSize)
                {
                    return;
                }

                CFileStoreItem clsFileStoreItem=CDBHelper.FileStore_queryOne(m_iOwnerLogoFileID);

                // While the owner is pending, only the completion of the owner's logo file re-runs
                // Load_Owner, which now finds the file and shows it. Other completed files are
                // dropped in this state.
                if(m_bNeedGetOwner)
                {
                    if(m_iOwnerLogoFileID==clsRecvFileItem.iFileID)
                    {
                        m_bNeedGetOwner=false;
                        Load_Owner();
                    }
                }
                else
                {
                    LinearLayout llClientList=(LinearLayout)findViewById(R.id.llLiveRoomTopBarClientList);
                    ImageView ivClientLogo=new ImageView(m_Context);
                    CBase.LoadPicture(ivClientLogo, clsFileStoreItem.sFilePath);

                    // Each new logo is inserted at the front of the top bar's client list.
                    llClientList.addView(ivClientLogo, 0);
                }
            }
        };

        // Owner path: sources for permissions already held are created now. If both permissions
        // are held, the start command goes out immediately; otherwise it waits for
        // onRequestPermissionsResult.
        if(CNETHelper.m_iID == m_iLiveRommID)
        {
            GetRight();

            if(CheckCameraAudioRight())
            {
                CNETHelper.LiveRoom_OwnerStartCmd(m_iLiveRommID, CNETHelper.m_iID);
            }
        }

        m_svLive.getHolder().addCallback(new SurfaceHolder.Callback()
        {
            @Override
            public void surfaceCreated(SurfaceHolder holder)
            {
                m_bSurfaceCreated = true;

                // The owner attaches the camera only if VideoInit has already run; otherwise
                // VideoInit starts it when the permission arrives.
                if(CNETHelper.m_iID == m_iLiveRommID)
                {
                    if(m_clsVideoSource!=null)
                    {
                        m_clsVideoSource.SetSurfaceHolder(holder);
                        m_clsVideoSource.Start();
                    }
                }
                else
                {
                    // The first surface creates the native live session and announces entry. A
                    // surface recreated later, for example after returning from the background,
                    // only switches the native output window.
                    if(!m_bCreatedMediaNetChat)
                    {
                        CJJni.LiveCameraCreate(holder.getSurface(), 10, CNETHelper.m_iID, -1, 720, 1280, 8, 8000, 2);

                        CNETHelper.LiveRoom_ClientEnterCmd(m_iLiveRommID, CNETHelper.m_iID);
                        m_bCreatedMediaNetChat=true;
                    }
                    else
                    {
                        CJJni.MediaNetChatSwitchWindow(holder.getSurface());
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder)
            {
                // Cleared first so a VideoInit running while no surface exists does not start the
                // camera.
                m_bSurfaceCreated = false;

                if(CNETHelper.m_iID == m_iLiveRommID)
                {
                    if(m_clsVideoSource!=null)
                    {
                        m_clsVideoSource.Stop();
                        m_clsVideoSource.bRunning=false;
                    }
                }
                else
                {
                    if(m_bCreatedMediaNetChat)
                    {
                        // A viewer releases only the window and keeps the native session, so a new
                        // surface can be switched in.
                        CJJni.MediaNetChatReleaseWindow();
                    }
                }
            }
        });
    }
    //----------------------------------------------------------------------------------------------
    private void StartVideo()
    {
        // Called when the server sends OWNER_START. The video source sets bRunning before
        // encoding, and the audio source is opened with Start(false) before its encoder starts.
        if(m_clsVideoSource!=null)
        {
            m_clsVideoSource.bRunning=true;
            m_clsVideoSource.StartEncoding();
        }

        if(m_clsAudioSource!=null)
        {
            m_clsAudioSource.Start(false);
            m_clsAudioSource.bRunning = true;
            m_clsAudioSource.StartEncoding();
        }
    }
    //----------------------------------------------------------------------------------------------
    private void SendVideoMediaData(byte[] btDataArray, int iBytes, int iFrmID)
    {
        // Video and audio frames carry the room ID and the sender's own ID, and each stream
        // numbers its frames separately.
        CNETHelper.LiveRoom_OwnerVideoCmd(m_iLiveRommID, CNETHelper.m_iID, btDataArray, iBytes, iFrmID);
    }
    //----------------------------------------------------------------------------------------------
    private void SendAudioMediaData(byte[] btDataArray, int iBytes, int iFrmID)
    {
        CNETHelper.LiveRoom_OwnerAudioCmd(m_iLiveRommID, CNETHelper.m_iID, btDataArray, iBytes, iFrmID);
    }
    //----------------------------------------------------------------------------------------------
    IVideoSource m_infVideoSource;
    /**
     * Both callbacks are held in fields. Each is replaced when VideoInit or AudioInit runs again,
     * which restarts that stream's frame counter at 0.
     */
    IAudioSource m_infAudioSource;
    //----------------------------------------------------------------------------------------------
    private void StartMsgService()
    {
        m_ServiceConn = new ServiceConnection()
        {
            @Override
            public void onServiceDisconnected(ComponentName name)
            {

            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service)
            {
                // Runs on the main thread once the binding completes. Only from this point does
                // the service pass messages to this screen.
                m_clsMsgService = ((CMsgService.MsgBinder)service).getService();

                m_IMsgNotify = new IMsgNotify()
                {
                    @Override
                    public void OnMsg(CMsgItem clsMsgItem)
                    {
                        Handle_Msg(clsMsgItem);
                    }
                };

                m_clsMsgService.AddOnMsg(m_IMsgNotify, 0);
            }
        };

        Intent intent=new Intent(this, CMsgService.class);
        // BIND_AUTO_CREATE creates the service if it is not running. The binding lasts until
        // onDestroy unbinds it.
        boolean bRet = bindService(intent, m_ServiceConn, BIND_AUTO_CREATE);

        // On failure only a toast is shown; m_clsMsgService stays null and Handle_Msg receives
        // nothing.
        if(!bRet)
        {
            Toast.makeText(this, "bindService fail...", Toast.LENGTH_SHORT).show();
        }
    }
    //----------------------------------------------------------------------------------------------
    private int m_iTimeS=0;
    /**
     * Dispatches each message the bound service passes to the notifier. Command IDs without a case
     * here, and replies whose request flag is not set, are ignored.
     */
    public void Handle_Msg(CMsgItem clsMsgItem)
    {
        switch (clsMsgItem.iCmdID)
        {
            case CMsgItem.COMM_CMDID_COMPANY_GET_LIST:
                // Only the first reply after Company_GetListCmd is taken, and only the first
                // company's products are requested. For example, iIDList {12, 40} asks for the
                // products of company 12.
                if(m_bGetCompanyList)
                {
                    m_bGetCompanyList=false;

                    CIDList clsIDList = (CIDList)clsMsgItem.objItem;

                    if (clsIDList.iTotal > 0)
                    {
                        m_bGetProductList = true;
                        CNETHelper.Product_GetListCmd(clsIDList.iIDList[0]);
                    }
                }
                break;
            case CMsgItem.COMM_CMDID_PRODUCT_GET_LIST:

                // An empty product list clears the flag but keeps the list already shown.
                if(m_bGetProductList)
                {
                    m_bGetProductList=false;

                    CIDList clsIDList=(CIDList)clsMsgItem.objItem;

                    if(clsIDList.iTotal>0)
                    {
                        Load_Product_Refresh(clsIDList);
                    }
                }

                break;
            case CMsgItem.COMM_CMDID_MSG:
                break;
            // The server has acknowledged the owner's start, so encoding and sending begin.
            case CMsgItem.COMM_CMDID_LIVEROOM_OWNER_START:
                Log.e("ShowShow","COMM_CMDID_LIVEROOM_OWNER_START");
                StartVideo();
                break;
            case CMsgItem.COMM_CMDID_LIVEROOM_MSG:
                {
                    CLiveRoomItem1 clsLiveRoomItem = (CLiveRoomItem1) clsMsgItem.objItem;

                    Load_Chat(clsLiveRoomItem);
                }
                break;
            case CMsgItem.COMM_CMDID_LIVEROOM_CLIENT_ENTER:
                {
                    CLiveRoomItem1 clsLiveRoomItem = (CLiveRoomItem1) clsMsgItem.objItem;
                    // Enter and exit both display the server's total, and the text is updated even
                    // when its bar is hidden.
                    m_iClientTotal=clsLiveRoomItem.iOnlineTotal;

                    TextView tvTotal = (TextView) findViewById(R.id.tvLiveRoomClientTotal);
                    tvTotal.setText(String.valueOf("人数："+m_iClientTotal));
                }
                break;
            case CMsgItem.COMM_CMDID_LIVEROOM_CLIENT_EXIT:
                {
                    CLiveRoomItem1 clsLiveRoomItem = (CLiveRoomItem1) clsMsgItem.objItem;

                    m_iClientTotal = clsLiveRoomItem.iOnlineTotal;

                    TextView tvTotal = (TextView) findViewById(R.id.tvLiveRoomClientTotal);
                    tvTotal.setText(String.valueOf("人数："+m_iClientTotal));
                }
                break;
            case CMsgItem.COMM_CMDID_FRIEND_GET:
                // Only a reply for the owner's ID is used while the owner is pending. Load_Owner
                // then reads the local tables again, and a reply for anyone else is not used here.
                if(m_bNeedGetOwner)
                {
                    CFriendItem clsFriendItem=(CFriendItem)clsMsgItem.objItem;

                    if(clsFriendItem.iFriendID == m_iLiveRommID)
                    {
                        Load_Owner();
                    }
                }
                break;
            default:
                break;
        }
    }
    //----------------------------------------------------------------------------------------------
    private class ChatItem
    {
        /**
         * Kept so SetItem can fill in a missing sender name later. It stays 0 for messages typed
         * on this device.
         */
        public int iSenderID;
        public String sUser;
        public String sContent;
    }
    //----------------------------------------------------------------------------------------------
    private void Load_Chat(CLiveRoomItem1 clsLiveRoomMsg)
    {
        ChatItem cItem=new ChatItem();

        // Lookup order is the friends table, then the new-friends table.
        CFriendItem clsFriendItem = CDBHelper.Friends_queryByID(clsLiveRoomMsg.iSenderID);

        if(clsFriendItem==null)
        {
            clsFriendItem = CDBHelper.NewFriends_queryByID(clsLiveRoomMsg.iSenderID);
        }

        cItem.iSenderID = clsLiveRoomMsg.iSenderID;

        // For an unknown sender the row shows an empty name and the profile is requested. SetItem
        // fills in the name when the row is redrawn after a lookup succeeds.
        if(clsFriendItem==null)
        {
            cItem.sUser="";
            CNETHelper.Friend_GetCmd(CNETHelper.m_iID, cItem.iSenderID);
        }
        else
        {
            cItem.sUser = clsFriendItem.sFriendName;
        }

        cItem.sContent = clsLiveRoomMsg.sMsg;

        // Received messages go to the top of the list (index 0).
        m_ChatList.add(0, cItem);
        m_ChatAdapt.notifyDataSetChanged();
    }
    //----------------------------------------------------------------------------------------------
    private void Load_Owner()
    {
        CFriendItem clsFriendItem = CDBHelper.Friends_queryByID(m_iLiveRommID);

        if(clsFriendItem==null)
        {
            clsFriendItem = CDBHelper.NewFriends_queryByID(m_iLiveRommID);
        }

        // If the owner is in neither table, the profile is requested and the flag makes the
        // FRIEND_GET reply call this method again.
        if(clsFriendItem==null)
        {
            m_bNeedGetOwner=true;
            CNETHelper.Friend_GetCmd(CNETHelper.m_iID, m_iLiveRommID);
        }
        else
        {
            TextView tvOwnerName=(TextView)findViewById(R.id.tvLiveRoomTopBarOwnerName);
            tvOwnerName.setText(clsFriendItem.sFriendName);

            // A logo already stored locally is shown at once. A missing logo is downloaded through
            // m_hRecvFile, whose completion calls this method again.
            if(CBase.FileExist(clsFriendItem.iLogoFileID))
            {
                CFileStoreItem clsFileStoreItem=CDBHelper.FileStore_queryOne(clsFriendItem.iLogoFileID);

                ImageView ivOwnerLogo=(ImageView)findViewById(R.id.ivLiveRoomTopBarOwnerLogo);
                CBase.LoadPicture(ivOwnerLogo, clsFileStoreItem.sFilePath);
            }
            else
            {
                m_bNeedGetOwner=true;
                // remembered so the download handler can recognise the owner's logo
                m_iOwnerLogoFileID=clsFriendItem.iLogoFileID;
                CRecvFile.AddRecvFileItem(clsFriendItem.iLogoFileID, m_hRecvFile);
            }
        }
    }
    //----------------------------------------------------------------------------------------------
    private void Load_Product_Init()
    {
        // Uses the first stored company of the owner and that company's stored products.
        CCompanyItem[] clsCompanyItemArray=CDBHelper.Company_query(m_iLiveRommID);

        if(clsCompanyItemArray==null || clsCompanyItemArray.length==0)
        {

        }
        else
        {
            CProductItem[] clsProductItemArray = CDBHelper.Product_query(clsCompanyItemArray[0].iCompanyID);

            if(clsProductItemArray==null || clsProductItemArray.length==0)
            {

            }
            else
            {
                // IDs are kept in database order and iParentID records the company. Showing
                // element 0 below matches m_iCurProductPos starting at 0.
                m_clsProductIDList = new CIDList();

                m_clsProductIDList.iTotal=clsProductItemArray.length;
                m_clsProductIDList.iIDList=new int[clsProductItemArray.length];
                m_clsProductIDList.iParentID=clsCompanyItemArray[0].iCompanyID;

                for(int i=0; i<clsProductItemArray.length; i++)
                {
                    m_clsProductIDList.iIDList[i]=clsProductItemArray[i].iProductID;
                }

                Load_Product(clsProductItemArray[0].iProductID);
            }
        }
    }
    //----------------------------------------------------------------------------------------------
    private void Load_Product(int iProductID)
    {
        // A product missing locally is requested from the server and the bottom bar is left
        // unchanged.
        CProductItem clsProductItem=CDBHelper.Product_queryOne(iProductID);

        if(clsProductItem==null)
        {
            CNETHelper.Product_GetCmd(iProductID, -1);
            m_bGetProduct=true;
        }
        else
        {
            TextView tvName = (TextView) findViewById(R.id.tvLiveRoomBottomBarProductName);
            TextView tvPrice = (TextView) findViewById(R.id.tvLiveRoomBottomBarProductPrice);

            tvName.setText(clsProductItem.sProductName);
            // The price is formatted with String.valueOf on the float, so 19.9f shows as ¥19.9 and
            // 20f as ¥20.0.
            tvPrice.setText("¥"+String.valueOf(clsProductItem.fPrice));

            if(CBase.FileExist(clsProductItem.iCoverFileID))
            {
                CFileStoreItem clsFileStoreItem=CDBHelper.FileStore_queryOne(clsProductItem.iCoverFileID);

                ImageView ivCover=(ImageView)findViewById(R.id.ivLiveRoomBottomBarProductCover);
                CBase.LoadPicture(ivCover, clsFileStoreItem.sFilePath);
            }
            else
            {
                // A cover not stored locally only sets the flag; no download is started here.
                m_bGetProductCover=true;
            }
        }
    }
    //----------------------------------------------------------------------------------------------
    private void Load_Product_Refresh(CIDList clsIDList)
    {
        // Replaces the list with the server's; m_iCurProductPos is kept unless it is at or past
        // the new iTotal, in which case it goes back to 0.
        if(m_iCurProductPos>=clsIDList.iTotal)
        {
            m_iCurProductPos=0;
        }
        m_clsProductIDList=clsIDList;
    }
    //----------------------------------------------------------------------------------------------
    class ChatAdapter extends BaseAdapter
    {
        //--------------------------------------------------------------------------------------
        @Override
        public int getCount()
        {
            // The count follows m_ChatList directly, so callers must call notifyDataSetChanged
            // after changing the list, as Load_Chat and onBtnSend do.
            return m_ChatList.size();
        }
        // 删除部分数据
        public void remove(int position) {
            // The position must be within the list, or List.remove throws
            // IndexOutOfBoundsException.
            m_ChatList.remove(position);
            notifyDataSetChanged();
        }
        //--------------------------------------------------------------------------------------
        @Override
        public ChatItem getItem(int position)
        {
            return m_ChatList.get(position);
        }
        //--------------------------------------------------------------------------------------
        @Override
        public long getItemId(int position)
        {
            // Positions double as IDs, so IDs shift whenever a message is inserted at the top.
            return position;
        }
        //--------------------------------------------------------------------------------------
        @Override
        public int getItemViewType(int position)
        {
            // There is a single row type, so any recycled view can be reused for any row.
            return 0;
        }
        //--------------------------------------------------------------------------------------
        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            final ViewHolder vh;

            if(convertView == null)
            {
                // Inflated without a parent, so the layout parameters on the item layout's root
                // are not applied.
                View view = LayoutInflater.from(m_Context).inflate( R.layout.item_liveroom, null);

                vh = new ViewHolder();

                vh.view=view;
                vh.tvUser=(TextView)view.findViewById(R.id.tvItemLiveRoomUser);
                vh.tvContent=(TextView)view.findViewById(R.id.tvItemLiveRoomContent);

                convertView = view;
                // The tag stores the holder so recycled rows skip the findViewById calls.
                convertView.setTag(vh);
            }
            else
            {
                vh = (ViewHolder)convertView.getTag();
            }

            SetItem(vh, position);

            return convertView;
        }
    }
    //----------------------------------------------------------------------------------------------
    private void SetItem(ViewHolder vh, int iPosition)
    {
        final View      view=vh.view;
        final TextView tvUser=vh.tvUser;
        final TextView tvContent=vh.tvContent;

        ChatItem cItem=m_ChatList.get(iPosition);

        // Resolves names left empty by Load_Chat and writes the found name back into the item, so
        // later redraws skip the lookup. Locally sent items carry a fixed label and are not looked
        // up.
        if(cItem.sUser.length()==0)
        {
            CFriendItem clsFriendItem = CDBHelper.Friends_queryByID(cItem.iSenderID);

            if(clsFriendItem==null)
            {
                clsFriendItem = CDBHelper.NewFriends_queryByID(cItem.iSenderID);
            }

            if(clsFriendItem!=null)
            {
                cItem.sUser=clsFriendItem.sFriendName;
            }
        }

        tvUser.setText(cItem.sUser+": ");
        tvContent.setText(cItem.sContent);
    }
    //----------------------------------------------------------------------------------------------
    private class ViewHolder
    {
        public TextView tvUser;
        public TextView tvContent;
        public View view;
    };
    //----------------------------------------------------------------------------------------------

    public class CRunnable_Timer implements Runnable
    {
        @Override
        public void run()
        {
            // Advances before loading, wrapping at iTotal. With iTotal 3, position 2 becomes 3 and
            // wraps to 0, so the first tick after Load_Product_Init shows index 1.
            if(m_clsProductIDList!=null && m_clsProductIDList.iTotal>0)
            {
                m_iCurProductPos++;
                if(m_iCurProductPos>=m_clsProductIDList.iTotal)
                {
                    m_iCurProductPos=0;
                }

                Load_Product(m_clsProductIDList.iIDList[m_iCurProductPos]);
            }

            // Reposts even when there are no products, so new products are picked up later. The
            // loop stops only through removeCallbacks in onDestroy.
            m_Handler.postDelayed(this, 10000);
        }
    }
    //----------------------------------------------------------------------------------------------
    /** The resend listener type CLiveRoomListView keeps; it attaches it to no row. */
    public class CRepeatSendClickListener
    {
    }
}
