/*
 * The static m_IWXAPI is created by InitWX and used by every send helper and by
 * WXPayEntryActivity, so InitWX must run before any send. Outgoing requests go through the static
 * helpers. When WeChat returns to the app it starts this activity; onCreate or onNewIntent passes
 * the intent to handleIntent, which calls back onReq or onResp. The activity then finishes at once
 * without showing anything.
 */
package com.cj.showshow.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cj.showshowcommon.CNETHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's entry screen: holds the shared IWXAPI, sends sign-in and share requests, and receives
 * WeChat's answers. A sign-in code goes to the server (WeiXin_LoginCmd), whose reply 12574 the
 * login screen handles.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    // The app's WeChat id is not in the code; this stands for it.
    public static final String APP_ID = "wx0000000000000000";
    /**
     * Package-visible so that WXPayEntryActivity can reach it, and each InitWX call replaces it.
     */
    static IWXAPI m_IWXAPI = null;

    /**
     * Registers the app with WeChat. Returns false when no WeChat app is installed.
     */
    public static boolean InitWX(Context context) {
        // The application context keeps the API from holding the calling activity, and true asks
        // the SDK to check the app signature.
        m_IWXAPI = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
        m_IWXAPI.registerApp(APP_ID);
        return m_IWXAPI.isWXAppInstalled();
    }

    /**
     * InitWX must have run first, since m_IWXAPI is only set there.
     */
    public static void SendAuthReq() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The SDK returns the state value unchanged in the response; onResp does not read it.
        req.state = "showshow_login";
        m_IWXAPI.sendReq(req);
    }

    /**
     * iScene: SendMessageToWX.Req.WXSceneSession (0), WXSceneTimeline (1) or WXSceneFavorite (2).
     */
    public static void SendShareReq(WXMediaMessage msg, int iScene) {
        // The "webpage" label only prefixes the transaction tag; CActivitySendToWX sends its text
        // messages through this method.
        SendShare("webpage", msg, iScene);
    }

    public static void SendShareImageReq(WXMediaMessage msg, int iScene) {
        SendShare("img", msg, iScene);
    }

    private static void SendShare(String sType, WXMediaMessage msg, int iScene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A type prefix plus the current milliseconds gives each request its own transaction tag,
        // such as "img" followed by the time.
        req.transaction = sType + System.currentTimeMillis();
        req.message = msg;
        req.scene = iScene;
        m_IWXAPI.sendReq(req);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When WeChat starts this activity in a process where no send has run, the API is created
        // here before handleIntent.
        if (m_IWXAPI == null) {
            InitWX(this);
        }
        m_IWXAPI.handleIntent(getIntent(), this);
        // Finishing at once leaves the user on the screen below.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        m_IWXAPI.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * Only a granted sign-in is acted on: its code is handed to the server, which answers 12574.
     */
    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            CNETHelper.WeiXin_LoginCmd(((SendAuth.Resp) resp).code, 95);
        }
    }
}
