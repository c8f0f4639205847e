/*
 * Parses the raw Alipay auth string into its parts. It first splits on ";" into the key={value}
 * parts, then splits the result part on "&" into key=value pairs and picks out result_code,
 * auth_code and user_id. On an empty input, or when result is missing, the remaining fields stay
 * null.
 */
package com.prisalin.agentapp.function.mine.activity.ali;

import android.text.TextUtils;

/**
 * 支付宝授权结果：auth 返回的串形如 resultStatus={9000};memo={..};result={k=v&k=v}，
 * result 中的 result_code（200 为授权成功）、auth_code、user_id 另行取出
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;

    public AuthResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // Order matters here. "resultStatus" also starts with "result", so it must be tested first
        // or the status part would go to the result branch.
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            }
        }
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // For example, result_code=200&auth_code=x splits into two pairs. A pair without "=" is
        // skipped, and keys not listed are ignored.
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            // Strips every double quote from the value, so result_code="200" becomes 200.
            String value = pair.substring(eq + 1).replace("\"", "");
            switch (pair.substring(0, eq)) {
                case "result_code":
                    resultCode = value;
                    break;
                case "auth_code":
                    authCode = value;
                    break;
                case "user_id":
                    alipayOpenId = value;
                    break;
            }
        }
    }

    // key={value} 中取出 value
    private static String valueOf(String part, String key) {
        // For example, "memo={ok}" with key "memo" gives "ok". A part without the "={" prefix or
        // the closing brace gives null.
        String prefix = key + "={";
        if (!part.startsWith(prefix) || !part.endsWith("}")) {
            return null;
        }
        return part.substring(prefix.length(), part.length() - 1);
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

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }
}
