/*
 * Wraps the map that the Alipay pay call returns and copies its resultStatus and result entries. A
 * null map leaves both fields null, and so does a map without those keys.
 */
package com.nb.gongsi.utils;

import java.util.Map;

/**
 * Alipay's payV2 answer: resultStatus 9000 paid, 4000 failed, 5000 repeated, 6001 cancelled,
 * 6002 network error.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
