/*
 * Builds and sends the app's API requests. HttpCaller is a lazily created singleton that reads the
 * sign method and the server URL from AppConfig once. Each HttpRequest it hands out turns a
 * RequestBean into a RequestPackage by stamping the app version, sign method, time, shared option
 * and, for secured calls, the stored user token. security then encrypts the data JSON when needed
 * and joins all fields into one '&'-separated string. The send methods pass that string to
 * OkHttpManager as form fields, a body or a query string.
 */
package com.star.merchant.common.net.http;

import android.content.Context;

import com.star.merchant.common.config.AppConfig;
import com.star.merchant.common.helper.CryptoHelper;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.utils.JsonUtils;
import com.star.merchant.common.util2.LogUtils;
import com.star.merchant.common.util2.PackageUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.net.RequestBean;
import com.star.merchant.common.net.RequestPackage;
import com.star.merchant.common.ui.BaseApplication;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class HttpCaller {

    private static final String TAG = HttpCaller.class.getSimpleName();

    /**
     * This is created on the first getCaller call and reused afterwards.
     */
    private static HttpCaller mCaller;

    private Context mContext;

    // 签名方法
    private final String mSignMethod;

    // 请求服务器的总地址
    private final String mBaseUrl;

    public static HttpCaller getCaller() {
        if (mCaller == null) {
            mCaller = new HttpCaller();
        }
        return mCaller;
    }

    /**
     * Config is read only here, so a later change to sign_method or http_server_url in AppConfig
     * never reaches the singleton.
     */
    public HttpCaller() {
        mContext = BaseApplication.getContext();
        mSignMethod = AppConfig.getUrl("sign_method");
        mBaseUrl = AppConfig.getUrl("http_server_url");
    }

    public HttpRequest newRequest() {
        return new HttpRequest();
    }

    /**
     * Holds per-call state: the last built package and bean, which HttpTask's reply handler reads
     * back to decide on decryption, plus the field map used for form posts.
     */
    public class HttpRequest {

        private RequestPackage mRequestPackage;

        private RequestBean mRequestBean;

        /**
         * The map is never cleared, so entries from earlier form posts on the same request object
         * stay in it.
         */
        private Map<String, String> params = new HashMap<>();

        public HttpRequest() {

        }

        public Map<String, String> getParams() {
            return params;
        }

        /**
         * 说明:添加字符串参数
         */
        private void addParameter(String key, String value) {
            // Empty values are skipped entirely, so jsonToMap leaves out any key whose value is
            // empty.
            if (!StringUtils.isEmpty(value)) {
                params.put(key, value);
            }
        }

        /**
         * 说明:添加Integer参数
         */
        public void addParameter(String key, Integer value) {
            if (value != null) {
                params.put(key, String.valueOf(value));
            }
        }

        /**
         * 说明:添加Long参数
         */
        public void addParameter(String key, Long value) {
            if (value != null) {
                params.put(key, String.valueOf(value));
            }
        }

        /**
         * 说明:添加Double参数
         */
        public void addParameter(String key, Double value) {
            if (value != null) {
                params.put(key, String.valueOf(value));
            }
        }

        public RequestBean getRequestBean() {
            return mRequestBean;
        }

        public RequestPackage getRequestPackage() {
            return mRequestPackage;
        }

        /**
         * Sends form fields: the signed string is split back into key/value pairs. Nothing is sent
         * when createRequestPackage returns null.
         */
        public void postAsync(RequestBean requestBean, boolean isNeedSecurity, OkHttpManager.ResultCallback callback) {
            RequestPackage requestPackage = createRequestPackage(requestBean, isNeedSecurity);
            if (requestPackage != null) {
                OkHttpManager.postAsync(requestPackage.getUrl(), callback, jsonToMap(requestPackage.getReqContent()));
            }
        }

        /**
         * Sends the signed string unchanged as the request body, rather than as separate fields.
         */
        public void postJsonAsync(RequestBean requestBean, boolean isNeedSecurity, OkHttpManager.ResultCallback callback) {
            RequestPackage requestPackage = createRequestPackage(requestBean, isNeedSecurity);
            if (requestPackage != null) {
                OkHttpManager.postJsonAsync(requestPackage.getUrl(), callback, requestPackage.getReqContent());
            }
        }

        public void postStringAsync(RequestBean requestBean, boolean isNeedSecurity, OkHttpManager.ResultCallback callback) {
            RequestPackage requestPackage = createRequestPackage(requestBean, isNeedSecurity);
            if (requestPackage != null) {
                OkHttpManager.postStringAsync(requestPackage.getUrl(), callback, requestPackage.getReqContent());
            }
        }

        /**
         * The signed string is appended after '?' as it is, so the data part travels in the URL
         * with no encoding added here.
         */
        public void getAsync(RequestBean requestBean, boolean isNeedSecurity, OkHttpManager.ResultCallback callback) {
            RequestPackage requestPackage = createRequestPackage(requestBean, isNeedSecurity);
            if (requestPackage != null) {
                OkHttpManager.getAsync(requestPackage.getUrl() + "?" + requestPackage.getReqContent(), callback);
            }
        }

        /**
         * 拼装请求包
         */
        private RequestPackage createRequestPackage(RequestBean requestBean, boolean isNeedSecurity) {
            // Any exception is logged, including one thrown by encryption in security. The method
            // still returns mRequestPackage, which may then carry no request content.
            try {
                // Returns null before any state changes when the action or version is empty or the
                // data is null.
                if (checkRequestBeanEmpty(requestBean)) {
                    return null;
                }
                mRequestPackage = new RequestPackage();

                mRequestBean = requestBean;

                String action = requestBean.getAction();
                String version = requestBean.getVersion();
                // This is in milliseconds since the epoch, and security signs the same value as
                // req_time.
                long req_time = System.currentTimeMillis();

                // 业务action
                requestBean.setAction(action);
                // 业务版本号
                requestBean.setVersion(version);
                // APP版本信息
                String appver = PackageUtils.getVersionName();
                requestBean.setAppver(appver);
                // 签名方法
                requestBean.setSign_method(mSignMethod);
                // 时间戳
                requestBean.setReq_time(req_time);

                // 公共参数
                requestBean.setOption(UserPrefs.getSharedPrefsHelper().getString("public_option", ""));
                if (isNeedSecurity) {
                    // token
                    requestBean.setToken(UserPrefs.getSharedPrefsHelper().getString("user_token", ""));
                }

                String baseUrl = mBaseUrl;

                mRequestPackage = new RequestPackage();

                mRequestPackage.setParam(requestBean);
                mRequestPackage.setNeedSecurity(isNeedSecurity);
                mRequestPackage.setUrl(baseUrl);

                Object data = requestBean.getData();
                // Only data is serialized to JSON. The other bean fields travel as separate pairs
                // built in security.
                String dataJson = JsonUtils.objectToJson(data);

                LogUtils.info(TAG, "action : " + requestBean.getAction());
                LogUtils.info(TAG, "version : " + requestBean.getVersion());
                LogUtils.info(TAG, "option: " + requestBean.getOption());

                LogUtils.error("xyz request；" + dataJson.length());

                // Replaces the plain JSON with the full signed parameter string, or with null when
                // the JSON is empty.
                dataJson = security(mRequestPackage, dataJson);

                // 请求内容含token，只记录长度
                LogUtils.info(TAG, "security reqContent length : " + (dataJson == null ? 0 : dataJson.length()));

                mRequestPackage.setReqContent(dataJson);
            } catch (Exception e) {
                LogUtils.errorTagged(TAG, "get requestContent error", e);
            }

            return mRequestPackage;
        }

        /**
         * Splits the signed 'k=v&k=v' string into params. A fragment with no '=' (or starting with
         * '=') is joined back onto the previous key together with its '&', so an '&' inside data
         * survives. For example, 'a=1&data=x&y' gives a=1 and data='x&y'.
         */
        private Map<String, String> jsonToMap(String reqContent) {

            if (StringUtils.isEmpty(reqContent)) {
                return params;
            }
            String lastKey = null;
            for (String pair : reqContent.split("&")) {
                int idx = pair.indexOf('=');
                if (idx > 0) {
                    lastKey = pair.substring(0, idx);
                    addParameter(lastKey, pair.substring(idx + 1));
                } else if (lastKey != null && params.containsKey(lastKey)) {
                    params.put(lastKey, params.get(lastKey) + "&" + pair);
                }
            }

            return params;
        }
    }


    /**
     * 校验请求参数是否为空
     */
    private boolean checkRequestBeanEmpty(RequestBean requestBean) {
        // Only action, version and data are checked here; createRequestPackage fills in the other
        // fields afterwards.
        if (requestBean != null) {
            if (StringUtils
                    .anyEmpty(new String[]{requestBean.getAction(), requestBean.getVersion()})) {
                LogUtils.info(TAG, "request action or version null");
                return true;
            }
            if (requestBean.getData() == null) {
                LogUtils.info(TAG, "request param null");
                return true;
            }
        }
        return false;
    }

    /**
     * 拼接请求参数，需要时加密data，并按sign_method追加签名
     */
    public static String security(RequestPackage requestPackage, String dataJson)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {
        // Every null returned by this method becomes the package's request content.
        if (StringUtils.isEmpty(dataJson)) {
            LogUtils.info(TAG, "security data is null");
            return null;
        }
        if (requestPackage == null) {
            LogUtils.info(TAG, "req data is null");
            return null;
        }
        // 1.对请求体data加密
        if (requestPackage.isNeedSecurity()) {
            // Only the data value is encrypted; every other pair is appended as plain text.
            dataJson = CryptoHelper.getInstance().encrypt(dataJson);
        }
        // 2.重组requestBean，生成摘要
        RequestBean requestBean = requestPackage.getParam();
        if (requestBean == null) {
            LogUtils.info(TAG, "param data is null");
            return null;
        }
        // The order is fixed: sign_method, req_time, data, action, appver, version, option, token,
        // then sign. For example, sign method M, time 123, data D, action A and the rest empty
        // give 'sign_method=M&req_time=123&data=D&action=A'. With no sign method, the string
        // starts with '&req_time='.
        StringBuilder strB = new StringBuilder();
        // 2.1按顺序拼接参数
        if (!StringUtils.isEmpty(requestBean.getSign_method())) {
            strB.append("sign_method=").append(requestBean.getSign_method());
        }
        strB.append("&req_time=").append(requestBean.getReq_time());
        // When called from createRequestPackage the data is never null, because
        // checkRequestBeanEmpty rejects a null data, so the data pair is always present.
        if (requestBean.getData() != null) {
            strB.append("&data=").append(dataJson);
        }
        if (!StringUtils.isEmpty(requestBean.getAction())) {
            strB.append("&action=").append(requestBean.getAction());
        }
        if (!StringUtils.isEmpty(requestBean.getAppver())) {
            strB.append("&appver=").append(requestBean.getAppver());
        }
        if (!StringUtils.isEmpty(requestBean.getVersion())) {
            strB.append("&version=").append(requestBean.getVersion());
        }
        if (!StringUtils.isEmpty(requestBean.getOption())) {
            strB.append("&option=").append(requestPackage.getParam().getOption());
        }
        if (!StringUtils.isEmpty(requestBean.getToken())) {
            strB.append("&token=").append(requestPackage.getParam().getToken());
        }
        // The signature is computed over everything appended so far. Because getSignFromRequest
        // returns an empty string, no sign pair is added.
        if (!StringUtils.isEmpty(requestBean.getSign_method())) {
            String sign = getSignFromRequest(strB.toString(), requestBean.getSign_method());
            if (!StringUtils.isEmpty(sign)) {
                strB.append("&sign=").append(sign);
            }
        }

        return strB.toString();
    }
    /**
     * 生成签名，目前始终返回空串
     */
    private static String getSignFromRequest(String signdata, String sign_method) {
        String sign = "";
        return sign;
    }
}
