/*
 * Runs the chat screen for one group: it loads the group's stored history from the local database
 * into a list, binds to CMsgService for live messages, and sends text, pictures and recorded
 * audio. Outgoing media follow one pipeline: a message row is stored first, the file is queued
 * with CSendFile, progress comes back on m_hSendFile, and the message command carrying the file id
 * goes out only once the upload is complete. List and panel heights are recomputed whenever the
 * keyboard height changes or the emoji/picture panel opens or closes. Points packets announced for
 * a group fall across a CFallingView; touching one sends a grab request, and the server's answer
 * comes back through Handle_Msg. m_iGroupID and m_bFrontView are static, so each new instance
 * overwrites the values every instance sees.
 */
package com.cj.showshow.Chat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.showshow.CActivityGroupInfoView;
import com.cj.showshow.CActivityID;
import com.cj.showshow.CActivityPointsRecvList;
import com.cj.showshow.CActivityPointsSend;
import com.cj.showshow.CFallObject;
import com.cj.showshow.CFallingView;
import com.cj.showshow.CKeyboardHeightProvider;
import com.cj.showshow.CMsgService;
import com.cj.showshow.CRecvFile;
import com.cj.showshow.CSendFile;
import com.cj.showshow.ICamera;
import com.cj.showshow.IKeyboardHeightObserver;
import com.cj.showshow.IMsgNotify;
import com.cj.showshow.R;
import com.cj.showshow.WX.CActivitySendToWX;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFileStoreItem;
import com.cj.showshowcommon.CGroupItem;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CPointSendItem;
import com.cj.showshowcommon.CRecvFileItem;
import com.cj.showshowcommon.CSendFileItem;
import com.cj.showshowcommon.IConfirmPopWindow;
import com.cj.showshowcommon.IInputPopWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * Implements IKeyboardHeightObserver so the CKeyboardHeightProvider started in onCreate can report
 * keyboard height through onKeyboardHeightChanged. The observer is attached again on every
 * onResume.
 */
public class CActivityGroupChat extends AppCompatActivity implements IKeyboardHeightObserver {
    /**
     * True only between onResume and onPause; onDestroy also clears it. Because it is static, it
     * reflects whichever group chat instance changed it last.
     */
    public static boolean m_bFrontView = false;
    private static boolean m_bLoadSysMsg = false;

    /**
     * The dp sizes are converted to pixels in onCreate. m_iBottomBarHeight is then replaced by
     * input height plus insert-button height (40 + 55 = 95 dp), so the pixel defaults here apply
     * only before onCreate runs.
     */
    private int m_iBottomBarHeightDP = 95;
    private int m_iBottomBarHeight = 190;    //实际的底部高度（像素）
    private int m_iInputHeightDP = 40;              //实际的输入框高度（dp）
    private int m_iInsertBtnHeightDP = 55;          //实际的插入按钮高度（dp）
    private int m_iInputHeight = 0;          //实际的输入框高度（像素）
    private int m_iInsertBtnHeight = 0;  //实际的插入按钮高度（像素）
    private int m_iTopBarHeightDP = 41;   //实际的顶部条高度（dp）
    private int m_iTopBarHeight = 82;    //实际的顶部条高度（像素）
    /**
     * Direction codes passed to CGroupChatListView.InsertMsg. History loading picks SYS for sender
     * type 5, SEND when the sender is the logged-in user (CNETHelper.m_iID), and RECV otherwise.
     */
    final int MSG_DIRECTION_SEND = 0;
    final int MSG_DIRECTION_RECV = 1;
    final int MSG_DIRECTION_SYS = 2;
    /**
     * Created in onServiceConnected and removed from the service in onDestroy; it stays null until
     * the binding completes.
     */
    private IMsgNotify m_IMsgNotify = null;
    /**
     * Called for every message the bound CMsgService pushes to this screen. Only command 12292
     * inserts chat rows, and only those of this group. Command 12455 only refreshes the list, and
     * 12527 starts the falling point-packet overlay. Other command ids are ignored.
     */
    public void Handle_Msg(CMsgItem clsMsgItem){
        switch(clsMsgItem.iCmdID){
            case CMsgItem.COMM_CMDID_MSG:
                // Messages from friend chats, and messages addressed to any other group id, are
                // dropped here because this screen shows only m_iGroupID.
                if (clsMsgItem.iSenderType == CMsgItem.MSG_SENDER_TYPE_FRIEND || clsMsgItem.iReceiverID != m_iGroupID) {
                    break;
                }
                switch (clsMsgItem.iMsgType){
                    case CMsgItem.MSG_TYPE_TEXT:
                    case CMsgItem.MSG_TYPE_AUDIO:
                    case CMsgItem.MSG_TYPE_VIDEO:
                    case CMsgItem.MSG_TYPE_FILE:
                    case CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_VIDEO_REQUEST:
                    case CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_VIDEO_ACCEPT:
                    case CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_VIDEO_REJECT:
                    case CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_VIDEO_CLOSE:
                    case CMsgItem.MSG_TYPE_ICON:
                        m_clsChatListView.InsertMsg(clsMsgItem, MSG_DIRECTION_RECV);
                        m_clsChatListView.ShowLastMsg();
                        break;
                    case CMsgItem.MSG_TYPE_PICTURE:
                        // A picture row is inserted only once the received byte count has reached
                        // the file size. For example, 4000 of 10000 bytes is skipped, and 10000 of
                        // 10000 is shown.
                        if (clsMsgItem.iFileRecvSize >= clsMsgItem.iFileSize) {
                            m_clsChatListView.InsertMsg(clsMsgItem, MSG_DIRECTION_RECV);
                            m_clsChatListView.ShowLastMsg();
                        }
                        break;
                    case CMsgItem.MSG_TYPE_POINTS_PACKET_SEND:
                        // The announcement of a sent points packet goes on the own side when its
                        // sender is the logged-in user, and on the other side for every other
                        // member.
                        if (clsMsgItem.iSenderID == CNETHelper.m_iID) {
                            m_clsChatListView.InsertMsg(clsMsgItem, MSG_DIRECTION_SEND);
                        } else {
                            m_clsChatListView.InsertMsg(clsMsgItem, MSG_DIRECTION_RECV);
                        }
                        m_clsChatListView.ShowLastMsg();
                        break;
                    case CMsgItem.MSG_TYPE_POINTS_PACKET_RECV:
                        // iErrID 0 means the grab succeeded; -11 and -13 only show the
                        // already-grabbed and all-taken prompts. Any other non-zero code shows
                        // nothing and inserts no row.
                        if(clsMsgItem.iErrID==0) {
                            if(clsMsgItem.iSenderID==CNETHelper.m_iID) {
                                m_clsChatListView.InsertMsg(clsMsgItem, MSG_DIRECTION_SEND);
                                CBase.ShowMsg("提示：恭喜你抢到红包（"+clsMsgItem.sMsg+")");
                            }else {
                                m_clsChatListView.InsertMsg(clsMsgItem, MSG_DIRECTION_RECV);
                            }
                            m_clsChatListView.ShowLastMsg();
                        }else if(clsMsgItem.iErrID==-11) {
                            CBase.ShowMsg("提示：你之前已经抢过红包了");
                        }else if(clsMsgItem.iErrID==-13) {
                            CBase.ShowMsg("提示：抱歉，红包已被抢光");
                        }

                        // For the user's own grab result, whatever its iErrID, the overlay is
                        // hidden and the receive list opens for the packet stored by the last
                        // points-send command.
                        if(clsMsgItem.iSenderID==CNETHelper.m_iID) {
                            StopPointsSendScroll();
                            Intent intent = new Intent();
                            intent.putExtra("PointID", m_clsPointSendItem.iPointID);
                            intent.setClass(this, CActivityPointsRecvList.class);
                            startActivity(intent);
                        }else{
                            // When another member grabs successfully, iMsg2 carries the grabbed
                            // packet id. Its index in iPointIDList is also the index of its
                            // falling object, so that object is removed and later ids are shifted
                            // down one slot to keep the two in step. Example: ids [7,8,9] with 8
                            // grabbed removes object 1, and slot 1 then holds 9.
                            if(clsMsgItem.iErrID==0){
                                int iPointID = clsMsgItem.iMsg2;
                                if((m_clsPointSendItem!=null)&&(m_clsPointSendItem.iPointIDList!=null)){
                                    int iTotal = m_clsPointSendItem.iPointIDList.length;
                                    for(int i=0; i<iTotal; i++){
                                        if (m_clsPointSendItem.iPointIDList[i]==iPointID){
                                            m_fvPointsPacketDown.delFallObject(i);
                                            //do remove this object
                                            for(int j=i;j<iTotal-1; j++)
                                                m_clsPointSendItem.iPointIDList[j] = m_clsPointSendItem.iPointIDList[j+1];
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        break;
                }
                break;
            case CMsgItem.COMM_CMDID_GROUP_MEMBER_GET:
                // A member-list update only re-renders the existing rows; nothing is inserted.
                m_clsChatListView.Refresh();
                break;
            case CMsgItem.COMM_CMDID_POINTS_SEND:
                // objItem is cast without a type check, so this command must carry a
                // CPointSendItem. Only packets sent to a group start the overlay. The item is kept
                // so that touches and grab results can map an object index to its packet id.
                CPointSendItem clsPointSendItem = (CPointSendItem)clsMsgItem.objItem;
                if (clsPointSendItem.iSenderType==CMsgItem.MSG_SENDER_TYPE_GROUP){
                    m_clsPointSendItem = clsPointSendItem;
                    StartPointsSendScroll(clsPointSendItem);
                }
                break;
        }
    }
    /**
     * Both menu fields are rebuilt on every long press of a chat row.
     */
    Menu m_MenuChat;
    PopupMenu m_PopupMenuChat;
    /**
     * Width and height in pixels. In onCreate the height is reduced to the window-manager display
     * height when that is smaller than CBase's screen height, and AdjustLayout uses this reduced
     * height.
     */
    private int m_iScrnWidth;
    private int m_iScrnHeight;
    private Context m_Context;
    /**
     * The last height reported by the keyboard provider. A value above 0 means the keyboard is
     * showing, and InsertFunnyMore_Icon/Picture then toggle it off before opening the panel.
     */
    private int m_iKeyboardHeight = 0;          //键盘高
    private CKeyboardHeightProvider m_clsKeyboardHeightProvider;
    private ClipData m_ClipData;
    ConstraintLayout mLayout;
    PopupMenu.OnMenuItemClickListener m_OnMenuItemClickListenerChat = null;
    private ClipboardManager m_cm;

    /**
     * Row index and view of the last clicked or long-pressed chat row. Every popup menu action
     * reads m_iSelectedIdx to find its message.
     */
    int m_iSelectedIdx = -1;
    View m_vSelected = null;
    CRepeatSendClickListener m_clsRepeatSendClickListener;
    private IInputPopWindow m_IInputPopWindowPointsSend = null;

    //points packet falling view
    private CFallingView m_fvPointsPacketDown;
    /**
     * Id of the packet touched most recently. A second touch on the same packet does not send
     * another grab request; the start value of -1 lets the first touch through.
     */
    private int m_iLastTouchPacketID = -1;
    /**
     * Set by a points-send command in Handle_Msg. Its iPointIDList index order matches the order
     * of objects added to m_fvPointsPacketDown.
     */
    private CPointSendItem m_clsPointSendItem = null;
    /**
     * Parallel arrays copied from the current packet set: element k is a packet id and its points
     * sum, and sum k is drawn on falling object k.
     */
    private int[] m_iPointsPacketIDArray;
    private int[] m_iPointsPacketSumArray;
    CPointsPacketClickListener m_clsPointsPacketClickListener = null;

    /**
     * Pending-action flags, set when a permission request is issued. onRequestPermissionsResult
     * reruns the action and clears the flag once the permission is granted.
     */
    private boolean m_bNeedRecord;
    private boolean m_bNeedPic;
    private boolean m_bNeedPhoto;
    PopupMenu.OnMenuItemClickListener m_OnMenuItemClickListenerInsert = null;
    GridView m_gvIcon = null;
    GridView m_gvPic = null;
    ListView m_lvChatList;
    private RelativeLayout m_rlIconPicVideoBtn = null;
    private RelativeLayout m_rlIconPic = null;
    CInsertIconPic m_clsInsertIconPic = null;
    private RelativeLayout m_rlVoiceInput = null;
    private TextView m_tvVoiceInput = null;
    private RelativeLayout m_rlVoiceVolume = null;
    String m_sGroupName;
    private TextView m_tvSend = null;
    private EditText m_etTextInput;
    private ImageView iv_image;
    /**
     * Number of pictures currently selected in the picture grid. InsertFunnyMore_Picture_do keeps
     * it up to date, and it is reset after a send, when a panel opens, or when the keyboard
     * appears.
     */
    int m_iSelPicCnt = 0;              //选择的图片个数
    /**
     * Chooses AdjustLayout's split when no keyboard is showing: false gives the whole middle to
     * the list, true shares it with the emoji/picture panel.
     */
    boolean m_bShowInsertFunnyView = false;   //是否显示插入功能界面
    private Handler m_hHandlerAudioInput;


    ICamera m_CallbackAudio;
    /**
     * Filled from the recorder's OnFinished callback and read by m_hHandlerAudioInput, which sends
     * each listed file.
     */
    private String[] m_sAudioFileName;
    /**
     * Both handlers are created in InterfaceInit. That call must come before onCreate builds
     * CGroupChatListView, which receives m_hRecvFile.
     */
    private Handler m_hSendFile = null;
    private Handler m_hRecvFile = null;
    private CMsgService m_clsMsgService;
    private ServiceConnection m_ServiceConn;

    private View.OnTouchListener m_OnTouchPacket;

    CGroupChatListView m_clsChatListView;
    CGroupItem m_clsGroupItem = null;

    private IConfirmPopWindow m_IConfirmPopWindowDel = null;

    private CInsertVoice m_clsInsertVoice = null;

    /**
     * Request codes for startActivityForResult. The points-send screen uses
     * CActivityID.ACTIVITY_ID_POINTS_SEND instead, and onActivityResult tells the cases apart by
     * these values.
     */
    private static final int PHOTO_REQUEST_CAREMA = 1;
    private static final int PHOTO_REQUEST_GALLERY = 2;
    private static final int PHOTO_REQUEST_CUT = 3;
    // 照片保存的名称
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
    private File tempFile;
    /**
     * Read from the "friend_id" extra in onCreate and used as receiver id, database key and
     * message filter for the whole screen.
     */
    public static int m_iGroupID = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features and the fullscreen flag are applied before setContentView, since Android
        // accepts requestWindowFeature only before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_group_chat);
        // CBase is re-initialised with this activity here and again in onStart, so that its shared
        // context and screen values point at this screen.
        CBase.Init(this, getResources(), false);
        m_Context = this;

        m_iScrnWidth = CBase.m_iScrnWidth;
        m_iScrnHeight = CBase.m_iScrnHeight;

        // When the display area reported by the window manager is shorter than CBase's screen
        // height, fullscreen is dropped, the status bar is coloured, and the shorter height is
        // used for all layout math.
        if (CBase.m_iScrnHeight > ValidScrnHeight()) {//可用高度小于屏幕高度时显示状态栏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(0xff079946);
            m_iScrnHeight = ValidScrnHeight();
        }

        // Runs first so that m_hRecvFile, m_hSendFile and m_OnTouchPacket exist before the list
        // view and the falling view are given them below.
        InterfaceInit();

        Intent intent = getIntent();
        // The group id and name come under the "friend_id" and "friend_name" keys. A missing id
        // becomes 0.
        m_iGroupID = intent.getIntExtra("friend_id", 0);
        m_sGroupName = intent.getStringExtra("friend_name");

        // The group row supplies the member count and logo file id used by InitTopBar and
        // onBtnPoints.
        m_clsGroupItem= CDBHelper.Groups_queryByID(m_iGroupID);

        m_lvChatList = (ListView) findViewById(R.id.lvGroupChatContentList);
        m_gvIcon = (GridView) findViewById(R.id.gvGroupChatIcon);
        m_gvPic = (GridView) findViewById(R.id.gvGroupChatPic);

        m_rlIconPicVideoBtn = (RelativeLayout) findViewById(R.id.rlGroupChatIconPicVideoBtn);
        m_rlIconPic = (RelativeLayout) findViewById(R.id.rlGroupChatIconPic);
        m_rlIconPic.setVisibility(View.GONE);

        m_etTextInput = (EditText) findViewById(R.id.etGroupChatTextInput);

        m_tvVoiceInput = (TextView) findViewById(R.id.tvGroupChatVoiceInput);

        m_tvSend = (TextView) findViewById(R.id.tvGroupChatSend);

        m_clsRepeatSendClickListener = new CRepeatSendClickListener();
        // m_hRecvFile is passed in so that files the list requests report back to this screen's
        // handler.
        m_clsChatListView = new CGroupChatListView(this, m_lvChatList, m_clsRepeatSendClickListener, m_hRecvFile, m_iGroupID);

        m_clsInsertIconPic = new CInsertIconPic(this, m_gvIcon, m_gvPic, m_rlIconPic, m_rlIconPicVideoBtn, m_iScrnWidth);

        InsertFunnyMore_init();
        // Pixel sizes depend on screen density. At density 2, 40 dp becomes 80 px and 55 dp
        // becomes 110 px, which makes the bottom bar 190 px.
        m_iBottomBarHeight = CBase.dip2px(m_iBottomBarHeightDP);
        m_iInputHeight = CBase.dip2px(m_iInputHeightDP);
        m_iInsertBtnHeight = CBase.dip2px(m_iInsertBtnHeightDP);

        m_iTopBarHeight = CBase.dip2px(m_iTopBarHeightDP);
        m_iBottomBarHeight = m_iInputHeight + m_iInsertBtnHeight;

        m_fvPointsPacketDown = (CFallingView)findViewById(R.id.fvGroupChatPointsPacketDown);
        // The overlay gets the packet touch listener; onTouch consumes every event, so touches on
        // the overlay never reach the list below it.
        m_fvPointsPacketDown.setOnTouchListener(m_OnTouchPacket);

        InitTopBar();

        // Load fills the list from history before binding the service, so live messages are
        // appended after the stored ones.
        Load();

        AdjustLayout(0);

        // Besides wiring voice input, this makes the text box unfocusable, so the screen starts in
        // voice mode.
        InsertVoice_init();

        m_clsKeyboardHeightProvider = new CKeyboardHeightProvider(this);
        mLayout = (ConstraintLayout) findViewById(R.id.clGroupChat);
        // The keyboard provider is started through post, which defers it until the layout is
        // attached and has run its first pass.
        mLayout.post(new Runnable() {
            public void run() {
                m_clsKeyboardHeightProvider.start();
            }
        });

        m_cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    protected void onStart(){
        super.onStart();
        // Re-initialising here keeps CBase pointing at this screen after returning from another
        // activity.
        CBase.Init(this, getResources(), false);

        RelativeLayout rlThis = (RelativeLayout) findViewById(R.id.rlGroupChat);

        CBase.SetMessageBoxView(rlThis);

        // When the return-to-main flag is set, for example by onBtnHome, this screen closes itself
        // as soon as it starts again.
        if(CBase.m_bReturnToMain==true) {
            onBtnReturn(null);
        }
    }

    @Override
    protected void onDestroy(){
        m_bFrontView = false;

        // m_clsMsgService and m_IMsgNotify are set only in onServiceConnected, which may not have
        // run yet.
        if (m_clsMsgService != null)
            m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
        // unbindService throws IllegalArgumentException when the connection is not bound, for
        // instance if bindService failed; that case is ignored.
        try {
            unbindService(m_ServiceConn);
        } catch (IllegalArgumentException e) {
        }

        // All of the group's messages are marked read when the screen is destroyed, as they also
        // are in onBtnReturn.
        CDBHelper.GroupMsgStore_SetReaddoneFlagByGroupID(m_iGroupID);

        m_clsKeyboardHeightProvider.close();
        super.onDestroy();
    }

    /**
     * Called by the keyboard provider. The list is re-sized for the new keyboard height and
     * scrolled to its last row, so the newest message stays visible above the keyboard.
     */
    public void onKeyboardHeightChanged(int height, int orientation) {
        m_iKeyboardHeight = height;

        //adjust layout
        AdjustLayout(height);
        m_clsChatListView.ShowLastMsg();
    }

    @Override
    public void onBackPressed(){
        onBtnReturn(null);
        return;
    }

    /**
     * Sets the return-to-main flag before closing; onStart checks this flag and closes on its own
     * as well.
     */
    public void onBtnHome(View view){
        CBase.m_bReturnToMain = true;
        onBtnReturn(null);

    }

    /**
     * The keyboard observer is re-attached on each resume.
     */
    public void onResume() {
        super.onResume();

        m_bFrontView=true;
        m_clsKeyboardHeightProvider.setKeyboardHeightObserver(this);
    }

    public void onPause() {
        super.onPause();

        m_bFrontView=false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (ContextCompat.checkSelfPermission(m_Context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            if(m_bNeedRecord==true){
                m_bNeedRecord = false;
                m_clsInsertVoice.StartRecording();
                m_rlVoiceVolume.setVisibility(View.VISIBLE);
            }
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if(m_bNeedPic==true){
                m_bNeedPic = false;
                onBtnPic(null);
            }
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            if(m_bNeedPhoto==true){
                m_bNeedPhoto = false;
                camera(null);
            }
        }
    }


    /**
     * Height of the default display as reported by Display.getSize, in pixels.
     */
    public int ValidScrnHeight(){
        Display display = getWindowManager().getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);

        return size.y;
    }

    /**
     * Counts the missing storage permissions, then builds an array of exactly that size. If only
     * write access is missing, it requests just WRITE_EXTERNAL_STORAGE. It returns false whenever
     * a request was issued, so the caller must record a pending flag and wait for
     * onRequestPermissionsResult.
     */
    private boolean GetRight(){
        int iTotal=0;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            iTotal++;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            iTotal++;
        }
        if (iTotal>0) {
            String[] sRight = new String[iTotal];
            iTotal=0;
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                sRight[iTotal] = Manifest.permission.READ_EXTERNAL_STORAGE;
                iTotal++;
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                sRight[iTotal] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                iTotal++;
            }
            ActivityCompat.requestPermissions(this, sRight, 25);

            return false;
        }else{
            return true;
        }
    }

    /**
     * Loads history, registers the list listeners, and binds the message service, in that order.
     */
    public void Load(){
        InitMiddleChatContent();
        StartMsgService();

        iv_image = (ImageView) findViewById(R.id.picFriendLogo);
    }

    private void InterfaceInit(){
        // The recorder's OnFinished callback posts here, so StartSendAudio, which inserts list
        // rows, runs on this handler's thread. That is the main thread, where onCreate created the
        // handler.
        m_hHandlerAudioInput = new Handler(){
            @Override
            public void handleMessage(Message msg){
                super.handleMessage(msg);
                StartSendAudio(m_sAudioFileName);
            }
        };
        // CSendFile posts progress for each queued file. iFileID above 0 means the server has
        // assigned an id. Position 0 stores that id against the file name, a mid-transfer position
        // stores the position, and a position at or past the size stores both and then sends the
        // message command. Example for 30000 bytes: 0 saves the id, 16384 saves the position,
        // 30000 triggers SendMediaMsg.
        m_hSendFile = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);


                CSendFileItem clsSendFileItem = (CSendFileItem) msg.obj;

                // Reports with no file id yet are ignored and change neither the database nor the
                // list.
                if (clsSendFileItem.iFileID > 0) {
                    if (clsSendFileItem.iSendPos == 0) {//刚准备好
                        CDBHelper.GroupFileStore_update(clsSendFileItem.sFileName, clsSendFileItem.iFileID);
                        m_clsChatListView.UpdateSendProgress(clsSendFileItem.iMsgID, 0, clsSendFileItem.iFileSize, 2);
                    } else if (clsSendFileItem.iSendPos < clsSendFileItem.iFileSize) {
                        CDBHelper.GroupFileStore_update(clsSendFileItem.iFileID, clsSendFileItem.iSendPos);
                        m_clsChatListView.UpdateSendProgress(clsSendFileItem.iMsgID, 0, clsSendFileItem.iFileSize, 2);
                    } else {
                        CDBHelper.GroupFileStore_update(clsSendFileItem.sFileName, clsSendFileItem.iFileID);
                        CDBHelper.GroupFileStore_update(clsSendFileItem.iFileID, clsSendFileItem.iSendPos);
                        m_clsChatListView.UpdateSendProgress(clsSendFileItem.iMsgID, 0, clsSendFileItem.iFileSize, 0);

                        SendMediaMsg(clsSendFileItem.iMsgID);
                    }
                }
            }
        };

        // A file that arrives is the group logo when its id matches iLogoFileID; the top bar is
        // then redrawn and finds the file locally. Any other file is handed to the list. Null
        // messages are ignored.
        m_hRecvFile = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                CRecvFileItem clsRecvFileItem = (CRecvFileItem) msg.obj;

                if(clsRecvFileItem!=null){
                    if(m_clsGroupItem.iLogoFileID==clsRecvFileItem.iFileID)
                        InitTopBar();
                    else
                        m_clsChatListView.FileArrived();

                }
            }
        };

        // sValue must be numeric and must not exceed iPoints. For example, with iPoints 100, "30"
        // sends a packet, "120" shows the not-enough-points prompt, and "abc" shows the format
        // prompt. On success the amount is sent as a points-packet message to the group and also
        // passed to UserDetailInfos_sub.
        m_IInputPopWindowPointsSend = new IInputPopWindow() {
            @Override
            public void OnOK(int iPoints, String sValue) {
                if(CBase.isNumeric(sValue)) {
                    if(iPoints>=Integer.valueOf(sValue)){
                        String sCurTime = CBase.GetCurrentTime();

                        CNETHelper.SendMsgCmd(CNETHelper.m_iID, CMsgItem.MSG_SENDER_TYPE_GROUP, sCurTime, CMsgItem.MSG_TYPE_POINTS_PACKET_SEND, sValue, m_iGroupID);
                        CDBHelper.UserDetailInfos_sub(CNETHelper.m_iID, Integer.valueOf(sValue));
                    }else{
                        CBase.ShowMsg("提示：积分不够！");
                    }
                }else{
                    CBase.ShowMsg("提示：输入格式不对！");
                }
            }

            @Override
            public void OnCancel(int iParas) {

            }
        };

        m_OnTouchPacket = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is acted on; every event returns true, so the overlay keeps the
                // whole gesture.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    float fX = event.getX();
                    float fY = event.getY();
                    String sCurTime;

                    if(m_clsPointSendItem==null)
                        return true;

                    int iTotal = m_clsPointSendItem.iPointIDList.length;
                    // GetClickItem gives the index of the touched falling object. Only indexes
                    // from 0 to iPointIDList length minus 1 are mapped to a packet id.
                    int iRet = m_fvPointsPacketDown.GetClickItem(fX, fY);

                    if(iRet>=0&&iRet<iTotal) {
                        //send request
                        int iPointID = m_clsPointSendItem.iPointIDList[iRet];
                        // A repeat touch on the packet just requested sends nothing. Touching a
                        // different packet sends a grab request whose reply arrives as
                        // MSG_TYPE_POINTS_PACKET_RECV in Handle_Msg.
                        if(iPointID!=m_iLastTouchPacketID){
                            sCurTime = CBase.GetCurrentTime();
                            m_iLastTouchPacketID = iPointID;
                            CNETHelper.SendMsgCmd(CNETHelper.m_iID, CMsgItem.MSG_SENDER_TYPE_GROUP, sCurTime, CMsgItem.MSG_TYPE_POINTS_PACKET_RECV, String.valueOf(iPointID), m_iGroupID);
                        }
                    }
                }
                return true;
            }
        };

        m_clsPointsPacketClickListener = new CPointsPacketClickListener();
    }

    public class CPointsPacketClickListener implements View.OnClickListener{
        public void onClick(View view){
            CBase.ShowMsg("id="+view.getTag().toString());

            String sMsg = view.getTag().toString();
            if(CBase.isNumeric(sMsg)){

                CBase.GetCurrentTime();

            }
        }
    }

    //重发消息
    public class CRepeatSendClickListener implements View.OnClickListener{
        /**
         * The tag holds the row position as a string. Only text messages are resent, with their
         * original send time. On success the stored state and the row are set to 0; a negative
         * return changes nothing and shows no prompt.
         */
        public void onClick(View view){
            String sPosition = view.getTag().toString();
            int iPosition = Integer.valueOf(sPosition);

            CMsgItem clsMsgItem = m_clsChatListView.GetMsg(iPosition);
            if(clsMsgItem.iMsgType==CMsgItem.MSG_TYPE_TEXT){
                int iRet = CNETHelper.SendMsgCmd(CNETHelper.m_iID, CMsgItem.MSG_SENDER_TYPE_GROUP, clsMsgItem.sSendTime, CMsgItem.MSG_TYPE_TEXT, clsMsgItem.sMsg, m_iGroupID);

                if (iRet >= 0) {
                    CDBHelper.GroupMsgStore_updateState(clsMsgItem.iMsgID, 0);
                    m_clsChatListView.UpdateSendState(clsMsgItem.iMsgID, 0);

                    Toast.makeText(CBase.m_context, "提示：重发成功", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public class CPointsRecvClickListener implements View.OnClickListener{
        public void onClick(View view){
            String sPosition = view.getTag().toString();
            Integer.valueOf(sPosition);
            CBase.ShowMsg(sPosition);
        }
    }

    private void InsertFunnyMore_init(){
        // Icon grid cells are numbered from 1 when passed on, so cell 0 loads the drawable suffix
        // 1.
        m_gvIcon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InsertFunnyMore_Icon_do(position+1);
            }
        });

        m_gvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The first two picture-grid cells launch the gallery and the camera. Every later
                // cell toggles selection of a stored picture.
                if(position==0){
                    gallery(null);
                }else if(position==1){
                    camera(null);
                }else {
                    InsertFunnyMore_Picture_do(position);
                }
            }
        });
    }

    private void InsertFunnyMore_Icon(){
        m_bShowInsertFunnyView = true;
        m_iSelPicCnt = 0;

        // toggleSoftInput flips the keyboard state, so it is called only while a positive keyboard
        // height shows that the keyboard is open.
        if(m_iKeyboardHeight>0){
            InputMethodManager imm  = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
        }

        m_clsInsertIconPic.LoadIconView();

        //adjust list view height
        AdjustLayout(0);
    }

    private void InsertFunnyMore_Icon_do(int iPicID){

        // The icon is inserted into the text box by drawable name, "me" followed by the 1-based
        // cell number, for example "me1" for cell 0.
        CBase.LoadDrawable(m_etTextInput, "me"+iPicID);
    }

    private void StartSendAudio(String[] sAudioNameList) {
        // Each file goes through the same steps. A message row is stored first to get an id. The
        // file is queued with m_hSendFile as callback. If queuing fails, the row is deleted again.
        // Otherwise a file row with id -1 is stored, to be filled in by m_hSendFile, and the
        // message is shown.
        for(int i=0; i<sAudioNameList.length; i++) {
            int iMsgID = CDBHelper.GroupMsgStore_insert(0, m_iGroupID, CNETHelper.m_iID, 1, CBase.GetCurrentTime(), 3, "", m_iGroupID, 0, 2);

            CSendFileItem clsSendFileItem = new CSendFileItem();
            clsSendFileItem.sFileName = sAudioNameList[i];
            clsSendFileItem.sFileDesp = "aac";
            clsSendFileItem.iMsgID = iMsgID;
            clsSendFileItem.hCallback = m_hSendFile;
            if (!CSendFile.AddSendFileItem(clsSendFileItem)) {
                CBase.ShowMsg("文件=" + clsSendFileItem.sFileName + "不存在");
                CDBHelper.GroupMsgStore_delByMsgID(iMsgID);
            }else{
                CDBHelper.GroupFileStore_insert(iMsgID, -1, clsSendFileItem.sFileName, 0, clsSendFileItem.iFileSize);
                CMsgItem clsMsgItem = CDBHelper.GroupMsgStore_queryByMsgID(iMsgID);
                m_clsChatListView.InsertMsg(clsMsgItem, MSG_DIRECTION_SEND);
                m_clsChatListView.ShowLastMsg();
            }
        }
    }

    private void StartSendPicture(String[] sPicNameList) {
        // Same steps as StartSendAudio with the "jpg" description and picture message type; each
        // name in the list becomes its own message.
        for(int i=0; i<sPicNameList.length; i++) {
            int iMsgID = CDBHelper.GroupMsgStore_insert(0, m_iGroupID, CNETHelper.m_iID, 2, CBase.GetCurrentTime(), 2, "", m_iGroupID, 0, 2);

            CSendFileItem clsSendFileItem = new CSendFileItem();
            clsSendFileItem.sFileName = sPicNameList[i];
            clsSendFileItem.sFileDesp = "jpg";
            clsSendFileItem.iMsgID = iMsgID;
            clsSendFileItem.hCallback = m_hSendFile;
            if (!CSendFile.AddSendFileItem(clsSendFileItem)) {
                CBase.ShowMsg("文件=" + clsSendFileItem.sFileName + "不存在");
                CDBHelper.GroupMsgStore_delByMsgID(iMsgID);
            }else{
                CDBHelper.GroupFileStore_insert(iMsgID, -1, clsSendFileItem.sFileName, 0, clsSendFileItem.iFileSize);
                CMsgItem clsMsgItem = CDBHelper.GroupMsgStore_queryByMsgID(iMsgID);
                m_clsChatListView.InsertMsg(clsMsgItem, MSG_DIRECTION_SEND);
                m_clsChatListView.ShowLastMsg();
            }
        }
    }

    /**
     * Runs once an upload has finished. The message text is the first stored file id in decimal,
     * and the receiver comes from the stored row. When there is no file row, nothing is sent.
     */
    private void SendMediaMsg(int iMsgID){
        String sMsg;

        CMsgItem clsMsgItem = CDBHelper.GroupMsgStore_queryByMsgID(iMsgID);
        CSendFileItem[] clsSendFileItemArray = CDBHelper.GroupFileStore_query(iMsgID);
        if(clsSendFileItemArray!=null) {
            sMsg = String.valueOf(clsSendFileItemArray[0].iFileID);

            CNETHelper.SendMsgCmd(CNETHelper.m_iID, CMsgItem.MSG_SENDER_TYPE_GROUP, clsMsgItem.sSendTime, clsMsgItem.iMsgType, sMsg, clsMsgItem.iReceiverID);
        }
    }

    private void InsertVoice_init(){
        m_CallbackAudio = new ICamera() {
            public void OnVideoData(byte[] btDataArray, int iBytes){
            }
            public void OnAudioData(byte[] btDataArray, int iVolume){
            }
            // The recorder reports its finished file list here. Sending is handed to
            // m_hHandlerAudioInput through a message instead of running inside the callback.
            public void OnFinished(){
                m_sAudioFileName = m_clsInsertVoice.GetAudioNameList();

                Message message = new Message();
                m_hHandlerAudioInput.sendMessage(message);

            }
        };

        m_etTextInput.setFocusable(false);
        m_rlVoiceVolume = (RelativeLayout) findViewById(R.id.rlGroupChatVolume);
        m_clsInsertVoice = new CInsertVoice(this, m_rlVoiceVolume, 2, m_iGroupID, m_CallbackAudio);
        m_rlVoiceInput = (RelativeLayout) findViewById(R.id.rlGroupChatVoiceInput);
        m_rlVoiceVolume.setVisibility(View.GONE);
        // Press and hold: the first move event at least 500 ms after the press starts recording,
        // or requests RECORD_AUDIO and marks it pending. iPrevAction then becomes MOVE, so
        // recording starts at most once per press.
        m_rlVoiceInput.setOnTouchListener(new View.OnTouchListener() {
            int iPrevAction=-1;
            float fPrevY=-1, fCurY=-1;
            long lDownTime=0, lPressTimeMS = 0;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                if(action == MotionEvent.ACTION_DOWN){
                    iPrevAction = MotionEvent.ACTION_DOWN;
                    lDownTime = System.currentTimeMillis();
                    fPrevY = event.getY();
                }
                else if(action == MotionEvent.ACTION_MOVE){
                    if(iPrevAction==MotionEvent.ACTION_DOWN){
                        lPressTimeMS = System.currentTimeMillis() - lDownTime;
                        if(lPressTimeMS >= 500){
                            if (ContextCompat.checkSelfPermission(m_Context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(CActivityGroupChat.this, new String[]{Manifest.permission.RECORD_AUDIO}, 25);

                                m_bNeedRecord = true;
                            }else{
                                m_clsInsertVoice.StartRecording();
                                m_rlVoiceVolume.setVisibility(View.VISIBLE);

                            }

                            iPrevAction = MotionEvent.ACTION_MOVE;
                        }
                    }
                }
                else if(action == MotionEvent.ACTION_UP){
                    // Releasing more than 15 px above the press position discards the recording;
                    // any other release stops it, and OnFinished then sends it. Example: pressed
                    // at y=200, released at y=180, a rise of 20, so it is discarded.
                    if(m_clsInsertVoice.IsRecording()==true){
                        fCurY = event.getY();
                        if((fPrevY-fCurY)>15.0){
                            //放弃发送
                            m_clsInsertVoice.GiveupRecording();
                        }else {//可以发送
                            m_clsInsertVoice.StopRecording();
                        }
                    }else{
                        // A plain tap with no hold leaves voice mode, makes the text box focusable
                        // and opens the keyboard on it.
                        if(iPrevAction==MotionEvent.ACTION_DOWN) {
                            m_rlVoiceInput.setVisibility(View.GONE);
                            m_etTextInput.setFocusable(true);
                            m_etTextInput.setFocusableInTouchMode(true);
                            m_etTextInput.requestFocus();
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(m_etTextInput, 0);
                        }
                    }
                    // The volume indicator is hidden on every release, whether or not recording
                    // ran.
                    m_rlVoiceVolume.setVisibility(View.GONE);
                }

                return true;
            }
        });

        m_etTextInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button shows the send label while the box has text and the voice label
                // when it is empty. onBtnSend compares this label to choose between sending and
                // switching to voice. The picture-count text written by InsertFunnyMore_Picture_do
                // also flips it to send.
                if(s.length()>0){
                    m_tvSend.setText("发送");
                }else{
                    m_tvSend.setText("语音");
                }

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The title shows the member count in brackets before the group name. A logo not yet stored
     * locally is requested with m_hRecvFile; when it arrives, that handler calls this method again
     * and the logo is loaded.
     */
    private void InitTopBar(){
        TextView tv = (TextView)findViewById(R.id.lblGroupChatGroupName);
        tv.setTextColor(0xffe1ead9);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setText("("+m_clsGroupItem.iMemberTotal+"人)" + m_sGroupName);

        //group's logo
        ImageView iv = (ImageView)findViewById(R.id.picGroupChatGroupLogo);

        if(CBase.FileExist(m_clsGroupItem.iLogoFileID)) {
            CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(m_clsGroupItem.iLogoFileID);
            CBase.LoadPicture(iv, clsFileStoreItem.sFilePath);
        }else{//request file
            CRecvFile.AddRecvFileItem(m_clsGroupItem.iLogoFileID, m_hRecvFile);
        }
    }

    /**
     * History is loaded before the list scrolls to its last row, and the row listeners are
     * registered last.
     */
    private void InitMiddleChatContent() {
        LoadHistoryChatContent();
        m_clsChatListView.ShowLastMsg();
        setListener();
    }
    /**
     * The overlay is shown first and hidden again when the item or either array is null or empty.
     * Packets are laid out four per row: id k sits in row k/4 and column k%4, 80 dp apart, 20 dp
     * from the left, with up to 20 dp of random jitter. Example at density 2 for k=6: row 1,
     * column 2, y=160+r and x=40+320+r.
     */
    private void StartPointsSendScroll(CPointSendItem clsPointSendItem){

        m_fvPointsPacketDown.setVisibility(View.VISIBLE);
        Random rand = new Random();

        if(clsPointSendItem==null){
            m_fvPointsPacketDown.setVisibility(View.GONE);
            return;
        }

        m_iPointsPacketIDArray = clsPointSendItem.iPointIDList;
        m_iPointsPacketSumArray = clsPointSendItem.iPointSumList;

        if((m_iPointsPacketSumArray==null)||(m_iPointsPacketIDArray==null)){
            m_fvPointsPacketDown.setVisibility(View.GONE);
            return;
        }

        if((m_iPointsPacketIDArray.length==0)||(m_iPointsPacketSumArray.length==0)){
            m_fvPointsPacketDown.setVisibility(View.GONE);
            return;
        }
        // Objects from any earlier packet set are cleared before the new ones are added.
        m_fvPointsPacketDown.removeAllViews();
        for(int i=0; i<m_iPointsPacketIDArray.length; i++){

            for(int j=0; j<4; j++) {
                // The outer loop runs once per id, but rows past the last id stop at once. With 6
                // ids, rows 0 and 1 hold ids 0–3 and 4–5, and row 2 adds nothing.
                if(i*4+j>=m_iPointsPacketIDArray.length)
                    break;

                int iRanH = rand.nextInt(CBase.dip2px(20));
                int iRanW = rand.nextInt(CBase.dip2px(20));

                int iY = i * CBase.dip2px(80) + iRanH;
                int iX = CBase.dip2px(20)+j * CBase.dip2px(80) + iRanW;

                CFallObject fallObject = new CFallObject.Builder(
                        drawText2Bitmap(String.valueOf(m_iPointsPacketSumArray[i*4+j]),R.drawable.friendchat11,this))
                        .setSpeed(12)
                        .setSize(CBase.dip2px(50), CBase.dip2px(60))
                        .setXY(iX, iY)
                        .build();

                m_fvPointsPacketDown.addFallObject(fallObject, 1);
            }
        }
    }
    /**
     * Only hides the overlay. Its objects stay until the next StartPointsSendScroll clears them.
     */
    private void StopPointsSendScroll(){
        m_fvPointsPacketDown.setVisibility(View.GONE);
    }

    /**
     * Draws the points sum in white over a copy of the packet image. The decoded resource is
     * copied as mutable because Canvas needs a mutable bitmap. Text size is 36 × density. Any
     * exception returns null.
     */
    public static Bitmap drawText2Bitmap(String text, int imgResourceId, Context mContext) {
        try
        {
            Resources resources = mContext.getResources();
            float scale = resources.getDisplayMetrics().density;
            Bitmap bitmap = BitmapFactory.decodeResource(resources, imgResourceId);
            Bitmap.Config bitmapConfig = bitmap.getConfig();
            if (bitmapConfig == null)
            {
                bitmapConfig = Bitmap.Config.ARGB_8888;
            }

            bitmap = bitmap.copy(bitmapConfig, true);
            Canvas canvas = new Canvas(bitmap);

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            paint.setColor(0xffffffff);
            paint.setTextSize((int) (36 * scale));
            paint.setShadowLayer(1f, 0f, 1f, Color.DKGRAY);

            Rect bounds = new Rect();
            paint.getTextBounds(text, 0, text.length(), bounds);
            // Example at density 2 with a 150×180 bitmap and text bounds 60×50: x = 90/6 = 15 and
            // y = 230/5 = 46, so the text is drawn at (30, 146).
            int x = (bitmap.getWidth() - bounds.width())/6 ;
            int y = (bitmap.getHeight() + bounds.height())/5 ;

            canvas.drawText(text, x*scale, y*scale+54, paint);

            return bitmap;
        }catch (Exception e){
        }

        return null;
    }

    private void LoadHistoryChatContent(){
        Log.e("ShowShow", "Enter LoadHistoryChatContent");
        CMsgItem clsMsgItem = new CMsgItem();

        int iGroupID = m_iGroupID;

        // The row count is read first so the parallel arrays can be sized. The second query then
        // fills them index by index.
        int iTotal = CDBHelper.GroupMsgStore_queryBySenderIDTotal(iGroupID);
        int[] iMsgIDArray = new int[iTotal];
        int[] iSenderIDArray = new int[iTotal];
        int[] iSenderTypeArray = new int[iTotal];
        String[] sSendTimeArray = new String[iTotal];
        int[] iMsgTypeArray = new int[iTotal];
        String[] sMsgArray = new String[iTotal];
        int[] iReceiverIDArray = new int[iTotal];
        int[] iRecvMsgIDArray = new int[iTotal];
        int[] iMsgStateArray = new int[iTotal];

        iGroupID = m_iGroupID;
        CDBHelper.GroupMsgStore_queryBySenderID(iGroupID, iMsgIDArray, iSenderIDArray, iSenderTypeArray, sSendTimeArray, iMsgTypeArray, sMsgArray, iReceiverIDArray, iRecvMsgIDArray, iMsgStateArray);

        // A single CMsgItem is refilled for each stored row and passed to InsertMsg. Sender type 5
        // marks system rows, and rows from the logged-in user go on the send side.
        for(int i=0; i<iTotal; i++){
            clsMsgItem.iMsgID = iMsgIDArray[i];
            clsMsgItem.iSenderID = iSenderIDArray[i];
            clsMsgItem.iSenderType = iSenderTypeArray[i];
            clsMsgItem.iReceiverID = iReceiverIDArray[i];
            clsMsgItem.sSendTime = sSendTimeArray[i];
            clsMsgItem.sMsg = sMsgArray[i];
            clsMsgItem.iMsgType = iMsgTypeArray[i];
            clsMsgItem.iMsgState = iMsgStateArray[i];

            if(iSenderTypeArray[i]==5){
                m_clsChatListView.InsertMsg(clsMsgItem, MSG_DIRECTION_SYS);
            }else if(iSenderIDArray[i]==CNETHelper.m_iID) {
                m_clsChatListView.InsertMsg(clsMsgItem, MSG_DIRECTION_SEND);
            }else{
                m_clsChatListView.InsertMsg(clsMsgItem, MSG_DIRECTION_RECV);
            }
        }
        // A safety-tip system row is appended after the history every time the screen loads. It is
        // not stored in the database.
        CMsgItem clsMsgItemSys = new CMsgItem();
        clsMsgItemSys.iMsgType = 0x30;
        clsMsgItemSys.sMsg = "安全提示,勿泄漏个人信息";
        m_clsChatListView.InsertMsg(clsMsgItemSys, MSG_DIRECTION_SYS);
    }

    private void setListener() {
        // Confirming clear-all deletes every stored message of the group and then empties the
        // list.
        m_IConfirmPopWindowDel = new IConfirmPopWindow() {
            @Override
            public void OnOK(int iParas) {
                CDBHelper.GroupMsgStore_delByGroupID(m_iGroupID);
                m_clsChatListView.RemoveAll();
            }

            @Override
            public void OnCancel(int iParas) {

            }
        };

        // The ids checked here are the ones added by the long-press menu, 1 to 5. The method
        // returns false for every item.
        m_OnMenuItemClickListenerChat = new PopupMenu.OnMenuItemClickListener(){
            CMsgItem clsMsgItem;
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case 0x2://保存到相册
                        clsMsgItem = m_clsChatListView.GetMsg(m_iSelectedIdx);

                        // Only picture messages can be saved, using the first file row. A picture
                        // not yet downloaded shows a prompt instead.
                        if(clsMsgItem.iMsgType==CMsgItem.MSG_TYPE_PICTURE) {
                            CSendFileItem[] clsSendFileItemArray = null;

                            clsSendFileItemArray = CDBHelper.GroupFileStore_query(clsMsgItem.iMsgID);

                            if (clsSendFileItemArray != null) {
                                CSendFileItem clsSendFileItem = clsSendFileItemArray[0];

                                if (CBase.FileExist(clsSendFileItem.iFileID)) {
                                    CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(clsSendFileItem.iFileID);

                                    saveBmp2Gallery(clsFileStoreItem.sFilePath);
                                } else {
                                    CBase.ShowMsg("提示：图片未下载，不能保存到相册");
                                }
                            }
                        }else{
                            CBase.ShowMsg("提示：只有图片可以保存到相册");
                        }
                        break;
                    case 0x4://删除
                        // The message row, its file rows and the list row are all removed using
                        // the same selected index.
                        clsMsgItem = m_clsChatListView.GetMsg(m_iSelectedIdx);
                        CDBHelper.GroupMsgStore_delByMsgID(clsMsgItem.iMsgID);
                        CDBHelper.GroupFileStore_del(clsMsgItem.iMsgID);
                        m_clsChatListView.RemoveMsg(m_iSelectedIdx);
                        break;
                    case 0x5://全部清除
                        CBase.MessageBox("提示", "确认要全部删除吗?", m_iGroupID, m_IConfirmPopWindowDel);
                        break;
                    case 0x1://复制
                        clsMsgItem = m_clsChatListView.GetMsg(m_iSelectedIdx);
                        // Only text messages are copied; the clipboard text puts the send time on
                        // the first line and the message on the second.
                        if(clsMsgItem.iMsgType==CMsgItem.MSG_TYPE_TEXT){
                            m_ClipData = ClipData.newPlainText("Label", clsMsgItem.sSendTime+"\n"+clsMsgItem.sMsg);
                            m_cm.setPrimaryClip(m_ClipData);

                            CBase.ShowMsg("提示：复制成功");
                        }else{
                            CBase.ShowMsg("提示：只有文本信息可复制");
                        }
                        break;
                    case 3://转发到微信
                        ForwardWorksToWX(m_iSelectedIdx);
                        break;
                    default:
                        break;
                }
                return false;
            }
        };

        m_lvChatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is recorded before the list handles the click, so later menu
                // actions use the same row.
                m_iSelectedIdx = position;
                m_vSelected = view;

                m_clsChatListView.OnClick(position);
            }
        });

        m_lvChatList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // The menu is built fresh on every long press. Returning true consumes the event, so
            // the item click listener does not also fire.
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                m_iSelectedIdx = position;
                m_vSelected = view;

                m_PopupMenuChat = new PopupMenu(CActivityGroupChat.this, view);

                m_MenuChat = m_PopupMenuChat.getMenu();
                m_MenuChat.add(0, 1, 0, "复制");
                m_MenuChat.add(0, 2, 1, "保存到相册");
                m_MenuChat.add(0, 3, 2, "转发到微信");
                m_MenuChat.add(0, 4, 3, "删除");
                m_MenuChat.add(0, 5, 4, "删除全部");

                m_PopupMenuChat.setOnMenuItemClickListener(m_OnMenuItemClickListenerChat);
                m_PopupMenuChat.show();

                return true;
            }
        });
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed. Incoming messages reach Handle_Msg only
     * after onServiceConnected has registered m_IMsgNotify. If binding fails, only a toast is
     * shown.
     */
    private void StartMsgService(){
        m_ServiceConn = new ServiceConnection() {
            public void onServiceDisconnected(ComponentName name) {
            }
            public void onServiceConnected(ComponentName name, IBinder service) {
                m_clsMsgService = ((CMsgService.MsgBinder) service).getService();

                m_IMsgNotify = new IMsgNotify() {
                    @Override
                    public void OnMsg(CMsgItem clsMsgItem) {
                        Handle_Msg(clsMsgItem);
                    }
                };
                m_clsMsgService.AddOnMsg(m_IMsgNotify, 1);
            }
        };
        Intent intent = new Intent(this, CMsgService.class);
        boolean bRet = bindService(intent, m_ServiceConn, BIND_AUTO_CREATE);
        if(bRet==false)
            Toast.makeText(this, "bindService fail...", Toast.LENGTH_SHORT).show();
    }

    /**
     * Three cases. With the keyboard up, the list gets screen − top − bottom − keyboard and the
     * panel gets 0. With no keyboard and the panel closed, the list gets screen − top − bottom.
     * With the panel open, screen − top − insert button is split in half. Example at density 2
     * with a screen height of 1920: keyboard 800 gives 848, closed panel gives 1648, open panel
     * gives 864 each.
     */
    private void AdjustLayout(int heightDifference){//heightDifference = height of virtual keyboard
        //加载聊天内容集合
        int iHeight = 0;

        if (heightDifference > 0) {//虚拟键盘已经显示
            iHeight = m_iScrnHeight - m_iTopBarHeight - m_iBottomBarHeight - heightDifference;

            m_clsChatListView.SetHeight(iHeight);
            m_clsInsertIconPic.SetHeight(0);


            m_iSelPicCnt = 0;
        }else if(m_bShowInsertFunnyView==false){
            iHeight = m_iScrnHeight - m_iTopBarHeight - m_iBottomBarHeight;
            m_clsChatListView.SetHeight(iHeight);
        }else{//显示表情或插入图片
            iHeight = m_iScrnHeight - m_iTopBarHeight - m_iInsertBtnHeight;

            m_clsChatListView.SetHeight(iHeight/2);
            m_clsInsertIconPic.SetHeight(iHeight/2);
        }
    }

    /**
     * Text messages are forwarded as content text. For pictures the local path is looked up; when
     * the download is missing, the default name fails the File.exists check and a prompt is shown.
     * Other message types do nothing.
     */
    private void ForwardWorksToWX(int iPosition){
        String sFile = "none.jpg";
        CSendFileItem[] clsSendFileItemArray = null;
        CFileStoreItem clsFileStoreItem;
        CSendFileItem clsSendFileItem;

        CMsgItem clsMsgItem = m_clsChatListView.GetMsg(iPosition);

        if(clsMsgItem.iMsgType==CMsgItem.MSG_TYPE_TEXT){
            Intent intent = new Intent();
            intent.putExtra("type", 0);
            intent.putExtra("IsFile",false);
            intent.putExtra("Title", "");
            intent.putExtra("Desp", "转发自秀秀APP " + m_sGroupName);
            intent.putExtra("Content", clsMsgItem.sMsg);
            intent.setClass(this, CActivitySendToWX.class);
            startActivity(intent);
        }else if(clsMsgItem.iMsgType==CMsgItem.MSG_TYPE_PICTURE){
            clsSendFileItemArray = CDBHelper.GroupFileStore_query(clsMsgItem.iMsgID);

            if (clsSendFileItemArray != null) {
                clsSendFileItem = clsSendFileItemArray[0];

                if (CBase.FileExist(clsSendFileItem.iFileID)) {
                    clsFileStoreItem = CDBHelper.FileStore_queryOne(clsSendFileItem.iFileID);
                    sFile = clsFileStoreItem.sFilePath;
                }
            }

            File file = new File(sFile);
            if (file.exists()) {
                Intent intent = new Intent();
                intent.putExtra("type", 1);
                intent.putExtra("IsFile",true);
                intent.putExtra("Title", "图片");
                intent.putExtra("Desp", "转发自秀秀APP " + m_sGroupName);
                intent.putExtra("Content", sFile);
                intent.setClass(this, CActivitySendToWX.class);
                startActivity(intent);
            }else{
                CBase.ShowMsg("提示：图片文件不存在，不能转发");
            }

        }
    }

    private void StartSendText(){
        //get current time
        String sCurTime = null;
        String sChat = "";

        String sChatInput = m_etTextInput.getText().toString();
        // Empty input shows a toast and stores nothing.
        if(sChatInput.length()==0){
            Toast.makeText(this, "提示：发送不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        sCurTime = CBase.GetCurrentTime();

        sChat = sChatInput;

        CMsgItem clsMsgItem = new CMsgItem();
        clsMsgItem.iSenderID = CNETHelper.m_iID;
        clsMsgItem.iSenderType = CMsgItem.MSG_SENDER_TYPE_GROUP;
        clsMsgItem.sSendTime = sCurTime;
        clsMsgItem.sMsg = sChat;
        clsMsgItem.iMsgType = CMsgItem.MSG_TYPE_TEXT;
        // The message is stored and shown before the network send. A negative return marks it with
        // state 3 in both the database and the list, and the row can then be resent with
        // CRepeatSendClickListener.
        int iMsgID = CDBHelper.GroupMsgStore_insert(0, m_iGroupID, CNETHelper.m_iID, 2, sCurTime, 1, sChat, m_iGroupID,0, 0);
        clsMsgItem.iMsgID = iMsgID;
        m_clsChatListView.InsertMsg(clsMsgItem, MSG_DIRECTION_SEND);

        m_clsChatListView.ShowLastMsg();

        int iRet = CNETHelper.SendMsgCmd(CNETHelper.m_iID, CMsgItem.MSG_SENDER_TYPE_GROUP, sCurTime, CMsgItem.MSG_TYPE_TEXT, sChat, m_iGroupID);

        if(iRet<0){
            CDBHelper.GroupMsgStore_updateState(iMsgID, 3);

            m_clsChatListView.UpdateSendState(iMsgID, 3);

            Toast.makeText(this, "提示：发送失败", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * The return source is set so the next screen can tell where control came from. The group's
     * messages are marked read before finishing.
     */
    public void onBtnReturn(View view){
        CBase.m_iReturnSource = CBase.RETURN_FROM_CHAT;
        CDBHelper.GroupMsgStore_SetReaddoneFlagByGroupID(m_iGroupID);
        finish();
    }

    public void onBtnComplaint(View view){
        CBase.ShowMsg("电话：10000000000 邮箱：contact@mail.example");
    }

    @SuppressLint("DefaultLocale")
    public void onBtnSend(View view){
        boolean bSendTextMsg = true;

        //切换到语音输入
        if("语音".equals(m_tvSend.getText().toString())){
            m_rlVoiceInput.setVisibility(View.VISIBLE);
            m_etTextInput.setFocusable(false);

            return;
        }

        // With the panel open on its picture content (type 1), the button sends the selected
        // pictures instead of text. If none are selected, nothing is sent.
        if(m_clsInsertIconPic.GetHeight()>0){//显示图片
            if(m_clsInsertIconPic.GetCurrContentType()==1){
                if(m_iSelPicCnt>0){
                    StartSendPicture(m_clsInsertIconPic.GetSelPicNameList());
                    m_clsInsertIconPic.CancelAllSelectState();
                }
                bSendTextMsg = false;
            }
        }
        if(bSendTextMsg)
            StartSendText();

        // Clearing the text box also switches the button back to the voice label through the
        // TextWatcher.
        m_iSelPicCnt = 0;
        m_etTextInput.setText("");
    }

    /**
     * Opens the group info screen with the same id and name extras this screen received.
     */
    public void onBtnGroupLogo(View view){
        Intent intent = new Intent();
        intent.putExtra("friend_id", m_iGroupID);
        intent.putExtra("friend_name", m_sGroupName);
        intent.setClass(this, CActivityGroupInfoView.class);
        startActivity(intent);
    }

    public void onBtnInput(View view){
        m_tvVoiceInput.setVisibility(View.GONE);
        m_etTextInput.setFocusable(true);
    }

    public void onBtnIcon(View view){

        m_bShowInsertFunnyView = true;
        InsertFunnyMore_Icon();
    }

    /**
     * The picture panel opens only when storage permissions are already granted. Otherwise the
     * request is issued, and onRequestPermissionsResult calls this method again.
     */
    public void onBtnPic(View view){

        if(GetRight()==true) {
            m_bShowInsertFunnyView = true;
            InsertFunnyMore_Picture();
        }else{
            m_bNeedPic = true;
        }

    }

    /**
     * The points-send screen gets the member count; its result is handled under
     * ACTIVITY_ID_POINTS_SEND in onActivityResult.
     */
    public void onBtnPoints(View view){

        Intent intent = new Intent();
        intent.putExtra("Total", m_clsGroupItem.iMemberTotal);
        intent.setClass(this, CActivityPointsSend.class);

        startActivityForResult(intent, CActivityID.ACTIVITY_ID_POINTS_SEND);
    }

    /**
     * Closing the panel hides it and gives the list its full no-keyboard height back.
     */
    public void onBtnCloseInsert(View view){

        m_bShowInsertFunnyView = false;
        m_rlIconPic.setVisibility(View.GONE);

        AdjustLayout(0);
    }

    private void InsertFunnyMore_Picture(){
        m_bShowInsertFunnyView = true;
        m_iSelPicCnt = 0;
        if(m_iKeyboardHeight>0) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }

        m_clsInsertIconPic.LoadPictureView(null);

        //reset list view height
        AdjustLayout(0);
    }

    /**
     * OnClick returns true when the cell became selected and false when it was deselected.
     * Example: select two cells, then deselect one, and the count is 1. The count is written into
     * the text box.
     */
    private void InsertFunnyMore_Picture_do(int position){
        if(m_clsInsertIconPic.OnClick(position))
            m_iSelPicCnt++;
        else
            m_iSelPicCnt--;

        m_etTextInput.setText("选中"+m_iSelPicCnt+"张");
    }

    /** 启动图库 */
    public void gallery(View view) {
        // ACTION_PICK on image types; the result comes back under PHOTO_REQUEST_GALLERY.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /** 启动Camera */
    public void camera(View view) {
        // Without camera permission the request is issued and marked pending. Otherwise capture
        // starts; with no EXTRA_OUTPUT given, the camera returns a thumbnail bitmap in the "data"
        // extra.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 25);
            m_bNeedPhoto = true;
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri;
        Bitmap photo;
        File tmpFile;
        String sFileName;
        long lCurrTime;
        String[] sSelFileNameArray;
        String sSrcSelFileName;
        FileOutputStream fos = null;

        // A null result intent ends handling at once for every request code, so a cancelled pick
        // or capture sends nothing.
        if(data==null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        if(requestCode == CActivityID.ACTIVITY_ID_POINTS_SEND) {
            // Sum and Total default to 1 when missing. The send command carries this group as
            // receiver, and the sum is also passed to UserDetailInfos_sub.
            if (resultCode == 0) {
                int iSum = data.getIntExtra("Sum", 1);
                int iTotal = data.getIntExtra("Total", 1);
                //send to server
                String sCurTime = CBase.GetCurrentTime();

                CNETHelper.PointsSend_Cmd(CNETHelper.m_iID, 2, m_iGroupID, iSum, iTotal, sCurTime);
                CDBHelper.UserDetailInfos_sub(CNETHelper.m_iID, iSum);
            }
        }else if (requestCode == PHOTO_REQUEST_GALLERY) {

            if (data != null) {
                // 得到图片的全路径
                uri = data.getData();

                // The gallery URI is resolved to a file path; if that fails, nothing is sent. The
                // picture is compressed into the work directory under a millisecond-timestamp name
                // and sent.
                sSrcSelFileName = CBase.GetGalleryFilePath(this, uri);
                if (sSrcSelFileName == null) {
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                }

                sFileName = CBase.GetWorkPath() + System.currentTimeMillis() + ".jpg";
                CBase.compressPicture(sSrcSelFileName, sFileName);
                sSelFileNameArray = new String[1];
                sSelFileNameArray[0] = sFileName;
                StartSendPicture(sSelFileNameArray);
            }
        } else if (requestCode == PHOTO_REQUEST_CAREMA) {
            uri = data.getData();

            // The thumbnail from the "data" extra is written at JPEG quality 100 to a temporary
            // file. It is then compressed to a final name with the same timestamp and sent, and
            // the temporary file is deleted afterwards.
            if (uri == null) {//加载缩略图

                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    Toast.makeText(getApplicationContext(), "err****", Toast.LENGTH_LONG).show();
                    return;
                }
                photo = (Bitmap) bundle.get("data");

                lCurrTime = System.currentTimeMillis();
                sSrcSelFileName = CBase.GetWorkPath() + lCurrTime + "tmpPhoto.jpg";

                try {
                    tmpFile = new File(sSrcSelFileName);
                    if (!tmpFile.exists()) {
                        tmpFile.getParentFile().mkdir();
                        tmpFile.createNewFile();

                    }
                    fos = new FileOutputStream(tmpFile);
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);// 把数据写入文件

                    fos.flush();
                    fos.close();

                    sSelFileNameArray = new String[1];
                    sSelFileNameArray[0] = CBase.GetWorkPath() + lCurrTime + ".jpg";
                    CBase.compressPicture(sSrcSelFileName, sSelFileNameArray[0]);

                    StartSendPicture(sSelFileNameArray);

                    tmpFile.delete();

                } catch (IOException e) {
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * True only when the external storage state equals MEDIA_MOUNTED.
     */
    private boolean hasSdcard() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Decodes the stored picture, writes it as JPEG at quality 90 under DCIM/Camera with a
     * millisecond-timestamp name, and also inserts the bitmap into MediaStore.
     */
    public void saveBmp2Gallery(String sFilePath) {            //保存图片到图库
        String fileName = null;
        String picName = "" + System.currentTimeMillis();
        Bitmap bmp = null;
        FileOutputStream outStream = null;
        File file = null;

        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = false;
        bmp = BitmapFactory.decodeFile(sFilePath, op);


        String galleryPath = Environment.getExternalStorageDirectory()
                + File.separator + Environment.DIRECTORY_DCIM
                + File.separator + "Camera" + File.separator;           // 系统图库的目录

        try {
            file = new File(galleryPath, picName + ".jpg");
            fileName = file.toString();
            outStream = new FileOutputStream(fileName);
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, outStream);// saving the Bitmap to a file as a JPEG with quality 90
        } catch (Exception e) {
            e.getStackTrace();
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        MediaStore.Images.Media.insertImage(CBase.m_context.getContentResolver(), bmp, fileName, null);   // 插入图库

        // The media-scanner broadcast for the written file lets gallery apps index it without
        // waiting for a full rescan.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE); // 发送广播通知更新图库，这样系统图库可以找到刚刚保存的图

        Uri uri = Uri.fromFile(file);

        intent.setData(uri);
        CBase.m_context.sendBroadcast(intent);
        CBase.ShowMsg("提示：图片保存成功");
    }

}
