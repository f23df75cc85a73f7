/*
 * Runs the sign-up screen, where the phone number doubles as the user name. onGetCode makes a
 * four-digit code, stores it and the phone in static fields, asks the server to send it by SMS and
 * starts a 120-second countdown on the get-code button through the Handler. onBtnRegister checks
 * the form against those stored values and sends the register command. The server's reply comes
 * back through the message listener registered on the bound CMsgService and reaches OnRegister,
 * which closes the screen on success. onDestroy detaches the countdown, the listeners and the
 * service binding.
 */
package com.cj.showshow;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;

import java.security.SecureRandom;

public class CActivityRegister extends AppCompatActivity {

    private Button m_btnGetCode;
    private Handler m_Handler;
    CRunnable_SetBtnGetCode m_clsRunnableSetBtnGetCode;
    /**
     * Seconds left before the get-code button is enabled again; onGetCode sets it to 120 and each
     * run of the countdown runnable lowers it by one.
     */
    private int m_iGetCodeTimeS = 0;

    private CMsgService m_clsMsgService;
    private ServiceConnection m_ServiceConn;
    private INetState m_INetState = null;
    private IMsgNotify m_IMsgNotify = null;
    /**
     * Password from the latest submission, held until OnRegister handles the server's reply,
     * because that reply carries only a result code.
     */
    private String m_sRegisterPwd = "";
    TextView m_tvMsg;

    private ListView m_lvLaw = null;

    /**
     * Static, so the code and the phone it was sent to stay readable across instances; m_sUsr and
     * m_sPwd are filled only after a successful registration.
     */
    public static String m_sCode = "";
    public static String m_sPhone = "";
    public static String m_sUsr = "";
    public static String m_sPwd = "";

    LinearLayout m_llTopEmpty;

    @Override
    protected void onCreate(Bundle bundle )
    {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register);

        CBase.Init(this ,getResources() );
        m_btnGetCode = (Button)findViewById(R.id.btnRegisterGetCode);
        m_Handler = new Handler();
        m_clsRunnableSetBtnGetCode = new CRunnable_SetBtnGetCode();

        m_tvMsg = (TextView)findViewById(R.id.tvRegisterMsgArea);

        // ARGB value for fully opaque red, used for the error text from the network-state
        // listener.
        m_tvMsg.setTextColor(0xffff0000);

        // Binding completes asynchronously, so m_clsMsgService stays null and no listener is
        // registered until onServiceConnected runs.
        StartMsgService();

        m_lvLaw = (ListView)findViewById(R.id.lvRegisterLaw);
        SetLawText();
    }
    @Override
    protected void onStart() {
        super.onStart();

        // Runs each time the screen becomes visible, not only on creation.
        CBase.Init(this ,getResources() );

    }

    //Counts down the "get code" button once per second; re-posts itself until the countdown reaches zero.
    public class CRunnable_SetBtnGetCode implements Runnable
    {
        @Override
        public void run()
        {
            // Decrements before testing, so it must only be posted while the count is above zero;
            // starting from 120, the button is enabled on the 120th run, about two minutes later.
            m_iGetCodeTimeS--;
            m_btnGetCode.setText("剩余" + m_iGetCodeTimeS + "秒");

            if( m_iGetCodeTimeS == 0 ) {
                m_btnGetCode.setEnabled(true);
                m_btnGetCode.setText("获取验证码");
            }
            else
                m_Handler.postDelayed(this , 1000 );
        }
    }


    @Override
    protected void onDestroy() {

        // Drops a pending countdown tick so it cannot touch the button after the activity is gone;
        // the null checks cover a service that never connected.
        m_Handler.removeCallbacks(m_clsRunnableSetBtnGetCode);
        if( m_clsMsgService != null ) m_clsMsgService.RemoveOnMsg( m_IMsgNotify );
        if( m_clsMsgService != null ) m_clsMsgService.RemoveOnNetState( m_INetState );
        unbindService( m_ServiceConn );
        super.onDestroy();
    }

    private void StartMsgService()
    {
        //Construct a ServiceConnection object; bindService() triggers the onServiceConnected event.
        m_ServiceConn = new ServiceConnection()
        {
            //Called once the service is bound
            @Override
            public void onServiceConnected(ComponentName componentName , IBinder binder)
            {
                m_clsMsgService = ((CMsgService.MsgBinder)binder).getService();

                //Create listening object
                m_INetState = new INetState(){
                    @Override
                    public void OnNetState(int iLoginState ,int iNetState ){
                        // Only states 0 and 1 are handled; any other value leaves the message area
                        // unchanged.
                        switch(iNetState)
                        {
                            case 0: // Connect fail
                                m_tvMsg.setText("错误： 连接服务器失败，请检查网络是否通 !!");
                                break;
                            case 1: // Connect ok
                                m_tvMsg.setText("");
                                break;
                        }
                    }
                };

                m_clsMsgService.AddOnNetState( m_INetState );

                //The server answers RegisterCmd with 12289
                m_IMsgNotify = new IMsgNotify(){
                    @Override
                    public void OnMsg(CMsgItem clsMsgItem ){
                        // Only register replies are acted on, and iItem carries the server's
                        // result code.
                        if( clsMsgItem.iCmdID == CMsgItem.COMM_CMDID_REGISTER ) OnRegister( clsMsgItem.iItem );
                    }
                };
                m_clsMsgService.AddOnMsg( m_IMsgNotify, 0 );
            }


            @Override
            public void onServiceDisconnected(ComponentName name)
            {
            }
        };

        // BIND_AUTO_CREATE starts CMsgService if it is not running; a false return only shows a
        // toast.
        boolean bb = (bindService(new Intent(this, CMsgService.class), m_ServiceConn, Context.BIND_AUTO_CREATE));
        if (!bb)	{
            Toast.makeText( this, "bindService fail...", Toast.LENGTH_SHORT).show();
        }

    }


    public void onBtnRegister(View view )
	{
        String sUsr,sPwd;

        CheckBox ckb = (CheckBox)findViewById(R.id.ckbRegister);
        // Checks run in order: agreement, user name, password, phone match, then code. The first
        // failure shows a message and returns without sending anything.
        if( ! ckb.isChecked() )
        {
            CBase.ShowMsg("提示：你必须同意下面协议,方能注册成秀秀会员");
            return;
        }

        EditText et = (EditText)findViewById(R.id.etRegisterUser);
        sUsr = et.getText().toString();	//Get Edit's string
        sUsr = sUsr.trim();	//Remove the spaces before and after
        if( sUsr.length() == 0 )
        {
            CBase.ShowMsg("提示: 用户名不能为空") ;
            return;
        }

        et = (EditText)findViewById(R.id.etRegisterPwd);
        sPwd = et.getText().toString();
        sPwd = sPwd.trim();
        if( sPwd.length() == 0 )
        {
            CBase.ShowMsg("提示: 密码不能为空") ;
            return;
        }

        // The typed user name must exactly match the phone the code was sent to; while m_sPhone is
        // still empty, any non-empty name fails here.
        if( m_sPhone.compareTo(sUsr) != 0 )
        {
            CBase.ShowMsg( "提示: 接收验证码的手机号与当前填的手机号不一致" );
            return;
        }


        et = (EditText)findViewById(R.id.etRegisterCode);
        String sCode = et.getText().toString();
        sCode = sCode.trim();
        if( sCode.length() == 0 )
        {
            CBase.ShowMsg("提示: 验证码不能为空") ;
            return;
        }
        else if( ! m_sCode.equalsIgnoreCase(sCode) )
        {
            CBase.ShowMsg("错误: 验证码不对") ;
            return;
        }

        CBase.ShowMsg( "正在注册，请稍侯..." );
        // Stored before sending, because OnRegister receives only the result code and needs the
        // password to publish it.
        m_sRegisterPwd = sPwd;
        CNETHelper.RegisterCmd( sUsr, sPwd ,sUsr, 0 );//The phone number doubles as the user name
    }

    //If the user name exists, the return is <= 0
    private void OnRegister( int iRet )
    {
        // m_sPhone is the phone that onBtnRegister required to equal the submitted user name.
        String sUsr = m_sPhone, sPwd = m_sRegisterPwd;
        if( iRet > 0 )
        {
            CBase.ShowMsg("OK:恭喜你注册成功!");

            // Published to the static fields only on success, just before the activity finishes.
            m_sUsr = sUsr;
            m_sPwd = sPwd;
            m_sPhone = sUsr;

            CActivityRegister.this.finish();
        }
        else{
            CBase.ShowMsg("错误: 抱歉注册失败，用户 " + sUsr + "已经被注册!") ;
        }
    }


    public void onBtnReturn(View view )
	{
        // Leaves without registering; any code and phone already stored in the static fields
        // remain.
        finish();
    }


    public void onGetCode(View v )
	{
        String s;
        EditText et = (EditText)findViewById(R.id.etRegisterUser);
        s = et.getText().toString();
        s = s.trim();
        if( s.length() == 0 ) {
            Toast.makeText( this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        //Generate a 4-digit code
        int iRand = (int)((new SecureRandom().nextDouble() * 9 + 1) * 1000);
        // nextDouble() lies in [0,1), so the product lies in [1000,10000) and the cast gives 1000
        // to 9999. For example, 0.5 gives (4.5+1)*1000 = 5500, which becomes the expected code.
        m_sCode = String.valueOf( iRand );

        m_iGetCodeTimeS = 120;
        m_btnGetCode.setEnabled( false ); //Disable selection
        m_btnGetCode.setText( "剩余" + m_iGetCodeTimeS + "秒" );

        // The first tick runs one second later and shows 119; after that the runnable re-posts
        // itself.
        m_Handler.postDelayed( m_clsRunnableSetBtnGetCode , 1000 );


        //Ask the server to send the code to the phone number by SMS
        m_sPhone = s;
        // The phone is recorded before sending, so that onBtnRegister can compare it with the name
        // submitted later.
        CNETHelper.RegisterSmsCmd( s ,m_sCode );

    }


    private void SetLawText(){
        TextView tvLaw = new TextView(this);
        String sLaw ="用户在使用秀秀平台的服务时，必须遵守《网络安全法》、《互联网新闻信息服务管理规定》等中华人民共和国相关法律法规的规定，用户应同意将不会利用本服务进行任何违法或不正当的活动，包括但不限于下列行为:\n（1）上载、展示、张贴、传播或以其它方式传送含有下列内容之一的信息：\n　　1）反对宪法所确定的基本原则的；\n　　2）危害国家安全，泄露国家秘密，颠覆国家政权，破坏国家统一的；\n　　3）损害国家荣誉和利益的；\n　　4）煽动民族仇恨、民族歧视、破坏民族团结的；\n　　5）破坏国家宗教政策，宣扬邪教和封建迷信的；\n　　6）散布谣言，扰乱社会秩序，破坏社会稳定的；\n　　7）散布淫秽、色情、赌博、暴力、凶杀、恐怖或者教唆犯罪的；\n　　8）侮辱或者诽谤他人，侵害他人合法权利的；\n　　9）含有虚假、有害、胁迫、侵害他人隐私、骚扰、侵害、中伤、粗俗、猥亵、或其它道德上令人反感的内容；\n　　10）含有中国法律、法规、规章、条例以及任何具有法律效力之规范所限制或禁止的其它内容的；\n（2）不得为任何非法目的而使用秀秀服务系统；\n（3）不利用秀秀的服务从事以下活动：\n　　1) 未经允许，进入计算机信息网络或者使用计算机信息网络资源的；\n　　2) 未经允许，对计算机信息网络功能进行删除、修改或者增加的；\n　　3) 未经允许，对进入计算机信息网络中存储、处理或者传输的数据和应用程序进行删除、修改或者增加的；\n　　4) 故意制作、传播计算机病毒等破坏性程序的；\n　　5) 其他危害计算机信息网络安全的行为。";

        tvLaw.setText(sLaw);


        // The first element is replaced just below, so the list shows two rows via
        // simple_list_item_1: the law text and a row of spaces.
        final String[ ] lawItems = new String[] { "北京" ,"  " };
        lawItems[0] = "用户在使用秀秀平台的服务时，必须遵守《网络安全法》、《互联网新闻信息服务管理规定》等中华人民共和国相关法律法规的规定，用户应同意将不会利用本服务进行任何违法或不正当的活动，包括但不限于下列行为:\n（1）上载、展示、张贴、传播或以其它方式传送含有下列内容之一的信息：\n　　1）反对宪法所确定的基本原则的；\n　　2）危害国家安全，泄露国家秘密，颠覆国家政权，破坏国家统一的；\n　　3）损害国家荣誉和利益的；\n　　4）煽动民族仇恨、民族歧视、破坏民族团结的；\n　　5）破坏国家宗教政策，宣扬邪教和封建迷信的；\n　　6）散布谣言，扰乱社会秩序，破坏社会稳定的；\n　　7）散布淫秽、色情、赌博、暴力、凶杀、恐怖或者教唆犯罪的；\n　　8）侮辱或者诽谤他人，侵害他人合法权利的；\n　　9）含有虚假、有害、胁迫、侵害他人隐私、骚扰、侵害、中伤、粗俗、猥亵、或其它道德上令人反感的内容；\n　　10）含有中国法律、法规、规章、条例以及任何具有法律效力之规范所限制或禁止的其它内容的；\n（2）不得为任何非法目的而使用秀秀服务系统；\n（3）不利用秀秀的服务从事以下活动：\n　　1) 未经允许，进入计算机信息网络或者使用计算机信息网络资源的；\n　　2) 未经允许，对计算机信息网络功能进行删除、修改或者增加的；\n　　3) 未经允许，对进入计算机信息网络中存储、处理或者传输的数据和应用程序进行删除、修改或者增加的；\n　　4) 故意制作、传播计算机病毒等破坏性程序的；\n　　5) 其他危害计算机信息网络安全的行为。";

        ArrayAdapter< String> arrAdapter = new ArrayAdapter< String>(
                this, android.R.layout.simple_list_item_1, lawItems
        );

        m_lvLaw.setAdapter(arrAdapter);

    }


}
