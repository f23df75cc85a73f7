/*
 * Reads the payment details from the launching Intent, shows them, registers with WeChat and binds
 * to CMsgService. Paying is a chain of server round trips driven by Handle_Msg. Without a pay ID,
 * onBtnPay first creates the pay record, and the reply supplies its ID and trade number before the
 * pre-pay request is sent; with an ID, it goes straight to the pre-pay request. The pre-pay reply
 * becomes a PayReq sent to WeChat, whose result comes back through handleIntent into onResp.
 */
package com.cj.showshow.wxapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.showshow.CActivityID;
import com.cj.showshow.CMsgService;
import com.cj.showshow.IMsgNotify;
import com.cj.showshow.R;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CPayItem;
import com.cj.showshowcommon.CWeiXinPayItem;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat pay, as CActivityZFPay is for Alipay: a new pay record (orders from CActivityShopBox,
 * Pay_Cmd with pay mode 0, reply 12490) or an unpaid one (iPayID from CActivityMyPay), then
 * WeiXinPay_GetPrePayIDCmd (reply 12538) and the SDK's PayReq. WeChat's answer comes back to this
 * screen through the SDK.
 */
public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    private CMsgService m_clsMsgService = null;
    private IMsgNotify m_IMsgNotify = null;
    private ServiceConnection m_ServiceConn;
    private float m_fSum;
    private String m_sAddr;
    private String m_sName;
    private String m_sRelation;
    /**
     * 0 means there is no pay record yet. It is filled from the pay reply and then reused for the
     * pre-pay and state requests.
     */
    private int m_iPayID;
    private String m_sOutTradeNo;
    private int m_iOrderIDTotal = 0;
    /**
     * Read only while m_iPayID is 0.
     */
    private int[] m_iOrderIDArray;
    /**
     * Set once WeChat reports success, after which onBtnPay returns at once and cannot start
     * another payment.
     */
    private boolean m_bPayOK = false;
    /**
     * Set from InitWX in onCreate; while false, the pre-pay reply is not turned into a PayReq.
     */
    private boolean m_bWXInstalled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wxpay);
        CBase.Init(this, getResources(), false);

        Intent intent = getIntent();
        m_iPayID = intent.getIntExtra("iPayID", 0);
        // As in CActivityZFPay: a known pay record has its trade number; new orders get theirs
        // with the 12490 reply.
        if (m_iPayID > 0) {
            m_sOutTradeNo = intent.getStringExtra("sOutTradeNo");
        } else {
            m_sOutTradeNo = "";
            m_iOrderIDArray = intent.getIntArrayExtra("iOrderIDArray");
            // Defaults to 1 when the extra is missing.
            m_iOrderIDTotal = intent.getIntExtra("iOrderIDTotal", 1);
        }
        m_sAddr = intent.getStringExtra("sAddr");
        m_sName = intent.getStringExtra("sName");
        m_sRelation = intent.getStringExtra("sRelation");
        m_fSum = intent.getFloatExtra("fSum", 0.0f);

        ((TextView) findViewById(R.id.tvWXPayPayID)).setText(m_sOutTradeNo);
        ((TextView) findViewById(R.id.tvWXPaySum)).setText(String.format("%.2f", m_fSum));
        ((TextView) findViewById(R.id.tvWXPayRecvAddr)).setText(m_sAddr);
        ((TextView) findViewById(R.id.tvWXPayRecvName)).setText(m_sName);
        ((TextView) findViewById(R.id.tvWXPayRecvRelation)).setText(m_sRelation);

        // InitWX also sets WXEntryActivity.m_IWXAPI, which the next line and every later WeChat
        // call here need, so it must come first.
        m_bWXInstalled = WXEntryActivity.InitWX(this);
        // An intent from WeChat carrying a pay result reaches onResp through this call;
        // onNewIntent does the same when the screen is already open.
        WXEntryActivity.m_IWXAPI.handleIntent(intent, this);

        StartMsgService();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() returning the latest intent.
        setIntent(intent);
        WXEntryActivity.m_IWXAPI.handleIntent(intent, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        CBase.Init(this, getResources(), false);
        if (CBase.m_bReturnToMain) {
            onBtnReturn(null);
        }
    }

    @Override
    protected void onDestroy() {
        if (m_clsMsgService != null) {
            // The service reference is set only in onServiceConnected, so it is null if the
            // connection never came up.
            m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
        }
        unbindService(m_ServiceConn);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        onBtnReturn(null);
    }

    private void StartMsgService() {
        m_ServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                m_clsMsgService = ((CMsgService.MsgBinder) service).getService();
                m_IMsgNotify = new IMsgNotify() {
                    @Override
                    public void OnMsg(CMsgItem clsMsgItem) {
                        Handle_Msg(clsMsgItem);
                    }
                };
                // Unlike the live-room screen, nothing is requested on connect; the first request
                // waits for the pay button.
                m_clsMsgService.AddOnMsg(m_IMsgNotify, 0);
            }
        };
        Intent intent = new Intent(this, CMsgService.class);
        if (!bindService(intent, m_ServiceConn, Context.BIND_AUTO_CREATE)) {
            Toast.makeText(this, "bindService fail...", Toast.LENGTH_SHORT).show();
        }
    }

    public void onBtnHome(View view) {
        CBase.m_bReturnToMain = true;
        onBtnReturn(null);
    }

    public void onBtnReturn(View view) {
        // CActivityShopBox reloads its orders when it is returned to from here.
        CBase.m_iReturnSource = CActivityID.ACTIVITY_ID_WXPAY;
        finish();
    }

    public void onBtnPay(View view) {
        if (m_bPayOK) {
            return;
        }
        if (m_iPayID == 0) {
            // Creates the pay record first. The pre-pay request follows only from the reply in
            // Handle_Msg, because it needs the new pay ID.
            CNETHelper.Pay_Cmd(CNETHelper.m_iID, m_iOrderIDArray, m_iOrderIDTotal, 0, m_fSum,
                    CBase.GetCurrentTime(), m_sAddr, m_sName, m_sRelation);
        } else {
            // A known record skips creation and asks directly for WeChat's pre-pay data.
            CNETHelper.WeiXinPay_GetPrePayIDCmd(CNETHelper.m_iID, m_iPayID);
        }
    }

    public void Handle_Msg(CMsgItem clsMsgItem) {
        // Every message the service delivers arrives here, and command IDs other than these two
        // are ignored.
        switch (clsMsgItem.iCmdID) {
            case CMsgItem.COMM_CMDID_PAY: {
                // Only error 0 moves the chain on. The new ID and trade number replace the empty
                // values set in onCreate, so a repeated tap sends the pre-pay request rather than
                // creating another record.
                if (clsMsgItem.iErrID == 0) {
                    CPayItem clsPayItem = (CPayItem) clsMsgItem.objItem;
                    m_iPayID = clsPayItem.iPayID;
                    m_sOutTradeNo = clsPayItem.sOutTradeNo;
                    ((TextView) findViewById(R.id.tvWXPayPayID)).setText(m_sOutTradeNo);
                    CNETHelper.WeiXinPay_GetPrePayIDCmd(CNETHelper.m_iID, m_iPayID);
                } else if (clsMsgItem.iErrID == -15) {
                    CBase.ShowMsg("提示：库存不足");
                } else if (clsMsgItem.iErrID == -16) {
                    CBase.ShowMsg("提示：购买数量太少");
                } else if (clsMsgItem.iErrID == -17) {
                    CBase.ShowMsg("提示：无效卖家编号");
                } else if (clsMsgItem.iErrID == -18) {
                    CBase.ShowMsg("提示：产品不存在");
                } else {
                    CBase.ShowAlertDialog("错误： 错误代码 " + clsMsgItem.iErrID);
                }
            }
            break;
            case CMsgItem.COMM_CMDID_WEIXIN_PAY_GET_PREPAYID: {
                // Without a WeChat app nothing can be paid.
                if (!m_bWXInstalled) {
                    ((TextView) findViewById(R.id.tvWXPayState)).setText("微信APP未安装，不能微信支付");
                    break;
                }
                // The server supplies every PayReq field, including the signature, and the fields
                // are copied one to one.
                CWeiXinPayItem clsWeiXinPayItem = (CWeiXinPayItem) clsMsgItem.objItem;
                PayReq req = new PayReq();
                req.appId = clsWeiXinPayItem.appid;
                req.partnerId = clsWeiXinPayItem.partnerid;
                req.prepayId = clsWeiXinPayItem.prepayid;
                req.nonceStr = clsWeiXinPayItem.noncestr;
                req.timeStamp = clsWeiXinPayItem.timestamp;
                req.packageValue = clsWeiXinPayItem.package_s;
                req.sign = clsWeiXinPayItem.sign;
                // The result does not come back here; it arrives through handleIntent in onResp.
                WXEntryActivity.m_IWXAPI.sendReq(req);
            }
            break;
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * errCode 0 is paid; the server is then asked for the pay record's state.
     */
    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are handled, and any other response type is ignored.
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return;
        }
        TextView tvState = (TextView) findViewById(R.id.tvWXPayState);
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            m_bPayOK = true;
            tvState.setText("支付成功");
            CNETHelper.Pay_GetStateCmd(CNETHelper.m_iID, m_iPayID);
        } else {
            // Any code other than ERR_OK, including a user cancel, shows failure and leaves
            // m_bPayOK false, so the pay button can be tried again.
            tvState.setText("支付失败");
        }
    }
}
