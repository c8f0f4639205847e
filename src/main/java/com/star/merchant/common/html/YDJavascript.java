/*
 * Exposes methods that a page in the WebView can call through a JavaScript bridge, using the
 * Context and WebView given at construction as shared state. doHttp and getMemberInfo build a
 * "javascript:" callback string with callBackForJS, and only doHttp posts it to the WebView to
 * run. doInNative parses its JSON into DoInNativeInfo and dials a number when actionType is
 * "call". setNativeTitle reads a "title" key and sets it on the hosting BaseActivity on the UI
 * thread.
 */
package com.star.merchant.common.html;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.star.merchant.common.manager.SystemFunctionManager;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.utils.JsonUtils;
import com.star.merchant.common.utils.LogUtils;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.common.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表示h5与android交互的接口类
 */
public class YDJavascript {
    public Context mContext;
    public WebView mWebView;
    public static final String TAG = YDJavascript.class.getSimpleName();
    /**
     * mContext must be a BaseActivity for setNativeTitle to act; mWebView is where doHttp's
     * callback runs.
     */
    public YDJavascript(Context c, WebView w) {
        mContext = c;
        mWebView = w;
    }
    //1. h5 js可以调用此方法
    @JavascriptInterface
    public void doHttp(String jsonData) {
        LogUtils.i(TAG, "doHttp : " + jsonData);             //输出log便于debug
        UIUtils.showToastSafe(jsonData);              //Toast显示jsonData
        // Only the values reach JavaScript, as positional arguments in HashMap iteration order, so
        // the callback cannot rely on insertion order.
        Map<String, String> params = new HashMap<String, String>();      //准备回传给js的参数
        params.put("name", "tester");
        params.put("sex", "boy");
        //调用回调函数
        final String js = callBackForJS("doHttp", params);
        // Bridge calls arrive on the bridge thread; the WebView takes calls on its own thread only.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // Loading a "javascript:" URL runs the built statement in the current page, for
                // example doHttpCallBack('tester','boy') in whatever order the map yields.
                mWebView.loadUrl(js);
            }
        });
    }
    //2.js调用java本地功能
    @JavascriptInterface
    public void doInNative(String jsonInfo) {
        LogUtils.i(TAG, "doInNative : " + jsonInfo);             //输出log便于debug
        //jsonInfo是我们与h5约定好的传递数据，主要用来做一些功能标识，也可以放实际数据
        DoInNativeInfo info=null;
        try {
            // On a parse failure the error is logged, info stays null, and the method returns at
            // the null check.
            info = JsonUtils.parseJson(jsonInfo, DoInNativeInfo.class);
        }catch (Exception e){
            LogUtils.e(TAG,"parse DoNativeInfo error",e);
        }
        if (info==null){
            return;
        }
        // Any actionType other than "call" is ignored.
        if (StringUtils.equals(info.getActionType(),"call")){
            SystemFunctionManager.getInstance(mContext).callPhone(info.getPhoneNum());
        }
    }

    /**
     * Holds the two values that doInNative reads after parsing the page's JSON.
     */
    private class DoInNativeInfo{
        private String actionType;
        private String phoneNum;

        public String getActionType() {
            return actionType;
        }

        public void setActionType(String actionType) {
            this.actionType = actionType;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public void setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
        }
    }

    //3. js调用，此为功能可以设置标题
    @JavascriptInterface
    public void setNativeTitle(String jsonData) {
        LogUtils.i(TAG, "setNativeTitle : " + jsonData);             //输出log便于debug
        UIUtils.showToastSafe(jsonData);              //Toast显示jsonData
        // With any other Context, the call only logs and toasts.
        if (mContext instanceof BaseActivity){
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                // getString throws JSONException when "title" is absent, so a missing key is
                // handled like malformed JSON.
                final String title = jsonObject.getString("title");  //设置标题，标题的key值与h5约定好
                ((BaseActivity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((BaseActivity)mContext).setTopTitle(title);
                    }
                });
            } catch (JSONException e) {
                // On bad JSON or a missing title, the stack trace is printed and the title stays
                // unchanged.
                e.printStackTrace();
            }
        }
    }
    //不需要参数的方法
    @JavascriptInterface
    public void getMemberInfo() {
        LogUtils.i(TAG, "getMemberInfo");
        Map<String, String> params = new HashMap<>();
        params.put("phone", "13800000000");
        //此处只是模拟，构造的回调语句并未交给WebView执行
        callBackForJS("getMemberInfo", params);
    }

    /**
     * 构造js回调语句
     * @param callString 是回调js的函数名
     * @param params 是回传到js的参数
     * @return 可由WebView加载的js语句
     */
    private String callBackForJS(String callString, Map<String, String> params) {
        // Example: "doHttp" with values tester and boy builds
        // "javascript:doHttpCallBack('tester','boy',", and the step below closes it.
        StringBuilder jsonString = new StringBuilder("javascript:");
        jsonString.append(callString);
        jsonString.append("CallBack(");
        Set<String> set = params.keySet();
        for (String key : set) {
            jsonString.append("'");
            jsonString.append(params.get(key));
            jsonString.append("',");
        }
        // Replaces the comma after the last value with the closing parenthesis.
        jsonString.replace(jsonString.length() - 1, jsonString.length(), ")");
        return jsonString.toString();
    }


}
