/*
 * Presents the works of one video contest one at a time in a full-screen player, and lets the user
 * step between them with fling gestures. The work list comes from the local database, either the
 * current ranking or the history of the match in m_iMatchID, and it is rebuilt whenever the bound
 * message service reports a new ranking. SetItem fills the overlay for the selected entry, and it
 * sends network requests for any details, logos, covers or comment counts not yet stored. Playback
 * goes through CJJni and is driven by two self-reposting 100 ms loops: CRunnable_Load follows the
 * surface's lifecycle, and CRunnable_Timer polls playback and hides the controls. Vote, comment,
 * forward, join and shop actions check the privacy policy and login first, and resume the chosen
 * action when the login or policy screen returns.
 */
package com.cj.showshow.ShowShow;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.showshow.CActivityFrdSel;
import com.cj.showshow.CActivityID;
import com.cj.showshow.CActivityLogin;
import com.cj.showshow.CActivityPrivateProtect;
import com.cj.showshow.CDBCfgHelper;
import com.cj.showshow.CMsgService;
import com.cj.showshow.CRecvFile;
import com.cj.showshow.FrdMsg.CActivityFrdMsg;
import com.cj.showshow.IMsgNotify;
import com.cj.showshow.Order.CActivityOrder;
import com.cj.showshow.Product.CActivityShop;
import com.cj.showshow.R;
import com.cj.showshow.WX.Util;
import com.cj.showshow.wxapi.WXEntryActivity;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CCompanyItem;
import com.cj.showshowcommon.CContestOrder;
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
import com.cj.showshowcommon.CSpaceTraceItem;
import com.cj.showshowcommon.CVoteItem;
import com.cj.showshowcommon.IInputPopWindow;
import com.cj.showshowcommon.ISendFile;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A single activity owns every piece of state here. The work list, the selection index and the
 * media handles are all read and written on the main thread: by lifecycle callbacks, touch and
 * menu listeners, handler runnables and service messages.
 */
public class CActivityShowShow extends AppCompatActivity {

    /**
     * Lifecycle values for the playback surface. The SurfaceHolder callback writes them into
     * m_btCurState, and CRunnable_Load compares that with m_btPrevState to spot transitions.
     */
    final static private int    STATE_IDLE      = 0;
    final static private int    STATE_CREATED   = 1;
    final static private int    STATE_DESTROYED = 2;

    /**
     * Player state machine shared by OnBtnPlay, the seek bar listener, Stop and CRunnable_Timer.
     * FINISH lasts only the 1500 ms the timer waits after the native state reports the end, and
     * then the timer resets the state to IDLE.
     */
    final static private int    MEDIA_STATE_IDLE        = 0;
    final static private int    MEDIA_STATE_PLAYING     = 1;
    final static private int    MEDIA_STATE_PAUSED      = 2;
    final static private int    MEDIA_STATE_FINISH      = 3;

    /**
     * Screen size copied from CBase in onCreate.
     */
    private int                 m_iScrnWidth;
    private int                 m_iScrnHeight;
    int                         m_iPlayWidth        = 0;
    int                         m_iPlayHeight       = 0;

    /**
     * Operation modes for cover and video transfer. Nothing in this class reads them or writes
     * m_iCurOpMode.
     */
    public final static int OP_MODE_UPLOADING_COVER = 0;    //上传封面中
    public final static int OP_MODE_UPLOADING_VIDEO = 1;    //上传视频中
    public final static int OP_MODE_DOWNLOADING_COVER = 2;    //下载封面中
    public final static int OP_MODE_DOWNLOADING_VIDEO = 3;    //下载视频中
    public final static int OP_MODE_SET_COVER       = 4;    //设置封面

    /**
     * Length in seconds of the selected work, set by SetItem. The seek bar uses it to turn a 0 to
     * 100 progress value into elapsed time.
     */
    private int                 m_iDuriation;

    private boolean             m_bOrderRefreshing      = false;
    private long                m_lPrevOrderRefreshTime = 0;

    /**
     * Entries are in ranking order, as loaded from CContestOrder. Load_OrderDo always appends one
     * extra entry with contest ID -1 after the real works, so the last index is never a real work.
     */
    private List<ContestItem>   m_ContestList;

    /**
     * Index into m_ContestList of the work on screen. Flings move it, a search match sets it, an
     * incoming ranking resets it, and vote and comment-count replies are applied to whatever it
     * points at when they arrive.
     */
    int                         m_iCurSel       = 0;

    private Context             m_Context       = null;
    private TextView            m_tvName        = null;
    private ImageView           m_ivLogo        = null;
    private TextView            m_tvTickets     = null;
    private TextView            m_tvCommentTotal    = null;
    private RelativeLayout      m_rlTopBar;
    private TextView            m_tvDuriation;
    private TextView            m_tvTimeGone;
    private SurfaceView         m_svMedia;
    private ImageView           m_ivCover;
    private ImageView           m_ivEmpty;

    private GestureDetector     mDetector       = null;

    private PopupMenu           m_pmContest;
    private Menu                m_mnuContest;

    private CMsgService         m_clsMsgService  = null;
    private IMsgNotify          m_IMsgNotify = null;
    private Handler             m_Handler;
    private ServiceConnection   m_ServiceConn;

    /**
     * Match whose works are shown. A value of 0 or less selects the current contest tables in
     * CDBHelper, and a positive value selects the history tables for that match. The search and
     * refresh menu actions are allowed only while it is exactly -1.
     */
    private int                 m_iMatchID      = -1;

    /**
     * Request to start playback as soon as the surface exists. CRunnable_Load checks it every 100
     * ms and clears it before calling OnBtnPlay, so the request fires once.
     */
    private boolean             m_bNeedPlay     = false;
    private IInputPopWindow     m_IInputSearch  = null;

    private int                 m_iCurOpMode    = 0;
    private int                 m_iSwitchCnt    = 0;

    /**
     * Receives no-op send events. The receive handler below redraws the current item once a
     * requested logo or cover has fully arrived.
     */
    private ISendFile           m_ISendFile     = null;
    private Handler             m_hRecvFile     = null;

    /**
     * True while a camera or microphone permission request started by OnBtnPartIn is still open.
     * It blocks repeated join attempts and lets onRequestPermissionsResult continue into the join
     * screen once.
     */
    private boolean             m_bNeedCamera   = false;

    /**
     * Per-work cache kept in m_ContestList. The ranking sets only iContestID and iTickets. SetItem
     * fills the rest from the local works record the first time one is found, and then sets bLoad.
     * After that the entry is not reloaded, even if the record changes.
     */
    public class ContestItem
    {
        public String       sSubmitTime;    //提交时间
        public int          iUserID;        //提交用户
        public int          iCoverFileID;   //封面
        public int          iVideoFileID;   //小视频
        public String       sCoverFile;     //封面
        public String       sVideoFile;     //小视频
        public String       sWorksDsp;
        /**
         * Kept per entry, but nothing in this class reads or writes it.
         */
        public boolean      bCommentExpand; //评论框是否展开
        /**
         * Becomes true once SetItem has copied the work details from the database. Until then the
         * overlay shows only the placeholder logo, the description and the ticket count.
         */
        public boolean      bLoad;
        /**
         * Time in milliseconds of the last network request for this work's details. SetItem uses
         * it to send at most one request every 3 seconds while the record is missing.
         */
        public long         lPrevLoadTime;

        /**
         * Set by any vote reply, whether it succeeded or not. onBtnVote then refuses further votes
         * for this entry locally until the list is rebuilt.
         */
        public boolean      bVoted;         //是否已经投票

        public int          iContestType;
        public int          iContestID;
        public int          iUseWay;
        public int          iTickets;       //赞的数
        /**
         * Cached comment count. Zero means unknown, so SetItem reads the local count and asks the
         * server for the comment list again.
         */
        public int          iCommentToal;
        public int          iDuriation;
    }

    /**
     * Codes for the action that needs a login or privacy-policy acceptance first. They are sent to
     * the login screen as the "Para" extra and come back in onActivityResult. For the privacy
     * screen they are kept in m_iPara instead, because that screen is started without extras.
     */
    private final int   LOGIN_PARTIN  = 0;
    private final int   LOGIN_FORWARD = 1;
    private final int   LOGIN_COMMENT = 2;
    private final int   LOGIN_VOTE    = 3;
    private final int   LOGIN_LOGO    = 4;
    private final int   LOGIN_WORKS_MNG    = 5;

    /**
     * Pending action for the privacy-policy screen, one of the LOGIN_ codes. onActivityResult
     * reads it after the policy is accepted.
     */
    private int   m_iPara = 0;

    /**
     * Sets up the window, the views, the service binding and the player, then shows the first
     * work, or the work named by the "ContestID" extra. The order matters: MediaInit must create
     * the seek bar and the handlers before any touch can reach the listeners below, and the list
     * has to be loaded before SetItem.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The title bar is dropped and fullscreen is set before setContentView, because window
        // features must be requested before the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_showshow);

        m_Context = this;

        // CBase is initialised before its screen size is read on the next lines.
        CBase.Init(this, getResources() ,false);

        m_iScrnWidth = CBase.m_iScrnWidth;
        m_iScrnHeight = CBase.m_iScrnHeight;

        // When the height stored in CBase is larger than the height the default display reports as
        // usable, fullscreen is turned off again and the status bar gets a fixed color.
        if( CBase.m_iScrnHeight > ValidScrnHeight() )
        {//仅部分新版手机适配
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(0xff079946);
        }

        // A "MatchID" of -1 (also the default when the extra is missing) means the current
        // contest. A positive "ContestID" asks for that work to be selected and played.
        Intent i = this.getIntent();
        m_iMatchID = i.getIntExtra("MatchID", -1);
        m_iContestID = i.getIntExtra("ContestID", -1);

        m_ContestList = new ArrayList<>();

        // 加载UI布局
        m_rlTopBar = findViewById(R.id.rlShowShowBackBar);
        m_tvDuriation = findViewById(R.id.tvShowShowDuriation);
        m_tvTimeGone = findViewById(R.id.tvShowShowTimeDone);
        m_tvName = findViewById(R.id.tvShowShowUseWay);
        m_ivLogo = findViewById(R.id.ivShowShowLogo);
        m_tvTickets = findViewById(R.id.tvShowShowTickets);
        m_tvCommentTotal = findViewById(R.id.tvShowShowCommentTotal);
        m_svMedia = findViewById(R.id.svShowShowMedia);

        //设置全屏手势动作
        m_ivCover = findViewById(R.id.ivShowShowCover);

        //设置全屏手势动作
        m_ivEmpty = findViewById(R.id.ivShowShowEmpty);

        // Tapping the transparent layer shows the play button and restarts its 6000 countdown.
        // During playback it also shows the seek bar and the time labels. The event then goes to
        // the gesture detector for flings, and true is returned so the rest of the gesture arrives
        // here.
        m_ivEmpty.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent ev)
            {
                ShowBtnPlay();

                if( m_iMediaState == MEDIA_STATE_PLAYING )
                {
                    m_sbPlay.setVisibility(View.VISIBLE);
                    m_tvDuriation.setVisibility(View.VISIBLE);
                    m_tvTimeGone.setVisibility(View.VISIBLE);
                }

                // mDetector is created further down in onCreate. That is fine because no touch can
                // arrive before onCreate returns.
                mDetector.onTouchEvent(ev);

                return true;
            }

        });

        m_ivCover.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent ev)
            {
                mDetector.onTouchEvent(ev);
                return true;
            }

        });

        // Gestures are handled by CMyGestureDetector, which uses only onFling to move the
        // selection.
        mDetector = new GestureDetector(this,new CMyGestureDetector());

        // InterfaceInit must run before SetItem, because SetItem hands m_hRecvFile to CRecvFile
        // for logo and cover downloads.
        InterfaceInit();
        StartMsgService();

        // MediaInit creates m_ivLoading, m_ivPlay, m_sbPlay and the timer handler, which the touch
        // listeners and Stop use. It also starts the surface-polling loop.
        MediaInit();

        // Load_Order fails only when the database has no ranking yet. The list then stays empty
        // until the service delivers one and Handle_Msg reloads it.
        if( !Load_Order(  ) )
        {
            CBase.ShowMsg("提示：正在装载，请稍候!");
        }

        m_iCurSel = 0;
        if( m_ContestList.size() > 0 )
        {
            // Looks for the work from the "ContestID" extra. A match selects it and asks
            // CRunnable_Load to start playback once the surface exists. The ID is then reset to -1
            // whether or not it was found, so it is not looked up again.
            if( m_iContestID > 0 )
            {
                for( int j = 0; j < m_ContestList.size(); j++ )
                {
                    if( m_ContestList.get(j).iContestID == m_iContestID )
                    {
                        m_iCurSel = j;
                        m_bNeedPlay = true;
                        break;

                    }
                }

                m_iContestID = -1;
            }
            SetItem(m_iCurSel);
        }

        // Callback for the search box opened by onBtnSearch. It takes a numeric contest ID and
        // jumps to that work. The list is searched by contest ID, not by position.
        m_IInputSearch = new IInputPopWindow()
        {
            public void OnOK(int iParas, String sNewValue)
            {
                // Rejects empty input first, then non-digit input, so Integer.valueOf below only
                // sees text that CBase.isNumeric accepted.
                if( sNewValue.length() == 0 )
                {
                    CBase.ShowMsg("提示：输入不能为空!");
                    return;
                }

                if( !CBase.isNumeric(sNewValue) )
                {
                    CBase.ShowMsg("提示：请输入数字编号!");
                    return;
                }

                int iContestID = Integer.valueOf(sNewValue).intValue();

                int i;
                // After the loop i equals the list size only when no entry matched, because a
                // match leaves the loop early with break. For example, input "17" with no entry 17
                // in a 5-entry list leaves i at 5 and shows the invalid-number message.
                for( i = 0; i < m_ContestList.size(); i++ )
                {
                    if( m_ContestList.get(i).iContestID == iContestID )
                    {
                        m_iCurSel = i;
                        SetItem(i);
                        break;
                    }
                }

                if( i == m_ContestList.size() )
                {
                    CBase.ShowMsg("提示：无效作品编号!");
                }

            }

            public void OnCancel(int iParas)
            {

            }

        };
    }

    /**
     * Called again when the user comes back from other screens. It first honours a pending
     * return-to-main request, then re-attaches the message box view, and reloads the list after
     * returning from the join screen.
     */
    @Override
    protected void onStart()
    {
        super.onStart();

        // CBase is initialised again with this activity, so its messages and dialogs use this
        // screen when it comes back to the front.
        CBase.Init(this, getResources() ,false);
        // When another screen has set m_bReturnToMain, this activity closes at once. That passes
        // the return on toward the main screen, and nothing below is set up.
        if( CBase.m_bReturnToMain )
        {
            onBtnReturn(null);
            return;
        }

        RelativeLayout rlShowShow = findViewById(R.id.rlShowShow);
        CBase.SetMessageBoxView(rlShowShow);

        // After a new entry has been submitted, the ranking is reread and the same index is shown
        // again if it still exists. The index is kept, so a shorter list can leave a different
        // work at that position.
        if( CBase.m_iReturnSource == CBase.RETURN_FROM_SHOWSHOW_PARTIN )
        {
            Load_Order(  );
            if( m_ContestList.size() > 0 )
            {
                if( m_iCurSel < m_ContestList.size() )
                {
                    SetItem(m_iCurSel);
                }
            }
        }

    }

    /**
     * Tears down in a fixed order. The surface poll is stopped first, so it cannot create or close
     * media while playback is stopped, the timer is removed, the native media is closed and the
     * service is unbound.
     */
    @Override
    protected void onDestroy()
    {
        if( m_hndLoad != null && m_clsRunnableLoad != null )
        {
            m_hndLoad.removeCallbacks(m_clsRunnableLoad);
        }

        Stop();

        if( m_Handler != null && m_clsRunnableTimer != null )
        {
            m_Handler.removeCallbacks(m_clsRunnableTimer);
        }

        // The native media is closed here only if CRunnable_Load last saw the surface as created.
        // If the surface was already destroyed, the poll has already closed it.
        if( m_btPrevState == STATE_CREATED )
        {
            CJJni.MediaClose(m_iMediaID, m_iPlayID);
            m_btPrevState = STATE_DESTROYED;
        }

        // m_IMsgNotify is set only inside onServiceConnected. So this branch runs only after a
        // successful connection, when m_clsMsgService is not null and the listener can be removed
        // before unbinding.
        if( m_IMsgNotify != null )
        {
            m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
            m_IMsgNotify = null;

            unbindService(m_ServiceConn);
            m_clsMsgService = null;

        }

        super.onDestroy();
    }

    /**
     * Handles results from the comment list, login, friend selection and privacy screens. A null
     * data intent skips all handling, so a screen that finishes without setting a result intent
     * causes no resumed action.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if( data == null )
        {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        switch(requestCode)
        {
            // The comment screen returns its latest total, which replaces the label. The cached
            // iCommentToal of the entry is left as it was.
            case CActivityID.ACTIVITY_ID_SHOWSHOW_COMMENTLIST:
            {//评论
                int iCommentTotal = data.getIntExtra("CommentTotal", 0);
                m_tvCommentTotal.setText(String.valueOf(iCommentTotal));
                break;
            }

            case CActivityID.ACTIVITY_ID_LOGIN:
            {//登录
                // A result code of 0 counts as a successful login only if CNETHelper also reports
                // a logged-in state. Then the action that started the login is run again with a
                // null view, and this time it passes the login check.
                if( resultCode == 0 && CNETHelper.m_bLogin )
                {
                    int iPara = data.getIntExtra("Para", -1);
                    if( iPara == LOGIN_PARTIN )
                    {//参赛
                        OnBtnPartIn(null);
                    }
                    else if( iPara == LOGIN_FORWARD  )
                    {//转发
                        onBtnForward(null);
                    }
                    else if( iPara == LOGIN_COMMENT )
                    {//评论
                        onBtnComment(null);
                    }
                    else if( iPara == LOGIN_VOTE )
                    {//点赞
                        onBtnVote(null);
                    }
                    else if( iPara == LOGIN_LOGO )
                    {//头像
                        onBtnUser(null);
                    }
                    else if( iPara == LOGIN_WORKS_MNG )
                    {//作品管理
                        Intent intent =  new Intent();
                        intent.setClass(this, CActivityWorksMng.class);
                        startActivity(intent);
                    }
                }

                break;
            }

            // The friend picker returns arrays of friend and group IDs. The current work is
            // forwarded to each, and a copy of each forward is stored locally with the contest ID
            // as message text.
            case CActivityID.ACTIVITY_ID_FRD_SEL:
            {//转发好友选择
                if( resultCode == CActivityFrdSel.FRD_SEL_OK )
                {
                    int[] iFrdIDArray =  data.getIntArrayExtra("FrdIDArray");
                    int[] iGrpIDArray =  data.getIntArrayExtra("GrpIDArray");

                    // The selection can be out of range if the list shrank while the picker was
                    // open. The method then returns without forwarding and without calling the
                    // superclass.
                    if(m_iCurSel >= m_ContestList.size() )
                    {
                        return;
                    }
                    int iPosition = m_iCurSel;
                    ContestItem clsContestItem = m_ContestList.get(iPosition);

                    {
                        String sMsg = String.valueOf(clsContestItem.iContestID);

                        if( iFrdIDArray != null )
                        {
                            int iFrdIDTotal = iFrdIDArray.length;
                            // One network call covers all selected friends. The loop after it
                            // writes one local message row per friend with the same timestamp
                            // source and message type.
                            CNETHelper.ForwardWorksToFriend(CNETHelper.m_iID, clsContestItem.iContestID, CBase.GetCurrentTime(), iFrdIDTotal, iFrdIDArray );

                            for( int iFrdIdx = 0; iFrdIdx < iFrdIDTotal; iFrdIdx++ )
                            {//消息加入本地库
                                CDBHelper.MsgStore_insert(0, CNETHelper.m_iID, 1,
                                        CBase.GetCurrentTime(), 40, sMsg,
                                        iFrdIDArray[iFrdIdx], 0, 0 );
                            }
                        }

                        if( iGrpIDArray != null )
                        {
                            int iGrpIDTotal = iGrpIDArray.length;
                            // Groups are handled like friends: one network call, then one local
                            // group message row for each group ID.
                            CNETHelper.ForwardWorksToGroup(CNETHelper.m_iID, clsContestItem.iContestID, CBase.GetCurrentTime(), iGrpIDTotal, iGrpIDArray );

                            for( int i = 0; i < iGrpIDTotal; i++ )
                            {//消息加入本地库
                                CDBHelper.GroupMsgStore_insert(0, iGrpIDArray[i], CNETHelper.m_iID, 2,
                                        CBase.GetCurrentTime(), 40, sMsg,
                                        iGrpIDArray[i], 0, 0 );
                            }
                        }

                        CBase.ShowMsg("提示：转发已发出");

                    }
                }

                break;
            }

            // Once the privacy policy is accepted, the action saved in m_iPara before the policy
            // screen was opened is retried. If the policy is still not accepted, nothing happens.
            case CActivityID.ACTIVITY_ID_PRIVATE_PROTECT:
            {//隐私政策
                if( CDBHelper.PrivatePolicy_query() )
                {
                    if( m_iPara == LOGIN_PARTIN )
                    {//参赛
                        OnBtnPartIn(null);
                    }
                    else if( m_iPara == LOGIN_FORWARD  )
                    {//转发
                        onBtnForward(null);
                    }
                    else if( m_iPara == LOGIN_COMMENT )
                    {//评论
                        onBtnComment(null);
                    }
                    else if( m_iPara == LOGIN_VOTE )
                    {//点赞
                        onBtnVote(null);
                    }
                    else if( m_iPara == LOGIN_LOGO )
                    {//头像
                        onBtnUser(null);
                    }
                }

                break;
            }

            default:
            {
                break;
            }

        }

        super.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * The back key goes through onBtnReturn, so the background loops and playback are stopped
     * before finish.
     */
    @Override
    public void onBackPressed()
    {
        onBtnReturn(null);
    }

    /**
     * Handles a new launch while this activity is still alive. The new intent replaces the stored
     * one and the named work is selected. Playback is requested only if that work's details are
     * already loaded. Otherwise the user has to press play after SetItem fills them in.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        this.setIntent(intent);

        Intent i = this.getIntent();
        m_iMatchID = i.getIntExtra("MatchID", -1);
        m_iContestID = i.getIntExtra("ContestID", -1);

        if( m_ContestList.size() > 0 && m_iContestID > 0 )
        {
            for( int i1 = 0; i1 < m_ContestList.size(); i1++ )
            {
                if( m_ContestList.get(i1).iContestID == m_iContestID )
                {
                    m_iCurSel = i1;
                    SetItem(m_iCurSel);
                    if( m_ContestList.get(i1).bLoad )
                    {
                        m_bNeedPlay = true;
                    }

                    break;
                }
            }

        }
    }

    /**
     * Whatever the request code, joining continues as soon as both camera and microphone are
     * granted. m_bNeedCamera makes sure only one result continues it. If a request with code 24
     * ends without both permissions, the flag is cleared so the join button works again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)
        {
            if( m_bNeedCamera )
            {//防反复点击参赛
                m_bNeedCamera = false;
                onBtnPartInDo();
            }
        }
        else if( requestCode == 24 )
        {
            m_bNeedCamera = false;
        }
    }

    /**
     * Returns the height in pixels that the default display reports for this window's display.
     * onCreate compares it with the height stored in CBase.
     */
    public int ValidScrnHeight()
    {
        Display display = getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        return outSize.y;
    }

    /**
     * Asks for read and then write external storage permission, each with request code 25, only if
     * it is not granted yet.
     */
    private void GetRight()
    {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 25);
        }
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 25);
        }
    }

    /**
     * Opens the login screen with the pending action code as "Para". onActivityResult reads it
     * back to resume that action.
     */
    private void StartLogin(int iOpCode )
    {
        Intent intent =  new Intent();
        intent.putExtra("Para", iOpCode);
        intent.setClass(this, CActivityLogin.class);
        startActivityForResult(intent, CActivityID.ACTIVITY_ID_LOGIN);
    }

    /**
     * Sets the shared flag that makes each activity on the way back close in onStart, then closes
     * this one.
     */
    public void onBtnHome(View view)
    {
        CBase.m_bReturnToMain = true;
        onBtnReturn(null);
    }
    //===================================================================================
    //界面
    //===================================================================================
    private void InterfaceInit()
    {
        // The send-file listener does nothing. File sends started from here need no UI update.
        m_ISendFile = new ISendFile()
        {//不处理发送事件，列表无需刷新
            public void OnEvent(CSendFileItem clsSendFileItem)
            {
            }
        };

        // Receives progress messages for logo and cover downloads that SetItem queues through
        // CRecvFile. When a message shows the received position at or beyond the file size, the
        // current item is redrawn so the new image is shown. Partial progress is ignored.
        m_hRecvFile = new Handler()
        {
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);

                CRecvFileItem clsRecvFileItem = (CRecvFileItem) msg.obj;
                if (clsRecvFileItem != null
                        && clsRecvFileItem.iRecvPos >= clsRecvFileItem.iFileSize    //收文件量满
                        && m_ContestList.size() > 0)
                {
                    SetItem(m_iCurSel);
                }

            }
        };

    }

    /**
     * Leaves the screen. It records this screen as the return source for the screen below, stops
     * both background loops, stops any playback and its spinner, then finishes.
     */
    public void onBtnReturn(View view)
    {
        CBase.m_iReturnSource = CBase.RETURN_FROM_SHOWSHOW;

        if( m_hndLoad != null && m_clsRunnableLoad != null )
        {
            m_hndLoad.removeCallbacks(m_clsRunnableLoad);
        }

        if( m_Handler != null && m_clsRunnableTimer != null )
        {
            m_Handler.removeCallbacks(m_clsRunnableTimer);
        }

        // Clearing the load handler and runnable here makes the removeCallbacks check in onDestroy
        // skip them later.
        m_hndLoad = null;
        m_clsRunnableLoad = null;

        // Like Stop, but the timer has already been removed above.
        if( m_iMediaState != MEDIA_STATE_IDLE )
        {
            m_iMediaState = MEDIA_STATE_IDLE;
            CJJni.MediaStop(m_iPlayID);

            if( m_ivLoading.getVisibility() == View.VISIBLE )
            {
                m_ivLoading.setVisibility(View.INVISIBLE);
                m_ivLoading.stop();
            }
        }

        finish();
    }

    /**
     * Search is allowed only for the current contest (m_iMatchID of -1). The input box comes back
     * through m_IInputSearch with parameter 0.
     */
    public void onBtnSearch(View view)
    {
        if( m_iMatchID == -1 )
        {
            CBase.InputBox("搜索", "编号:", 0, "", m_IInputSearch);
        }
        else
        {
            CBase.ShowMsg("提示:只能对当前进行中比赛搜索");
        }

    }

    /**
     * Rebuilds the list from the database without changing the selection or redrawing the overlay.
     */
    public void Refresh()
    {
        Load_Order(  );
    }

    /**
     * Binds to CMsgService. When the connection is up, service messages are passed to Handle_Msg
     * and the current ranking is requested. So the first network ranking arrives only after the
     * bind completes.
     */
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
                // The binder is cast to the service's own MsgBinder, which works only because
                // CMsgService runs in this process.
                CMsgService.MsgBinder svrBinder = (CMsgService.MsgBinder) service;
                m_clsMsgService = svrBinder.getService();

                m_IMsgNotify = new IMsgNotify()
                {
                    public void OnMsg(CMsgItem clsMsgItem)
                    {
                        Handle_Msg(clsMsgItem);
                    }
                };

                // Handle_Msg is registered only here, so no service message reaches this screen
                // before the connection. onDestroy removes it again.
                m_clsMsgService.AddOnMsg(m_IMsgNotify, 0);

                // Asks for the current ranking, with -1 as the match argument. The reply comes
                // back as COMM_CMDID_CONTEST_GET_ORDER in Handle_Msg.
                CNETHelper.Contest_GetOrderCmd(CNETHelper.m_iID, -1, 1);

            }
        };

        Intent intent = new Intent(this,CMsgService.class);
        boolean bRet = bindService(intent, m_ServiceConn, Context.BIND_AUTO_CREATE);
        // bindService returns false when the service cannot be bound. Then no messages arrive and
        // onDestroy skips the unbind, because m_IMsgNotify stays null.
        if( !bRet )
        {
            Toast.makeText(this, "bindService fail...", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Empties the work list by removing from the last index down to 0. Removing from the end
     * avoids shifting the remaining elements.
     */
    private void RemoveAllItem()
    {
        for( int iCnt = m_ContestList.size(); iCnt > 0; iCnt-- )
        {
            m_ContestList.remove(iCnt - 1);
        }
    }

    /**
     * Rebuilds m_ContestList from a ranking. With a null ranking it returns false and leaves the
     * old list untouched. Otherwise it creates one entry per ranked work, in order, and appends a
     * sentinel entry with contest ID -1. For example, a ranking with iTotal 3 gives a list of size
     * 4. The flings and onBtnUser's range check depend on that extra entry.
     */
    public boolean Load_OrderDo(CContestOrder clsContestOrder)
    {
        if( clsContestOrder != null )
        {
            RemoveAllItem();

            int iTotal = clsContestOrder.iTotal;
            // Only IDs and ticket counts come from the ranking. Details are loaded lazily by
            // SetItem, so each new entry starts with bLoad false and a load time of 0, which makes
            // the first SetItem request them at once.
            for( int i = 0; i < iTotal; i++ )
            {
                ContestItem clsContestItem = new ContestItem();
                clsContestItem.iContestID   = clsContestOrder.iContestIDList[i];
                clsContestItem.iTickets     = clsContestOrder.iTicketsList[i];
                clsContestItem.bLoad        = false;
                clsContestItem.lPrevLoadTime = 0;

                m_ContestList.add(clsContestItem);
            }

            // The sentinel keeps contest ID -1 and zero tickets. Flings stop one entry before it,
            // but a ranking with iTotal 0 leaves only this entry, and SetItem will show it.
            ContestItem clsContestItem = new ContestItem();
            clsContestItem.iContestID   = -1;
            clsContestItem.iTickets     = 0;
            clsContestItem.bLoad        = false;
            m_ContestList.add(clsContestItem);

            return true;
        }

        return false;
    }

    /**
     * Reads the ranking for the current contest or for m_iMatchID from the local database and
     * rebuilds the list. It returns false when no ranking is stored.
     */
    public boolean Load_Order(  )
    {
        CContestOrder clsContestOrder;

        if( m_iMatchID <= 0 )
        {
            clsContestOrder = CDBHelper.ContestTicket_query();
        }
        else
        {
            clsContestOrder = CDBHelper.ContestTicketHistory_query(m_iMatchID);
        }

        boolean bRet = Load_OrderDo(clsContestOrder);

        return bRet;
    }

    /**
     * Fills the overlay for the work at iPosition. Details come from the local works table, or are
     * requested when missing, at most once every 3 seconds. The author's logo comes from friends,
     * new friends or group members, and the cover from the file store. Any missing file or user
     * record is requested and redrawn later through m_hRecvFile or Handle_Msg. iPosition must be a
     * valid index.
     */
    private void SetItem(int iPosition)
    {
        ContestItem cItem = m_ContestList.get(iPosition);
        int iShopVisiability = View.INVISIBLE;

        // The name view is looked up again on every call. It is the same view onCreate found.
        m_tvName = findViewById(R.id.tvShowShowUseWay);

        // A missing works record leaves bLoad false, so each later SetItem call, for example from
        // a receive message or a CONTEST_USER_GET reply, tries the database again.
        if(!cItem.bLoad)
        {
            CContestWorks clsContestWorks;

            if( m_iMatchID <= 0 )
            {
                clsContestWorks = CDBHelper.ContestUser_queryByContestID(cItem.iContestID);
            }
            else
            {
                clsContestWorks = CDBHelper.ContestUserHistory_queryByContestID(m_iMatchID, cItem.iContestID);
            }

            if( clsContestWorks == null )
            {//作品资料未下载,启动下载

                // Requests are throttled. For example, with lPrevLoadTime at 10000 ms a call at
                // 12000 ms sends nothing, while a call at 13001 ms sends a new request and resets
                // the time. A fresh entry has lPrevLoadTime 0, so it always sends on its first
                // call.
                if( System.currentTimeMillis() - cItem.lPrevLoadTime > 3000 )
                {//3秒作品尚未下来，重下
                    CNETHelper.ContestUser_GetCmd(m_iMatchID, cItem.iContestID);
                    cItem.lPrevLoadTime = System.currentTimeMillis();
                }
            }
            else
            {
                cItem.iContestType      = clsContestWorks.iContestType;
                cItem.iUserID           = clsContestWorks.iUserID;
                cItem.sWorksDsp         = clsContestWorks.sWorksDsp;
                cItem.iUseWay           = clsContestWorks.iUseWay;
                cItem.iDuriation         = clsContestWorks.iDuriation;
                cItem.iCoverFileID      = clsContestWorks.iCoverFileID;
                cItem.iVideoFileID      = clsContestWorks.iVideoFileID;

                // The details are copied once. Later calls skip the database and use the cached
                // fields.
                cItem.bLoad = true;
            }

        }

        if( cItem.bLoad )
        {
            String sLogoFile = null;

            // The author is looked up among friends first, then new friends, then group members.
            // Only if all three miss and the user ID is positive is the friend info requested from
            // the server.
            CFriendItem clsFriendItem = CDBHelper.Friends_queryByID(cItem.iUserID);
            if( clsFriendItem == null )
            {
                clsFriendItem = CDBHelper.NewFriends_queryByID(cItem.iUserID);
            }

            if( clsFriendItem == null )
            {
                CGroupMemberItem clsGroupMemberItem = CDBHelper.GroupMembers_query(cItem.iUserID);
                if( clsGroupMemberItem == null )
                {
                    if( cItem.iUserID > 0 )
                    {
                        CNETHelper.Friend_GetCmd(CNETHelper.m_iID, cItem.iUserID);
                    }
                }
                else
                {
                    // A logo that is stored locally is loaded from its path. Otherwise it is
                    // queued for download, and m_hRecvFile redraws this item when it is complete,
                    // which fills the logo in.
                    if( CBase.FileExist(clsGroupMemberItem.iLogoFileID) )
                    {
                        CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(clsGroupMemberItem.iLogoFileID);
                        sLogoFile = clsFileStoreItem.sFilePath;
                    }
                    else
                    {
                        CRecvFile.AddRecvFileItem(clsGroupMemberItem.iLogoFileID, m_hRecvFile);
                    }

                    String sMemberName = clsGroupMemberItem.sMemberName;
                }

            }
            else
            {
                if( CBase.FileExist(clsFriendItem.iLogoFileID) )
                {
                    CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(clsFriendItem.iLogoFileID);
                    sLogoFile = clsFileStoreItem.sFilePath;

                }
                else
                {
                    CRecvFile.AddRecvFileItem(clsFriendItem.iLogoFileID, m_hRecvFile);
                }

                String sFriendName = clsFriendItem.sFriendName;
            }

            // Without a local logo path the placeholder drawable is shown for now.
            if (sLogoFile == null)
            {
                CBase.LoadDrawable(m_ivLogo, "unknown");
            }
            else
            {
                CBase.LoadPicture(m_ivLogo, sLogoFile);
            }

            m_tvName.setText(cItem.sWorksDsp);

            // The cover is drawn from disk when present, or else downloaded and redrawn later. A
            // missing cover leaves the previous image in m_ivCover until the download ends.
            if( CBase.FileExist(cItem.iCoverFileID) )
            {
                CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(cItem.iCoverFileID);
                CBase.LoadPicture(m_ivCover, clsFileStoreItem.sFilePath);
            }
            else
            {
                CRecvFile.AddRecvFileItem(cItem.iCoverFileID, m_hRecvFile);
            }

            // Splits the duration in seconds into minutes and seconds. For example, 125 s gives 2
            // and 5, shown as "02:05". The elapsed label is reset to "00:00" for the new work.
            int iSec = cItem.iDuriation;
            int iMin = iSec / 60;
            iSec = iSec % 60;

            String sDuriation = String.format("%02d:%02d", iMin, iSec);
            m_tvDuriation.setText(sDuriation);
            m_tvTimeGone.setText("00:00");

            // Feeds the seek bar's elapsed-time calculation for this work.
            m_iDuriation = cItem.iDuriation;

            //发送商家列表命令
            CCompanyItem[] clsCompanyItemArray = CDBHelper.Company_query(cItem.iUserID);
            // The shop panel is shown at once only when company records for the author are already
            // stored. The company list is requested anyway, and Handle_Msg may show the panel when
            // the list arrives.
            if( clsCompanyItemArray != null )
            {
                iShopVisiability = View.VISIBLE;
            }

            CNETHelper.Company_GetListCmd(cItem.iUserID);
            Log.e("ShowShow", "iUserID=" + cItem.iUserID);

        }
        else
        {
            CBase.LoadDrawable(m_ivLogo, "unknown");
            m_tvName.setText(cItem.sWorksDsp);
        }

        // The ticket and comment counts below are shown even when the details are not loaded yet.
        m_tvTickets.setText(String.valueOf(cItem.iTickets));

        // A comment total of 0 is treated as unknown. The local count is shown now and the server
        // is asked for the comment list. Its reply in Handle_Msg updates the cached total of the
        // entry then selected.
        if( cItem.iCommentToal == 0 )
        {
            int iTotal = CDBHelper.ContestCommentTotal_query(cItem.iContestType, cItem.iContestID );

            CNETHelper.Contest_GetCommentListCmd(CNETHelper.m_iID, cItem.iContestType, cItem.iContestID );
            m_tvCommentTotal.setText(String.valueOf(iTotal));
        }
        else
        {
            m_tvCommentTotal.setText(String.valueOf(cItem.iCommentToal));
        }

        // The shop panel's visibility is applied last, using the result of the company lookup
        // above, or INVISIBLE when the details were not loaded.
        RelativeLayout rlShop = findViewById(R.id.rlShowShowShop);
        rlShop.setVisibility(iShopVisiability);

        // Use-way 1 and 2 replace the description with fixed labels. Any other value keeps the
        // description set earlier.
        switch( cItem.iUseWay )
        {
            case 1:
            {//广告
                m_tvName.setVisibility(View.VISIBLE);
                m_tvName.setText("广告视频");
                break;
            }

            case 2:
            {//测试
                m_tvName.setVisibility(View.VISIBLE);
                m_tvName.setText("测试视频");
                break;
            }

            default:
            {
                m_tvName.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Builds a space-trace record and arrays for the given work, then only shows the sent message.
     * The forward menu calls CNETHelper.ForwardWorksToSpaceTrace directly instead.
     */
    private void ForwardWorksToSpaceTrace(int iPosition)
    {
        ContestItem clsContestItem = m_ContestList.get(iPosition);

        CSpaceTraceItem m_clsSpaceTraceItem = new CSpaceTraceItem();

        m_clsSpaceTraceItem.iUserID = CNETHelper.m_iID;
        m_clsSpaceTraceItem.sSubmitTime = CBase.GetCurrentTime();
        m_clsSpaceTraceItem.sTraceTitle = "参赛视频";
        m_clsSpaceTraceItem.iShareLevel = 0;

        int[] iContentTypeList = new int[1];
        String[] sContentList = new String[1];
        String[] sCoverList = new String[1];

        iContentTypeList[0] = 40;
        sContentList[0] = String.valueOf(clsContestItem.iContestID);
        sCoverList[0] = "";

        CBase.ShowMsg("提示：转发已发出");
    }

    /**
     * Decodes the image at srcPath at a reduced size for a share thumbnail. The first decode reads
     * only the bounds, which gives the sample factor. The second decode uses that factor, and the
     * result is scaled to exactly width/factor by height/factor. If decoding fails, the app logo
     * is returned.
     */
    private Bitmap makeThumbImage(String srcPath )
    {//生成缩略图，宽不超过90，高不超过160
        BitmapFactory.Options op = new BitmapFactory.Options();

        // With inJustDecodeBounds set, BitmapFactory fills outWidth and outHeight and returns no
        // bitmap. So the first bmpSrc is discarded.
        op.inJustDecodeBounds = true;

        Bitmap bmpSrc = BitmapFactory.decodeFile(srcPath, op);
        op.inJustDecodeBounds = false;

        float w = op.outWidth;
        float h = op.outHeight;
        float hh = 160;
        float ww = 90;
        float be = 1; //be=2表示缩小1/2
        // Landscape images are scaled by width and portrait images by height. For example, a
        // 1080x1920 image gives a factor of 1920/160 = 12 and a target of 90x160. A square image
        // matches neither branch, so the factor stays 1 and the image keeps its full size.
        if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = w / ww;
        } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
            be = h / hh;
        }
        if (be <= 0) {
            be = 1;
        }
        // The fractional factor is cut to an int for inSampleSize. The decoder may sample more
        // coarsely, which is why createScaledBitmap below still scales to the exact target size.
        op.inSampleSize = (int) be;//设置缩放比例,这个数字越大,图片大小越小.be=2图片大小变为原来的1/2
        bmpSrc = BitmapFactory.decodeFile(srcPath, op);
        if( bmpSrc == null ) return BitmapFactory.decodeResource(getResources(), R.drawable.logo);

        // The target size uses the float factor, not the int sample size. For example, a 270x600
        // image with factor 3.75 becomes 72x160.
        int desWidth = (int) (w / be);

        int desHeight = (int) (h / be);
        Bitmap bmpDst = Bitmap.createScaledBitmap(bmpSrc, desWidth, desHeight, true);

        return bmpDst;
    }

    /**
     * Shares the work at iPosition through the WeChat SDK as a video link that carries its contest
     * ID. iType is one of the SendMessageToWX scene constants chosen in the forward menu. The SDK
     * is initialised first, on every call.
     */
    private void ForwardWorksToWX(int iPosition, int iType)
    {
        WXEntryActivity.InitWX(this);

        ContestItem clsContestItem = m_ContestList.get(iPosition);
        String sVideoURL = "https://www.showvideo.example/video/video.html?ContestID=" + clsContestItem.iContestID;

        WXVideoObject video = new WXVideoObject();
        video.videoUrl = sVideoURL;

        WXMediaMessage msg = new WXMediaMessage(video);
        msg.title = "秀秀视频";
        msg.description = clsContestItem.sWorksDsp;

        Bitmap thumbBmp = null;

        // The thumbnail is made from the cover when it is stored locally. Otherwise the app logo
        // is used, so thumbData is filled either way.
        if( CBase.FileExist(clsContestItem.iCoverFileID) )
        {
            CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(clsContestItem.iCoverFileID);
            thumbBmp = makeThumbImage(clsFileStoreItem.sFilePath);
        }
        else
        {
            thumbBmp = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        }

        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

        WXEntryActivity.SendShareReq(msg, iType);
    }

    //====================================================================================
    //视频
    //====================================================================================
    byte                        m_btPlay[];
    /**
     * Player state, one of the MEDIA_STATE_ values. IDLE means no play session; anything else
     * means m_iPlayID holds a live session.
     */
    private int                 m_iMediaState       = MEDIA_STATE_IDLE;

    /**
     * Reused buffer that CJJni.MediaGetState fills. It also keeps the last frame ID and its time,
     * which the timer uses to detect stalls.
     */
    private CMediaState         m_clsMediaState     = null;

    /**
     * Native media handle bound to the current surface, and the play session on it. The media
     * handle is created when the surface appears and again after each finished play. The play ID
     * is -1 when no session exists.
     */
    private int                 m_iMediaID          = -1;
    private int                 m_iPlayID           = -1;
    private SurfaceHolder       m_shMedia;

    /**
     * Surface state last acted on, and the latest state from the SurfaceHolder callback. Both
     * start at 0, which is STATE_IDLE.
     */
    private byte                m_btPrevState;
    private byte                m_btCurState;

    private CRunnable_Timer     m_clsRunnableTimer;

    private ImageView           m_ivPlay                = null;
    private SeekBar             m_sbPlay;
    private CLoadingImageView   m_ivLoading;

    /**
     * Countdown for hiding the controls. The timer takes 100 off each 100 ms tick while the seek
     * bar is visible, so 6000 hides them after about 60 ticks. Dragging the seek bar sets 12000,
     * and releasing it sets 5000.
     */
    private int                 m_iShowMediaControlTimeS = 0;

    private String              m_sMediaFile         = "";

    /**
     * Contest ID of the work being played. OnBtnPlay sets it from the selection just before Play
     * reads it. onCreate and onNewIntent also use it to carry the ID from the launch intent.
     */
    private int                 m_iContestID        = 0;

    private Handler             m_hndLoad           = null;
    private CRunnable_Load      m_clsRunnableLoad   = null;

    private Handler             m_hndPlay           = null;
    private CRunnable_Play      m_clsRunnablePlay   = null;

    /**
     * Creates the loading spinner, the handlers, the surface callback and the seek bar listener,
     * and starts the 100 ms surface-polling loop. The native media is not created here.
     * CRunnable_Load creates it once the surface exists.
     */
    private void MediaInit()
    {
        RelativeLayout rlShow = findViewById(R.id.rlShowShow);

        // The spinner is added in code, centred in the root layout at 30 dp square, and stays
        // hidden until the timer sees a stall.
        m_ivLoading = new CLoadingImageView(this);
        CBase.LoadDrawable(m_ivLoading, "loading");

        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(CBase.dip2px(30), CBase.dip2px(30));
        rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlShow.addView(m_ivLoading, rllp);

        m_ivLoading.setVisibility(View.INVISIBLE);

        m_Handler = new Handler();
        m_clsRunnableTimer = new CRunnable_Timer();

        m_ivPlay = (ImageView) findViewById(R.id.ivShowShowPlay);
        m_sbPlay = (SeekBar) findViewById(R.id.sbShowShowProgress);
        m_clsMediaState = new CMediaState();

        m_shMedia = m_svMedia.getHolder();
        // The callbacks only record the new surface state. The native create and close calls
        // happen later in CRunnable_Load on the next 100 ms poll.
        m_shMedia.addCallback(new SurfaceHolder.Callback()
        {
            @Override
            public void surfaceCreated(SurfaceHolder holder)
            {
                m_btCurState = STATE_CREATED;
            }

            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
            {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder)
            {
                m_btCurState = STATE_DESTROYED;
            }
        });

        m_clsRunnableLoad = new CRunnable_Load();
        m_hndLoad = new Handler();
        // Starts the surface poll. It reposts itself until onBtnReturn or onDestroy removes it.
        m_hndLoad.postDelayed(m_clsRunnableLoad, 100);

        // The play runnable and its handler are prepared here, but nothing in this class posts the
        // runnable.
        m_clsRunnablePlay = new CRunnable_Play();
        m_hndPlay = new Handler();

        // The seek bar runs from 0 to 100 percent. Dragging pauses playback, and releasing seeks
        // to the chosen percent and resumes only if playback was running before the drag.
        m_sbPlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            int iSeek;
            int iPrevMediaState;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                iSeek = progress;

                // Converts the percent to elapsed seconds with integer arithmetic. For example, a
                // 125 s work at progress 40 gives 5000/100 = 50 s, shown as "00:50". The label is
                // updated for programmatic changes too, such as SetProgress from the timer.
                int iTimeGone = m_iDuriation * progress / 100;
                int iMin = iTimeGone / 60;

                int iSec = iTimeGone % 60;
                String sTimeGone = String.format("%02d:%02d", iMin, iSec);
                m_tvTimeGone.setText(sTimeGone);

            }

            // Dragging before playback has started only shows a message. The bar still moves, but
            // onStopTrackingTouch resets it to 0 because the state is still IDLE.
            public void onStartTrackingTouch(SeekBar seekBar)
            {
                if( m_iMediaState == MEDIA_STATE_IDLE )
                {
                    CBase.MessageBox("提示", "需要在点击播放按钮之后才能拖");
                    return;
                }

                // The state before the drag decides what happens on release.
                iPrevMediaState = m_iMediaState;

                m_iMediaState = MEDIA_STATE_PAUSED;

                CJJni.MediaPause(m_iPlayID);
                // Keeps the controls visible for a long time while the finger is on the bar.
                m_iShowMediaControlTimeS = 12000;
            }

            public void onStopTrackingTouch(SeekBar seekBar)
            {
                if( m_iMediaState == MEDIA_STATE_IDLE )
                {//播放已停，拖动进度条无效
                    seekBar.setProgress(0);
                    return;
                }

                // Playback that was running is sought and resumed. Playback that was paused is
                // only sought and stays paused.
                if( iPrevMediaState == MEDIA_STATE_PLAYING )
                {
                    m_iMediaState = MEDIA_STATE_PLAYING;

                    CJJni.MediaSeek(m_iPlayID, iSeek);
                    CJJni.MediaContinue(m_iPlayID);
                }
                else if( iPrevMediaState == MEDIA_STATE_PAUSED )
                {
                    CJJni.MediaSeek(m_iPlayID, iSeek);
                }

                m_iShowMediaControlTimeS = 5000;
            }
        });
    }

    /**
     * Polls the surface every 100 ms on the main thread and links the native media to it. Each
     * change of m_btCurState is handled once, because m_btPrevState is updated after handling.
     * When the surface appears, the media is created and any live play session is reattached. When
     * it goes away, the media is closed and the timer stopped. Pending autoplay requests are also
     * served here, so they wait until a surface exists.
     */
    private class CRunnable_Load implements Runnable
    {
        public void run()
        {
            if( m_btPrevState != m_btCurState )
            {
                if( m_btCurState == STATE_CREATED )
                {
                    m_iMediaID = CJJni.MediaCreate(m_shMedia.getSurface());

                    // A session that was playing or paused when the surface went away is attached
                    // to the new media. The switch-window flag is set first, and the timer is
                    // restarted.
                    if( m_iMediaState != MEDIA_STATE_IDLE )
                    {
                        CJJni.MediaSetSwitchWindowFlag(m_iMediaID, m_iPlayID, true);
                        CJJni.MediaAttachPlay(m_iMediaID, m_iPlayID, m_iMediaState);

                        m_Handler.postDelayed(m_clsRunnableTimer, 500);
                    }
                }
                else if( m_btCurState == STATE_DESTROYED )
                {
                    // The timer is removed together with the media, so it does not poll a closed
                    // player. m_iMediaState is left unchanged, so the session can be reattached
                    // when the surface comes back.
                    CJJni.MediaClose(m_iMediaID, m_iPlayID);
                    m_Handler.removeCallbacks(m_clsRunnableTimer);
                }

                m_btPrevState = m_btCurState;
            }

            // Autoplay runs only with a live surface. The flag is cleared before OnBtnPlay, so a
            // failed play is not retried every 100 ms.
            if( m_bNeedPlay && m_btCurState == STATE_CREATED )
            {
                m_bNeedPlay = false;
                OnBtnPlay(null);
            }

            // Reposts itself, so the loop runs until onBtnReturn (which also clears the handler) or
            // onDestroy removes the callback.

            m_hndLoad.postDelayed(this, 100);
        }
    }

    /**
     * Plays or toggles the current selection when it runs. Nothing in this class posts it.
     */
    private class CRunnable_Play implements Runnable
    {
        public void run()
        {
            OnBtnPlay(null);
        }
    }

    /**
     * Ends any play session and returns to IDLE. It does nothing when already idle. It stops the
     * timer first, so no poll runs against a stopped session, then stops the native play and hides
     * the spinner. The native media handle stays open for the next Play.
     */
    private void Stop()
    {
        if( m_iMediaState != MEDIA_STATE_IDLE )
        {
            m_iMediaState = MEDIA_STATE_IDLE;

            if( m_clsRunnableTimer != null && m_Handler != null )
            {
                m_Handler.removeCallbacks(m_clsRunnableTimer);
            }

            CJJni.MediaStop(m_iPlayID);

            if( m_ivLoading.getVisibility() == View.VISIBLE )
            {
                m_ivLoading.setVisibility(View.INVISIBLE);
                m_ivLoading.stop();
            }

        }
    }

    private void ShowCover()
    {
        m_ivCover.setVisibility(View.VISIBLE);
    }

    private void HideCover()
    {
        m_ivCover.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the play button with the "showshow04" image. Callers use it after stopping or pausing,
     * when the next tap should start playback.
     */
    private void ShowBtnPlayPlay()
    {
        CBase.LoadDrawable(m_ivPlay, "showshow04");
        m_ivPlay.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the play button without changing its image and gives the controls 6000 more before the
     * timer hides them.
     */
    private void ShowBtnPlay()
    {
        m_ivPlay.setVisibility(View.VISIBLE);
        m_iShowMediaControlTimeS = 6000;
    }

    private void HideBtnPlay()
    {
        m_ivPlay.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides the seek bar, the play button and both time labels together. The timer calls it when
     * the countdown runs out.
     */
    private void ControlHide()
    {
        m_sbPlay.setVisibility(View.INVISIBLE);
        m_ivPlay.setVisibility(View.INVISIBLE);

        m_tvDuriation.setVisibility(View.INVISIBLE);
        m_tvTimeGone.setVisibility(View.INVISIBLE);
    }

    /**
     * Moves the seek bar to the percent of frames played, using integer division. For example,
     * frame 150 of 600 gives 25. Non-positive frame values are ignored, so the bar does not jump
     * back to 0 before the first frame is counted.
     */
    private void SetProgress(int iVideoFrmTotal, int iVideoFrmIdx)
    {
        if (iVideoFrmIdx <= 0)
        {
            return;
        }
        if (iVideoFrmTotal <= 0)
        {
            return;
        }

        m_sbPlay.setProgress(iVideoFrmIdx * 100 / iVideoFrmTotal);
    }

    /**
     * Runs every 100 ms while a play session is active. It hides the controls when the countdown
     * ends, follows frame progress, shows a spinner when frames stop advancing, and after playback
     * ends resets the player for a new start. It reposts itself every time, so only
     * removeCallbacks stops it.
     */
    private class CRunnable_Timer implements Runnable
    {
        public void run()
        {
            // The countdown runs only while the seek bar is visible. The play button comes back
            // only when nothing is playing.
            if( m_sbPlay.getVisibility() == View.VISIBLE )
            {
                m_iShowMediaControlTimeS = m_iShowMediaControlTimeS - 100;
                if( m_iShowMediaControlTimeS <= 0 )
                {
                    ControlHide();

                    if( m_iMediaState == MEDIA_STATE_IDLE )
                    {
                        ShowBtnPlayPlay();
                    }

                }
            }


            // Native state is read only while playing, so a paused session neither moves the
            // progress bar nor shows the spinner.
            if( m_iMediaState == MEDIA_STATE_PLAYING )
            {
                if (CJJni.MediaGetState(m_iPlayID, m_clsMediaState) == 0)
                {
                    // The cover stays up until more than two frames have been decoded, so it hides
                    // the surface until real video is on screen.
                    if (m_clsMediaState.iVideoFrmID > 2 && m_ivCover.getVisibility() == View.VISIBLE)
                    {
                        HideCover();
                    }

                    // Stall detection. If the frame ID has not changed since the last recorded
                    // change and more than 1000 ms have passed, the spinner is shown. Any new
                    // frame hides it and resets the reference frame and time.
                    if( m_clsMediaState.iVideoFrmID == m_clsMediaState.iPrevVideoFrmID )
                    {
                        if (System.currentTimeMillis() - m_clsMediaState.lPrevTimeMS > 1000 && m_ivLoading.getVisibility() != View.VISIBLE )
                        {
                            m_ivLoading.setVisibility(View.VISIBLE);
                            m_ivLoading.play();
                        }

                    }
                    else
                    {
                        if( m_ivLoading.getVisibility() == View.VISIBLE )
                        {
                            m_ivLoading.setVisibility(View.INVISIBLE);
                            m_ivLoading.stop();
                        }

                        m_clsMediaState.iPrevVideoFrmID = m_clsMediaState.iVideoFrmID;
                        m_clsMediaState.lPrevTimeMS = System.currentTimeMillis();
                    }

                    SetProgress(m_clsMediaState.iVideoFrmTotal, m_clsMediaState.iVideoFrmID);

                    // Native state 4 marks the end of playback. The switch to FINISH starts the
                    // 1500 ms delay that is handled in the branch below.
                    if (m_clsMediaState.iState == 4)
                    {//播放结束
                        m_iMediaState = MEDIA_STATE_FINISH;
                        m_lFinishBeg = System.currentTimeMillis();
                    }
                }
            }
            else if (m_iMediaState == MEDIA_STATE_FINISH)
            {
                // 1500 ms after the end, the session and the media are torn down and a new media
                // handle is created on the same surface, so the next Play starts clean. The cover,
                // play button and empty progress bar are then restored and the state goes back to
                // IDLE.
                if( (System.currentTimeMillis() - m_lFinishBeg) >= 1500 )
                {
                    CJJni.MediaStop(m_iPlayID);
                    CJJni.MediaClose(m_iMediaID, m_iPlayID);

                    m_iMediaID = CJJni.MediaCreate(m_shMedia.getSurface());

                    ShowCover();

                    if( m_sbPlay.getVisibility() == View.VISIBLE )
                    {
                        ControlHide();
                    }

                    if( m_ivLoading.getVisibility() == View.VISIBLE )
                    {
                        m_ivLoading.setVisibility(View.INVISIBLE);
                        m_ivLoading.stop();
                    }

                    m_sbPlay.setProgress(0);

                    ShowBtnPlayPlay();

                    m_iMediaState = MEDIA_STATE_IDLE;
                    m_iPlayID = -1;
                }
            }

            // The timer keeps running after the reset to IDLE. OnBtnPlay removes and reposts it,
            // so only one copy is queued.
            m_Handler.postDelayed(this, 100);
        }
    }

    /**
     * Play button handler, also called with a null view by autoplay. From IDLE it starts a session
     * for the selected work. From PLAYING it pauses, and from PAUSED it resumes. FINISH is ignored
     * until the timer resets the state to IDLE.
     */
    public void OnBtnPlay(View view)
    {
        // A selection beyond the list, possible while the list is empty, does nothing.
        if( m_iCurSel >= m_ContestList.size() )
        {
            return;
        }

        // m_iContestID must be set before Play, because Play looks up the works record by it.
        ContestItem clsItem = m_ContestList.get(m_iCurSel);
        m_iContestID = clsItem.iContestID;

        switch( m_iMediaState )
        {
            case MEDIA_STATE_IDLE:
            {
                // When Play returns true the timer is restarted, the stall reference is reset, and
                // the controls are hidden so the video is unobstructed. Play also returns true
                // when no works record exists. The state then stays IDLE and no session starts.
                if( Play() )
                {
                    // Removing before posting keeps a single timer in the queue even if it was
                    // already running.
                    m_Handler.removeCallbacks(m_clsRunnableTimer);
                    m_Handler.postDelayed(m_clsRunnableTimer, 100);

                    m_clsMediaState.iPrevVideoFrmID = -1;
                    m_clsMediaState.lPrevTimeMS = System.currentTimeMillis();

                    CBase.LoadDrawable(m_ivPlay, "stop");
                    m_ivPlay.setVisibility(View.INVISIBLE);
                    m_sbPlay.setVisibility(View.INVISIBLE);

                    m_tvDuriation.setVisibility(View.INVISIBLE);
                    m_tvTimeGone.setVisibility(View.INVISIBLE);
                }
                break;
            }

            // The button image is swapped to show the next action. "showshow04" means play, "stop"
            // means pause.
            case MEDIA_STATE_PLAYING:
            {
                CBase.LoadDrawable(m_ivPlay, "showshow04");
                m_iMediaState = MEDIA_STATE_PAUSED;
                CJJni.MediaPause(m_iPlayID);
                break;
            }

            case MEDIA_STATE_PAUSED:
            {
                CBase.LoadDrawable(m_ivPlay, "stop");
                m_iMediaState = MEDIA_STATE_PLAYING;
                CJJni.MediaContinue(m_iPlayID);
                break;
            }

            default:
            {
                break;
            }
        }
    }

    /**
     * Starts a session for the work in m_iContestID. A local file is played offline when present.
     * Otherwise the video is streamed through CNETHelper by its file ID. It returns false only
     * when the online start returns a negative play ID. Without a works record it returns true and
     * starts nothing.
     */
    private boolean Play()
    {
        boolean bRet = true;

        CContestWorks clsContestWorks;
        if( m_iMatchID <= 0 )
        {
            clsContestWorks = CDBHelper.ContestUser_queryByContestID(m_iContestID);
        }
        else
        {
            clsContestWorks = CDBHelper.ContestUserHistory_queryByContestID(m_iMatchID, m_iContestID);
        }

        if( clsContestWorks != null )
        {
            int iVideoFileID =  clsContestWorks.iVideoFileID;
            CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(iVideoFileID);

            String sFile;
            // When the file store has no row for the video, a default name in the work path is
            // tried. For example, file ID 42 gives "1_42.mp4".
            if( clsFileStoreItem == null )
            {//库中无记录时按默认文件名查找
                sFile = CBase.GetWorkPath() + "1_" + clsContestWorks.iVideoFileID + ".mp4";
            }
            else
            {
                sFile = clsFileStoreItem.sFilePath;
            }

            File file = new File(sFile);
            if( file.exists() )
            {
                m_iPlayID = CJJni.MediaPlayOffLine(m_iMediaID, sFile);
                m_iMediaState = MEDIA_STATE_PLAYING;
            }
            else
            {
                // A missing file leads to streaming. A non-negative play ID counts as success.
                m_iPlayID = CNETHelper.MediaPlayOnLine(m_iMediaID, iVideoFileID);

                if( m_iPlayID >= 0  )
                {
                    m_iMediaState = MEDIA_STATE_PLAYING;
                }
                else
                {
                    bRet = false;
                }
            }
        }

        return bRet;
    }
    //============================================================================
    //主要功能
    //============================================================================
    public void onBtnUser(View view)
    {
        // Opens the author's works list. The privacy policy and the login are checked first, and
        // each stores the action so it runs again on return. The works list opens only once the
        // author's friend record is known. Otherwise the record is requested and the user must tap
        // again.
        if( !CDBHelper.PrivatePolicy_query() )
        {
            m_iPara = LOGIN_LOGO;

            Intent intent =  new Intent();
            intent.setClass(this, CActivityPrivateProtect.class);
            startActivityForResult(intent, CActivityID.ACTIVITY_ID_PRIVATE_PROTECT);
            return;
        }

        if( !CNETHelper.m_bLogin )
        {
            StartLogin(LOGIN_LOGO);
            return;
        }

        if( m_ContestList.size() == 0 )
        {
            CBase.ShowMsg("装载未完成，稍后点击");
            return;
        }

        // The range check relies on the sentinel entry. Flings never select it, so with a
        // non-empty list this check stops only a selection left stale after a smaller ranking.
        int iPosition = m_iCurSel;
        if(iPosition >= m_ContestList.size() )
        {
            CBase.ShowMsg("提示：在下载作品相关信息，请稍后再点");
            return;
        }
        ContestItem clsContestItem = m_ContestList.get(iPosition);
        int iUserID = clsContestItem.iUserID;

        CFriendItem clsFriendItem = CDBHelper.Friends_queryByID(iUserID);
        if( clsFriendItem == null )
        {
            clsFriendItem = CDBHelper.NewFriends_queryByID(iUserID);
            if( clsFriendItem == null )
            {
                CNETHelper.Friend_GetCmd(CNETHelper.m_iID, iUserID);
            }
        }

        // Before leaving, playback is stopped and the overlay is reset to its idle look, so
        // returning shows the cover and a play button.
        if( clsFriendItem != null )
        {
            //切换页面停止播放并清封面
            Stop();
            m_sbPlay.setVisibility(View.INVISIBLE);

            m_tvDuriation.setVisibility(View.INVISIBLE);
            m_tvTimeGone.setVisibility(View.INVISIBLE);

            ShowBtnPlayPlay();
            m_sbPlay.setProgress(0);
            ShowCover();

            //刷新当前项
            SetItem(m_iCurSel);

            Intent intent = new Intent();
            intent.putExtra("friend_type", 1 );
            intent.putExtra("friend_id", iUserID );          //用户ID
            intent.putExtra("friend_name", clsFriendItem.sFriendName );     //用户名称

            intent.setClass(this, CActivityWorksList.class);
            startActivity(intent);
        }

    }

    /**
     * Sends a vote for the selected work. Advertising and test videos (use-way 1 and 2) are
     * refused. A work already marked voted is refused locally. The result is shown when the reply
     * reaches Handle_Msg.
     */
    public void onBtnVote(View view)
    {
        // Unlike the other actions, voting does not check the privacy policy or the login here. It
        // only needs a non-empty list.
        if( m_ContestList.size() == 0 )
        {
            CBase.ShowMsg("作品装载未完成，请稍后点击");
            return;
        }

        int iPosition = m_iCurSel;
        ContestItem clsContestItem = m_ContestList.get(iPosition);

        switch( clsContestItem.iUseWay )
        {
            case 1:
            {//广告
                CBase.ShowMsg("提示:广告视频不参与比赛");
                break;
            }

            case 2:
            {//测试
                CBase.ShowMsg("提示:测试视频不参与比赛");
                break;
            }

            default:
            {
                if( clsContestItem.bVoted )
                {
                    CBase.ShowMsg("提示：每个作品，每天只能投一票");
                    break;
                }

                // The vote carries a device string stored in the config table. It is created on
                // the first vote from CGetMAC, or from the user ID when no MAC is available, and
                // saved so later votes send the same value.
                String sMacStr = CDBCfgHelper.Cfg_query_MacStr();
                if( sMacStr.length() == 0 )
                {
                    String sMac = CGetMAC.getMacAddress();
                    if( sMac == null )
                    {
                        sMac = String.valueOf(CNETHelper.m_iID);
                    }

                    sMacStr = sMac;
                    CDBCfgHelper.Cfg_update_MacStr(sMac);
                }

                int iRet = CNETHelper.Contest_VoteCmd(CNETHelper.m_iID, CBase.GetCurrentTime(), m_iMatchID, clsContestItem.iContestType, clsContestItem.iContestID, sMacStr);
                // A negative return means the command was not sent. The bVoted flag and the ticket
                // count change only in Handle_Msg after a reply.
                if (iRet < 0) {
                    CBase.ShowMsg("投票失败");
                }
            }
        }



    }

    /**
     * Opens the comment list for the selected work once its author's friend record is known,
     * passing match, contest, counts and cover path. The new total comes back in onActivityResult.
     * If the author is unknown, the friend info is requested and nothing opens.
     */
    public void onBtnComment(View view)
    {
        if( m_ContestList.size() == 0 )
        {
            CBase.ShowMsg("装载未完成，稍后点击");
            return;
        }

        int iPosition = m_iCurSel;

        ContestItem clsContestItem = m_ContestList.get(iPosition);
        int iUserID = clsContestItem.iUserID;

        CFriendItem clsFriendItem = CDBHelper.Friends_queryByID(iUserID);
        if( clsFriendItem == null )
        {
            clsFriendItem = CDBHelper.NewFriends_queryByID(iUserID);
            if( clsFriendItem == null )
            {
                CNETHelper.Friend_GetCmd(CNETHelper.m_iID, iUserID);
            }
        }

        if( clsFriendItem != null )
        {
            // The cover row is read before SetItem runs. If it is missing, an empty cover path is
            // passed.
            CFileStoreItem clsCoverItem = CDBHelper.FileStore_queryOne(clsContestItem.iCoverFileID);
            //切换页面停止播放并清封面
            Stop();
            m_sbPlay.setVisibility(View.INVISIBLE);

            m_tvDuriation.setVisibility(View.INVISIBLE);
            m_tvTimeGone.setVisibility(View.INVISIBLE);

            ShowBtnPlayPlay();
            m_sbPlay.setProgress(0);
            ShowCover();

            //刷新当前项
            SetItem(m_iCurSel);

            Intent intent = new Intent();
            intent.putExtra("friend_type", 1 );
            intent.putExtra("friend_id", iUserID );          //用户ID
            intent.putExtra("friend_name", clsFriendItem.sFriendName );     //用户名称
            intent.putExtra("match_id", m_iMatchID );
            intent.putExtra("contest_type", clsContestItem.iContestType );
            intent.putExtra("contest_id", clsContestItem.iContestID );
            intent.putExtra("tickets_total", clsContestItem.iTickets );    //总点赞
            intent.putExtra("comment_total", clsContestItem.iCommentToal );
            // The cover may still be downloading; the comment screen then opens without it.
            intent.putExtra("cover_file", clsCoverItem != null ? clsCoverItem.sFilePath : "" );

            intent.putExtra("works_dsp", clsContestItem.sWorksDsp );

            intent.setClass(this, CActivityCommentList.class);
            startActivityForResult(intent, CActivityID.ACTIVITY_ID_SHOWSHOW_COMMENTLIST);
        }
    }

    /**
     * Offers the five forward targets in a popup anchored at the forward icon. Policy and login
     * are checked first, as in onBtnUser. Menu IDs 1 to 5 are handled by
     * COnMenuItemClickListenerForward, which reads the selection again when an item is clicked.
     */
    public void onBtnForward(View view)
    {
        if( !CDBHelper.PrivatePolicy_query() )
        {
            m_iPara = LOGIN_FORWARD;

            Intent intent =  new Intent();
            intent.setClass(this, CActivityPrivateProtect.class);
            startActivityForResult(intent, CActivityID.ACTIVITY_ID_PRIVATE_PROTECT);
            return;
        }

        if( !CNETHelper.m_bLogin )
        {
            StartLogin(LOGIN_FORWARD);
            return;
        }

        if( m_ContestList.size() == 0 )
        {
            CBase.ShowMsg("作品下载未完成，请稍后点击");
            return;
        }

        int iPosition = m_iCurSel;
        ContestItem clsContestItem = m_ContestList.get(iPosition);

        View view1 = findViewById(R.id.ivShowShowForward);
        PopupMenu popupMenu = new PopupMenu(this,view1);

        Menu menu = popupMenu.getMenu();
        menu.add(0,1,0,"微信好友");
        menu.add(0,2,1,"微信朋友圈");
        menu.add(0,3,2,"微信收藏");
        menu.add(0,4,3,"秀秀好友");
        menu.add(0,5,4,"秀秀空间");

        popupMenu.setOnMenuItemClickListener(new COnMenuItemClickListenerForward());
        popupMenu.show();
    }

    /**
     * Opens the shop of the author's first stored company. If no company records are stored yet,
     * the tap does nothing. SetItem has already requested them.
     */
    public void onBtnShop(View view)
    {
        if( m_ContestList.size() == 0 )
        {
            CBase.ShowMsg("作品下载未完成，请稍后点击");
            return;
        }

        int iPosition = m_iCurSel;
        ContestItem clsContestItem = m_ContestList.get(iPosition);

        int iUserID = clsContestItem.iUserID;
        CCompanyItem[] clsCompanyItemArray = CDBHelper.Company_query(iUserID);
        if( clsCompanyItemArray != null )
        {
            //公司资料已下载
            Intent intent = new Intent();
            // Only the first company is used, even when the author has several.
            intent.putExtra("CompanyID", clsCompanyItemArray[0].iCompanyID );          //公司ID
            intent.setClass(this, CActivityShop.class);
            startActivity(intent);
        }

    }

    /**
     * Time at which CRunnable_Timer saw the end of playback. It starts the 1500 ms wait before the
     * reset.
     */
    private long    m_lFinishBeg;
    /**
     * Stops playback and restores the idle overlay before another screen opens. It does nothing
     * when idle or when the selection is out of range.
     */
    private void MediaClose()
    {
        if( m_iCurSel < m_ContestList.size() )
        {
            if( m_iMediaState != MEDIA_STATE_IDLE )
            {
                Stop();

                ShowBtnPlayPlay();
                m_sbPlay.setProgress(0);
                ShowCover();
            }
        }
    }

    public void OnBtnFrdMsg(View view)
    {
        Intent intent =  new Intent();
        MediaClose();
        intent.setClass(this, CActivityFrdMsg.class);
        startActivity(intent);
    }

    /**
     * Opens the contest join screen after stopping playback. OnBtnPartIn calls it directly, and
     * onRequestPermissionsResult calls it once permission is granted.
     */
    private void onBtnPartInDo()
    {
        Intent intent =  new Intent();
        MediaClose();
        intent.setClass(this, CActivityContestPartIn.class);
        startActivity(intent);
    }

    /**
     * Join button. It checks the privacy policy, then the login, then camera and microphone
     * permissions. Only when nothing is pending does it open the join screen. On API 23 and above,
     * missing permissions are requested with code 24, and onRequestPermissionsResult continues the
     * join.
     */
    public void OnBtnPartIn(View view)
    {
        if( !CDBHelper.PrivatePolicy_query() )
        {
            m_iPara = LOGIN_PARTIN;

            Intent intent =  new Intent();
            intent.setClass(this, CActivityPrivateProtect.class);
            startActivityForResult(intent, CActivityID.ACTIVITY_ID_PRIVATE_PROTECT);
            return;
        }

        if( !CNETHelper.m_bLogin )
        {
            StartLogin(LOGIN_PARTIN);
            return;
        }

        if (Build.VERSION.SDK_INT >= 23)
        {
            // Two passes over the same checks: the first counts the missing permissions to size
            // the array, the second fills it. For example, with camera granted and microphone
            // denied, the array holds one entry, RECORD_AUDIO.
            int iTotal = 0;

            if ( ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO) !=
                    PackageManager.PERMISSION_GRANTED)
            {
                iTotal++;
            }

            if ( ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) !=
                    PackageManager.PERMISSION_GRANTED)
            {
                iTotal++;
            }

            String[] sRightArray = new String[iTotal];

            iTotal = 0;
            if ( ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO) !=
                    PackageManager.PERMISSION_GRANTED)
            {
                sRightArray[iTotal] = android.Manifest.permission.RECORD_AUDIO;
                iTotal++;
            }

            if ( ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) !=
                    PackageManager.PERMISSION_GRANTED)
            {
                sRightArray[iTotal] = android.Manifest.permission.CAMERA;
                iTotal++;
            }

            if( iTotal > 0 )
            {
                m_bNeedCamera = true;
                ActivityCompat.requestPermissions(this, sRightArray, 24);
            }

        }

        // While a request is open, or an earlier one never returned, the flag stays true and this
        // method returns here, so the join screen is not opened twice.
        if( m_bNeedCamera )
        {//正在获取权限
            return;
        }

        onBtnPartInDo();

    }

    /**
     * Opens the ranking screen after stopping playback.
     */
    public void OnBtnOrder(View view)
    {
        Intent intent =  new Intent();
        MediaClose();
        intent.setClass(this, CActivityOrder.class);
        startActivity(intent);
    }

    //=================================================================================
    //下面是加按钮功能
    //=================================================================================
    public void OnBtnMenu(View view)
    {
        //创建弹出式菜单对象
        PopupMenu popup = new PopupMenu(this, view);//第二个参数是绑定的那个view
        //获取菜单填充器
        Menu menu = popup.getMenu();

        //填充菜单
        menu.add(0, 1, 0, "榜单");
        // Item IDs are matched by the switch in COnMenuItemClickListenerBtnMenu. IDs 1 to 3 open
        // the ranking, the user's works and a refresh, ID 4 asks for the current contest, and IDs
        // 5 to 12 ask for past contest numbers 1 to 8.
        menu.add(0, 2, 1, "我的作品");
        menu.add(0, 3, 2, "刷新");

        menu.add(0, 4, 3, "当前");
        menu.add(0, 5, 4, "第一期 (2018-11)");
        menu.add(0, 6, 5, "第二期 (2018-12)");
        menu.add(0, 7, 6, "第三期 (2019-01)");
        menu.add(0, 8, 7, "第四期 (2019-02)");
        menu.add(0, 9, 8, "第五期 (2019-03)");
        menu.add(0, 10, 9,"第六期 (2019-04)");
        menu.add(0, 11, 10,"第七期 (2019-05)");
        menu.add(0, 12, 11,"第八期 (2019-06)");

        //绑定菜单项的点击事件
        popup.setOnMenuItemClickListener(new COnMenuItemClickListenerBtnMenu());
        //显示
        popup.show();
    }

    /**
     * Handles the main menu. Before any item runs, playback is stopped and the current item is
     * redrawn. Ranking requests are only sent here; the reply arrives in Handle_Msg, which reloads
     * the list.
     */
    public class COnMenuItemClickListenerBtnMenu implements PopupMenu.OnMenuItemClickListener
    {
        public boolean onMenuItemClick(MenuItem item)
        {
            if( m_ContestList.size() > 0 )
            {
                int iPosition = m_iCurSel;

                ContestItem clsContestItem = m_ContestList.get(iPosition);

                // The selected entry is fetched here only to show that a valid selection exists.
                Stop();

                ShowBtnPlayPlay();
                m_sbPlay.setProgress(0);
                ShowCover();

                //刷新当前项
                SetItem(m_iCurSel);

            }

            //判断被点击的是哪一个菜单项
            switch (item.getItemId())
            {
                case 1:
                {//榜单
                    OnBtnOrder(null);
                    break;
                }

                case 2:
                {//我的作品
                    // Without a login, the login screen is opened with LOGIN_WORKS_MNG, and
                    // onActivityResult then opens the works management screen.
                    if( CNETHelper.m_bLogin )
                    {
                        Intent intent =  new Intent();
                        intent.setClass(CActivityShowShow.this, CActivityWorksMng.class);
                        startActivity(intent);
                    }
                    else
                    {
                        StartLogin(LOGIN_WORKS_MNG);
                    }

                    break;
                }

                case 3:
                {//刷新
                    // Refresh is offered only for the current contest, which is the same rule as
                    // search. Item 4 asks for the current ranking without that check and so can
                    // switch away from a viewed history match.
                    if( m_iMatchID == -1 )
                    {
                        CNETHelper.Contest_GetOrderCmd(CNETHelper.m_iID, -1, 1);
                        CBase.ShowMsg("提示:刷新命令发送成功");
                    }
                    else
                    {
                        CBase.ShowMsg("提示:只能对当前进行中比赛刷新");
                    }
                    break;
                }

                case 4:
                {//当前
                    CNETHelper.Contest_GetOrderCmd(CNETHelper.m_iID, -1,  1);

                    break;
                }

                // The middle argument is the contest number, 1 for item 5 up to 8 for item 12. The
                // reply sets m_iMatchID, and the local history for that match is then shown.
                case 5:
                {//201811
                    CNETHelper.Contest_GetOrderCmd(CNETHelper.m_iID, 1,  1);

                    break;
                }

                case 6:
                {//201812
                    CNETHelper.Contest_GetOrderCmd(CNETHelper.m_iID, 2,  1);

                    break;
                }

                case 7:
                {//201901
                    CNETHelper.Contest_GetOrderCmd(CNETHelper.m_iID, 3,  1);

                    break;
                }

                case 8:
                {//201902
                    CNETHelper.Contest_GetOrderCmd(CNETHelper.m_iID, 4,  1);

                    break;
                }

                case 9:
                {//201903
                    CNETHelper.Contest_GetOrderCmd(CNETHelper.m_iID, 5,  1);

                    break;
                }

                case 10:
                {//201904
                    CNETHelper.Contest_GetOrderCmd(CNETHelper.m_iID, 6,  1);

                    break;
                }

                case 11:
                {//201905
                    CNETHelper.Contest_GetOrderCmd(CNETHelper.m_iID, 7,  1);

                    break;
                }

                case 12:
                {//201906
                    CNETHelper.Contest_GetOrderCmd(CNETHelper.m_iID, 8,  1);

                    break;
                }

                default:
                {
                    break;
                }
            }

            // Returning false reports the click as not consumed.
            return false;
        }
    }

    /**
     * Handles the forward menu from onBtnForward. Playback is stopped and the current item
     * redrawn, then the work is shared to WeChat, to chosen friends and groups, or to the user's
     * space.
     */
    public class COnMenuItemClickListenerForward implements PopupMenu.OnMenuItemClickListener
    {
        public boolean onMenuItemClick(MenuItem item)
        {
            Intent intent = new Intent();

            // The selection is checked again because the list can change while the popup is open.
            if(m_iCurSel >= m_ContestList.size() )
            {
                return false;
            }

            int iPosition = m_iCurSel;

            ContestItem clsContestItem = m_ContestList.get(iPosition);

            Stop();

            ShowBtnPlayPlay();
            ShowCover();

            SetItem(m_iCurSel);

            //判断被点击的是哪一个菜单项
            switch (item.getItemId())
            {
                // Items 1 to 3 share to a WeChat chat, the moments timeline, or favorites, and
                // return at once.
                case 1:
                {//微信好友
                    ForwardWorksToWX(iPosition, SendMessageToWX.Req.WXSceneSession);
                    return false;
                }

                case 2:
                {//微信朋友圈
                    ForwardWorksToWX(iPosition, SendMessageToWX.Req.WXSceneTimeline);
                    return false;
                }

                case 3:
                {//微信收藏
                    ForwardWorksToWX(iPosition, SendMessageToWX.Req.WXSceneFavorite);
                    return false;
                }

                // The friend picker's result is handled by the ACTIVITY_ID_FRD_SEL branch of
                // onActivityResult, which forwards the item at m_iCurSel at that time.
                case 4:
                {//秀秀好友
                    intent.setClass(m_Context, CActivityFrdSel.class);
                    startActivityForResult(intent, CActivityID.ACTIVITY_ID_FRD_SEL);
                    break;
                }

                // The space forward is sent straight to the server and confirmed at once, without
                // waiting for a reply.
                case 5:
                {//秀秀空间
                    CNETHelper.ForwardWorksToSpaceTrace(CNETHelper.m_iID, clsContestItem.iContestID, CBase.GetCurrentTime() );
                    CBase.ShowMsg("转发已经发出");
                    break;
                }

                default:
                {
                    break;
                }
            }

            return false;
        }
    }

    /**
     * Click listener that shows m_pmContest. Nothing in this class assigns m_pmContest or uses
     * this listener.
     */
    public class CBtnPopMenuClickListener implements View.OnClickListener
    {
        public void onClick(View view)
        {
            m_pmContest.show();
        }
    }

    /**
     * Dispatches service messages by command ID: new rankings, company lists, comment lists, vote
     * replies and work details. Each reply is applied to the entry at m_iCurSel when it arrives,
     * not to the entry that sent the request.
     */
    public void Handle_Msg(CMsgItem clsMsgItem)
    {
        switch(clsMsgItem.iCmdID)
        {
            case CMsgItem.COMM_CMDID_CONTEST_GET_ORDER:
            {//比赛排行
                // A ranking reply carries the match it belongs to. Load_Order then reads the
                // matching local table, current or history, so the server's data is expected to be
                // stored before this message arrives.
                CContestOrder clsContestOrder = (CContestOrder) clsMsgItem.objItem;

                if( clsContestOrder != null )
                {
                    m_iMatchID = clsContestOrder.iMatchID;
                }

                // The list is rebuilt even when the reply object is null, and the view jumps back
                // to the first work.
                Load_Order();

                if( m_ContestList.size() > 0 )
                {
                    m_iCurSel = 0;
                    SetItem(m_iCurSel);
                }
                break;
            }

            case CMsgItem.COMM_CMDID_COMPANY_GET_LIST:
            {//商家列表
                CIDList clsIDList = (CIDList)clsMsgItem.objItem;

                // The shop panel is shown here only if it is hidden, and the details of the first
                // company are then requested. Later list replies for a visible panel send nothing.
                if( clsIDList != null && clsIDList.iTotal > 0 )
                {//取第一件店铺介绍
                    RelativeLayout rlShop =  (RelativeLayout) findViewById(R.id.rlShowShowShop);
                    if( rlShop.getVisibility() != View.VISIBLE )
                    {
                        CNETHelper.Company_GetCmd(clsIDList.iIDList[0],0,-1);
                        rlShop.setVisibility(View.VISIBLE);
                    }
                }

                break;
            }

            case CMsgItem.COMM_CMDID_CONTEST_GET_COMMENT_LIST:
            {//评论列表
                // The comment total is reread from the database and cached on the current entry,
                // so SetItem shows the cached value next time and skips another request.
                ContestItem clsItem = m_ContestList.get(m_iCurSel);
                clsItem.iCommentToal = CDBHelper.ContestCommentTotal_query(clsItem.iContestType, clsItem.iContestID);

                m_tvCommentTotal.setText(String.valueOf(clsItem.iCommentToal));

                break;
            }

            // Vote reply. The current entry is marked voted before the result is checked, so even
            // a rejected vote blocks further local attempts.
            case CMsgItem.COMM_CMDID_CONTEST_VOTE:
            {//投票
                int iPosition = m_iCurSel;
                ContestItem clsContestItem = m_ContestList.get(iPosition);

                clsContestItem.bVoted = true;

                CVoteItem clsVoteTime = (CVoteItem)clsMsgItem.objItem;
                // On success the local ticket count is incremented in the database and in the
                // entry, and the label is updated. A positive iPrize shows the prize dialog
                // instead of the plain success message.
                if( clsMsgItem.iErrID == 0  )
                {
                    CDBHelper.ContestTicket_vote(clsContestItem.iContestID);

                    clsContestItem.iTickets++;

                    m_tvTickets.setText(String.valueOf(clsContestItem.iTickets));

                    if( clsVoteTime.iPrize > 0 )
                    {//获奖
                        CBase.MessageBox("获奖", "恭喜您（ID:" + CNETHelper.m_iID + ")获得点赞奖金！\n咨询:\n微群:秀秀\n微信:13900000000\n" );
                    }
                    else
                    {
                        CBase.ShowMsg("OK：投票成功！");
                    }

                }
                else
                {
                    // Error -4 means the time is outside the voting period. Any other error is
                    // reported as the daily limit.
                    if( clsVoteTime.iErr == -4 )
                    {//不在投票期间
                        CBase.ShowMsg("提示：不在投票期间，请关注投票时间！");
                    }
                    else
                    {
                        CBase.ShowMsg("提示：每个作品，每天只能投一票！");
                    }

                }
                break;
            }

            // Work-details reply. The overlay is redrawn only if the reply is for the selected
            // work. SetItem then finds the record that the earlier request made it wait for.
            case CMsgItem.COMM_CMDID_CONTEST_USER_GET:
            {//作品资料
                CContestWorks clsContestWorks = (CContestWorks)clsMsgItem.objItem;

                if( m_ContestList.size() > 0 )
                {
                    if( m_ContestList.get(m_iCurSel).iContestID == clsContestWorks.iContestID )
                    {
                        SetItem(m_iCurSel);
                    }
                }
            }

            default:
            {
                break;
            }
        }

    }
    //=================================================================================
    //滑动显示
    //=================================================================================
    private class CMyGestureDetector implements GestureDetector.OnGestureListener
    {
        /**
         * Only onFling acts. The other callbacks return false or do nothing.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        /**
         * Moves the selection on a fling. The stronger axis decides between the vertical and
         * horizontal branches. A fling up or left advances and a fling down or right goes back.
         * Each move stops playback, resets the controls and cover, and redraws the new item.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY)
        {
            if( Math.abs(velocityX) < Math.abs(velocityY) )
            {//上下
                // Negative velocity is an upward fling. Any velocity below 5 dp in pixels takes
                // this branch, and the else-if needs more than 5 dp, so a value of exactly 5 dp
                // does nothing.
                if( velocityY < CBase.dip2px(5) )
                {//Move Up
                    // The "+ 2" keeps the selection off the sentinel entry at the end. For
                    // example, with three works and a size of 4, index 1 may advance to 2, but at
                    // index 2 the sum is 4, so the end message is shown.
                    if( (m_iCurSel + 2) >= m_ContestList.size() )
                    {
                        CBase.ShowMsg("到末尾了");
                        return false;
                    }

                    // The index changes before Stop and SetItem, so SetItem draws the new work
                    // while playback of the old one is stopped.
                    m_iCurSel++;

                    Stop();
                    m_sbPlay.setVisibility(View.INVISIBLE);

                    m_tvDuriation.setVisibility(View.INVISIBLE);
                    m_tvTimeGone.setVisibility(View.INVISIBLE);

                    ShowBtnPlayPlay();
                    m_sbPlay.setProgress(0);
                    ShowCover();

                    //刷新当前项
                    SetItem(m_iCurSel);
                }
                else if(velocityY > CBase.dip2px(5) )
                {//Move Down
                    // Going back stops at index 0 and shows the start-of-list message.
                    if( m_iCurSel > 0 )
                    {
                        m_iCurSel--;

                        Stop();
                        m_sbPlay.setVisibility(View.INVISIBLE);

                        m_tvDuriation.setVisibility(View.INVISIBLE);
                        m_tvTimeGone.setVisibility(View.INVISIBLE);

                        ShowBtnPlayPlay();
                        m_sbPlay.setProgress(0);
                        ShowCover();

                        //刷新当前项
                        SetItem(m_iCurSel);
                    }
                    else
                    {
                        CBase.ShowMsg("到头了");
                    }
                }
            }
            else
            {//左右
                // The horizontal branch mirrors the vertical one: left advances with the same
                // sentinel limit, right goes back.
                if( velocityX < CBase.dip2px(5) )
                {//Move Left
                    if( (m_iCurSel + 2 )>= m_ContestList.size() )
                    {
                        CBase.ShowMsg("到末尾了");
                        return false;
                    }

                    m_iCurSel++;

                    Stop();
                    m_sbPlay.setVisibility(View.INVISIBLE);

                    m_tvDuriation.setVisibility(View.INVISIBLE);
                    m_tvTimeGone.setVisibility(View.INVISIBLE);

                    ShowBtnPlayPlay();
                    m_sbPlay.setProgress(0);
                    ShowCover();

                    //刷新当前项
                    SetItem(m_iCurSel);
                }
                else if(velocityX > CBase.dip2px(5) )
                {//Move Right
                    if( m_iCurSel > 0 )
                    {
                        m_iCurSel--;

                        Stop();
                        m_sbPlay.setVisibility(View.INVISIBLE);

                        m_tvDuriation.setVisibility(View.INVISIBLE);
                        m_tvTimeGone.setVisibility(View.INVISIBLE);

                        ShowBtnPlayPlay();
                        m_sbPlay.setProgress(0);
                        ShowCover();

                        //刷新当前项
                        SetItem(m_iCurSel);
                    }
                    else
                    {
                        CBase.ShowMsg("到头了");
                    }
                }
            }

            // Returning false in every case reports the fling as not handled, even when the
            // selection has moved.
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e)
        {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY)
        {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e)
        {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e)
        {
            return false;
        }
    }

}
