/*
 * Holds the three values from an Alipay payment result map and can print them back in braced form.
 */
package com.prisalin.agentapp.function.mine.activity.ali;

import java.util.Map;

/**
 * 支付宝支付结果：payV2 返回的 resultStatus（9000 成功，6001 用户取消，其余失败）、result 与 memo
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // With a null map all three fields stay null, so callers must handle a null resultStatus.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    /**
     * Copies the three fields from another instance. Being protected, it is reachable only from
     * this package and from subclasses.
     */
    protected PayResult(PayResult other) {
        resultStatus = other.resultStatus;
        result = other.result;
        memo = other.memo;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        // Uses the same resultStatus={..};memo={..};result={..} layout that AuthResult parses. A
        // null field prints as "null" inside its braces.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
