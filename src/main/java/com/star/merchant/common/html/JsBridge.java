/*
 * Exposes methods that JavaScript in a WebView can call, each taking a raw string from script or
 * no argument. doHttp replies by building a javascript: URL that calls a script function named
 * after the method plus "CallBack", then loads it on the WebView's thread. doInNative parses an
 * action/params JSON pair and, for the "call" action, passes params to Dialer. setNativeTitle
 * reads a "title" field and applies it on the UI thread when the context is a BaseActivity. The
 * constructor's context and WebView are shared by all of these.
 */
package com.star.merchant.common.html;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.star.merchant.common.helper.Dialer;
import com.star.merchant.common.utils.JsonUtils;
import com.star.merchant.common.util2.LogUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.ui.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 原生与JS交互的地方
 */
public class JsBridge {
    public static final String TAG = "a";
    /**
     * Used for dialing and for title updates; titles change only when this is a BaseActivity.
     */
    public Context             context;
    public WebView webView;

    public JsBridge(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    /**
     * 执行http请求
     *
     * @param data
     */
    @JavascriptInterface
    public void doHttp(String data) {

        LogUtils.info(TAG, "doHttp : " + data);
        ToastUtils.show(data);

        //调用Js中的回调方法，callbackName约定是{method}CallBack，比如本例中method=doHttp,最终生成的callbackName = doHttpCallBack
        Map<String, String> parseMap = new HashMap<String, String>();
        parseMap.put("name","tester");
        parseMap.put("sex","boy");
        // With these two entries the result is javascript:doHttpCallBack('tester','boy'), the
        // argument order following the HashMap's iteration order rather than insertion order.
        final String js = buildJsCall("doHttp", parseMap);
        // Bridge calls arrive on the bridge thread; the WebView takes calls on its own thread only.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(js);
            }
        });

    }

    /**
     * 直接在本地执行一些操作
     *
     * @param data
     */
    @JavascriptInterface
    public void doInNative(String data) {

        LogUtils.info(TAG, "doInNative : " + data);
        //1.解析所传过来参数
        NativeCallInfo nativeCallInfo;
        try {
            // Any parse failure is logged and the call ends with no action.
            nativeCallInfo = JsonUtils.parseJson(data, NativeCallInfo.class);
        } catch (Exception e) {
            LogUtils.errorTagged(TAG, "parse DoNativeInfo error", e);
            return;
        }

        //2.区分判定这个方法应该干嘛，比如传过来的操作是'action':'call'，那么需要在本地打电话出去
        if (nativeCallInfo == null) {
            return;
        }

        // Only an action accepted by StringUtils.allSameNonEmpty as matching "call" does anything;
        // params goes to Dialer unchanged and other actions are ignored.
        if (StringUtils.allSameNonEmpty(nativeCallInfo.getAction(),"call")){
            Dialer.create(context).dial(nativeCallInfo.getParams());
        }

    }

    /**
     * 设置原生页面的标题，名字配置
     * @param data
     */
    @JavascriptInterface
    public void setNativeTitle(String data){
        LogUtils.info(TAG, "setNativeTitle : " + data);
        ToastUtils.show(data);
        // Other context types leave the title untouched.
        if(context instanceof BaseActivity){
            try {
                final JSONObject jsonObject = new JSONObject(data);
                // getString throws JSONException when "title" is absent, so the catch below skips
                // the update.
                final String title = jsonObject.getString("title");
                ((BaseActivity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((BaseActivity)context).setTitleText(title);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取会员基础数据
     */
    @JavascriptInterface
    public void getMemberInfo(){
        LogUtils.info(TAG, "getMemberInfo");
        Map<String, String> parseObj = new HashMap<String, String>();
        parseObj.put("phone", "13000000000");
        buildJsCall("getMemberInfo", parseObj);
    }

    /**
     * Wraps each map value in single quotes followed by a comma, then swaps the final character
     * for the closing parenthesis.
     */
    private String buildJsCall(String action, Map<String, String> parseObj) {

        StringBuilder js = new StringBuilder();
        js.append("javascript:").append(action).append("CallBack(");
        Set<String> keys = parseObj.keySet();
        for (String key : keys) {
            js.append("'").append(parseObj.get(key)).append("',");
        }

        // For "doHttp" with values tester and boy, the builder holds ...CallBack('tester','boy',
        // and the trailing comma becomes ")".
        js.replace(js.length() - 1, js.length(), ")");
        return js.toString();
    }

    /**
     * JsonUtils fills these fields from the "action" and "params" keys of doInNative's input.
     */
    private class NativeCallInfo {

        /**
         * 操作名称
         */
        private String action;

        /**
         * 操作参数
         */
        private String params;

        public String getAction() {
            return action;
        }

        public String getParams() {
            return params;
        }
    }
}
