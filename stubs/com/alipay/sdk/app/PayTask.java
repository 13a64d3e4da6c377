/**
 * Stand-in for Alipay SDK's PayTask (billing service, not served by any registry): no network, always answers
 * "order not paid" (resultStatus 4000). The package-private field resultStatus lets only test code placed in
 * package com.alipay.sdk.app switch the answer to "9000" (paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    static String resultStatus = "4000";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
