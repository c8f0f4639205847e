/*
 * Builds a signed account-authorization request and runs it through the SDK's AuthTask off the
 * main thread, then reports the parsed outcome to a callback. auth() takes the quoted key=value
 * string from getAuthInfo(), signs it with RSA_PRIVATE through SignUtils, URL-encodes the
 * signature and appends it with the sign type. The static app_id, pid and target_id go into every
 * request. The Activity given to the constructor is passed to the AuthTask.
 */
package com.prisalin.agentapp.function.mine.activity.ali;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.star.merchant.common.utils.DateFormatUtils;
import com.star.merchant.common.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AliPayTools {

    public static  String app_id = "YOUR_APP_ID";
    // 商户私钥
    public static final String RSA_PRIVATE ="YOUR_RSA_PRIVATE_KEY";
    // 商户PID
    public static final String pid = "YOUR_PID";
    /**
     * 唯一标识，由商家自定义。
     */
    public static final String target_id="YOUR_TARGET_ID";

    /**
     * Receives the outcome of one auth() call: exactly one of these methods runs, from
     * onPostExecute on the main thread.
     */
    public interface onAuthListener{
        void onAuthSuccess(AuthResult result);
        void onAuthFailed(AuthResult result);
    }

    public Activity mActivity;

    public AliPayTools(Activity activity) {
        this.mActivity = activity;
    }

    public void auth(final onAuthListener listener){

        String info=getAuthInfo();
        LogUtils.i("--","===info:"+info);
        // The signature covers exactly the string in info. The sign and sign_type pairs appended
        // later are not part of the signed content, so info must not change between signing and
        // sending.
        String  sign_data=sign(info);
        LogUtils.i("--","===info:sign:"+sign_data);
        try {
            // Encoded as UTF-8 before it is placed between quotes in authInfo.
            sign_data = URLEncoder.encode(sign_data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The result has the shape apiname="..."&...&sign_date="..."&sign="<encoded
        // signature>"&sign_type="RSA".
        final String authInfo = info + "&sign=\"" + sign_data + "\"&" + getSignType();

        AsyncTask<Object,Integer,String> task = new AsyncTask<Object, Integer, String>() {


            @Override
            protected String doInBackground(Object... params) {
                // AuthTask.auth blocks until the flow ends, which is why it runs in doInBackground
                // rather than on the calling thread.
                AuthTask authTask = new AuthTask(mActivity);
                String result = authTask.auth(authInfo, true);
                return result;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                AuthResult authResult = new AuthResult(s);
                // Success needs both status "9000" and code "200". Any other pair of values goes
                // to onAuthFailed.
                if(TextUtils.equals(authResult.getResultStatus(), "9000")&&TextUtils.equals(authResult.getResultCode(), "200")){
                    //授权成功
                    listener.onAuthSuccess(authResult);
                }else{
                    //授权失败
                    listener.onAuthFailed(authResult);
                }

            }
        };

        task.execute();
    }


    /**
     * 获取授权参数列表
     */
    public  String getAuthInfo() {
        String apiname = "com.alipay.account.auth";
        String app_name = "mc";
        String biz_type = "openservice";
        String product_id = "WAP_FAST_LOGIN";
        String scope = "kuaijie";
        String auth_type = "AUTHACCOUNT";

        // Each value is wrapped in double quotes and the fields are joined with &. This order is
        // the order that gets signed, so reordering fields changes the signature.
        String info = "apiname=\"" + apiname + "\"";
        info += "&app_id=\"" + app_id + "\"";
        info += "&app_name=\"" + app_name + "\"";
        info += "&auth_type=\"" + auth_type + "\"";
        info += "&biz_type=\"" + biz_type + "\"";
        info += "&pid=\"" + pid + "\"";
        info += "&product_id=\"" + product_id + "\"";
        info += "&scope=\"" + scope + "\"";
        info += "&target_id=\"" + target_id + "\"";
        info += "&sign_date=\"" + getSignDate() + "\"";
        return info;
    }

    public  String sign(String infos) {
        return SignUtils.sign(infos, RSA_PRIVATE);
    }
    public  String getSignType() {
        return "sign_type=\"RSA\"";
    }

    /**
     * The current time is formatted with dateFormatYMDHMS, so two calls to getAuthInfo() in
     * different seconds give different strings and different signatures.
     */
    public String getSignDate() {
        return DateFormatUtils.getCurrentDate(DateFormatUtils.dateFormatYMDHMS);
    }
}
