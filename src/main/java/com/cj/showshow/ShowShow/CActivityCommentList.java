/*
 * Shows the comment list for one contest entry, identified by the contest type and ID passed in
 * the launching Intent, under a header with the cover picture, description, vote and comment
 * counts, a follow button and an input box for posting. The list is filled first from comment IDs
 * in the local database (Load_Comment), then replaced when the bound message service delivers the
 * server's ID list requested at the end of onCreate. Each row fetches its details lazily in
 * SetItem, from the database or by a network request. Later service messages and finished logo
 * downloads trigger a redraw that retries those lookups. Actions that need a login open the login
 * screen with an op code, and onActivityResult replays that action when it returns; leaving the
 * screen hands the current comment count back to the caller.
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
import android.view.Display;
import android.view.LayoutInflater;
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
import com.cj.showshow.CActivityID;
import com.cj.showshow.CActivityLogin;
import com.cj.showshow.CMsgService;
import com.cj.showshow.CRecvFile;
import com.cj.showshow.IMsgNotify;
import com.cj.showshow.R;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CContestCommentItem;
import com.cj.showshowcommon.CContestCommentList;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFileStoreItem;
import com.cj.showshowcommon.CFriendItem;
import com.cj.showshowcommon.CGroupMemberItem;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CRecvFileItem;
import com.cj.showshowcommon.CSendFileItem;
import com.cj.showshowcommon.IConfirmPopWindow;
import com.cj.showshowcommon.IInputPopWindow;
import com.cj.showshowcommon.ISendFile;

import java.util.ArrayList;
import java.util.List;

public class CActivityCommentList extends AppCompatActivity {
    /**
     * Op codes sent to the login screen as "Para" and read back in onActivityResult to pick which
     * button handler runs again, so each value must stay distinct.
     */
    private final int LOGIN_SEND = 0;
    private final int LOGIN_LOGO = 1;
    private final int LOGIN_CARE = 2;
    private final int LOGIN_MSG = 3;

    /**
     * Bound service; it stays null until onServiceConnected runs, which is why onDestroy checks it
     * before removing the listener.
     */
    private CMsgService m_clsMsgService = null;
    private ServiceConnection m_ServiceConn;
    private IMsgNotify m_IMsgNotify = null;

    private Context m_Context;
    private ListView m_lvCommentList;
    private List<CommentItem> m_CommentList;
    private CommentAdapter m_CommentAdapt;

    /**
     * Identity of the entry's owner, taken from the Intent; it drives the follow state, the friend
     * info screen and the friend request, not the comment rows.
     */
    private int m_iFriendType;
    private int m_iFriendID;
    private String m_sFriendName;

    /**
     * Contest key: every comment request, database query and delete uses this pair, and an
     * incoming new comment is kept only when both values match.
     */
    private int m_iContestType = 0;
    private int m_iContestID = 0;
    /**
     * Header counters; m_iCommentTotal is changed locally on each received new comment and each
     * delete, and is returned to the caller by onBtnReturn.
     */
    private int m_iTicketsTotal = 0;
    private int m_iCommentTotal = 0;

    private String m_sCoverFile = "";
    private String m_sWorksDsp = "";

    private TextView m_tvCare = null;
    private TextView m_tvCommentTotal = null;
    private TextView m_tvTicketsTotal = null;
    private EditText m_etComment = null;

    /**
     * Stays -1 when the Intent has no "match_id"; any positive value blocks posting in onBtnSend.
     */
    private int m_iMatchID = -1;

    private ISendFile m_ISendFile = null;
    private Handler m_hRecvFile = null;
    private IInputPopWindow m_IInputAddFriend = null;
    private IConfirmPopWindow m_IConfirmPopWindowDel = null;

    /**
     * One listener shared by the delete areas of all rows; it finds the row from the clicked
     * view's tag.
     */
    private CBtnDelClickListener m_clsBtnDelClickListener = null;

    private int m_iScrnWidth;
    private int m_iScrnHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature is only accepted before setContentView, so the title must be
        // removed here first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_commentlist);

        CBase.Init(this, getResources(), false);

        m_iScrnWidth = CBase.m_iScrnWidth;
        m_iScrnHeight = CBase.m_iScrnHeight;

        // If CBase's screen height is larger than the display's usable height, fullscreen is
        // dropped and the status bar is shown in a fixed colour. For example, 2340 against a
        // usable 2200 leaves fullscreen mode.
        if ( CBase.m_iScrnHeight > ValidScrnHeight() ) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(0xFF079946);
        }

        m_Context = this;

        // Must run before StartMsgService and before any row is drawn, because Handle_Msg, SetItem
        // and the delete flow use the callbacks and the listener created here.
        InterfaceInit();

        Intent itent = getIntent();
        m_iFriendType = itent.getIntExtra("friend_type", 0);
        m_iFriendID = itent.getIntExtra("friend_id", 0);
        m_sFriendName = itent.getStringExtra("friend_name");

        m_iMatchID = itent.getIntExtra("match_id", -1);

        m_iContestType = itent.getIntExtra("contest_type", 0);
        m_iContestID = itent.getIntExtra("contest_id", 0);
        m_iTicketsTotal = itent.getIntExtra("tickets_total", 0);
        m_iCommentTotal = itent.getIntExtra("comment_total", 0);

        m_sCoverFile = itent.getStringExtra("cover_file");
        m_sWorksDsp = itent.getStringExtra("works_dsp");

        ImageView ivLogo = (ImageView) findViewById(R.id.ivCommentListHeadLogo);
        TextView tvName = (TextView) findViewById(R.id.tvCommentListFriendName);

        CBase.LoadPicture(ivLogo, m_sCoverFile);
        tvName.setText(m_sWorksDsp);

        m_tvCare = (TextView) findViewById(R.id.tvCommentListCare);
        m_tvCommentTotal = (TextView) findViewById(R.id.tvCommentListCommentTotal);
        m_tvTicketsTotal = (TextView) findViewById(R.id.tvCommentListTicketsTotal);
        m_etComment = (EditText) findViewById(R.id.etCommentListComment);
        // The follow label reflects the local follow table for the pair (own ID, friend ID) only
        // when logged in; a logged-out user always sees the unfollowed label.
        if (CNETHelper.m_bLogin) {
            if (CDBHelper.UserCareList_query(CNETHelper.m_iID, m_iFriendID)) {
                m_tvCare.setText("已关注");
            } else {
                m_tvCare.setText("关 注");
            }
        } else {
            m_tvCare.setText("关 注");
        }

        // Binding is asynchronous, so messages that arrive before onServiceConnected registers the
        // listener never reach Handle_Msg.
        StartMsgService();

        m_tvTicketsTotal.setText(String.valueOf(m_iTicketsTotal));
        m_tvCommentTotal.setText(String.valueOf(m_iCommentTotal));

        // The list and adapter must exist before Load_Comment fills them.
        m_CommentList = new ArrayList<CommentItem>();
        m_CommentAdapt = new CommentAdapter();
        m_lvCommentList = (ListView) findViewById(R.id.lvCommentList);
        m_lvCommentList.setAdapter(m_CommentAdapt);
        m_lvCommentList.setPadding(0, 0, 0, 0);

        // Local comments show at once; when the server's ID list arrives, Refresh_Comment replaces
        // them.
        Load_Comment();

        CNETHelper.Contest_GetCommentListCmd(CNETHelper.m_iID, m_iContestType, m_iContestID);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Reattaches CBase to this activity and its root layout every time the screen starts
        // again.
        CBase.Init(this, getResources(), false);

        RelativeLayout rlThis = (RelativeLayout) findViewById(R.id.rlCommentList);
        CBase.SetMessageBoxView(rlThis);

        // If a home request is pending, as set by onBtnHome, this screen closes at once on start.
        if ( CBase.m_bReturnToMain ) {
            onBtnReturn(null);
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before unbinding; if the service never connected, only the
        // unbind runs.
        if ( m_clsMsgService != null ) {
            m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
        }
        unbindService(m_ServiceConn);

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without a result Intent no "Para" can be read, so only the base handling runs.
        if ( data == null ) {
            super.onActivityResult(requestCode, resultCode, data);

            return ;
        }

        super.onActivityResult(requestCode, resultCode, data);

        CBase.Init(this, getResources(), false);

        RelativeLayout rlThis = (RelativeLayout) findViewById(R.id.rlCommentList);
        CBase.SetMessageBoxView(rlThis);

        // The login screen returns RESULT_CANCELED with the original op code. The matching handler
        // runs again, proceeding if the user is now logged in or reopening login if not. For
        // example, tapping follow while logged out sends LOGIN_CARE (2), and on return onBtnCare
        // runs again.
        if ( requestCode == CActivityID.ACTIVITY_ID_LOGIN && resultCode == RESULT_CANCELED ) {
            int iPara = data.getIntExtra("Para", -1);
            if ( iPara == LOGIN_LOGO ) {
                onBtnLogo(null);
            } else if ( iPara == LOGIN_MSG ) {
                onBtnMsg(null);
            } else if ( iPara == LOGIN_CARE ) {
                onBtnCare(null);
            } else if ( iPara == LOGIN_SEND ) {
                onBtnSend(null);
            }
        }
    }

    @Override
    public void onBackPressed() {
        onBtnReturn(null);
    }

    /**
     * Returns the display height in pixels from Display.getSize, which leaves out system
     * decoration such as a navigation bar.
     */
    public int ValidScrnHeight() {
        Display display = getWindowManager().getDefaultDisplay();
        Point pt = new Point();
        display.getSize(pt);

        return pt.y;
    }

    /**
     * Asks for external storage read and write permission in separate requests, each only when not
     * already granted, both with request code 25.
     */
    private void GetRight() {
        if ( ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED ) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    25);
        }

        if ( ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED ) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    25);
        }
    }

    /**
     * Sets the shared return-to-main flag before closing, so any screen that checks it in onStart,
     * as this one does, closes in turn.
     */
    public void onBtnHome(View view ) {
        CBase.m_bReturnToMain = true;

        onBtnReturn(null);
    }

    private void InterfaceInit() {
        m_ISendFile = new ISendFile() {
            public void OnEvent(CSendFileItem clsSendFileItem) {

            }
        };

        // Created on the UI thread, so file messages are handled there. A message counts only when
        // the received position has reached the file size, meaning the download finished. Every
        // row's flag is then bumped and the list redrawn so SetItem can load the newly stored
        // logo.
        m_hRecvFile = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                CRecvFileItem clsRecvFileItem = (CRecvFileItem) msg.obj;
                if (clsRecvFileItem != null) {
                    if (clsRecvFileItem.iRecvPos >= clsRecvFileItem.iFileSize) {
                        for (int i = 0; i < m_CommentList.size(); ++i) {
                            m_CommentList.get(i).iChangingFlag++;
                        }
                        m_CommentAdapt.notifyDataSetChanged();
                    }
                }
            }
        };

        // Friend request dialog result: an empty note is rejected with a message. Otherwise a
        // new-friend request message goes to iFriendID, and a negative return value is reported as
        // failure.
        m_IInputAddFriend = new IInputPopWindow() {
            public void OnOK(int iFriendID, String sNote) {
                if (sNote.length() == 0) {
                    CBase.ShowMsg("提示：输入不能为空!");
                    return;
                }

                int iRet = 0;
                iRet = CNETHelper.SendMsg(CNETHelper.m_iID, CMsgItem.MSG_SENDER_TYPE_FRIEND, CBase.GetCurrentTime(), CMsgItem.MSG_TYPE_NEWFRIEND_REQUEST, sNote, iFriendID);
                if (iRet >= 0) {
                    CBase.ShowMsg("提示：发送添加为好友申请成功");
                } else {
                    CBase.ShowMsg("错误：发送添加为好友申请失败");
                }
            }

            public void OnCancel(int iParas) {
            }
        };

        // Delete confirmation; iParas carries the comment ID that CBtnDelClickListener passed to
        // the dialog. The comment is deleted on the server and in the local table, the first row
        // with that ID is removed and the counter drops, for example from 5 to 4.
        m_IConfirmPopWindowDel = new IConfirmPopWindow() {
            public void OnOK(int iParas) {
                int iID = iParas;

                CNETHelper.Contest_DelCommentItemCmd(CNETHelper.m_iID,
                        m_iContestType,
                        m_iContestID,
                        iID);

                CDBHelper.ContestComment_del(m_iContestType, m_iContestID, iID);

                for (int i = 0; i < m_CommentList.size(); ++i) {
                    if (m_CommentList.get(i).iID == iID) {
                        m_CommentList.remove(i);
                        break;
                    }
                }
                m_CommentAdapt.notifyDataSetChanged();

                m_iCommentTotal--;
                m_tvCommentTotal.setText(String.valueOf(m_iCommentTotal));
            }

            public void OnCancel(int iParas) {
            }
        };

        m_clsBtnDelClickListener = new CBtnDelClickListener();
    }

    private void StartMsgService() {
        // Connection callbacks; on connect, the database name is set from the user's own ID before
        // the listener is registered, so message handling uses that user's database.
        m_ServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected( ComponentName name ) {
            }

            @Override
            public void onServiceConnected( ComponentName name, IBinder service ) {
                CDBHelper.SetDBName( CNETHelper.m_iID );

                m_clsMsgService = ((CMsgService.MsgBinder)service).getService();
                m_IMsgNotify = new IMsgNotify() {
                    @Override
                    public void OnMsg(CMsgItem clsMsgItem) {
                        Handle_Msg(clsMsgItem);
                    }
                };
                m_clsMsgService.AddOnMsg(m_IMsgNotify, 0);
            }
        };

        Intent itent = new Intent(this, CMsgService.class);
        // If binding fails, only a toast is shown; the screen then receives no service messages.
        boolean bRet = bindService(itent, m_ServiceConn, BIND_AUTO_CREATE);
        if ( !bRet ) {
            Toast.makeText(this, "bindService fail...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dispatches service messages by command ID; every other command is ignored.
     */
    public void Handle_Msg(CMsgItem clsMsgItem) {
        switch ( clsMsgItem.iCmdID ) {
            // comment id list of the contest
            case CMsgItem.COMM_CMDID_CONTEST_GET_COMMENT_LIST: {
                CContestCommentList clsContestCommentList = (CContestCommentList)clsMsgItem.objItem;
                if ( clsContestCommentList != null ) {
                    Refresh_Comment(clsContestCommentList);
                }
            }
            break;

            // a new comment item
            case CMsgItem.COMM_CMDID_CONTEST_WRITE_COMMENT_ITEM: {
                CContestCommentItem clsContestCommentItem = (CContestCommentItem)clsMsgItem.objItem;
                if ( clsContestCommentItem != null ) {
                    // Copies the needed fields into a fresh item already marked loaded, so SetItem
                    // draws it without a database lookup. The item is inserted at index 0, so the
                    // newest comment is on top and the placeholder row stays last.
                    if ( clsContestCommentItem.iContestType == m_iContestType &&
                         clsContestCommentItem.iContestID == m_iContestID ) {
                        CommentItem clsCommentItem = new CommentItem();
                        clsCommentItem.iID = clsContestCommentItem.iID;
                        clsCommentItem.clsContestCommentItem = new CContestCommentItem();
                        clsCommentItem.clsContestCommentItem.iUserID = clsContestCommentItem.iUserID;
                        clsCommentItem.clsContestCommentItem.sCommentContent = clsContestCommentItem.sCommentContent;
                        clsCommentItem.clsContestCommentItem.sCommentTime = clsContestCommentItem.sCommentTime;

                        clsCommentItem.bLoad = true;
                        m_CommentList.add(0, clsCommentItem);
                        m_CommentAdapt.notifyDataSetChanged();
                        m_lvCommentList.setVerticalScrollbarPosition(m_CommentList.size() - 1);

                        m_iCommentTotal++;
                        m_tvCommentTotal.setText(String.valueOf(m_iCommentTotal));
                    }
                }
            }
            break;

            // data shown in the rows changed, redraw them
            case CMsgItem.COMM_CMDID_CONTEST_GET_COMMENT_ITEM:
            case CMsgItem.COMM_CMDID_FRIEND_GET: {
                // The redraw reruns SetItem for visible rows, which retries database lookups for
                // rows still unloaded and refreshes names and logos.
                for (int i = 0; i < m_CommentList.size(); ++i) {
                    m_CommentList.get(i).iChangingFlag++;
                }
                m_CommentAdapt.notifyDataSetChanged();
            }
            break;

            default:
                break;
        }
    }

    /**
     * Always finishes with RESULT_CANCELED and the current total under "CommentTotal", after
     * setting CBase.m_iReturnSource to 9.
     */
    public void onBtnReturn(View view) {
        CBase.m_iReturnSource = 9;

        Intent intent = new Intent();
        intent.putExtra("CommentTotal", m_iCommentTotal);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Starts the login screen for a result, carrying the op code that onActivityResult reads back.
     */
    private void StartLogin(int iOpCode) {
        Intent itent = new Intent();
        itent.putExtra("Para", iOpCode);
        itent.setClass(this, CActivityLogin.class);
        startActivityForResult(itent, CActivityID.ACTIVITY_ID_LOGIN);
    }

    /**
     * Opens the owner's info screen with friend_type fixed at 1; a logged-out user is sent to
     * login first.
     */
    public void onBtnLogo(View view) {
        if ( !CNETHelper.m_bLogin ) {
            StartLogin(LOGIN_LOGO);

            return;
        }

        Intent intent = new Intent();
        intent.putExtra("friend_type", 1);
        intent.putExtra("friend_id", m_iFriendID);
        intent.putExtra("friend_name", m_sFriendName);

        intent.setClass(this, CActivityFriendInfoView.class);
        startActivity(intent);
    }

    /**
     * Acts only if not already followed. It stores the follow pair locally, raises the user's own
     * count and the owner's count in different slots of UserCareFansInfos_inc, tells the server
     * and updates the label. Tapping again does nothing.
     */
    public void onBtnCare(View view) {
        if ( !CNETHelper.m_bLogin ) {
            StartLogin(LOGIN_CARE);

            return;
        }

        if ( !CDBHelper.UserCareList_query(CNETHelper.m_iID, m_iFriendID) ) {
            CDBHelper.UserCareList_insert(CNETHelper.m_iID, m_iFriendID);
            CDBHelper.UserCareFansInfos_inc(CNETHelper.m_iID, 0, 1, 0);
            CDBHelper.UserCareFansInfos_inc(m_iFriendID, 0, 0, 1);

            CNETHelper.NewCare(CNETHelper.m_iID, m_iFriendID);

            m_tvCare.setText("已关注");
            m_tvCare.setTextColor(0xff000000);
        }
    }

    /**
     * An existing friend gets only a message. Otherwise an input box opens with a prefilled note,
     * and m_IInputAddFriend receives the owner's ID on OK.
     */
    public void onBtnMsg(View view) {
        if ( !CNETHelper.m_bLogin ) {
            StartLogin(LOGIN_MSG);

            return;
        }

        if (CDBHelper.Friends_exist(m_iFriendID)) {
            CBase.ShowMsg("提示：已经是好友了!");
        } else {
            CBase.InputBox("加好友", "备注:", m_iFriendID, "我是...", m_IInputAddFriend);
        }
    }

    /**
     * Checks run in order: login, then past-match lock, then empty text. Only the command is sent
     * and the box cleared; rows are added only when a write-comment message reaches Handle_Msg.
     */
    public void onBtnSend(View view) {
        if ( !CNETHelper.m_bLogin ) {
            StartLogin(LOGIN_SEND);

            return;
        }

        if ( m_iMatchID > 0 ) {
            CBase.ShowMsg("提示: 前期作品，不能再评价");

            return ;
        }

        String sComment = m_etComment.getText().toString();
        if ( sComment.length() == 0 ) {
            CBase.ShowMsg("未写评价，不能发送");

            return ;
        }
        CNETHelper.Contest_WriteCommentItemCmd(CNETHelper.m_iID, m_iContestType, m_iContestID, sComment, CBase.GetCurrentTime());
        m_etComment.setText("");
    }

    /**
     * Row model: iID -1 marks the placeholder row; bLoad is true once clsContestCommentItem holds
     * the details; iChangingFlag is only incremented to mark rows as changed.
     */
    private class CommentItem {
        public int iID;
        public CContestCommentItem clsContestCommentItem;

        public boolean bLoad;
        public int iChangingFlag;
    }

    /**
     * Cached child views of one row, stored in the row view's tag so recycled rows skip
     * findViewById.
     */
    private class ViewHolder {
        public View view;
        public ImageView ivLogo;
        public TextView tvName;
        public TextView tvCommentTime;
        public TextView tvCommentContent;
        public RelativeLayout rlDel;
    }

    /**
     * The tag holds the row position set in SetItem. It goes through its string form back to an
     * index into m_CommentList, and the dialog receives the comment ID, not the position.
     */
    public class CBtnDelClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            String sPosition = view.getTag().toString();
            int iPosition = Integer.valueOf(sPosition).intValue();
            CommentItem cItem = m_CommentList.get(iPosition);
            CBase.MessageBox("提示", "确认要删除(" + cItem.clsContestCommentItem.sCommentTime + ")评价吗?", cItem.iID, m_IConfirmPopWindowDel);
        }
    }

    /**
     * Adapter reading m_CommentList directly; it has a single view type, and item IDs are just
     * positions.
     */
    class CommentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return m_CommentList.size();
        }

        public void remove(int position) {
            m_CommentList.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public CommentItem getItem(int position) {
            return m_CommentList.get(position);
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;

            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(m_Context).inflate(R.layout.item_comment, null);
                vh = new ViewHolder();

                vh.view = convertView;

                vh.ivLogo = (ImageView) convertView.findViewById(R.id.ivCommentLogo);
                vh.tvName = (TextView) convertView.findViewById(R.id.tvCommentName);
                vh.tvCommentTime = (TextView) convertView.findViewById(R.id.tvCommentTime);
                vh.tvCommentContent = (TextView) convertView.findViewById(R.id.tvCommentContent);
                vh.rlDel = (RelativeLayout) convertView.findViewById(R.id.rlCommentItemDelete);

                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            SetItem(vh, position);

            return convertView;
        }
    }

    /**
     * Binds one row. The placeholder is hidden. Details come from the database or are requested
     * from the server, and the name and logo are resolved from local tables. The delete area is
     * shown only on the user's own comments.
     */
    private void SetItem(ViewHolder vh, int iPosition) {
        View view = vh.view;
        ImageView ivLogo = vh.ivLogo;
        TextView tvName = vh.tvName;
        TextView tvCommentTime = vh.tvCommentTime;
        TextView tvCommentContent = vh.tvCommentContent;
        RelativeLayout rlDel = vh.rlDel;

        CommentItem cCommentItem = m_CommentList.get(iPosition);

        if ( cCommentItem.iID == -1 ) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
            // Hidden on every bind because rows are recycled; otherwise a row reused from one of
            // the user's own comments would keep its delete area.
            rlDel.setVisibility(View.GONE);

            if ( cCommentItem.bLoad == false ) {
                cCommentItem.clsContestCommentItem = CDBHelper.ContestComment_queryOne(cCommentItem.iID);
                if ( cCommentItem.clsContestCommentItem != null ) {
                    cCommentItem.bLoad = true;
                } else {
                    // Not stored locally: the row stays unloaded and is retried on a later redraw,
                    // such as after a get-comment-item message.
                    CNETHelper.Contest_GetCommentItemCmd(CNETHelper.m_iID,
                            m_iContestType,
                            m_iContestID,
                            cCommentItem.iID);
                }
            }

            if (cCommentItem.bLoad) {
                tvCommentTime.setText(cCommentItem.clsContestCommentItem.sCommentTime);
                tvCommentContent.setText(cCommentItem.clsContestCommentItem.sCommentContent);

                // Name lookup tries friends, then new friends, then group members, whose fields
                // are copied into a temporary friend item.
                CFriendItem clsFriendItem = CDBHelper.Friends_queryByID(cCommentItem.clsContestCommentItem.iUserID);
                if (clsFriendItem == null) {
                    clsFriendItem = CDBHelper.NewFriends_queryByID(cCommentItem.clsContestCommentItem.iUserID);
                }
                if (clsFriendItem == null) {
                    CGroupMemberItem clsGroupMemberItem = CDBHelper.GroupMembers_query(cCommentItem.clsContestCommentItem.iUserID);
                    if (clsGroupMemberItem != null) {
                        clsFriendItem = new CFriendItem();
                        clsFriendItem.iFriendID = clsGroupMemberItem.iMemberID;
                        clsFriendItem.sFriendName = clsGroupMemberItem.sMemberName;
                        clsFriendItem.iLogoFileID = clsGroupMemberItem.iLogoFileID;
                    }
                }
                // Unknown user: blank name and default logo, and the user's data is requested; the
                // friend-get message then redraws the list.
                if (clsFriendItem == null) {
                    tvName.setText("");
                    CBase.LoadDrawable(ivLogo, "logofemale");

                    CNETHelper.Friend_GetCmd(CNETHelper.m_iID, cCommentItem.clsContestCommentItem.iUserID);
                } else {
                    tvName.setText(clsFriendItem.sFriendName);

                    // A stored logo is drawn from its file path; otherwise its download is queued
                    // with m_hRecvFile, which redraws once it completes.
                    if (CBase.FileExist(clsFriendItem.iLogoFileID)) {
                        CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(clsFriendItem.iLogoFileID);
                        CBase.LoadPicture(ivLogo, clsFileStoreItem.sFilePath);
                    } else {
                        CRecvFile.AddRecvFileItem(clsFriendItem.iLogoFileID, m_hRecvFile);
                    }
                }

                // Only the author's own comments get the clickable delete area, tagged with this
                // row's position.
                if ( cCommentItem.clsContestCommentItem.iUserID == CNETHelper.m_iID ) {
                    rlDel.setTag(iPosition);
                    rlDel.setVisibility(View.VISIBLE);
                    rlDel.setOnClickListener(m_clsBtnDelClickListener);
                }
            } else {
                CNETHelper.Contest_GetCommentItemCmd(CNETHelper.m_iID,
                        m_iContestType,
                        m_iContestID,
                        cCommentItem.iID);
            }
        }
    }

    /**
     * Rebuilds rows from the comment IDs in the local table, all unloaded, so SetItem fetches
     * details while drawing. A null result leaves only the placeholder; for example, 3 stored
     * comments give 4 rows.
     */
    public void Load_Comment() {
        CContestCommentItem[] cContestCommentArray;

        cContestCommentArray = CDBHelper.ContestComment_query(m_iContestType, m_iContestID);

        RemoveAllItem();
        if ( cContestCommentArray != null ) {
            int iTotal = cContestCommentArray.length;
            for ( int i = 0; i < iTotal; ++i ) {
                CommentItem cCommentItem = new CommentItem();
                cCommentItem.iID = cContestCommentArray[i].iID;

                m_CommentList.add(cCommentItem);
            }
        }

        // invisible placeholder row at the end of the list
        CommentItem cCommentItem = new CommentItem();
        cCommentItem.iID = -1;
        cCommentItem.bLoad = false;
        m_CommentList.add(cCommentItem);

        m_CommentAdapt.notifyDataSetChanged();
    }

    /**
     * Replaces all rows with the first iTotal IDs of the server list, then appends the
     * placeholder. Details loaded earlier are dropped and fetched again on draw; for example,
     * iTotal 2 gives rows [id0, id1, placeholder].
     */
    public void Refresh_Comment(CContestCommentList clsIDList) {
        RemoveAllItem();

        int iTotal = clsIDList.iTotal;
        for ( int i = 0; i < iTotal; ++i ) {
            CommentItem cCommentItem = new CommentItem();
            cCommentItem.iID = clsIDList.iIDList[i];

            m_CommentList.add(cCommentItem);
        }

        // invisible placeholder row at the end of the list
        CommentItem cCommentItem = new CommentItem();
        cCommentItem.iID = -1;
        cCommentItem.bLoad = false;
        m_CommentList.add(cCommentItem);

        m_CommentAdapt.notifyDataSetChanged();
    }

    /**
     * Empties the list from the end one element at a time, so no elements shift; the list object
     * itself is kept because the adapter reads it.
     */
    private void RemoveAllItem() {
        int iCnt = m_CommentList.size();

        for ( ; iCnt > 0; --iCnt ) {
            m_CommentList.remove(iCnt - 1);
        }
    }
}
