/*
 * Base for receiving the results of asynchronous OkHttp calls and handing them to the main thread.
 * HttpTask2 calls onError or onSeccess from OkHttp's worker thread. onSeccess runs onParseResponse
 * there, so the body is read off the main thread, then posts onResponse to the main looper;
 * onError posts onFailure. DataCallback decodes the server's status envelope into a string, while
 * StringCallback passes the raw body on.
 */
package com.star.merchant.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.util2.LogUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.mine.net.BaseRes;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public abstract class HttpCallback<T> {

    /**
     * One handler bound to the main looper, shared by every callback and by the upload progress
     * reporting in HttpTask2.
     */
    public static Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Called on the main thread with the fraction written so far and the total length, only for
     * uploads wrapped in a progress body; does nothing by default.
     */
    public void onProgress(float progress, long total) { }

    public void onError(final Call call, final Exception exception) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.error("Exception:--->"+exception.toString());
                onFailure(call, exception);
            }
        });
    }

    public void onSeccess(Call call, Response response) {
        // Parsing happens before the post, on the thread that delivered the response.
        T parseData = onParseResponse(call, response);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                onResponse(parseData);
            }
        });
    }

    public abstract T onParseResponse(Call call, Response response);

    public abstract void onFailure(Call call, Exception exception);

    public abstract void onResponse(T parseData);


    public static abstract class DataCallback extends HttpCallback {

        @Override
        public Object onParseResponse(Call call, Response response) {
            return parseData(call, response);
        }

        // Subclasses override either onResponse(Object) or onResponse(String).
        @Override
        public void onResponse(Object parseData) {
            onResponse((String) parseData);
        }

        public void onResponse(String parseData) {
        }

        /**
         * Returns the payload string, or "" on every failure, with a toast telling the user why. A
         * body containing "HTTP Status 500" gives ""; one containing the HTML marker is returned
         * unchanged. Otherwise status "10001" returns the "data" member as text, or "success" when
         * it is absent or empty, so {"status":"10001","data":{"id":1}} returns {"id":1}. Statuses
         * 10000, 10006 and 10007 show fixed toasts, and any other status shows the server's
         * "message"; all of these return "".
         */
        public String parseData(Call call, Response response){
            String respond = "";
            try {
                respond = response.body().string();
                LogUtils.debugTagged("http_params", respond);
                if(!TextUtils.isEmpty(respond) && respond.indexOf("HTTP Status 500") > -1){
                    ToastUtils.show("服务器出错");
                    return "";
                }
                if(!TextUtils.isEmpty(respond) && respond.contains("<html lang=\"en\">")){
                    return respond;
                }
                BaseRes baseRes = GsonUtils.fromJson(respond, BaseRes.class);
                if("10000".equals(baseRes.getStatus())){//服务器出错
                    ToastUtils.show("服务器出错");
                }else if("10006".equals(baseRes.getStatus())){//缺少参数
                    ToastUtils.show("缺少参数");
                }else if("10007".equals(baseRes.getStatus())){//token失效
                    ToastUtils.show("TOKEN失效，请重新登录！");
                }else if("10001".equals(baseRes.getStatus())){//status为10001时，表示成功，有data时返回data
                    JSONObject jsonObject = new JSONObject(respond);
                    if(jsonObject.has("data") && !TextUtils.isEmpty(jsonObject.getString("data"))){
                        return jsonObject.getString("data");
                    }
                    return "success";
                }else {
                    JSONObject jsonObject = new JSONObject(respond);
                    ToastUtils.show(jsonObject.getString("message"));
                }
                return "";
            } catch (IOException e) {
                RuntimeException error = new RuntimeException("failure");
                return "";
            } catch (Exception e) {
                RuntimeException error = new RuntimeException("failure");
                return "";
            }
        }
    }

    public static abstract class StringCallback extends HttpCallback {
        // Subclasses override either onResponse(Object) or onResponse(String).
        @Override
        public void onResponse(Object parseData) {
            onResponse((String) parseData);
        }

        public void onResponse(String parseData) {
        }

        @Override
        public String onParseResponse(Call call, Response response) {
            String result = "";
            try {
                result = response.body().string();
                LogUtils.error("resp:--->"+result);
                // Same server-error check as DataCallback; any other body, JSON error envelopes
                // included, is passed on unchanged.
                if(!TextUtils.isEmpty(result) && result.indexOf("HTTP Status 500") > -1){
                   ToastUtils.show("服务器出错");
                   return "";
                }
                return result;
            } catch (IOException e) {
                RuntimeException error = new RuntimeException("failure");
                return "";
            }
        }
    }
}
