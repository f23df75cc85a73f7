/*
 * Shows one user's list of space-trace posts and keeps it in step with the server and the local
 * database through CMsgService. Load fills two parallel lists from the database: the posts, and a
 * per-post fetch record used to throttle network requests. After the service connects, the
 * activity asks for the server's trace-ID list, and Handle_Msg reconciles the local lists with the
 * reply. Each row is drawn by SetItem, which reads the database and requests any missing post,
 * detail, avatar or picture. When a file download finishes, m_hRecvFile redraws the rows. Deleting
 * a post and changing its share level use the row index stored in m_iCurSel.
 */
package com.cj.showshow;

import android.annotation.SuppressLint;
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.showshow.My.CActivitySpaceTraceEdit;
import com.cj.showshow.ShowShow.CActivityShowShow;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CContestWorks;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFileStoreItem;
import com.cj.showshowcommon.CFriendItem;
import com.cj.showshowcommon.CGroupMemberItem;
import com.cj.showshowcommon.CIDList;
import com.cj.showshowcommon.CLoadingImageView;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CRecvFileItem;
import com.cj.showshowcommon.CSendFileItem;
import com.cj.showshowcommon.CSpaceTraceDetailItem;
import com.cj.showshowcommon.CSpaceTraceItem;
import com.cj.showshowcommon.IConfirmPopWindow;
import com.cj.showshowcommon.ISendFile;

import java.util.ArrayList;
import java.util.List;

public class CActivitySpaceTraceView extends AppCompatActivity {
    private int m_iScrnWidth;
    private int m_iScrnHeight;

    /**
     * The picture a user tapped whose file was not yet local; the receive handler reopens it when
     * that file arrives, and StartImageView clears it once the image opens.
     */
    private View m_vImageView = null;
    int m_iFriendType = 0;

    int m_iFriendID;
    String m_sFriendName;
    private CMsgService m_clsMsgService;
    private ServiceConnection m_ServiceConn;
    /**
     * Created only in onServiceConnected, so it stays null until binding completes.
     */
    private IMsgNotify m_IMsgNotify = null;

    private CSpaceTraceItemAdapter m_SpaceTraceItemAdapt;
    /**
     * Kept index-for-index with m_lsFetchCmdArray; every add or remove in this class touches both
     * lists at the same position, and SetItem reads both by the same row index.
     */
    private List<CSpaceTraceItem> m_lsSpaceTraceItemArray;
    /**
     * The last array returned by the database in Load; its elements are what get copied into
     * m_lsSpaceTraceItemArray.
     */
    CSpaceTraceItem[] m_clsSpaceTraceItemArray;
    /**
     * Holds one fetch record per row: whether a SpaceTraceGetCmd was sent and when, so redraws do
     * not resend it each time.
     */
    private List<CFetchCmd> m_lsFetchCmdArray;
    private ListView m_lvContentList;

    /**
     * Row index chosen by onBtnDel or onBtnShareLevel, read later by the confirm callback and the
     * share-level menu listener.
     */
    private int m_iCurSel = 0;
    private IConfirmPopWindow m_IConfirmPopWindowDel = null;

    CImageClickListener m_clsImageClickListener;
    CPlayClickListener m_clsPlayClickListener;
    COnBtnDelClickListener m_clsBtnDelClickListener;

    private ISendFile m_ISendFile = null;
    /**
     * Passed to every CRecvFile.AddRecvFileItem call so download progress comes back to this
     * activity.
     */
    private Handler m_hRecvFile = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_spacetraceview);

        // CBase fills its screen size and other shared state here, so this must run before
        // m_iScrnWidth and m_iScrnHeight are read.
        CBase.Init(this, getResources(), false);
        //获取宽高,UI中用到
        m_iScrnWidth = CBase.m_iScrnWidth;
        m_iScrnHeight = CBase.m_iScrnHeight;

        // When CBase's recorded height is greater than the height Display.getSize reports,
        // full-screen mode is dropped again and the status bar is coloured instead.
        if (CBase.m_iScrnHeight > ValidScrnHeight()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(0xFF079946);    //设置状态栏颜色
        }

        // The receive handler must exist before any row is drawn, because SetItem hands it to
        // CRecvFile for every missing file.
        InterfaceInit();

        Intent intent=getIntent();
        m_iFriendType = intent.getIntExtra("friend_type", 0);
        m_iFriendID = intent.getIntExtra("friend_id", 0);
        m_sFriendName = intent.getStringExtra("friend_name");

        // SetItem_ContestWorks attaches this listener to contest pictures, so it is created before
        // the list is built.
        m_clsPlayClickListener=new CPlayClickListener();
        //初始化界面控件
        m_lvContentList = (ListView) findViewById(R.id.lvSpaceTraceViewContentList);

        InitContentList();

        // Started after InitContentList because the service callback sends the list request, and
        // its reply is applied to the lists and adapter created there.
        StartMsgService();

        // Runs when the delete prompt from onBtnDel is confirmed: the post is removed on the
        // server, its trace and detail rows are deleted from the database, and both parallel lists
        // lose that row through the adapter.
        m_IConfirmPopWindowDel = new IConfirmPopWindow() {
            @Override
            public void OnOK(int iParas) {
                // m_iCurSel was set by onBtnDel just before the prompt was shown.
                CSpaceTraceItem	clsSpaceTraceItem = m_lsSpaceTraceItemArray.get(m_iCurSel);
                CNETHelper.SpaceTraceDel(clsSpaceTraceItem.iUserID,clsSpaceTraceItem.iTraceID);
                CDBHelper.SpaceTrace_del(clsSpaceTraceItem.iUserID,clsSpaceTraceItem.iTraceID);
                CDBHelper.SpaceTraceDetail_del(clsSpaceTraceItem.iUserID,clsSpaceTraceItem.iTraceID);
                m_SpaceTraceItemAdapt.remove(m_iCurSel);
            }

            @Override
            public void OnCancel(int iParas) {

            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();

        CBase.Init(this, getResources(), false);
        CBase.SetMessageBoxView(m_lvContentList);

        // Rebuilds both lists from the database each time the activity becomes visible, for
        // example after returning from the edit screen that onBtnWrite opens; every fetch record
        // is reset to not sent.
        Load();
        m_SpaceTraceItemAdapt.notifyDataSetChanged();
    }

    protected void onDestroy() {
        // If binding had not completed, m_clsMsgService is still null here and there is no
        // listener to remove.
        if (m_clsMsgService != null) m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
        // unbindService throws IllegalArgumentException when this connection was never registered,
        // for example after a failed bindService.
        try {
            unbindService(m_ServiceConn);
        } catch (IllegalArgumentException e) {
            // 服务未绑定
        }

        super.onDestroy();
    }

    public void onBackPressed() {
        onBtnReturn(null);
    }

    /**
     * Returns the display height reported by Display.getSize, which onCreate compares with CBase's
     * screen height.
     */
    public int ValidScrnHeight() {
        Display display=getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return size.y;
    }

    public void onBtnHome(View view) {
        // Sets the shared flag for returning to the main screen, then closes the same way as the
        // back button.
        CBase.m_bReturnToMain = true;
        onBtnReturn(null);
    }

    private void InterfaceInit() {
        m_ISendFile = new ISendFile() {
            @Override
            public void OnEvent(CSendFileItem clsSendFileItem) {
            }
        };

        // Handles download progress messages whose obj is a CRecvFileItem; a message whose obj is
        // null is ignored.
        m_hRecvFile = new Handler (){
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                CRecvFileItem clsRecvFileItem = (CRecvFileItem) msg.obj;
                // Acts only when the received position has reached the file size, meaning the
                // download is complete.
                if ( clsRecvFileItem != null && clsRecvFileItem.iRecvPos >= clsRecvFileItem.iFileSize) {
                    for (int i = 0; i < m_lsSpaceTraceItemArray.size(); i++) {
                        CSpaceTraceItem clsSpaceTraceItem = m_lsSpaceTraceItemArray.get(i);
                        // Each item's change counter is bumped before the adapter refresh, so
                        // every row is rebuilt through SetItem and now finds the file locally.
                        clsSpaceTraceItem.iChangingFlag++;
                    }
                    m_SpaceTraceItemAdapt.notifyDataSetChanged();

                    // If a tapped picture was waiting for its file, it is reopened only when the
                    // finished file ID matches that detail's sContent. For example, a tapped
                    // picture with sContent "37" opens when file 37 completes, and other downloads
                    // leave it waiting.
                    if ( m_vImageView != null ) {
                        CDetailItem clsDetailItem = (CDetailItem)m_vImageView.getTag();
                        CSpaceTraceDetailItem clsSpaceTraceDetailItem = clsDetailItem.clsSpaceTraceDetailItem;

                        String sContent = String.valueOf(clsRecvFileItem.iFileID);
                        if ( clsSpaceTraceDetailItem.sContent.equalsIgnoreCase(sContent) ) {
                            StartImageView(m_vImageView);
                        }
                    }
                }
            }
        };
    }

    private void StartMsgService() {
        m_ServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
            }

            @Override
            public void onServiceConnected(ComponentName name,	IBinder service) {
                // The binder is a CMsgService.MsgBinder, which returns the service instance.
                m_clsMsgService = ((CMsgService.MsgBinder)service).getService();
                m_IMsgNotify = new IMsgNotify() {
                    @Override
                    public void OnMsg(CMsgItem clsMsgItem) {
                        Handle_Msg(clsMsgItem);
                    }
                };
                // From here on, service messages reach Handle_Msg; onDestroy removes this listener
                // again.
                m_clsMsgService.AddOnMsg(m_IMsgNotify,1);

                // Asks the server for this friend's trace-ID list; the reply comes back as
                // COMM_CMDID_SPACE_TRACE_GET_LIST.
                CNETHelper.SpaceTraceGetListCmd(m_iFriendID);
            }
        };

        Intent intent = new Intent(this, CMsgService.class);
        // Binding is asynchronous: bindService only reports whether the request was accepted, and
        // the connection callback runs later.
        boolean bRet = bindService(intent,m_ServiceConn,Context.BIND_AUTO_CREATE);
        if (!bRet) {
            Toast.makeText(this, "bindService fail...", Toast.LENGTH_SHORT).show();
        }
    }

    // 消息通知回调函数
    public void Handle_Msg(CMsgItem clsMsgItem) {
        // Messages with other command IDs are ignored.
        switch(clsMsgItem.iCmdID) {
            case CMsgItem.COMM_CMDID_SPACE_TRACE_DETAIL_GET_LIST:
                // 逐条拉取动态详情
                CIDList clsIDList = (CIDList) clsMsgItem.objItem;

                int iTraceID = clsIDList.iParentID;
                // Sends one detail request per ID in the reply, each with the current user's ID
                // and the parent trace ID.
                for (int i = 0; i < clsIDList.iTotal; i++) {
                    CNETHelper.SpaceTraceDetailGetCmd(CNETHelper.m_iID, iTraceID, clsIDList.iIDList[i]);
                }
                break;
            case CMsgItem.COMM_CMDID_SPACE_TRACE_GET:
            case CMsgItem.COMM_CMDID_SPACE_TRACE_DETAIL_GET:
                //通知界面更新状态
                for (int i = 0; i < m_lsSpaceTraceItemArray.size(); i++) {
                    CSpaceTraceItem clsSpaceTraceItem = m_lsSpaceTraceItemArray.get(i);
                    clsSpaceTraceItem.iChangingFlag++;
                }
                m_SpaceTraceItemAdapt.notifyDataSetChanged();
                break;
            case CMsgItem.COMM_CMDID_SPACE_TRACE_GET_LIST:
                CIDList clsIDList1 = (CIDList)clsMsgItem.objItem;
                //从当前列表里删除后台不存在的
                for (int i = 0; i < m_lsSpaceTraceItemArray.size(); i++) {
                    int iTraceIDTmp = m_lsSpaceTraceItemArray.get(i).iTraceID;

                    int j=0;
                    for (j = 0; j < clsIDList1.iTotal; j++) {
                        if ( iTraceIDTmp == clsIDList1.iIDList[j] ) break;
                    }

                    // The search loop ran to the end without a match, so this trace no longer
                    // exists on the server.
                    if ( j >= clsIDList1.iTotal ) {
                        m_lsSpaceTraceItemArray.remove(i);
                        m_lsFetchCmdArray.remove(i);

                        CDBHelper.SpaceTrace_del(m_iFriendID, iTraceIDTmp);
                        CDBHelper.SpaceTraceDetail_del(m_iFriendID, iTraceIDTmp);

                        // Stepping back keeps the item that shifted into slot i from being
                        // skipped. For example, with local IDs [5,7,9] and server IDs [7,9,11], 5
                        // is removed and 7 is then checked at index 0.
                        i--;
                    }
                }
                //查看列表是否有新增
                int iTraceTotal = m_lsSpaceTraceItemArray.size();
                for (int i = 0; i < clsIDList1.iTotal; i++) {
                    int j = 0;
                    for ( j = 0; j < iTraceTotal; j++ ) {
                        CSpaceTraceItem clsSpaceTraceItem = m_lsSpaceTraceItemArray.get(j);
                        if (clsSpaceTraceItem.iTraceID == clsIDList1.iIDList[i]) {
                            break;
                        }
                    }

                    // A new post starts with only its user and trace IDs; its empty submit time
                    // makes SetItem load or request the rest.
                    if ( j >= iTraceTotal ) {
                        CSpaceTraceItem clsSpaceTraceItem = new CSpaceTraceItem();
                        clsSpaceTraceItem.iUserID = clsIDList1.iParentID;
                        clsSpaceTraceItem.iTraceID = clsIDList1.iIDList[i];

                        m_lsSpaceTraceItemArray.add(clsSpaceTraceItem);

                        // A matching fetch record is appended so the two lists keep the same
                        // length.
                        CFetchCmd clsFetchCmd=new CFetchCmd();
                        clsFetchCmd.bSended =false;
                        clsFetchCmd.lSendTime=0l;
                        m_lsFetchCmdArray.add(clsFetchCmd);
                    }
                }

                m_SpaceTraceItemAdapt.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Both lists must exist before the adapter or Load touch them; the adapter is attached only
     * after Load has filled them.
     */
    public void InitContentList() {
        m_clsImageClickListener = new CImageClickListener();
        m_clsBtnDelClickListener = new COnBtnDelClickListener();

        m_lsFetchCmdArray = new ArrayList<CFetchCmd>();
        m_lsSpaceTraceItemArray = new ArrayList<CSpaceTraceItem>();

        m_SpaceTraceItemAdapt = new CSpaceTraceItemAdapter(this);

        Load();

        m_lvContentList.setAdapter(m_SpaceTraceItemAdapt);
    }

    /**
     * 删除所有Item
     */
    private void RemoveAllItem() {
        // Both lists are emptied from the end backwards.
        int iCnt = m_lsSpaceTraceItemArray.size();
        for (int i = iCnt; i >0 ; i--) {
            m_lsSpaceTraceItemArray.remove(i-1);
        }

        iCnt = m_lsFetchCmdArray.size();
        for (int i = iCnt; i >0 ; i--) {
            m_lsFetchCmdArray.remove(i-1);
        }
    }

    /**
     * Replaces the list contents with the posts stored for m_iFriendID.
     */
    private void Load() {
    // 从数据库获取存储的数据
        m_clsSpaceTraceItemArray = CDBHelper.SpaceTrace_queryByUserID(m_iFriendID);

        // A null result leaves the current lists as they are, while an empty array clears them.
        if (m_clsSpaceTraceItemArray != null ) {
            // 先删除所有已有的
            RemoveAllItem();
            for (int i = 0; i < m_clsSpaceTraceItemArray.length; i++) {
                m_lsSpaceTraceItemArray.add(m_clsSpaceTraceItemArray[i]);

                // Each post loaded from the database gets a fresh fetch record marked as not sent.
                CFetchCmd clsFetchCmd = new CFetchCmd();
                clsFetchCmd.bSended = false;
                clsFetchCmd.lSendTime=0l;
                m_lsFetchCmdArray.add(clsFetchCmd);
            }
        }
    }

    /**
     * The view's tag must be a CDetailItem, as set by SetItem, and its sContent must parse as an
     * integer file ID, or Integer.valueOf throws.
     */
    private void StartImageView(View v) {
        CDetailItem clsDetailItem = (CDetailItem)v.getTag();
        CSpaceTraceDetailItem clsSpaceTraceDetailItem = clsDetailItem.clsSpaceTraceDetailItem;
        CLoadingImageView ivLoading = clsDetailItem.ivLoading;

        int iFileID = Integer.valueOf(clsSpaceTraceDetailItem.sContent);
        // When the file is local, the pending view is cleared and the spinner is stopped before
        // the image viewer opens with the stored file path.
        if ( CBase.FileExist(iFileID) ) {
            m_vImageView = null;
            if (ivLoading.getVisibility() == View.VISIBLE) {
                ivLoading.stop();
                ivLoading.setVisibility(View.INVISIBLE);
            }
            // 文件已存在，打开图片查看界面
            CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(iFileID);
            Intent intent = new Intent();
            intent.putExtra("picture_path", clsFileStoreItem.sFilePath);
            intent.setClass(CBase.m_context, CActivityImageView.class);
            startActivity(intent);
        } else {
            // When the file is missing, the spinner is shown and the file is queued. The receive
            // handler later calls back here through m_vImageView.
            ivLoading.setVisibility(View.VISIBLE);
            ivLoading.play();
            CRecvFile.AddRecvFileItem(iFileID, m_hRecvFile);
        }
    }

    /**
     * Fills picture slot iPicNo with a contest entry whose ID is held in sContent.
     */
    private void SetItem_ContestWorks(ViewHolder vh, int iPosition,int iPicNo, String sContent) {
        RelativeLayout[] rlPicture = vh.rlPicture;
        ImageView[] ivPicture = vh.ivPicture;
        TextView tvContent = vh.tvContent;

        // A non-numeric sContent skips the lookup, but the slot is still shown and made clickable
        // below.
        if ( CBase.isNumeric(sContent) ) {
            int iContestID = Integer.valueOf(sContent);
            CContestWorks clsContestWorks = CDBHelper.ContestUser_queryByContestID(iContestID);
            // Looks in the current contest table first, then in the history table.
            if ( clsContestWorks == null ) clsContestWorks = CDBHelper.ContestUserHistory_queryByContestID(iContestID);
            if ( clsContestWorks == null ) {
                CNETHelper.ContestUser_GetCmd(-1,iContestID);
                // The contest data is requested from the server, and the row shows a downloading
                // text until a later redraw finds the data.
                tvContent.setText("正在下载.....");
            } else {
                tvContent.setText(clsContestWorks.sWorksDsp);

                if ( CBase.FileExist(clsContestWorks.iCoverFileID) ) {
                    CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(clsContestWorks.iCoverFileID);
                    CBase.LoadPicture(ivPicture[iPicNo],clsFileStoreItem.sFilePath);
                } else {
                    // The cover is queued for download; when it completes, the receive handler
                    // redraws the row and the picture loads.
                    CRecvFile.AddRecvFileItem(clsContestWorks.iCoverFileID,m_hRecvFile);
                }
            }
        }

        // The slot and its play icon are always shown. The tag stays the raw sContent string that
        // CPlayClickListener parses.
        rlPicture[iPicNo].setVisibility(View.VISIBLE);
        ivPicture[iPicNo].setTag(sContent);
        vh.ivPlay[iPicNo].setVisibility(View.VISIBLE);
        ivPicture[iPicNo].setOnClickListener(m_clsPlayClickListener);
    }

    /**
     * Called by getView for each visible row; it may return early at several points, and in each
     * case it has already started a database or network fetch that a later refresh completes.
     */
    public void SetItem(ViewHolder vh, int iPosition) {
        //ViewHolder中定义的控件
        TextView tvName = vh.tvName;
        ImageView ivLogo = vh.ivLogo;
        TextView tvTitle = vh.tvTitle;
        ImageView ivDel = vh.ivDel;
        TextView tvContent = vh.tvContent;
        RelativeLayout[] rlPicture = vh.rlPicture;
        ImageView[] ivPicture = vh.ivPicture;
        CLoadingImageView[] ivLoading = vh.ivLoading;
        TextView tvTime = vh.tvTime;
        ImageView ivShare = vh.ivShare;
        RelativeLayout rlDel = vh.rlDel;
        RelativeLayout rlShare = vh.rlShare;

        CSpaceTraceItem	clsSpaceTraceItem = m_lsSpaceTraceItemArray.get(iPosition);
        // Same index in the parallel list gives this row's fetch record.
        CFetchCmd clsFetchCmd = m_lsFetchCmdArray.get(iPosition);

        int iUserID = clsSpaceTraceItem.iUserID;
        int iTraceID = clsSpaceTraceItem.iTraceID;

        // An empty submit time means the post's fields are not in memory yet, so the database copy
        // is tried.
        if ( clsSpaceTraceItem.sSubmitTime == null || clsSpaceTraceItem.sSubmitTime.length() == 0 ) {
            clsSpaceTraceItem = CDBHelper.SpaceTrace_query(clsSpaceTraceItem.iUserID,clsSpaceTraceItem.iTraceID);
            if ( clsSpaceTraceItem == null ) {
                // The first draw sends the request once and records when it was sent.
                if ( clsFetchCmd.bSended == false ) {
                    CNETHelper.SpaceTraceGetCmd(iUserID, iTraceID);

                    clsFetchCmd.bSended = true;
                    clsFetchCmd.lSendTime = System.currentTimeMillis();
                } else if ( (System.currentTimeMillis() - clsFetchCmd.lSendTime) > 6000 ) {
                    CNETHelper.SpaceTraceGetCmd(iUserID, iTraceID);
                    clsFetchCmd.lSendTime = System.currentTimeMillis();
                }
                return;
            }

            // The database values are copied into the list item so later draws skip the database
            // query.
            m_lsSpaceTraceItemArray.get(iPosition).sSubmitTime = clsSpaceTraceItem.sSubmitTime;
            m_lsSpaceTraceItemArray.get(iPosition).sTraceTitle = clsSpaceTraceItem.sTraceTitle;
            m_lsSpaceTraceItemArray.get(iPosition).iShareLevel = clsSpaceTraceItem.iShareLevel;
        }

        // The display name and avatar are taken from friends, then new friends, then group
        // members; if none match, the row is left without content.
        CFriendItem clsFriendItem = CDBHelper.Friends_queryByID(clsSpaceTraceItem.iUserID);
        if (clsFriendItem == null) clsFriendItem = CDBHelper.NewFriends_queryByID(clsSpaceTraceItem.iUserID);
        if (clsFriendItem == null) {
            CGroupMemberItem clsGroupMemberItem = CDBHelper.GroupMembers_query(clsSpaceTraceItem.iUserID);
            if (clsGroupMemberItem != null) {
                clsFriendItem = new CFriendItem();
                clsFriendItem.sFriendName = clsGroupMemberItem.sMemberName;
                clsFriendItem.iLogoFileID = clsGroupMemberItem.iLogoFileID;
                clsFriendItem.iFriendID = clsSpaceTraceItem.iUserID;
            }
        }
        if (clsFriendItem == null) return;

        tvName.setText(clsFriendItem.sFriendName);
        // A missing avatar file is queued, and the receive handler's refresh loads it once it is
        // local.
        if ( CBase.FileExist(clsFriendItem.iLogoFileID) ) {
            CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(clsFriendItem.iLogoFileID);
            CBase.LoadPicture(ivLogo, clsFileStoreItem.sFilePath);
        } else {
            CRecvFile.AddRecvFileItem(clsFriendItem.iLogoFileID, m_hRecvFile);
        }

        tvTime.setText(clsSpaceTraceItem.sSubmitTime);
        tvTitle.setText(clsSpaceTraceItem.sTraceTitle);

        // Delete and share controls appear only on the current user's own posts; their containers
        // carry the row position that onBtnDel and onBtnShareLevel read back.
        if ( iUserID == CNETHelper.m_iID ) {
            ivDel.setVisibility(View.VISIBLE);
            ivShare.setVisibility(View.VISIBLE);

            rlShare.setTag(iPosition);
            rlDel.setTag(iPosition);

            // Share level 1 selects one icon, and every other level selects the other.
            if ( clsSpaceTraceItem.iShareLevel == 1 )
                CBase.LoadDrawable(ivShare,"spacetraceview03");
            else
                CBase.LoadDrawable(ivShare,"spacetraceview04");
        } else {
            ivDel.setVisibility(View.INVISIBLE);
            ivShare.setVisibility(View.INVISIBLE);
        }

        // 获取该trace的详细信息
        CSpaceTraceDetailItem[] clsSpaceTraceDetailItemArray;
        // A null result means no details are stored, so the detail-ID list is requested. Its reply
        // in Handle_Msg then fetches each detail.
        clsSpaceTraceDetailItemArray = CDBHelper.SpaceTraceDetail_queryByTraceID(clsSpaceTraceItem.iUserID,clsSpaceTraceItem.iTraceID);
        if ( clsSpaceTraceDetailItemArray == null ) {
            // 后台拉取
            CNETHelper.SpaceTraceDetailGetListCmd(iUserID, iTraceID);
            return;
        }

        int iPicCnt = 0;
        // All five slots are hidden first, so a recycled row does not keep pictures from another
        // post.
        for ( int i = 0; i < ivPicture.length; i++) {
            rlPicture[i].setVisibility(View.GONE);
            vh.ivPlay[i].setVisibility(View.GONE);
        }

        // iPicCnt indexes the five slots of the holder, so only the first five picture or contest
        // details of a trace can be placed.
        for ( int i = 0; i < clsSpaceTraceDetailItemArray.length; i++ ) {
            if ( clsSpaceTraceDetailItemArray[i].iType == 1 ) {
                tvContent.setText(clsSpaceTraceDetailItemArray[i].sContent);
            } else if ( clsSpaceTraceDetailItemArray[i].iType == 40 ) {
                SetItem_ContestWorks(vh,iPosition,iPicCnt,clsSpaceTraceDetailItemArray[i].sContent);
                iPicCnt++;
            } else {
                // The cover file ID is used when it is positive; otherwise sContent is parsed as
                // the file ID.
                int iFileID = clsSpaceTraceDetailItemArray[i].iCoverFileID;
                if ( iFileID <= 0 )  iFileID = Integer.valueOf(clsSpaceTraceDetailItemArray[i].sContent);
                if ( CBase.FileExist(iFileID) ) {
                    CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(iFileID);
                    CBase.LoadPicture(ivPicture[iPicCnt],clsFileStoreItem.sFilePath);
                } else {
                    // Shows a placeholder image while the file downloads.
                    CRecvFile.AddRecvFileItem(iFileID,m_hRecvFile);
                    CBase.LoadDrawable(ivPicture[iPicCnt],"unknown");
                }
                rlPicture[iPicCnt].setVisibility(View.VISIBLE);

                // The tag pairs this detail with its slot's spinner for StartImageView.
                CDetailItem clsDetailItem=new CDetailItem();
                clsDetailItem.clsSpaceTraceDetailItem = clsSpaceTraceDetailItemArray[i];
                clsDetailItem.ivLoading = ivLoading[iPicCnt];
                ivPicture[iPicCnt].setTag(clsDetailItem);
                ivPicture[iPicCnt].setOnClickListener(m_clsImageClickListener);
                iPicCnt++;
            }
        }
    }

    //listener
    public void onBtnReturn(View view) {
        // Records where the return came from in the shared CBase field before finishing.
        CBase.m_iReturnSource = CBase.RETURN_FROM_SPACE_TRACE_VIEW;
        this.finish();
    }

    public void onBtnWrite(View view) {
        Intent intentWrite = new Intent();
        intentWrite.setClass(this,CActivitySpaceTraceEdit.class);
        startActivity(intentWrite);
    }

    /**
     * The tag is the row position set by SetItem on the delete container; the prompt carries the
     * same index and the confirm callback reads m_iCurSel.
     */
    public void onBtnDel(View view) {
        Object tag = view.getTag();
        String sCmd = tag.toString();
        m_iCurSel = Integer.valueOf(sCmd);

        CBase.MessageBox("提示","确认要删除该<"+m_lsSpaceTraceItemArray.get(m_iCurSel).sSubmitTime + ">动态吗?",m_iCurSel,m_IConfirmPopWindowDel);
    }

    public void onBtnShareLevel(View view) {
        Object tag = view.getTag();
        String sCmd = tag.toString();
        m_iCurSel = Integer.valueOf(sCmd);

        // Menu item IDs 1 to 4 are what COnMenuItemClickListenerShareLevel switches on.
        PopupMenu popup = new PopupMenu(this, view);
        Menu menu = popup.getMenu();
        menu.add(0, 1, 0, "公开");
        menu.add(0, 2, 1, "不公开");
        menu.add(0, 3, 2, "仅好友");
        menu.add(0, 4, 3, "指定好友");
        popup.setOnMenuItemClickListener(new COnMenuItemClickListenerShareLevel());
        popup.show();
    }
//end of listener

// Adapter
    class ViewHolder {
        View view;
        TextView tvName;
        ImageView ivLogo;
        TextView tvTitle;
        ImageView ivDel;

        TextView tvContent;
        /**
         * Each array holds five entries, one per picture slot in the row layout.
         */
        RelativeLayout[] rlPicture;
        ImageView[] ivPicture;
        ImageView[] ivPlay;
        CLoadingImageView[] ivLoading;

        TextView tvTime;
        ImageView ivShare;
        RelativeLayout rlDel;
        RelativeLayout rlShare;
    }

    /**
     * Reads the activity's lists directly, so getCount and the rows always reflect their current
     * contents.
     */
    class CSpaceTraceItemAdapter extends BaseAdapter {
        private Context m_Context;

        public CSpaceTraceItemAdapter(Context context) {
            this.m_Context = context;
        }

        @Override
        public int getCount() {
            return m_lsSpaceTraceItemArray.size();
        }

        /**
         * Removes the same index from both parallel lists, then redraws.
         */
        public void remove(int position) {
            m_lsSpaceTraceItemArray.remove(position);
            m_lsFetchCmdArray.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public CSpaceTraceItem getItem(int position) {
            return m_lsSpaceTraceItemArray.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as the ID, so IDs shift when rows are removed.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // A single row layout is used for every position.
            return 0;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {     //每个条目的自定义控件就在这里运用。
            ViewHolder viewHolder;
            // 复用已创建的条目视图
            if (convertView == null) {
                View view = LayoutInflater.from(m_Context).inflate(R.layout.item_spacetraceview, null);
                convertView = view;

                viewHolder = new ViewHolder();
                viewHolder.view = view;

                viewHolder.tvName = (TextView) view.findViewById(R.id.tvSpaceTraceViewItemName);
                viewHolder.ivLogo = (ImageView) view.findViewById(R.id.ivSpaceTraceViewItemLogo);
                viewHolder.tvTitle = (TextView) view.findViewById(R.id.tvSpaceTraceViewItemTitle);
                viewHolder.ivDel = (ImageView) view.findViewById(R.id.ivSpaceTraceViewItemDelete);

                viewHolder.tvContent = (TextView) view.findViewById(R.id.tvSpaceTraceViewItemContent);
                viewHolder.rlPicture = new RelativeLayout[5];
                viewHolder.rlPicture[0] = (RelativeLayout) view.findViewById(R.id.rlSpaceTraceViewItemPicture0);
                viewHolder.rlPicture[1] = (RelativeLayout) view.findViewById(R.id.rlSpaceTraceViewItemPicture1);
                viewHolder.rlPicture[2] = (RelativeLayout) view.findViewById(R.id.rlSpaceTraceViewItemPicture2);
                viewHolder.rlPicture[3] = (RelativeLayout) view.findViewById(R.id.rlSpaceTraceViewItemPicture3);
                viewHolder.rlPicture[4] = (RelativeLayout) view.findViewById(R.id.rlSpaceTraceViewItemPicture4);

                viewHolder.ivPicture = new ImageView[5];
                viewHolder.ivPlay = new ImageView[5];
                viewHolder.ivPicture[0] = (ImageView) view.findViewById(R.id.ivSpaceTraceViewItemPicture0);
                viewHolder.ivPicture[1] = (ImageView) view.findViewById(R.id.ivSpaceTraceViewItemPicture1);
                viewHolder.ivPicture[2] = (ImageView) view.findViewById(R.id.ivSpaceTraceViewItemPicture2);
                viewHolder.ivPicture[3] = (ImageView) view.findViewById(R.id.ivSpaceTraceViewItemPicture3);
                viewHolder.ivPicture[4] = (ImageView) view.findViewById(R.id.ivSpaceTraceViewItemPicture4);
                viewHolder.ivPlay[0] = (ImageView) view.findViewById(R.id.ivSpaceTraceViewItemPlay0);
                viewHolder.ivPlay[1] = (ImageView) view.findViewById(R.id.ivSpaceTraceViewItemPlay1);
                viewHolder.ivPlay[2] = (ImageView) view.findViewById(R.id.ivSpaceTraceViewItemPlay2);
                viewHolder.ivPlay[3] = (ImageView) view.findViewById(R.id.ivSpaceTraceViewItemPlay3);
                viewHolder.ivPlay[4] = (ImageView) view.findViewById(R.id.ivSpaceTraceViewItemPlay4);

                viewHolder.ivLoading = new CLoadingImageView[5];
                // Each slot gets a 30 dp loading spinner centred in its container and added in
                // code, starting hidden along with the play icon.
                for (int i = 0; i < 5; i++) {
                    viewHolder.ivLoading[i] = new CLoadingImageView(m_Context);
                    CBase.LoadDrawable(viewHolder.ivLoading[i], "loading");
                    RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(CBase.dip2px(30f), CBase.dip2px(30f));
                    rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    viewHolder.rlPicture[i].addView(viewHolder.ivLoading[i], rllp);
                    viewHolder.ivLoading[i].setVisibility(View.INVISIBLE);
                    viewHolder.ivPlay[i].setVisibility(View.INVISIBLE);
                }

                viewHolder.tvTime = (TextView) view.findViewById(R.id.tvSpaceTraceViewItemTime);
                viewHolder.ivShare = (ImageView) view.findViewById(R.id.ivSpaceTraceViewItemShareLevel);
                viewHolder.rlShare = (RelativeLayout) view.findViewById(R.id.rlSpaceTraceViewItemShareLevel);
                viewHolder.rlDel = (RelativeLayout) view.findViewById(R.id.rlSpaceTraceViewItemDelete);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Contents are filled on every call, whether the view is new or recycled.
            SetItem(viewHolder, position);

            return convertView;
        }

    }

    /**
     * Deletes the post at the position in the view's tag on the server and in the database, then
     * removes the row, without a confirmation prompt.
     */
    public class COnBtnDelClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String sPosition = v.getTag().toString();
            int iPosition = Integer.valueOf(sPosition);

            CSpaceTraceItem	clsSpaceTraceItem = m_lsSpaceTraceItemArray.get(iPosition);

            CNETHelper.SpaceTraceDel(clsSpaceTraceItem.iUserID,clsSpaceTraceItem.iTraceID);
            CDBHelper.SpaceTrace_del(clsSpaceTraceItem.iUserID,clsSpaceTraceItem.iTraceID);
            CDBHelper.SpaceTraceDetail_del(clsSpaceTraceItem.iUserID,clsSpaceTraceItem.iTraceID);
            m_SpaceTraceItemAdapt.remove(iPosition);
        }
    }

    public class COnMenuItemClickListenerShareLevel implements PopupMenu.OnMenuItemClickListener {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            CSpaceTraceItem clsSpaceTraceItem = m_lsSpaceTraceItemArray.get(m_iCurSel);

            // Item 1 sets level 0, item 2 sets level 1 and item 3 sets level 2; the database and
            // server are updated only when the level actually changes.
            switch (menuItem.getItemId()) {
                case 1:
                    if ( clsSpaceTraceItem.iShareLevel != 0 ) {
                        clsSpaceTraceItem.iShareLevel = 0;
                        CDBHelper.SpaceTrace_update(clsSpaceTraceItem.iUserID, clsSpaceTraceItem.iTraceID, clsSpaceTraceItem.iShareLevel);
                        CNETHelper.SpaceTraceSetShareLevel(clsSpaceTraceItem.iUserID, clsSpaceTraceItem.iTraceID, clsSpaceTraceItem.iShareLevel);
                    }

                    m_SpaceTraceItemAdapt.notifyDataSetChanged();
                    break;
                case 2:
                    if ( clsSpaceTraceItem.iShareLevel != 1 ) {
                        clsSpaceTraceItem.iShareLevel = 1;
                        CDBHelper.SpaceTrace_update(clsSpaceTraceItem.iUserID, clsSpaceTraceItem.iTraceID, clsSpaceTraceItem.iShareLevel);
                        CNETHelper.SpaceTraceSetShareLevel(clsSpaceTraceItem.iUserID, clsSpaceTraceItem.iTraceID, clsSpaceTraceItem.iShareLevel);
                    }

                    m_SpaceTraceItemAdapt.notifyDataSetChanged();
                    break;
                case 3:
                    if ( clsSpaceTraceItem.iShareLevel != 2 ) {
                        clsSpaceTraceItem.iShareLevel = 2;
                        CDBHelper.SpaceTrace_update(clsSpaceTraceItem.iUserID, clsSpaceTraceItem.iTraceID, clsSpaceTraceItem.iShareLevel);
                        CNETHelper.SpaceTraceSetShareLevel(clsSpaceTraceItem.iUserID, clsSpaceTraceItem.iTraceID, clsSpaceTraceItem.iShareLevel);
                    }

                    m_SpaceTraceItemAdapt.notifyDataSetChanged();
                    break;
            }
            // Returning false reports the click as not consumed.
            return false;
        }
    }

    public class CImageClickListener  implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Stored before the call so the receive handler can reopen this picture if its file
            // still has to be downloaded.
            m_vImageView = v;
            StartImageView(m_vImageView);
        }
    }

    public class CPlayClickListener  implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String sMsg  = v.getTag().toString();
            // The tag is the contest ID string set in SetItem_ContestWorks; a non-numeric tag or
            // an unknown contest does nothing.
            if ( CBase.isNumeric(sMsg) ) {
                int iContestID = Integer.valueOf(sMsg);
                CContestWorks clsContestWorks = CDBHelper.ContestUser_queryByContestID(iContestID);
                if ( clsContestWorks == null ) clsContestWorks = CDBHelper.ContestUserHistory_queryByContestID(iContestID);
                if ( clsContestWorks != null ) {
                    int iMatchID = clsContestWorks.iMatchID;

                    Intent intent = new Intent();
                    intent.putExtra("MatchID", iMatchID);
                    intent.putExtra("ContestID", iContestID);
                    intent.setClass(CBase.m_context, CActivityShowShow.class);
                    // Started through the shared CBase context with the match ID and contest ID as
                    // extras.
                    CBase.m_context.startActivity(intent);
                }
            }
        }
    }

    /**
     * Stored as a picture's tag, linking the detail record to the spinner in the same slot.
     */
    public class CDetailItem {
        CSpaceTraceDetailItem clsSpaceTraceDetailItem;
        CLoadingImageView ivLoading;
    }
}
