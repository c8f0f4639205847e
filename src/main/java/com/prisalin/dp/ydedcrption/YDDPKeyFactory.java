/*
 * Gets key material from the server through signed requests. getPublicKey posts a JSON payload
 * with app version, device, mobile and password, caches the returned publicKey and the URL in
 * YDDPConstant, and returns publicKey and token. init3DESKey makes a 12-digit random seed and
 * sends a client part built from the password and that seed. It then combines the returned
 * serverPart with the password and prefixes the seed to form the final key, stored under the
 * appid. init3DESKey posts to YDDPConstant.mURL, so that URL must be set first by initData or
 * getPublicKey.
 */
package com.prisalin.dp.ydedcrption;

import android.content.Context;

import com.prisalin.dp.ydedcrption.Utils.ContextKeyStore;
import com.prisalin.dp.ydedcrption.Utils.HttpRequester;
import com.prisalin.dp.ydedcrption.Utils.KeyDerivation;
import com.prisalin.dp.ydedcrption.Utils.RequestSigner;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public class YDDPKeyFactory {

    public static Map<String, String> getPublicKey(String serverIP, int serverPort, String token, String appver, String devsn, String mobile, String pass, String signMethod, String action, String version) throws JSONException {
        String urlPath;
        YDDPConstant.mServerIP = serverIP;
        // This always builds an http URL with an explicit port, even for port 0 (unlike initData),
        // and it replaces the shared mURL that later calls use.
        urlPath = "http://" + YDDPConstant.mServerIP + ":" + serverPort + "/appserver/interface.do";
        YDDPConstant.mURL = urlPath;

        StringBuffer dataStr = new StringBuffer();
        dataStr.append("{");
        dataStr.append("\"appver\":\"");
        dataStr.append(appver);
        dataStr.append("\",");

        dataStr.append("\"devsn\":\"");
        dataStr.append(devsn);
        dataStr.append("\",");

        dataStr.append("\"mobile\":\"");
        dataStr.append(mobile);
        dataStr.append("\",");

        dataStr.append("\"pass\":\"");
        dataStr.append(pass);
        dataStr.append("\"}");

        // RequestSigner turns these parameters into the request body; req_time is the current time
        // in milliseconds.
        Map<String, Object> para = new HashMap<String, Object>();
        para.put("sign_method", signMethod);
        para.put("req_time", String.valueOf(System.currentTimeMillis()));
        para.put("data", dataStr.toString());
        para.put("action", action);
        para.put("appver", appver);
        para.put("version", version);
        String signData = RequestSigner.sign(para);

        // A failed post is only printed, which leaves resPonse null; the JSONObject parse below
        // then throws, so the caller still sees an exception.
        String resPonse = null;
        try {
            HttpRequester client = new HttpRequester();
            resPonse = client.post(YDDPConstant.mURL, signData);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        JSONObject jsonObject = new JSONObject(resPonse);
        // The body arrives as a JSON string inside the outer object, so it is parsed a second
        // time.
        JSONObject jsonObject_2 = new JSONObject(jsonObject.getString("body"));
        YDDPConstant.mPublicKey = jsonObject_2.getString("publicKey");

        Map<String, String> map = new HashMap<>();
        map.put("publicKey", jsonObject_2.getString("publicKey"));
        map.put("token", jsonObject_2.getString("token"));

        return map; //返回指定key的值
    }

    /**
     * 初始化3DES密钥
     *
     * @param context  : 方法调用的Activity上下文；传入null时，则在内存中
     * @param token    ： 传输层的用户登录后得到的token
     * @param loginPwd ： 用户的登录密码
     * @param appVer   ： 传输层的用户端版本
     * @param appid    : 业务系统（APK）的APPID
     */
    public static void init3DESKey(Context context, String token, String loginPwd, String appVer, String appid) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {

        Map<String, Object> para = new HashMap<String, Object>();

        // 随机数种子，12位
        YDDPConstant.mRandom = randNumber(12);
        // The seed is kept in the shared mRandom field because it becomes the prefix of the final
        // key below; two key setups running at once would share it.
        String clientPart = KeyDerivation.buildClientPart(loginPwd, YDDPConstant.mRandom);

        para.put("action", "create.secretkey");
        para.put("version", "V1.0");
        para.put("sign_method", "yd_md5");
        para.put("req_time", String.valueOf(System.currentTimeMillis()));
        // The client part is URL-encoded as UTF-8 before signing.
        para.put("data", URLEncoder.encode(clientPart, "UTF-8"));
        para.put("appver", appVer);
        para.put("token", token);
        String signData = RequestSigner.sign(para);

        String responseStr = null;
        try {
            if (YDDPConstant.mURL.contains("https://")) { //mURL变成https才有用
                responseStr = new HttpRequester().postSecure(YDDPConstant.mURL, signData);
            } else {
                responseStr = new HttpRequester().post(YDDPConstant.mURL, signData);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // If the post failed, responseStr is null and parsing throws; the exception propagates,
        // and JNI_EDCodeInstance turns it into -1.
        JSONObject jsonObject = new JSONObject(responseStr);
        JSONObject jsonObject_2 = new JSONObject(jsonObject.getString("body"));


        String serverPart = jsonObject_2.getString("serverPart");
        // The stored key is the 12-digit seed followed by the derived string; for example, seed
        // "123456789012" and derived text D give "123456789012D".
        if (context == null) {
            YDDPConstant.keyMap.put(appid, YDDPConstant.mRandom + KeyDerivation.deriveFinalKey(loginPwd, serverPart));
        } else {
            ContextKeyStore.put(context, appid, YDDPConstant.mRandom + KeyDerivation.deriveFinalKey(loginPwd, serverPart));
        }
    }

    /**
     * 返回一个定长的随机字符串(只包含数字)
     *
     * @param length 随机字符串长度
     * @return 随机字符串
     */
    static String randNumber(int length) {
        // Each character is one SecureRandom digit from 0 to 9 and leading zeros are kept, so the
        // result is exactly length characters long; a length of 0 gives an empty string.
        StringBuilder sb = new StringBuilder();
        Random rand = new SecureRandom();
        for (int i = 0; i < length; i++) {
            sb.append(rand.nextInt(10));
        }
        return sb.toString();
    }

}
