/*
 * Wraps one shared OkHttp client for async posts and gets. Every public method builds a Request
 * and passes it to enqueue, which runs the call on OkHttp's threads and turns non-2xx codes and
 * I/O failures into onError. Both success and error are posted to the main thread through a shared
 * Handler. getClient must run before any delivery because it also creates that Handler, and
 * enqueue always calls it first.
 */
package com.star.merchant.common.net.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OkHttp 的封装：异步请求，结果在主线程回调
 */
public class OkHttpManager {
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static OkHttpClient client;
    /**
     * Created together with client inside getClient, so it is non-null once any request has been
     * queued.
     */
    private static Handler handler;

    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new UserAgentInterceptor())
                    .build();
            handler = new Handler(Looper.getMainLooper());
        }
        return client;
    }

    /**
     * 请求体原样发送（不做 url 编码）
     */
    public static void postStringAsync(String url, ResultCallback callback, String reqContent) {
        // Sent with the form content type, but the string goes out unchanged, so the caller must
        // encode it, for example "a=1&b=x%20y".
        enqueue(new Request.Builder().url(url).post(RequestBody.create(FORM, reqContent)).build(), callback);
    }

    public static void postJsonAsync(String url, ResultCallback callback, String json) {
        enqueue(new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build(), callback);
    }

    /**
     * Each entry becomes one form field. FormBody encodes keys and values, so "x y" goes out
     * encoded, and the map's iteration order sets the field order.
     */
    public static void postAsync(String url, ResultCallback callback, Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        enqueue(new Request.Builder().url(url).post(builder.build()).build(), callback);
    }

    public static void getAsync(String url, ResultCallback callback) {
        enqueue(new Request.Builder().url(url).get().build(), callback);
    }

    private static void enqueue(final Request request, final ResultCallback callback) {
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                deliverError(request, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // OkHttp still calls onResponse for codes such as 404 or 500. Throwing here
                    // sends them to onError with a message like "HTTP 404".
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // The body is read on the background thread. string() consumes the body, so it
                    // can be read only once.
                    final String body = response.body().string();
                    // Only the finished string is passed to the main thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResponse(body);
                            }
                        }
                    });
                } catch (IOException e) {
                    deliverError(request, e, callback);
                } finally {
                    // Closing in finally releases the response on success and on every failure
                    // path.
                    response.close();
                }
            }
        });
    }

    /**
     * Errors from both onFailure and onResponse go through here, so onError also always runs on
     * the main thread.
     */
    private static void deliverError(final Request request, final Exception e, final ResultCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(request, e);
                }
            }
        });
    }

    /**
     * 请求回调，在主线程执行
     */
    public static abstract class ResultCallback<T> {
        /**
         * Receives the raw body text that enqueue delivers.
         */
        public abstract void onResponse(T response);

        public abstract void onError(Request request, Exception e);
    }
}
