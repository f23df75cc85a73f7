/*
 * Shows another user's profile screen with name, avatar, ID, nickname, signature and sex, plus
 * actions to view the avatar full size, open their space trace, send a friend request, or leave.
 * onCreate looks the user up in the local friends table, then new friends, then group members; if
 * none match, it sends a request through CNETHelper and also asks for detailed user info. Replies
 * reach Handle_Msg through a callback registered on the bound CMsgService, which redraws the top
 * bar and detail bar. Avatar downloads report through m_hRecvFile, which redraws the top bar once
 * this user's logo file is complete. onDestroy removes the callback and unbinds.
 */
package com.cj.showshow;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFileStoreItem;
import com.cj.showshowcommon.CFriendItem;
import com.cj.showshowcommon.CGroupMemberItem;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CRecvFileItem;
import com.cj.showshowcommon.CUserDetailInfo;
import com.cj.showshowcommon.IInputPopWindow;

public class CActivityFriendInfoView extends AppCompatActivity {
    private int m_iTopBarHeightDP = 48;
    /**
     * Read from the intent with a default of 0 and only passed on to the trace view.
     */
    int m_iFriendType = 0;
    int m_iFriendID;
    String m_sFriendName;
    /**
     * Stays null until a lookup finds the user; InitTopBar and the file handler check it before
     * touching the avatar.
     */
    CFriendItem m_clsFriendItem = null;
    CUserDetailInfo m_clsUserDetailInfo;
    private CMsgService m_clsMsgService = null;
    private ServiceConnection m_ServiceConn;
    /**
     * Kept so onDestroy can remove the same instance that was registered with the service.
     */
    private IMsgNotify m_IMsgNotify = null;
    private Handler m_hRecvFile = null;
    private IInputPopWindow m_IInputAddFriend = null;
    /**
     * Stays null until the logo file exists locally, so onImgView does nothing before then.
     */
    private String m_sPicPath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Show No Title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //Hide Status Bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_friendinfoview);
        CBase.Init(this, this.getResources(), false);
        // When CBase's stored screen height is larger than the height the display reports as
        // usable (for example 2340 against 2200), full screen is turned off again and the status
        // bar is tinted green.
        if (CBase.m_iScrnHeight > ValidScrnHeight()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(0xFF079946);
        }
        // Must run before InitTopBar, which may hand m_hRecvFile to CRecvFile.
        InterfaceInit();
        Intent intent = getIntent();
        m_iFriendType = intent.getIntExtra("friend_type", 0);
        m_iFriendID = intent.getIntExtra("friend_id", 0);
        m_sFriendName = intent.getStringExtra("friend_name");
        m_clsFriendItem = CDBHelper.Friends_queryByID(m_iFriendID);
        if (m_clsFriendItem == null)
            m_clsFriendItem = CDBHelper.NewFriends_queryByID(m_iFriendID);
        if (m_clsFriendItem == null) {
            CGroupMemberItem clsGroupMemberItem = CDBHelper.GroupMembers_query(m_iFriendID);
            if (clsGroupMemberItem != null) {
                m_clsFriendItem = new CFriendItem();
                m_clsFriendItem.sFriendName = clsGroupMemberItem.sMemberName;
                m_clsFriendItem.iLogoFileID = clsGroupMemberItem.iLogoFileID;
                m_clsFriendItem.iFriendID = m_iFriendID;
            } else {
                // With no local record, the COMM_CMDID_FRIEND_GET case in Handle_Msg repeats the
                // same lookup when that command comes back.
                CNETHelper.Friend_GetCmd(CNETHelper.m_iID, m_iFriendID);
            }
        }
        m_clsUserDetailInfo = CDBHelper.UserDetailInfos_query(m_iFriendID);
        //UI Init
        InitTopBar();
        InitFriendDetailInfoBar();
        StartMsgService();
        //发送获取用户信息
        CNETHelper.GetUserDetailInfo1Cmd(m_iFriendID);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Repeated on every start so CBase works with this activity again after another screen has
        // been in front.
        CBase.Init(this, this.getResources(), false);
        LinearLayout llThis = findViewById(R.id.llFriendInfoView);
        CBase.SetMessageBoxView(llThis);
        // Once the home flag is set, this screen closes itself as soon as it becomes visible.
        if (CBase.m_bReturnToMain) {
            onBtnReturn(null);
        }
    }

    @Override
    protected void onDestroy() {
        // If the service has not connected yet, no callback was registered and there is nothing to
        // remove.
        if (m_clsMsgService != null) m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
        unbindService(m_ServiceConn);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        onBtnReturn(null);
    }

    /**
     * Returns the pixel height that Display.getSize reports for the default display.
     */
    public int ValidScrnHeight() {
        Display display = this.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point.y;
    }

    public void StartImageView(String sFilePath) {
        Intent itImageView = new Intent();
        itImageView.putExtra("picture_path", sFilePath);
        itImageView.setClass(this, CActivityImageView.class);
        startActivity(itImageView);
    }

    public void onImgView(View view) {
        if (m_sPicPath != null) {
            StartImageView(m_sPicPath);
        }
    }

    public void onBtnHome(View view) {
        CBase.m_bReturnToMain = true;
        onBtnReturn(null);
    }

    private void InterfaceInit() {
        // Created during onCreate on the main thread, so redraws run on the UI thread. The handler
        // acts only when the received position has reached the file size, for example 4096 of
        // 4096, and the file ID matches this user's logo.
        m_hRecvFile = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                CRecvFileItem clsRecvFileItem = (CRecvFileItem) msg.obj;
                if (clsRecvFileItem != null) {
                    if (clsRecvFileItem.iRecvPos >= clsRecvFileItem.iFileSize) {
                        if ((m_clsFriendItem != null) &&
                                (m_clsFriendItem.iLogoFileID == clsRecvFileItem.iFileID)) {
                            InitTopBar();
                        }
                    }
                }
            }
        };
        m_IInputAddFriend = new IInputPopWindow() {
            @Override
            public void OnOK(int iFriendID, String sNote) {
                // An empty note is rejected with a hint and nothing is sent.
                if (sNote.length() == 0) {
                    CBase.ShowMsg("提示：输入不能为空!");
                    return;
                }
                // Sends a new-friend request from the own ID to iFriendID with the note as
                // content; a negative return is reported as failure.
                int iRet = CNETHelper.SendMsg(CNETHelper.m_iID, CMsgItem.MSG_SENDER_TYPE_FRIEND, CBase.GetCurrentTime(),
                        CMsgItem.MSG_TYPE_NEWFRIEND_REQUEST, sNote, iFriendID);
                if (iRet >= 0) {
                    CBase.ShowMsg("提示：发送添加为好友申请成功");
                } else {
                    CBase.ShowMsg("错误：发送添加为好友申请失败");
                }
            }

            @Override
            public void OnCancel(int iParas) {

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
                // This cast relies on CMsgService returning its MsgBinder from binding.
                m_clsMsgService = ((CMsgService.MsgBinder) service).getService();
                m_IMsgNotify = new IMsgNotify() {
                    @Override
                    public void OnMsg(CMsgItem clsMsgItem) {
                        Handle_Msg(clsMsgItem);
                    }
                };
                m_clsMsgService.AddOnMsg(m_IMsgNotify, 0);
            }
        };
        Intent intent = new Intent(this, CMsgService.class);
        // BIND_AUTO_CREATE starts the service if needed. On failure only a toast is shown, and
        // m_clsMsgService stays null.
        boolean bRet = bindService(intent, m_ServiceConn,
                BIND_AUTO_CREATE);//如果Service还未创建，则创建
        if (!bRet)
            Toast.makeText(this, "bindService fail...", Toast.LENGTH_SHORT).show();
    }

    private void Handle_Msg(CMsgItem clsMsgItem) {
        // There is no default case, so any other command is ignored.
        switch (clsMsgItem.iCmdID) {
            case CMsgItem.COMM_CMDID_GET_USER_DETAIL_INFO:
            {
                // A null payload replaces the field but leaves the screen unchanged.
                // InitFriendDetailInfoBar then re-reads the record from CDBHelper rather than
                // using this object.
                m_clsUserDetailInfo = (CUserDetailInfo) clsMsgItem.objItem;
                if (m_clsUserDetailInfo != null) {
                    InitTopBar();
                    InitFriendDetailInfoBar();
                }
            }
            break;
            // Uses the same fallback order as onCreate, but sends no further request if the user
            // is still not found.
            case CMsgItem.COMM_CMDID_FRIEND_GET: {
                m_clsFriendItem = CDBHelper.Friends_queryByID(m_iFriendID);
                if (m_clsFriendItem == null)
                    m_clsFriendItem = CDBHelper.NewFriends_queryByID(m_iFriendID);
                if (m_clsFriendItem == null) {
                    CGroupMemberItem clsGroupMemberItem = CDBHelper.GroupMembers_query(m_iFriendID);
                    if (clsGroupMemberItem != null) {
                        m_clsFriendItem = new CFriendItem();
                        m_clsFriendItem.sFriendName = clsGroupMemberItem.sMemberName;
                        m_clsFriendItem.iLogoFileID = clsGroupMemberItem.iLogoFileID;
                        m_clsFriendItem.iFriendID = m_iFriendID;
                    }
                }
                if (m_clsFriendItem != null) {
                    // The stored name replaces the name from the intent before the redraw.
                    m_sFriendName = m_clsFriendItem.sFriendName;
                    InitTopBar();
                }
            }
        }
    }

    private void InitTopBar() {
        TextView tv = findViewById(R.id.lblFriendName);
        tv.setText(m_sFriendName);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        if (m_clsFriendItem != null) {
            ImageView iv = findViewById(R.id.picFriendLogo);
            // If the logo is stored locally, it is loaded and its path kept for onImgView.
            // Otherwise it is queued with CRecvFile, and m_hRecvFile calls InitTopBar again on
            // completion, which then takes this branch.
            if (CBase.FileExist(m_clsFriendItem.iLogoFileID)) {
                CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(m_clsFriendItem.iLogoFileID);
                CBase.LoadPicture(iv, clsFileStoreItem.sFilePath);
                m_sPicPath = clsFileStoreItem.sFilePath;
            } else {
                CRecvFile.AddRecvFileItem(m_clsFriendItem.iLogoFileID, m_hRecvFile);
            }
        }
    }

    private void InitFriendDetailInfoBar() {
        TextView tvID = findViewById(R.id.tvFriendInfoFriendID);
        // The empty-string concatenation turns the int ID into text.
        tvID.setText("" + m_iFriendID);
        TextView tvNice = findViewById(R.id.tvFriendInfoFriendNice);
        tvNice.setText(m_sFriendName);
        m_clsUserDetailInfo = CDBHelper.UserDetailInfos_query(m_iFriendID);
        if (m_clsUserDetailInfo != null) {
            // The nickname replaces the name shown only when the record has one.
            if (m_clsUserDetailInfo.sNice != null)
                tvNice.setText(m_clsUserDetailInfo.sNice);
            if (m_clsUserDetailInfo.sSignName != null) {
                TextView tvSignName = findViewById(R.id.tvFriendInfoFriendSignName);
                tvSignName.setText(m_clsUserDetailInfo.sSignName);
            }
            TextView tvSex = findViewById(R.id.tvFriendInfoFriendSex);
            // Any value other than SEX_MALE is shown as female.
            if (m_clsUserDetailInfo.iSex == CUserDetailInfo.SEX_MALE)
                tvSex.setText("男");
            else
                tvSex.setText("女");
        }
    }

    public void StartTraceView() {
        Intent itTraceView = new Intent();
        // Passes on the same three extras this screen received.
        itTraceView.putExtra("friend_type", m_iFriendType);
        itTraceView.putExtra("friend_id", m_iFriendID);
        itTraceView.putExtra("friend_name", m_sFriendName);
        itTraceView.setClass(this, CActivitySpaceTraceView.class);
        startActivity(itTraceView);
    }

    public void onBtnSpace(View view) {
        StartTraceView();
    }

    public void onBtnAddFriend(View view) {
        // Only users missing from the local friends table get the input box, prefilled with a
        // sample note; its OK handler sends the request.
        if (!CDBHelper.Friends_exist(m_iFriendID))
            CBase.InputBox("加好友", "备注:", m_iFriendID, "我是...", m_IInputAddFriend);
        else
            CBase.ShowMsg("提示：已经是好友");
    }

    public void onBtnReturn(View view) {
        // Only closes this activity; the service is unbound in onDestroy.
        this.finish();
    }
}
