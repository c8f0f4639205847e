/*
 * Builds one OkHttp request from a method, URL, parameters, headers and optional files, then runs
 * it asynchronously and forwards the outcome to an HttpCallback. All shaping of the request
 * happens in the constructor through buildRequest, so enqueue only sends the finished Request.
 * Without files, the method name chooses between query parameters and a form or JSON body. With
 * files, the body is multipart or raw and is always sent as POST. Bodies for a single file are
 * wrapped so that bytes written are reported to the callback on the main thread.
 */
package com.star.merchant.http;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

class HttpTask2 {
    private String method;
    private String url;
    private String jsonBody;
    private File singleFile;
    private List<File> files;
    private Map<String, File> fileMap;
    private String fileField;
    private String mediaType;
    private Map<String, String> params;
    private Map<String, String> headers;
    private HttpCallback callback;
    private OkHttpClient client;
    private Request.Builder requestBuilder;
    private Request request;

    HttpTask2(String method, String url, Map<String, String> params, Map<String, String> headers, HttpCallback callback) {
        this(method, url, null, null, null, null, null, null, params, headers, callback);
    }

    HttpTask2(String method, String url, Map<String, String> params, File singleFile, String fileField, String mediaType, Map<String, String> headers, HttpCallback callback) {
        this(method, url, null, singleFile, null, fileField, null, mediaType, params, headers, callback);
    }

    /**
     * Both package constructors funnel here; buildRequest runs last, so every field must be
     * assigned before it.
     */
    private HttpTask2(String method, String url, String jsonBody, File singleFile, List<File> files, String fileField, Map<String, File> fileMap, String mediaType, Map<String, String> params, Map<String, String> headers, HttpCallback callback) {
        this.method = method;
        this.url = url;
        this.jsonBody = jsonBody;
        this.singleFile = singleFile;
        this.files = files;
        this.fileField = fileField;
        this.fileMap = fileMap;
        this.mediaType = mediaType;
        this.params = params;
        this.headers = headers;
        this.callback = callback;
        this.buildRequest();
    }


    private void buildRequest() {
        // Each task makes its own client, so no connection pool or settings are shared between
        // tasks.
        client = new OkHttpClient();  // 创建OkHttpClient对象
        requestBuilder = new Request.Builder();
        // Any file source switches to the upload path, which ignores the method name.
        if (singleFile == null && files == null && fileMap == null) {
            String methodName = method;
            int methodIndex = -1;
            // Each case value is the hashCode of the name it then checks with equals, so another
            // name with the same hash still ends at -1. Unknown names, lower-case ones such as
            // "get" included, leave -1. They attach no body and no query string, and keep the
            // builder's default GET.
            switch(methodName.hashCode()) {
                case 70454:
                    if (methodName.equals("GET")) {
                        methodIndex = 0;
                    }
                    break;
                case 79599:
                    if (methodName.equals("PUT")) {
                        methodIndex = 2;
                    }
                    break;
                case 2461856:
                    if (methodName.equals("POST")) {
                        methodIndex = 1;
                    }
                    break;
                case 2012838315:
                    if (methodName.equals("DELETE")) {
                        methodIndex = 3;
                    }
            }

            switch(methodIndex) {
                case 0:
                    // GET carries the params in the URL, since OkHttp does not allow a request
                    // body on GET.
                    appendQueryParams();
                    break;
                case 1:
                    requestBuilder.post(buildBody());
                    break;
                case 2:
                    requestBuilder.put(buildBody());
                    break;
                case 3:
                    requestBuilder.delete(buildBody());
            }
        } else {
            this.attachBody();
        }


        // The URL is set only after appendQueryParams has extended it, so the query string is
        // included.
        requestBuilder.url(url);
        if (headers != null) {
            addHeaders();
        }
        request = requestBuilder.build();
    }

    /**
     * Params are added in map iteration order; a null params map gives an empty form body.
     */
    private RequestBody buildBody() { // 创建请求体：有JSON时用JSON，否则用表单
        RequestBody body;
        if (!TextUtils.isEmpty(jsonBody)) {
            MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
            body = RequestBody.create(jsonType, jsonBody);
        } else {
            FormBody.Builder bodyBuilder = new FormBody.Builder();
            if (params != null) {
                Iterator keys = params.keySet().iterator();
                while(keys.hasNext()) {
                    String key = (String)keys.next();
                    bodyBuilder.add(key, params.get(key));
                }
            }
            body = bodyBuilder.build();
        }
        return body;
    }

    private void appendQueryParams() {
        if (params != null) {
            // For {a=1, b=2} the URL grows to "u?a=1&b=2&" and the last character is cut, giving
            // "u?a=1&b=2"; with an empty map only "?" is added and then removed, leaving the URL
            // as it was.
            url += "?";
            for (String key : params.keySet()) {
                url += (key + "=" + params.get(key) + "&");
            }
            url = url.substring(0, url.length() - 1);
        }
    }

    private void attachBody() {
        // With params, the file goes into a multipart form next to them; without params, the file
        // bytes alone form the body. A single file takes precedence over files and fileMap.
        if (singleFile != null) {
            if (params == null) {
                singleFileBody();
            } else {
                singleFileMultipart();
            }
        } else if (files != null) {
            multipleFilesBody();
        } else if (fileMap != null) {
            fileMapBody();
        }
    }

    private void singleFileBody() {
        // A file that does not exist attaches nothing, so the request keeps the builder's default
        // GET.
        if (singleFile != null && singleFile.exists()) {
            RequestBody requestBody = RequestBody.create(MediaType.parse(mediaType), singleFile);
            /*创建进度条请求体*/
            ProgressRequestBody fileRequestBody = new ProgressRequestBody(requestBody, callback);
            requestBuilder.post(fileRequestBody); // 设置请求方式
        }
    }

    private void singleFileMultipart() {
        if (params != null && singleFile != null) {
            MultipartBody.Builder builder = new MultipartBody.Builder(); //创建多类型RequestBody对象
            builder.setType(MultipartBody.FORM);
            for (String key : params.keySet()) { builder.addFormDataPart(key, params.get(key)); }//添加键值对
            // The file part is named by fileField and carries the file's own name, after all the
            // text parts.
            builder.addFormDataPart(fileField, singleFile.getName(), RequestBody.create(MediaType.parse(mediaType), singleFile));
            //创建进度条请求体对象
            ProgressRequestBody fileRequestBody = new ProgressRequestBody(builder.build(), callback);
            requestBuilder.post(fileRequestBody); //设置请求方式
        }
    }

    private void multipleFilesBody() {
        if (files != null) {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            if (params != null) {
                for (String key : params.keySet()) { builder.addFormDataPart(key, params.get(key)); }//添加键值对
            }
            // Every file is added under the same fileField name, so the server receives repeated
            // parts under one name; these uploads report no progress.
            for (File file : files) {
                builder.addFormDataPart(this.fileField, file.getName(), RequestBody.create(MediaType.parse(mediaType), file));
            }
            requestBuilder.post(builder.build());
        }
    }

    private void fileMapBody() {
        if (fileMap != null) {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            if (params != null) {
                for (String key : params.keySet()) { builder.addFormDataPart(key, params.get(key)); }//添加键值对
            }
            // Here each map key names its own part, unlike the shared fileField of the list form.
            for (String key : fileMap.keySet()) {
                File file = fileMap.get(key);
                builder.addFormDataPart(key, file.getName(), RequestBody.create(MediaType.parse(mediaType), file));
            }
            requestBuilder.post(builder.build());
        }
    }

    private void addHeaders() {
        if (headers != null) {
            String key;
            // The header is added in the loop's update step, after the body has read the key;
            // addHeader adds rather than replaces, so a header already on the builder is kept
            // alongside.
            for(Iterator keys = headers.keySet().iterator(); keys.hasNext(); requestBuilder.addHeader(key, headers.get(key))) {
                key = (String)keys.next();
            }
        }
    }


    void enqueue() {
        //创建Call对象。把请求添加到调度中
        Call call = client.newCall(request); //异步处理请求结果
        // OkHttp runs these methods on its own worker thread; HttpCallback moves results to the
        // main thread. With a null callback the outcome is dropped.
        call.enqueue(new Callback() { //请求失败时调用
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onError(call, e);
                }
            }
            //拿到请求响应数据
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback != null) {
                    callback.onSeccess(call, response);
                }
            }
        });
    }



    /**
     * Passes content type and length through from the wrapped body, and counts bytes as they flow
     * to the network sink.
     */
    private static class ProgressRequestBody extends RequestBody { // 实际的待包装请求体
        private final RequestBody body;
        /*包装完成的BufferedSink*/
        private BufferedSink bufferSink;
        private HttpCallback callback;
        /*构造函数，赋值*/
        ProgressRequestBody(RequestBody body, HttpCallback callback) {
            this.body = body;
            this.callback = callback;
        }
        /*重写调用实际的响应体的contentType*/
        @Override
        public MediaType contentType() {
            return body.contentType();
        }
        /*重写调用实际的响应体的contentLength*/
        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }
        @Override
        public void writeTo(BufferedSink bufferedSink) throws IOException {
            // A new counting sink wraps the sink of each writeTo call, so a retried writeTo writes
            // to the current sink and its byte count starts again.
            bufferSink = Okio.buffer(countingSink(bufferedSink)); //包装
            body.writeTo(bufferSink);
            bufferSink.flush();
        }
        /*写入，回调进度接口*/
        private Sink countingSink(BufferedSink sink) {
            return new ForwardingSink(sink) {
                //当前写入字节数
                long bytesWritten = 0L;
                //总字节长度，避免多次调用contentLength()方法
                long contentLength = 0L;
                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    // The length is fetched on the first write and then kept; zero means it has
                    // not been fetched yet.
                    if (contentLength == 0) {
                        //获得contentLength的值，后续不再调用
                        contentLength = contentLength();
                    }
                    //增加当前写入的字节数
                    bytesWritten += byteCount;
                    // For a 1000-byte body, writes of 400 and 600 bytes post 0.4 and then 1.0.
                    final float progress = bytesWritten * 1.0f / contentLength; // 上传进度百分比
                    //回调，并在上层UI更改
                    HttpCallback.mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onProgress(progress, contentLength);
                        }
                    });
                }
            };
        }
    }
}
