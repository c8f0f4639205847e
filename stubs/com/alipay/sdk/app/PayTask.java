// Stands in for the Alipay SDK's payment call (com.alipay.sdk.app.PayTask; a payment service that can't be
// had here). Nothing is paid: payV2 answers "cancelled by the user" (resultStatus 6001) unless a test has
// set another status with setAnswer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String CANCELLED = "6001";
    private static volatile String answer = CANCELLED;

    public PayTask(Activity activity) {
    }

    /** For tests: the resultStatus every later payment answers with ("9000" paid, "6001" cancelled...). */
    public static void setAnswer(String resultStatus) {
        answer = resultStatus;
    }

    /** Pays the signed order; answers the keys resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status = answer;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        // On success the result echoes orderInfo, where Alipay gives back its own signed response;
        // isShowPayLoading is ignored.
        result.put("result", CANCELLED.equals(status) ? "" : orderInfo);
        result.put("memo", CANCELLED.equals(status) ? "用户中途取消" : "");
        return result;
    }
}
