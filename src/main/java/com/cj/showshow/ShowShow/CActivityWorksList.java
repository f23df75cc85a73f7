/*
 * Shows one user's contest works as a two-column grid of media players, together with that user's
 * logo, name, follow state, fans total and a tickets total. The grid is first filled from works
 * cached in the local database. A works-list request then goes to the server, and its reply
 * arrives through the bound message service in Handle_Msg, which reconciles the list with the
 * server's contest IDs. m_WorksList is shared by the adapter, SetItem, Handle_Msg and the
 * file-download handler, and each change to it is followed by notifyDataSetChanged. Load_Works and
 * the works-list reply both end the list with a placeholder item whose contest ID is -1.
 */
package com.cj.showshow.ShowShow;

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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.showshow.CActivityFriendInfoView;
import com.cj.showshow.CMediaPlay;
import com.cj.showshow.CMsgService;
import com.cj.showshow.CRecvFile;
import com.cj.showshow.ICallback;
import com.cj.showshow.IMsgNotify;
import com.cj.showshow.R;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CCareFansInfo;
import com.cj.showshowcommon.CContestOrder;
import com.cj.showshowcommon.CContestWorks;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFileStoreItem;
import com.cj.showshowcommon.CFriendItem;
import com.cj.showshowcommon.CGroupMemberItem;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CRecvFileItem;
import com.cj.showshowcommon.CSendFileItem;
import com.cj.showshowcommon.IInputPopWindow;
import com.cj.showshowcommon.ISendFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CActivityWorksList extends AppCompatActivity {

    private CMsgService m_clsMsgService = null;
    private IMsgNotify m_IMsgNotify = null;
    private ServiceConnection m_ServiceConn;
    private List<WorksItem> m_WorksList;
    /**
     * getView adds one player per newly built cell; onDestroy releases every player in this list.
     */
    private List<CMediaPlay> m_lstMediaPlay = new ArrayList<CMediaPlay>(); // each cell's player, released on destroy
    private WorksAdapter m_WorksAdapt;
    private GridView m_gvWorksList;
    private TextView m_tvCare = null;
    private TextView m_tvFansTotal = null;
    private TextView m_tvTicketsTotal = null;
    private int m_iScrnWidth, m_iScrnHeight;
    private int m_iFriendType, m_iFriendID;
    private String m_sFriendName;
    private Context m_Context;
    /**
     * Assigned near the end of onCreate and passed to every cell's player; cells are built only
     * when the grid lays out after onCreate returns, so the players receive the assigned callback.
     */
    private ICallback m_ICallback = null;
    private String m_sLogoFile = null;
    private ISendFile m_ISendFile = null;
    /**
     * Created in InterfaceInit and given to CRecvFile for logo and cover downloads; a completed
     * download forces the grid to rebind.
     */
    private Handler m_hRecvFile = null;
    private IInputPopWindow m_IInputAddFriend = null;

    /**
     * One grid cell: iContestID is the works record to show (-1 for the placeholder), bLoad says
     * the record is expected in the local database, and iChangingFlag is bumped on every refresh
     * event.
     */
    private class WorksItem {
        public long lPrevLoadTime;
        public boolean bVoted, bCommentExpand;
        public int iUserID, iContestID, iContestType;
        public int iTickets, iDuriation;
        public int iChangingFlag;
        public String sSubmitTime;
        public boolean bLoad;
    }

    /**
     * Stored as the cell view's tag; the cell view is the player's own view, so a recycled cell
     * gives back its player.
     */
    private class ViewHolder {
        CMediaPlay clsMediaPlay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_workslist);

        CBase.Init(this, getResources(), false);
        m_iScrnWidth = CBase.m_iScrnWidth;
        m_iScrnHeight = CBase.m_iScrnHeight;
        // CBase's screen height is compared with the display height reported by the window; when
        // CBase's is larger, full screen is dropped and the status bar is coloured.
        if (CBase.m_iScrnHeight > ValidScrnHeight()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(-16279226);
        }
        m_Context = this;
        GetRight();
        // Must run before the friend lookup below, because AddRecvFileItem is handed m_hRecvFile,
        // which is only created here.
        InterfaceInit();

//////////////////////////  处理传进的参数 /////////////////////////////
        Intent intent = getIntent();
        m_iFriendType = intent.getIntExtra("friend_type", 0);
        m_iFriendID = intent.getIntExtra("friend_id", 0);
        m_sFriendName = intent.getStringExtra("friend_name");

        ImageView ivLogo = (ImageView) findViewById(R.id.ivWorksListHeadLogo);
        TextView tvName = (TextView) findViewById(R.id.tvWorksListFriendName);
        m_tvCare = (TextView) findViewById(R.id.tvWorksListCare);
        m_tvFansTotal = (TextView) findViewById(R.id.tvWorksListFansTotal);
        m_tvTicketsTotal = (TextView) findViewById(R.id.tvWorksListTicketsTotal);

        // Looks the user up in friends, then new friends, then group members; if none match, the
        // name and logo keep their layout defaults and m_sLogoFile stays null.
        CFriendItem clsFriendItem =  CDBHelper.Friends_queryByID(m_iFriendID);
        if (clsFriendItem == null) clsFriendItem = CDBHelper.NewFriends_queryByID(m_iFriendID);
        if (clsFriendItem == null) {
            CGroupMemberItem clsMemberItem = CDBHelper.GroupMembers_query(m_iFriendID);
            if (clsMemberItem != null) {
                // A local logo is shown at once and its path kept; otherwise a download is queued
                // and m_hRecvFile is notified when it ends.
                if (CBase.FileExist(clsMemberItem.iLogoFileID)) {
                    CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(clsMemberItem.iLogoFileID);
                    CBase.LoadPicture(ivLogo, clsFileStoreItem.sFilePath);
                    m_sLogoFile = clsFileStoreItem.sFilePath;
                } else CRecvFile.AddRecvFileItem(clsMemberItem.iLogoFileID, m_hRecvFile);
                tvName.setText(clsMemberItem.sMemberName);
            }
        } else {
            if (CBase.FileExist(clsFriendItem.iLogoFileID)) {
                CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(clsFriendItem.iLogoFileID);
                CBase.LoadPicture(ivLogo, clsFileStoreItem.sFilePath);
                m_sLogoFile = clsFileStoreItem.sFilePath;
            } else CRecvFile.AddRecvFileItem(clsFriendItem.iLogoFileID, m_hRecvFile);
            tvName.setText(clsFriendItem.sFriendName);
        }

        // The follow label reflects the local care list for the pair (current user, shown user);
        // onBtnCare changes both.
        if (CDBHelper.UserCareList_query(CNETHelper.m_iID,m_iFriendID)) {
            m_tvCare.setText("已关注");
        } else {
            m_tvCare.setText("关注");
        }
        StartMsgService();

        // Cached fans info is shown right away; without it a server request is sent, and its reply
        // is handled by the fans case in Handle_Msg, which reads the database again.
        CCareFansInfo clsCareFansInfo = CDBHelper.UserCareFansInfos_query(m_iFriendID);
        if (clsCareFansInfo == null) {
            CNETHelper.GetUserCareFansTicketsInfoCmd(CNETHelper.m_iID,m_iFriendID);
        } else {
            m_tvFansTotal.setText(String.valueOf(clsCareFansInfo.iFansTotal));
        }

        m_WorksList = new ArrayList<WorksItem>();
        m_WorksAdapt = new WorksAdapter();
        m_gvWorksList = (GridView) findViewById(R.id.gvWorksList);
        m_gvWorksList.setAdapter(m_WorksAdapt);
        m_gvWorksList.setHorizontalSpacing(CBase.dip2px(3));
        m_gvWorksList.setVerticalSpacing(CBase.dip2px(3));
        m_gvWorksList.setPadding(0, 0, 0, 0);
        m_gvWorksList.setNumColumns(2);

        // Local works are shown first; the server list requested next replaces them through
        // Handle_Msg.
        Load_Works();

        CNETHelper.Contest_GetWorksListCmd(m_iFriendID,1);

        m_ICallback = new ICallback() {
            @Override
            public void OnCallback(int iEventID, int iParas, Object objParas) {
                // iParas is read as a contest ID; the tickets total for that contest is read from
                // the database and shown in the header.
                int iContestID = iParas;
                int iTicketsTotal;

                iTicketsTotal = CDBHelper.ContestTicket_queryTickets(iContestID);
                m_tvTicketsTotal.setText(String.valueOf(iTicketsTotal));
            }
        };
        if (m_sLogoFile == null) {
            CNETHelper.Friend_GetCmd(CNETHelper.m_iID, m_iFriendID);
        } else {
            File file = new File(m_sLogoFile);
            if (file.exists()) {
                CNETHelper.Friend_GetCmd(CNETHelper.m_iID, m_iFriendID);
            } else CNETHelper.Friend_GetCmd(CNETHelper.m_iID, m_iFriendID);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

// 自适应屏幕分辨率
        CBase.Init(this, getResources(), false);

// 设置信息框，使得各界面都有效
        RelativeLayout rlThis = (RelativeLayout) findViewById(R.id.rlWorksList);
        // Points CBase's message box at this screen's root layout so ShowMsg calls made from here
        // appear on it.
        CBase.SetMessageBoxView(rlThis);

        // onBtnHome sets this flag before finishing; because this class never clears it, an
        // instance returning to the foreground with the flag set finishes at once.
        if (CBase.m_bReturnToMain) onBtnReturn(null);
    }

    @Override
    protected void onDestroy() {
        // The notifier is null until the service connects, so removal runs only after a
        // connection; the binding itself is released in every case.
        if (m_clsMsgService != null) m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
        unbindService(m_ServiceConn);
        for (CMediaPlay clsMediaPlay : m_lstMediaPlay) clsMediaPlay.Release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        onBtnReturn(null);
    }

    /**
     * Returns the height in pixels that the window manager reports for the default display, used
     * in onCreate to decide on full screen.
     */
    public int ValidScrnHeight() {
        Display display = getWindowManager().getDefaultDisplay();
        Point pt = new Point();
        display.getSize(pt);
        return pt.y;
    }

    /**
     * Each missing storage permission is requested separately, both with request code 25; results
     * are not handled here.
     */
    private void GetRight() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 25);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 25);
        }
    }

    /**
     * Sets the global return-to-main flag and finishes; see onStart for how the flag is honoured.
     */
    public void onBtnHome(View view) {
        CBase.m_bReturnToMain = true;
        onBtnReturn(null);
    }

    private void InterfaceInit() {
        m_ISendFile = new ISendFile() {
            @Override
            public void OnEvent(CSendFileItem clsSendFileItem) {
            }
        };

        m_hRecvFile = new Handler() {     // 图片文件下载成功
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                CRecvFileItem clsRecvFileItem = (CRecvFileItem) msg.obj;

                if (clsRecvFileItem != null) {
                    // Progress messages with iRecvPos below iFileSize are ignored; only a finished
                    // file triggers a rebind, which makes SetItem find the now-present cover.
                    if (clsRecvFileItem.iRecvPos >= clsRecvFileItem.iFileSize) {
                        for (int i = 0; i < m_WorksList.size(); i++)
                            m_WorksList.get(i).iChangingFlag++;
                        m_WorksAdapt.notifyDataSetChanged();
                    }
                }
            }
        };

        m_IInputAddFriend = new IInputPopWindow() {
            @Override
            public void OnCancel(int iParas) {
            }
            @Override
            public void OnOK(int iFriendID, String sNote) {
                // An empty note is rejected with a message and nothing is sent; a negative return
                // from SendMsg is reported as failure.
                if (sNote.length() == 0) {
                    CBase.ShowMsg("提示：输入不能为空!");
                } else {
                    int iRet;
                    // 17: 添加好友申请
                    iRet = CNETHelper.SendMsg(CNETHelper.m_iID, CMsgItem.MSG_SENDER_TYPE_FRIEND, CBase.GetCurrentTime(), CMsgItem.MSG_TYPE_NEWFRIEND_REQUEST, sNote, iFriendID);
                    if (iRet >= 0) CBase.ShowMsg("提示：发送添加为好友申请成功");
                    else CBase.ShowMsg("错误：发送添加为好友申请失败");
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
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The database name is set from the logged-in user ID before any notifications
                // arrive.
                CDBHelper.SetDBName(CNETHelper.m_iID);
                m_clsMsgService = ((CMsgService.MsgBinder) service).getService();
                m_IMsgNotify = new IMsgNotify() {
                    @Override
                    public void OnMsg(CMsgItem clsMsgItem) {
                        Handle_Msg(clsMsgItem);
                    }
                };
                // From here on, every message the service delivers is forwarded to Handle_Msg;
                // onDestroy removes this notifier.
                m_clsMsgService.AddOnMsg(m_IMsgNotify, 0);
            }
        };
        Intent intent = new Intent(this, CMsgService.class);
        boolean bRet = bindService(intent, m_ServiceConn, BIND_AUTO_CREATE);
        // A failed bind only shows a toast; the screen stays without live updates.
        if (!bRet) Toast.makeText(this, "bindService fail...", Toast.LENGTH_SHORT).show();
    }

    public void Handle_Msg(CMsgItem clsMsgItem) {
        // Messages with other command IDs are ignored.
        switch (clsMsgItem.iCmdID) {
            case CMsgItem.COMM_CMDID_CONTEST_GET_WORKS_LIST:     // 作品列表
                CContestOrder clsContestWorksList;

                clsContestWorksList = (CContestOrder) clsMsgItem.objItem;
                if (clsContestWorksList != null) {
                    // First pass drops items whose contest ID is missing from the server list; i--
                    // keeps the index on the element that shifted into the removed slot. The old
                    // -1 placeholder is dropped here as well, unless the server list contains -1.
                    for (int i = 0; i < m_WorksList.size(); i ++) {
                        int j;
                        for (j = 0; j < clsContestWorksList.iTotal; j++) {
                            if (m_WorksList.get(i).iContestID == clsContestWorksList.iContestIDList[j]) break;
                        }
                        if (j == clsContestWorksList.iTotal) {
                            m_WorksList.remove(i);
                            i--;
                        }
                    }
                    // Second pass appends server IDs not yet in the list, unloaded so SetItem will
                    // ask for them. Example: list [5,7,-1] and server IDs [7,9] give [7] after the
                    // first pass, [7,9] after this one, then [7,9,-1] once the new placeholder is
                    // added.
                    for (int i = 0; i < clsContestWorksList.iTotal; i++) {
                        int j;
                        for (j = 0; j < m_WorksList.size(); j++) {
                            if (clsContestWorksList.iContestIDList[i] == m_WorksList.get(j).iContestID) break;
                        }
                        if (j == m_WorksList.size()) {
                            WorksItem clsWorksItem = new WorksItem();
                            clsWorksItem.iContestID = clsContestWorksList.iContestIDList[i];
                            clsWorksItem.bLoad = false;
                            m_WorksList.add(clsWorksItem);
                        }
                    }
                    WorksItem clsWorksItem = new WorksItem();
                    clsWorksItem.iContestID = -1;
                    clsWorksItem.bLoad = false;
                    m_WorksList.add(clsWorksItem);

                    m_WorksAdapt.notifyDataSetChanged();
                }
                break;
            case CMsgItem.COMM_CMDID_CONTEST_USER_GET:     // 作品信息
                CContestWorks clsContestWorks;

                clsContestWorks = (CContestWorks) clsMsgItem.objItem;

                // Every item's change counter is bumped, but only the item whose contest ID
                // matches the reply becomes loaded; the refresh then lets SetItem read it from the
                // database.
                for (int i = 0; i < m_WorksList.size(); i++) {
                    m_WorksList.get(i).iChangingFlag++;
                    if (m_WorksList.get(i).iContestID == clsContestWorks.iContestID) {
                        m_WorksList.get(i).bLoad = true;
                    }
                }

                m_WorksAdapt.notifyDataSetChanged();
                break;
            case CMsgItem.COMM_CMDID_GET_USER_CARE_FANS_TICKETS_INFO:     // 关注、粉丝信息
                CCareFansInfo clsCareFansInfo = CDBHelper.UserCareFansInfos_query(m_iFriendID);

                if (clsCareFansInfo != null) {
                    m_tvFansTotal.setText(String.valueOf(clsCareFansInfo.iFansTotal));
                }
                break;
            default:
                break;
        }
    }

    public void onBtnReturn(View view) {
        // Records 9 in CBase.m_iReturnSource before finishing.
        CBase.m_iReturnSource = 9;
        finish();
    }

    public void onBtnLogo(View view) {
        Intent intent = new Intent();
        // The profile screen is always opened with friend type 1, whatever friend_type this screen
        // received.
        intent.putExtra("friend_type",1);
        intent.putExtra("friend_id",m_iFriendID);
        intent.putExtra("friend_name",m_sFriendName);
        intent.setClass(this, CActivityFriendInfoView.class);
        startActivity(intent);
    }

    public void onBtnCare(View view) {
        // Acts only when the pair is not yet in the care list. It inserts the pair, increments a
        // count in the current user's info (second argument 1) and in the shown user's info (third
        // argument 1), tells the server, then shows the updated fans total.
        if (!CDBHelper.UserCareList_query(CNETHelper.m_iID,m_iFriendID)) {
            Log.e("ShowShow","Step1 onBtnCare");
            CDBHelper.UserCareList_insert(CNETHelper.m_iID,m_iFriendID);
            Log.e("ShowShow","Step2 onBtnCare");
            CDBHelper.UserCareFansInfos_inc(CNETHelper.m_iID,0,1,0);
            Log.e("ShowShow","Step3 onBtnCare");
            CDBHelper.UserCareFansInfos_inc(m_iFriendID,0,0,1);
            Log.e("ShowShow","Step4 onBtnCare");
            CNETHelper.NewCare(CNETHelper.m_iID,m_iFriendID);
            Log.e("ShowShow","Step5 onBtnCare");

            m_tvCare.setText("已关注");

            CCareFansInfo clsCareFansInfo = CDBHelper.UserCareFansInfos_query(m_iFriendID);
            if (clsCareFansInfo != null) {
                m_tvFansTotal.setText(String.valueOf(clsCareFansInfo.iFansTotal));
            }
        } else CBase.ShowMsg("提示:你已关注!");
    }

    public void onBtnMsg(View view) {
        // Existing friends get a notice; otherwise an input box collects a note, and
        // m_IInputAddFriend sends the request when OK is pressed.
        if (CDBHelper.Friends_exist(m_iFriendID)) CBase.ShowMsg("提示：已经是好友了!");
        else CBase.InputBox("加好友","备注:",m_iFriendID,"我是...",m_IInputAddFriend);
    }

    class WorksAdapter extends BaseAdapter {

        public int getCount() {
            return m_WorksList.size();
        }

        public void remove(int position) {
            m_WorksList.remove(position);
            notifyDataSetChanged();
        }

        public WorksItem getItem(int position) {
            return m_WorksList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * A single view type lets any recycled cell be reused for any position, the placeholder
         * included.
         */
        public int getItemViewType(int position) {
            return 0;
        }

        @SuppressLint("NewApi")
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;

            if (convertView == null) {
                vh = new ViewHolder();
                // Each new cell is roughly half the screen in each direction, less a margin.
                // Example: with a width of 1080 and dip2px(15) returning 45, the player width is
                // (1080-45)/2 = 517 after integer division.
                vh.clsMediaPlay = new CMediaPlay(m_Context,(m_iScrnWidth - CBase.dip2px(15)) / 2,(m_iScrnHeight - CBase.dip2px(20))/2,false,m_ICallback,true);
                m_lstMediaPlay.add(vh.clsMediaPlay);
                convertView = vh.clsMediaPlay.view;
                convertView.setTag(vh);
            } else vh = (ViewHolder) convertView.getTag();

            // Runs on every bind, new or recycled, so a cell always reflects the item currently at
            // its position.
            SetItem(vh, position);

            return convertView;
        }
    }

    private void SetItem(ViewHolder vh, final int iPosition) {
        CMediaPlay clsMediaPlay = vh.clsMediaPlay;
        int iContestID = m_WorksList.get(iPosition).iContestID;

        // A loaded item reads its works record from the local database and shows the player. If
        // the cover file is missing, it queues a cover download instead; when the download
        // finishes, m_hRecvFile triggers a rebind that reaches SetFileID.
        if (m_WorksList.get(iPosition).bLoad == true) {
            clsMediaPlay.setVisibility(View.VISIBLE);

            CContestWorks clsContestWorks = CDBHelper.ContestUser_queryByContestID(iContestID);
            int iCoverFileID, iVideoFileID, iDuriation;
            String sTitle;

            iCoverFileID = clsContestWorks.iCoverFileID;
            iVideoFileID = clsContestWorks.iVideoFileID;
            sTitle = clsContestWorks.sWorksDsp;
            iDuriation = clsContestWorks.iDuriation;

            if (CBase.FileExist(iCoverFileID)) {
                clsMediaPlay.SetFileID(iCoverFileID,iVideoFileID,sTitle,iDuriation);
            } else {
                // 向服务器获取封面文件
                CRecvFile.AddRecvFileItem(iCoverFileID, m_hRecvFile);
            }
        }
        else {
            // The placeholder stays invisible and sends nothing. An unloaded real item is hidden
            // and its works record is requested. The request is sent on each bind until the
            // COMM_CMDID_CONTEST_USER_GET reply marks the item loaded.
            if (iContestID == -1) {
                clsMediaPlay.setVisibility(View.INVISIBLE);
            } else {
                clsMediaPlay.setVisibility(View.INVISIBLE);
                CNETHelper.ContestUser_GetCmd(-1,iContestID);
            }
        }
    }

    /**
     * Rebuilds the list from the works stored locally for the shown user, marking each one as
     * loaded, then appends the hidden placeholder. If the database returns null, only the
     * placeholder is left.
     */
    public void Load_Works() {
        CContestWorks[] clsContestWorksArray = null;

        clsContestWorksArray = CDBHelper.ContestUser_queryByUserID(m_iFriendID);

        RemoveAllItem();
        if (clsContestWorksArray != null) {
            int iTotal = clsContestWorksArray.length;

            for (int i = 0; i < iTotal; i++) {
                WorksItem clsWorksItem = new WorksItem();

                clsWorksItem.iContestID = clsContestWorksArray[i].iContestID;
                clsWorksItem.bLoad = true;
                m_WorksList.add(clsWorksItem);
            }
        }
        WorksItem clsWorksItem = new WorksItem();

        clsWorksItem.iContestID = -1;
        clsWorksItem.iTickets = 0;
        clsWorksItem.bLoad = false;
        m_WorksList.add(clsWorksItem);

        m_WorksAdapt.notifyDataSetChanged();
    }

    private void RemoveAllItem() {
        // Removes items from the tail towards the head: for a size of 3, indices 2, 1 and 0 are
        // removed, so no element shifts during the loop.
        for (int iCnt = m_WorksList.size(); iCnt > 0; iCnt--) m_WorksList.remove(iCnt - 1);
    }

}
