/*
 * Keeps one client session with the server running in the background and spreads what arrives to
 * the rest of the app. Two worker threads do the work and stop together when m_bRun goes false.
 * The manage thread connects, re-sends the login with the static account fields and connects the
 * media link. The receive thread pulls each message, decodes its body with GetObjItem and passes
 * it to a main-thread Handler. Handle_MsgNetRecv then stores the message, raises notifications and
 * calls the listeners that bound clients registered through MsgBinder.
 */
package com.cj.showshow;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.cj.showshow.Chat.CActivityFriendChat;
import com.cj.showshowcommon.CAppItem;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CCareFansInfo;
import com.cj.showshowcommon.CChatAudioItem;
import com.cj.showshowcommon.CCompanyItem;
import com.cj.showshowcommon.CContestCommentItem;
import com.cj.showshowcommon.CContestCommentList;
import com.cj.showshowcommon.CContestOrder;
import com.cj.showshowcommon.CContestWorks;
import com.cj.showshowcommon.CFieldStatusItem;
import com.cj.showshowcommon.CFieldWarningItem;
import com.cj.showshowcommon.CFileStoreItem;
import com.cj.showshowcommon.CFriendItem;
import com.cj.showshowcommon.CGroupItem;
import com.cj.showshowcommon.CGroupMemberItem;
import com.cj.showshowcommon.CIDList;
import com.cj.showshowcommon.CIDStateList;
import com.cj.showshowcommon.CJJni;
import com.cj.showshowcommon.CJobItem;
import com.cj.showshowcommon.CLiveCameraItem;
import com.cj.showshowcommon.CLiveRoomItem1;
import com.cj.showshowcommon.CLiveStatusItem;
import com.cj.showshowcommon.CMediaServerItem;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CMusicItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CNotifyMsg;
import com.cj.showshowcommon.COrderItem;
import com.cj.showshowcommon.CPTZItem;
import com.cj.showshowcommon.CPayDetailItem;
import com.cj.showshowcommon.CPayItem;
import com.cj.showshowcommon.CPayTraceItem;
import com.cj.showshowcommon.CPointItem;
import com.cj.showshowcommon.CPointRecvItem;
import com.cj.showshowcommon.CPointSendItem;
import com.cj.showshowcommon.CPointsToMoneyItem;
import com.cj.showshowcommon.CPostItem;
import com.cj.showshowcommon.CPreviewPic;
import com.cj.showshowcommon.CProductDetailItem;
import com.cj.showshowcommon.CProductItem;
import com.cj.showshowcommon.CProductTraceItem;
import com.cj.showshowcommon.CProhibitWordsItem;
import com.cj.showshowcommon.CRecvAddrItem;
import com.cj.showshowcommon.CResumeExperienceItem;
import com.cj.showshowcommon.CResumeItem;
import com.cj.showshowcommon.CResumeRecvItem;
import com.cj.showshowcommon.CResumeSendItem;
import com.cj.showshowcommon.CResumeVideoItem;
import com.cj.showshowcommon.CServerSysMsgItem;
import com.cj.showshowcommon.CSpaceTraceDetailItem;
import com.cj.showshowcommon.CSpaceTraceItem;
import com.cj.showshowcommon.CUserDetailInfo;
import com.cj.showshowcommon.CUserItem;
import com.cj.showshowcommon.CVoteItem;
import com.cj.showshowcommon.CWeiXinMPItem;
import com.cj.showshowcommon.CWeiXinMPMsgItem;
import com.cj.showshowcommon.CWeiXinPayItem;
import com.cj.showshowcommon.CZhiFuPayItem;

/**
 * Can be started, bound or both, and each path funnels into StartNetMngNetRecvThread, so the
 * worker threads begin whichever way the service comes up first. onDestroy is the only place that
 * stops them and shuts down the native layer.
 */
public class CMsgService extends Service {
    /**
     * The account fields are static, so they keep their values across service instances in the
     * same process. The manage thread reads them each time it re-sends a login after a reconnect.
     */
    public static String m_sOpenID="";
    public static String m_sUser="";
    public static String m_sPwd="";
    /**
     * 0 selects user/password login in the manage thread; any other value selects login by
     * m_sOpenID.
     */
    public static int m_iLoginType=0;
    /**
     * Volatile so other threads see it at once: true from onCreate until the end of onDestroy,
     * which lets other code check whether a live instance exists.
     */
    public static volatile boolean m_bExist=false;

    /**
     * The listener arrays have a fixed capacity, set in onCreate, and only the first
     * m_INetStateCnt and m_IMsgNotifyCnt slots are live. Slots past the count can still hold stale
     * references left by removals.
     */
    private INetState[] m_INetStateArray = null;
    private int m_INetStateCnt = 0;
    private IMsgNotify[] m_IMsgNotifyArray = null;
    /**
     * Kept index-aligned with m_IMsgNotifyArray: AddOnMsg and RemoveOnMsg always write and shift
     * both arrays at the same index.
     */
    private int[] m_iActivityType = null;
    private int m_IMsgNotifyCnt = 0;
    /**
     * Loop flag shared by both worker threads; volatile so the change made by stop on another
     * thread is seen without extra locking.
     */
    private volatile boolean m_bRun=false;
    private int m_iNotificationID = 1;
    private MsgBinder m_Binder = new MsgBinder();
    /**
     * Positive codes are successes and negative codes failures. Any of them sent to m_Handler
     * reaches every INetState listener as the second argument, and they cannot clash with
     * MSG_NET_RECV (0).
     */
    public static final int MSG_NET_LINK_OK=1;
    public static final int MSG_NET_CONNECT_OK=2;
    public static final int MSG_NET_LOGIN_OK=3;

    public static final int MSG_NET_LINK_FAIL=-1;
    public static final int MSG_NET_CONNECT_FAIL=-2;
    public static final int MSG_NET_LOGIN_FAIL=-3;

    /**
     * Shared between threads. The receive thread fills it when a media-server reply is decoded,
     * and the manage thread reads sIP and iPort from it to decide whether to ask for the address
     * or connect. The same object is also handed to listeners as objItem.
     */
    CMediaServerItem m_clsMediaServerItem;

    @Override
    public void onCreate() {
        // Set before anything else so the flag is true for the whole life of this instance,
        // including while the threads start up.
        m_bExist=true;
        super.onCreate();
        Log.e("ShowShow", "CMsgService onCreate");
        // Room for 20 listeners of each kind; adding a 21st without removing one writes past the
        // end of the array and throws ArrayIndexOutOfBoundsException.
        m_INetStateArray=new INetState[20];
        m_IMsgNotifyArray=new IMsgNotify[20];
        m_iActivityType=new int[20];
        m_clsMediaServerItem=new CMediaServerItem();
        // Notifications must be ready before any message can be pushed. The threads that produce
        // messages start only later, from onStartCommand, onBind or onRebind.
        CPushMsg.Init((NotificationManager)getSystemService(NOTIFICATION_SERVICE));
        // The handler is built here, on the thread that runs onCreate, so handleMessage and
        // all listener callbacks run on that thread, not on the worker threads.
        m_Handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A message is either a received item (what == MSG_NET_RECV) or a bare
                // connection-state code with no payload.
                if(msg.what!=MSG_NET_RECV){
                    for(int i=0;i<m_INetStateCnt;i++){
                        // Every state listener gets a fixed first argument of 2 and the state code
                        // second. After a successful connect, for example, each one receives (2,
                        // MSG_NET_CONNECT_OK), that is (2, 2).
                        m_INetStateArray[i].OnNetState(2,msg.what);
                    }
                }else{
                    // Runs on the handler's thread, so storage, notifications and listener calls
                    // never happen on the receive thread.
                    Handle_MsgNetRecv(msg);
                }
            }
        };
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("ShowShow", "CMsgService onStartCommand");
        // Android passes a null intent when it restarts a sticky service. In that case the static
        // account fields keep whatever values they already had. A missing extra yields null for
        // the strings and 0 for the id.
        if(intent!=null) {
            m_sUser=intent.getStringExtra("user");
            m_sPwd=intent.getStringExtra("password");
            m_iID=intent.getIntExtra("id",0);
        }
        // The base class's return value decides how Android restarts the service after it is
        // killed; it is kept and returned unchanged.
        int iRet= super.onStartCommand(intent, flags, startId);
        // Safe to call on every start request, because the method does nothing while the threads
        // are already running.
        StartNetMngNetRecvThread();

        return iRet;
    }

    @Override
    public void onDestroy() {
        Log.e("ShowShow", "CMsgService onDestroy");
        // The order matters: the worker threads are told to stop first, with up to about 2 s to
        // exit. Only then is the native side shut down, so the loops that call into CNETHelper are
        // usually finished before XXExit runs. The existence flag is cleared last.
        stop();
        CJJni.XXExit();
        m_bExist=false;
        super.onDestroy();
    }

    private int m_iID;
    @Override
    public IBinder onBind(Intent intent) {
        Log.e("ShowShow", "CMsgService onBind");
        // Binding alone is enough to bring the network up, so a client that only binds still gets
        // a running session before it uses the returned binder.
        StartNetMngNetRecvThread();
        return m_Binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.e("ShowShow", "CMsgService onUnbind");
        // Returning true asks Android to call onRebind, instead of onBind, when clients bind again
        // after all of them have unbound.
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        Log.e("ShowShow", "CMsgService onRebind");
        // Rebinding after a stop would otherwise leave the threads down, so this starts them again
        // if m_bRun is false.
        StartNetMngNetRecvThread();
    }

    public void StartNetMngNetRecvThread(){
        // m_bRun is the only guard, so repeated starts from onStartCommand, onBind and onRebind
        // launch the threads once. After stop has cleared it, the next call starts a fresh pair.
        if(m_bRun==false) {
            CJJni.XXInit();
            // The shared connection flags are reset before the threads run. The manage thread then
            // sees m_bConnect false and connects on its first pass, and does not re-send a login
            // until m_bLogin is set again.
            CNETHelper.m_bLink=true;
            CNETHelper.m_bConnect=false;
            CNETHelper.m_bConnectMedia=false;
            CNETHelper.m_bLogin=false;
            // m_bRun must be true before start, or the new threads could read false at the top of
            // their loops and exit at once.
            m_bRun=true;
            start();
        }
    }

    public void SetAccount(String sUser,String sPwd,String sChk){
        m_sUser=sUser;
        m_sPwd=sPwd;
        // Switches the manage thread to user/password login and resets the failure count for the
        // new account; sChk is not stored.
        m_iLoginType=0;
        m_iLoginFails=0;
    }

    public void SetAccountWXLogin(String sOpenID, int iLoginType){
        // Any nonzero iLoginType makes the manage thread log in with this OpenID on reconnect;
        // passing 0 still selects password login.
        m_sOpenID=sOpenID;
        m_iLoginType=iLoginType;
        m_iLoginFails=0;
    }

    public void AddOnNetState(final INetState onNetState){
        // Appends at index m_INetStateCnt with no duplicate check, so a listener added twice is
        // called twice per state change.
        m_INetStateArray[m_INetStateCnt]=onNetState;
        m_INetStateCnt++;
    }

    public void RemoveOnNetState(final INetState onNetState){
        // Removes only the first match and shifts later entries left. With [A,B,C] and count 3,
        // removing B sets the count to 2 and copies C into slot 1, leaving [A,C]. A listener that
        // is not present leaves the array unchanged.
        for(int i=0;i<m_INetStateCnt;i++){
            if(m_INetStateArray[i]==onNetState){
                m_INetStateCnt--;
                for(int j=i;j<m_INetStateCnt;j++){
                    m_INetStateArray[j]=m_INetStateArray[j+1];
                }
                break;
            }
        }
    }

    public void AddOnMsg(final IMsgNotify onMsg,int iActivityType){
        // Both arrays are written at the same index so the activity type stays paired with its
        // listener; there is no duplicate check.
        m_IMsgNotifyArray[m_IMsgNotifyCnt]=onMsg;
        m_iActivityType[m_IMsgNotifyCnt]=iActivityType;
        m_IMsgNotifyCnt++;
    }

    public void RemoveOnMsg(final IMsgNotify onMsg){
        // Removes the first matching listener and shifts the listener and activity-type arrays
        // together, so the pairs stay aligned; a missing listener changes nothing.
        for(int i=0;i<m_IMsgNotifyCnt;i++){
            if(m_IMsgNotifyArray[i]==onMsg){
                m_IMsgNotifyCnt--;
                for(int j=i;j<m_IMsgNotifyCnt;j++){
                    m_IMsgNotifyArray[j]=m_IMsgNotifyArray[j+1];
                    m_iActivityType[j]=m_iActivityType[j+1];
                }
                break;
            }
        }
    }

    public void PushMsg(CMsgItem clsMsgItem){
        // Thin pass-through so handler code and bound clients raise notifications through the
        // CPushMsg set up in onCreate.
        CPushMsg.PushMsg(clsMsgItem);
    }
    Handler m_Handler;
    private final int MSG_NET_RECV=0;
    /**
     * Loop of the receive thread: poll for a message, decode its body, then either handle it here
     * (file data) or post it to m_Handler.
     */
    public class CRunnable_NetRecv implements Runnable{
        @Override
        public void run() {
            Log.e("ShowShow", "Enter CRunnable_NetRecv");
            Message message;
            CMsgItem clsMsgItem=new CMsgItem();
            while (m_bRun) {
                // A return of 0 means a message was received into clsMsgItem; any other value
                // skips to the sleep and polls again with the same object.
                int iRet=CNETHelper.RecvMsg(clsMsgItem);
                if (iRet==0) {
                    // The body is decoded before OmitMsg is called, because GetObjItem reads the
                    // current message through CNETHelper.
                    GetObjItem(clsMsgItem);
                    CNETHelper.OmitMsg();
                    // file data is handled on this thread instead of the UI handler
                    if(clsMsgItem.iCmdID==CMsgItem.COMM_CMDID_FILE_GET_DESP
                            || clsMsgItem.iCmdID==CMsgItem.COMM_CMDID_FILE_DOWNLOAD){
                        CRecvFile.Handle_Msg(clsMsgItem);
                    }else{
                        // A new Message is built for each item and carries the CMsgItem itself, so
                        // the handler works on the exact object decoded here.
                        message = new Message();
                        message.what = MSG_NET_RECV;
                        message.obj = clsMsgItem;
                        m_Handler.sendMessage(message);
                    }
                    // A fresh item is needed after each message, since the posted one may still be
                    // waiting in the handler queue. Reusing it would overwrite fields the main
                    // thread has not read yet.
                    clsMsgItem=new CMsgItem();
                }
                // The 10 ms pause follows every poll, even after a message, so this loop handles
                // at most about 100 messages a second plus processing time.
                try{Thread.sleep(10);} catch (InterruptedException e) {e.printStackTrace();}
            }
            Log.e("ShowShow", "Exit CRunnable_NetRecv");
            // stop reads this flag to know the receive thread has left its loop.
            m_bExitNetRecvThread=true;
        }
    }

    /**
     * Turns the current received message into a typed body. Each case creates a result object,
     * lets the matching CNETHelper call fill it and stores it in objItem. Where the call's return
     * value is kept, it goes into iItem. Commands with no case leave objItem and iItem untouched.
     */
    private void GetObjItem(CMsgItem clsMsgItem){
        switch(clsMsgItem.iCmdID) {
            case CMsgItem.COMM_CMDID_REGISTER://注册应答
                // A register reply has no body object; only the result code is kept in iItem.
                clsMsgItem.iItem=CNETHelper.Register();
                break;
            case CMsgItem.COMM_CMDID_LOGIN://登录应答
            {
                CUserItem clsItem=new CUserItem();
                // Password login replies and server-forwarded re-login replies are both decoded
                // with User_Login into a CUserItem.
                clsMsgItem.iItem=CNETHelper.User_Login(clsItem);
                clsMsgItem.objItem=clsItem;
            }
            break;
            // Chat messages need no extra decoding: Handle_MsgNetRecv reads their type, sender and
            // receiver fields directly from clsMsgItem.
            case CMsgItem.COMM_CMDID_MSG:
                break;
            case CMsgItem.COMM_CMDID_GET_FRIENDLIST:{//获取好友列表应答
                CIDList clsIDList=new CIDList();
                CNETHelper.GetFriendList(clsIDList);
                clsMsgItem.objItem=clsIDList;
            }
            break;
            case CMsgItem.COMM_CMDID_GET_GROUPLIST:{//获取群列表应答
                CIDList clsIDList=new CIDList();
                CNETHelper.GetGroupList(clsIDList);
                clsMsgItem.objItem=clsIDList;
            }
            break;
            case CMsgItem.COMM_CMDID_GET_FRIEND_STATE://获取好友状态
            {
                CFriendItem clsFriendItem=new CFriendItem();
                CNETHelper.GetFriendState(clsFriendItem);
                clsMsgItem.objItem=clsFriendItem;
            }
            break;
            case CMsgItem.COMM_CMDID_GET_FRIENDS_STATE:{//获取好友列表状态应答
                CIDStateList clsIDStateList=new CIDStateList();
                CNETHelper.GetFriendsState1(clsIDStateList);
                clsMsgItem.objItem=clsIDStateList;
            }
            break;
            case CMsgItem.COMM_CMDID_GET_GROUP_MEMBERS_STATE:{//获取群成员状态应答
                CIDStateList clsIDStateList=new CIDStateList();
                CNETHelper.GetGroupMembersState1(clsIDStateList);
                clsMsgItem.objItem=clsIDStateList;
            }
            break;
            case CMsgItem.COMM_CMDID_GET_USER_DETAIL_INFO:{//获取用户详细信息应答
                CUserDetailInfo clsUserDetailInfo=new CUserDetailInfo();
                CNETHelper.GetUserDetailInfo1(clsUserDetailInfo);
                clsMsgItem.objItem=clsUserDetailInfo;
            }
            break;
            case CMsgItem.COMM_CMDID_SPACE_TRACE_GET_LIST:{
                CIDList clsIDList=new CIDList();
                CNETHelper.SpaceTraceGetList(clsIDList);
                clsMsgItem.objItem=clsIDList;
            }
            break;
            case CMsgItem.COMM_CMDID_SPACE_TRACE_NEW:
                clsMsgItem.iItem=CNETHelper.SpaceTraceNew();
                break;
            case CMsgItem.COMM_CMDID_SPACE_TRACE_GET:{
                CSpaceTraceItem clsSpaceTraceItem=new CSpaceTraceItem();
                CNETHelper.SpaceTraceGet(clsSpaceTraceItem);
                clsMsgItem.objItem=clsSpaceTraceItem;
            }
            break;
            case CMsgItem.COMM_CMDID_SPACE_TRACE_DETAIL_NEW:
                clsMsgItem.iItem=CNETHelper.SpaceTraceDetail();
                break;
            case CMsgItem.COMM_CMDID_SPACE_TRACE_DETAIL_GET_LIST:{
                CIDList clsIDList=new CIDList();
                CNETHelper.SpaceTraceDetailGetList(clsIDList);
                clsMsgItem.objItem=clsIDList;
            }
            break;
            case CMsgItem.COMM_CMDID_SPACE_TRACE_DETAIL_GET:{
                CSpaceTraceDetailItem clsSpaceTraceDetailItem=new CSpaceTraceDetailItem();
                clsMsgItem.iItem=CNETHelper.SpaceTraceDetailGet(clsSpaceTraceDetailItem);
                clsMsgItem.objItem=clsSpaceTraceDetailItem;
            }
            break;
            case CMsgItem.COMM_CMDID_APP_GET_VER:{
                CAppItem clsApp=new CAppItem();
                CNETHelper.AppGetVer(clsApp);
                clsMsgItem.objItem=clsApp;
            }
            break;
            case CMsgItem.COMM_CMDID_APP_DOWN:{
                CAppItem clsApp=new CAppItem();
                CNETHelper.AppDown(clsApp);
                clsMsgItem.objItem=clsApp;
            }
            break;
            case CMsgItem.COMM_CMDID_CONTEST_GET_COMMENT_LIST:{
                CContestCommentList clsContestCommentList=new CContestCommentList();
                int iRet=CNETHelper.Contest_GetCommentList(clsContestCommentList);
                // On any nonzero result the total is forced to 0, so listeners see an empty
                // comment list rather than a partly filled one.
                if(iRet!=0){
                    clsContestCommentList.iTotal=0;
                }
                clsMsgItem.objItem=clsContestCommentList;
            }
            break;
            // Reading a comment and the reply to writing one share a single decoder, so both reach
            // listeners as a CContestCommentItem.
            case CMsgItem.COMM_CMDID_CONTEST_GET_COMMENT_ITEM:
            case CMsgItem.COMM_CMDID_CONTEST_WRITE_COMMENT_ITEM:{
                CContestCommentItem clsContestCommentItem=new CContestCommentItem();
                CNETHelper.Contest_GetCommentItem(clsContestCommentItem);
                clsMsgItem.objItem=clsContestCommentItem;
            }
            break;
            case CMsgItem.COMM_CMDID_CONTEST_VOTE:{
                CVoteItem clsVoteItem=new CVoteItem();
                clsMsgItem.iItem=CNETHelper.Contest_Vote(clsVoteItem);
                clsMsgItem.objItem=clsVoteItem;
            }
            break;
            case CMsgItem.COMM_CMDID_CONTEST_GET_COVER:{
                CContestWorks clsContestWorks=new CContestWorks();
                CNETHelper.Contest_GetCover1(clsContestWorks);
                clsMsgItem.objItem=clsContestWorks;
            }
            break;
            case CMsgItem.COMM_CMDID_CONTEST_GET_SUPPORTER_LIST:{
                CContestWorks clsContestWorks=new CContestWorks();
                CNETHelper.Contest_GetSupporterList(clsContestWorks);
                clsMsgItem.objItem=clsContestWorks;
            }
            break;
            case CMsgItem.COMM_CMDID_CONTEST_HAS_NEW_NOTIFY:{
                // This case decodes nothing. It immediately sends a request for the notify-message
                // list of the current user id, and the answer comes back later as
                // COMM_CMDID_CONTEST_GET_NOTIFY_MSG_LIST.
                CNETHelper.Contest_GetNotifyMsgListCmd(CNETHelper.m_iID);
            }
            break;
            case CMsgItem.COMM_CMDID_CONTEST_GET_NOTIFY_MSG_LIST:{
                CIDList clsIDList=new CIDList();
                CNETHelper.Contest_GetNotifyMsgList(clsIDList);
                clsMsgItem.objItem=clsIDList;
            }
            break;
            case CMsgItem.COMM_CMDID_CONTEST_GET_NOTIFY_MSG:{
                CNotifyMsg clsNotifyMsg=new CNotifyMsg();
                CNETHelper.Contest_GetNotifyMsg(clsNotifyMsg);
                clsMsgItem.objItem=clsNotifyMsg;
            }
            break;
            case CMsgItem.COMM_CMDID_CONTEST_DOWNLOAD_WORKS:{
                CContestWorks clsContestWorks=new CContestWorks();
                CNETHelper.Contest_DownloadWorks(clsContestWorks);
                clsMsgItem.objItem=clsContestWorks;
            }
            break;
            case CMsgItem.COMM_CMDID_CONTEST_GET_ORDER:{
                CContestOrder clsContestOrder=new CContestOrder();
                CNETHelper.Contest_GetOrder(clsContestOrder);
                clsMsgItem.objItem=clsContestOrder;
            }
            break;
            case CMsgItem.COMM_CMDID_CONTEST_GET_WORKS_LIST:{
                CContestOrder clsContestWorksList=new CContestOrder();
                CNETHelper.Contest_GetWorksList(clsContestWorksList);
                clsMsgItem.objItem=clsContestWorksList;
            }
            break;
            // Deletion acknowledgements for offline messages carry nothing to decode; the item
            // still goes on to the handler.
            case CMsgItem.COMM_CMDID_OFFLINE_MSG_DEL:
                break;
            case CMsgItem.COMM_CMDID_OFFLINE_MSG_GET:{//获取离线消息请求应答
                clsMsgItem.iItem=CNETHelper.GetOffLineMsg();
            }
            break;
            case CMsgItem.COMM_CMDID_OFFLINE_MSG_GET_LIST:{//获取离线消息列表应答
                CIDList clsIDList=new CIDList();
                CNETHelper.GetOffLineMsgList(clsIDList);
                clsMsgItem.objItem=clsIDList;
            }
            break;
            case CMsgItem.COMM_CMDID_SERVER_SYS_MSG:{//服务端系统提醒
                CServerSysMsgItem clsServerSysMsgItem=new CServerSysMsgItem();
                CNETHelper.ServerSysMsg(clsServerSysMsgItem);
                clsMsgItem.objItem=clsServerSysMsgItem;
            }
            break;
            // Re-login forwarded by the server uses the same decoder as a normal login, so
            // listeners cannot tell the two apart by objItem type alone.
            case CMsgItem.COMM_CMDID_LOGIN_BYID:{//服务端转发重新登录应答
                CUserItem clsItem=new CUserItem();
                clsMsgItem.iItem=CNETHelper.User_Login(clsItem);
                clsMsgItem.objItem=clsItem;
            }
            break;
            case CMsgItem.COMM_CMDID_FILE_CHECK_EXIST:{
                CFileStoreItem clsFileStoreItem=new CFileStoreItem();
                clsMsgItem.iItem=CNETHelper.FileStore_CheckExist(clsFileStoreItem);
                clsMsgItem.objItem=clsFileStoreItem;
            }
            break;
            // File replies are still decoded here, on the receive thread. The run loop then hands
            // them straight to CRecvFile instead of posting them.
            case CMsgItem.COMM_CMDID_FILE_GET_DESP:{
                CFileStoreItem clsFileStoreItem=new CFileStoreItem();
                clsMsgItem.iItem=CNETHelper.FileStore_GetDesp(clsFileStoreItem);
                clsMsgItem.objItem=clsFileStoreItem;
            }
            break;
            case CMsgItem.COMM_CMDID_FILE_UPLOAD_REQUEST:{//申请上传文件应答
                clsMsgItem.iItem=CNETHelper.FileStore_UploadRequest();
            }
            break;
            case CMsgItem.COMM_CMDID_FILE_UPLOAD:{
                CFileStoreItem clsFileStoreItem=new CFileStoreItem();
                clsMsgItem.iItem=CNETHelper.FileStore_Upload(clsFileStoreItem);
                clsMsgItem.objItem=clsFileStoreItem;
            }
            break;
            case CMsgItem.COMM_CMDID_FILE_DOWNLOAD:{
                CFileStoreItem clsFileStoreItem=new CFileStoreItem();
                clsMsgItem.iItem=CNETHelper.FileStore_Download(clsFileStoreItem);
                clsMsgItem.objItem=clsFileStoreItem;
            }
            break;
            case CMsgItem.COMM_CMDID_CONTEST_USER:
                clsMsgItem.iItem=CNETHelper.ContestUser();
                break;
            case CMsgItem.COMM_CMDID_CONTEST_USER_GET:{
                CContestWorks clsContestWorks=new CContestWorks();
                clsMsgItem.iItem=CNETHelper.ContestUser_Get(clsContestWorks);
                clsMsgItem.objItem=clsContestWorks;
            }
            break;
            case CMsgItem.COMM_CMDID_MUSIC_SEARCH:{
                CIDList clsIDList=new CIDList();
                CNETHelper.Music_Search(clsIDList);
                clsMsgItem.objItem=clsIDList;
            }
            break;
            case CMsgItem.COMM_CMDID_MUSIC_GET:{
                CMusicItem clsMusicItem=new CMusicItem();
                CNETHelper.Music_Get(clsMusicItem);
                clsMsgItem.objItem=clsMusicItem;
            }
            break;
            case CMsgItem.COMM_CMDID_NEW_GROUP:
                clsMsgItem.iItem=CNETHelper.NewGroup();
                break;
            case CMsgItem.COMM_CMDID_GROUP_GET:{
                CGroupItem clsGroupItem=new CGroupItem();
                clsMsgItem.iItem=CNETHelper.Group_Get(clsGroupItem);
                clsMsgItem.objItem=clsGroupItem;
            }
            break;
            case CMsgItem.COMM_CMDID_GROUP_MEMBER_GET:{
                CGroupMemberItem clsGroupMemberItem=new CGroupMemberItem();
                clsMsgItem.iItem=CNETHelper.GroupMember_Get(clsGroupMemberItem);
                clsMsgItem.objItem=clsGroupMemberItem;
            }
            break;
            case CMsgItem.COMM_CMDID_PRODUCT:
                clsMsgItem.iItem=CNETHelper.Product();
                break;
            case CMsgItem.COMM_CMDID_FRIEND_GET:{
                CFriendItem clsFriendItem=new CFriendItem();
                clsMsgItem.iItem=CNETHelper.Friend_Get(clsFriendItem);
                clsMsgItem.objItem=clsFriendItem;
            }
            break;
            case CMsgItem.COMM_CMDID_PRODUCT_UPDATE:
                clsMsgItem.iItem=CNETHelper.Product_Update();
                break;
            case CMsgItem.COMM_CMDID_PRODUCT_GET_LIST:{
                CIDList clsIDList=new CIDList();
                CNETHelper.Product_GetList(clsIDList);
                clsMsgItem.objItem=clsIDList;
            }
            break;
            case CMsgItem.COMM_CMDID_PRODUCT_SEARCH:{
                CIDList clsIDList=new CIDList();
                CNETHelper.Product_Search(clsIDList);
                clsMsgItem.objItem=clsIDList;
            }
            break;
            case CMsgItem.COMM_CMDID_PRODUCT_GET:{
                CProductItem clsProductItem=new CProductItem();
                clsMsgItem.iItem=CNETHelper.Product_Get(clsProductItem);
                clsMsgItem.objItem=clsProductItem;
            }
            break;
            case CMsgItem.COMM_CMDID_RECV_ADDR:
                clsMsgItem.iItem=CNETHelper.RecvAddr();
                break;
            // Listing and searching receive addresses share one list decoder.
            case CMsgItem.COMM_CMDID_RECV_ADDR_GET_LIST:
            case CMsgItem.COMM_CMDID_RECV_ADDR_SEARCH:{
                CIDList clsIDList=new CIDList();
                CNETHelper.RecvAddr_GetList(clsIDList);
                clsMsgItem.objItem=clsIDList;
            }
            break;
            case CMsgItem.COMM_CMDID_RECV_ADDR_UPDATE:
                clsMsgItem.iItem=CNETHelper.RecvAddr_Update();
                break;
            case CMsgItem.COMM_CMDID_RECV_ADDR_GET:{
                CRecvAddrItem clsRecvAddrItem=new CRecvAddrItem();
                clsMsgItem.iItem=CNETHelper.RecvAddr_Get(clsRecvAddrItem);
                clsMsgItem.objItem=clsRecvAddrItem;
            }
            break;
            case CMsgItem.COMM_CMDID_ORDER:
                clsMsgItem.iItem=CNETHelper.Order();
                break;
            case CMsgItem.COMM_CMDID_ORDER_GET:{
                COrderItem clsOrderItem=new COrderItem();
                clsMsgItem.iItem=CNETHelper.Order_Get(clsOrderItem);
                clsMsgItem.objItem=clsOrderItem;
            }
            break;
            case CMsgItem.COMM_CMDID_ORDER_UPDATE:
                clsMsgItem.iItem=CNETHelper.Order_Update();
                break;
            // The consumer list, seller list and search results for orders all decode into one
            // CIDList through Order_GetList.
            case CMsgItem.COMM_CMDID_ORDER_CONSUMER_GET_LIST:
            case CMsgItem.COMM_CMDID_ORDER_SELLER_GET_LIST:
            case CMsgItem.COMM_CMDID_ORDER_SEARCH:{
                CIDList clsIDList=new CIDList();
                CNETHelper.Order_GetList(clsIDList);
                clsMsgItem.objItem=clsIDList;
            }
            break;
            // Paying and paying oneself share the Pay decoder; its result code goes into iItem.
            case CMsgItem.COMM_CMDID_PAY:
            case CMsgItem.COMM_CMDID_PAY_SELF:{
                CPayItem clsPayItem=new CPayItem();
                clsMsgItem.iItem=CNETHelper.Pay(clsPayItem);
                clsMsgItem.objItem=clsPayItem;
            }
            break;
            case CMsgItem.COMM_CMDID_PAY_GET_LIST:
            case CMsgItem.COMM_CMDID_PAY_SEARCH:{
                CIDList clsIDList=new CIDList();
                CNETHelper.Pay_GetList(clsIDList);
                clsMsgItem.objItem=clsIDList;
            }
            break;
            case CMsgItem.COMM_CMDID_PAY_GET:{
                CPayItem clsPayItem=new CPayItem();
                clsMsgItem.iItem=CNETHelper.Pay_Get(clsPayItem);
                clsMsgItem.objItem=clsPayItem;
            }
            break;
            case CMsgItem.COMM_CMDID_PAY_UPDATE:
                clsMsgItem.iItem=CNETHelper.Pay_Update();
                break;
            case CMsgItem.COMM_CMDID_POST:
                clsMsgItem.iItem=CNETHelper.Post();
                break;
            case CMsgItem.COMM_CMDID_POST_GET:{
                CPostItem clsPostItem=new CPostItem();
                clsMsgItem.iItem=CNETHelper.Post_Get(clsPostItem);
                clsMsgItem.objItem=clsPostItem;
            }
            break;
            case CMsgItem.COMM_CMDID_JOB:
                clsMsgItem.iItem=CNETHelper.Job();
                break;
            case CMsgItem.COMM_CMDID_JOB_UPDATE:
                clsMsgItem.iItem=CNETHelper.Job_Update();
                break;
            case CMsgItem.COMM_CMDID_JOB_GET_LIST:{
                CIDList clsIDList=new CIDList();
                CNETHelper.Job_GetList(clsIDList);
                clsMsgItem.objItem=clsIDList;
            }
            break;
            case CMsgItem.COMM_CMDID_JOB_SEARCH:{
                CIDList clsIDList=new CIDList();
                CNETHelper.Job_Search(clsIDList);
                clsMsgItem.objItem=clsIDList;
            }
            break;
            case CMsgItem.COMM_CMDID_JOB_GET:{
                CJobItem clsJobItem=new CJobItem();
                CNETHelper.Job_Get(clsJobItem);
                clsMsgItem.objItem=clsJobItem;
            }
            break;
            // A generic search reply is decoded with Job_GetList into a CIDList, and that call's
            // result code is kept in iItem.
            case CMsgItem.COMM_CMDID_SEARCH:{
                CIDList clsIDList=new CIDList();
                clsMsgItem.iItem=CNETHelper.Job_GetList(clsIDList);
                clsMsgItem.objItem=clsIDList;
            }
            break;
            case CMsgItem.COMM_CMDID_RESUME:
                clsMsgItem.iItem=CNETHelper.Resume();
                break;
            case CMsgItem.COMM_CMDID_RESUME_GET_LIST:{
                CIDList clsIDList=new CIDList();
                CNETHelper.Resume_GetList(clsIDList);
                clsMsgItem.objItem=clsIDList;
            }
            break;
            case CMsgItem.COMM_CMDID_RESUME_GET:{
                CResumeItem clsResumeItem=new CResumeItem();
                CNETHelper.Resume_Get(clsResumeItem);
                clsMsgItem.objItem=clsResumeItem;
            }
            break;
            case CMsgItem.COMM_CMDID_RESUME_EXPERIENCE:
                clsMsgItem.iItem=CNETHelper.ResumeExperience();
                break;
            case CMsgItem.COMM_CMDID_RESUME_EXPERIENCE_UPDATE:
                clsMsgItem.iItem=CNETHelper.ResumeExperience_Update();
                break;
            case CMsgItem.COMM_CMDID_RESUME_EXPERIENCE_GET_LIST:{
                CIDList clsIDList=new CIDList();
                CNETHelper.ResumeExperience_GetList(clsIDList);
                clsMsgItem.objItem=clsIDList;
            }
            break;
            case CMsgItem.COMM_CMDID_RESUME_EXPERIENCE_GET:{
                CResumeExperienceItem clsExperienceItem=new CResumeExperienceItem();
                CNETHelper.ResumeExperience_Get(clsExperienceItem);
                clsMsgItem.objItem=clsExperienceItem;
            }
            break;
            case CMsgItem.COMM_CMDID_RESUME_SEND:
                clsMsgItem.iItem=CNETHelper.ResumeSend();
                break;
            case CMsgItem.COMM_CMDID_RESUME_SEND_GET_LIST:{
                CIDList clsIDList=new CIDList();
                CNETHelper.ResumeSend_GetList(clsIDList);
                clsMsgItem.objItem=clsIDList;
            }
            break;
            case CMsgItem.COMM_CMDID_RESUME_SEND_GET:{
                CResumeSendItem clsResumeSendItem=new CResumeSendItem();
                CNETHelper.ResumeSend_Get(clsResumeSendItem);
                clsMsgItem.objItem=clsResumeSendItem;
            }
            break;
            case CMsgItem.COMM_CMDID_RESUME_RECV_GET_LIST:{
                CIDList clsIDList=new CIDList();
                CNETHelper.ResumeRecv_GetList(clsIDList);
                clsMsgItem.objItem=clsIDList;
            }
            break;
            case CMsgItem.COMM_CMDID_RESUME_RECV_GET:{
                CResumeRecvItem clsResumeRecvItem=new CResumeRecvItem();
                CNETHelper.ResumeRecv_Get(clsResumeRecvItem);
                clsMsgItem.objItem=clsResumeRecvItem;
            }
            break;
            case CMsgItem.COMM_CMDID_RESUME_VIDEO:
                clsMsgItem.iItem=CNETHelper.ResumeVideo();
                break;
            case CMsgItem.COMM_CMDID_RESUME_VIDEO_GET_LIST:{
                CIDList clsIDList=new CIDList();
                CNETHelper.ResumeVideo_GetList(clsIDList);
                clsMsgItem.objItem=clsIDList;
            }
            break;
            case CMsgItem.COMM_CMDID_RESUME_VIDEO_GET:{
                CResumeVideoItem clsVideoItem=new CResumeVideoItem();
                CNETHelper.ResumeVideo_Get(clsVideoItem);
                clsMsgItem.objItem=clsVideoItem;
            }
            break;
            case CMsgItem.COMM_CMDID_COMPANY:
                clsMsgItem.iItem=CNETHelper.Company();
                break;
            case CMsgItem.COMM_CMDID_COMPANY_UPDATE:
                clsMsgItem.iItem=CNETHelper.Company_Update();
                break;
            case CMsgItem.COMM_CMDID_COMPANY_GET_LIST:{
                CIDList clsIDList=new CIDList();
                CNETHelper.Company_GetList(clsIDList);
                clsMsgItem.objItem=clsIDList;
            }
            break;
            case CMsgItem.COMM_CMDID_COMPANY_GET:{
                CCompanyItem clsCompanyItem=new CCompanyItem();
                CNETHelper.Company_Get(clsCompanyItem);
                clsMsgItem.objItem=clsCompanyItem;
            }
            break;
            case CMsgItem.COMM_CMDID_CHAT_AUDIO:{
                CChatAudioItem clsChatAudioItem=new CChatAudioItem();
                CNETHelper.ChatAudio(clsChatAudioItem);
                clsMsgItem.objItem=clsChatAudioItem;
            }
            break;
            case CMsgItem.COMM_CMDID_GET_USER_CARES_LIST:{
                CIDList clsIDList=new CIDList();
                CNETHelper.GetCaresList(clsIDList);
                clsMsgItem.objItem=clsIDList;
            }
            break;
            case CMsgItem.COMM_CMDID_GET_USER_FANS_LIST:{
                CIDList clsIDList=new CIDList();
                CNETHelper.GetFansList(clsIDList);
                clsMsgItem.objItem=clsIDList;
            }
            break;
            case CMsgItem.COMM_CMDID_CONTEST_CHECK_WORKS_EXIST:
                clsMsgItem.iItem=CNETHelper.Contest_CheckWorksExist();
                break;
            case CMsgItem.COMM_CMDID_WEIXINMP_GET_LIST:{
                CIDList clsIDList=new CIDList();
                CNETHelper.WeiXinMP_GetList(clsIDList);
                clsMsgItem.objItem=clsIDList;
            }
            break;
            case CMsgItem.COMM_CMDID_WEIXINMP_GET:{
                CWeiXinMPItem clsWeiXinMPItem=new CWeiXinMPItem();
                CNETHelper.WeiXinMP_Get(clsWeiXinMPItem);
                clsMsgItem.objItem=clsWeiXinMPItem;
            }
            break;
            case CMsgItem.COMM_CMDID_WEIXINMP_MSG:{
                CWeiXinMPMsgItem clsWeiXinMPMsgItem=new CWeiXinMPMsgItem();
                CNETHelper.WeiXinMP_RecvMsg(clsWeiXinMPMsgItem);
                clsMsgItem.objItem=clsWeiXinMPMsgItem;
            }
            break;
            case CMsgItem.COMM_CMDID_GET_USER_CARE_FANS_TICKETS_INFO:{
                CCareFansInfo clsCareFansInfo=new CCareFansInfo();
                CNETHelper.GetCareFansTicketsInfo(clsCareFansInfo);
                clsMsgItem.objItem=clsCareFansInfo;
            }
            break;
            case CMsgItem.COMM_CMDID_PRODUCT_DETAIL:
                clsMsgItem.iItem=CNETHelper.ProductDetail();
                break;
            case CMsgItem.COMM_CMDID_PRODUCT_DETAIL_GET_LIST:{
                CIDList clsIDList=new CIDList();
                CNETHelper.ProductDetail_GetList(clsIDList);
                clsMsgItem.objItem=clsIDList;
            }
            break;
            case CMsgItem.COMM_CMDID_PRODUCT_DETAIL_GET:{
                CProductDetailItem clsProductDetailItem=new CProductDetailItem();
                clsMsgItem.iItem=CNETHelper.ProductDetail_Get(clsProductDetailItem);
                clsMsgItem.objItem=clsProductDetailItem;
            }
            break;
            // Cancel request, agree and disagree replies all decode through Pay_CancelRequest into
            // a CPayDetailItem.
            case CMsgItem.COMM_CMDID_PAY_CANCEL_REQUEST:
            case CMsgItem.COMM_CMDID_PAY_CANCEL_AGREE:
            case CMsgItem.COMM_CMDID_PAY_CANCEL_DISAGREE:{
                CPayDetailItem clsPayDetailItem=new CPayDetailItem();
                clsMsgItem.iItem=CNETHelper.Pay_CancelRequest(clsPayDetailItem);
                clsMsgItem.objItem=clsPayDetailItem;
            }
            break;
            case CMsgItem.COMM_CMDID_PAY_DETAIL_GET:{
                CPayDetailItem clsPayDetailItem=new CPayDetailItem();
                clsMsgItem.iItem=CNETHelper.PayDetail_Get(clsPayDetailItem);
                clsMsgItem.objItem=clsPayDetailItem;
            }
            break;
            // The consumer list here and the seller list below call the same PayDetail_GetList
            // decoder, so the two are told apart only by iCmdID.
            case CMsgItem.COMM_CMDID_PAY_DETAIL_CONSUMER_GET_LIST:{
                CIDList clsIDList=new CIDList();
                CNETHelper.PayDetail_GetList(clsIDList);
                clsMsgItem.objItem=clsIDList;
            }
            break;
            case CMsgItem.COMM_CMDID_PAY_DETAIL_SELLER_GET_LIST:{
                CIDList clsIDList=new CIDList();
                CNETHelper.PayDetail_GetList(clsIDList);
                clsMsgItem.objItem=clsIDList;
            }
            break;
            case CMsgItem.COMM_CMDID_PRODUCT_TRACE:
                clsMsgItem.iItem=CNETHelper.ProductTrace();
                break;
            case CMsgItem.COMM_CMDID_PRODUCT_TRACE_GET_LIST:{
                CIDList clsIDList=new CIDList();
                CNETHelper.ProductTrace_GetList(clsIDList);
                clsMsgItem.objItem=clsIDList;
            }
            break;
            case CMsgItem.COMM_CMDID_PRODUCT_TRACE_GET:{
                CProductTraceItem clsProductTraceItem=new CProductTraceItem();
                clsMsgItem.iItem=CNETHelper.ProductTrace_Get(clsProductTraceItem);
                clsMsgItem.objItem=clsProductTraceItem;
            }
            break;
            case CMsgItem.COMM_CMDID_POINTS_GET:{
                CPointItem clsPointItem=new CPointItem();
                CNETHelper.Points_Get(clsPointItem);
                clsMsgItem.objItem=clsPointItem;
            }
            break;
            // The general, sent and received points lists share one decoder, and the result code
            // is kept.
            case CMsgItem.COMM_CMDID_POINTS_GET_LIST:
            case CMsgItem.COMM_CMDID_POINTS_GET_SEND_LIST:
            case CMsgItem.COMM_CMDID_POINTS_GET_RECV_LIST:{
                CIDList clsIDList=new CIDList();
                clsMsgItem.iItem=CNETHelper.Points_GetList(clsIDList);
                clsMsgItem.objItem=clsIDList;
            }
            break;
            case CMsgItem.COMM_CMDID_POINTS_RECV_GET:{
                CPointRecvItem clsPointRecvItem=new CPointRecvItem();
                CNETHelper.PointsRecv_Get(clsPointRecvItem);
                clsMsgItem.objItem=clsPointRecvItem;
            }
            break;
            case CMsgItem.COMM_CMDID_POINTS_RECV_GET_LIST:{
                CIDList clsIDList=new CIDList();
                clsMsgItem.iItem=CNETHelper.PointsRecv_GetList(clsIDList);
                clsMsgItem.objItem=clsIDList;
            }
            break;
            case CMsgItem.COMM_CMDID_POINTS_SEND:{
                CPointSendItem clsPointSendItem=new CPointSendItem();
                CNETHelper.PointsSend_Get(clsPointSendItem);
                clsMsgItem.objItem=clsPointSendItem;
            }
            break;
            // The request, agree and reject steps of converting points to money return only a
            // result code, with no body object.
            case CMsgItem.COMM_CMDID_POINTS_TO_MONEY:
            case CMsgItem.COMM_CMDID_POINTS_TO_MONEY_ARGREE:
            case CMsgItem.COMM_CMDID_POINTS_TO_MONEY_REJECT:
                clsMsgItem.iItem=CNETHelper.PointsToMoney();
                break;
            case CMsgItem.COMM_CMDID_POINTS_TO_MONEY_GET_LIST:
            case CMsgItem.COMM_CMDID_POINTS_TO_MONEY_HANDLE_GET_LIST:{
                CIDList clsIDList=new CIDList();
                clsMsgItem.iItem=CNETHelper.PointsToMoney_GetList(clsIDList);
                clsMsgItem.objItem=clsIDList;
            }
            break;
            case CMsgItem.COMM_CMDID_POINTS_TO_MONEY_GET:{
                CPointsToMoneyItem clsPointsToMoneyItem=new CPointsToMoneyItem();
                clsMsgItem.iItem=CNETHelper.PointsToMoney_Get(clsPointsToMoneyItem);
                clsMsgItem.objItem=clsPointsToMoneyItem;
            }
            break;
            // A preview request and its acknowledgement both decode into a CPreviewPic.
            case CMsgItem.COMM_CMDID_LIVE_CAMERA_GET_PREVIEW:
            case CMsgItem.COMM_CMDID_LIVE_CAMERA_GET_PREVIEW_ACK:{
                CPreviewPic clsPreviewPic=new CPreviewPic();
                clsMsgItem.iItem=CNETHelper.LiveCamera_GetPreview(clsPreviewPic);
                clsMsgItem.objItem=clsPreviewPic;
            }
            break;
            case CMsgItem.COMM_CMDID_WEIXIN_PAY_GET_PREPAYID:{
                CWeiXinPayItem clsWeiXinPayItem=new CWeiXinPayItem();
                clsMsgItem.iItem=CNETHelper.WeiXinPay_GetPrePayID(clsWeiXinPayItem);
                clsMsgItem.objItem=clsWeiXinPayItem;
            }
            break;
            case CMsgItem.COMM_CMDID_ZHIFU_PAY_GET_PREPAYID:{
                CZhiFuPayItem clsZhiFuPayItem=new CZhiFuPayItem();
                clsMsgItem.iItem=CNETHelper.ZhiFuPay_GetPrePayID(clsZhiFuPayItem);
                clsMsgItem.objItem=clsZhiFuPayItem;
            }
            break;
            case CMsgItem.COMM_CMDID_MEDIA_SERVER_GET:{
                // Writes into the shared service-level item instead of a new object. This is how
                // the manage thread learns the media address, since it reads iPort and sIP from
                // this object on its next pass.
                CNETHelper.MediaServer_Get(m_clsMediaServerItem);
                clsMsgItem.objItem=m_clsMediaServerItem;
            }
            break;
            case CMsgItem.COMM_CMDID_LIVE_WATCH_GET_CAMERA_LIST:{
                CIDList clsIDList=new CIDList();
                CNETHelper.LiveWatch_GetCameraList(clsIDList);
                clsMsgItem.objItem=clsIDList;
            }
            break;
            case CMsgItem.COMM_CMDID_LIVE_WATCH_GET_CAMERA:{
                CLiveCameraItem clsLiveCameraItem=new CLiveCameraItem();
                clsMsgItem.iItem=CNETHelper.LiveWatch_GetCamera(clsLiveCameraItem);
                clsMsgItem.objItem=clsLiveCameraItem;
            }
            break;
            case CMsgItem.COMM_CMDID_LIVE_WATCH_REQUEST:
                clsMsgItem.iItem=CNETHelper.LiveWatch_Request();
                break;
            case CMsgItem.COMM_CMDID_LIVE_WATCH_CLOSE:
                clsMsgItem.iItem=CNETHelper.LiveWatch_Close();
                break;
            case CMsgItem.COMM_CMDID_LIVE_WATCH_GET_STATUS:{
                CLiveStatusItem clsLiveStatusItem=new CLiveStatusItem();
                clsMsgItem.iItem=CNETHelper.LiveWatch_GetStatus(clsLiveStatusItem);
                clsMsgItem.objItem=clsLiveStatusItem;
            }
            break;
            case CMsgItem.COMM_CMDID_FIELD_GET_STATUS_ACK:{
                CFieldStatusItem clsFieldStatusItem=new CFieldStatusItem();
                clsMsgItem.iItem=CNETHelper.Field_GetStatusACK(clsFieldStatusItem);
                clsMsgItem.objItem=clsFieldStatusItem;
            }
            break;
            case CMsgItem.COMM_CMDID_FIELD_WARNING:{
                CFieldWarningItem clsFieldWarningItem=new CFieldWarningItem();
                clsMsgItem.iItem=CNETHelper.Field_Warning(clsFieldWarningItem);
                clsMsgItem.objItem=clsFieldWarningItem;
            }
            break;
            // Owner start and owner stop replies are both decoded with LiveRoom_OwnerStop into a
            // CLiveRoomItem1.
            case CMsgItem.COMM_CMDID_LIVEROOM_OWNER_START:
            case CMsgItem.COMM_CMDID_LIVEROOM_OWNER_STOP:{
                CLiveRoomItem1 clsLiveRoomMsg=new CLiveRoomItem1();
                CNETHelper.LiveRoom_OwnerStop(clsLiveRoomMsg);
                clsMsgItem.objItem=clsLiveRoomMsg;
            }
            break;
            case CMsgItem.COMM_CMDID_LIVEROOM_OWNER_VIDEO:{
                CLiveRoomItem1 clsLiveRoomMsg=new CLiveRoomItem1();
                CNETHelper.LiveRoom_OwnerVideo(clsLiveRoomMsg);
                clsMsgItem.objItem=clsLiveRoomMsg;
            }
            break;
            case CMsgItem.COMM_CMDID_LIVEROOM_OWNER_AUDIO:{
                CLiveRoomItem1 clsLiveRoomMsg=new CLiveRoomItem1();
                CNETHelper.LiveRoom_OwnerAudio(clsLiveRoomMsg);
                clsMsgItem.objItem=clsLiveRoomMsg;
            }
            break;
            case CMsgItem.COMM_CMDID_LIVEROOM_CLIENT_ENTER:{
                CLiveRoomItem1 clsLiveRoomMsg=new CLiveRoomItem1();
                CNETHelper.LiveRoom_ClientEnter(clsLiveRoomMsg);
                clsMsgItem.objItem=clsLiveRoomMsg;
            }
            break;
            case CMsgItem.COMM_CMDID_LIVEROOM_CLIENT_EXIT:{
                CLiveRoomItem1 clsLiveRoomMsg=new CLiveRoomItem1();
                CNETHelper.LiveRoom_ClientExit(clsLiveRoomMsg);
                clsMsgItem.objItem=clsLiveRoomMsg;
            }
            break;
            case CMsgItem.COMM_CMDID_LIVEROOM_MSG:{
                CLiveRoomItem1 clsLiveRoomMsg=new CLiveRoomItem1();
                CNETHelper.LiveRoom_Msg(clsLiveRoomMsg);
                clsMsgItem.objItem=clsLiveRoomMsg;
            }
            break;
            // Login by the second login method decodes into the same CUserItem type as a password
            // login, with the result code in iItem.
            case CMsgItem.COMM_CMDID_WEIXIN_LOGIN:{//微信登录应答
                CUserItem clsItem=new CUserItem();
                clsMsgItem.iItem=CNETHelper.WeiXin_Login(clsItem);
                clsMsgItem.objItem=clsItem;
            }
            break;
            case CMsgItem.COMM_CMDID_CONTEST_USER_GET_LIST:{
                CIDList clsIDList=new CIDList();
                CNETHelper.ContestUser_GetList(clsIDList);
                clsMsgItem.objItem=clsIDList;
            }
            break;
            case CMsgItem.COMM_CMDID_CONTEST_USER_PASS:{
                CContestWorks clsContestWorks=new CContestWorks();
                CNETHelper.ContestUser_Pass(clsContestWorks);
                clsMsgItem.objItem=clsContestWorks;
            }
            break;
            case CMsgItem.COMM_CMDID_PROHIBIT_WORDS:
                clsMsgItem.iItem=CNETHelper.ProhibitWords();
                break;
            case CMsgItem.COMM_CMDID_PROHIBIT_WORDS_GET_LIST:{
                CIDList clsIDList=new CIDList();
                CNETHelper.ProhibitWords_GetList(clsIDList);
                clsMsgItem.objItem=clsIDList;
            }
            break;
            case CMsgItem.COMM_CMDID_PROHIBIT_WORDS_GET:{
                CProhibitWordsItem clsProhibitWordsItem=new CProhibitWordsItem();
                CNETHelper.ProhibitWords_Get(clsProhibitWordsItem);
                clsMsgItem.objItem=clsProhibitWordsItem;
            }
            break;
            case CMsgItem.COMM_CMDID_LIVEROOM_GET_STATE:{
                CLiveRoomItem1 clsLiveRoomMsg=new CLiveRoomItem1();
                CNETHelper.LiveRoom_GetState(clsLiveRoomMsg);
                clsMsgItem.objItem=clsLiveRoomMsg;
            }
            break;
            case CMsgItem.COMM_CMDID_PTZ_GET_OP_MODE_ACK:{
                CPTZItem clsPTZItem=new CPTZItem();
                clsMsgItem.iItem=CNETHelper.LiveWatch_PTZ_GetOpModeACK(clsPTZItem);
                clsMsgItem.objItem=clsPTZItem;
            }
            break;
            case CMsgItem.COMM_CMDID_PTZ_SET_OP_MODE_ACK:{
                CPTZItem clsPTZItem=new CPTZItem();
                clsMsgItem.iItem=CNETHelper.LiveWatch_PTZ_SetOpModeACK(clsPTZItem);
                clsMsgItem.objItem=clsPTZItem;
            }
            break;
            case CMsgItem.COMM_CMDID_PTZ_OP_REQUEST_ACK:{
                CPTZItem clsPTZItem=new CPTZItem();
                clsMsgItem.iItem=CNETHelper.LiveWatch_PTZ_OpRequestACK(clsPTZItem);
                clsMsgItem.objItem=clsPTZItem;
            }
            break;
            case CMsgItem.COMM_CMDID_PAY_TRACE:
                clsMsgItem.iItem=CNETHelper.PayTrace();
                break;
            case CMsgItem.COMM_CMDID_PAY_TRACE_GET_LIST:{
                CIDList clsIDList=new CIDList();
                CNETHelper.PayTrace_GetList(clsIDList);
                clsMsgItem.objItem=clsIDList;
            }
            break;
            case CMsgItem.COMM_CMDID_PAY_TRACE_GET:{
                CPayTraceItem clsPayTraceItem=new CPayTraceItem();
                clsMsgItem.iItem=CNETHelper.PayTrace_Get(clsPayTraceItem);
                clsMsgItem.objItem=clsPayTraceItem;
            }
            break;
            // These commands deliberately fall through to default: nothing is decoded and the item
            // goes on as received.
            case CMsgItem.COMM_CMDID_PRODUCT_DEL:
            case CMsgItem.COMM_CMDID_PRODUCT_DETAIL_DEL:
            case CMsgItem.COMM_CMDID_PRODUCT_DETAIL_UPDATE:
            case CMsgItem.COMM_CMDID_PRODUCT_DETAIL_SEARCH:
            case CMsgItem.COMM_CMDID_RECV_ADDR_DEL:
            case CMsgItem.COMM_CMDID_ORDER_DEL:
            case CMsgItem.COMM_CMDID_PAY_DEL:
            default:break;
        }
    }
    /**
     * Asks both worker threads to stop and waits a bounded time. The threads are not interrupted,
     * so a thread blocked inside a network call can still be running when this returns.
     */
    public void stop(){
        m_bRun=false;
        // wait up to 2 seconds for both worker threads to exit
        for(int i=0;i<20;i++){
            // Returns as soon as both exit flags are set. Otherwise it gives up after 20 checks of
            // about 100 ms each, about 2 s in all.
            if(m_bExitNetRecvThread && m_bExitNetMngThread){
                break;
            }
            try{Thread.sleep(100);} catch (InterruptedException e) {e.printStackTrace();}
        }
    }

    /**
     * Each flag is set by its thread as the last step of its run method; stop polls them.
     */
    private boolean m_bExitNetRecvThread=false;
    private boolean m_bExitNetMngThread=false;
    private Thread m_thrNetRecv=null;
    private Thread m_thrNetMng=null;
    CRunnable_NetRecv m_clsRunnableNetRecv;
    CRunnable_NetMng m_clsRunnableNetMng;
    /**
     * Creates a new runnable and thread pair on every call. Callers reach it through
     * StartNetMngNetRecvThread, which sets m_bRun first.
     */
    public void start() {
        m_clsRunnableNetRecv = new CRunnable_NetRecv();
        m_thrNetRecv = new Thread(m_clsRunnableNetRecv);
        m_thrNetRecv.start();

        m_clsRunnableNetMng = new CRunnable_NetMng();
        m_thrNetMng = new Thread(m_clsRunnableNetMng);
        m_thrNetMng.start();
    }

    /**
     * m_lPrevConnTime is the time of the last connect attempt, used to space out retries;
     * SetAccount and SetAccountWXLogin reset m_iLoginFails to 0.
     */
    private long m_lPrevConnTime=0;
    private int m_iLoginFails=0;
    /**
     * Loop of the manage thread. It reconnects the main link at most about once a second, re-sends
     * the login after a successful reconnect and keeps trying the media link every 2 s while the
     * main link is up.
     */
    public class CRunnable_NetMng implements Runnable{
        @Override
        public void run() {
            Message message;
            CMsgItem clsMsgItem=new CMsgItem();
            long lCurrTime;
            // The link flag is set again here, because this thread may start before or after
            // StartNetMngNetRecvThread's reset has been seen.
            CNETHelper.m_bLink=true;
            Log.e("ShowShow","Enter CRunnable_NetMng");
            while (m_bRun){
                //判断连接状态
                if(!CNETHelper.m_bConnect){
                    // The retry gap is measured from the last attempt. If the last attempt was at
                    // 5000 ms, the ticks at 5200 to 6000 ms are skipped, and the first tick past
                    // 6000 ms, about 6200 ms, tries again.
                    lCurrTime=System.currentTimeMillis();
                    if(lCurrTime-m_lPrevConnTime>1000){
                        // While the app is exiting no connect is attempted, but the timestamp
                        // below is still updated, so the check keeps running at the same
                        // one-second pace.
                        if(!CBase.m_bExitAPP){
                            // On success this sets CNETHelper.m_bConnect, which the next line
                            // checks. A failure leaves it false and the loop retries after the
                            // gap.
                            CNETHelper.Connect("203.0.113.10",63433);
                            if(CNETHelper.m_bConnect) {
                                message=new Message();
                                message.what=MSG_NET_CONNECT_OK;
                                // Only the success is reported; it reaches each INetState listener
                                // through the handler as (2, MSG_NET_CONNECT_OK).
                                m_Handler.sendMessage(message);
                                //检查是否需要升级APP
                                CNETHelper.AppGetVerCmd(9,4,8);
                            }
                        }
                        // Recorded after the attempt, whether it succeeded, failed or was skipped,
                        // so every path waits the full gap before the next try.
                        m_lPrevConnTime=lCurrTime;
                        //判断登录状态
                        if(CNETHelper.m_bConnect && CNETHelper.m_bLogin){
                            // The login is sent only when this pass's connect succeeded and
                            // m_bLogin is still set, so a session that was never logged in is not
                            // logged in here. The method is chosen by m_iLoginType.
                            if(m_iLoginType==0) {
                                CNETHelper.User_LoginCmd(m_sUser, m_sPwd, "",102);
                            }else{
                                //微信登录
                                CNETHelper.WeiXin_LoginByOpenID(m_sOpenID);
                            }
                        }
                    }
                }
                // The media link is tried only while the main link is up. Handle_DebugMsg clears
                // m_bConnectMedia when the media link drops, which brings the thread back here.
                if(CNETHelper.m_bConnect && !CNETHelper.m_bConnectMedia){
                    Log.e("ShowShow","MediaServer Connect ip="+m_clsMediaServerItem.sIP+" port="+String.valueOf(m_clsMediaServerItem.iPort));
                    // A port of 0 means no address is known yet. The first pass asks the server,
                    // and a later pass connects once the reply has filled m_clsMediaServerItem on
                    // the receive thread.
                    if(m_clsMediaServerItem.iPort==0) {
                        CNETHelper.MediaServer_GetCmd(0);
                    }else {
                        CNETHelper.MediaServer_Connect(m_clsMediaServerItem.sIP, m_clsMediaServerItem.iPort);
                    }
                    // The 2 s wait gives the address reply or the connection time to arrive before
                    // the next try, so the server is asked at most about once per 2.2 s.
                    try{Thread.sleep(2000);}catch (InterruptedException e) {e.printStackTrace();}
                }
                // Base tick of the loop: without it the thread would spin on the flags with no
                // pause.
                try {Thread.sleep(200);}catch (InterruptedException e) {e.printStackTrace();}
            }
            // Set only after the loop exits, so stop knows this thread is done with CNETHelper.
            m_bExitNetMngThread=true;
            Log.e("ShowShow","Exit CRunnable_NetMng");
        }
    }
    /**
     * Runs on the handler's thread. It decides per command whether the item is stored, raises a
     * notification, goes to a file or system handler, or reaches the listeners. System messages
     * and file replies return early, so the message listeners never see them.
     */
    private void Handle_MsgNetRecv(Message message){
        CMsgItem clsMsgItem=(CMsgItem)message.obj;
        switch(clsMsgItem.iCmdID){
                case CMsgItem.COMM_CMDID_MSG:
                    // Types of 10000 and up are internal link events, not chat. They are never
                    // stored, and except for MSG_TYPE_PRINT they still reach the listener loop at
                    // the end.
                    if(clsMsgItem.iMsgType>=10000){
                        Handle_DebugMsg(clsMsgItem);
                        // MSG_TYPE_PRINT has already been sent to every listener inside
                        // Handle_DebugMsg, so returning here stops the final loop from delivering
                        // it a second time.
                        if(clsMsgItem.iMsgType==CMsgItem.MSG_TYPE_PRINT){
                            return;
                        }
                    }else if(clsMsgItem.iMsgType!=CMsgItem.MSG_TYPE_MEDIACHAT_VIDEO_DATA && clsMsgItem.iMsgType!=CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_DATA){
                        // Ordinary chat is marked new and stored. Media-chat video and audio data
                        // skip this block, so they are neither stored nor notified, but they still
                        // reach the listeners below.
                        clsMsgItem.iMsgState = CMsgItem.MSG_STATE_NEW;
                        CRecvMsg2DB.Do(clsMsgItem);
                        // No notification is raised for the conversation open on screen. For a
                        // group message the conversation is the receiver. A message from user 7 to
                        // group 300 while the chat for 300 is in front gives iSenderID 300, which
                        // matches, so nothing is pushed.
                        if(CActivityFriendChat.m_bFrontView){
                            int iSenderID=clsMsgItem.iSenderID;
                            if(clsMsgItem.iSenderType==CMsgItem.MSG_SENDER_TYPE_GROUP){
                                iSenderID=clsMsgItem.iReceiverID;
                            }
                            if(iSenderID!=CActivityFriendChat.m_iFriendID) {
                                PushMsg(clsMsgItem);
                            }
                        }else {
                            PushMsg(clsMsgItem);
                        }
                    }
                    break;
                // Contest notices and the second platform's messages are always notified and
                // stored, then fall through to the listener loop.
                case CMsgItem.COMM_CMDID_CONTEST_GET_NOTIFY_MSG:
                case CMsgItem.COMM_CMDID_CONTEST_HAS_NEW_NOTIFY:
                case CMsgItem.COMM_CMDID_WEIXINMP_MSG:
                    PushMsg(clsMsgItem);
                    CRecvMsg2DB.Do(clsMsgItem);
                    break;
            case CMsgItem.COMM_CMDID_SERVER_SYS_MSG:{ //服务端系统消息
                CServerSysMsgItem clsServerSysMsgItem = (CServerSysMsgItem) clsMsgItem.objItem;
                // Type 0 shows a dialog with the text, and type 1 treats sMsg as a URL and opens
                // it in CActivityServerSysMsg; any other type is ignored.
                if (clsServerSysMsgItem.iType == 0) {
                    CBase.MessageBox("系统提示", clsServerSysMsgItem.sMsg);
                } else if (clsServerSysMsgItem.iType == 1) {
                    Intent intent=new Intent();
                    intent.putExtra("url",clsServerSysMsgItem.sMsg);
                    intent.setClass(this, CActivityServerSysMsg.class);
                    // A Service is not an Activity, so Android requires FLAG_ACTIVITY_NEW_TASK to
                    // start an activity from this context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
            // Returns without storing the message or calling listeners, so system messages never
            // reach IMsgNotify.
            return;
                // Upload-side file replies go only to CSendFile; they are not stored or passed to
                // listeners.
                case CMsgItem.COMM_CMDID_FILE_CHECK_EXIST:
                case CMsgItem.COMM_CMDID_FILE_UPLOAD_REQUEST:
                case CMsgItem.COMM_CMDID_FILE_UPLOAD:
                    CSendFile.Handle_Msg(clsMsgItem);
                    return;
                // Download-side file replies are handed to CRecvFile and return before the
                // listener loop.
                case CMsgItem.COMM_CMDID_FILE_GET_DESP:
                case CMsgItem.COMM_CMDID_FILE_DOWNLOAD:
                    CRecvFile.Handle_Msg(clsMsgItem);
                    return;
                // Every other command is stored through CRecvMsg2DB and then passed to the
                // listeners.
                default:
                    CRecvMsg2DB.Do(clsMsgItem);
                    break;
            }
        // Listeners run in registration order, on the handler's thread, with the same CMsgItem
        // object; one that changes it affects those called after it.
        for(int i=0;i<m_IMsgNotifyCnt;i++){
            m_IMsgNotifyArray[i].OnMsg(clsMsgItem);
        }
    }

    /**
     * Handles internal link events carried as COMM_CMDID_MSG with a type of 10000 or more. It
     * clears the connection flags that the manage thread watches, or fans log output out to
     * listeners.
     */
    private void Handle_DebugMsg(CMsgItem clsMsgItem){
        switch(clsMsgItem.iMsgType){
            case CMsgItem.MSG_TYPE_LINK_FAIL:
                // Clearing the flag makes the manage thread reconnect on its next tick once a
                // second has passed since its last attempt.
                CNETHelper.m_bConnect=false;
                Log.e("ShowShow","信令网络断开");
                break;
            case CMsgItem.MSG_TYPE_LINK_MEDIA_FAIL:
                // Clearing this flag makes the manage thread retry the media link, reusing the
                // stored address when iPort is nonzero.
                CNETHelper.m_bConnectMedia=false;
                Log.e("ShowShow","媒体网络断开");
                break;
            case CMsgItem.MSG_TYPE_PRINT:
                // Event 10009 goes to every message listener.
                for(int i=0;i<m_IMsgNotifyCnt;i++){
                    m_IMsgNotifyArray[i].OnMsg(clsMsgItem);
                }
                break;
            default:break;
        }
    }

    /**
     * A same-process binder: clients cast the IBinder from onBind and call getService to reach
     * this instance directly, and they use it to register listeners and set the account.
     */
    public class MsgBinder extends Binder {
        public CMsgService getService(){
            return CMsgService.this;
        }
    }

}
