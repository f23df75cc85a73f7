/*
 * Runs a search screen that sends a query to the server through CNETHelper and lists the friend
 * and group IDs it returns. From each entry the user can open that entry's info screen or send a
 * join request. A query starts in onBtnSearch or the popup menu, and the reply comes back through
 * the bound CMsgService into Handle_Msg, which rebuilds m_generals and refreshes GeneralAdapter.
 * For each visible row, SetItem fills in details from the local database; when they are missing,
 * it asks the server or queues a logo download, and redraws the rows when that data arrives.
 * m_generals is the single list shared by the adapter, both handlers and the click listeners,
 * which find their row through the position stored in view tags.
 */
package com.cj.showshow.FrdMsg;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.showshow.CActivityFriendInfoView;
import com.cj.showshow.CActivityGroupInfoView;
import com.cj.showshow.CMsgService;
import com.cj.showshow.CRecvFile;
import com.cj.showshow.IMsgNotify;
import com.cj.showshow.R;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFileStoreItem;
import com.cj.showshowcommon.CFriendItem;
import com.cj.showshowcommon.CGroupItem;
import com.cj.showshowcommon.CGroupMemberItem;
import com.cj.showshowcommon.CIDList;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CRecvFileItem;
import com.cj.showshowcommon.CSendFileItem;
import com.cj.showshowcommon.IInputPopWindow;
import com.cj.showshowcommon.ISendFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Search replies reach this activity only through the IMsgNotify registered in onServiceConnected,
 * so a search sent before the service connects has no listener here for its reply.
 */
public class CActivityFriendSearch extends AppCompatActivity {

    private int m_iScrnWidth;
    private int m_iScrnHeight;
    private Context m_Context;
    /**
     * Each dp constant is paired with a pixel field; the pixel defaults hold only until onCreate
     * overwrites them with CBase.dip2px of the dp value.
     */
    private int m_iTopBarHeightDP = 48;//top toolbar height
    private int m_iTopBarHeight = 96;
    private int m_iSearchBarHeightDP = 45;//toolbar height
    private int m_iSearchBarHeight = 96;
    EditText m_etInput;
    private ListView m_lvSearchResult;
    /**
     * One listener instance serves every row. It learns which row was clicked from the clicked
     * view's tag, not from a captured index.
     */
    CBtnRequestClickListener m_clsBtnRequestClickListener = null;
    CBtnInfoViewClickListener m_clsBtnInfoViewClickListener = null;
    private CMsgService m_clsMsgService = null;
    private IMsgNotify m_IMsgNotify = null;
    /**
     * Created in StartMsgService, which onCreate always calls, so it is set before onDestroy
     * passes it to unbindService.
     */
    private ServiceConnection m_ServiceConn;
    ISendFile m_ISendFile = null;
    /**
     * Handler handed to CRecvFile for each missing logo; its messages carry a CRecvFileItem
     * describing download progress.
     */
    private Handler m_hRecvFile = null;
    ViewGroup.LayoutParams m_laParams;
    ViewGroup.LayoutParams m_laParamsTmp;
    ViewGroup.MarginLayoutParams m_mlpParams;
    ViewGroup.MarginLayoutParams m_mlpParamsTmp;
    String m_sSearch;
    /**
     * Search result rows in display order. A row's index in this list is the adapter position and
     * the value stored in its views' tags, so the list must only be rebuilt together with
     * notifyDataSetChanged.
     */
    List<General> m_generals;
    private GeneralAdapter m_GeneralAdapt;
    /**
     * Popup callbacks for the join-request note; both are created in InterfaceInit before any row
     * can be clicked.
     */
    private IInputPopWindow m_IInputAddFriend = null;
    private IInputPopWindow m_IInputAddGroup = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature has to be requested before setContentView, or Android rejects the
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_friendsearch);

        // Fills CBase's screen size and helpers, which the lines below and dip2px rely on.
        CBase.Init(this, getResources(), false);
        m_iScrnWidth = CBase.m_iScrnWidth;
        m_iScrnHeight = CBase.m_iScrnHeight;

        // When the size CBase reports is taller than the display's usable size from
        // ValidScrnHeight, the fullscreen flag is dropped and a status bar color is set instead.
        if (CBase.m_iScrnHeight > ValidScrnHeight()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(0xff079946);
        }

        m_Context = this;
        // Builds the file handler and popup callbacks that row binding and the click listeners use
        // later.
        InterfaceInit();
        m_sSearch = this.getIntent().getStringExtra("search");

        m_iTopBarHeight = CBase.dip2px(m_iTopBarHeightDP);
        m_iSearchBarHeight = CBase.dip2px(m_iSearchBarHeightDP);
        m_etInput = (EditText) findViewById(R.id.etFriendSearchInput);
        m_lvSearchResult = (ListView) findViewById(R.id.lvFriendSearchResult);
        m_generals = new ArrayList<>();
        m_GeneralAdapt = new GeneralAdapter();
        m_lvSearchResult.setAdapter(m_GeneralAdapt);
        m_clsBtnRequestClickListener = new CActivityFriendSearch.CBtnRequestClickListener();
        m_clsBtnInfoViewClickListener = new CActivityFriendSearch.CBtnInfoViewClickListener();
        m_etInput.setText(m_sSearch);
        // The message service is bound last. The search text comes from the launching intent and
        // must not be null; a non-empty value starts the search once m_IMsgNotify is registered.
        StartMsgService();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs again on every return to this screen, so CBase's message box points at this layout
        // and ShowMsg output appears here.
        CBase.Init(this, getResources(), false);
        RelativeLayout rlThis = (RelativeLayout) this.findViewById(R.id.rlFriendSearch);
        CBase.SetMessageBoxView(rlThis);
        // When CBase.m_bReturnToMain is set, the activity closes itself as soon as it becomes
        // visible.
        if (CBase.m_bReturnToMain) {
            onBtnReturn(null);
        }
    }

    @Override
    protected void onDestroy() {
        // m_clsMsgService stays null if the service never connected. When it is set, the listener
        // is removed first so the service stops calling Handle_Msg on a destroyed activity.
        if (m_clsMsgService != null) {
            m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
        }
        unbindService(m_ServiceConn);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        onBtnReturn(null);
    }

    /**
     * Returns the display height in pixels from Display.getSize, which excludes some system
     * decoration such as the navigation bar.
     */
    public int ValidScrnHeight() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    /**
     * Checks the read and write storage permissions separately and requests each missing one in
     * its own call, both with request code 25.
     */
    private void GetRight() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 25);
        }
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 25);
        }
    }

    private void InterfaceInit() {
        // The send-file callback does nothing here.
        m_ISendFile = new ISendFile() {
            public void OnEvent(CSendFileItem clsSendFileItem) {
            }
        };
        // Because every row shares this one handler, it cannot tell which row's logo finished
        // downloading.
        m_hRecvFile = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                CRecvFileItem clsRecvFileItem = (CRecvFileItem) msg.obj;
                // Only a finished download (received position at or past file size) triggers a
                // redraw. Partial-progress messages and null items are ignored.
                if ((clsRecvFileItem != null) && (clsRecvFileItem.iRecvPos >= clsRecvFileItem.iFileSize)) {
                    int iT;
                    // Bumping iChangingFlag and notifying rebinds every row, so SetItem re-checks
                    // CBase.FileExist and loads the logo that is now on disk.
                    for (iT = 0; iT < m_generals.size(); iT++) {
                        m_generals.get(iT).iChangingFlag++;
                    }
                    m_GeneralAdapt.notifyDataSetChanged();
                }
            }
        };
        m_IInputAddFriend = new IInputPopWindow() {
            // iFriendID is the target user; sNote is the user's note, which must be non-empty
            // before anything is sent.
            public void OnOK(int iFriendID, String sNote) {
                if (sNote.length() == 0) {
                    CBase.ShowMsg("提示：输入不能为空!");
                    return;
                }
                int iRet;
                // Sends a friend request from the logged-in user (CNETHelper.m_iID), with the note
                // as content, to iFriendID, stamped with the current time.
                iRet = CNETHelper.SendMsg(CNETHelper.m_iID, CMsgItem.MSG_SENDER_TYPE_FRIEND, CBase.GetCurrentTime(), CMsgItem.MSG_TYPE_NEWFRIEND_REQUEST,
                        sNote, iFriendID);
                // Non-negative return values count as a successful send; a negative one shows the
                // failure message.
                if (iRet >= 0) {
                    CBase.ShowMsg("提示：发送添加为好友申请成功");
                } else {
                    CBase.ShowMsg("错误：发送添加为好友申请失败");
                }
            }
            public void OnCancel(int iParas) {
            }
        };
        m_IInputAddGroup = new IInputPopWindow() {
            // Same flow as the friend callback, but it sends a group join request addressed to
            // iGroupID.
            public void OnOK(int iGroupID, String sNote) {
                if (sNote.length() == 0) {
                    CBase.ShowMsg("提示：输入不能为空!");
                    return;
                }
                int iRet;
                iRet = CNETHelper.SendMsg(CNETHelper.m_iID, CMsgItem.MSG_SENDER_TYPE_GROUP, CBase.GetCurrentTime(), CMsgItem.MSG_TYPE_NEWGROUP_REQUEST,
                        sNote, iGroupID);
                if (iRet >= 0) {
                    CBase.ShowMsg("提示：发送添加群申请成功");
                } else {
                    CBase.ShowMsg("错误：发送添加群申请失败");
                }
            }

            public void OnCancel(int iParas) {
            }
        };
    }

    private void StartMsgService() { //Service
        m_ServiceConn = new ServiceConnection() {
            public void onServiceDisconnected(ComponentName name) {
            }

            public void onServiceConnected(ComponentName name, IBinder service) {
                // Keeps the service reference so onDestroy can unregister the listener.
                m_clsMsgService = ((CMsgService.MsgBinder) service).getService();
                m_IMsgNotify = new IMsgNotify() {
                    // The service calls OnMsg for incoming messages; it forwards every one to
                    // Handle_Msg.
                    public void OnMsg(CMsgItem clsMsgItem) {
                        Handle_Msg(clsMsgItem);
                    }
                };
                m_clsMsgService.AddOnMsg(m_IMsgNotify, 0);
                if (m_sSearch.length() > 0) {
                    // An initial search from the intent runs only once the listener is registered,
                    // so its reply cannot arrive unheard.
                    onBtnSearch(null);
                }
            }
        };
        Intent intent = new Intent(this, CMsgService.class);
        // BIND_AUTO_CREATE starts the service if it is not running. A false result only shows a
        // toast and leaves m_clsMsgService null.
        boolean bRet = bindService(intent, m_ServiceConn, BIND_AUTO_CREATE);
        if (bRet == false) {
            Toast.makeText(this, "bindService fail...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles two kinds of reply and ignores every other command ID.
     */
    public void Handle_Msg(CMsgItem clsMsgItem) {
        int iCmdID;
        iCmdID = clsMsgItem.iCmdID;
        // 12451 / 12453: friend / group info arrived, refresh the list
        if ((iCmdID == CMsgItem.COMM_CMDID_FRIEND_GET) || (iCmdID == CMsgItem.COMM_CMDID_GROUP_GET)) {
            // The reply is not matched to a row. Every row is rebound, so SetItem re-queries the
            // database for any row whose bLoad is still false.
            for (int iT = 0; iT < m_generals.size(); iT++) {
                m_generals.get(iT).iChangingFlag++;
            }
            m_GeneralAdapt.notifyDataSetChanged();
        }
        else if (iCmdID == CMsgItem.COMM_CMDID_SEARCH) { // search result: groups of (type, count, ids...)
            int iT;
            // The ID list is flat: a type, then a count, then that many IDs, repeated for each
            // category.
            CIDList clsIDList = (CIDList) clsMsgItem.objItem;
            int iType, iItemTotal;
            RemoveAllItem();
            // The loop bound is the smaller of the declared total and the real array length, so a
            // total larger than the array cannot index past its end. A null array yields an empty
            // list.
            int iTotal = (clsIDList.iIDList == null) ? 0
                    : Math.min(clsIDList.iTotal, clsIDList.iIDList.length);
            // Example: iIDList [1, 2, 101, 102, 2, 1, 500] with total 7 gives friends 101 and 102
            // (type 1) and group 500 (type 2). The header test iT + 1 < iTotal stops if only a
            // lone type value is left.
            for (iT = 0; iT + 1 < iTotal; ) {
                iType = clsIDList.iIDList[iT + 0];
                iItemTotal = clsIDList.iIDList[iT + 1];
                iT += 2;
                // A count larger than the remaining IDs is cut short at iTotal instead of reading
                // past it.
                for (int iL = 0; (iL < iItemTotal) && (iT < iTotal); iL++) {
                    General general = new General();
                    general.iType = iType;
                    general.iID = clsIDList.iIDList[iT];
                    // Rows start unloaded; their details are filled lazily by SetItem when the row
                    // is first drawn.
                    general.bLoad = false;
                    iT++;
                    m_generals.add(general);
                }
            }
            m_GeneralAdapt.notifyDataSetChanged();
            // The count shown is the number of rows actually built, which can be smaller than the
            // counts in the reply.
            CBase.ShowMsg("提示：返回搜索结果(" + m_generals.size() + "个)");
        }
    }

    private void RemoveAllItem() {
        int iT;
        // Empties the list in place, from the end, so the list object the adapter reads stays the
        // same.
        for (iT = m_generals.size(); iT > 0; iT--) {
            m_generals.remove(iT - 1);
        }
    }

    private void SetItem(ViewHolder vh, final int iPosition) {
        ImageView ivLogo;
        TextView tvName;
        ImageView ivState;
        RelativeLayout rlMakeFriend;
        TextView tvMakeFriend;
        ivLogo = vh.ivLogo;
        tvName = vh.tvName;
        ivState = vh.ivState;
        rlMakeFriend = vh.rlMakeFriend;
        tvMakeFriend = vh.tvMakeFriend;
        // Binds one row and, while its details are missing, tries to load them from local tables
        // first and from the server second.
        General general = m_generals.get(iPosition);
        int iID = general.iID;
        String sName = "";
        int iLogoFileID = -1;
        // Lookup runs only while the row is unloaded. Once bLoad is true, the cached item is
        // reused on every later rebind.
        if (general.bLoad == false) {
            if (general.iType == 1) {
                // Type 1 tries three sources in turn: confirmed friends, pending new friends, then
                // group members.
                CFriendItem clsFriendItem = CDBHelper.Friends_queryByID(iID);
                if (clsFriendItem == null) {//不是好友,在新朋友中?
                    clsFriendItem = CDBHelper.NewFriends_queryByID(iID);
                }
                if (clsFriendItem == null) {//新朋友还没有同步?从群成员中?
                    // A group member record yields only a minimal CFriendItem holding the ID, logo
                    // file ID and name.
                    CGroupMemberItem clsGroupMemberItem = CDBHelper.GroupMembers_query(iID);
                    if (clsGroupMemberItem != null) {
                        clsFriendItem = new CFriendItem();
                        clsFriendItem.iFriendID = iID;
                        clsFriendItem.iLogoFileID = clsGroupMemberItem.iLogoFileID;
                        clsFriendItem.sFriendName = clsGroupMemberItem.sMemberName;
                    }
                }

                if (clsFriendItem != null) {
                    general.clsFriendItem = clsFriendItem;
                    general.bLoad = true;
                } else { //从服务器获取好友信息
                    // Each time an unloaded row is bound, another info request goes out. The reply
                    // then rebinds every row through Handle_Msg.
                    CNETHelper.Friend_GetCmd(CNETHelper.m_iID, iID);
                }
            } else if (general.iType == 2) {//忽略其它
                // Type 2 checks joined groups, then newly created groups, before asking the
                // server.
                CGroupItem clsGroupItem = CDBHelper.Groups_queryByID(iID);
                if (clsGroupItem == null) {//新建群还没有同步?
                    clsGroupItem = CDBHelper.NewGroups_queryByID(iID);
                }
                if (clsGroupItem != null) {
                    general.clsGroupItem = clsGroupItem;
                    general.bLoad = true;
                } else {//从服务器获取群组信息
                    CNETHelper.Group_GetCmd(CNETHelper.m_iID, iID);
                }
            } else if (general.iType == 3) { //直播
            }
        }
        // Rows that are not loaded are shown blank with the default logo and take no clicks until
        // their own data arrives.
        if (general.bLoad == true) {
            // The button label depends on the row type; type 1 and type 2 read the name and logo
            // from the cached item.
            String sMakeFriend;
            if (general.iType == 1) {
                sName = general.clsFriendItem.sFriendName;
                iLogoFileID = general.clsFriendItem.iLogoFileID;
                sMakeFriend = "加好友";
                tvMakeFriend.setText(sMakeFriend);
            } else if (general.iType == 2) {
                sName = general.clsGroupItem.sGroupName;
                iLogoFileID = general.clsGroupItem.iLogoFileID;
                sMakeFriend = "加入群";
                tvMakeFriend.setText(sMakeFriend);
            } else if (general.iType == 3) {
                sName = "";
                iLogoFileID = -1;
                sMakeFriend = "看直播";
                tvMakeFriend.setText(sMakeFriend);
            }
            tvName.setText(sName);
            // A logo ID of zero or less means there is no picture, so a bundled default drawable
            // is shown.
            if (iLogoFileID <= 0) {
                CBase.LoadDrawable(ivLogo, "logofemale");
            } else {
                // A logo already stored locally is loaded from its FileStore path. Otherwise a
                // download is queued, and m_hRecvFile redraws the rows when it completes.
                if (CBase.FileExist(iLogoFileID)) {
                    CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(iLogoFileID);
                    CBase.LoadPicture(ivLogo, clsFileStoreItem.sFilePath);
                } else {
                    CRecvFile.AddRecvFileItem(iLogoFileID, m_hRecvFile);
                }
            }
            //button
            rlMakeFriend.setTag(iPosition);
            // The tag stores the adapter position as an Integer, which the listeners parse back to
            // an index into m_generals.
            rlMakeFriend.setOnClickListener(m_clsBtnRequestClickListener);
            //图片点击
            ivLogo.setTag(iPosition);
            ivLogo.setOnClickListener(m_clsBtnInfoViewClickListener);
            tvName.setTag(iPosition);
            tvName.setOnClickListener(m_clsBtnInfoViewClickListener);
        } else {
            // Recycled views may still carry an earlier row's tags and listeners. Clearing them
            // means an unloaded row shows blank and ignores clicks.
            tvName.setText("");
            tvMakeFriend.setText("");
            CBase.LoadDrawable(ivLogo, "logofemale");
            rlMakeFriend.setTag(null);
            rlMakeFriend.setOnClickListener(null);
            ivLogo.setTag(null);
            ivLogo.setOnClickListener(null);
            tvName.setTag(null);
            tvName.setOnClickListener(null);
        }
    }

    /**
     * Caches one row's child views in the row view's tag, so a recycled row is not searched again
     * with findViewById.
     */
    public class ViewHolder {
        public View view;
        public ImageView ivLogo;
        public TextView tvName;
        public ImageView ivState;
        public RelativeLayout rlMakeFriend;
        public TextView tvMakeFriend;
    }

    /**
     * One search result row; clsFriendItem is filled only for type 1 and clsGroupItem only for
     * type 2, once bLoad is true.
     */
    public class General {
        public CFriendItem clsFriendItem;
        public CGroupItem clsGroupItem;
        public int iType;
        public int iID;
        public int iChangingFlag;
        public boolean bLoad;//已经加载
    }

    /**
     * Reads m_generals directly, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    class GeneralAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return m_generals.size();
        }

        @Override
        public General getItem(int position) {
            return m_generals.get(position);
        }

        /**
         * Removing a row shifts the positions of later rows, so their tags are stale until the
         * list is redrawn; the notify call here redraws it.
         */
        public void remove(int position) {
            m_generals.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // All rows share one layout, so a single view type is reported.
            return 0;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // A new row is inflated and its ViewHolder stored in its tag. A recycled row reuses
            // the holder, and SetItem then rebinds it to the new position.
            if (convertView == null) {
                View view = LayoutInflater.from(m_Context).inflate(R.layout.item_friend_search, null);
                vh = new ViewHolder();
                vh.view = view;
                vh.ivLogo = (ImageView) view.findViewById(R.id.ivItemFriendSearchLogo);
                vh.tvName = (TextView) view.findViewById(R.id.tvItemFriendSearchName);
                vh.ivState = (ImageView) view.findViewById(R.id.ivItemFriendSearchState);
                vh.rlMakeFriend = (RelativeLayout) view.findViewById(R.id.rlItemFriendSearchMakeFriend);
                vh.tvMakeFriend = (TextView) view.findViewById(R.id.tvItemFriendSearchMakeFriend);
                convertView = view;
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            SetItem(vh, position);
            return convertView;
        }
    }

    public class CBtnRequestClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            CBase.GetCurrentTime();
            int iPos = 0;
            // The tag is set only on loaded rows, so the index read here points to a row whose
            // item is cached.
            String sTag = v.getTag().toString();
            iPos = Integer.valueOf(sTag);
            General general = m_generals.get(iPos);
            if (general.iType == 1) {
                int iFriendID = general.iID;
                // Existing friends get a notice instead of the input box; otherwise the note popup
                // opens with the target ID and m_IInputAddFriend as its callback.
                if (CDBHelper.Friends_exist(iFriendID)) {
                    CBase.ShowMsg("提示：已经是好友了!");
                } else {
                    CBase.InputBox("加好友", "备注:", iFriendID, "我是...", m_IInputAddFriend);
                }
            } else if (general.iType == 2) {
                int iGroupID = general.iID;
                // Same check for groups: existing membership shows a notice, otherwise the popup
                // opens with m_IInputAddGroup.
                if (CDBHelper.Groups_exist(iGroupID)) {
                    CBase.ShowMsg("提示：已经是群成员了!");
                } else {
                    CBase.InputBox("加群", "备注:", iGroupID, "我是...", m_IInputAddGroup);
                }
            }
        }
    }

    public class CBtnInfoViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            CBase.GetCurrentTime();
            int iPos = 0;
            String sTag = v.getTag().toString();
            iPos = Integer.valueOf(sTag);
            General general = m_generals.get(iPos);
            // clsFriendItem or clsGroupItem is non-null here, because these listeners are attached
            // only after bLoad is set.
            if (general.iType == 1) {
                StartFriendGroupInfoView(general.iID, general.clsFriendItem.sFriendName, general.iType);
            } else if (general.iType == 2) {
                StartFriendGroupInfoView(general.iID, general.clsGroupItem.sGroupName, general.iType);
            }
        }
    }

    /**
     * Type 1 opens the friend info screen; any other value opens the group screen. Both receive
     * the same three extras.
     */
    private void StartFriendGroupInfoView(int iID, String sName, int iType) {
        Intent intent = new Intent();
        intent.putExtra("friend_type", iType);
        intent.putExtra("friend_id", iID);
        intent.putExtra("friend_name", sName);
        if (iType == 1) {
            intent.setClass(m_Context, CActivityFriendInfoView.class);
        } else {
            intent.setClass(m_Context, CActivityGroupInfoView.class);
        }
        m_Context.startActivity(intent);
    }

    public void onBtnMenu(View view) {
        // Builds three fixed menu items whose item IDs 1 to 3 are sent as the search type.
        PopupMenu popupMenu = new PopupMenu(this, view);
        Menu menu = popupMenu.getMenu();
        menu.add(Menu.NONE, 1, 0, "女");
        menu.add(Menu.NONE, 2, 1, "男");
        menu.add(Menu.NONE, 3, 2, "群");
        popupMenu.setOnMenuItemClickListener(new COnMenuItemClickListenerBtnMenu());
        popupMenu.show();
    }

    public class COnMenuItemClickListenerBtnMenu implements PopupMenu.OnMenuItemClickListener {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case 1:
                    // Category searches send empty text; the results arrive later through
                    // Handle_Msg like any other search.
                    CNETHelper.Search_Cmd(CNETHelper.m_iID, 1, "");
                    CBase.ShowMsg("提示：搜索命令已经发出，请稍等....");
                    break;
                case 2:
                    CNETHelper.Search_Cmd(CNETHelper.m_iID, 2, "");
                    CBase.ShowMsg("提示：搜索命令已经发出，请稍等....");
                    break;
                case 3:
                    CNETHelper.Search_Cmd(CNETHelper.m_iID, 3, "");
                    CBase.ShowMsg("提示：搜索命令已经发出，请稍等....");
                    break;
            }
            // Returning false reports the click as unhandled; the command has already been sent
            // either way.
            return false;
        }
    }

    public void onBtnSearch(View view) {
        String sSearchContent = m_etInput.getText().toString();
        // Type 0 with the typed text is the free-text search; an empty field is sent as is.
        CNETHelper.Search_Cmd(CNETHelper.m_iID, 0, sSearchContent);
        CBase.ShowMsg("提示：搜索命令已经发出，请稍等....");
    }

    public void onBtnReturn(View view) {
        // Both back press and the return button only finish this activity.
        this.finish();
    }
}
