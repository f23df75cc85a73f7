/*
 * Runs the login and registration screen: it binds to CMsgService, checks user input, sends login,
 * registration and SMS-code commands through CNETHelper, and returns to its caller with setResult.
 * Server replies reach this activity only after the service connects, when onServiceConnected
 * registers an IMsgNotify that forwards each CMsgItem to Handle_Msg. Handle_Msg sends each reply
 * either to LoginHandle or straight to StartMainActivity, and StartMainActivity finishes the
 * activity with result 0 and the caller's "Para" value. A one-second CRunnable_Timer on a
 * main-thread Handler counts down the login, SMS-code and register timeouts. It reads and clears
 * the same busy flags that the button handlers set and that the reply handlers clear.
 */
package com.cj.showshow;

import android.Manifest;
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.showshow.wxapi.WXEntryActivity;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CUserItem;
import com.cj.showshowcommon.IInputPopWindow;

import java.io.File;
import java.security.SecureRandom;

public class CActivityLogin extends AppCompatActivity {
    private Context m_Context = null;
    private int m_iScrnWidth;
    private int m_iScrnHeight;
    /**
     * Stays null until onServiceConnected runs, because bindService is asynchronous.
     * StartMainActivity is reached only from Handle_Msg, which runs only after that callback, so
     * the service is already set whenever it is used there.
     */
    private CMsgService m_clsMsgService = null;
    private IMsgNotify m_IMsgNotify = null;
    private INetState m_INetState = null;
    /**
     * Read by StartMainActivity to choose between SetAccount and SetAccountWXLogin. Only the
     * WXEntryActivity login reply sets it to 1, and nothing here resets it to 0.
     */
    private int m_iLoginType = 0; // 0-用户密码登陆  1-微信登录
    private String m_sUser = "";              // 用于登陆服务器
    private String m_sPwd = "";               // 用于登陆服务器
    private String m_sOpenID = "";            // 用于微信登录服务器
    private String m_sPrevUsr = "";           // 最近一次登录用的账号
    private IInputPopWindow m_IInputGetPwd=null;  // 找回密码输入用
    /**
     * Is -1 when the caller's intent carries no "Para" extra.
     */
    private int m_iPara;                      // 启动时传入，登录成功后原样返回
    EditText m_etUser;
    EditText m_etPwd;
    TextView m_tvMsg;
    private boolean m_bIsSavePwd=false;       // 是否保存密码
    private boolean m_bShowPwd=false;
    /**
     * Captured in Login_onCreate before any toggle, so onBtnShowPwd can restore the layout's
     * original masked input type.
     */
    private int m_iHidePwd;                   // 密码不明文显示的属性
    private long m_lBegTimeMS;

    private CRunnable_Timer m_clsRunnableTimer=null;
    private Handler m_hHandlerTimer=null;

    private ServiceConnection m_ServiceConn =null;
    /**
     * 0 means no exit click has been armed yet.
     */
    private long m_lPrevvExitClickTime=0;   // 上次听到退出APP的时间，用来判断连续点击两次才退出
    // 注册窗口用到的域变量 -----------------------------------------------------
    public String m_sUsr = "";   // 注册用户名
    public String m_sPhone = "";   // 手机号
    public String m_sCode = "";   // 短信验证码
    /**
     * Set by onBtnGetCode1 and cleared by the timer once m_iGetCodeTimeS reaches 0, which blocks
     * repeat code requests for 120 seconds.
     */
    private boolean m_bGettingCode=false;
    private int m_iGetCodeTimeS=0;
    /**
     * Set by onBtnRegister1 and cleared either by the REGISTER reply in Handle_Msg or by the timer
     * after 20 ticks.
     */
    private boolean m_bRegistering=false;
    private volatile TextView m_tvRegister;
    private volatile int m_iRegisterTimeS=0;
    /**
     * Set when a login command is sent and cleared by LoginHandle or by the 20-second countdown in
     * SetLoginButton. While it is true, onBtnLogin ignores further presses.
     */
    private volatile boolean m_bLogining=false;
    private volatile int m_iLoginTimeS=0;
    // 窗口创建函数 ---------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        CBase.Init(CActivityLogin.this, getResources(),false);
        m_iScrnWidth = CBase.m_iScrnWidth;
        m_iScrnHeight = CBase.m_iScrnHeight;
        // 屏幕高度大于有效高度时显示状态栏
        if (CBase.m_iScrnHeight>ValidScrnHeight()){
            // 取消全屏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(0xFF079946);
        }

        // Kept untouched and handed back in the success result, so the caller can tell which
        // request it made.
        m_iPara = getIntent().getIntExtra("Para", -1);
        // Binding starts here, but the callbacks are only registered later in onServiceConnected,
        // so Login_onCreate runs without a connected service.
        StartMsgService();
        Login_onCreate();
    }
    @Override
    protected void onStart() {
        super.onStart();
        Log.e("ShowShow", "onStart login");
        // Repeated on every onStart so that, after other activities run, CBase again refers to
        // this activity and its root layout.
        CBase.Init(CActivityLogin.this, getResources(),false);
        RelativeLayout rlThis=(RelativeLayout) findViewById(R.id.rlLoginRegisterMain);
        CBase.SetMessageBoxView(rlThis);
    }
    // 委托函数活动处理 -------------------------------------------------------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without an intent skips the privacy-policy check below entirely.
        if (data == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        switch(requestCode) {
            // If the policy is still not accepted after the privacy screen closes, the activity
            // leaves through onBtnBack with result 1.
            case CActivityID.ACTIVITY_ID_PRIVATE_PROTECT: {
                if (false==CDBHelper.PrivatePolicy_query()){
                    onBtnBack(null);
                }
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    // 销毁处理函数 ---------------------------------------------------------------
    @Override
    protected void onDestroy() {
        Log.e("ShowShow", "onDestory login");
        // The timer is removed before the handler reference is dropped; otherwise the
        // self-reposting runnable would keep firing after destruction.
        if (m_hHandlerTimer != null) {
            m_hHandlerTimer.removeCallbacks(m_clsRunnableTimer);
            m_hHandlerTimer = null;
        }
        Release();
    super.onDestroy();
    }

    @Override
    public void onBackPressed() {
    }
    // 资源清理函数 -------------------------------------------------------------
    private void Release(){
        // Each reference is nulled after removal, so a second call, from onBtnExit and then
        // onDestroy, does nothing.
        if (null!=m_IMsgNotify) {
            m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
            m_IMsgNotify=null;
        }

        if (null!=m_INetState) {
            m_clsMsgService.RemoveOnNetState(m_INetState);
            m_INetState=null;
        }
        if (null!=m_ServiceConn) {
            unbindService(m_ServiceConn);
            m_ServiceConn=null;
        }
    }
    // 重写接收存储器使用权限要求的结果 ----------------------------------------------------
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The toast appears only when both storage permissions end up granted, whatever the
        // request code was.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "提示: 授权成功 !", Toast.LENGTH_SHORT).show();
        }
    }
    // 有效分辨率检查 --------------------------------------------------------------
    public int ValidScrnHeight(){
        Display display = getWindowManager().getDefaultDisplay();
        Point outPoint = new Point();
        display.getSize(outPoint);
        return outPoint.y;
    }
    // 检查文件访问权限 ------------------------------------------------------------
    private boolean GetStorageRight(){
        int iReq=0;
        if (ContextCompat.checkSelfPermission (this, Manifest.permission.INTERNET) !=PackageManager.PERMISSION_GRANTED)
            iReq++;
        if (ContextCompat.checkSelfPermission (this, Manifest.permission.READ_EXTERNAL_STORAGE) !=PackageManager.PERMISSION_GRANTED)
            iReq++;
        if (ContextCompat.checkSelfPermission (this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=PackageManager.PERMISSION_GRANTED)
            iReq++;
        String[] sRightArray = new String[iReq];
        iReq=0;
        if (ContextCompat.checkSelfPermission (this, Manifest.permission.INTERNET) !=PackageManager.PERMISSION_GRANTED)
            sRightArray[iReq++] = Manifest.permission.INTERNET;
        if (ContextCompat.checkSelfPermission (this, Manifest.permission.READ_EXTERNAL_STORAGE) !=PackageManager.PERMISSION_GRANTED)
            sRightArray[iReq++] = Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission (this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=PackageManager.PERMISSION_GRANTED)
            sRightArray[iReq++] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (iReq>0){
            ActivityCompat.requestPermissions(CActivityLogin.this, sRightArray, 40);
            return false;
        }
        return true;
    }
    // 启动绑定消息线程 ----------------------------------------------------------
    private void StartMsgService() {
        // 连接服务控件
        m_ServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The binder is cast to CMsgService.MsgBinder to reach the service object. The
                // listeners are created and registered only now, because they need
                // m_clsMsgService.
                m_clsMsgService = ((CMsgService.MsgBinder) service).getService();
                m_IMsgNotify = new IMsgNotify() {
                    @Override
                    public void OnMsg(CMsgItem clsMsgItem) {
                        Handle_Msg(clsMsgItem);
                    }
                };
                m_INetState = new INetState() {
                    @Override
                    public void OnNetState(int iPrevNetState, int iCurNetState) {
                        switch (iCurNetState){
                            default:
                                break;
                        }

                    }
                };
                m_clsMsgService.AddOnNetState(m_INetState);
                m_clsMsgService.AddOnMsg(m_IMsgNotify, 0);
            }
        };
        Intent intent = new Intent(this, CMsgService.class);
        boolean bRet = bindService(intent, m_ServiceConn, Context.BIND_AUTO_CREATE);
        if (!bRet){
            Log.e("ShowShow", "bindService fail...");
        }
    }
    // 消息识别后处理函数 -------------------------------------------------------------------
    public void Handle_Msg(CMsgItem clsMsgItem){
        // Dispatches on the reply's command ID. Unlisted IDs, and the SMS-code reply apart from a
        // log line, are ignored.
        switch (clsMsgItem.iCmdID){
            case CMsgItem.COMM_CMDID_REGISTER: { // 注册
                m_bRegistering=false;
                // A positive iItem is the new account ID. Zero or a negative value is reported to
                // the user as an already-registered name.
                int iID=clsMsgItem.iItem;
                if (iID>0){
                    Log.e("ShowShow", "注册成功");
                    // The ID and database name are set before StartMainActivity, which still sees
                    // m_iLoginType 0 and passes the m_sUser and m_sPwd stored by onBtnRegister1 to
                    // SetAccount.
                    CNETHelper.m_iID=iID;
                    CDBHelper.SetDBName(CNETHelper.m_iID);
                    StartMainActivity();
                } else {
                    Log.e("ShowShow", "注册失败");
                    CBase.ShowMsg("错误: 抱歉注册失败，用户 "+m_sUsr+"已经被注册!");
                }
                break;
            }
            case CMsgItem.COMM_CMDID_REGISTER_SMS:{ // 注册验证码
                Log.e("ShowShow", "验证码回复");
                break;
            }
            case CMsgItem.COMM_CMDID_LOGIN: { // 登录
                LoginHandle(clsMsgItem);
                break;
            }
            case CMsgItem.COMM_CMDID_WEIXIN_LOGIN: { // 微信登录
                // The static CNETHelper and CMsgService copies take the m_sUser and m_sPwd values
                // held before the fields below are overwritten. StartMainActivity then sees
                // m_iLoginType 1 and calls SetAccountWXLogin with the OpenID once more.
                CUserItem clsUserItem = (CUserItem) clsMsgItem.objItem;
                m_sOpenID=clsUserItem.sOpenID;
                CNETHelper.m_iID=clsUserItem.iID;
                CDBHelper.SetDBName(CNETHelper.m_iID);
                CNETHelper.m_iID=clsUserItem.iID;
                CNETHelper.m_sUser=m_sUser;
                CNETHelper.m_sPwd=m_sPwd;
                CMsgService.m_sUser=m_sUser;
                CMsgService.m_sPwd=m_sPwd;
                CMsgService.m_iLoginType = 1; // 0-用户密码登陆  1-微信登录
                CMsgService.m_sOpenID = m_sOpenID;
                m_iLoginType=1;
                m_sUser="abc";
                m_sPwd="";
                m_clsMsgService.SetAccountWXLogin(m_sOpenID, 1);
                Log.e("ShowShow", "微信登陆成功");
                CBase.ShowMsg("微信登陆成功");
                StartMainActivity();
                break;
            }
            case CMsgItem.COMM_CMDID_LOGIN_BYID: // 用ID登录
                // Fixed credentials are set before LoginHandle, so that method stores these values
                // as the user and password, and saves them as the login name and password.
                m_sUser = "abc"; m_sPwd = "123456";
                LoginHandle(clsMsgItem);
                break;
        }
    }
    // 窗口创建函数 --------------------------------------------------------------------------------
    protected void Login_onCreate(){
        // The first-run launch is separate from the policy check below, so a first run with no
        // accepted policy starts the privacy screen twice.
        if (CDBCfgHelper.bFirstRun) {
            CDBCfgHelper.bFirstRun=false;
            Intent intent = new Intent();
            intent.setClass(this, CActivityPrivateProtect.class);
            startActivityForResult(intent, CActivityID.ACTIVITY_ID_PRIVATE_PROTECT);
        }

        ReadyGo();

        // 控制密码是否明文显示或密文显示
        EditText etPwd = (EditText) findViewById(R.id.etLoginPwd);
        m_iHidePwd = etPwd.getInputType();
        // 注册窗口显示和隐藏時要用到
        Register_Init();

        m_clsRunnableTimer=new CRunnable_Timer();
        m_hHandlerTimer = new Handler();
        // The first tick comes one second from now; after that the runnable reposts itself every
        // second.
        m_hHandlerTimer.postDelayed(m_clsRunnableTimer, 1000);

        // Policy acceptance is checked on every creation, not only on the first run; the outcome
        // is handled in onActivityResult.
        if (false==CDBHelper.PrivatePolicy_query()){
            Intent intent = new Intent();
            intent.setClass(this, CActivityPrivateProtect.class);
            startActivityForResult(intent, CActivityID.ACTIVITY_ID_PRIVATE_PROTECT);
        }
    }

    // 启动前的准备函数 ----------------------------------------------------------------------------
    private void ReadyGo(){
        CBase.Init(CActivityLogin.this, getResources(),false);
        m_iScrnWidth = CBase.m_iScrnWidth;
        m_iScrnHeight = CBase.m_iScrnHeight;
        // 从本机存的配置文件中读出上次登录的用户名
        m_tvMsg =(TextView) findViewById(R.id.tvLoginMsgArea);
        m_tvMsg.setTextColor(0xFFFF0000);
        m_etUser = (EditText) findViewById(R.id.etLoginUser);
        m_etPwd = (EditText) findViewById(R.id.etLoginPwd);
        // The last successful login name is only filled in when the user field is empty.
        m_sPrevUsr = CDBCfgHelper.Cfg_query_LoginName(); // 读出上次登录的用户
        String sUser = m_etUser.getText().toString();
        if (sUser.length()==0) {
            m_etUser.setText(m_sPrevUsr);
        }
        m_IInputGetPwd=new IInputPopWindow() {
            @Override
            public void OnOK(int iParas, String sUser) {
                // The input is a phone number; an empty entry keeps the pop-up logic from sending
                // the SMS request.
                if (sUser.length()==0) {
                    CBase.ShowMsg("提示：输入不能为空!");
                    return;
                }
                CNETHelper.GetPwdSms(sUser);
                CBase.ShowMsg("提示：密码30秒之内会发到你注册时用的手机上" + sUser);
            }
            @Override
            public void OnCancel(int iParas) {
            }
        };

        ImageView ivSavePwd=(ImageView) findViewById(R.id.ivLoginSavePwd);
        // When saving was chosen earlier, the stored password is loaded into the password field
        // and the checkbox image shows as selected.
        m_bIsSavePwd = CDBCfgHelper.Cfg_query_IsSavePwd();
        if (m_bIsSavePwd==true){
            ivSavePwd.setImageResource(R.drawable.selectrect);
            String sPwd = CDBCfgHelper.Cfg_query_Pwd(); // 读出上次登录的密码
            EditText etPwd = (EditText) findViewById(R.id.etLoginPwd);
            etPwd.setText(sPwd);
        }
        else {
            ivSavePwd.setImageResource(R.drawable.unselectrect);
        }
    }
    // 保存当前登陆成功的用户名 --------------------------------------------------------------------
    private void SaveLoginName(String sLoginName){
        CDBCfgHelper.Cfg_update_LoginName(sLoginName);
    }
    // 登录成功后返回调用方 -------------------------------------------------------------------------
    private void StartMainActivity(){
        // Set to true here, after LoginHandle had set it to false, so a successful login always
        // ends with it true.
        CNETHelper.m_bLogin=true;
        if (m_iLoginType==0)
        m_clsMsgService.SetAccount(m_sUser, m_sPwd, "");
        else
        m_clsMsgService.SetAccountWXLogin(m_sOpenID, 1);
        Intent intent = new Intent();
        intent.putExtra("Para",m_iPara);
        // Result 0 means logged in, while onBtnBack returns 1 for leaving without login.
        setResult(0, intent); // 0成功
        finish();
    }
    // 登陆消息回复处理 ----------------------------------------------------------------------------
    private void LoginHandle(CMsgItem clsMsgItem){
        CUserItem clsUserItem = (CUserItem) clsMsgItem.objItem;
        // iItem 0 or more means success, -2 means a wrong user name or password, and any other
        // value is treated as a busy server.
        int iRet = clsMsgItem.iItem; // -2 用户名或密码错误
        m_bLogining = false;
        if (iRet >= 0) {
            CNETHelper.m_bLogin=false;
            CNETHelper.m_iID=clsUserItem.iID;
            CNETHelper.m_sUser=m_sUser;
            CNETHelper.m_sPwd=m_sPwd;
            CMsgService.m_sUser=m_sUser;
            CMsgService.m_sPwd=m_sPwd;
            CDBHelper.SetDBName(clsUserItem.iID);
            // The login name is only written to the config when it differs from the one loaded at
            // startup.
            if (!m_sPrevUsr.equals(m_sUser)) {
                SaveLoginName(m_sUser);
                m_sPrevUsr = m_sUser;
            }
            // Both the saving flag and the password are persisted; turning saving off also blanks
            // the stored password.
            if (m_bIsSavePwd) {
                CDBCfgHelper.Cfg_update_IsSavePwd(true);
                CDBCfgHelper.Cfg_update_Pwd(m_sPwd);
            } else {
                CDBCfgHelper.Cfg_update_IsSavePwd(false);
                CDBCfgHelper.Cfg_update_Pwd("");
            }
            // 清除登录失败计数
            CDBCfgHelper.LoginFails_Clear();

            StartMainActivity();
        } else if(iRet == -2) {
            CDBCfgHelper.LoginFails_Update();
            // Remaining tries are 5 minus the stored failure count. For example, if the query
            // returns 3 after the update, the message reads "还有2次机会".
            m_tvMsg.setText("错误： 登陆失败，还有"+(5-CDBCfgHelper.LoginFails_query())+"次机会");
            CBase.ShowMsg("错误： 登陆失败，请检查用户名或密码!");
        } else {        // 其它错误按服务器忙处理
            // Marking the connection down makes later login, WXEntryActivity login and register
            // presses refuse until m_bConnect becomes true again.
            CNETHelper.m_bConnect=false;
            m_tvMsg.setText("错误： 服务器忙，请稍后再试!");
            CBase.ShowMsg("错误： 服务器忙，请稍后再试!");
        }
    }

    // 用户名密码登陆 ---------------------------------------------------------------------------
    public void onBtnLogin(View v) {
        // This returns early while a reply is pending or the 20-second countdown runs, which keeps
        // duplicate login commands from being sent.
        if (m_bLogining)
            return;

        // The lock is checked before any input validation, so a locked state refuses even valid
        // credentials.
        if (CDBCfgHelper.LoginFails_IsLock()) {
            m_tvMsg.setText("提示: 登录已锁，过10分钟再试!");
            Toast.makeText(this, "提示: 登录已锁，过10分钟再试!", Toast.LENGTH_SHORT).show();
            return;
        }
        String sUsr = m_etUser.getText().toString();
        String sPwd = m_etPwd.getText().toString();
        if (sUsr.length()==0){
            Toast.makeText(this, "提示: 请输入用户名!", Toast.LENGTH_SHORT).show();
            m_etUser.requestFocus();
            return;
        }
        // Names of 1 to 25 characters pass; 26 or more are rejected. The password below uses the
        // same limits.
        if (sUsr.length()>=26){
            Toast.makeText(this, "提示: 用户名非法（太长）!", Toast.LENGTH_SHORT).show();
            m_etUser.requestFocus();
            return;
        }
        if (sPwd.length()==0){
            Toast.makeText(this, "提示: 请输入用户密码 !", Toast.LENGTH_SHORT).show();
            m_etPwd.requestFocus();
            return;
        }
        if (sPwd.length()>=26){
            Toast.makeText(this, "提示: 密码非法（太长）!", Toast.LENGTH_SHORT).show();
            m_etPwd.requestFocus();
            return;
        }
        if (CNETHelper.m_bConnect==false){
            CBase.ShowMsg("错误： 服务器忙，请稍后再试!");
            return;
        }
        CNETHelper.User_LoginCmd(sUsr, sPwd, "",95);
        // LoginHandle later copies these fields into CNETHelper and CMsgService and the config, so
        // they must hold the credentials that were just sent.
        m_sUser=sUsr;
        m_sPwd=sPwd;
        m_bLogining = true;
        // About 20 seconds: one timer tick per second, counted down in SetLoginButton.
        m_iLoginTimeS=20;
    }
    // 用微信登陆 --------------------------------------------------------------------------------
    public void onBtnWXLogin(View v) {
        if (CNETHelper.m_bConnect==false){
            CBase.ShowMsg("错误： 服务器忙，请稍后再试!");
            return;
        }
        // The auth request is only sent when InitWX reports success.
        if (WXEntryActivity.InitWX(CActivityLogin.this)){
            WXEntryActivity.SendAuthReq();
        }
        else{
            CBase.ShowMsg("微信APP未安装，不能微信登录！");
        }
    }
    // 找回密码 ----------------------------------------------------------------------------------
    public void onBtnGetPwd(View v) {
        CBase.InputBox("找回密码","手机号:",0,"",m_IInputGetPwd);
    }
    // 立即退出APP ------------------------------------------------------------------------------
    public void onBtnExit(View v) {
        long lCurTime= System.currentTimeMillis();
        // The first click only arms the exit and shows a hint.
        if (m_lPrevvExitClickTime==0){
            m_lPrevvExitClickTime =lCurTime;
            CBase.ShowMsg("连续点2次，退出app");
            return;
        }
        // A second click within 1500 ms exits. For example, clicks at 0 and 1200 ms exit, while
        // clicks at 0 and 2000 ms only re-arm at 2000.
        if (lCurTime- m_lPrevvExitClickTime <1500){
            CBase.m_bExitAPP=true;
            Release();
            finish();
        }
        else{
            m_lPrevvExitClickTime =lCurTime;
        }
    }
    // 返回主窗口 --------------------------------------------------------------------------------
    public void onBtnBack(View v) {
        Log.e("ShowShow", "Enter onBtnBack");
        Intent intent = new Intent();
        setResult(1, intent); // 1未登录返回
        finish();
        Log.e("ShowShow", "Exit onBtnBack");
    }

    // 选择是否保存密码--------------------------------------------------------------------------
    public void onBtnSavePwd(View v) {
        ImageView iv=(ImageView) findViewById(R.id.ivLoginSavePwd);
        // Only the in-memory choice changes here; LoginHandle persists it after a successful
        // login.
        m_bIsSavePwd=!m_bIsSavePwd;
        if (m_bIsSavePwd)
            iv.setImageResource(R.drawable.selectrect);
        else
            iv.setImageResource(R.drawable.unselectrect);
    }
    // 选择密码可见或不可见--------------------------------------------------------------------------
    public void onBtnShowPwd(View v) {
        EditText etPwd = (EditText) findViewById(R.id.etLoginPwd);
        m_bShowPwd=!m_bShowPwd;
        if (m_bShowPwd) {
            // A plain text class without the password variation shows the characters.
            etPwd.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        else {
            etPwd.setInputType(m_iHidePwd);
        }
    }
    // 发错误报告 ------------------------------------------------------------------------------
    public void onBtnErrReport(View v) {
        // The log file is deleted only when ErrReport returns 0 or more, so a failed send keeps it
        // for a later attempt.
        String sLogFile = CBase.GetWorkPath() + "log.txt";
        File file=new File(sLogFile);
        if (file.exists()){
            int iRet = CNETHelper.ErrReport(-1,
                    CBase.GetCurrentTime(),
                    "system err",
                    sLogFile);
            if (iRet>=0){
                CBase.ShowMsg("提示：错误报告已发出");
                file.delete();
            }
            else{
                CBase.ShowMsg("提示：网络已断开");
            }
        }
        else{
            CBase.ShowMsg("提示：没有错误日志文件可发送");
        }
    }
    // 登录超时倒计时 ------------------------------------------------------------------------------
    private void SetLoginButton(){
        // This runs once per second while a login is pending. When it reaches 0, the login button
        // is free again even if no reply arrived.
        if (m_bLogining==true && m_iLoginTimeS>0){
            m_iLoginTimeS--;
            if (m_iLoginTimeS<=0){
                m_bLogining=false;
            }
        }
    }

    // 测试用ID登陆 --------------------------------------------------------------------------------
    public void onBtnLoginByID(View v) {
        // The field's text must parse as an int; the reply comes back as COMM_CMDID_LOGIN_BYID.
        EditText etUser = (EditText) findViewById(R.id.etLoginUser);
        String sID = etUser.getText().toString();
        if (sID.length()==0){
            CBase.ShowMsg("无效ID号");
            return;
        }
        int iID;
        try {
            // Non-numeric text, or a value beyond int range such as "99999999999", throws and is
            // rejected here.
            iID = Integer.valueOf(sID);
        } catch (NumberFormatException e) {
            CBase.ShowMsg("无效ID号");
            return;
        }
        CNETHelper.User_LoginByIDCmd(iID);
    }

    // *****************************************************************--***************************************************
    // 注册部分   ----------------------------------------------------------------------------------------------------------
    // 注册窗口显示和隐藏時要用到 域变量 ----------------------------------------------------------------------------------------
    public int m_iType = 0; // 0 个人 1企业
    private void Register_Init(){
        int i = (int)((Math.random()*9 + 1)*1000);

        // Kept for SetRegisterButton, which updates this label on every timer tick.
        m_tvRegister = (TextView)findViewById(R.id.tvRegisterRegister);
        SetLawText();
    }
    //=======================================================================================================================
    // 显示注册窗口 -------------------------------------------------------------------------------
    public void onBtnRegister(View v) {
        RelativeLayout rlRegister = (RelativeLayout) findViewById(R.id.rlRegister);
        rlRegister.setVisibility(View.VISIBLE);
    }
    // 关闭注册窗口 -------------------------------------------------------------------------------
    public void onBtnReturn(View v) {
        RelativeLayout rlRegister = (RelativeLayout) findViewById(R.id.rlRegister);
        rlRegister.setVisibility(View.GONE);
    }

    public void onBtnTypePerson(View v) {
        ImageView ivPerson = (ImageView)findViewById(R.id.ivRegisterTypePerson);
        ImageView ivComapny = (ImageView)findViewById(R.id.ivRegisterTypeCompany);
        // The two images are swapped between the person and company options so the layout marks
        // the choice, and m_iType records it for RegisterCmd.
        CBase.LoadDrawable(ivPerson, "register05");
        CBase.LoadDrawable(ivComapny, "register04");

        m_iType = 0;
    }
    public void onBtnTypeCompany(View v) {
        ImageView ivPerson = (ImageView)findViewById(R.id.ivRegisterTypePerson);
        ImageView ivComapny = (ImageView)findViewById(R.id.ivRegisterTypeCompany);
        CBase.LoadDrawable(ivPerson, "register04");
        CBase.LoadDrawable(ivComapny, "register05");

        m_iType = 1;
    }
    // 注册窗口的确认按钮显示时间更新 ----------------------------------------------------------------
    public void SetRegisterButton(){
        // The count is decremented before it is shown, so a countdown started at 20 first shows
        // "剩余19秒". At 0 the label is restored and the flag is cleared.
        if (m_iRegisterTimeS>0) {
            m_iRegisterTimeS--;
        }
        m_tvRegister.setText("剩余"+ m_iRegisterTimeS +"秒");
        if (m_iRegisterTimeS<=0){
            m_tvRegister.setTextColor(0xFFFFFFFF);
            m_tvRegister.setText("确认注册");
            m_bRegistering=false;
        }
    }
    // 获取验证码按钮显示时间更新
    public void SetGetCodeButton(){
        Log.e("ShowShow", "Enter SetGetCodeButton");
        // Works the same way as SetRegisterButton, but counts from 120 and restores the get-code
        // button's label.
        if (m_iGetCodeTimeS>0) {
            m_iGetCodeTimeS--;
        }
        Button btn=(Button) findViewById(R.id.btnRegisterGetCode1);
        btn.setText("剩余"+ m_iGetCodeTimeS +"秒");
        if (m_iGetCodeTimeS<=0){
            btn.setTextColor(0xFFFFFFFF);
            btn.setText("获取验证码");
            m_bGettingCode=false;
        }
        Log.e("ShowShow", "Exit SetGetCodeButton");
    }
    // 获取验证码
    public void onBtnGetCode1(View v) {
        // This ignores presses while the 120-second cooldown runs.
        if (m_bGettingCode==true){
            return;
        }

        EditText et = (EditText) findViewById(R.id.etRegisterUser);
        String sPhone = et.getText().toString();
        sPhone.trim();
        if (sPhone.length()==0){
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (CNETHelper.m_bConnect==false){
            Toast.makeText(this, "服务器未连上", Toast.LENGTH_SHORT).show();
            return;
        }
        // 发送请求验证码 ------------------------

        int iCode = new SecureRandom().nextInt(9000) + 1000; // 四位验证码
        m_sCode = String.valueOf(iCode);
        Log.e("ShowShow", "Phone="+sPhone);
        // Remembered so that registration can insist on the same number the code was sent to.
        m_sPhone = sPhone;
        CNETHelper.RegisterSmsCmd(sPhone, m_sCode);
        Toast.makeText(this, "命令已发出，验证码短信30秒之内到达", Toast.LENGTH_SHORT).show();
        m_iGetCodeTimeS =120;
        m_bGettingCode=true;
    }
    // 用于服务条款的控制
    private  void SetLawText() {

        String sLaw = "用户在使用秀秀平台的服务时，必须遵守《网络安全法》、《互联网新闻信息服务管理规定》等中华人民共和国相关法律法规的规定，用户应同意将不会利用本服务进行任何违法或不正当的活动，包括但不限于下列行为:\n" +
                "（1）上载、展示、张贴、传播或以其它方式传送含有下列内容之一的信息：\n" +
                "　　1）反对宪法所确定的基本原则的；\n" +
                "　　2）危害国家安全，泄露国家秘密，颠覆国家政权，破坏国家统一的；\n" +
                "　　3）损害国家荣誉和利益的；\n" +
                "　　4）煽动民族仇恨、民族歧视、破坏民族团结的；\n" +
                "　　5）破坏国家宗教政策，宣扬邪教和封建迷信的；\n" +
                "　　6）散布谣言，扰乱社会秩序，破坏社会稳定的；\n" +
                "　　7）散布淫秽、色情、赌博、暴力、凶杀、恐怖或者教唆犯罪的；\n" +
                "　　8）侮辱或者诽谤他人，侵害他人合法权利的；\n" +
                "　　9）含有虚假、有害、胁迫、侵害他人隐私、骚扰、侵害、中伤、粗俗、猥亵、或其它道德上令人反感的内容；\n" +
                "　　10）含有中国法律、法规、规章、条例以及任何具有法律效力之规范所限制或禁止的其它内容的；\n" +
                "（2）不得为任何非法目的而使用秀秀服务系统；\n" +
                "（3）不利用秀秀的服务从事以下活动：\n" +
                "　　1) 未经允许，进入计算机信息网络或者使用计算机信息网络资源的；\n" +
                "　　2) 未经允许，对计算机信息网络功能进行删除、修改或者增加的；\n" +
                "　　3) 未经允许，对进入计算机信息网络中存储、处理或者传输的数据和应用程序进行删除、修改或者增加的；\n" +
                "　　4) 故意制作、传播计算机病毒等破坏性程序的；\n" +
                "　　5) 其他危害计算机信息网络安全的行为。";
        // The list gets two rows: the terms text replaces the first entry, and the second is
        // blank.
        ListView m_lvLaw =(ListView)findViewById(R.id.lvRegisterLaw);
        String[] presidents={"北京","  "};
        presidents[0]=sLaw;
        m_lvLaw.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, presidents));
    }
    // 注册按钮
    public void onBtnRegister1(View v) {
        if (m_bRegistering==true){
            return;
        }

        // Registration requires the agreement checkbox to be ticked before any field is checked.
        CheckBox ckbLaw =(CheckBox)findViewById(R.id.ckbRegister);
        if (ckbLaw.isChecked()==false){
            CBase.ShowMsg("提示：你必须同意下面协议,方能注册成秀秀会员");
            return;
        }

        EditText et = (EditText) findViewById(R.id.etRegisterUser);
        String sUsr = et.getText().toString();
        sUsr.trim();
        if (sUsr.length()==0){
            CBase.ShowMsg("提示: 用户名不能为空");
            return;
        }

        EditText etPwd = (EditText) findViewById(R.id.etRegisterPwd);
        String sPwd = etPwd.getText().toString();
        sPwd.trim();
        if (sPwd.length()==0){
            CBase.ShowMsg("提示: 密码不能为空");
            return;
        }

        // The registration user name is the phone number, so it must equal the number that
        // received m_sCode.
        String sPhone = sUsr;
        // sPhone 一定是 m_sPhone,否则 m_sCode无效
        if (m_sPhone.compareTo(sPhone)!=0) {
            CBase.ShowMsg("提示: 接收验证码的手机号与当前填的手机号不一致");
            return;
        }
        EditText et2 = (EditText) findViewById(R.id.etRegisterCode);
        String sCode = et2.getText().toString();
        sCode.trim();
        if (sCode.length()==0){
            CBase.ShowMsg("提示: 验证码不能为空");
            return;
        }
        // The typed code is compared locally against the generated one, ignoring case; the server
        // is not asked.
        if (m_sCode.equalsIgnoreCase(sCode) == false){
            CBase.ShowMsg("错误: 验证码不对");
            return;
        }

        if (CNETHelper.m_bConnect==false){
            Toast.makeText(this, "服务器未连上", Toast.LENGTH_SHORT).show();
            return;
        }
        CBase.ShowMsg("正在注册，请稍侯...");
        // The register command is sent, then the 20-second countdown starts. The REGISTER reply in
        // Handle_Msg clears m_bRegistering early.
        CNETHelper.RegisterCmd(sUsr, sPwd, sPhone, m_iType);
        // StartMainActivity passes m_sUser and m_sPwd to SetAccount, and the failure message in
        // Handle_Msg uses m_sUsr.
        m_sUser = m_sUsr = sUsr; m_sPwd = sPwd;
        m_tvRegister.setTextColor(Color.GRAY);
        m_tvRegister.setText("剩余20秒");
        m_iRegisterTimeS=20;
        m_bRegistering=true;
    }

    // 处理时钟控件函数 ------------------------------------------------------------------------------
    public class CRunnable_Timer implements Runnable{

        @Override
        public void run() {
            // The Handler was created in onCreate on the main thread, so these UI updates run on
            // that thread.
            if (m_bGettingCode==true){
                SetGetCodeButton(); // 改变获取验证码按钮的显示内容
            }
            if (m_bRegistering==true){
                SetRegisterButton(); // 改变注册窗口的按钮显示内容
            }
            if (m_bLogining==true){
                SetLoginButton(); // 登录超时倒计时
            }
            // 每隔1秒进来一次
            m_hHandlerTimer.postDelayed(m_clsRunnableTimer, 1000);
        }
    }
}
