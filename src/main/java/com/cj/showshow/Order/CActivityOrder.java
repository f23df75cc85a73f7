/*
 * Shows a ranked list of contest entries ordered by ticket count. The list is built from the
 * locally stored contest order, and each row is filled in from locally stored works, user and file
 * records. onCreate binds to CMsgService and, when no order is stored, asks the network for one.
 * Handle_Msg receives the server replies and either rebuilds the list through Load_Order or just
 * redraws it, so that SetItem can pick up newly stored records. SetItem requests missing works
 * info, user info and logo files on demand, and the logo download handler redraws the list when a
 * file finishes.
 */
package com.cj.showshow.Order;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.showshow.CMsgService;
import com.cj.showshow.CRecvFile;
import com.cj.showshow.IMsgNotify;
import com.cj.showshow.R;
import com.cj.showshow.ShowShow.CActivityShowShow;
import com.cj.showshow.ShowShow.CActivityWorksList;
import com.cj.showshowcommon.CBase;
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
import com.cj.showshowcommon.ISendFile;

import java.util.ArrayList;
import java.util.List;

public class CActivityOrder extends AppCompatActivity
{
    /**
     * The activity itself, kept so the adapter and the inner click listeners can inflate views and
     * build intents.
     */
    private Context m_Context = null;

    private int m_iScrnWidth, m_iScrnHeight;
    /**
     * Set only in onServiceConnected, so it stays null until the bind completes; onDestroy checks
     * it before removing m_IMsgNotify.
     */
    private CMsgService m_clsMsgService = null;
    private IMsgNotify m_IMsgNotify = null;
    private ServiceConnection m_ServiceConn;
    private boolean m_bInit = false;

    private ListView m_lvContestTop;
    private ContestAdapter m_ContestAdapt;
    /**
     * Backing list for m_ContestAdapt, rebuilt by Load_Order in the stored order; an entry's index
     * is its row position.
     */
    private List<ContestItem> m_ContestList;
    CBtnUserClickListener m_clsBtnUserClickListener = null;
    CBtnPlayClickListener m_clsBtnPlayClickListener = null;

    /**
     * Set by SendOrderRefreshCmd and cleared when a COMM_CMDID_CONTEST_GET_ORDER message arrives;
     * m_lPrevOrderRefreshTime holds the time of the last refresh request and sets the resend gap.
     */
    private boolean m_bOrderRefreshing = false;
    private long m_lPrevOrderRefreshTime = 0;


    private ISendFile m_ISendFile = null;
    /**
     * Passed to CRecvFile.AddRecvFileItem for each missing logo; its messages carry a
     * CRecvFileItem in msg.obj.
     */
    private Handler m_hRecvFile = null;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; fullscreen is set here and may
        // be cleared again below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_order);
        CBase.SetMessageBoxView(findViewById(R.id.llOrder));

        // CBase.Init must run before its screen sizes are copied on the next lines.
        CBase.Init(this, getResources(), false);

        m_iScrnWidth = CBase.m_iScrnWidth;
        m_iScrnHeight = CBase.m_iScrnHeight;

        // When the stored screen height is larger than the size reported for the default display,
        // fullscreen is dropped and a status bar color is set instead.
        if (CBase.m_iScrnHeight > ValidScrnHeight())
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(0xFF079946);
        }

        m_Context = this;

        // Must run before any row is bound, because SetItem hands m_hRecvFile to CRecvFile.
        InterfaceInit();

        m_lvContestTop = (ListView)findViewById(R.id.lvOrderList);
        m_ContestList = new ArrayList<ContestItem>();
        m_ContestAdapt = new ContestAdapter();
        m_lvContestTop.setAdapter(m_ContestAdapt);

        m_clsBtnUserClickListener = new CBtnUserClickListener();
        m_clsBtnPlayClickListener = new CBtnPlayClickListener();

        StartMsgService();

        // Rows are shown from the stored order right away. When none is stored, a request goes
        // out, and the reply reaches Handle_Msg, which calls Load_Order again.
        CContestOrder clsContestOrder = CDBHelper.ContestTicket_query();
        if (clsContestOrder == null)
            CNETHelper.Contest_GetOrderCmd(CNETHelper.m_iID, -1, 1);

        Load_Order();
    }

    protected void onStart()
    {
        super.onStart();

        CBase.Init(this, getResources(), false);
        // onBtnHome sets this flag before finishing, so every activity in the stack that checks it
        // on start also finishes.
        if (CBase.m_bReturnToMain)
            onBtnReturn(null);
    }

    protected void onDestroy()
    {
        // The listener exists only if the service connected, hence the null check.
        if (m_clsMsgService != null)
            m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
        unbindService(m_ServiceConn);
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        onBtnReturn(null);
    }

    /**
     * Returns the height, in pixels, of the default display as reported by Display.getSize, used
     * in onCreate to compare against CBase.m_iScrnHeight.
     */
    public int ValidScrnHeight()
    {
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point.y;
    }

    private void GetRight()
    {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 25);
        }
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 25);
        }
    }

    public void onBtnHome(View view)
    {
        CBase.m_bReturnToMain = true;
        onBtnReturn(null);
    }

    private void InterfaceInit()
    {
        m_ISendFile = new ISendFile()
        {
            @Override
            public void OnEvent(CSendFileItem clsSendFileItem)
            {
            }
        };

        // Redraws the list when a queued logo download completes. Rebinding rows lets SetItem find
        // the now-present file through CBase.FileExist.
        m_hRecvFile = new Handler()
        {
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                CRecvFileItem clsRecvFileItem = (CRecvFileItem)msg.obj;

                if (clsRecvFileItem == null)
                    return;

                // Messages for a transfer still in progress are ignored; only a received position
                // at or beyond the file size triggers the redraw.
                if (clsRecvFileItem.iRecvPos >= clsRecvFileItem.iFileSize)
                {
                    for (int iCnt=0; iCnt<m_ContestList.size(); iCnt++)
                    {
                        ContestItem clsContestItem = m_ContestList.get(iCnt);
                        clsContestItem.iChangingID = clsContestItem.iChangingID + 1;
                    }
                    m_ContestAdapt.notifyDataSetChanged();
                }
            }
        };
    }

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

        Intent intent = new Intent(this, CMsgService.class);
        // If binding fails, only a toast is shown, and service messages will not reach Handle_Msg.
        boolean bRet = bindService(intent, m_ServiceConn, Context.BIND_AUTO_CREATE);
        if (!bRet)
            Toast.makeText(this, "bindService fail...", Toast.LENGTH_SHORT).show();
    }

    public void onBtnReturn(View view)
    {
        // Tells the caller which screen it is returning from before this activity closes.
        CBase.m_iReturnSource = CBase.RETURN_FROM_ORDER;
        finish();
    }

    private void RemoveAllItem()
    {
        // Removes entries from the last index down to 0, so each removal index stays valid as the
        // list shrinks.
        for (int iCnt=m_ContestList.size(); iCnt>0; iCnt--)
        {
            m_ContestList.remove(iCnt - 1);
        }
    }

    /**
     * Rebuilds m_ContestList from the stored order, reading iContestIDList and iTicketsList in
     * step for iTotal entries. If no order is stored, the current rows stay as they are.
     */
    public void Load_Order()
    {
        CContestOrder clsContestOrder = CDBHelper.ContestTicket_query();

        if (clsContestOrder != null)
        {
            ContestItem clsContestItem;
            int iTotal = clsContestOrder.iTotal;
            int iOrder = 1;

            RemoveAllItem();

            // Ranks are dense and compare only with the previous entry. For example, tickets
            // 10,10,7,5,5 give ranks 1,1,2,3,3.
            for (int iCnt=0; iCnt<iTotal; iCnt++)
            {
                clsContestItem = new ContestItem();
                clsContestItem.iContestID = clsContestOrder.iContestIDList[iCnt];
                clsContestItem.iTickets = clsContestOrder.iTicketsList[iCnt];
                // A new entry starts unloaded with no previous request time, so the first SetItem
                // for it looks up works info and may request it at once.
                clsContestItem.bLoad = false;
                clsContestItem.lPrevLoadTime = 0;

                //equal ticket counts share the same rank
                if (iCnt == 0)
                    clsContestItem.iOrder = 1;
                else
                {
                    if (clsContestItem.iTickets == clsContestOrder.iTicketsList[iCnt-1])
                        clsContestItem.iOrder = iOrder;
                    else
                    {
                        iOrder = iOrder + 1;
                        clsContestItem.iOrder = iOrder;
                    }
                }
                m_ContestList.add(clsContestItem);
            }
            m_ContestAdapt.notifyDataSetChanged();
        }
    }

    /**
     * Binds one row. It fills in works info for the entry if needed, resolves the author's logo
     * through friends, new friends and then group members, and sets the rank and ticket text.
     */
    private void SetItem(ViewHolder vh, int iPosition)
    {
        TextView tvOrder = vh.tvOrder;
        ImageView ivLogo = vh.ivLogo;
        TextView tvTitle = vh.tvTitle;
        TextView tvTickets = vh.tvTickets;
        RelativeLayout rlPlay = vh.rlPlay;
        TextView tvContestID = vh.tvContestID;
        ContestItem clsItem = m_ContestList.get(iPosition);

        //如果需要，加载参赛作品基本信息
        if (!clsItem.bLoad)
        {
            CContestWorks clsContestWorks = CDBHelper.ContestUser_queryByContestID(clsItem.iContestID);
            if (clsContestWorks == null)
            {
                // Requests are throttled per entry to one every 3 seconds. A row redrawn at 1 s
                // and 2.5 s after a request sends nothing; at 3.1 s it sends again.
                if (System.currentTimeMillis() - clsItem.lPrevLoadTime > 3*1000)
                {
                    CNETHelper.ContestUser_GetCmd(-1, clsItem.iContestID);
                    clsItem.lPrevLoadTime = System.currentTimeMillis();
                }
            }
            else
            {
                // Once copied, bLoad stays true and the database is not queried again for this
                // entry until Load_Order recreates it.
                clsItem.iContestType = clsContestWorks.iContestType;
                clsItem.sContestFile = clsContestWorks.sVideoFile;
                clsItem.iUserID = clsContestWorks.iUserID;
                clsItem.sWorksDsp = clsContestWorks.sWorksDsp;
                clsItem.iDuriation = clsContestWorks.iDuriation;
                clsItem.sCoverFile = clsContestWorks.sCoverFile;
                clsItem.sContestFile = clsContestWorks.sVideoFile;
                clsItem.bLoad = true;
            }
        }

        // Rows are recycled, so the click listeners and title are reset before filling in;
        // otherwise a reused view would keep the previous row's handlers.
        ivLogo.setOnClickListener(null);
        rlPlay.setOnClickListener(null);
        tvTitle.setText("无标题");
        tvContestID.setText(String.valueOf(clsItem.iContestID));

        //参赛作者基本信息
        if (clsItem.bLoad)
        {
            String sLogoFile = null;
            CFriendItem clsFriendItem = CDBHelper.Friends_queryByID(clsItem.iUserID);
            if (clsFriendItem == null)
                clsFriendItem = CDBHelper.NewFriends_queryByID(clsItem.iUserID);

            // Neither friend table knows the user, so group members are tried. If that also fails,
            // the friend info is requested, but only for positive user IDs.
            if (clsFriendItem == null)
            {
                CGroupMemberItem clsGroupMemberItem = CDBHelper.GroupMembers_query(clsItem.iUserID);
                if (clsGroupMemberItem == null)
                {
                    if (clsItem.iUserID > 0)
                        CNETHelper.Friend_GetCmd(CNETHelper.m_iID, clsItem.iUserID);
                }
                else
                {
                    if (CBase.FileExist(clsGroupMemberItem.iLogoFileID))
                    {
                        CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(clsGroupMemberItem.iLogoFileID);
                        sLogoFile = clsFileStoreItem.sFilePath;
                    }
                    else
                    {
                        // The logo is not stored locally yet, so a download is queued and the row
                        // shows the default image until m_hRecvFile redraws the list.
                        CRecvFile.AddRecvFileItem(clsGroupMemberItem.iLogoFileID, m_hRecvFile);
                    }
                }
            }
            else
            {
                if (CBase.FileExist(clsFriendItem.iLogoFileID))
                {
                    CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(clsFriendItem.iLogoFileID);
                    sLogoFile = clsFileStoreItem.sFilePath;
                }
                else
                {
                    CRecvFile.AddRecvFileItem(clsFriendItem.iLogoFileID, m_hRecvFile);
                }
            }

            // Both the logo tap and the play-area tap are wired only when a logo path was found.
            // Otherwise both keep the null listeners set above.
            if (sLogoFile == null)
                CBase.LoadDrawable(ivLogo, "unknown");
            else
            {
                CBase.LoadPicture(ivLogo, sLogoFile);
                ivLogo.setTag(clsItem.iUserID);
                ivLogo.setOnClickListener(m_clsBtnUserClickListener);
                rlPlay.setTag(clsItem.iContestID);
                rlPlay.setOnClickListener(m_clsBtnPlayClickListener);
            }

            // An empty description falls back to the same default title set above.
            tvTitle.setText(clsItem.sWorksDsp);
            if (clsItem.sWorksDsp.length() == 0)
                tvTitle.setText("无标题");
        }
        else
        {
            CBase.LoadDrawable(ivLogo, "unknown");
        }

        tvOrder.setText(String.valueOf(clsItem.iOrder));
        // Ranks 1 to 3 get a separate color; since equal tickets share a rank, more than three
        // rows can match.
        if (clsItem.iOrder <= 3)
        {
            tvOrder.setTextColor(0xFFF46983);
        }
        else
        {
            tvOrder.setTextColor(0xFF666666);
        }


        tvTickets.setText(String.valueOf(clsItem.iTickets));
    }


    /**
     * The first call sends a request and sets m_bOrderRefreshing. While it stays set, a new
     * request goes out only after 6 seconds: a press at 0 s sends, at 4 s does not, and at 7 s
     * does. The notice is shown either way.
     */
    private void SendOrderRefreshCmd()
    {
        if (!m_bOrderRefreshing)
        {
            m_bOrderRefreshing = true;
            CNETHelper.Contest_GetOrderCmd(CNETHelper.m_iID, -1, 1);
            m_lPrevOrderRefreshTime = System.currentTimeMillis();
        }
        else
        {
            if (System.currentTimeMillis() - m_lPrevOrderRefreshTime >= 6*1000)
            {
                CNETHelper.Contest_GetOrderCmd(CNETHelper.m_iID, -1, 1);
                m_lPrevOrderRefreshTime = System.currentTimeMillis();
            }
        }
        CBase.ShowMsg("提示：刷新命令已发送!");
    }

    /**
     * Item IDs 1 and 2 are the values matched in COnMenuItemClickListenerBtnMenu.onMenuItemClick.
     */
    public void OnBtnMenuClick(View view)
    {
        PopupMenu popupMenu = new PopupMenu(this, view);
        Menu menu = popupMenu.getMenu();
        menu.add(0, 1, 0, "刷新");
        menu.add(0, 2, 1, "帮助");
        popupMenu.setOnMenuItemClickListener(new COnMenuItemClickListenerBtnMenu());
        popupMenu.show();
    }

    public class COnMenuItemClickListenerBtnMenu implements PopupMenu.OnMenuItemClickListener
    {
        @Override
        public boolean onMenuItemClick(MenuItem item)
        {
            switch (item.getItemId())
            {
                case 1:
                    SendOrderRefreshCmd();
                    break;
                case 2:
                    CBase.MessageBox("帮助", "前3名，有奖励!");
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * Routes service messages by command ID. A new order rebuilds the list, and works or friend
     * replies only redraw it so SetItem can read the newly stored records. Other command IDs are
     * ignored.
     */
    public void Handle_Msg(CMsgItem clsMsgItem)
    {
        switch (clsMsgItem.iCmdID)
        {
            case CMsgItem.COMM_CMDID_CONTEST_GET_ORDER:
                Load_Order();
                // The success box appears only for replies that follow a menu refresh, not for the
                // request sent from onCreate.
                if (m_bOrderRefreshing)
                {
                    m_bOrderRefreshing = false;
                    CBase.MessageBox("提示", "刷新成功!");
                }
                break;
            case CMsgItem.COMM_CMDID_CONTEST_USER_GET:
                // Bumps the first entry's counter when the list is not empty; the redraw below
                // happens either way.
                if (m_ContestList.size() > 0)
                {
                    ContestItem clsContestItem = m_ContestList.get(0);
                    clsContestItem.iChangingID = clsContestItem.iChangingID + 1;
                }
                m_ContestAdapt.notifyDataSetChanged();
                break;
            case CMsgItem.COMM_CMDID_FRIEND_GET:
                if (m_ContestList.size() > 0)
                {
                    ContestItem clsContestItem = m_ContestList.get(0);
                    clsContestItem.iChangingID = clsContestItem.iChangingID + 1;
                }
                m_ContestAdapt.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Adapter over m_ContestList with a single view type; row content is bound in SetItem.
     */
    class ContestAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return m_ContestList.size();
        }

        public void remove(int position)
        {
            m_ContestList.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public ContestItem getItem(int position)
        {
            return m_ContestList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // The position doubles as the row ID, so IDs change whenever Load_Order reorders the
            // list.
            return position;
        }

        @Override
        public int getItemViewType(int position)
        {
            return 0;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder vh;

            if (convertView == null)
            {
                // The row layout is inflated without a parent; the ViewHolder is stored as the
                // view's tag so recycled views skip the findViewById calls.
                convertView = LayoutInflater.from(m_Context).inflate(R.layout.item_order, null);
                vh = new ViewHolder();

                vh.view = convertView;
                vh.tvOrder = (TextView)convertView.findViewById(R.id.tvOrderNumber);
                vh.ivLogo = (ImageView)convertView.findViewById(R.id.ivOrderLogo);
                vh.tvTitle = (TextView)convertView.findViewById(R.id.tvOrderTitle);
                vh.tvTickets = (TextView)convertView.findViewById(R.id.tvOrderTickets);
                vh.rlPlay = (RelativeLayout)convertView.findViewById(R.id.rlOrderPlay);
                vh.tvContestID = (TextView)convertView.findViewById(R.id.tvOrderContestID);

                convertView.setTag(vh);
            }
            else
            {
                vh = (ViewHolder) convertView.getTag();
            }

            SetItem(vh, position);

            return convertView;
        }
    }

    /**
     * One ranked row. It holds the order data copied in Load_Order, and works data copied in
     * SetItem once bLoad becomes true.
     */
    private class ContestItem
    {
        public int iChangingID;
        public int iContestID;
        public int iOrder;
        public int iTickets;
        public boolean bLoad;
        public long lPrevLoadTime;

        public int iContestType;
        public String sContestFile;
        public int iUserID;
        public String sWorksDsp;
        public int iDuriation;
        public String sCoverFile;
        public String sSubmitTime;

        public boolean bCommentExpand;
        public boolean bVoted;
    }

    private class ViewHolder
    {
        public View view;
        public TextView tvOrder;
        public ImageView ivLogo;
        public TextView tvTitle;
        public TextView tvTickets;
        public RelativeLayout rlPlay;
        public TextView tvContestID;
    }

    /**
     * Opens the tapped user's works list. The view tag holds the user ID set in SetItem.
     */
    public class CBtnUserClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            String sUserID = view.getTag().toString();
            int iUserID = Integer.valueOf(sUserID);

            CFriendItem clsFriendItem = CDBHelper.Friends_queryByID(iUserID);
            if (clsFriendItem == null)
                clsFriendItem = CDBHelper.NewFriends_queryByID(iUserID);
            // A user unknown to both friend tables gets a friend request and no navigation; a
            // later tap after the reply is stored will open the list.
            if (clsFriendItem == null)
                CNETHelper.Friend_GetCmd(CNETHelper.m_iID, iUserID);

            if (clsFriendItem != null)
            {
                Intent intent = new Intent();
                intent.putExtra("friend_type", 1);
                intent.putExtra("friend_id", iUserID);
                intent.putExtra("friend_name", clsFriendItem.sFriendName);
                intent.setClass(m_Context, CActivityWorksList.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Opens CActivityShowShow for the contest ID stored in the play area's tag, passing -1 as
     * MatchID.
     */
    public class CBtnPlayClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            String sContestID = view.getTag().toString();
            int iContestID = Integer.valueOf(sContestID);

            Intent intent = new Intent();
            intent.putExtra("MatchID", -1);
            intent.putExtra("ContestID", iContestID);
            intent.setClass(m_Context, CActivityShowShow.class);
            startActivity(intent);
        }
    }
}
