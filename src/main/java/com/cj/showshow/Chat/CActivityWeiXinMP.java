/*
 * Runs a chat screen for one WeiXinMP account whose ID arrives in the launching intent. onCreate
 * wires the views and helper objects, and Load fills the list from the database. Load also starts
 * watching for the soft keyboard and binds to CMsgService so that incoming account messages are
 * appended live. Outgoing text and pictures follow one path: a database row is added, the list
 * shows the row as sent, and CNETHelper sends it. AdjustLayout divides the screen height between
 * the list and the icon/picture panel, depending on whether the keyboard or that panel is showing.
 */
package com.cj.showshow.Chat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.showshow.CMsgService;
import com.cj.showshow.IMsgNotify;
import com.cj.showshow.R;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFriendItem;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CRecvFileItem;
import com.cj.showshowcommon.CSendFileItem;
import com.cj.showshowcommon.CWeiXinMPItem;
import com.cj.showshowcommon.CWeiXinMPMsgItem;
import com.cj.showshowcommon.IConfirmPopWindow;
import com.cj.showshowcommon.IRecvFile;
import com.cj.showshowcommon.ISendFile;

import java.io.File;

/**
 * The activity holds the layout state used by AdjustLayout and the keyboard listener, and the
 * selection state used by the popup menus. The account ID is kept in a static field, so it can be
 * read without an instance of this activity.
 */
public class CActivityWeiXinMP extends AppCompatActivity {

    /**
     * The last keyboard state seen by the global layout listener; the listener acts only when a
     * new reading differs from this value.
     */
    private boolean mIsSoftKeyboardShowing;
    private RelativeLayout m_rlTopBar;
    ListView m_lvChatList;
    CWeiXinMPListView m_clsChatListView;

    private RelativeLayout m_rlTextInput;
    private EditText m_etTextInput;
    private TextView m_tvVoiceInput;
    private RelativeLayout m_rlVoiceInput;
    private RelativeLayout m_rlVoiceVolume;

    private TextView m_tvSend;

    /**
     * Heights ending in DP are converted to pixels in onCreate; those pixel results replace the
     * initial pixel values before any layout work is done.
     */
    private int m_iBottomBarHeightDP = 95;
    private int m_iBottomBarHeight = 190;
    private int m_iInputHeightDP = 40;
    private int m_iInsertBtnHeightDP = 55;
    private int m_iInputHeight = 0;
    private int m_iInsertBtnHeight = 0;

    private int m_iTopBarHeightDP = 41;
    /**
     * Set from the "weixinmp_id" intent extra in onCreate, with 0 used when the extra is absent;
     * each database query, message filter and outgoing message on this screen uses it.
     */
    public static int m_iWeiXinMPID;
    private int m_iTopBarHeight = 82;

    /**
     * Copied from CBase after CBase.Init; AdjustLayout uses the height as the total space it
     * divides up.
     */
    private int m_iScrnHeight;
    private int m_iScrnWidth;

    /**
     * These values are the direction argument to InsertMsg; sent rows and received rows are told
     * apart only by this value.
     */
    final int MSG_DIRECTION_SEND = 0;
    final int MSG_DIRECTION_RECV = 1;
    private IMsgNotify m_IMsgNotify = null;
    private CMsgService m_clsMsgService;
    private ServiceConnection m_ServiceConn;

    PopupMenu.OnMenuItemClickListener m_OnMenuItemClickListenerChat = null;
    /**
     * The list position last clicked or long-clicked; the single-delete menu action and the list's
     * OnClick both work from it.
     */
    int m_iSelectedIdx = -1;
    View m_vSelected = null;
    PopupMenu m_PopupMenuChat;
    Menu m_MenuChat;
    PopupMenu.OnMenuItemClickListener m_OnMenuItemClickListenerInsert = null;
    PopupMenu m_PopupMenuInsert;
    Menu m_MenuInsert;
    CRepeatSendClickListener m_clsRepeatSendClickListener;

    GridView m_gvIcon = null;
    GridView m_gvPic = null;

    private RelativeLayout m_rlIconPicVideoBtn = null;
    private RelativeLayout m_rlIconPic = null;
    CInsertIconPic m_clsInsertIconPic = null;

    /**
     * Counts the pictures currently selected in the picture grid. It goes up or down on each
     * toggle, and it drops back to 0 when the panel reloads, the keyboard appears, or a send
     * happens.
     */
    int m_iSelPicCnt = 0;
    /**
     * True while the icon/picture panel is meant to be shown; AdjustLayout reads it to decide
     * whether the panel gets half of the free height.
     */
    boolean m_bShowInsertFunnyView = false;

    /**
     * True only between onResume and onPause, and cleared again in onDestroy; it is static, so it
     * tells whether this screen is in front.
     */
    public static boolean m_bFrontView = false;
    ISendFile m_ISendFile = null;
    IRecvFile m_IRecvFile = null;
    CFriendItem m_clsFriendItem = null;
    CWeiXinMPItem m_clsWeiXinMPItem = null;

    LinearLayout m_llChatList;
    ViewGroup.LayoutParams m_laParams;
    ViewGroup.LayoutParams m_laParamsTmp;
    ViewGroup.MarginLayoutParams m_mlpParams;
    ViewGroup.MarginLayoutParams m_mlpParamsTmp;
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener;

    private IConfirmPopWindow m_IConfirmPopWindowDel = null;
    private CInsertVoice m_clsInsertVoice = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call, and CBase.Init must run before the
        // screen sizes are read from CBase.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_weixinmp);
        CBase.SetMessageBoxView(findViewById(R.id.rlWeiXinMP));

        CBase.Init(this, getResources(), false);
        m_iScrnWidth = CBase.m_iScrnWidth;
        m_iScrnHeight = CBase.m_iScrnHeight;
        // The full screen flag is cleared and the status bar is coloured only when CBase reports
        // more height than the display's usable size.
        if (CBase.m_iScrnHeight > ValidScrnHeight()) {//虚拟按钮、刘海屏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(0xffBC1736);
        }
        // Requests each storage permission only if it is not yet granted; the result of the
        // request is not awaited.
        GetRight();

        // The account record must be loaded before Load runs, because the history split and every
        // send read its sWeiXinMP name.
        m_iWeiXinMPID = getIntent().getIntExtra("weixinmp_id", 0);
        m_clsWeiXinMPItem = CDBHelper.WeiXinMP_query(m_iWeiXinMPID);

        m_rlTopBar = (RelativeLayout) findViewById(R.id.rlWeiXinMPTopBar);
        m_lvChatList = (ListView) findViewById(R.id.lvWeiXinMPContentList);
        m_gvIcon = (GridView) findViewById(R.id.gvWeiXinMPIcon);
        m_gvPic = (GridView) findViewById(R.id.gvWeiXinMPPic);
        m_rlIconPicVideoBtn = (RelativeLayout) findViewById(R.id.rlWeiXinMPIconPicVideoBtn);
        m_rlIconPic = (RelativeLayout) findViewById(R.id.rlWeiXinMPIconPic);
        m_rlTextInput = (RelativeLayout) findViewById(R.id.rlWeiXinMPTextInput);
        m_etTextInput = (EditText) findViewById(R.id.etWeiXinMPTextInput);
        m_tvVoiceInput = (TextView) findViewById(R.id.tvWeiXinMPVoiceInput);
        m_rlIconPic.setVisibility(View.GONE);
        m_tvSend = (TextView) findViewById(R.id.tvWeiXinMPSend);

        // The chat list and the insert panel must exist before Load and AdjustLayout, which call
        // into both of them.
        m_clsRepeatSendClickListener = new CRepeatSendClickListener();
        m_clsChatListView = new CWeiXinMPListView(this, m_lvChatList, m_clsRepeatSendClickListener);
        m_clsInsertIconPic = new CInsertIconPic(this, m_gvIcon, m_gvPic, m_rlIconPic, m_rlIconPicVideoBtn, m_iScrnWidth);
        InsertFunnyMore_init();

        m_iBottomBarHeight = CBase.dip2px(m_iBottomBarHeightDP);
        m_iInputHeight = CBase.dip2px(m_iInputHeightDP);
        m_iInsertBtnHeight = CBase.dip2px(m_iInsertBtnHeightDP);
        m_iTopBarHeight = CBase.dip2px(m_iTopBarHeightDP);
        // The bottom bar height is finally the text input row plus the insert button row, for
        // example 80 + 110 = 190 px; the converted DP value computed above is overwritten.
        m_iBottomBarHeight = m_iInputHeight + m_iInsertBtnHeight;
        InitTopBar();

        // Load registers the keyboard listener before InsertVoice_init assigns m_rlVoiceInput. The
        // listener only runs on later layout passes, after onCreate has returned.
        Load();
        AdjustLayout(0);

        InsertVoice_init();
    }

    @Override
    protected void onStart() {
        // CBase.Init runs again each time the screen becomes visible. If some screen has set the
        // return-to-main flag, this activity closes straight away, which carries the flag on down
        // the back stack.
        super.onStart();
        CBase.Init(this, getResources(), false);
        if (CBase.m_bReturnToMain) {
            onBtnReturn(null);
        }
    }

    @Override
    protected void onDestroy() {
        m_bFrontView = false;
        // The service is only known once onServiceConnected has run, so its callback is removed
        // only if the connection was made.
        if (m_clsMsgService != null) {
            m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
        }
        unbindService(m_ServiceConn);
        // Leaving the screen in any way marks this account's messages as read; onBtnReturn does
        // the same.
        CDBHelper.WeiXinMPMsg_SetReaddoneFlag(m_iWeiXinMPID);
        // The keyboard listener holds a reference to this activity, so it is removed from the
        // decor view before the activity goes away.
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutChangeListener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        onBtnReturn(null);
    }

    /**
     * Display.getSize reports the size that app windows can use. onCreate compares this height
     * with CBase's screen height to see whether system bars take up part of the screen.
     */
    public int ValidScrnHeight() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    /**
     * Both storage permissions are requested with the same request code, and this class does not
     * handle the permission result.
     */
    private void GetRight() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 25);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 25);
    }

    /**
     * Sets the shared return-to-main flag before closing, so that each screen below this one
     * closes in its own onStart.
     */
    public void onBtnHome(View view) {
        CBase.m_bReturnToMain = true;
        onBtnReturn(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        m_bFrontView = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        m_bFrontView = false;
    }


    /**
     * Creates empty file-transfer callbacks; none of the code shown registers them anywhere.
     */
    private void InterfaceInit() {
        m_ISendFile = new ISendFile() {
            @Override
            public void OnEvent(CSendFileItem clsSendFileItem) {

            }
        };

        m_IRecvFile = new IRecvFile() {
            @Override
            public void OnEvent(CRecvFileItem clsRecvFileItem) {

            }
        };
    }

    /**
     * Loads history and installs the list listeners first, then starts keyboard tracking and the
     * message service binding.
     */
    public void Load() {
        InitMiddleChatContent();
        RegisterSoftkeybordListener();
        StartMsgService();
        InterfaceInit();
        iv_image = (ImageView) findViewById(R.id.picFriendLogo);
    }

    /**
     * Reads every stored message for this account; when the query returns null, the list stays
     * empty.
     */
    private void LoadHistoryChatContent() {
        CWeiXinMPMsgItem[] clsWeiXinMPMsgArray = CDBHelper.WeiXinMPMsg_query(m_iWeiXinMPID);
        if (clsWeiXinMPMsgArray == null) {
            return;
        }
        
        for (int i = 0; i < clsWeiXinMPMsgArray.length; i++) {
            // A row is shown as sent when its sender equals the account's own name, ignoring case.
            // Every other row, such as one from a follower, is shown as received.
            if (clsWeiXinMPMsgArray[i].sFromUser.equalsIgnoreCase(m_clsWeiXinMPItem.sWeiXinMP)) {
                m_clsChatListView.InsertMsg(clsWeiXinMPMsgArray[i], MSG_DIRECTION_SEND );
            } else {
                m_clsChatListView.InsertMsg(clsWeiXinMPMsgArray[i], MSG_DIRECTION_RECV );
            }
        }
    }
    /**
     * Builds the confirm callback, the chat menu handler and both list listeners; the menu item
     * IDs added in the long-click listener must match the switch cases below.
     */
    private void setListener() {
        m_IConfirmPopWindowDel = new IConfirmPopWindow() {
            @Override
            public void OnOK(int iParas) {
                // iParas is the account ID handed to the confirm box.
                CWeiXinMPMsgItem[] clsWeiXinMPMsgArray = CDBHelper.WeiXinMPMsg_query(iParas);
                for (int i = 0; clsWeiXinMPMsgArray != null && i < clsWeiXinMPMsgArray.length; i++) {
                    CDBHelper.WeiXinMPMsg_delByMsg(clsWeiXinMPMsgArray[i].iMsgID);
                }
                // The database rows are deleted one at a time by message ID, and then the whole
                // list is cleared in a single step.
                m_clsChatListView.RemoveAll();
            }

            @Override
            public void OnCancel(int iParas) {

            }
        };

        m_OnMenuItemClickListenerChat = new PopupMenu.OnMenuItemClickListener() {
            CWeiXinMPMsgItem clsMsgItem;
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    // Deletes the database row and the list row at the position saved by the last
                    // long click.
                    case 1://删除
                        clsMsgItem = m_clsChatListView.GetMsg(m_iSelectedIdx);
                        CDBHelper.WeiXinMPMsg_delByMsg(clsMsgItem.iMsgID);
                        m_clsChatListView.RemoveMsg(m_iSelectedIdx);
                        break;
                    // Nothing is deleted here; the actual deletion happens in OnOK, and only after
                    // the user confirms.
                    case 2://删除全部
                        CBase.MessageBox("提示", "确认要全部删除吗?", m_iWeiXinMPID, m_IConfirmPopWindowDel);
                        break;
                    default:
                        break;
                }
                // Returning false reports that the click was not consumed; the delete work has
                // already run by then.
                return false;
            }
        };

        m_lvChatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                m_iSelectedIdx = position;
                m_vSelected = view;
                m_clsChatListView.OnClick(position);
            }
        });

        // Returning true consumes the long press, so the plain click listener does not also fire
        // for the same touch.
        m_lvChatList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() { //长按弹出删除菜单
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                m_iSelectedIdx = position;
                m_vSelected = view;
                m_clsChatListView.OnClick(position);

                // A new popup is built on each long press and anchored to the pressed row.
                m_PopupMenuChat = new PopupMenu(CActivityWeiXinMP.this, view);
                m_MenuChat = m_PopupMenuChat.getMenu();
                m_MenuChat.add(0, 1, 0, "删除");
                m_MenuChat.add(0, 2, 1, "删除全部");
                m_PopupMenuChat.setOnMenuItemClickListener(m_OnMenuItemClickListenerChat);
                m_PopupMenuChat.show();
                return true;
            }
        });
    }

    private void InitMiddleChatContent() {
        LoadHistoryChatContent();
        // Scrolls to the newest message only after the whole history has been inserted.
        m_clsChatListView.ShowLastMsg();

        setListener();
    }


    private void StartMsgService() {
        m_ServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(final ComponentName name) {
            }
            @Override
            public void onServiceConnected(final ComponentName name, final IBinder service) {
                // The service reference is only usable from this point. New messages are delivered
                // through the callback registered just below.
                m_clsMsgService = ((CMsgService.MsgBinder) service).getService();
                m_IMsgNotify = new IMsgNotify() {
                    @Override
                    public void OnMsg(final CMsgItem clsMsgItem) {
                        Handle_Msg(clsMsgItem);
                    }
                };
                m_clsMsgService.AddOnMsg(m_IMsgNotify, 1);
            }

        };
        Intent intent = new Intent(this, CMsgService.class);
        // If binding fails, only a toast is shown; in that case m_clsMsgService stays null and no
        // live messages reach this screen.
        boolean bRet = bindService(intent, m_ServiceConn, Context.BIND_AUTO_CREATE);
        if (!bRet) {
            Toast.makeText(this, "bindService fail...", Toast.LENGTH_SHORT).show();
        }
    }

    public void Handle_Msg(CMsgItem clsMsgItem) {
        // Only command 12401 is handled here. Its payload is cast to a CWeiXinMPMsgItem and, when
        // it is for this screen's account, shown as received.
        if (clsMsgItem.iCmdID == CMsgItem.COMM_CMDID_WEIXINMP_MSG) {
            CWeiXinMPMsgItem clsWeiXinMPMsgItem = (CWeiXinMPMsgItem)clsMsgItem.objItem;
            // Messages for other accounts are dropped, so a screen for account 7 ignores a message
            // whose iWeiXinMPID is 9.
            if (clsWeiXinMPMsgItem.iWeiXinMPID != m_iWeiXinMPID) return;

            m_clsChatListView.InsertMsg(clsWeiXinMPMsgItem, MSG_DIRECTION_RECV);
            // Refresh is needed after inserting, so that the newly received row is drawn.
            m_clsChatListView.Refresh();
        }
    }

    private ImageView iv_image;

    /**
     * 切换键盘时,调整显示布局
     *
     * @param heightDifference 键盘高度
     */
    private void AdjustLayout(int heightDifference) {
        // With the keyboard up, the list gets the height left after the two bars and the keyboard,
        // and the insert panel collapses. For example, 1920 − 82 − 190 − 700 = 948 px.
        if (mIsSoftKeyboardShowing) { //弹出键盘
            int iHeight = m_iScrnHeight - m_iTopBarHeight - m_iBottomBarHeight - heightDifference;
            m_clsChatListView.SetHeight(iHeight);
            m_clsInsertIconPic.SetHeight(0);
            m_iSelPicCnt = 0;
        } else if (!m_bShowInsertFunnyView) {  //收起底栏
            int iHeight = m_iScrnHeight - m_iTopBarHeight - m_iBottomBarHeight;
            m_clsChatListView.SetHeight(iHeight);

        } else { //收起键盘
            // Panel shown without the keyboard: the space above the insert button row is split
            // evenly, for example (1920 − 82 − 110) / 2 = 864 px each for the list and the panel.
            int iHeight = m_iScrnHeight - m_iTopBarHeight - m_iInsertBtnHeight;
            m_clsChatListView.SetHeight(iHeight / 2);
            m_clsInsertIconPic.SetHeight(iHeight / 2);
        }
    }

    /**
     * 监听键盘显示变化
     */
    private void RegisterSoftkeybordListener() {
        // Detects the keyboard from how much of the root view the visible window frame leaves
        // uncovered.
        mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            android.view.ViewGroup.LayoutParams laParams;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();

                // For example, a root height of 1920 with a visible frame of 1100 gives a
                // difference of 820. That is more than 1920 / 3 = 640, so the keyboard counts as
                // showing.
                int heightDifference = screenHeight - (r.bottom - r.top);
                boolean isKeyboardShowing;// 键盘弹起标志
                if (heightDifference > screenHeight / 3) {//键盘显示变化
                    isKeyboardShowing = true;
                } else {
                    isKeyboardShowing = false;
                }

                // Acts only on a change of state, because global layout passes also fire for
                // layouts that have nothing to do with the keyboard.
                if ((mIsSoftKeyboardShowing && !isKeyboardShowing)
                        || (!mIsSoftKeyboardShowing && isKeyboardShowing)) {

                    mIsSoftKeyboardShowing = isKeyboardShowing;
                    AdjustLayout(heightDifference);

                    // When the input is empty, the send button turns into the voice label as the
                    // keyboard opens. When the keyboard closes on empty input, the view goes back
                    // to the voice-hold strip.
                    String sTextInput = m_etTextInput.getText().toString();
                    if (isKeyboardShowing) { //弹出键盘
                        if (sTextInput.length() == 0) {
                            m_tvSend.setText("语音");
                        }
                    } else { //收起键盘
                        if (sTextInput.length() == 0) {
                            m_rlVoiceInput.setVisibility(View.VISIBLE);
                            m_etTextInput.setFocusable(false);
                        }
                    }
                }
            }
        };
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);
    }

    /**
     * The title shows a fixed prefix followed by the numeric account ID, not the account name.
     */
    private void InitTopBar() {
        TextView tv = (TextView) findViewById(R.id.lblWeiXinMPGroupName);
        tv.setTextColor(0xffE1EAD9);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setText("微信公众号" + m_iWeiXinMPID);

        ImageView iv = (ImageView) findViewById(R.id.picWeiXinMPGroupLogo);
        CBase.LoadDrawable(iv, "envelope");
    }

    /**
     * Every file is sent to the user returned by GetLastUser. Each one gets its own timestamp, a
     * database row with state 0, a sent row in the list, and a network send.
     */
    private void StartSendPicture(String[] sFileList) {
        String sSendTime, sToUser;
        CWeiXinMPMsgItem clsMsgItem;
        int iMsgType = CMsgItem.MSG_TYPE_PICTURE, iMsgID;
        String sContent = "jpg";

        sToUser = m_clsChatListView.GetLastUser();
        for (int i = 0; i < sFileList.length; i++) {
            sSendTime = CBase.GetCurrentTime();
            clsMsgItem = new CWeiXinMPMsgItem();
            clsMsgItem.sSendTime = sSendTime;
            clsMsgItem.sContent = sFileList[i];
            clsMsgItem.iMsgType = iMsgType;
            clsMsgItem.sFromUser = m_clsWeiXinMPItem.sWeiXinMP;
            clsMsgItem.sToUser = sToUser;
            CBase.ShowMsg("toUser="+sToUser+" fromUser="+m_clsWeiXinMPItem.sWeiXinMP);
            // The row ID returned by the insert is kept on the list item, so that later deletes
            // and state updates can find the row.
            iMsgID = CDBHelper.WeiXinMPMsg_insert(m_iWeiXinMPID, m_clsWeiXinMPItem.sWeiXinMP, sToUser, iMsgType,sFileList[i], sSendTime, 0);

            clsMsgItem.iMsgID = iMsgID;
            m_clsChatListView.InsertMsg(clsMsgItem, MSG_DIRECTION_SEND);//当前是发送的消息
            
            // For pictures, the content argument is the fixed text "jpg", and the file path goes
            // in the separate file argument.
            CNETHelper.WeiXinMP_SendMsg(CNETHelper.m_iID, m_iWeiXinMPID, m_clsWeiXinMPItem.sWeiXinMP, sToUser, sContent, sFileList[i], iMsgType, sSendTime);

        }
        // Scrolling and clearing the selection happen once, after the loop has finished.
        m_clsChatListView.ShowLastMsg();
        m_clsInsertIconPic.CancelAllSelectState();
    }

    private void StartSendAudio() {
    }

    /**
     * Sends the input box text to the same recipient rule as pictures, which is the list's last
     * user; empty input stops the send with a toast.
     */
    private void StartSendText() {
        String sChatInput = m_etTextInput.getText().toString();
        if (sChatInput.length() == 0) {
            Toast.makeText(this, "提示：发送不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        String sCurTime = CBase.GetCurrentTime(), sChat = sChatInput, sToUser;
        CWeiXinMPMsgItem clsMsgItem;
        int iMsgID;
        int iMsgType = CMsgItem.MSG_TYPE_TEXT;

        sToUser = m_clsChatListView.GetLastUser();
        clsMsgItem = new CWeiXinMPMsgItem();
        clsMsgItem.sSendTime = sCurTime;
        clsMsgItem.sContent = sChat;
        clsMsgItem.iMsgType = iMsgType;
        clsMsgItem.sFromUser = m_clsWeiXinMPItem.sWeiXinMP;
        clsMsgItem.sToUser = sToUser;
        
        // The database row is written before the network send, and the list shows the message no
        // matter what the send then does.
        iMsgID = CDBHelper.WeiXinMPMsg_insert(m_iWeiXinMPID, m_clsWeiXinMPItem.sWeiXinMP, sToUser, iMsgType, sChat, sCurTime, 0);
        clsMsgItem.iMsgID = iMsgID;
        m_clsChatListView.InsertMsg(clsMsgItem, MSG_DIRECTION_SEND);
        m_clsChatListView.ShowLastMsg();

        // Text messages pass an empty file argument.
        CNETHelper.WeiXinMP_SendMsg(CNETHelper.m_iID, m_iWeiXinMPID, m_clsWeiXinMPItem.sWeiXinMP, sToUser, sChat, "", iMsgType, sCurTime);
    }

    /**
     * 返回按钮
     */
    public void onBtnReturn(View v) {
        // Records where the return came from, then marks the messages read before finishing.
        CBase.m_iReturnSource = CBase.RETURN_FROM_CHAT;
        CDBHelper.WeiXinMPMsg_SetReaddoneFlag(m_iWeiXinMPID);
        finish();
    }

    /**
     * 发送消息按钮,包括发送文本,图片
     */
    @SuppressLint("DefaultLocale")
    public void onBtnSend(View v) {
        // A text send is the default. Only a visible panel that is showing pictures switches it
        // off.
        boolean bSendTextMsg = true;

        // When the button shows the voice label, pressing it opens the voice-hold strip and sends
        // nothing.
        if ("语音".equals(m_tvSend.getText().toString())) {
            m_rlVoiceInput.setVisibility(View.VISIBLE);
            m_etTextInput.setFocusable(false);
            return;
        }
        // Content type 1 is the picture grid. With nothing selected, nothing is sent, and the
        // input text (the "selected N" counter) is not sent as text either.
        if (m_clsInsertIconPic.GetHeight() > 0) {
            if (m_clsInsertIconPic.GetCurrContentType() == 1) {
                if (m_iSelPicCnt > 0) {
                    StartSendPicture(m_clsInsertIconPic.GetSelPicNameList());
                }
                bSendTextMsg = false;
            }
        }

        if (bSendTextMsg) {
            StartSendText();
        }
        // After any send attempt, the input box is cleared and the voice strip returns, so the
        // user has to tap again to type.
        m_iSelPicCnt = 0;
        m_etTextInput.setText("");
        m_rlVoiceInput.setVisibility(View.VISIBLE);
        m_etTextInput.setFocusable(false);
    }

    public void onBtnGroupLogo(View v) {
    }

    /**
     * Hides the voice label and lets the input box take focus.
     */
    public void onBtnInput(View v) {
        m_tvVoiceInput.setVisibility(View.GONE);
        m_etTextInput.setFocusable(true);
    }

    /**
     * The flag must be set before the panel loads, because AdjustLayout reads it to give the panel
     * half of the height.
     */
    public void onBtnIcon(View v) {
        m_bShowInsertFunnyView = true;
        InsertFunnyMore_Icon();
    }

    public void onBtnPic(View v) {
        m_bShowInsertFunnyView = true;
        InsertFunnyMore_Picture();
    }

    public void onBtnVideo(View v) {

    }

    /**
     * 立即关闭插入图片/表情 的浮动工具
     */
    public void onBtnCloseInsert(View v) {
        // Once the flag is cleared and the panel is hidden, AdjustLayout(0) gives the list the
        // full middle height again, unless the keyboard is up.
        m_bShowInsertFunnyView = false;
        m_rlIconPic.setVisibility(View.GONE);
        AdjustLayout(0);
    }


    /**
     * Icon taps put an emoticon in the input box. Picture-grid cells 0 and 1 open the gallery and
     * the camera, and any later cell toggles that picture's selection.
     */
    private void InsertFunnyMore_init() {
        m_gvIcon.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Grid positions start at 0 and drawable names start at 1, so position 0 loads the
                // drawable "me1".
                InsertFunnyMore_Icon_do(position + 1);
            }
        });

        m_gvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (position == 0) { //从文件选择图片
                    gallery(null);
                } else if (position == 1) {//从相机选择图片
                    camera(null);
                } else {
                    InsertFunnyMore_Picture_do(position);
                }
            }
        });
    }

    private void InsertFunnyMore_Icon() {
        m_bShowInsertFunnyView = true;
        m_iSelPicCnt = 0;
        // toggleSoftInput is called only when the keyboard is known to be showing, so here the
        // toggle hides it.
        if (mIsSoftKeyboardShowing) {
            ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Loads the icon grid, then recomputes the split; AdjustLayout takes 0 because the
        // keyboard is being hidden.
        m_clsInsertIconPic.LoadIconView();
        AdjustLayout(0);
    }

    private void InsertFunnyMore_Icon_do(int iPicID) {
        CBase.LoadDrawable(m_etTextInput, "me" + iPicID);
    }

    /**
     * Works the same way as the icon case, except that the picture grid is loaded and the
     * selection count starts again from 0.
     */
    private void InsertFunnyMore_Picture() {
        m_bShowInsertFunnyView = true;
        m_iSelPicCnt = 0;
        if (mIsSoftKeyboardShowing) {
            ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        m_clsInsertIconPic.LoadPictureView(null);
        AdjustLayout(0);
    }

    private void InsertFunnyMore_Picture_do(int position) {
        // OnClick reporting true counts a picture as newly selected; any other result counts as a
        // deselect. The input box then shows the running total.
        if (m_clsInsertIconPic.OnClick(position)) {
            m_iSelPicCnt++;
        } else {
            m_iSelPicCnt--;
        }
        m_etTextInput.setText("选中" + m_iSelPicCnt + "张");
    }

    /**
     * The input box starts out not focusable, so the voice-hold strip is what takes input until a
     * tap switches to typing.
     */
    private void InsertVoice_init() {
        m_etTextInput.setFocusable(false);
        m_rlVoiceVolume = (RelativeLayout) findViewById(R.id.rlWeiXinMPVolume);
        // Builds the voice recorder around the volume indicator, which stays hidden until a
        // recording starts.
        m_clsInsertVoice = new CInsertVoice(this, m_rlVoiceVolume, 2, m_iWeiXinMPID, null);

        m_rlVoiceInput = (RelativeLayout) findViewById(R.id.rlWeiXinMPVoiceInput);
        m_rlVoiceVolume.setVisibility(View.GONE);

        // A press held for at least 500 ms before the first move starts recording. Releasing after
        // a slide of more than 15 px upward throws the clip away; any other release stops and
        // keeps it.
        m_rlVoiceInput.setOnTouchListener(new View.OnTouchListener() {
            // These values hold the touch gesture's state from one event to the next, because the
            // listener object lives for the whole life of the strip.
            int iPrevAction = -1;
            float fPrevY = -1, fCurY = -1;
            long lDownTime = 0, lPressTimeMS = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm;
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    iPrevAction = MotionEvent.ACTION_DOWN;
                    lDownTime = System.currentTimeMillis();
                    fPrevY = event.getY();
                } else if (action == MotionEvent.ACTION_MOVE) {
                    // Recording can only start while the last recorded action is a down. Once it
                    // starts, the action becomes a move, so later moves do not start it again.
                    if (iPrevAction == MotionEvent.ACTION_DOWN) {
                        lPressTimeMS = System.currentTimeMillis();
                        lPressTimeMS = lPressTimeMS - lDownTime;
                        if (lPressTimeMS >= 500) {
                            m_clsInsertVoice.StartRecording();
                            m_rlVoiceVolume.setVisibility(View.VISIBLE);
                            iPrevAction = MotionEvent.ACTION_MOVE;
                        }
                    }
                } else if (action == MotionEvent.ACTION_UP) {
                    if (m_clsInsertVoice.IsRecording()) {
                        fCurY = event.getY();
                        // Y grows downward, so for example a press at 400 and a release at 380
                        // gives 20 > 15, and the clip is discarded.
                        if (fPrevY - fCurY > 15) {
                            m_clsInsertVoice.GiveupRecording();
                        } else {
                            m_clsInsertVoice.StopRecording();
                        }
                    } else {
                        // A press that never started recording counts as a tap. It hides the
                        // strip, focuses the input box and asks for the keyboard.
                        if (iPrevAction == MotionEvent.ACTION_DOWN) {
                            m_rlVoiceInput.setVisibility(View.GONE);
                            m_etTextInput.setFocusable(true);
                            m_etTextInput.setFocusableInTouchMode(true);
                            m_etTextInput.requestFocus();

                            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(m_etTextInput, 0);
                        }
                    }
                    m_rlVoiceVolume.setVisibility(View.GONE);
                }
                // Every touch is consumed, so the strip receives the whole event sequence,
                // including the move and up events.
                return true;
            }
        });

        m_etTextInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button label follows the input box: any text makes it the send label, and
                // empty input makes it the voice label.
                if(s.length()>0) {
                    m_tvSend.setText("发送");
                }else {
                    m_tvSend.setText("语音");
                }
            }

            @Override public void beforeTextChanged(CharSequence s, int start,
                                                    int count, int after) {
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The clicked view's tag holds the list position as a string, which is parsed back to an int
     * to look up the message.
     */
    public class CRepeatSendClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String sPosition = v.getTag().toString();
            int iPosition = Integer.valueOf(sPosition);
            int iRet;
            String sTip;
            CWeiXinMPMsgItem clsMsgItem;

            clsMsgItem = m_clsChatListView.GetMsg(iPosition);

            // Only text messages are resent. When SendMsgCmd returns a negative value, the stored
            // state and the row state are set to 0 and a toast is shown.
            if (clsMsgItem.iMsgType == CMsgItem.MSG_TYPE_TEXT) {
                iRet = CNETHelper.SendMsgCmd(CNETHelper.m_iID, 2, clsMsgItem.sSendTime, CMsgItem.MSG_TYPE_TEXT, clsMsgItem.sContent, m_iWeiXinMPID);
                if (iRet < 0) {
                    CDBHelper.GroupMsgStore_updateState(clsMsgItem.iMsgID, 0);
                    m_clsChatListView.UpdateSendState(clsMsgItem.iMsgID, 0);
                    sTip = "提示：重发成功";
                    Toast.makeText(CBase.m_context, sTip, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    //调用相册相关
    public void gallery(View view) {
        // 激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK);
        // The result comes back to onActivityResult under the gallery request code.
        intent.setType("image/*");
        // 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_GALLERY
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    //调用照相相关
    public void camera(View view) {
        // 跳转到调用系统相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without mounted storage, the camera is started with no output file; the camera branch of
        // onActivityResult then only shows a message.
        if (hasSdcard()) {
            tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
            Uri uri = Uri.fromFile(tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        // The result returns under the camera request code, and onActivityResult reads the photo
        // back from the same path as the temporary file.
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }

    /**
     * These request codes tell the results apart in onActivityResult.
     */
    private static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * Set only when the camera is launched with mounted storage; the camera result deletes it
     * after the photo has been compressed.
     */
    private File tempFile;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without data skips both branches below, except a successful camera capture,
        // which writes to the output file and may return no data.
        if (data == null && (requestCode != PHOTO_REQUEST_CAREMA || resultCode != RESULT_OK)) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        /**
         * 相册中
         */
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            // Turns the returned URI into a file path; when no path can be resolved, the method
            // ends without sending.
            if (data != null) {
                // 得到图片的全路径
                Uri selectedImage = data.getData();
                String sSrcSelFileName = CBase.GetGalleryFilePath(this, selectedImage);
                if (sSrcSelFileName == null) {
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                }

                // A compressed copy is written into the work path, named with the current
                // millisecond count, and that copy is what gets sent.
                String sFileName = CBase.GetWorkPath() +System.currentTimeMillis()+".jpg";
                CBase.compressPicture(sSrcSelFileName, sFileName);

                String[] sSelFileNameArray = new String[1];
                sSelFileNameArray[0] = sFileName;
                StartSendPicture(sSelFileNameArray);
            }

        } else if (requestCode == PHOTO_REQUEST_CAREMA) {
            // 判断存储卡是否可以用，可用进行存储
            if (hasSdcard()) {
                // The photo is read from the same external storage file name that camera() passed
                // as the output.
                String sSrcSelFileName = Environment.getExternalStorageDirectory()
                        + "/temp_photo.jpg";

                String[] sSelFileNameArray = new String[1];
                long lCurrTime = System.currentTimeMillis();
                sSelFileNameArray[0] = (CBase.GetWorkPath() + lCurrTime+".jpg");
                CBase.compressPicture(sSrcSelFileName, sSelFileNameArray[0]);
                StartSendPicture(sSelFileNameArray);

                // The temporary photo is deleted only after its compressed copy has been made and
                // sent.
                tempFile.delete();
            } else {
                CBase.ShowMsg("未找到存储卡，无法存储照片！");
            }

        }
        // Every path that gets this far, including request codes this class does not handle, ends
        // in the superclass call.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
     * 判断sdcard是否被挂载
     */
    private boolean hasSdcard() {
        // Only a fully mounted state counts; for example, storage mounted read-only returns false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

}
