/*
 * Records a short video with an optional countdown, shows it back in a player, keeps a local
 * record of it, and uploads it once the user gives a title. Button handlers, the recorder callback
 * and the bound message service's notifications all share the fields of one activity, above all
 * the works record m_clsContestWorks. SaveToDB fills that record when the recorder reports its
 * end. The send popup then adds the title and submit time and asks the server whether the work
 * exists. The server's reply either starts the upload, whose progress messages come back through
 * Handle_Msg, or writes the local rows straight away.
 */
package com.cj.showshow.Job;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.showshow.CMediaPlay;
import com.cj.showshow.CMsgService;
import com.cj.showshow.CRecordSurfaceView;
import com.cj.showshow.ICallback;
import com.cj.showshow.IMsgNotify;
import com.cj.showshow.R;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CContestOrder;
import com.cj.showshowcommon.CContestWorks;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.IInputPopWindow;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The send button starts disabled and is enabled only when a recording ends or an upload fails, so
 * a title can only be asked for after SaveToDB has filled the works record.
 */
public class CActivityResumeVideo extends AppCompatActivity {
    //录制相关

    private int m_iScrnWidth, m_iScrnHeight;


    private Button m_btnRecord, m_btnSend;
    /**
     * Shows the elapsed recording time as mm:ss, fed by recorder callback flag 2.
     */
    private TextView m_tvStatus;//状态显示
    private TextView m_tvUploadState;//上传状态
    private CRecordSurfaceView m_svRecord;//录制

    /**
     * Shares the middle bar with the recorder view; the SwitchTo methods keep one of the two
     * visible.
     */
    private CMediaPlay m_clsMediaPlay = null;//播放
    /**
     * Tracks the record button's state from the first press to the second, including the
     * countdown; the recorder's own m_bRecording is checked separately to tell whether the
     * countdown has finished.
     */
    private boolean m_bRecording = false;//是否在录制


    /**
     * Null until onServiceConnected runs, which is why onDestroy checks it before removing the
     * listener.
     */
    private CMsgService m_clsMsgService = null;
    private ServiceConnection m_ServiceConn;
    private IMsgNotify m_IMsgNotify = null;
    /**
     * Shows download progress for MSG_TYPE_RECV_PROGRESS messages and is hidden when the download
     * ends.
     */
    private ProgressDialog m_pd;

    //拍照相关
    public static final int CANCEL = 1001;
    /**
     * Path of the JPEG the crop activity writes to, set fresh by each StartCrop call.
     */
    private String m_sSelCoverFile;//选择的封面

    /**
     * Filled in three steps: SaveToDB after recording, the send popup with title and time, and the
     * server reply with the contest ID.
     */
    CContestWorks m_clsContestWorks = null;

    /**
     * The countdown step; it reposts itself on m_hndReadyTime until the count passes zero.
     */
    CRunnable_ReadyTime m_clsRunnableReadyTime = null;
    /**
     * Created in onCreate on the main thread, so the posted countdown steps may touch views.
     */
    Handler m_hndReadyTime;
    Button m_btnSwitch;


    /**
     * ID returned by Contest_PartIn; progress messages carrying any other ID are ignored, and -1
     * means no upload has started yet.
     */
    private int m_iSendID = -1;
    private ICallback m_ICallback = null;
    private ICallback m_ICallbackMediaPlay = null;

    private IInputPopWindow m_IInputPopWindowReadyTime = null, m_IInputPopWindowLimitTime = null;
    private IInputPopWindow m_IInputPopWindowWorksDsp = null;
    private IInputPopWindow m_IInputPopWindowWorksDspAndSend = null;

    private String m_sWorksDsp = "";//作品标题
    /**
     * In seconds, 60 * 60 = 3600 by default, and changeable from the menu.
     */
    private int m_iLimitTime = 60 * 60;//录制时限
    /**
     * Countdown seconds before recording starts; zero or less skips the countdown.
     */
    private int m_iInitReadyTime = 5;//准备时间

    /**
     * Both IDs come from the starting intent and stay -1 when the caller omits them.
     */
    private int m_iResumeID = -1;//简历ID
    private int m_iVideoID = -1;// 视频ID

    /**
     * Seconds of the current recording, taken from the recorder's flag 2 callback; it is reset to
     * 0 at each start.
     */
    private int m_iDuriation = 0;//时长
    private String m_sMP4File = "";
    private String m_sCoverFile = "";
    private int m_iFrmRate = 0;

    PackageManager m_pm = null;
    boolean m_bPermission = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // InterfaceInit must run before InitMiddleBar, because InitMiddleBar hands m_ICallback and
        // m_ICallbackMediaPlay to the views and they would still be null otherwise.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_resumevideo);


        // CBase must be initialised before its screen size is read just below.
        CBase.Init(this, getResources());

        //获取屏幕参数
        m_iScrnWidth = CBase.m_iScrnWidth;
        m_iScrnHeight = CBase.m_iScrnHeight;

        //从调用方Activity传进来的参数
        Intent clsIntent = getIntent();
        //获取参数
        m_iResumeID = clsIntent.getIntExtra("ResumeID", -1);//获取数据
        // These views must be looked up before any callback can fire, since the callbacks use them
        // without null checks.
        m_iVideoID = clsIntent.getIntExtra("VideoID", -1);//获取数据

        m_tvReadyTime = (TextView) findViewById(R.id.tvResumeVideoReadyTime);
        m_tvUploadState = (TextView) findViewById(R.id.tvResumeVideoUploadState);
        m_btnRecord = (Button) findViewById(R.id.btnResumeVideoRecord);
        m_btnSend = (Button) findViewById(R.id.btnResumeVideoSend);

        m_tvStatus = (TextView) findViewById(R.id.tvResumeVideoState);//状态显示


        InterfaceInit();
        InitMiddleBar();
        m_clsContestWorks = new CContestWorks();//新建一个作品
        m_pd = new ProgressDialog(this);
        m_clsRunnableReadyTime = new CRunnable_ReadyTime();
        m_hndReadyTime = new Handler();

        //初始状态不可发送
        m_btnSend.setEnabled(false);

        //去绑定消息
        StartMsgService();

        // The works list is asked for only on a first run and at most once per process, because
        // m_bGetWorkList is static; the reply is handled in Handle_Msg.
        if (CDBHelper.m_bFirstRun) {
            if (m_bGetWorkList == false) {
                CNETHelper.Contest_GetWorksListCmd(CNETHelper.m_iID, 1);
                m_bGetWorkList = true;
            }
        }

    }

    /**
     * Static, so it stays true when the activity is recreated within the same process.
     */
    private static boolean m_bGetWorkList = false;

    protected void onStart() {
        super.onStart();

        // CBase is set up again on each start and its message boxes are attached to the recorder
        // view.
        CBase.Init(this, getResources());

        CBase.SetMessageBoxView(m_svRecord);

        // When m_bReturnToMain is set, as onBtnHome does, the activity finishes right away instead
        // of showing.
        if (CBase.m_bReturnToMain) {
            onBtnReturn(null);
            return;
        }

    }

    protected void onDestroy() {

        // The notify listener is detached only if the service connected; the player is released
        // only if it was made.
        if (m_clsMsgService != null)
            m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
        unbindService(m_ServiceConn);
        if (m_clsMediaPlay != null)
            m_clsMediaPlay.Release();

        super.onDestroy();

    }


    public void onBackPressed() {

        // Back runs the same path as the return button, so the countdown is cancelled and the
        // recorder closed.
        onBtnReturn(null);

    }

    public void onBtnHome(View view) {
        // The shared flag is set before finishing, so the check in onStart acts on it.
        CBase.m_bReturnToMain = true;
        onBtnReturn(null);
    }


    //拍照相关


    //0  相册  1 裁剪结果
    public static final int GALLERY_PICK = 0;
    /**
     * Request codes: GALLERY_PICK for the picked image, PICTURE_CROP for the crop activity.
     */
    public static final int PICTURE_CROP = 1;
    Uri imageUri;

    public static final int OK = 1000;

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a gallery pick that succeeded is handled; its image URI is passed on to be cropped.
        if (resultCode == RESULT_OK && requestCode == GALLERY_PICK) {

            Uri uri = data.getData();//拿到图片的URI
            StartCrop(uri, PICTURE_CROP);

        }
    }



    //裁剪结果不通过data返回Bitmap，而是通过MediaStore.EXTRA_OUTPUT指定的Uri写入文件，
    //必须保证这个Uri是有效并且可写的。
    private void StartCrop(Uri uri, int iRequestCode) {

        //该Action是调用系统的裁剪程序
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        // Named after the current time in milliseconds, so each crop writes a new file in the work
        // folder.
        m_sSelCoverFile = CBase.GetWorkPath() + System.currentTimeMillis() + ".jpg";

        // The crop activity writes to this file URI, so the path must be writable.
        imageUri = Uri.parse("file:///" + m_sSelCoverFile);


        // crop为true表示开启裁剪
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        // aspectX , aspectY :裁剪框宽高的比例
        intent.putExtra("aspectX", 360);//裁剪框宽高比必须等于图片宽高比
        // Ratio 360:640 together with the 360 x 640 output gives a 9:16 portrait cover.
        intent.putExtra("aspectY", 640);

        // outputX,outputY : 输出图片的宽高
        intent.putExtra("outputX", 360);
        intent.putExtra("outputY", 640);

        //Labs Fullscreen 如果为true，则使用默认模式外加人脸识别，如果为false，则只显示默认模式
        intent.putExtra("noFaceDetection", true); // no face detection

        //return-data 为true时通过data返回图片，Binder传递数据有大小限制，
        // 所以这里设为false，裁剪结果写入MediaStore.EXTRA_OUTPUT指定的文件。
        intent.putExtra("return-data", false);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);//output
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        // The result comes back to onActivityResult with iRequestCode.
        startActivityForResult(intent, iRequestCode);
    }

    /**
     * Set from m_iInitReadyTime at each start and counted down by CRunnable_ReadyTime.
     */
    private int m_iLeftReadyTime;
    private TextView m_tvReadyTime;


    ViewGroup.LayoutParams m_laParams, m_laParamsTmp;
    ViewGroup.MarginLayoutParams m_mlpParams, m_mlpParamsTmp;


    /**
     * Builds the recorder and player callbacks and the four input popup listeners; each listener
     * writes its input into the fields read elsewhere.
     */
    private void InterfaceInit() {


        m_ICallback = new ICallback() {
            @Override
            public void OnCallback(int iFlag, int iParam, Object objParam) {
                // The recorder reports flag 1 when recording begins, 2 with the elapsed seconds as
                // iParam, and 3 when it has stopped.
                switch (iFlag) {
                    case 1://开始录制
                        m_btnRecord.setTextColor(Color.RED);
                        break;
                    case 2://录制中
                        // The label changes only when the second changes; for example, iParam 75
                        // gives 75 / 60 = 1 and 75 % 60 = 15, shown as "01:15".
                        if (m_iDuriation != iParam) {
                            m_iDuriation = iParam;
                            int iMinute = m_iDuriation / 60;//分钟
                            int iSecond = m_iDuriation % 60;//秒

                            String sText = String.format("%02d:%02d", iMinute, iSecond);
                            m_tvStatus.setText(sText);
                        }
                        break;
                    case 3://录制结束
                        // The file paths and frame rate must be read from the recorder before
                        // SaveToDB, which stores them in the works record.
                        m_sCoverFile = m_svRecord.m_sCoverFile;
                        m_sMP4File = m_svRecord.m_sMP4File;
                        m_iFrmRate = m_svRecord.GetFrameRate();
                        //本地数据库
                        SaveToDB();

                        m_clsMediaPlay.SetMediaFile(m_sMP4File, m_sCoverFile, m_iDuriation, "");
                        // After the switch the record button reads as preview, and sending becomes
                        // possible.
                        SwitchToPlayDisplay();
                        m_btnSend.setEnabled(true);

                        break;

                }

            }

        };

        m_ICallbackMediaPlay = new ICallback() {

            public void OnCallback(int iFlag, int iParam, Object objParam) {
                // Flag 3 from the player shows the top and control bars again, which were hidden
                // when recording began.
                if (iFlag == 3) {

                    ((RelativeLayout) findViewById(R.id.rlResumeVideoCtrlBar)).setVisibility(View.VISIBLE);
                    ((RelativeLayout) findViewById(R.id.rlResumeVideoTopBar)).setVisibility(View.VISIBLE);

                }
            }
        };


        m_IInputPopWindowReadyTime = new IInputPopWindow() {

            @Override
            public void OnOK(int iID, String sInput) {
                // Empty input keeps the old value; text that is not a number is dropped by the
                // catch; a negative number is kept and skips the countdown.
                if (sInput.length() == 0)
                    return;

                try {
                    m_iInitReadyTime = Integer.valueOf(sInput);
                } catch (NumberFormatException e) {
                }
            }

            @Override
            public void OnCancel(int iID) {
            }
        };

        m_IInputPopWindowLimitTime = new IInputPopWindow() {

            @Override
            public void OnOK(int iID, String sInput) {
                // Same rules as the ready time: empty or non-numeric input leaves m_iLimitTime
                // unchanged.
                if (sInput.length() == 0)
                    return;

                try {
                    m_iLimitTime = Integer.valueOf(sInput);
                } catch (NumberFormatException e) {
                }
            }

            @Override
            public void OnCancel(int iID) {
            }
        };

        m_IInputPopWindowWorksDsp = new IInputPopWindow() {

            @Override
            public void OnOK(int iID, String sInput) {
                // Empty input leaves the previous title in place.
                if (sInput.length() == 0)
                    return;

                m_sWorksDsp = sInput;
            }

            @Override
            public void OnCancel(int iID) {
            }
        };

        m_IInputPopWindowWorksDspAndSend = new IInputPopWindow() {

            @Override
            public void OnOK(int iID, String sInput) {
                // A title is required; with none, no server request is made.
                if (sInput.length() == 0) {
                    CBase.MessageBox("提示", "需要填写标题之后才能上传!");
                    return;
                }

                //作品提交时间
                String sSubmitTime = CBase.GetCurrentTime();
                // The size of the recorded file, read with File.length(), goes with the request;
                // File.length() gives 0 for a missing file.
                int iContestSize = (int) (new File(m_clsContestWorks.sContestFile).length());//上传的文件长度
                // The reply comes back as COMM_CMDID_CONTEST_CHECK_WORKS_EXIST in Handle_Msg,
                // which decides between uploading and recording an existing work.
                CNETHelper.Contest_CheckWorksExistCmd(CNETHelper.m_iID, 1, iContestSize, sSubmitTime);

                m_sWorksDsp = sInput;

                // Both reply branches read the title and submit time from the works record, so
                // they are stored here before the reply can arrive.
                m_clsContestWorks.sWorksDsp = sInput;
                m_clsContestWorks.sSubmitTime = sSubmitTime;
            }

            @Override
            public void OnCancel(int iID) {
            }
        };

    }


    public void onBtnMenu(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        Menu menu = popup.getMenu();

        //添加菜单项
        menu.add(Menu.NONE, 1, Menu.NONE, "设置准备时间");
        // Item IDs 1 and 2 pick which input box COnMenuItemClickListenerBtnMenu opens.
        menu.add(Menu.NONE, 2, Menu.FIRST, "设置录制时长");


        //注册菜单的栏目点击处理事件
        popup.setOnMenuItemClickListener(new COnMenuItemClickListenerBtnMenu());
        popup.show();

    }

    public class COnMenuItemClickListenerBtnMenu implements PopupMenu.OnMenuItemClickListener {

        @Override
        public boolean onMenuItemClick(MenuItem item) {

            switch (item.getItemId()) {

                case 1:
                    // Each box is prefilled with the current value, and its listener writes back
                    // the parsed number.
                    CBase.InputBox("设置准备时间(秒)", "准备:", -1, String.valueOf(m_iInitReadyTime), m_IInputPopWindowReadyTime);
                    break;

                case 2:
                    CBase.InputBox("设置录制时间(秒)", "时长:", -1, String.valueOf(m_iLimitTime), m_IInputPopWindowLimitTime);
                    break;

            }

            return false;
        }
    }


    private void InitMiddleBar() {

        // The recorder is added first and sized to the full screen; the player is added after it
        // but hidden until a recording ends.
        LinearLayout llMiddle = (LinearLayout) findViewById(R.id.llResumeVideoPlayBar);

        m_svRecord = new CRecordSurfaceView(this);//录制视频的View
        llMiddle.addView(m_svRecord);
        ViewGroup.LayoutParams lp = m_svRecord.getLayoutParams();
        lp.width = m_iScrnWidth;
        lp.height = m_iScrnHeight;
        m_svRecord.setLayoutParams(lp);

        m_clsMediaPlay = new CMediaPlay(this, m_iScrnWidth, m_iScrnHeight, true,
                m_ICallbackMediaPlay, false);
        llMiddle.addView(m_clsMediaPlay.view);
        m_clsMediaPlay.setVisibility(View.GONE);

        // A tap on the recorder brings back the bars that onBtnResumeVideoHideCtrl hid.
        m_svRecord.setOnClickListener(new CRecordSurfaceViewClickListener());

        m_svRecord.SetCallback(m_ICallback);
    }

    //点击录制画面时重新显示控制栏
    private class CRecordSurfaceViewClickListener implements View.OnClickListener {
        public void onClick(View v) {
            ((RelativeLayout) findViewById(R.id.rlResumeVideoCtrlBar)).setVisibility(View.VISIBLE);
            ((RelativeLayout) findViewById(R.id.rlResumeVideoTopBar)).setVisibility(View.VISIBLE);
        }
    }

    //本地数据保存
    private void SaveToDB() {


        // The record gets type 1 and the default title "无标题"; the real title is written only after
        // an upload or when the server already has the work.
        m_clsContestWorks.iUserID = CNETHelper.m_iID;
        m_clsContestWorks.iContestType = 1;
        m_clsContestWorks.sMakeTime = CBase.GetCurrentTime();
        m_clsContestWorks.sWorksDsp = "无标题";
        m_clsContestWorks.sContestFile = m_sMP4File;
        m_clsContestWorks.iDuriation = m_iDuriation;
        m_clsContestWorks.iVideoFrmRate = m_iFrmRate;
        m_clsContestWorks.sCoverFile = m_sCoverFile;

        //新建一条作品记录，返回本地ID
        int iID = CDBHelper.ContestWorksMng_insert(-1, m_clsContestWorks.sMakeTime, 1,
                m_iDuriation, m_sCoverFile, m_sMP4File, 0, 0, m_clsContestWorks.sWorksDsp);
        // The local ID returned by the insert is the key that ContestWorksMng_update and
        // ContestWorksMng_updateWorksDsp use after sending.
        m_clsContestWorks.iID = iID;
    }


    /**
     * With BIND_AUTO_CREATE, binding creates the service if it is not running; Android delivers
     * the connection callbacks on the main thread.
     */
    private void StartMsgService() {

        //Interface for callbacks when a connection to the service has been established or disconnected.
        m_ServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {

                CMsgService.MsgBinder msgBinder = (CMsgService.MsgBinder) service;

                m_clsMsgService = msgBinder.getService();

                m_IMsgNotify = new IMsgNotify() {

                    public void OnMsg(CMsgItem clsMsgItem) {
                        Handle_Msg(clsMsgItem);
                    }
                };

                // From here on, each message the service delivers goes to Handle_Msg.
                m_clsMsgService.AddOnMsg(m_IMsgNotify, 0);
            }


            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };

        Intent i = new Intent(this, CMsgService.class);

        // If binding fails, only a toast is shown, and the service stays null.
        if (!bindService(i, m_ServiceConn, BIND_AUTO_CREATE))
            Toast.makeText(this, "bindService fail...", Toast.LENGTH_SHORT).show();
    }


    /**
     * Handles upload progress and results, and the progress of downloading works.
     */
    private void Handle_Msg_Msg(CMsgItem item) {
        switch (item.iMsgType) {
            case CMsgItem.MSG_TYPE_SEND_PROGRESS://发送
                //上传进度与结果
                if (m_iSendID != item.iSendID)
                    return;

                // iSendEnd 0 means the upload is still running; only the percentage label changes.
                if (item.iSendEnd == 0) {
                    // The multiplication comes before the division so integer arithmetic keeps
                    // precision. For example, 250 done of 1000 gives 25%. The product is
                    // computed as long so large byte counts do not overflow.
                    int iProgress = (int) ((long) item.iSendDone * 100 / item.iSendTotal);

                    m_tvUploadState.setText("上传" + String.valueOf(iProgress) + "%");
                    return;
                }

                // A negative iSendRet is a failure and re-enables both buttons; otherwise it is
                // the server's ID for the work, and only the record button is re-enabled.
                if (item.iSendRet < 0) {
                    m_tvUploadState.setVisibility(View.GONE);
                    CBase.MessageBox("错误", "发送失败" + item.iSendRet);

                    m_btnSend.setEnabled(true);
                    m_btnRecord.setEnabled(true);
                } else {
                    m_tvUploadState.setVisibility(View.GONE);
                    CBase.MessageBox("OK", "发送成功");
                    m_btnRecord.setEnabled(true);

                    int iID = item.iSendRet;
                    int iUserID = CNETHelper.m_iID;
                    String sSubmitTime = m_clsContestWorks.sSubmitTime;
                    int iType = m_clsContestWorks.iContestType;
                    String sFile = m_clsContestWorks.sContestFile;
                    String sName = m_clsContestWorks.sWorksDsp;

                    //记录服务器返回的作品ID
                    m_clsContestWorks.iContestID = item.iSendRet;
                    //插入
                    CDBHelper.ContestUser_insert(iID, iUserID, sSubmitTime, iType, m_iDuriation,
                            m_clsContestWorks.iCoverFileID, m_clsContestWorks.iVideoFileID, sName, 0, 0);
                    //插入
                    CDBHelper.ContestTicket_insert(iID, 1);
                    //更新
                    CDBHelper.ContestWorksMng_update(m_clsContestWorks.iID, m_clsContestWorks.iContestID);
                    //更新标题
                    CDBHelper.ContestWorksMng_updateWorksDsp(m_clsContestWorks.iID, sName);

                }

                break;

            case CMsgItem.MSG_TYPE_RECV_PROGRESS://下载封面
                // The dialog's maximum and progress use the raw iRecvTotal and iRecvDone counts;
                // it hides when iRecvEnd is 1 and shows otherwise.
                if (item.iRecvCmdID == CMsgItem.COMM_CMDID_CONTEST_DOWNLOAD_WORKS) {
                    int iProgress = (int) ((long) item.iRecvDone * 100 / item.iRecvTotal);

                    m_pd.setMax(item.iRecvTotal);//最大值
                    m_pd.setProgress(item.iRecvDone);//当前值
                    if (item.iRecvEnd == 1)
                        m_pd.hide();
                    else
                        m_pd.show();
                }
                break;


        }
    }


    //在主线程中执行
    public void Handle_Msg(CMsgItem clsMsgItem) {

        // Messages are dispatched by command ID; the COMM_CMDID_MSG group is passed on to
        // Handle_Msg_Msg.
        switch (clsMsgItem.iCmdID)
        {
            case CMsgItem.COMM_CMDID_MSG:
                Handle_Msg_Msg(clsMsgItem);
                break;

            case CMsgItem.COMM_CMDID_CONTEST_GET_WORKS_LIST: {

                // The reply to the works-list request made in onCreate; a null list ends the
                // handling.
                CContestOrder clsContestOrder = ((CContestOrder) clsMsgItem.objItem);
                if (clsContestOrder == null)
                    return;

                //写比赛表
                for (int i = 0; i < clsContestOrder.iTotal; i++) {
                    //获取比赛ID
                    int iID = clsContestOrder.iContestIDList[i];

                    //本地有这个视频ID？
                    if (CDBHelper.ContestUser_queryByContestID(iID) == null)
                        CNETHelper.Contest_GetCover1Cmd(CNETHelper.m_iID, -1/*iUserID*/, 1, iID);//获取封面
                }
            }
            break;


            case CMsgItem.COMM_CMDID_CONTEST_GET_COVER:
                break;

            case CMsgItem.COMM_CMDID_CONTEST_CHECK_WORKS_EXIST://作品发送

                // An iItem of zero or less means the server lacks this work, so the upload starts
                // and its send ID is kept for filtering progress.
                if (clsMsgItem.iItem <= 0) {
                    //服务器上没有该作品，开始上传
                    m_iSendID = CNETHelper.Contest_PartIn(m_clsContestWorks, CNETHelper.m_iID);
                    //上传中
                    m_tvUploadState.setVisibility(View.VISIBLE);
                    return;
                }


                //已经上传过
                m_tvUploadState.setVisibility(View.GONE);
                CBase.MessageBox("OK", "改作品已经发送成功");
                m_btnRecord.setEnabled(true);

                int iID = clsMsgItem.iItem;
                int iUserID = CNETHelper.m_iID;
                String sSubmitTime = m_clsContestWorks.sSubmitTime;
                int iType = m_clsContestWorks.iContestType;
                String sFile = m_clsContestWorks.sContestFile;
                String sName = m_clsContestWorks.sWorksDsp;

                //记录服务器返回的作品ID
                m_clsContestWorks.iContestID = clsMsgItem.iItem;
                //插入
                CDBHelper.ContestUser_insert(iID, iUserID, sSubmitTime, iType, m_iDuriation,
                        m_clsContestWorks.iCoverFileID, m_clsContestWorks.iVideoFileID, sName, 0, 0);
                //插入
                // The tally row is there already when this device sent the work before.
                if (CDBHelper.ContestTicket_queryTickets(iID) == 0)
                    CDBHelper.ContestTicket_insert(iID, 1);
                //更新
                CDBHelper.ContestWorksMng_update(m_clsContestWorks.iID, m_clsContestWorks.iContestID);
                //更新标题
                CDBHelper.ContestWorksMng_updateWorksDsp(m_clsContestWorks.iID, sName);

                break;
            case CMsgItem.COMM_CMDID_CONTEST_DOWNLOAD_WORKS:

                // The download has ended, so the progress dialog goes away even if no final
                // progress message came.
                m_pd.hide();

                break;
        }
    }


    private void SwitchToRecordDisplay() {
        // Acts only when the recorder is hidden, so calling it again changes nothing.
        if (m_svRecord.getVisibility() == View.GONE) {
            m_clsMediaPlay.setVisibility(View.GONE);
            m_svRecord.setVisibility(View.VISIBLE);
        }

    }

    private void SwitchToPlayDisplay() {
        // Also relabels the record button as "预览"; onBtnRecord reads that label as its state.
        if (m_clsMediaPlay.getVisibility() == View.GONE) {
            m_svRecord.setVisibility(View.GONE);
            m_clsMediaPlay.setVisibility(View.VISIBLE);

            m_btnRecord.setText("预览");
        }

    }

    public void onBtnRecord(View v) {

        // The label is the state: while not recording, a "预览" label means a finished recording is
        // shown, so this press only returns to the recorder view.
        if (m_bRecording == false && m_btnRecord.getText().toString().compareTo("预览") == 0) {
            m_btnRecord.setText("录制");
            SwitchToRecordDisplay();
            return;
        }

        if (!m_bRecording) {

            m_bRecording = true;
            m_btnRecord.setText("结束");
            m_btnRecord.setTextColor(Color.GREEN);
            
            // Each new recording resets the duration and disables sending until the recorder
            // reports its end.
            m_iDuriation = 0;
            m_iLeftReadyTime = m_iInitReadyTime;
            m_btnSend.setEnabled(false);

            SwitchToRecordDisplay();
            // With a ready time of 5, "5" is shown and the first countdown step runs a second
            // later.
            if (m_iLeftReadyTime <= 0)
                m_svRecord.Start();//没有倒计时，直接开始录制
            else {
                m_tvReadyTime.setVisibility(View.VISIBLE);
                m_tvReadyTime.setText(String.valueOf(m_iLeftReadyTime));
                m_hndReadyTime.postDelayed(m_clsRunnableReadyTime, 1000);
            }

            // The bars are hidden while recording; a tap on the recorder view brings them back.
            onBtnResumeVideoHideCtrl(null);

        } else {

            m_bRecording = false;
            m_btnRecord.setText("录制");
            m_btnRecord.setTextColor(Color.BLACK);

            // If the countdown has not finished, the recorder never started, so only the pending
            // step is cancelled and the countdown label hidden.
            if (m_svRecord.m_bRecording) {
                m_svRecord.Stop();
            } else {
                m_hndReadyTime.removeCallbacks(m_clsRunnableReadyTime);
                m_tvReadyTime.setVisibility(View.GONE);
            }

        }
    }

    public void onBtnResumeVideoSend(View view) {
        // The box is prefilled with the last title, and its OK handler starts the server check.
        CBase.InputBox("设置标题", "标题:", -1, m_sWorksDsp, m_IInputPopWindowWorksDspAndSend);
    }


    public void onBtnReturn(View v) {
        // The pending countdown step is removed first so that it cannot call Start on the recorder
        // after Close.
        m_hndReadyTime.removeCallbacks(m_clsRunnableReadyTime);

        m_svRecord.Close();

        CBase.m_iReturnSource = 8;
        finish();
    }

    public void onBtnSwitch(View view) {
        m_svRecord.SwitchCamera();
    }

    public void onBtnResumeVideoHideCtrl(View view) {
        RelativeLayout rlVideoTopBar, rlBottomBar;

        rlVideoTopBar = (RelativeLayout) findViewById(R.id.rlResumeVideoTopBar);
        rlBottomBar = (RelativeLayout) findViewById(R.id.rlResumeVideoCtrlBar);

        // Hides both bars; they come back on a tap on the recorder or when the player reports flag
        // 3.
        rlVideoTopBar.setVisibility(View.GONE);
        rlBottomBar.setVisibility(View.GONE);
    }

    //把返回数据中的图片保存为jpg文件
    public void Save_Cover(int requestCode, Intent data) {

        // Reads a bitmap from the "data" extra and writes it as a JPEG at quality 100 to a new
        // file named by time; nothing is written if data or the bitmap is null, and write errors
        // are swallowed.
        if (data != null) {
            Bitmap photo = data.getParcelableExtra("data");
            String sFile = CBase.GetWorkPath() + System.currentTimeMillis() + ".jpg";

            if (photo != null) {
                try {
                    FileOutputStream fos = new FileOutputStream(sFile);
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);//使用compress()方法保存至本地
                    fos.close();

                } catch (Exception e) {
                }

            }
        }
    }

    /**
     * Each run lowers the count by one; with a ready time of 3 it shows 3, 2, 1 a second apart,
     * then "GO" for half a second, and at -1 it starts recording, about 3.5 seconds after the
     * press.
     */
    public class CRunnable_ReadyTime implements Runnable {

        @Override
        public void run() {

            String sReadyShow;

            m_iLeftReadyTime--;
            // At -1 the countdown ends without reposting, and the elapsed-time label starts at
            // "00:00".
            if (m_iLeftReadyTime == -1) {
                m_tvReadyTime.setVisibility(View.GONE);
                m_svRecord.Start();

                m_tvStatus.setVisibility(View.VISIBLE);
                m_tvStatus.setText("00:00");
            } else {
                // Zero shows "GO" and waits only 500 ms before recording starts.
                if (m_iLeftReadyTime == 0) {
                    sReadyShow = "GO";
                    m_hndReadyTime.postDelayed(m_clsRunnableReadyTime, 500);
                } else {
                    sReadyShow = String.valueOf(m_iLeftReadyTime);
                    m_hndReadyTime.postDelayed(m_clsRunnableReadyTime, 1000);
                }

                m_tvReadyTime.setText(sReadyShow);

            }
        }
    }


}
