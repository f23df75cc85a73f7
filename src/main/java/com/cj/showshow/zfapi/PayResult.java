/*
 * Copies the status and result strings out of the map once, at construction, and hands them back
 * unchanged. A null map leaves both fields null, and so does a missing key, so callers must allow
 * for null from either getter.
 */
package com.cj.showshow.zfapi;

import java.util.Map;

/**
 * The result map that PayTask.payV2 returns, read by CActivityZFPay: "resultStatus" ("9000" paid)
 * and "result" (the JSON the trade number is read from).
 */
public class PayResult {
    private String m_sResultStatus;
    private String m_sResult;

    public PayResult(Map<String, String> mapResult) {
        if (mapResult == null) {
            return;
        }
        m_sResultStatus = mapResult.get("resultStatus");
        m_sResult = mapResult.get("result");
    }

    public String getResultStatus() {
        return m_sResultStatus;
    }

    public String getResult() {
        return m_sResult;
    }
}
