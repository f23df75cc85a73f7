/*
 * Shows contest works one at a time so a reviewer can play each video and mark it passed or
 * rejected. A list request goes out on creation and from the filter menu; the bound message
 * service calls Handle_Msg, which rebuilds m_ContestList from the returned IDs and renders the
 * current entry with SetItem. SetItem reads details from the local database, requests missing
 * records or files from the network, and is called again when they arrive. Playback uses native
 * media handles: CRunnable_Load follows the surface life cycle, and CRunnable_Timer polls playback
 * every 100 ms to drive the progress bar, the loading spinner and the end of play. Fling gestures
 * move the selection, stopping playback first.
 */
package com.cj.showshow.KF;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.showshow.CMsgService;
import com.cj.showshow.CRecvFile;
import com.cj.showshow.FrdMsg.CActivityFrdMsg;
import com.cj.showshow.IMsgNotify;
import com.cj.showshow.R;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CContestWorks;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFileStoreItem;
import com.cj.showshowcommon.CFriendItem;
import com.cj.showshowcommon.CGroupMemberItem;
import com.cj.showshowcommon.CIDList;
import com.cj.showshowcommon.CJJni;
import com.cj.showshowcommon.CLoadingImageView;
import com.cj.showshowcommon.CMediaState;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CRecvFileItem;
import com.cj.showshowcommon.CSendFileItem;
import com.cj.showshowcommon.IInputPopWindow;
import com.cj.showshowcommon.ISendFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CActivityContestUserPass extends AppCompatActivity {
    /**
     * One entry in the review list; only iContestID is set when the list is built, and the other
     * work fields are filled from the local database the first time SetItem finds a record for it
     * (bLoad then becomes true). lPrevLoadTime throttles network requests for a record not yet
     * stored locally.
     */
    public class ContestItem{
        public int iContestID;
        public int iContestType;
        public int iUserID;
        public String sSubmitTime;
        public String sWorksDsp;
        public int iUseWay;
        public int iDuriation;
        public int iCoverFileID;
        public int iVideoFileID;
        public int iPass;
        public long lPrevLoadTime;
        public boolean bLoad;
    }
    private CLoadingImageView m_ivLoading;
    /**
     * Holds one entry per returned contest ID plus a trailing entry with iContestID -1 added by
     * Load_Do; navigation never selects that last entry.
     */
    private List<ContestItem> m_ContestList;
    byte[] m_btPlay;
    int m_iPlayWidth=0,m_iPlayHeight=0;
    private boolean m_bOrderRefreshing=false;
    private long m_lPrevOrderRefreshTime=0;
    private Handler m_Handler;
    private CRunnable_Timer m_clsRunnableTimer;
    private ImageView m_ivEmpty,m_ivCover;
    int m_iCurSel=0;
    private int m_iScrnWidth,m_iScrnHeight;
    private RelativeLayout m_rlTopBar;
    private Context m_Context=null;
    private TextView m_tvName=null,m_tvDuriation,m_tvTimeGone;
    private ImageView m_ivLogo=null;
    private SeekBar m_sbPlay;
    private Menu m_mnuContest;
    private GestureDetector mDetector=null;
    private CMsgService m_clsMsgService=null;
    private ServiceConnection m_ServiceConn;
    private IMsgNotify m_IMsgNotify=null;
    /**
     * Set before the surface exists; CRunnable_Load clears it and starts playback on the first
     * tick after the surface is created.
     */
    private boolean m_bNeedPlay=false;//当视频框创建成功后,立刻播放
    /**
     * Native media handle returned by CJJni.MediaCreate for the current surface; the play ID is
     * attached to it.
     */
    private int m_iMediaID=-1;
    private IInputPopWindow m_IInputSearch=null;
    /**
     * Neither this nor m_iSwitchCnt is read or written anywhere else in this class.
     */
    private int m_iCurOpMode=0;
    private int m_iSwitchCnt=0;
    private ISendFile m_ISendFile=null;
    private Handler m_hRecvFile=null;
    public final static int   OP_MODE_UPLOADING_COVER=0;
    public final static int   OP_MODE_UPLOADING_VIDEO=1;
    public final static int   OP_MODE_DOWNLOADING_COVER=2;
    public final static int   OP_MODE_DOWNLOADING_VIDEO=3;
    public final static int   OP_MODE_SET_COVER=4;
    /**
     * Surface state written by the SurfaceHolder callbacks (m_btCurState) and the state
     * CRunnable_Load last acted on (m_btPrevState); both start at 0, which equals STATE_IDLE.
     */
    private byte m_btPrevState,m_btCurState;
    private Handler m_hndLoad;
    private CRunnable_Load m_clsRunnableLoad;
    private SurfaceHolder m_shMedia;
    private SurfaceView m_svMedia;
    /**
     * Playback state kept by this activity, separate from the native player's own state read into
     * m_clsMediaState.
     */
    private int m_iMediaState;
    private final static int MEDIA_STATE_IDLE=0;
    private final static int MEDIA_STATE_PLAYING=1;
    private final static int MEDIA_STATE_PAUSED=2;
    private final static int MEDIA_STATE_FINISH=3;
    /**
     * Play ID returned by the offline or online play call; -1 after a finished play has been torn
     * down.
     */
    private int m_iPlayID=-1;
    private CMediaState m_clsMediaState;
    private ImageView m_ivPlay;
    private Handler m_hndPlay;
    private CRunnable_Play m_clsRunnablePlay;
    /**
     * Milliseconds left before the media controls hide; CRunnable_Timer subtracts 100 per tick, so
     * 6000 keeps them up for about 60 ticks.
     */
    private int m_iShowMediaControlTimeS;
    /**
     * Time at which the native player reported it had finished; the timer waits 1500 ms from here
     * before tearing playback down.
     */
    private long m_lFinishBeg;
    private String m_sMediaFile="";
    /**
     * m_iContestID is copied from the selected entry by OnBtnPlay and read by Play() to look up
     * the video; m_iDuriation is the selected work's length in seconds, used to turn seek-bar
     * progress into elapsed time.
     */
    private int m_iContestID=0,m_iDuriation;
    private PopupMenu m_pmContest;
    private final static int STATE_IDLE=0;
    private final static int STATE_CREATED=1;
    private final static int STATE_DESTROYED=2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);//无状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//亮屏

        //设置界面布局
        setContentView(R.layout.activity_contestuser_pass);
        m_Context = this;
        CBase.Init(this,this.getResources(),false);
        //获取屏幕宽度
        m_iScrnWidth=CBase.m_iScrnWidth;
        m_iScrnHeight=CBase.m_iScrnHeight;
        // When the stored screen height is larger than the height the default display reports,
        // full screen is turned off again and the status bar gets a fixed color.
        if(CBase.m_iScrnHeight>ValidScrnHeight()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(0xff079946);
        }
        Intent intent=getIntent();
        m_iContestID=-1;


        //初始化控件
        m_ContestList=new ArrayList<ContestItem>();
        m_rlTopBar=(RelativeLayout)findViewById(R.id.rlContestUserPassBackBar);
        m_tvDuriation=(TextView)findViewById(R.id.tvContestUserPassDuriation);
        m_tvTimeGone=(TextView)findViewById(R.id.tvContestUserPassTimeDone);
        m_tvName=(TextView)findViewById(R.id.tvContestUserPassUseWay);
        m_ivLogo=(ImageView) findViewById(R.id.ivContestUserPassLogo);
        m_svMedia=(SurfaceView)findViewById(R.id.svContestUserPassMedia);
        m_ivCover=(ImageView)findViewById(R.id.ivContestUserPassCover);
        m_ivEmpty=(ImageView)findViewById(R.id.ivContestUserPassEmpty);
        // Touches on the overlay bring back the play button and restart its 6 s countdown; while
        // playing, the seek bar and time labels are shown as well.
        m_ivEmpty.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ShowBtnPlay();
                if(m_iMediaState==MEDIA_STATE_PLAYING){
                    m_sbPlay.setVisibility(View.VISIBLE);
                    m_tvDuriation.setVisibility(View.VISIBLE);
                    m_tvTimeGone.setVisibility(View.VISIBLE);
                }
                // mDetector is assigned further down in onCreate, before any touch can be
                // delivered. Returning true consumes the down event, so the view keeps receiving
                // the rest of the gesture and the detector can recognize a fling.
                mDetector.onTouchEvent(motionEvent);
                return true;
            }
        });
        m_ivCover.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mDetector.onTouchEvent(motionEvent);
                return true;
            }
        });
        //绑定触摸事件
        mDetector=new GestureDetector(this,new CMyGestureDetector());

        // InterfaceInit must run before SetItem can be called, because SetItem hands m_hRecvFile
        // to CRecvFile for missing files.
        InterfaceInit();
        //开启消息服务
        StartMsgService();
        MediaInit();
        // Filter 0 asks for works still waiting for review (see the menu mapping in
        // COnMenuItemClickListenerBtnMenu); the answer arrives later through Handle_Msg.
        CNETHelper.ContestUser_GetListCmd(0);

        //初始化作品
        m_iCurSel=0;
        if(m_ContestList.size()>0){
            if(m_iContestID>0){
                int i;
                for(i=0;i<m_ContestList.size();i++){
                    if(m_ContestList.get(i).iContestID==m_iContestID){
                        m_iCurSel=i;
                        m_bNeedPlay=true;
                        break;
                    }
                }
                m_iContestID=-1;
            }
            SetItem(m_iCurSel);
        }
        // Jumps to a work by number: the text must be a decimal integer that matches an iContestID
        // in the current list. For example, "12a" fails to parse and shows the invalid-number
        // message, and "12" with no entry 12 leaves the loop with i equal to the list size, which
        // shows the same message.
        m_IInputSearch=new IInputPopWindow() {
            @Override
            public void OnOK(int iParas, String sNewValue) {
                if(sNewValue.length()==0){
                    CBase.ShowMsg("提示：输入不能为空!");
                    return;
                }
                int iContestID,i;
                try{
                    iContestID=Integer.valueOf(sNewValue);
                }catch(NumberFormatException e){
                    CBase.ShowMsg("提示：无效作品编号!");
                    return;
                }

                for(i=0;i<m_ContestList.size();i++){
                    if(m_ContestList.get(i).iContestID==iContestID){
                        m_iCurSel=i;
                        SetItem(i);
                        break;
                    }
                }
                if(i==m_ContestList.size())
                    CBase.ShowMsg("提示：无效作品编号!");
            }

            @Override
            public void OnCancel(int iParas) {

            }
        };

    }//end of OnCreate()

    @Override
    protected void onStart() {
        super.onStart();
        CBase.Init(this,this.getResources(),false);
        // onBtnHome sets this flag before finishing, so every activity reached in onStart while it
        // is set finishes too.
        if(CBase.m_bReturnToMain) {
            CActivityContestUserPass.this.onBtnReturn(null);
            return;
        }
        RelativeLayout rlThis=(RelativeLayout)findViewById(R.id.rlContestUserPass);
        CBase.SetMessageBoxView(rlThis);

    }
    @Override
    protected void onDestroy() {
        // The notify callback exists only after the service connected, hence the null check before
        // it is removed.
        if(m_clsMsgService!=null)
            m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
        unbindService(m_ServiceConn);
        // Both runnables repost themselves, so their callbacks are removed here to stop them
        // running after the activity is destroyed.
        m_hndLoad.removeCallbacks(m_clsRunnableLoad);
        m_Handler.removeCallbacks(m_clsRunnableTimer);
        super.onDestroy();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            super.onActivityResult(requestCode,resultCode, data);
            return;
        }
        super.onActivityResult(requestCode,resultCode, data);
    }

    @Override
    public void onBackPressed(){
        onBtnReturn(null);
    }
    /**
     * Returns the height in pixels that the default display reports through getSize; onCreate
     * compares it with CBase's stored height.
     */
    public int ValidScrnHeight(){
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    public void onBtnHome(View view){
        CBase.m_bReturnToMain=true;
        onBtnReturn(null);
    }

    //接口初始化
    private void InterfaceInit(){
        m_ISendFile=new ISendFile() {
            @Override
            public void OnEvent(final CSendFileItem clsSendFileItem) {
            }
        };//end of ISendFile
        // Receives progress from CRecvFile for logos and covers requested by SetItem. Once a file
        // is complete (received position at least the file size), the current entry is redrawn so
        // SetItem finds the file and loads it.
        m_hRecvFile=new Handler(){
            @Override
            public void handleMessage(Message msg){
                super.handleMessage(msg);
                CRecvFileItem clsRecvFileItem=(CRecvFileItem)msg.obj;
                if(clsRecvFileItem!=null&&clsRecvFileItem.iRecvPos>=clsRecvFileItem.iFileSize) {
                    if (m_ContestList.size() > 0) {
                        SetItem(m_iCurSel);
                    }
                }
            }
        };
    }
    public void onBtnReturn(View view) {

        // Marks where the return came from in shared CBase state before finishing.
        CBase.m_iReturnSource=1;
        finish();
    }
    public void Refresh(){
    }
    private void StartMsgService(){
        // Once bound, this activity registers a notify callback with the service; every message
        // then goes to Handle_Msg, where list, fetch and pass results are handled.
        m_ServiceConn=new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                m_clsMsgService =((CMsgService.MsgBinder)service).getService();
                m_IMsgNotify=new IMsgNotify() {
                    @Override
                    public void OnMsg(CMsgItem clsMsgItem) {
                        Handle_Msg(clsMsgItem);
                    }
                };
                m_clsMsgService.AddOnMsg(m_IMsgNotify,0);
            }
        };
        Intent intent=new Intent(this,CMsgService.class);
        boolean bRet=bindService(intent,m_ServiceConn,BIND_AUTO_CREATE);
        if(!bRet){
            Toast.makeText(this,"bindService fail...", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Empties the list from the end, keeping the same list object that the rest of the activity
     * refers to.
     */
    private void RemoveAllItem(){
        for(int iCnt=m_ContestList.size();iCnt>0;iCnt--){
            m_ContestList.remove(iCnt-1);
        }
    }
    /**
     * Rebuilds the list from a server ID list and returns false without touching it when the list
     * is null. For IDs [7, 9] the result is [7, 9, -1]: the trailing -1 entry means the fling
     * guard m_iCurSel+2>=size stops at index 1, the last real work. An empty ID list still leaves
     * that one entry.
     */
    public boolean Load_Do(CIDList clsIDList){
        if(clsIDList!=null){
            RemoveAllItem();
            int iTotal=clsIDList.iTotal,i;
            for(i=0;i<iTotal;i++) {
                ContestItem clsContestItem=new ContestItem();
                clsContestItem.iContestID=clsIDList.iIDList[i];
                clsContestItem.bLoad=false;
                clsContestItem.lPrevLoadTime=0;
                m_ContestList.add(clsContestItem);
            }
            ContestItem clsContestItem=new ContestItem();
            clsContestItem.iContestID=-1;
            clsContestItem.bLoad=false;
            m_ContestList.add(clsContestItem);
            return true;
        }
        return false;
    }
    /**
     * Renders the entry at iPosition. When its details are not yet loaded, it reads them from the
     * local database or asks the server, at most once every 3 s. While details are missing, the
     * logo shows "unknown" and the name shows whatever sWorksDsp holds. The method is re-entered
     * when a record or file arrives, so it must tolerate partial data.
     */
    private void SetItem(int iPosition){
        ContestItem cItem=m_ContestList.get(iPosition);
        int iPass=0;

        //设置名称
        m_tvName=(TextView)findViewById(R.id.tvContestUserPassUseWay);

        //需要时加载数据文件
        if(cItem.bLoad==false) {
            CContestWorks clsContestWorks=CDBHelper.ContestUser_queryByContestID(cItem.iContestID);
            if(clsContestWorks==null){
                // lPrevLoadTime starts at 0, so the first call always sends the request; calls
                // within 3000 ms after that send nothing.
                if(System.currentTimeMillis()-cItem.lPrevLoadTime>3*1000){
                    CNETHelper.ContestUser_GetCmd(-1,cItem.iContestID);
                    cItem.lPrevLoadTime=System.currentTimeMillis();
                }
            }else{
                cItem.iContestType=clsContestWorks.iContestType;
                cItem.iUserID=clsContestWorks.iUserID;
                cItem.sWorksDsp=clsContestWorks.sWorksDsp;
                cItem.iUseWay=clsContestWorks.iUseWay;
                cItem.iDuriation=clsContestWorks.iDuriation;
                cItem.iCoverFileID=clsContestWorks.iCoverFileID;
                cItem.iVideoFileID=clsContestWorks.iVideoFileID;
                cItem.bLoad=true;
            }
        }
        //显示内容
        if(cItem.bLoad==true){
            String sLogoFile=null,sName;
            // The uploader's logo is looked up in friends, then new friends, then group members;
            // if none has the user and the ID is positive, friend details are requested from the
            // server.
            CFriendItem clsFriendItem=CDBHelper.Friends_queryByID(cItem.iUserID);
            if(clsFriendItem==null)
                clsFriendItem=CDBHelper.NewFriends_queryByID(cItem.iUserID);
            if(clsFriendItem==null) {
                CGroupMemberItem clsGroupMemberItem = CDBHelper.GroupMembers_query(cItem.iUserID);
                if (clsGroupMemberItem == null) {
                    if(cItem.iUserID>0) {
                        CNETHelper.Friend_GetCmd(CNETHelper.m_iID, cItem.iUserID);
                    }
                } else {
                    // A logo file that is not stored locally is queued for download; m_hRecvFile
                    // redraws the entry when it completes, and until then the "unknown" drawable
                    // is shown.
                    if (CBase.FileExist(clsGroupMemberItem.iLogoFileID)) {
                        CFileStoreItem clsFileStoreItem=CDBHelper.FileStore_queryOne(clsGroupMemberItem.iLogoFileID);
                        sLogoFile=clsFileStoreItem.sFilePath;
                    } else {
                        CRecvFile.AddRecvFileItem(clsGroupMemberItem.iLogoFileID, m_hRecvFile);
                    }
                    sName=clsGroupMemberItem.sMemberName;
                }
            }else{
                if(CBase.FileExist(clsFriendItem.iLogoFileID)){
                    CFileStoreItem clsFileStoreItem=CDBHelper.FileStore_queryOne(clsFriendItem.iLogoFileID);
                    sLogoFile=clsFileStoreItem.sFilePath;
                }else{
                    CRecvFile.AddRecvFileItem(clsFriendItem.iLogoFileID,m_hRecvFile);
                }
                sName=clsFriendItem.sFriendName;
            }
            if(sLogoFile==null)
                CBase.LoadDrawable(m_ivLogo,"unknown");
            else
                CBase.LoadPicture(m_ivLogo,sLogoFile);

            m_tvName.setText(cItem.sWorksDsp);

            //封面
            if(CBase.FileExist(cItem.iCoverFileID)){
                CFileStoreItem clsFileStoreItem=CDBHelper.FileStore_queryOne(cItem.iCoverFileID);
                CBase.LoadPicture(m_ivCover,clsFileStoreItem.sFilePath);
            }else{
                CRecvFile.AddRecvFileItem(cItem.iCoverFileID,m_hRecvFile);
            }

            //时长
            int iSec=cItem.iDuriation,iMin;
            // Splits seconds into minutes and seconds; for example, 125 s is shown as "02:05".
            iMin=iSec/60;
            iSec%=60;
            String sDuriation=String.format("%02d:%02d",iMin,iSec);
            m_tvDuriation.setText(sDuriation);
            m_tvTimeGone.setText("00:00");
            // Saved for the seek-bar listener, which converts progress percentages into elapsed
            // time.
            m_iDuriation=cItem.iDuriation;

            //pass
            iPass=CDBHelper.ContestUser_queryByContestID(cItem.iContestID).iPass;
        }else{
            CBase.LoadDrawable(m_ivLogo,"unknown");
            m_tvName.setText(cItem.sWorksDsp);
        }
        m_tvName.setVisibility(View.VISIBLE);

        //显示审核按钮
        SetPassButton(iPass);
    }
    /**
     * Codes follow the review calls: 0 is unreviewed, 1 passed and 2 rejected, with the active
     * choice relabelled and colored red. Any other value leaves the buttons as they were.
     */
    private void SetPassButton(int iPass){
        Button btnAgree,btnDisagree;
        btnAgree=(Button)findViewById(R.id.btnContestUserPassAgree);
        btnDisagree=(Button)findViewById(R.id.btnContestUserPassDisagree);
        if(iPass==0){
            btnAgree.setText("通过");
            btnDisagree.setText("禁止");
            btnAgree.setTextColor(0xff000000);
            btnDisagree.setTextColor(0xff000000);
        }else if(iPass==1){
            btnAgree.setText("已通过");
            btnDisagree.setText("禁止");
            btnAgree.setTextColor(0xffff0000);
            btnDisagree.setTextColor(0xff000000);
        }else if(iPass==2){
            btnAgree.setText("通过");
            btnDisagree.setText("已禁止");
            btnAgree.setTextColor(0xff000000);
            btnDisagree.setTextColor(0xffff0000);
        }

    }
    /**
     * Builds the playback pieces: a 30 dp loading spinner centered over the view and hidden at
     * first, the two timer handlers, the surface callbacks and the seek-bar listener. The load
     * runnable starts polling 100 ms later.
     */
    private void MediaInit(){
        RelativeLayout rlShow=(RelativeLayout)findViewById(R.id.rlContestUserPass);

        m_ivLoading=new CLoadingImageView(this);
        CBase.LoadDrawable(m_ivLoading,"loading");
        RelativeLayout.LayoutParams rllp;
        rllp=new RelativeLayout.LayoutParams(CBase.dip2px(30),CBase.dip2px(30));
        rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlShow.addView(m_ivLoading,rllp);
        m_ivLoading.setVisibility(View.INVISIBLE);
        m_Handler=new Handler();
        m_clsRunnableTimer=new CRunnable_Timer();
        m_ivPlay=(ImageView)findViewById(R.id.ivContestUserPassPlay);
        m_sbPlay=(SeekBar)findViewById(R.id.sbContestUserPassProgress);

        m_clsMediaState=new CMediaState();
        //Surface
        m_shMedia=m_svMedia.getHolder();
        // The callbacks only record the new state; native create and close happen on the next
        // CRunnable_Load tick.
        m_shMedia.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                m_btCurState=STATE_CREATED;
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                m_btCurState=STATE_DESTROYED;
            }
        });

        m_clsRunnableLoad=new CRunnable_Load();
        m_hndLoad=new Handler();
        m_hndLoad.postDelayed(m_clsRunnableLoad,100);

        m_clsRunnablePlay=new CRunnable_Play();
        m_hndPlay=new Handler();

        //进度
        m_sbPlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // iSeek is the last progress value, passed to the native seek as a percentage.
            // iPrevMediaState remembers whether playback was running when the drag began.
            int iSeek=0,iPrevMediaState;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                iSeek=progress;
                // Elapsed time is the duration scaled by the progress percentage; for example, 150
                // s at 40 gives 60 s, shown as "01:00".
                int iTimeGone=m_iDuriation*progress/100,iMin,iSec;
                String sTimeGone;
                iMin=iTimeGone/60;
                iSec=iTimeGone%60;
                sTimeGone=String.format("%02d:%02d",iMin,iSec);
                m_tvTimeGone.setText(sTimeGone);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Dragging before play has started only shows a message; onStopTrackingTouch then
                // snaps the bar back to 0.
                if(m_iMediaState==MEDIA_STATE_IDLE){
                    CBase.MessageBox("提示","需要在点击播放按钮之后才能拖");
                    return;
                }

                // Playback is paused during the drag, and the controls stay up for 12 s so they do
                // not hide mid-drag.
                iPrevMediaState=m_iMediaState;
                m_iMediaState=MEDIA_STATE_PAUSED;
                CJJni.MediaPause(m_iPlayID);

                m_iShowMediaControlTimeS=12000;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(m_iMediaState==MEDIA_STATE_IDLE){
                    seekBar.setProgress(0);
                    return;
                }
                // A drag that started while playing seeks and resumes, while a drag that started
                // while paused only seeks; in both cases the controls get 5 s before they hide.
                if(iPrevMediaState== MEDIA_STATE_PLAYING){
                    m_iMediaState=MEDIA_STATE_PLAYING;
                    CJJni.MediaSeek(m_iPlayID,iSeek);
                    CJJni.MediaContinue(m_iPlayID);
                }else if(iPrevMediaState==MEDIA_STATE_PAUSED){
                    CJJni.MediaSeek(m_iPlayID,iSeek);
                }

                m_iShowMediaControlTimeS=5000;
            }
        });
    }
    /**
     * Runs every 100 ms on m_Handler once playback starts and keeps rescheduling itself at the end
     * of run. Stop and surface destruction remove it, and CRunnable_Load posts it again when the
     * surface returns.
     */
    private class CRunnable_Timer implements Runnable{
        @Override
        public void run(){
            // The countdown only runs while the seek bar is visible; when it reaches zero in the
            // idle state, the play button is shown again so playback can be started.
            if(m_sbPlay.getVisibility()==View.VISIBLE){
                m_iShowMediaControlTimeS-=100;
                if(m_iShowMediaControlTimeS<=0){
                    ControlHide();
                    if(m_iMediaState==MEDIA_STATE_IDLE){
                        ShowBtnPlayPlay();
                    }
                }
            }
            if(m_iMediaState==MEDIA_STATE_PLAYING){
                if(CJJni.MediaGetState(m_iPlayID,m_clsMediaState)==0) {
                    // The cover is hidden only once the native frame counter passes 2, so the
                    // picture stays up until decoding has actually started.
                    if(m_clsMediaState.iVideoFrmID>2&&m_ivCover.getVisibility()==View.VISIBLE){
                        HideCover();
                    }
                    // If the frame number has not changed for more than 1000 ms, the spinner is
                    // shown as a buffering sign; it is hidden again as soon as the frame advances,
                    // and the new frame and time are recorded.
                    if(m_clsMediaState.iVideoFrmID==m_clsMediaState.iPrevVideoFrmID){
                        if(System.currentTimeMillis()-m_clsMediaState.lPrevTimeMS>1000&&m_ivLoading.getVisibility()!=View.VISIBLE){
                            m_ivLoading.setVisibility(View.VISIBLE);
                            m_ivLoading.play();
                        }
                    }else{
                        if(m_ivLoading.getVisibility()==View.VISIBLE){
                            m_ivLoading.setVisibility(View.INVISIBLE);
                            m_ivLoading.stop();
                        }
                        m_clsMediaState.iPrevVideoFrmID=m_clsMediaState.iVideoFrmID;
                        m_clsMediaState.lPrevTimeMS=System.currentTimeMillis();
                    }
                    SetProgress(m_clsMediaState.iVideoFrmTotal,m_clsMediaState.iVideoFrmID);
                    //播放器状态4表示播放完毕
                    if(m_clsMediaState.iState==4) {
                        m_iMediaState=MEDIA_STATE_FINISH;
                        m_lFinishBeg=System.currentTimeMillis();
                    }
                }
            }else if(m_iMediaState==MEDIA_STATE_FINISH){
                // Teardown waits 1500 ms after the end is reported. Then the play is stopped and
                // closed, a fresh media handle is created on the same surface for the next play,
                // and the view is reset to its cover and play button.
                if(System.currentTimeMillis()-m_lFinishBeg>=1500){
                    //播放结束
                    CJJni.MediaStop(m_iPlayID);
                    CJJni.MediaClose(m_iMediaID,m_iPlayID);
                    m_iMediaID=CJJni.MediaCreate(m_shMedia.getSurface());
                    ShowCover();
                    if(m_sbPlay.getVisibility()==View.VISIBLE){
                        ControlHide();
                    }
                    if(m_ivLoading.getVisibility()==View.VISIBLE){
                        m_ivLoading.setVisibility(View.INVISIBLE);
                        m_ivLoading.stop();
                    }
                    m_sbPlay.setProgress(0);
                    ShowBtnPlayPlay();

                    m_iMediaState=MEDIA_STATE_IDLE;
                    m_iPlayID=-1;
                }
            }
            m_Handler.postDelayed(this,100);
        }
    }//end of CRunnable_Timer
    /**
     * Halts native playback and the timer, but keeps the media handle and play ID; it does nothing
     * when already idle.
     */
    private void Stop(){
        if(m_iMediaState!=MEDIA_STATE_IDLE){
            m_iMediaState=MEDIA_STATE_IDLE;
            m_Handler.removeCallbacks(m_clsRunnableTimer);
            CJJni.MediaStop(m_iPlayID);
            if(m_ivLoading.getVisibility()==View.VISIBLE){
                m_ivLoading.setVisibility(View.INVISIBLE);
                m_ivLoading.stop();
            }
        }
    }

    private void ShowCover(){
        m_ivCover.setVisibility(View.VISIBLE);
    }
    private void HideCover(){
        m_ivCover.setVisibility(View.INVISIBLE);
    }
    /**
     * Restores the "play" image and shows the button, without touching the hide countdown.
     */
    private void ShowBtnPlayPlay(){
        CBase.LoadDrawable(m_ivPlay,"showshow04");
        m_ivPlay.setVisibility(View.VISIBLE);
    }
    /**
     * Shows the button with whatever image it has and gives the controls 6 s before the timer
     * hides them.
     */
    private void ShowBtnPlay(){
        m_ivPlay.setVisibility(View.VISIBLE);
        m_iShowMediaControlTimeS=6000;
    }
    private void HideBtnPlay(){
        m_ivPlay.setVisibility(View.INVISIBLE);
    }
    private void ControlHide(){
        m_sbPlay.setVisibility(View.INVISIBLE);
        m_ivPlay.setVisibility(View.INVISIBLE);
        m_tvDuriation.setVisibility(View.INVISIBLE);
        m_tvTimeGone.setVisibility(View.INVISIBLE);
    }
    /**
     * Converts frame position to a 0–100 percentage and ignores non-positive values, which also
     * avoids dividing by zero; for example, frame 45 of 300 sets 15.
     */
    private void SetProgress(int iVideoFrmTotal,int iVideoFrmIdx){
        if(iVideoFrmIdx<=0)return;
        if(iVideoFrmTotal<=0)return;
        m_sbPlay.setProgress(iVideoFrmIdx*100/iVideoFrmTotal);
    }

    /**
     * Polls every 100 ms, for the activity's lifetime, for surface changes and acts only when the
     * state differs from the one last handled.
     */
    private class CRunnable_Load implements Runnable{
        @Override
        public void run(){
            if(m_btPrevState!=m_btCurState){
                // On a new surface a media handle is created. If a play was already in progress,
                // it is reattached to the new handle with its current state and the timer restarts
                // after 500 ms.
                if(m_btCurState==STATE_CREATED){
                    m_iMediaID=CJJni.MediaCreate(m_shMedia.getSurface());
                    if(m_iMediaState!=MEDIA_STATE_IDLE){
                        CJJni.MediaSetSwitchWindowFlag(m_iMediaID,m_iPlayID,true);
                        CJJni.MediaAttachPlay(m_iMediaID,m_iPlayID,m_iMediaState);
                        m_Handler.postDelayed(m_clsRunnableTimer,500);
                    }
                }else if(m_btCurState==STATE_DESTROYED){
                    CJJni.MediaClose(m_iMediaID,m_iPlayID);
                    m_Handler.removeCallbacks(m_clsRunnableTimer);
                }
                m_btPrevState=m_btCurState;
            }

            // A pending play request is held until a surface exists, because playback needs
            // m_iMediaID from MediaCreate.
            if(m_bNeedPlay==true&&m_btCurState==STATE_CREATED){
                m_bNeedPlay=false;
                OnBtnPlay(null);
            }

            m_hndLoad.postDelayed(this,100);
        }
    }//end of CRunnable_Load
    /**
     * Starts or toggles playback when run; it is created in MediaInit but never posted within this
     * class.
     */
    private class CRunnable_Play implements Runnable{
        @Override
        public void run(){
            OnBtnPlay(null);
        }
    }//end of CRunnable_Play

    /**
     * Toggles playback for the selected entry: idle starts it, playing pauses, paused resumes. A
     * finished state is ignored until the timer returns it to idle. The selected entry's ID is
     * copied to m_iContestID first, because Play() reads it from there.
     */
    public void OnBtnPlay(View view){
        if(m_iCurSel>=m_ContestList.size())return;
        ContestItem clsItem=m_ContestList.get(m_iCurSel);
        m_iContestID=clsItem.iContestID;
        switch(m_iMediaState){
            case MEDIA_STATE_IDLE://播放
                if(Play()){
                    //定时更新状态
                    m_Handler.removeCallbacks(m_clsRunnableTimer);
                    m_Handler.postDelayed(m_clsRunnableTimer,100);
                    // A previous frame of -1 makes the first poll count as progress, and the stall
                    // clock starts from now, so the spinner stays off for at least 1 s.
                    m_clsMediaState.iPrevVideoFrmID=-1;
                    m_clsMediaState.lPrevTimeMS=System.currentTimeMillis();
                    //显示按钮
                    CBase.LoadDrawable(m_ivPlay,"stop");
                    m_ivPlay.setVisibility(View.INVISIBLE);
                    m_sbPlay.setVisibility(View.INVISIBLE);
                    m_tvDuriation.setVisibility(View.INVISIBLE);
                    m_tvTimeGone.setVisibility(View.INVISIBLE);
                }
                break;
            case MEDIA_STATE_PLAYING://暂停
                CBase.LoadDrawable(m_ivPlay,"showshow04");
                m_iMediaState=MEDIA_STATE_PAUSED;
                CJJni.MediaPause(m_iPlayID);
                break;
            case MEDIA_STATE_PAUSED://继续播放
                CBase.LoadDrawable(m_ivPlay,"stop");
                m_iMediaState=MEDIA_STATE_PLAYING;
                CJJni.MediaContinue(m_iPlayID);
                break;
        }
    }//end of OnBtnPlay()
    /**
     * The local file path comes from the file store record, or else from the work folder as
     * "1_<videoID>.mp4". An existing file is played offline; otherwise the video is streamed by
     * file ID, and a negative play ID makes the call return false.
     */
    private boolean Play(){
        boolean bRet=true;
        CContestWorks clsContestWorks=CDBHelper.ContestUser_queryByContestID(m_iContestID);
        if(clsContestWorks!=null) {
            //打开文件
            int iVideoFileID=clsContestWorks.iVideoFileID;
            CFileStoreItem clsFileStoreItem=CDBHelper.FileStore_queryOne(iVideoFileID);
            String sFile;
            if(clsFileStoreItem==null){
                sFile=CBase.GetWorkPath()+"1_"+clsContestWorks.iVideoFileID+".mp4";
            }else{
                sFile=clsFileStoreItem.sFilePath;
            }
            File file=new File(sFile);
            if(file.exists()){
                m_iPlayID=CJJni.MediaPlayOffLine(m_iMediaID,sFile);
                m_iMediaState=MEDIA_STATE_PLAYING;
            }else{
                m_iPlayID=CNETHelper.MediaPlayOnLine(m_iMediaID,iVideoFileID);
                if(m_iPlayID>=0){
                    m_iMediaState=MEDIA_STATE_PLAYING;
                }else{
                    bRet=false;
                }
            }
        }
        return bRet;
    }//end of Play()
    public void OnBtnUser(View view){
    }
    /**
     * Stops playback and restores the cover and play button before another activity takes the
     * screen; it does nothing when idle or when the selection is out of range.
     */
    private void MediaClose(){
        if(m_iCurSel<m_ContestList.size()) {
            if (m_iMediaState != MEDIA_STATE_IDLE) {//关闭媒体显示
                Stop();
                ShowBtnPlayPlay();
                m_sbPlay.setProgress(0);
                ShowCover();
            }
        }
    }
    public void OnBtnFrdMsg(View view){
        Intent intent=new Intent();
        MediaClose();
        intent.setClass(this, CActivityFrdMsg.class);
        startActivity(intent);
    }

    /**
     * Sends pass code 1 to the server and stores it locally right away, so the buttons and a later
     * SetItem reflect it without waiting for the server's reply in Handle_Msg.
     */
    public void onBtnAgree(View view){
        if(m_iCurSel>=0&&m_iCurSel<m_ContestList.size()){
            ContestItem cItem=m_ContestList.get(m_iCurSel);
            CNETHelper.ContestUser_PassCmd(cItem.iContestID,1);
            CDBHelper.ContestUser_updatePass(cItem.iContestID,1);
            cItem.iPass=1;
            SetPassButton(1);
        }
    }
    /**
     * Sends rejection code 2 the same way, updating the server, the database, the entry and the
     * buttons.
     */
    public void onBtnDisagree(View view){
        if(m_iCurSel>=0&&m_iCurSel<m_ContestList.size()){
            ContestItem cItem=m_ContestList.get(m_iCurSel);
            CNETHelper.ContestUser_PassCmd(cItem.iContestID,2);
            CDBHelper.ContestUser_updatePass(cItem.iContestID,2);
            cItem.iPass=2;
            SetPassButton(2);
        }
    }


    //event

    public void OnBtnMenu(View view){
        // Menu IDs 1–4 select the list filter; the listener maps them to request codes.
        PopupMenu popupMenu=new PopupMenu(this,view);
        Menu menu=popupMenu.getMenu();
        menu.add(Menu.NONE,1,0,"待审核");
        menu.add(Menu.NONE,2,1,"未通过审核");
        menu.add(Menu.NONE,3,2,"已通过审核");
        menu.add(Menu.NONE,4,3,"全部");
        popupMenu.setOnMenuItemClickListener(new COnMenuItemClickListenerBtnMenu());
        popupMenu.show();
    }
    public class COnMenuItemClickListenerBtnMenu implements PopupMenu.OnMenuItemClickListener{
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // Playback of the current entry is stopped and its view reset before the new list is
            // requested. The response then replaces the list and selects its first entry.
            if(m_ContestList.size()>0) {
                int iPosition=m_iCurSel;
                ContestItem clsItem=m_ContestList.get(iPosition);
                Stop();
                ShowBtnPlayPlay();
                m_sbPlay.setProgress(0);
                ShowCover();

                SetItem(m_iCurSel);
            }
            // Filter codes match the pass codes: 0 pending, 2 rejected, 1 passed, -1 all.
            switch (menuItem.getItemId()) {
                case 1:
                    CNETHelper.ContestUser_GetListCmd(0);
                    break;
                case 2:
                    CNETHelper.ContestUser_GetListCmd(2);
                    break;
                case 3:
                    CNETHelper.ContestUser_GetListCmd(1);
                    break;
                case 4:
                    CNETHelper.ContestUser_GetListCmd(-1);
                    break;
            }
            return false;
        }
    }//end of COnMenuItemClickListenerBtnMenu


    /**
     * Dispatches service messages by command ID; objItem holds an ID list for a list result, or a
     * CContestWorks for a pass or fetch result.
     */
    public void Handle_Msg(CMsgItem clsMsgItem){
        switch(clsMsgItem.iCmdID){
            case CMsgItem.COMM_CMDID_CONTEST_USER_GET_LIST:{//loading finish
                CIDList clsIDList=(CIDList)clsMsgItem.objItem;
                Load_Do(clsIDList);
                // A new list always resets the selection to the first entry; if the server
                // returned no IDs, that entry is the trailing -1 one.
                if(m_ContestList.size()>0){
                    m_iCurSel=0;
                    SetItem(m_iCurSel);
                }
            }
            break;
            case CMsgItem.COMM_CMDID_CONTEST_USER_PASS:{
                CContestWorks clsContestWorks=(CContestWorks)clsMsgItem.objItem;
                if(clsContestWorks.iPass==1){
                    CBase.ShowMsg("审核通过");
                }
                if(clsContestWorks.iPass==2){
                    CBase.ShowMsg("审核没通过");
                }
            }
            break;
            case CMsgItem.COMM_CMDID_CONTEST_USER_GET:
            {
                CContestWorks clsContestWorks=(CContestWorks)clsMsgItem.objItem;
                // A fetched record redraws the view only when it belongs to the entry on screen;
                // other entries pick up their rows from the database when they are next selected.
                if(m_ContestList.size()>0&&m_ContestList.get(m_iCurSel).iContestID==clsContestWorks.iContestID){
                    SetItem(m_iCurSel);
                }
            }
            break;
        }
    }


    /**
     * Only flings are handled. The faster axis decides between vertical and horizontal, and on
     * that axis a velocity below 5 dp (in pixels per second) moves to the next work, while one
     * above it moves to the previous one.
     */
    private class CMyGestureDetector implements GestureDetector.OnGestureListener{
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }
        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            if(Math.abs(velocityX)<Math.abs(velocityY)){//上下手势
                // An upward fling gives a negative velocityY and so selects the next entry.
                // m_iCurSel+2>=size keeps the selection off the trailing -1 entry; for example,
                // with size 3 it stops at index 1.
                if(velocityY< CBase.dip2px(5)){
                    //下一个
                    if(m_iCurSel+2>=m_ContestList.size()) {
                        CBase.ShowMsg("到末尾了");
                        return false;
                    }
                    m_iCurSel++;

                    //关闭媒体显示
                    Stop();
                    m_sbPlay.setVisibility(View.INVISIBLE);
                    m_tvDuriation.setVisibility(View.INVISIBLE);
                    m_tvTimeGone.setVisibility(View.INVISIBLE);
                    ShowBtnPlayPlay();
                    m_sbPlay.setProgress(0);
                    ShowCover();

                    SetItem(m_iCurSel);
                }else if(velocityY>CBase.dip2px(5)){
                    // Moving back stops at index 0 and shows a message instead.
                    if(m_iCurSel>0)
                    {
                        m_iCurSel--;
                        //关闭媒体显示
                        Stop();
                        m_sbPlay.setVisibility(View.INVISIBLE);
                        m_tvDuriation.setVisibility(View.INVISIBLE);
                        m_tvTimeGone.setVisibility(View.INVISIBLE);
                        ShowBtnPlayPlay();
                        m_sbPlay.setProgress(0);
                        ShowCover();

                        SetItem(m_iCurSel);
                    }else{
                        CBase.ShowMsg("到头了");
                    }
                }
            }else{//左右手势
                // The horizontal branch repeats the vertical one: a leftward fling (negative
                // velocityX) moves to the next entry, guarded the same way against the trailing -1
                // entry.
                if(velocityX<CBase.dip2px(5)){
                    //下一个
                    if(m_iCurSel+2>=m_ContestList.size()) {
                        CBase.ShowMsg("到末尾了");
                        return false;
                    }
                    m_iCurSel++;

                    //关闭媒体显示
                    Stop();
                    m_sbPlay.setVisibility(View.INVISIBLE);
                    m_tvDuriation.setVisibility(View.INVISIBLE);
                    m_tvTimeGone.setVisibility(View.INVISIBLE);
                    ShowBtnPlayPlay();
                    m_sbPlay.setProgress(0);
                    ShowCover();

                    SetItem(m_iCurSel);
                }else if(velocityX>CBase.dip2px(5)){
                    if(m_iCurSel>0)
                    {
                        m_iCurSel--;
                        //关闭媒体显示
                        Stop();
                        m_sbPlay.setVisibility(View.INVISIBLE);
                        m_tvDuriation.setVisibility(View.INVISIBLE);
                        m_tvTimeGone.setVisibility(View.INVISIBLE);
                        ShowBtnPlayPlay();
                        m_sbPlay.setProgress(0);
                        ShowCover();

                        SetItem(m_iCurSel);
                    }else{
                        CBase.ShowMsg("到头了");
                    }
                }
            }
            return false;
        }
        @Override
        public void onLongPress(MotionEvent e) {
        }
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }
        @Override
        public void onShowPress(MotionEvent e) {
        }
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }
    }
}
