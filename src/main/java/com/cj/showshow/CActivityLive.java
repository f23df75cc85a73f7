/*
 * Shows one camera's live stream full-screen, drives its pan-tilt-zoom (PTZ) controls, and lets
 * the user mark a point on a frozen snapshot and send it back. onCreate loads the camera record,
 * sets the orientation from its size, binds CMsgService, installs the surface callbacks, and sends
 * the watch request and the PTZ mode query through CNETHelper. Replies come back through
 * Handle_Msg, which fills m_clsPTZItem and sets m_bGetPTZDone. The PTZ buttons check both before
 * acting, and they park the pressed action in m_iPTZOpCode while permission is requested. One
 * Handler runs a one-second back-bar timer and a 200 ms snapshot poll, and onDestroy undoes the
 * session, the listener, the binding and both runnables.
 */
package com.cj.showshow;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CJJni;
import com.cj.showshowcommon.CLiveCameraItem;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CPTZItem;
import com.cj.showshowcommon.CRecvFileItem;
import com.cj.showshowcommon.CSendFileItem;
import com.cj.showshowcommon.CSnapItem;
import com.cj.showshowcommon.IRecvFile;
import com.cj.showshowcommon.ISendFile;

import java.io.FileOutputStream;

/**
 * Touches on the empty overlay view come through onTouch. Button handlers named onBtn*,
 * OnBtnMenuClick and onEmptyClick take a View, so they are reached as view click handlers.
 */
public class CActivityLive extends AppCompatActivity implements View.OnTouchListener, View.OnClickListener {
    public  CActivityLive(){
    }
    private Context     m_Context = null;
    private SurfaceView m_svLive = null;
    private RelativeLayout m_rlBackBar = null;
    private TextView    m_tvTitle = null;
    /**
     * The camera being watched; it is replaced when the camera selection screen returns a
     * different ID.
     */
    private  int          m_iCameraID = 0;
    private  int          m_iCompanyID=0;
    private CLiveCameraItem   m_clsLiveCameraItem;
    private IMsgNotify      m_IMsgNotify = null;
    private ISendFile      m_ISendFile = null;
    private IRecvFile      m_IRecvFile = null;
    private RelativeLayout m_rlClickSend = null;
    private  CheckBox           m_chkClickSel = null;
    private  ImageView          m_ivClickArea = null;
    /**
     * The screen size is copied from CBase after CBase.Init, and onBtnSend passes it to the server
     * alongside the click point.
     */
    private  int                m_iScrnWidth = 0;
    private  int              m_iScrnHeight = 0;
    /**
     * Touch position in the overlay view's own coordinates, saved on ACTION_DOWN and sent by
     * onBtnSend.
     */
    private  int              m_iClickX = 0;
    private  int              m_iClickY = 0;
    /**
     * Window y position of the touched view, used to adjust one of the size values sent in
     * onBtnSend.
     */
    private  int              m_iClickYOffset = 0;
    private  CPTZItem            m_clsPTZItem = null;
    private  boolean m_bWait = true;
    private int m_iWaitTimes = 0;
    private Handler m_Handler = null;
    private CRunnable_Timer        m_clsRunnableTimer = null;
    private ImageView              m_ivEmpty = null;
    /**
     * Seconds left before the timer hides the back bar; onEmptyClick sets it.
     */
    private int                    m_iShowBackBarTimeS = 0;
    public  boolean    m_bSurfaceCreated = false;
    /**
     * Becomes true once the native live session exists, so a later surfaceCreated only moves the
     * output to the new surface.
     */
    private  boolean    m_bCreatedMediaNetChat = false;
    /**
     * Stays false until a GET_OP_MODE_ACK with a payload arrives; until then each PTZ button only
     * repeats the mode query.
     */
    private  boolean      m_bGetPTZDone = false;
    /**
     * PTZ action waiting for operating permission; 0 means nothing is waiting, and the value is
     * reset after a granted request replays it.
     */
    private  int       m_iPTZOpCode = 0;
    private final String TAG = "ShowShow";
    private CMsgService   m_clsMsgService = null;
    private ServiceConnection m_ServiceConn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        m_iCameraID = getIntent().getIntExtra("CameraID",0);
        m_clsLiveCameraItem=CDBHelper.LiveCamera_queryOne(m_iCameraID);
        // Orientation follows the stream shape: 1280x720 gives landscape, while 720x1280 and a
        // square 720x720 both give portrait.
        if( m_clsLiveCameraItem.iWidth > m_clsLiveCameraItem.iHeight){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_live);
        CBase.Init(this,getResources(),false);
        m_iScrnWidth = CBase.m_iScrnWidth;
        m_iScrnHeight = CBase.m_iScrnHeight;

        // Display.getSize excludes the navigation bar, so a larger CBase height means a bar is
        // present; for example 1920 against 1794. In that case fullscreen is dropped and the
        // status bar is tinted.
        if( CBase.m_iScrnHeight > ValidScrnHeight()){//有虚拟按钮区域
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(0Xff079946);
        }

        m_Context = this;

        m_rlBackBar = (RelativeLayout)findViewById((R.id.rlLiveBackBar));

        m_svLive = (SurfaceView)findViewById(R.id.svLive);

        m_tvTitle = (TextView)findViewById(R.id.tvLiveTitle);

        m_rlClickSend = (RelativeLayout)findViewById(R.id.rlLiveClickSend);

        m_chkClickSel = (CheckBox)findViewById(R.id.chkLiveClickSel);

        m_ivClickArea = (ImageView)findViewById(R.id.ivLiveClickArea);

        // Binding is asynchronous, so Handle_Msg gets no replies until onServiceConnected has
        // registered the listener.
        StartMsgService();

        // The surface callback is added here, before the SurfaceView's surface is created once the
        // window is shown, so the first surfaceCreated is not missed.
        InterfaceInit();

        CLiveCameraItem clsLiveCameraItem;
        clsLiveCameraItem = CDBHelper.LiveCamera_queryOne(m_iCameraID);
        if( clsLiveCameraItem != null ) {
            m_iCompanyID=clsLiveCameraItem.iCompanyID;
            CDBHelper.Company_queryOne(clsLiveCameraItem.iCompanyID);
        }

        m_Handler = new Handler();
        m_clsRunnableTimer = new CRunnable_Timer();
        // First tick after one second; CRunnable_Timer reposts itself until onDestroy removes it.
        m_Handler.postDelayed(m_clsRunnableTimer,1000);

        CNETHelper.LiveWatch_RequestCmd(CNETHelper.m_iID,m_iCameraID);

        m_clsPTZItem = new CPTZItem();
        m_bGetPTZDone=false;
        // The reply arrives later as COMM_CMDID_PTZ_GET_OP_MODE_ACK in Handle_Msg, which sets
        // m_bGetPTZDone.
        CNETHelper.LiveWatch_PTZ_GetOpModeCmd(CNETHelper.m_iID, m_iCameraID);

        m_ivEmpty = (ImageView)findViewById(R.id.ivLiveEmpty);
        m_ivEmpty.setOnTouchListener(this);
        // Unchecking cancels a pending snapshot: clearing m_bSnaping makes the next CRunnable_Snap
        // run return without reposting. It also clears the frozen frame and hides the marker and
        // send bar.
        m_chkClickSel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if( ! isChecked ){
                    m_bSnaping = false;
                    m_ivEmpty.setImageBitmap(null);
                    m_rlClickSend.setVisibility(View.INVISIBLE);
                    m_ivClickArea.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Both objects are created here; SnapShot only runs from a touch, which comes after
        // onCreate.
        m_clsRunnableSnap = new CRunnable_Snap();
        m_clsSnapItem = new CSnapItem();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without data carries no camera choice, so it goes straight to the superclass.
        if(  data==null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if( requestCode == CActivityID.ACTIVITY_ID_LIVE_CAMERA_SEL && resultCode ==0)
        {
            int iCameraID = data.getIntExtra("CameraID",0);
            // Choosing the same camera leaves the stream alone; a different one closes the old
            // watch before requesting the new one.
            if( m_iCameraID != iCameraID){
                CNETHelper.LiveWatch_CloseCmd(CNETHelper.m_iID,m_iCameraID);
                m_iCameraID = iCameraID;
                m_clsLiveCameraItem=CDBHelper.LiveCamera_queryOne(m_iCameraID);
                CNETHelper.LiveWatch_RequestCmd(CNETHelper.m_iID,m_iCameraID);
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-run on every start and attach CBase's message box to this activity's root layout, so
        // CBase.ShowMsg calls from Handle_Msg appear here.
        CBase.Init(this,getResources(),false);
        RelativeLayout rlThis = (RelativeLayout)findViewById(R.id.rlLive);
        CBase.SetMessageBoxView(rlThis);
    }

    @Override
    protected void onDestroy() {
        // The native session is closed only if surfaceCreated actually created it.
        if( m_bCreatedMediaNetChat ){
            CNETHelper.MediaNetChatClose();
            m_bCreatedMediaNetChat = false;
        }
        // m_clsMsgService is set only in onServiceConnected, so it is still null if the bind
        // has not connected before the activity is destroyed.
        if( m_clsMsgService != null ){
            m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
        }
        unbindService(m_ServiceConn);
        // Both runnables repost themselves, so they must be removed here or they would keep
        // touching this activity's views after it is destroyed.
        m_Handler.removeCallbacks(m_clsRunnableTimer);
        m_Handler.removeCallbacks(m_clsRunnableSnap);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back goes through onBtnReturn so the server gets the close command before the activity
        // finishes.
        onBtnReturn(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                Log.i(TAG,"onTouchEvent: MainActivity ACTION_DOWN");
                break;
            case MotionEvent.ACTION_MOVE:
                Log.i(TAG,"onTouchEvent: MainActivity ACTION_MOVE");
                break;
            case MotionEvent.ACTION_UP:
                Log.i(TAG,"onTouchEvent: MainActivity ACTION_UP");
                break;
            default:
                break;
        }
        // Only logs the gesture; handling is left to the superclass.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int iAction = motionEvent.getAction();

        // Only ACTION_DOWN is handled. Returning false leaves the rest of the gesture to the
        // view's own handling, such as a click handler.
        if(  iAction == MotionEvent.ACTION_DOWN ){
            int x = (int)motionEvent.getX();
            int y = (int)motionEvent.getY();
            int[] location = new int[2];
            view.getLocationInWindow(location);//获取在当前窗口内的绝对坐标
            m_iClickYOffset=location[1];

            // Without the click-select checkbox ticked, a touch only records the window offset.
            if( m_chkClickSel.isChecked()){
                m_ivClickArea.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams ml = new ViewGroup.MarginLayoutParams(m_ivClickArea.getLayoutParams());
                m_iClickX = x;
                m_iClickY = y;

                // The snapshot finishes asynchronously in CRunnable_Snap; the marker is placed
                // now, before the frame arrives.
                SnapShot();

                // The marker's top-left sits dip2px(40) left of and dip2px(50) above the touch. If
                // those return 80 and 100, a touch at (300,400) gives margins (220,300).
                ml.setMargins(x - CBase.dip2px(40), y - CBase.dip2px(50), 0, 0);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ml);
                m_ivClickArea.setLayoutParams(lp);

            }
            return false;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
    }

    public  class CRunnable_Timer implements Runnable{
        public  CRunnable_Timer(){
        }
        /**
         * Counts down only while the back bar is visible, once per second. From 6 the bar is
         * hidden on the sixth tick, and the task keeps running with nothing to do.
         */
        public void run() {
            if( m_rlBackBar.getVisibility() == View.VISIBLE){
                m_iShowBackBarTimeS--;
                if( m_iShowBackBarTimeS <= 0){
                    m_rlBackBar.setVisibility(View.GONE);
                }
            }
            m_Handler.postDelayed(this,1000);
        }
    }

    public int ValidScrnHeight(){ //有效屏幕高度，不含虚拟按钮区域
        // Display.getSize reports the size available to the app, excluding system decoration such
        // as a navigation bar.
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return  point.y;
    }

    private boolean m_bSnaping = false;
    private CRunnable_Snap m_clsRunnableSnap = null;
    private  CSnapItem m_clsSnapItem = null;

    private  void SnapShot(){
        // Asks the native side to capture the next frame, then polls for it after 200 ms.
        CJJni.SnapSetFlag(true);
        m_bSnaping = true;
        m_Handler.postDelayed(m_clsRunnableSnap,200);
    }
    public  class CRunnable_Snap implements Runnable {
        public  CRunnable_Snap(){
        }
        /**
         * Repeats every 200 ms until CJJni.SnapGet fills m_clsSnapItem or m_bSnaping is cleared by
         * unchecking the checkbox.
         */
        public void run() {
            if( ! m_bSnaping ){
                return;
            }
            if( CJJni.SnapGet(m_clsSnapItem)){
                m_bSnaping = false;
                // The checkbox may have been unchecked while the poll ran, so the send bar is
                // shown only if it is still ticked.
                if( m_chkClickSel.isChecked()) {
                    m_rlClickSend.setVisibility(View.VISIBLE);
                }else {
                    m_rlClickSend.setVisibility(View.INVISIBLE);
                }
                String sFilePath =null;
                FileOutputStream fs = null;
                try {
                    // iFileLen bytes of the snapshot are written to the fixed file tmp.jpg,
                    // overwriting the last one, and loaded into m_ivEmpty as the frozen frame. A
                    // failure is only printed, with no retry.
                    sFilePath = CBase.GetFileStorePath() + "tmp.jpg";
                    fs = new FileOutputStream(sFilePath);
                    fs.write(m_clsSnapItem.btFileData,0,m_clsSnapItem.iFileLen);
                    fs.close();
                    CBase.LoadPicture(m_ivEmpty,sFilePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i(TAG,"FileLen="+m_clsSnapItem.iFileLen+" PicWidth="+m_clsSnapItem.iPicWidth+" PicHeight="+m_clsSnapItem.iPicHeight);
                return;
            }
            m_Handler.postDelayed(this,200);
        }
    }

    public void onEmptyClick(View view) {
        m_rlBackBar.setVisibility(View.VISIBLE);
        // Shows the back bar for six timer ticks, restarting the countdown if it is already
        // showing.
        m_iShowBackBarTimeS = 6;
    }

    public  void OnBtnMenuClick(View view) {
        final PopupMenu menu = new PopupMenu(this, view);
        // Adds one item with ID 2 and order 1; the listener matches on the order.
        menu.getMenu().add(Menu.NONE, 2, 1, "查看其它摄像头");
        menu.setOnMenuItemClickListener(new COnMenuItemClickListenerBtnMenu());
        menu.show();
    }
    public class COnMenuItemClickListenerBtnMenu implements PopupMenu.OnMenuItemClickListener {
        public boolean onMenuItemClick(MenuItem item) {
            if(item.getOrder() == 1){
                Intent intent = new Intent();
                // The current camera's company is passed so the selection screen can offer that
                // company's cameras; its result is handled in onActivityResult.
                CLiveCameraItem clsLiveCameraItem = CDBHelper.LiveCamera_queryOne(m_iCameraID);
                intent.putExtra("CompanyID",clsLiveCameraItem.iCompanyID);
                intent.setClass(m_Context,CActivityLiveCameraSel.class);
                startActivityForResult(intent,CActivityID.ACTIVITY_ID_LIVE_CAMERA_SEL);
            }
            return false;
        }
    }
    public void onBtnHome(View view) {
        // Sets the global return-to-main flag, then leaves the same way as Return.
        CBase.m_bReturnToMain = true;
        onBtnReturn(null);
    }

    public  void onBtnReturn(View view) {
        // Tells the server to stop sending this camera's stream before the activity closes.
        CNETHelper.LiveWatch_CloseCmd(CNETHelper.m_iID,m_iCameraID);
        finish();
    }

    public void onBtnSend(View view) {
        // Sends the click point, m_iScrnHeight, and m_iScrnWidth minus the view's window y offset
        // (1080 and 63 give 1017). It also sends the snapshot bytes that CRunnable_Snap stored in
        // m_clsSnapItem, then clears the overlay.
        CNETHelper.Click_SearchCmd(CNETHelper.m_iID,m_iCameraID,m_iClickX,m_iClickY,
                m_iScrnHeight,
                m_iScrnWidth - m_iClickYOffset,
                m_clsSnapItem.btFileData,m_clsSnapItem.iFileLen);
        m_ivEmpty.setImageBitmap(null);
        m_ivClickArea.setVisibility(View.INVISIBLE);
        m_rlClickSend.setVisibility(View.INVISIBLE);
    }

    public  void onBtnCancel(View view) {
        // Clears the frozen frame and hides the marker and send bar without sending anything.
        m_ivEmpty.setImageBitmap(null);
        m_ivClickArea.setVisibility(View.INVISIBLE);
        m_rlClickSend.setVisibility(View.INVISIBLE);
    }

    //云台控制 start------------------------------------------------
    public  void onBtnPTZNear(View view) {
        // Same pattern for every PTZ button: until the mode is known, a press only re-queries it.
        // With iOpAllow 1 the command goes out directly. Otherwise the action is parked in
        // m_iPTZOpCode and permission is requested, and PTZ_OP_REQUEST_ACK replays it.
        if( ! m_bGetPTZDone ) {
            CNETHelper.LiveWatch_PTZ_GetOpModeCmd(CNETHelper.m_iID, m_iCameraID);
            return;
        }
        if( m_clsPTZItem.iOpAllow == 1 ){
            CNETHelper.LiveWatch_PTZ_NearCmd(CNETHelper.m_iID, m_iCameraID);
        }else{
            m_iPTZOpCode = CMsgItem.COMM_CMDID_PTZ_NEAR;
            CNETHelper.LiveWatch_PTZ_OpRequestCmd(CNETHelper.m_iID, m_iCameraID);
        }
    }
    public  void onBtnPTZFar(View view) {
        // Far follows the same query, permission and replay steps as Near.
        if( ! m_bGetPTZDone ) {
            CNETHelper.LiveWatch_PTZ_GetOpModeCmd(CNETHelper.m_iID, m_iCameraID);
            return;
        }
        if( m_clsPTZItem.iOpAllow == 1 ) {
            CNETHelper.LiveWatch_PTZ_FarCmd(CNETHelper.m_iID, m_iCameraID);
        }else{
            m_iPTZOpCode = CMsgItem.COMM_CMDID_PTZ_FAR;
            CNETHelper.LiveWatch_PTZ_OpRequestCmd(CNETHelper.m_iID, m_iCameraID);
        }
    }
    public  void onBtnPTZUp(View view) {
        // Up follows the same query, permission and replay steps as Near.
        if( ! m_bGetPTZDone ) {
            CNETHelper.LiveWatch_PTZ_GetOpModeCmd(CNETHelper.m_iID, m_iCameraID);
            return;
        }
        if( m_clsPTZItem.iOpAllow == 1 ) {
            CNETHelper.LiveWatch_PTZ_UpCmd(CNETHelper.m_iID, m_iCameraID);
        }else{
            m_iPTZOpCode = CMsgItem.COMM_CMDID_PTZ_UP;
            CNETHelper.LiveWatch_PTZ_OpRequestCmd(CNETHelper.m_iID, m_iCameraID);
        }
    }
    public  void onBtnPTZLeft(View view) {
        // Left follows the same query, permission and replay steps as Near.
        if( ! m_bGetPTZDone ) {
            CNETHelper.LiveWatch_PTZ_GetOpModeCmd(CNETHelper.m_iID, m_iCameraID);
            return;
        }
        if( m_clsPTZItem.iOpAllow == 1 ) {
            CNETHelper.LiveWatch_PTZ_LeftCmd(CNETHelper.m_iID, m_iCameraID);
        }else{
            m_iPTZOpCode = CMsgItem.COMM_CMDID_PTZ_LEFT;
            CNETHelper.LiveWatch_PTZ_OpRequestCmd(CNETHelper.m_iID, m_iCameraID);
        }
    }

    public  void onBtnPTZMiddle(View view) {
        if( ! m_bGetPTZDone ) {
            CNETHelper.LiveWatch_PTZ_GetOpModeCmd(CNETHelper.m_iID, m_iCameraID);
            return;
        }
        // Toggles the mode: current 0 sends 1, and any other value sends 0, so 1 becomes 0.
        int iOpMode = 0;
        if( m_clsPTZItem.iOpMode == 0){
            iOpMode = 1; //自动模式
        }
        if( m_clsPTZItem.iOpAllow == 1 ){
            CNETHelper.LiveWatch_PTZ_SetOpModeCmd(CNETHelper.m_iID,m_iCameraID,iOpMode);
        }else{
            m_iPTZOpCode = CMsgItem.COMM_CMDID_PTZ_SET_OP_MODE;
            CNETHelper.LiveWatch_PTZ_OpRequestCmd(CNETHelper.m_iID, m_iCameraID);
        }

    }
    public  void onBtnPTZRight(View view) {
        // Right follows the same query, permission and replay steps as Near.
        if( ! m_bGetPTZDone ) {
            CNETHelper.LiveWatch_PTZ_GetOpModeCmd(CNETHelper.m_iID, m_iCameraID);
            return;
        }
        if( m_clsPTZItem.iOpAllow == 1 ) {
            CNETHelper.LiveWatch_PTZ_RightCmd(CNETHelper.m_iID, m_iCameraID);
        }else{
            m_iPTZOpCode = CMsgItem.COMM_CMDID_PTZ_RIGHT;
            CNETHelper.LiveWatch_PTZ_OpRequestCmd(CNETHelper.m_iID, m_iCameraID);
        }

    }
    public  void onBtnPTZDown(View view) {
        // Down follows the same query, permission and replay steps as Near.
        if( ! m_bGetPTZDone ) {
            CNETHelper.LiveWatch_PTZ_GetOpModeCmd(CNETHelper.m_iID, m_iCameraID);
            return;
        }
        if( m_clsPTZItem.iOpAllow == 1 ) {
            CNETHelper.LiveWatch_PTZ_DownCmd(CNETHelper.m_iID, m_iCameraID);
        }else{
            m_iPTZOpCode = CMsgItem.COMM_CMDID_PTZ_DOWN;
            CNETHelper.LiveWatch_PTZ_OpRequestCmd(CNETHelper.m_iID, m_iCameraID);
        }
    }
    //云台控制 end------------------------------------------------
    private void InterfaceInit(){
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

        m_svLive.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                m_bSurfaceCreated = true;
                // The first surface creates the native session with the camera's stored size,
                // sample rate and channels. A later surface, for example after returning from the
                // background, only moves the output to it.
                if( ! m_bCreatedMediaNetChat) {
                    CLiveCameraItem clsLiveCameraItem = CDBHelper.LiveCamera_queryOne(m_iCameraID);
                    CJJni.LiveCameraCreate(holder.getSurface(),10,CNETHelper.m_iID,m_iCameraID,
                            clsLiveCameraItem.iWidth, clsLiveCameraItem.iHeight,
                            8,clsLiveCameraItem.iSampleRate,clsLiveCameraItem.iChannels);
                    m_bCreatedMediaNetChat = true;
                }else {
                    CJJni.MediaNetChatSwitchWindow(holder.getSurface());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Only the native window is released; the session stays open so the next
                // surfaceCreated can switch to the new surface.
                m_bSurfaceCreated = false;
                if(m_bCreatedMediaNetChat){
                    CJJni.MediaNetChatReleaseWindow();
                }
            }
        });
    }

    private void StartMsgService() {
        m_ServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {

            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The binder is cast to CMsgService.MsgBinder, so this needs the service running
                // in the same process.
                m_clsMsgService = ((CMsgService.MsgBinder)service).getService();
                m_IMsgNotify = new IMsgNotify() {
                    @Override
                    public void OnMsg(CMsgItem clsMsgItem) {
                        Handle_Msg(clsMsgItem);
                    }
                };
                // m_IMsgNotify is assigned only here, and onDestroy removes it only when
                // m_clsMsgService is non-null.
                m_clsMsgService.AddOnMsg(m_IMsgNotify,2);
            }
        };
        Intent intent = new Intent(CActivityLive.this, CMsgService.class);
        boolean bRet = bindService(intent,m_ServiceConn, Context.BIND_AUTO_CREATE);
        // On failure only a toast is shown; m_clsMsgService stays null and no replies will reach
        // Handle_Msg.
        if( ! bRet ){
            Toast.makeText(this,"bindService fail...",Toast.LENGTH_SHORT).show();
        }
    }

    public void Handle_Msg(CMsgItem clsMsgItem){
        int iCmdID = clsMsgItem.iCmdID;
        switch (iCmdID){
            case CMsgItem.COMM_CMDID_MSG:
                // Only print-type messages change the title text.
                if( clsMsgItem.iMsgType == CMsgItem.MSG_TYPE_PRINT){
                    m_tvTitle.setText(clsMsgItem.sMsg);
                }
                break;
            case CMsgItem.COMM_CMDID_LIVE_WATCH_REQUEST:
                int iItem = clsMsgItem.iItem;
                break;
            case CMsgItem.COMM_CMDID_LIVE_WATCH_CLOSE:
                break;
            // Acks for single PTZ moves need no screen update.
            case CMsgItem.COMM_CMDID_PTZ_UP:
            case CMsgItem.COMM_CMDID_PTZ_DOWN:
            case CMsgItem.COMM_CMDID_PTZ_LEFT:
            case CMsgItem.COMM_CMDID_PTZ_RIGHT:
            case CMsgItem.COMM_CMDID_PTZ_FAR:
            case CMsgItem.COMM_CMDID_PTZ_NEAR:
                break;
            case CMsgItem.COMM_CMDID_PTZ_GET_OP_MODE_ACK:
                // The mode is copied and m_bGetPTZDone set only when a payload is present. The
                // button label is updated either way, from whatever m_clsPTZItem holds.
                CPTZItem clsPTZItem = (CPTZItem)clsMsgItem.objItem;
                if( clsPTZItem != null ) {
                    m_clsPTZItem.iCameraID = clsPTZItem.iCameraID;
                    m_clsPTZItem.iOpMode = clsPTZItem.iOpMode;
                    m_bGetPTZDone = true;
                }
                Button btnOpMode = (Button)findViewById(R.id.btnLivePTZMiddle);
                // Mode -1 marks a camera without PTZ, so the whole PTZ bar is hidden after the
                // message.
                if( m_clsPTZItem.iOpMode == -1){
                    CBase.ShowMsg("该摄像头不支持云台操作！");
                    RelativeLayout rlPTZBar = (RelativeLayout)findViewById(R.id.rlLivePTZBar);
                    rlPTZBar.setVisibility(View.GONE);
                }else if( m_clsPTZItem.iOpMode == 0){
                    btnOpMode.setText("手");
                }else{
                    btnOpMode.setText("自");
                }

                break;
            case CMsgItem.COMM_CMDID_PTZ_SET_OP_MODE_ACK:
                // Shows the mode before and after the change, then relabels the middle button from
                // the stored mode.
                CBase.ShowMsg("SetOpModeACK iOldOpMode="+m_clsPTZItem.iOpMode);
                clsPTZItem = (CPTZItem)clsMsgItem.objItem;
                if( clsPTZItem != null ) {
                    m_clsPTZItem.iCameraID = clsPTZItem.iCameraID;
                    m_clsPTZItem.iOpMode = clsPTZItem.iOpMode;
                    CBase.ShowMsg("SetOpModeACK new iOpMode="+clsPTZItem.iOpMode);
                }
                btnOpMode = (Button)findViewById(R.id.btnLivePTZMiddle);
                if( m_clsPTZItem.iOpMode == 0){
                    btnOpMode.setText("手");
                }else{
                    btnOpMode.setText("自");
                }
                break;

            case CMsgItem.COMM_CMDID_PTZ_OP_REQUEST_ACK:
                clsPTZItem = (CPTZItem)clsMsgItem.objItem;
                if( clsPTZItem != null ) {
                    m_clsPTZItem.iCameraID = clsPTZItem.iCameraID;
                    m_clsPTZItem.iOpAllow = clsPTZItem.iOpAllow;
                    // A refusal keeps m_iPTZOpCode, so the user has to press again. A grant
                    // replays the parked action through its button handler, which now sees
                    // iOpAllow 1 and sends the command directly.
                    if( m_clsPTZItem.iOpAllow == 0){
                        CBase.ShowMsg("有人在操作,请稍后...");
                    }else{
                        CBase.ShowMsg("申请操作权限成功,你可以操作了...");
                        if( m_iPTZOpCode == CMsgItem.COMM_CMDID_PTZ_NEAR ){
                            onBtnPTZNear(null);
                        }else if( m_iPTZOpCode == CMsgItem.COMM_CMDID_PTZ_FAR){
                            onBtnPTZFar(null);
                        }else if( m_iPTZOpCode == CMsgItem.COMM_CMDID_PTZ_UP){
                            onBtnPTZUp(null);
                        }else if( m_iPTZOpCode == CMsgItem.COMM_CMDID_PTZ_LEFT){
                            onBtnPTZLeft(null);
                        }else if( m_iPTZOpCode == CMsgItem.COMM_CMDID_PTZ_SET_OP_MODE ){
                            onBtnPTZMiddle(null);
                        }else if( m_iPTZOpCode == CMsgItem.COMM_CMDID_PTZ_RIGHT ){
                            onBtnPTZRight(null);
                        }else if( m_iPTZOpCode == CMsgItem.COMM_CMDID_PTZ_DOWN ){
                            onBtnPTZDown(null);
                        }
                        // Cleared after the replay so a later grant does not repeat an old action.
                        m_iPTZOpCode = 0;
                    }
                }
                break;


            default:
                break;
        }
    }
}
