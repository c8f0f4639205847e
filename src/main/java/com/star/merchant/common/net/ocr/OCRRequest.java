/*
 * Sends two asynchronous HTTP calls through one shared OkHttp client. getOCRToken posts to a token
 * endpoint and keeps the X-Subject-Token response header in OCRTOKEN. getOCRImageText posts a
 * base64 image with a token in X-Auth-Token and turns the JSON reply into recognized text plus
 * optional contact info. Both return the enqueued Call and report through ResolveCallBack on
 * OkHttp's background callback thread, and a null callback drops the result. getOCRToken also
 * stores the Context that showDialog later uses, so it must run before showDialog.
 */
package com.star.merchant.common.net.ocr;

import android.content.Context;

import com.google.gson.Gson;
import com.star.merchant.common.ui.view.ConfirmDialog;
import com.star.merchant.common.ui.view.SpinView;
import com.star.merchant.common.utils.JsonUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OCRRequest
{
    /**
     * Holds the last token read from a token response, or null when that header is absent. It is
     * shared by every caller and is not passed to getOCRImageText automatically.
     */
    public static String OCRTOKEN = "";

    private static final String USERNAME = "YOUR_IAM_USERNAME";

    private static final String PASSWORD = "YOUR_IAM_PASSWORD";

    private static final String REGION = "cn-north-1";

    /**
     * Dialog and context are static and shared, and showDialog overwrites mDialog, so hideDialog
     * only dismisses the most recently shown dialog.
     */
    private static ConfirmDialog mDialog;

    private static Context mContext;

    private static OkHttpClient client;

    private static final String OCR_TEXT_URL = "https://ocr-logistics.cn-east-2.myhuaweicloud.com/v1.0/screenshot";

    private static final String TOKEN_URL = "https://iam.cn-east-2.myhuaweicloud.com/v3/auth/tokens";

    private static final String MEDIATYPE_JSON = "application/json; charset=utf-8";

    /**
     * Lazily builds one client with 15-second read, write and connect timeouts. The second null
     * check inside the lock stops two threads that both saw null from each building a client.
     */
    private static OkHttpClient initClient()
    {
        if (client == null)
        {
            synchronized (OCRRequest.class)
            {
                if (client == null)
                {
                    client = new OkHttpClient().newBuilder()
                            .readTimeout(15, TimeUnit.SECONDS)
                            .writeTimeout(15, TimeUnit.SECONDS)
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .build();
                }
            }
        }

        return client;
    }


    private static Request.Builder buildRequest(String url, RequestBody body)
    {
        return new Request.Builder().url(url).post(body);
    }

    /**
     * Starts the token request and returns at once; the Context is kept in the static mContext for
     * showDialog.
     */
    public static Call getOCRToken(Context context, final ResolveCallBack callBack)
    {
        mContext = context;
        String json = requestBody(USERNAME, PASSWORD, USERNAME, REGION);

        RequestBody body = RequestBody.create(MediaType.parse(MEDIATYPE_JSON), json);
        Request request = buildRequest(TOKEN_URL, body).build();
        Call call = initClient().newCall(request);
        call.enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                // The connection-failure toast is shown only when a callback exists, because the
                // null check returns first.
                if (callBack == null)
                {
                    return;
                }
                callBack.onFailure("");
                ToastUtils.show("无法连接到服务器, 请检查网络");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                // A non-2xx reply reports an empty failure message and leaves OCRTOKEN unchanged.
                if (!response.isSuccessful())
                {
                    if (callBack == null)
                    {
                        return;
                    }
                    callBack.onFailure("");
                    return;
                }

                OCRTOKEN = response.header("X-Subject-Token");
                if (callBack == null)
                {
                    return;
                }
                // The token travels in the words argument; contact info is passed as null here.
                callBack.onSuccess(null, OCRTOKEN);
            }
        });
        return call;
    }

    /**
     * Posts the image with the given token. The reply body is parsed whatever the HTTP status, so
     * an error status is detected by missing result data rather than by isSuccessful.
     */
    public static Call getOCRImageText(String base64Image, String token, final ResolveCallBack callBack)
    {
        String contactInfo = "contact_info";

        Gson gson = new Gson();
        // Gson writes the fields image and extract_type, here a single-element list holding
        // contact_info.
        String json = gson.toJson(new OCRResolveReq.Request(base64Image, Arrays.asList(contactInfo)));

        RequestBody body = RequestBody.create(MediaType.parse(MEDIATYPE_JSON), json);
        Request request = new Request.Builder().url(OCR_TEXT_URL)
                .post(body)
                .addHeader("X-Auth-Token", token)
                .build();
        Call call = initClient().newCall(request);

        call.enqueue(new Callback()
        {

            @Override
            public void onFailure(Call call, IOException e)
            {
                // Unlike the token call, this toast appears even when no callback is given.
                ToastUtils.show("无法连接到服务器, 请检查网络");
                if (callBack == null)
                {
                    return;
                }
                callBack.onFailure("无法连接到服务器, 请检查网络");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                try
                {
                    String body = response.body().string();

                    OCRResolveRes.Response res = JsonUtils.parseJson(body, OCRResolveRes.Response.class);

                    // A missing result means the reply is an error body, so it is reparsed as
                    // ResolveError. Its error_msg is toasted, with a fixed fallback text when that
                    // message is empty.
                    if (res == null || res.getResult() == null)
                    {
                        OCRResolveRes.ResolveError resolveError = JsonUtils.parseJson(body, OCRResolveRes.ResolveError.class);

                        if (callBack == null)
                        {
                            return;
                        }

                        callBack.onFailure("没有识别到图片中的相关文字");

                        ToastUtils.show(StringUtils.isEmpty(resolveError.getError_msg()) ? "手机号识别失败，请重新识别" : resolveError.getError_msg());

                        return;
                    }


                    List<OCRResolveRes.ResolveWord> resolveWords = res.getResult().getWords_block_list();

                    // A null or empty block list counts as nothing recognized.
                    if (!StringUtils.isNotEmpty(resolveWords))
                    {
                        if (callBack == null)
                        {
                            return;
                        }

                        callBack.onFailure("没有识别到图片中的相关文字");

                        return;
                    }

                    // Joins the words of every block in order with no separator, so blocks "Tel"
                    // and "138" give "Tel138".
                    StringBuffer words = new StringBuffer();
                    for (int i = 0; i < resolveWords.size(); i++)
                    {
                        words.append(resolveWords.get(i).getWords());
                    }

                    // Contact info is passed only when both the extracted data and its contact
                    // info pass StringUtils.isNotEmpty. Otherwise success is reported with null
                    // contact info and the joined words.
                    if (StringUtils.isNotEmpty(res.getResult().getExtracted_data()) &&
                            StringUtils.isNotEmpty(res.getResult().getExtracted_data().getContact_info()))
                    {
                        if (callBack == null)
                        {
                            return;
                        }

                        callBack.onSuccess(res.getResult().getExtracted_data().getContact_info(), words.toString());
                        return;
                    }

                    if (callBack == null)
                    {
                        return;
                    }

                    callBack.onSuccess(null, words.toString());
                } catch (Exception e)
                {
                    // Any exception while reading or parsing the reply ends here and is reported
                    // as a single parse-error failure.
                    if (callBack == null)
                    {
                        return;
                    }

                    callBack.onFailure("识别数据解析出错");
                }
            }
        });

        return call;
    }

    /**
     * Shows a cancelable spinner dialog on the context stored by getOCRToken. Touching outside
     * does not close it, but the back key does.
     */
    public static void showDialog(String titel)
    {
        mDialog = new ConfirmDialog(mContext);
        mDialog.setTitle(titel);

        SpinView spinView = new SpinView(mContext);
        mDialog.setCustomView(spinView);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    public static void hideDialog()
    {
        if (mDialog != null)
        {
            mDialog.dismiss();
        }
    }

    private static String requestBody(String uname, String password,
                                      String domainName, String region)
    {
        return "";
    }

    /**
     * Receives results from both requests: words holds the recognized text for image calls and the
     * token for token calls.
     */
    public interface ResolveCallBack
    {
        void onSuccess(OCRResolveRes.ResolveContactInfo contactInfo, String words);

        void onFailure(String message);
    }
}
