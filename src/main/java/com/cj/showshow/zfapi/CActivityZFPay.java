/*
 * Shows a checkout screen for one payment and drives it through the Alipay SDK. The payment either
 * already exists, with a pay ID and trade number passed in the launching intent, or is first
 * created from a list of order IDs. Tapping pay starts a 30-second countdown and sends a server
 * command. The reply arrives through the bound message service and yields order info. That info
 * goes to PayTask on a worker thread, which posts its result map back to the UI handler. On
 * success the handler reports the trade number to the server and sets m_bPayOK. The pay button,
 * the countdown runnable and the message callbacks all share m_bPayOK, m_iPayID and
 * m_iGetPrevOrderTimeS.
 */
package com.cj.showshow.zfapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.cj.showshow.CActivityID;
import com.cj.showshow.CMsgService;
import com.cj.showshow.IMsgNotify;
import com.cj.showshow.R;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CPayItem;
import com.cj.showshowcommon.CZhiFuPayItem;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CActivityZFPay extends AppCompatActivity {
    private CMsgService m_clsMsgService = null;
    private IMsgNotify m_IMsgNotify = null;
    private ServiceConnection m_ServiceConn;
    private int m_iScrnWidth;
    private int m_iScrnHeight;
    private float m_fSum;
    private String m_sAddr;
    private String m_sName;
    private String m_sRelation;
    private int m_iPayID;
    private String m_sOutTradeNo;
    /**
     * These two order fields are filled only when the intent carries no positive pay ID, since
     * they are needed only to create the payment.
     */
    private int m_iOrderIDTotal = 0;
    private int[] m_iOrderIDArray;

    private Handler m_Handler;
    private String m_sResp = "";
    /**
     * Seconds left before the pay button is enabled again; onBtnPay sets it and
     * CRunnable_GetPrevOrder counts it down.
     */
    private int m_iGetPrevOrderTimeS = 0;
    /**
     * Receives PayTask results from the pay thread on the main thread; it is kept apart from
     * m_Handler, which only runs the countdown.
     */
    private Handler mHandler = null;
    private final int SDK_PAY_FLAG = 0;
    /**
     * Set only when the SDK status is 9000. It makes onBtnPay ignore taps and makes the countdown
     * stop.
     */
    private boolean m_bPayOK = false;
    private boolean m_bZFInstalled = false;
    private TextView m_tvPay;
    private RelativeLayout m_rlPay;

    public class CRunnable_GetPrevOrder implements Runnable {
        @Override
        public void run() {
            // After success the countdown stops without enabling the button again, so the button
            // stays gray.
            if(m_bPayOK) {
                m_tvPay.setTextColor(Color.GRAY);
                m_tvPay.setText("去支付");
                return;
            }
            // Example: onBtnPay sets 30 and posts this after one second, so the first tick shows
            // 29. After 29 more ticks the value reaches 0, which is 30 seconds in all, and the
            // button turns white and is enabled.
            m_iGetPrevOrderTimeS--;
            m_tvPay.setTextColor(Color.GRAY);
            m_tvPay.setText("剩余" + m_iGetPrevOrderTimeS + "秒");
            if (m_iGetPrevOrderTimeS == 0) {
                m_rlPay.setEnabled(true);
                m_tvPay.setTextColor(Color.WHITE);
                m_tvPay.setText("去支付");
            }
            else {
                m_Handler.postDelayed(this, 1000);
            }
        }
    }
    private CRunnable_GetPrevOrder m_clsRunnableGetPrevOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_zfpay);

        CBase.Init(this, getResources(), false);
        m_iScrnWidth = CBase.m_iScrnWidth;
        m_iScrnHeight = CBase.m_iScrnHeight;
        // When CBase reports a taller screen than the display's usable size, fullscreen is dropped
        // and the status bar is colored instead.
        if(CBase.m_iScrnHeight > ValidScrnHeight()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(0xFF079946);
        }

        Intent intent = getIntent();
        m_iPayID = intent.getIntExtra("iPayID", 0);
        // A positive pay ID means the payment record exists, so its trade number can be shown now.
        // Otherwise the trade number stays empty until InitOrder fills it from the server reply.
        if(m_iPayID > 0) {
            m_sOutTradeNo = intent.getStringExtra("sOutTradeNo");
        }
        else {
            m_sOutTradeNo = "";
            m_iOrderIDArray = intent.getIntArrayExtra("iOrderIDArray");
            // Defaults to 1 if the caller gave no total.
            m_iOrderIDTotal = intent.getIntExtra("iOrderIDTotal", 1);
        }

        m_sAddr = intent.getStringExtra("sAddr");
        m_sName = intent.getStringExtra("sName");
        m_sRelation = intent.getStringExtra("sRelation");
        m_fSum = intent.getFloatExtra("fSum", 0.0f);

        TextView tvPayID = (TextView) findViewById(R.id.tvZFPayPayID);
        tvPayID.setText(String.valueOf(m_sOutTradeNo));
        TextView tvSum = (TextView) findViewById(R.id.tvZFPaySum);
        tvSum.setText(String.format("%.2f", m_fSum));
        TextView tvAddr = (TextView) findViewById(R.id.tvZFPayRecvAddr);
        tvAddr.setText(m_sAddr);
        TextView tvName = (TextView) findViewById(R.id.tvZFPayRecvName);
        tvName.setText(m_sName);
        TextView tvRelation = (TextView) findViewById(R.id.tvZFPayRecvRelation);
        tvRelation.setText(m_sRelation);

        // Server replies reach Handle_Msg only after the bind completes, through the listener
        // added in onServiceConnected.
        StartMsgService();

        m_Handler = new Handler();
        m_clsRunnableGetPrevOrder = new CRunnable_GetPrevOrder();
        m_tvPay = (TextView)findViewById(R.id.tvZFPayPay);
        m_rlPay = (RelativeLayout) findViewById(R.id.rlZFPayButton);

        mHandler = new Handler() {
            @SuppressWarnings("unused")
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SDK_PAY_FLAG: {
                        // msg.obj is the map returned by payV2 on the pay thread.
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                        String resultString = "";
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            resultString = "支付成功";
                            try{
                                JSONTokener jsonParser=new JSONTokener(payResult.getResult());
                                JSONObject json= (JSONObject) jsonParser.nextValue();
                                // The trade number sits inside the nested response object and is
                                // sent along with the pay ID. If the text does not parse this way
                                // the exception is caught and no command is sent, but the payment
                                // is still marked done below.
                                String sTradeNO = json.getJSONObject("alipay_trade_app_pay_response").getString("trade_no");
                                CNETHelper.Pay_GetState1Cmd(CNETHelper.m_iID, m_iPayID, sTradeNO);
                            }
                            catch(JSONException ex){
                            }
                            m_tvPay.setTextColor(Color.GRAY);
                            m_bPayOK = true;
                        } else {
                            resultString = "支付失败";
                        }
                        TextView tvState = (TextView) findViewById(R.id.tvZFPayState);
                        tvState.setText(resultString);
                    }
                    break;

                    default:
                        break;
                }
            };
        };

        //检测是否安装了支付宝app
        m_bZFInstalled = checkAliPayInstalled(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        CBase.Init(this, getResources(), false);
        // onBtnHome sets this flag; while it is true, this screen finishes as soon as it is
        // started again.
        if(CBase.m_bReturnToMain) {
            onBtnReturn(null);
        }
    }

    @Override
    protected void onDestroy() {
        // Pending countdown ticks are dropped so they don't update views after the activity is
        // gone.
        m_Handler.removeCallbacks(m_clsRunnableGetPrevOrder);
        // m_clsMsgService and m_IMsgNotify are set only in onServiceConnected, so they may still
        // be null here.
        if(m_clsMsgService != null) {
            m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
        }
        unbindService(m_ServiceConn);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        onBtnReturn(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Extras are read only in onCreate, so a new intent does not change the payment this
        // screen shows.
        setIntent(intent);
    }

    public boolean checkAliPayInstalled(Context context) {
        // Asks the package manager for an activity handling the alipays scheme; a null component
        // means no installed app handles it.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    private void StartMsgService() {
        m_ServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {

            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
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
        Intent intent = new Intent(this, CMsgService.class);
        boolean bRet = bindService(intent, m_ServiceConn,
                Context.BIND_AUTO_CREATE);
        // If binding fails only a toast is shown, and Handle_Msg will never receive server
        // replies.
        if(!bRet) {
            Toast.makeText(this, "bindService fail...",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public int ValidScrnHeight() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    public void onBtnHome(View view) {
        CBase.m_bReturnToMain = true;
        onBtnReturn(null);
    }

    public void onBtnReturn(View view) {
        CBase.m_iReturnSource = CActivityID.ACTIVITY_ID_ZFPAY;
        // The note is shown only when a payment record exists but was not paid.
        if(!m_bPayOK && m_iPayID > 0) {
            CBase.ShowMsg("该商品已转入定单，不在购物车里了(哈哈)");
        }
        finish();
    }

    public void onBtnPay(View view) {
        TextView tvPay = (TextView) findViewById(R.id.tvZFPayPay);
        // Taps after success do nothing, and the button stays disabled during the countdown, so
        // repeated requests are held off for 30 seconds.
        if(!m_bPayOK) {
            m_iGetPrevOrderTimeS = 30;
            m_rlPay.setEnabled(false);
            m_tvPay.setText("剩余" + m_iGetPrevOrderTimeS + "秒");
            m_Handler.postDelayed(m_clsRunnableGetPrevOrder, 1000);
            // With no pay ID the payment is created first; the COMM_CMDID_PAY reply then requests
            // the order info. With an ID the order info is requested at once.
            if(m_iPayID == 0) {
                CNETHelper.Pay_Cmd(CNETHelper.m_iID, m_iOrderIDArray, m_iOrderIDTotal, 1, m_fSum,
                        CBase.GetCurrentTime(), m_sAddr, m_sName, m_sRelation);
            }
            else {
                CNETHelper.ZhiFuPay_GetPrePayIDCmd(CNETHelper.m_iID, m_iPayID);
            }
        }
    }

    private static void showAlert(Context ctx, String info) {
        showAlert(ctx, info, null);
    }

    /**
     * An alert with a single confirm button; onDismiss may be null, in which case nothing runs on
     * dismissal.
     */
    private static void showAlert(Context ctx, String info, DialogInterface.OnDismissListener onDismiss) {
        new AlertDialog.Builder(ctx)
                .setMessage(info)
                .setPositiveButton("确定", null)
                .setOnDismissListener(onDismiss)
                .show();
    }

    /**
     * Stores the pay ID assigned by the server. Later taps on pay then skip payment creation, and
     * onBtnReturn treats the payment as existing.
     */
    private void InitOrder(CPayItem clsPayItem) {
        m_iPayID = clsPayItem.iPayID;
        m_sOutTradeNo = clsPayItem.sOutTradeNo;
        TextView tvPayID = (TextView) findViewById(R.id.tvZFPayPayID);
        tvPayID.setText(String.valueOf(m_sOutTradeNo));
    }

    public void Handle_Msg(CMsgItem clsMsgItem) {
        switch (clsMsgItem.iCmdID) {
            case CMsgItem.COMM_CMDID_PAY:
            {
                CPayItem clsPayItem = (CPayItem) clsMsgItem.objItem;
                // An error ID of 0 means the payment was created. The codes -15 to -18 show
                // specific hints: low stock, too few items, bad seller number or missing product.
                // Any other code shows a generic alert with the code.
                if(clsMsgItem.iErrID == 0) {
                    InitOrder(clsPayItem);
                    CNETHelper.ZhiFuPay_GetPrePayIDCmd(CNETHelper.m_iID, m_iPayID);
                }
                else if(clsMsgItem.iErrID == -15) {
                    CBase.ShowMsg("提示：库存不足");
                }
                else if(clsMsgItem.iErrID == -16) {
                    CBase.ShowMsg("提示：购买数量太少");
                }
                else if(clsMsgItem.iErrID == -17) {
                    CBase.ShowMsg("提示：无效卖家编号");
                }
                else if(clsMsgItem.iErrID == -18) {
                    CBase.ShowMsg("提示：产品不存在");
                }
                else {
                    CBase.ShowAlertDialog("错误： 错误代码 " + clsMsgItem.iErrID);
                }
            }
            break;

            case CMsgItem.COMM_CMDID_ZHIFU_PAY_GET_PREPAYID:
            {
                CZhiFuPayItem clsZhiFuPayItem = (CZhiFuPayItem) clsMsgItem.objItem;
                final String sOrderInfo = clsZhiFuPayItem.sOrderInfo;
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(CActivityZFPay.this);
                        // payV2 blocks until the user finishes paying, which is why it runs on its
                        // own thread and hands the result back through mHandler.
                        Map<String, String> result = alipay.payV2(sOrderInfo, true);
                        Log.i("msp", result.toString());
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();
                // The toast is shown right after the thread starts and does not wait for the
                // payment.
                if(m_bZFInstalled) {
                    Toast.makeText(this, "正在调起支付宝APP支付....", Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(this, "正在调起支付宝网页版支付，请稍等5秒....", Toast.LENGTH_SHORT).show();
                }
            }
            break;

        }
    }
}
