// Stands in for the Alipay SDK's sign-in call (com.alipay.sdk.app.AuthTask; a payment/sign-in service that
// can't be had here). Nobody signs in: auth answers "cancelled by the user" (resultStatus 6001) unless a
// test has set another status with setAnswer.
package com.alipay.sdk.app;

import android.app.Activity;

public class AuthTask {

    private static final String CANCELLED = "6001";
    private static volatile String answer = CANCELLED;

    public AuthTask(Activity activity) {
    }

    /** For tests: the resultStatus every later sign-in answers with ("9000" signed in, "6001" cancelled...). */
    public static void setAnswer(String resultStatus) {
        answer = resultStatus;
    }

    /** Answers "resultStatus={..};memo={..};result={..}". */
    public String auth(String authInfo, boolean isShowLoading) {
        // isShowLoading is ignored and no loading view appears, unlike the SDK.
        String status = answer;
        boolean cancelled = CANCELLED.equals(status);
        return "resultStatus={" + status + "};memo={" + (cancelled ? "用户中途取消" : "") + "};result={"
                + (cancelled ? "" : authInfo) + "}";
    }
}
