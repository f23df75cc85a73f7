/*
 * Runs a screen with two tabs, a friend list and a message list, each driven by a helper object
 * (CFrdMsgFrd, CFrdMsgMsg) that fills its own ListView. onCreate builds both helpers and starts an
 * asynchronous bind to CMsgService. Once the service connects, a callback is registered and a
 * series of list requests is sent. Every reply then goes through Handle_Msg, which fetches offline
 * messages one at a time behind a progress dialog, forwards each message to both helpers and
 * refreshes the new-message badge. A popup menu launches other activities, and the scan and
 * new-group results come back through onActivityResult.
 */
package com.cj.showshow.FrdMsg;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cj.showshow.BinCode.CActivityBinCodeScan;
import com.cj.showshow.CActivityAbout;
import com.cj.showshow.CActivityFriendInfoView;
import com.cj.showshow.CActivityID;
import com.cj.showshow.CMsgService;
import com.cj.showshow.IMsgNotify;
import com.cj.showshow.R;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CIDList;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CRecvFileItem;
import com.cj.showshowcommon.CSendFileItem;
import com.cj.showshowcommon.ISendFile;

public class CActivityFrdMsg extends AppCompatActivity {
    /**
     * Held in portrait orientation after onCreate swaps them, so width is always the smaller side;
     * the tab separator widths are derived from it.
     */
    private int m_iScrnWidth, m_iScrnHeight;
    private Context m_Context = null;
    private ImageView m_ivFrdBtn, m_ivMsgBtn;
    private ListView m_lvFrd = null, m_lvMsg = null;

    CMsgService m_clsMsgService = null;
    private ServiceConnection m_ServiceConn;
    private IMsgNotify m_IMsgNotify = null;

    private CFrdMsgFrd m_clsFrdMsgFrd = null;
    private CFrdMsgMsg m_clsFrdMsgMsg = null;

    private ImageView m_ivNewMsgFlag = null;
    /**
     * Selects the starting tab in onCreate: 0 shows the friend list and any other value shows the
     * message list.
     */
    private int m_iMsgClick = 0;

    private COnMenuItemClickListener m_OnMenuItemClickListener = null;

    private ProgressDialog m_pd;
    /**
     * The index and the CIDList together track the offline download: the list arrives in one
     * reply, and the index counts how many single messages have come back so far.
     */
    private int m_iOffLineMsgIdx;
    private CIDList m_clsIDListOffLineMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_frdmsg);

        m_Context = this;
        // Must run before CBase.m_iScrnWidth and m_iScrnHeight are read just below.
        CBase.Init(this, getResources(), false);
        m_iMsgClick = getIntent().getIntExtra("MsgClick", 0);

        m_iScrnWidth = CBase.m_iScrnWidth;
        m_iScrnHeight = CBase.m_iScrnHeight;
        // Swaps landscape values, e.g. 1920x1080 becomes width 1080 and height 1920, so the layout
        // math is the same in either orientation.
        if (m_iScrnWidth > m_iScrnHeight) {
            int iTmp = m_iScrnWidth;
            m_iScrnWidth = m_iScrnHeight;
            m_iScrnHeight = iTmp;
        }
        // Compares the unswapped CBase height with the height reported by Display.getSize; when
        // CBase's value is larger, full-screen mode is dropped and the status bar is tinted with
        // the same green the tab separators use.
        if (CBase.m_iScrnHeight > ValidScrnHeight()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(Color.rgb(0x07, 0x99, 0x46));
        }

        // Must come before the helpers are built, because m_hRecvFile is passed into both
        // constructors and would still be null otherwise.
        InterfaceInit();
        // Binding is asynchronous and onServiceConnected runs on the main thread, so it cannot
        // fire before onCreate finishes building both helpers.
        StartMsgService();

        m_lvFrd = (ListView) findViewById(R.id.lvFrdMsgFrdList);
        m_clsFrdMsgFrd = new CFrdMsgFrd(this, m_iScrnWidth, m_iScrnHeight, m_lvFrd, R.layout.item_frdmsg_frd,
                R.id.ivFrdMsgFrdExpand, R.id.tvFrdMsgFrdFolderName, R.id.lvFrdMsgFrdList, m_hRecvFile);
        m_clsFrdMsgFrd.SetMemberLayout(R.layout.item_frdmsg_frd_member, R.id.ivFrdMsgFrdMemberLogo, R.id.tvFrdMsgFrdMemberName);
        m_clsFrdMsgFrd.Load();

        m_ivFrdBtn = (ImageView) findViewById(R.id.ivFrdMsgFrd);
        m_ivMsgBtn = (ImageView) findViewById(R.id.ivFrdMsgMsg);
        m_ivNewMsgFlag = (ImageView) findViewById(R.id.ivFrdMsgNewFlag);

        m_lvMsg = (ListView) findViewById(R.id.lvFrdMsgMsgList);
        m_clsFrdMsgMsg = new CFrdMsgMsg(this, m_iScrnWidth, m_iScrnHeight, m_lvMsg, R.layout.item_frdmsg_msg,
                R.id.ivFrdMsgMsgFriendLogo, R.id.tvFrdMsgMsgFriendName, R.id.tvFrdMsgMsgMsgTime,
                R.id.tvFrdMsgMsgMsgContent, R.id.rlFrdMsgMsgButton, R.id.tvFrdMsgMsgArgree, R.id.tvFrdMsgMsgReject, m_hRecvFile);
        m_clsFrdMsgMsg.SetMoreResID(R.id.ivFrdMsgMsgNewFlag, R.id.llFrdMsgMsgAgreeButton, R.id.llFrdMsgMsgRejectButton,
                R.id.tvFrdMsgMsgNewRequest);
        m_clsFrdMsgMsg.SetNewMsgFlagView(m_ivNewMsgFlag);
        m_clsFrdMsgMsg.Load();

        // The tab switch methods only restyle when the target list is not already visible, so the
        // initial visibility from the layout decides whether the separators get sized here.
        if (m_iMsgClick == 0) {
            onBtnFrdMsgSwitchToFrd(null);
        } else {
            onBtnFrdMsgSwitchToMsg(null);
        }

        if (m_clsFrdMsgMsg.GetNewMsgTotal() > 0) {
            m_ivNewMsgFlag.setVisibility(View.VISIBLE);
        } else {
            m_ivNewMsgFlag.setVisibility(View.GONE);
        }

        m_OnMenuItemClickListener = new COnMenuItemClickListener();

        // One dialog is reused for every offline download run; Handle_Msg resets its max to the
        // number of messages to fetch.
        m_pd = new ProgressDialog(this); //第一个参数是一个上下文
        m_pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        m_pd.setMax(100);
        m_pd.setIcon(R.drawable.logo);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Repeated on each start, presumably so CBase points at this activity again after another
        // screen has replaced it.
        CBase.Init(this, getResources(), false);

        RelativeLayout rlThis = (RelativeLayout) findViewById(R.id.rlFrdMsg);
        CBase.SetMessageBoxView(rlThis);

        // The flag is not cleared here, so a home request keeps finishing activities down the
        // stack.
        if (CBase.m_bReturnToMain) onBtnReturn(null);

        // returning from the friend info view or the message box
        switch (CBase.m_iReturnSource) {
            // For these return sources the message list is reloaded from the helper's store and
            // the badge recomputed, since the child screen may have changed the pending messages.
            case 6:
            case 11:
                m_clsFrdMsgMsg.Load();
                if (m_clsFrdMsgMsg.GetNewMsgTotal() > 0) {
                    m_ivNewMsgFlag.setVisibility(View.VISIBLE);
                } else {
                    m_ivNewMsgFlag.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The service may not have connected yet, leaving the callback unregistered; unbinding is
        // still needed because bindService was called in onCreate.
        if (m_clsMsgService != null) {
            m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
        }
        unbindService(m_ServiceConn);
        super.onDestroy();
    }

    public void onBackPressed() {
        onBtnReturn(null);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the value 1 forces the message tab; other values leave the current tab unchanged.
        m_iMsgClick = intent.getIntExtra("MsgClick", 0);
        if (m_iMsgClick == 1) {
            onBtnFrdMsgSwitchToMsg(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with no Intent, such as a cancelled child, skips all handling below.
        if (data == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        if (requestCode == CActivityID.ACTIVITY_ID_BINCODE_SCAN) {
            // Only result code 0 is handled, for both the scan and the new-group request.
            if (resultCode == 0) {
                //解析扫描结果
                Bundle extras = data.getExtras();
                String scanResult = extras.getString("result");
                int iFriendID = 0;
                // The NumberFormatException catch still matters after isNumeric, e.g.
                // "99999999999" exceeds int range and is then reported as an invalid code.
                boolean bValid = CBase.isNumeric(scanResult);
                if (bValid) {
                    try {
                        iFriendID = Integer.valueOf(scanResult).intValue();
                    } catch (NumberFormatException e) {
                        bValid = false;
                    }
                }
                if (bValid) {
                    Intent intent = new Intent();
                    intent.putExtra("friend_id", iFriendID);
                    intent.setClass(this, CActivityFriendInfoView.class);
                    startActivity(intent);
                } else {
                    CBase.ShowMsg("提示：无效二维码");
                }
            }
        } else if (requestCode == CActivityID.ACTIVITY_ID_NEW_GROUP) {  //群建成功，fragment_frdmsg_frd的正常显示
            if (resultCode == 0) {
                // Reloads the friend list so the newly created group shows up.
                m_clsFrdMsgFrd.Load();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the display height from Display.getSize in pixels; onCreate compares it with CBase's
     * stored height.
     */
    public int ValidScrnHeight() {
        int iHeight;
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        iHeight = size.y;
        return iHeight;
    }

    /**
     * Requests read and write storage separately, each only if not yet granted, and both requests
     * use request code 25.
     */
    private void GetRight() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 25);
        }

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 25);
        }
    }


    public void onBtnHome(View view) {
        CBase.m_bReturnToMain = true;
        onBtnReturn(null);
    }

    public void onBtnReturn(View view) {
        // Records where control is returning from so the next activity's onStart can react to it.
        CBase.m_iReturnSource = CBase.RETURN_FROM_FRDMSG;
        finish();
    }

    ISendFile m_ISendFile = null;
    private Handler m_hRecvFile = null;

    private void InterfaceInit() {
        m_ISendFile = new ISendFile() {
            @Override
            public void OnEvent(CSendFileItem clsSendFileItem) {

            }
        };

        // Created on the main thread, so handleMessage runs there and may touch views; a message
        // with no CRecvFileItem is ignored, and otherwise both helpers are told a file arrived.
        m_hRecvFile = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                CRecvFileItem clsRecvFileItem = (CRecvFileItem) msg.obj;
                if (clsRecvFileItem == null) return;

                m_clsFrdMsgFrd.FileArrived();
                m_clsFrdMsgMsg.FileArrived();
            }
        };
    }

    private void StartMsgService() {
        m_ServiceConn = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName name) {
        };

        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is the service's MsgBinder, which hands back the service object itself
            // for direct calls.
            m_clsMsgService = ((CMsgService.MsgBinder)service).getService();

            m_IMsgNotify = new IMsgNotify() {
                @Override
                public void OnMsg(CMsgItem clsMsgItem) {
                    Handle_Msg(clsMsgItem);
                }
            };
            m_clsMsgService.AddOnMsg(m_IMsgNotify, 0);

            // The replies to these requests come back asynchronously as CMsgItem objects through
            // Handle_Msg.
            CNETHelper.GetFriendListCmd(CNETHelper.m_iID);
            CNETHelper.GetFriendsState1Cmd(CNETHelper.m_iID);
            CNETHelper.GetGroupListCmd(CNETHelper.m_iID);

            CNETHelper.WeiXinMP_GetListCmd(CNETHelper.m_iID);

            CNETHelper.GetOffLineMsgListCmd(CNETHelper.m_iID);

            CNETHelper.Contest_GetNotifyMsgListCmd(CNETHelper.m_iID);
        }
        };
        Intent intent = new Intent(this, CMsgService.class);
        boolean bRet = bindService(intent, m_ServiceConn, BIND_AUTO_CREATE);
        // A failed bind only shows a toast; onDestroy still calls unbindService.
        if (!bRet) Toast.makeText(this, "bindService fail...", Toast.LENGTH_SHORT).show();
    }

    public void Handle_Msg(CMsgItem clsMsgItem) {
        switch (clsMsgItem.iCmdID) {
            // When the list is non-empty only the first ID is requested here; each reply in the
            // next case requests the following ID, so downloads run strictly one at a time.
            case CMsgItem.COMM_CMDID_OFFLINE_MSG_GET_LIST: // offline message list
                m_clsIDListOffLineMsg = (CIDList)clsMsgItem.objItem;
                if (m_clsIDListOffLineMsg.iTotal > 0) {
                    m_pd.setTitle("下载");
                    m_pd.setMessage("下载离线信息....");
                    m_pd.setMax(m_clsIDListOffLineMsg.iTotal);
                    m_iOffLineMsgIdx = 0;
                    CNETHelper.GetOffLineMsgCmd(CNETHelper.m_iID, m_clsIDListOffLineMsg.iIDList[0]);
                    m_pd.show();
                }
                break;
            case CMsgItem.COMM_CMDID_OFFLINE_MSG_GET: // one offline message
                int iItem = clsMsgItem.iItem;
                // Example with iTotal 3: replies move the index to 1, 2 and 3, requesting IDs [1]
                // and [2] and then hiding the dialog once the index reaches 3. This case expects
                // the list case to have set m_clsIDListOffLineMsg first.
                m_iOffLineMsgIdx++;
                m_pd.setProgress(m_iOffLineMsgIdx);

                if (m_iOffLineMsgIdx < m_clsIDListOffLineMsg.iTotal) {
                    CNETHelper.GetOffLineMsgCmd(CNETHelper.m_iID, m_clsIDListOffLineMsg.iIDList[m_iOffLineMsgIdx]);
                    m_pd.show();
                } else {
                    m_pd.hide();
                }
                break;
        }

        // Every command, including the two offline ones above, is passed to both helpers, so each
        // helper picks out what concerns it.
        m_clsFrdMsgFrd.Handle_Msg(clsMsgItem);
        m_clsFrdMsgMsg.Handle_Msg(clsMsgItem);

        // The badge is recomputed after every message, so it clears as soon as the helper reports
        // zero new messages.
        if (m_clsFrdMsgMsg.GetNewMsgTotal() > 0) {
            m_ivNewMsgFlag.setVisibility(View.VISIBLE);
        } else {
            m_ivNewMsgFlag.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the friend tab with both separators at half width; it also shows the computed widths
     * through CBase.ShowMsg.
     */
    private void DefaultLayout() {
        m_lvFrd.setVisibility(View.VISIBLE);
        m_lvMsg.setVisibility(View.GONE);

        int iWidth = m_iScrnWidth / 2;
        CBase.ShowMsg("m_iScrnWidth=" + m_iScrnWidth + " iWidth=" + iWidth);

        // Separator 6 is styled as the active 2dp green underline and separator 7 as a 1dp grey
        // line.
        ImageView ivFrdSepLine = (ImageView)findViewById(R.id.ivFrdMsgFrdSepLine6);
        ViewGroup.LayoutParams vglp = ivFrdSepLine.getLayoutParams();
        vglp.width = iWidth;
        vglp.height = CBase.dip2px(2);
        ivFrdSepLine.setLayoutParams(vglp);
        ivFrdSepLine.setBackgroundColor(Color.rgb(0x07, 0x99, 0x46));

        ivFrdSepLine = (ImageView)findViewById(R.id.ivFrdMsgFrdSepLine7);
        vglp = ivFrdSepLine.getLayoutParams();
        vglp.width = iWidth;
        vglp.height = CBase.dip2px(1);
        ivFrdSepLine.setLayoutParams(vglp);
        ivFrdSepLine.setBackgroundColor(Color.rgb(0x66, 0x66, 0x66));

        // The message helper raises m_bFrdsChange when the friend set changes; the friend list is
        // reloaded only when its tab is shown, and then the flag is cleared.
        if (m_clsFrdMsgMsg.m_bFrdsChange == true) {
            m_clsFrdMsgFrd.Load();
            m_clsFrdMsgMsg.m_bFrdsChange = false;
        }

        CBase.LoadDrawable(m_ivFrdBtn, "frdmsg03");
        CBase.LoadDrawable(m_ivMsgBtn, "frdmsg06");
    }

    public void onBtnFrdMsgSwitchToFrd(View view) {
        // Styling runs only when switching from the other tab. Example with width 1080: separator
        // 6 becomes 540px green at 2dp and separator 7 1080px grey at 1dp.
        if (m_lvFrd.getVisibility() != View.VISIBLE) {
            m_lvFrd.setVisibility(View.VISIBLE);

            int iWidth = m_iScrnWidth / 2;

            ImageView ivFrdSepLine = (ImageView)findViewById(R.id.ivFrdMsgFrdSepLine6);
            ViewGroup.LayoutParams vglp = ivFrdSepLine.getLayoutParams();
            vglp.width = iWidth;
            vglp.height = CBase.dip2px(2);
            ivFrdSepLine.setLayoutParams(vglp);
            ivFrdSepLine.setBackgroundColor(Color.rgb(0x07, 0x99, 0x46));

            ivFrdSepLine = (ImageView)findViewById(R.id.ivFrdMsgFrdSepLine7);
            vglp = ivFrdSepLine.getLayoutParams();
            vglp.width = iWidth * 2;
            vglp.height = CBase.dip2px(1);
            ivFrdSepLine.setLayoutParams(vglp);
            ivFrdSepLine.setBackgroundColor(Color.rgb(0x66, 0x66, 0x66));

            if (m_clsFrdMsgMsg.m_bFrdsChange == true) {
                m_clsFrdMsgFrd.Load();
                m_clsFrdMsgMsg.m_bFrdsChange = false;
            }
        }

        // Done outside the check so the message list is hidden and the icons set even when the
        // friend list was already visible, as on first display.
        m_lvMsg.setVisibility(View.GONE);
        CBase.LoadDrawable(m_ivFrdBtn, "frdmsg03");
        CBase.LoadDrawable(m_ivMsgBtn, "frdmsg06");
    }

    public void onBtnFrdMsgSwitchToMsg(View view) {
        // Mirrors the friend switch: separator 6 becomes thin grey and separator 7 thick green at
        // full width, without reloading friends.
        if (m_lvMsg.getVisibility() != View.VISIBLE) {
            m_lvMsg.setVisibility(View.VISIBLE);

            int iWidth = m_iScrnWidth / 2;

            ImageView ivFrdSepLine = (ImageView)findViewById(R.id.ivFrdMsgFrdSepLine6);
            ViewGroup.LayoutParams vglp = ivFrdSepLine.getLayoutParams();
            vglp.width = iWidth;
            vglp.height = CBase.dip2px(1);
            ivFrdSepLine.setLayoutParams(vglp);
            ivFrdSepLine.setBackgroundColor(Color.rgb(0x66, 0x66, 0x66));

            ivFrdSepLine = (ImageView)findViewById(R.id.ivFrdMsgFrdSepLine7);
            vglp = ivFrdSepLine.getLayoutParams();
            vglp.width = iWidth * 2;
            vglp.height = CBase.dip2px(2);
            ivFrdSepLine.setLayoutParams(vglp);
            ivFrdSepLine.setBackgroundColor(Color.rgb(0x07, 0x99, 0x46));
        }

        m_lvFrd.setVisibility(View.GONE);
        CBase.LoadDrawable(m_ivFrdBtn, "frdmsg04");
        CBase.LoadDrawable(m_ivMsgBtn, "frdmsg05");
    }

    /**
     * Passes the typed text, which may be empty, to the search screen as the "search" extra.
     */
    public void onBtnSearch(View view) {
        EditText etSearch = (EditText)findViewById(R.id.etFrdMsgFrdSearch);
        String sSearch = etSearch.getText().toString();
        Intent intent = new Intent();
        intent.putExtra("search", sSearch);
        intent.setClass(this, CActivityFriendSearch.class);
        startActivity(intent);
    }

    public void OnBtnMenuClick(View view) {
        PopupMenu popupMenu = new PopupMenu(m_Context, view);
        Menu menu = popupMenu.getMenu();
        // Item IDs 1 to 4 here must match the cases in COnMenuItemClickListener.
        menu.add(0, 1, 0, "创建群");
        menu.add(0, 2, 1, "查找");
        menu.add(0, 3, 2, "扫一扫");
        menu.add(0, 4, 3, "投诉");
        popupMenu.setOnMenuItemClickListener(m_OnMenuItemClickListener);
        popupMenu.show();
    }

    private class COnMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            Intent intent;
            // Items 1 and 3 start for a result so that onActivityResult can reload the friend list
            // or read the scanned code; items 2 and 4 start without one.
            switch (item.getItemId()) {
                case 1:
                    intent = new Intent();
                    intent.setClass(m_Context, CActivityNewGroup.class);
                    startActivityForResult(intent, CActivityID.ACTIVITY_ID_NEW_GROUP);
                    break;
                case 2:
                    intent = new Intent();
                    intent.putExtra("search", "");
                    intent.setClass(m_Context, CActivityFriendSearch.class);
                    m_Context.startActivity(intent);
                    break;
                case 3:
                    intent = new Intent();
                    intent.setClass(m_Context, CActivityBinCodeScan.class);
                    startActivityForResult(intent, CActivityID.ACTIVITY_ID_BINCODE_SCAN);
                    break;
                case 4:
                    intent = new Intent();
                    intent.setClass(m_Context, CActivityAbout.class);
                    startActivity(intent);
                    break;
            }
            // Returns false for every item, including the four handled above.
            return false;
        }
    }
}
