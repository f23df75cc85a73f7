/*
 * Stand-in for the Alipay SDK's PayTask (billing; the SDK is not served here). No payment is made:
 * payV2 answers unpaid (resultStatus "6001", cancelled by the user). Only a test may call
 * setNextPaid, which makes the next answer paid ("9000") with the trade number the test gives.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile String s_sNextPaidTradeNo = null;

    public PayTask(Activity activity) {
    }

    /** For tests only: the next payV2 answers paid with this trade number. */
    public static void setNextPaid(String sTradeNo) {
        s_sNextPaidTradeNo = sTradeNo;
    }

    /** Keys as the SDK's answer: resultStatus, result (JSON on success), memo. */
    public Map<String, String> payV2(String sOrderInfo, boolean bShowLoading) {
        // Unlike Alipay's PayTask, this stub ignores the order string and bShowLoading and returns
        // at once, showing no payment screen.
        Map<String, String> result = new HashMap<String, String>();
        String sTradeNo = s_sNextPaidTradeNo;
        s_sNextPaidTradeNo = null;
        if (sTradeNo != null) {
            result.put("resultStatus", "9000");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"trade_no\":" + JSONObject.quote(sTradeNo) + "}}");
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户中途取消");
        }
        return result;
    }
}
