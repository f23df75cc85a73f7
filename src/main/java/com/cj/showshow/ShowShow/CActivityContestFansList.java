/*
 * Shows the supporters of one contest, each with their ticket count, last time and a button that
 * sends a friend request. onCreate reads the contest ID from the intent and fills the list from
 * the local database copy. It then asks the server for a fresh list and binds to CMsgService,
 * whose supporter-list reply makes Handle_Msg reread the database; when a list is already shown,
 * the rows are rebuilt only if the ticket totals differ. GeneralAdapter draws rows through
 * SetItem, which looks up each supporter's name and logo, asks the server about unknown users and
 * queues logo downloads; a finished download bumps every row and redraws. m_generals is shared by
 * the adapter, both handlers and the button listener.
 */
package com.cj.showshow.ShowShow;

import android.annotation.SuppressLint;
import android.content.ComponentName;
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
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.showshow.CMsgService;
import com.cj.showshow.CRecvFile;
import com.cj.showshow.IMsgNotify;
import com.cj.showshow.R;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CContestWorks;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFileStoreItem;
import com.cj.showshowcommon.CFriendItem;
import com.cj.showshowcommon.CGroupMemberItem;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CRecvFileItem;
import com.cj.showshowcommon.CSendFileItem;
import com.cj.showshowcommon.ISendFile;

import java.util.ArrayList;
import java.util.List;

public class CActivityContestFansList extends AppCompatActivity {
    private int m_iTopBarHeightDP = 48;
    /**
     * onCreate overwrites this with CBase.dip2px of the dp value, after CBase.Init has run.
     */
    private int m_iTopBarHeight = m_iTopBarHeightDP * 2;

    /**
     * Holds -1 when the intent carries no "ContestID", which skips the cover picture, the cached
     * list and the server request.
     */
    int m_iContestID;

    private ListView m_lvSearchResult;
    /**
     * Rows behind the adapter, in server order; a row's index is also the tag on its button.
     */
    List<General> m_generals;
    private GeneralAdapter m_GeneralAdapt;

    private ServiceConnection m_ServiceConn;
    /**
     * One instance is shared by every row's button, and SetItem attaches it, so it must exist
     * before any row is drawn.
     */
    CBtnRequestClickListener m_clsBtnRequestClickListener = null;
    private CMsgService m_clsMsgService = null;
    private IMsgNotify m_IMsgNotify = null;
    private ISendFile m_ISendFile = null;
    /**
     * Receives logo download progress for rows whose logo file is not stored locally yet.
     */
    private Handler m_hRecvFile = null;
    private int m_iScrnWidth;
    private int m_iScrnHeight;

    ViewGroup.LayoutParams m_laParams;
    ViewGroup.LayoutParams m_laParamsTmp;
    ViewGroup.MarginLayoutParams m_mlpParams;
    ViewGroup.MarginLayoutParams m_mlpParamsTmp;

    /**
     * The supporter snapshot now shown; Handle_Msg compares its ticket total with the database's
     * to decide whether to rebuild rows.
     */
    CContestWorks m_clsContestWorks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_contestfanslist);

        // CBase.Init must run before its screen size is read on the next lines.
        CBase.Init(this, getResources(), false);
        m_iScrnWidth = CBase.m_iScrnWidth;
        m_iScrnHeight = CBase.m_iScrnHeight;

        // ValidScrnHeight gives the height Display.getSize reports; when CBase's stored height is
        // larger, fullscreen is dropped and the status bar is tinted instead.
        if (CBase.m_iScrnHeight > ValidScrnHeight()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(0xFFBC1736);
        }

        GetRight();
        InterfaceInit();

        m_iContestID = getIntent().getIntExtra("ContestID", -1);

        m_iTopBarHeight = CBase.dip2px(m_iTopBarHeightDP);

        m_lvSearchResult = (ListView) findViewById(R.id.lvContestFansListResult);
        m_generals = new ArrayList<General>();
        m_GeneralAdapt = new GeneralAdapter();
        // The adapter is attached before any rows are loaded, so the notifyDataSetChanged in
        // LoadSupporterList reaches this list.
        m_lvSearchResult.setAdapter(m_GeneralAdapt);

        m_clsBtnRequestClickListener = new CBtnRequestClickListener();

        InitTopBar();

        // load supporters
        if (m_iContestID >= 0) {
            // The cached copy is shown at once, so the screen is not empty while the server
            // request is pending.
            m_clsContestWorks = CDBHelper.ContestFans_queryByContestID(m_iContestID);
            if (m_clsContestWorks != null) {
                LoadSupporterList(m_clsContestWorks);
            }

            // The reply comes back through the service as COMM_CMDID_CONTEST_GET_SUPPORTER_LIST
            // and is read from the database in Handle_Msg.
            CNETHelper.Contest_GetSupporterListCmd(CNETHelper.m_iID, 1, m_iContestID);
        }

        StartMsgService();
    }

    @Override
    protected void onStart() {
        super.onStart();

        CBase.Init(this, getResources(), false);
        // When a later screen asked to go back to the main screen, this activity closes as soon as
        // it becomes visible again.
        if (CBase.m_bReturnToMain) {
            onBtnReturn(null);
        }
    }

    @Override
    protected void onDestroy() {
        // m_clsMsgService and m_IMsgNotify are only set in onServiceConnected, which may not
        // have run yet.
        if (m_clsMsgService != null) {
            m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
        }
        // m_ServiceConn is always set here, because StartMsgService runs in onCreate.
        unbindService(m_ServiceConn);

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back goes through onBtnReturn so that m_iReturnSource is recorded before finishing.
        onBtnReturn(null);
    }

    /**
     * Returns the display height in pixels as Display.getSize reports it.
     */
    public int ValidScrnHeight() {
        Display d = getWindowManager().getDefaultDisplay();
        Point p = new Point();
        d.getSize(p);
        return p.y;
    }

    /**
     * Each missing storage permission is requested on its own, both with request code 25.
     */
    private void GetRight() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                    25);
        }
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    25);
        }
    }

    private void InterfaceInit() {
        m_ISendFile = new ISendFile() {
            @Override
            public void OnEvent(CSendFileItem clsSendFileItem) {

            }
        };

        // Built in onCreate on the main thread, so handleMessage runs on the UI thread and may
        // touch the adapter.
        m_hRecvFile = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                CRecvFileItem clsRecvFileItem = (CRecvFileItem) (msg.obj);
                if (clsRecvFileItem == null) {
                    return;
                }
                // Only a finished file triggers a redraw; a message at position 2048 of a
                // 4096-byte file is ignored.
                if (clsRecvFileItem.iRecvPos >= clsRecvFileItem.iFileSize) // end
                {
                    // The finished file is not matched to a row, so every row is bumped, and the
                    // redraw lets SetItem find the file locally and show it.
                    for (int iCnt = 0; iCnt < m_generals.size(); iCnt++) {
                        m_generals.get(iCnt).iChangingFlag++;
                    }
                    m_GeneralAdapt.notifyDataSetChanged();
                }
            }
        };
    }

    private void InitTopBar() {
        ImageView iv = (ImageView) findViewById(R.id.ivContestFansList);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);

        if (m_iContestID >= 0) {
            // The cover comes from the ContestUser record's iCoverFileID, not from the supporter
            // data.
            CContestWorks clsContestWorks = CDBHelper.ContestUser_queryByContestID(m_iContestID);
            if (clsContestWorks != null) {
                CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(clsContestWorks.iCoverFileID);
                CBase.LoadPicture(iv, clsFileStoreItem.sFilePath);
            }
        }
    }

    private void StartMsgService() {
        m_ServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The database name is set from the user ID before the listener is registered, so
                // Handle_Msg queries the right database.
                CDBHelper.SetDBName(CNETHelper.m_iID);

                m_clsMsgService = ((CMsgService.MsgBinder) service).getService();
                m_IMsgNotify = new IMsgNotify() {
                    @Override
                    public void OnMsg(CMsgItem clsMsgItem) {
                        Handle_Msg(clsMsgItem);
                    }
                };
                // This is undone in onDestroy through RemoveOnMsg with the same m_IMsgNotify
                // instance.
                m_clsMsgService.AddOnMsg(m_IMsgNotify, 0);
            }
        };

        Intent intent = new Intent(this, CMsgService.class);
        boolean bRet = bindService(intent, m_ServiceConn, BIND_AUTO_CREATE);
        if (!bRet) {
            // Without the binding the cached list still shows, but server replies never refresh
            // it.
            Toast.makeText(this, "bindService fail...", Toast.LENGTH_SHORT).show();
        }
    }

    public void Handle_Msg(CMsgItem clsMsgItem) {
        switch (clsMsgItem.iCmdID) {
            case CMsgItem.COMM_CMDID_CONTEST_GET_SUPPORTER_LIST: {
                // The two snapshots are compared by ticket total only; for example, old tickets 5,
                // 2 and 1 (total 8) against new ones totalling 9 rebuild the rows, while a
                // reordered list still totalling 8 does not.
                int iTickets0 = 0;
                int iTickets1 = 0;
                CContestWorks clsContestWorks = CDBHelper.ContestFans_queryByContestID(m_iContestID);
                if (clsContestWorks != null) {
                    // When nothing was cached at startup, the first reply is shown without
                    // comparing.
                    if (m_clsContestWorks == null) {
                        m_clsContestWorks = clsContestWorks;
                        LoadSupporterList(m_clsContestWorks);
                    } else {
                        for (int iCnt = 0; iCnt < m_clsContestWorks.iSupportersTotal; iCnt++) {
                            iTickets0 += m_clsContestWorks.iSupporterTicketsList[iCnt];
                        }
                        for (int iCnt = 0; iCnt < clsContestWorks.iSupportersTotal; iCnt++) {
                            iTickets1 += clsContestWorks.iSupporterTicketsList[iCnt];
                        }

                        if (iTickets0 != iTickets1) {
                            m_clsContestWorks = clsContestWorks;
                            LoadSupporterList(m_clsContestWorks);
                        }
                    }
                }
            }
            break;
            // Friend data for some user has arrived; the redraw makes SetItem look up names and
            // logos again for the rows now visible.
            case CMsgItem.COMM_CMDID_FRIEND_GET: {
                if (m_generals.size() > 0) {
                    m_generals.get(0).iChangingFlag++;
                }
                m_GeneralAdapt.notifyDataSetChanged();
            }
        }
    }

    /**
     * Rows are removed from the end backwards, leaving m_generals empty.
     */
    private void RemoveAllItem() {
        int iCnt = 0;
        for (iCnt = m_generals.size(); iCnt > 0; iCnt--) {
            m_generals.remove(iCnt - 1);
        }
    }

    /**
     * Fills one row from m_generals[iPosition], and may send a server request or queue a download
     * as a side effect.
     */
    private void SetItem(int iPosition, ViewHolder vh) {
        General general = m_generals.get(iPosition);

        View view = vh.view;
        ImageView ivLogo = vh.ivLogo;
        TextView tvName = vh.tvName;
        TextView tvTickets = vh.tvTickets;
        TextView tvLastTime = vh.tvLastTime;
        Button btnMakeFriends = vh.btnMakeFriends;

        int iLogoFileID = -1;
        String sName = "";

        // Even and odd rows get slightly different grey backgrounds so that neighbouring rows can
        // be told apart.
        if ((iPosition & 0x01) == 0) {
            vh.rl.setBackgroundColor(0x447B7B7B);
        } else {
            vh.rl.setBackgroundColor(0x557B7B7B);
        }

        int iFriendID = general.iID;
        boolean bFriend = CDBHelper.Friends_exist(iFriendID);
        boolean bNewFriend = CDBHelper.NewFriends_exist(iFriendID);
        // Friends are checked first, then new friends, then group members; the first table that
        // holds the ID supplies the name and logo.
        if (bFriend) {
            CFriendItem clsFriendItem = CDBHelper.Friends_queryByID(iFriendID);
            iLogoFileID = clsFriendItem.iLogoFileID;
            sName = clsFriendItem.sFriendName;
        } else if (bNewFriend) {
            CFriendItem clsFriendItem = CDBHelper.NewFriends_queryByID(iFriendID);
            iLogoFileID = clsFriendItem.iLogoFileID;
            sName = clsFriendItem.sFriendName;
        } else if (CDBHelper.GroupMembers_exist(iFriendID)) {
            CGroupMemberItem clsMemberItem = CDBHelper.GroupMembers_query(iFriendID);
            iLogoFileID = clsMemberItem.iLogoFileID;
            sName = clsMemberItem.sMemberName;
        } else {
            // For an unknown user the first draw sends one request, and later draws resend only
            // after more than 6000 ms; a redraw at 4 s sends nothing, one at 7 s sends again.
            if (general.bSended == false) {
                CNETHelper.Friend_GetCmd(CNETHelper.m_iID, iFriendID);
                general.bSended = true;
                general.lSendTime = System.currentTimeMillis();
            } else {
                if (System.currentTimeMillis() - general.lSendTime > 6000) {
                    CNETHelper.Friend_GetCmd(CNETHelper.m_iID, iFriendID);
                    general.lSendTime = System.currentTimeMillis();
                }
            }
        }
        // A logo ID of zero or less shows the "unknown" drawable; otherwise a stored file is
        // loaded, or else a download is queued that reports to m_hRecvFile.
        if (iLogoFileID <= 0) {
            CBase.LoadDrawable(ivLogo, "unknown");
        } else if (CBase.FileExist(iLogoFileID)) {
            CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(iLogoFileID);
            CBase.LoadPicture(ivLogo, clsFileStoreItem.sFilePath);
        } else {
            CRecvFile.AddRecvFileItem(iLogoFileID, m_hRecvFile);
        }
        tvName.setText(sName);
        tvTickets.setText(String.valueOf(general.iTickets));
        tvLastTime.setText(general.sLastTime);
        // The listener reads this tag back to find the row's entry in m_generals.
        btnMakeFriends.setTag(iPosition);
        btnMakeFriends.setOnClickListener(m_clsBtnRequestClickListener);

    }

    /**
     * Rebuilds all rows from the parallel ID, ticket and last-time arrays, reading indexes 0 to
     * iSupportersTotal-1, so each array must be at least that long.
     */
    public void LoadSupporterList(CContestWorks clsContestWorks) {
        RemoveAllItem();

        int iTotal = clsContestWorks.iSupportersTotal;
        for (int iCnt = 0; iCnt < iTotal; iCnt++) {
            int iFriendID = clsContestWorks.iSupporterIDList[iCnt];

            General general = new General();
            general.iID = iFriendID;
            general.iTickets = clsContestWorks.iSupporterTicketsList[iCnt];
            general.sLastTime = clsContestWorks.sSupporterLastTimeList[iCnt];
            general.bSended = false;
            m_generals.add(general);
        }
        m_GeneralAdapt.notifyDataSetChanged();
    }

    public void onBtnSearch(View view) {

    }

    public void onBtnReturn(View view) {
        // Records where the user came back from before the activity closes.
        CBase.m_iReturnSource = CBase.RETURN_FROM_SHOWSHOW_FANSLIST;
        finish();
    }

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    public class ViewHolder {
        public View view;
        RelativeLayout rl;
        public ImageView ivLogo;
        public TextView tvName;
        public TextView tvTickets;
        public TextView tvLastTime;
        public Button btnMakeFriends;
    }

    class GeneralAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return m_generals.size();
        }

        /**
         * Positions after the removed row shift down by one, and their button tags are corrected
         * on the next redraw.
         */
        public void remove(int position) {
            m_generals.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public General getItem(int position) {
            return m_generals.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            View view = convertView;
            ViewHolder vh = null;
            // A new row is inflated only when there is no view to recycle; otherwise the holder is
            // taken from its tag.
            if (view == null) {
                // Inflated with CBase.m_context and no parent view.
                view = LayoutInflater.from(CBase.m_context).inflate(R.layout.item_contestfanslist, null);

                vh = new ViewHolder();
                vh.view = view;
                vh.rl = (RelativeLayout) view.findViewById(R.id.rlItemContestFansListFrame);
                vh.ivLogo = (ImageView) view.findViewById(R.id.ivItemContestFansListLogo);
                vh.tvName = (TextView) view.findViewById(R.id.tvItemContestFansListName);
                vh.tvTickets = (TextView) view.findViewById(R.id.tvItemContestFansListTicket);
                vh.tvLastTime = (TextView) view.findViewById(R.id.tvItemContestFansListTime);
                vh.btnMakeFriends = (Button) view.findViewById(R.id.btnItemContestFansListMakeFriends);

                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }
            SetItem(position, vh);

            return view;
        }
    }

    /**
     * One supporter row, plus the request state that SetItem keeps for it.
     */
    public class General {
        public int iID;
        public int iTickets;
        public String sLastTime;
        /**
         * Set once the first friend-data request has been sent for this ID; lSendTime then limits
         * repeats.
         */
        public boolean bSended;
        /**
         * A counter that is only incremented, each time a row redraw is asked for.
         */
        public int iChangingFlag;
        public long lSendTime;
    }

    /**
     * Sends a friend request to the supporter of the tapped row, but not if that user is already
     * in the friends table.
     */
    public class CBtnRequestClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            String sCurTime = CBase.GetCurrentTime();
            String sPosition = view.getTag().toString();
            int iPosition = Integer.valueOf(sPosition);
            General general = m_generals.get(iPosition);
            int iFriendID = general.iID;
            if (CDBHelper.Friends_exist(iFriendID)) {
                CBase.ShowMsg("提示：已经是好友了!");
                return;
            }

            int iRet = CNETHelper.SendMsg(CNETHelper.m_iID, CMsgItem.MSG_SENDER_TYPE_FRIEND, sCurTime, CMsgItem.MSG_TYPE_NEWFRIEND_REQUEST,
                    "new friend request", iFriendID);
            // SendMsg returning 0 counts as success; any other value shows the failure message.
            if (iRet == 0) {
                CBase.ShowMsg("提示：发送添加为好友申请成功");
            } else {
                CBase.ShowMsg("错误：发送添加为好友申请失败");
            }
        }
    }

}
