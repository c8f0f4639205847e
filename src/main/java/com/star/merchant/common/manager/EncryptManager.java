/*
 * Wraps the NativeEncryption library for request encryption and response decryption, and adds
 * plain MD5, SHA-1 and Base64 helpers. initEncryptLib sets up the library from the stored user
 * token, public key, app version and server address and port. It records success in a static flag
 * shared by all instances. The static encrypt and decrypt call the library under the same APP_ID;
 * encrypt falls back to the plain body, while decrypt rebuilds the response envelope around its
 * decrypted body.
 */
package com.star.merchant.common.manager;

import android.text.TextUtils;
import android.util.Base64;

import com.star.merchant.common.app.StarMerchantAPP;
import com.star.merchant.common.config.Config;
import com.star.merchant.common.utils.LogUtils;
import com.star.merchant.common.utils.PackageUtils;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.common.utils.UIUtils;
import com.prisalin.dp.ydedcrption.NativeEncryption;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public class EncryptManager {
    private static EncryptManager mInstance;
    public static final String TAG = EncryptManager.class.getSimpleName();
    //加密的标识
    private static final String APP_ID = "agent_app";

    private EncryptManager() {
    }

    private static boolean mIsInitLib;

    public boolean isInit() {
        return mIsInitLib;
    }

    public static EncryptManager getInstance() {
        if (mInstance == null) {
            return new EncryptManager();
        }
        return mInstance;
    }

    /**
     * 初始化加密库
     *
     * @return true初始化成功，否则相反
     */
    public boolean initEncryptLib() {
        try {
            String token = SPManager.getPublicSP().getString("user_token", "");
            String publicKey = SPManager.getPublicSP().getString("user_public_key", "");
            String version = PackageUtils.getVersionName();
            // Token and public key come from the public shared preferences. When this check fails,
            // the flag is cleared and the library is never called.
            if (!StringUtils.isEmpty(token, publicKey, version)) {
                LogUtils.i(TAG, "start init lib encrypt");
                int i = NativeEncryption.JNI_EDCodeInstance(StarMerchantAPP.getContext(),
                        Config.getConfig("server_ip_dn"),
                        Integer.parseInt(Config.getConfig("server_port")),
                        token, version, publicKey, APP_ID);
                // Only a return value of 0 sets the flag; any other value leaves it at whatever it
                // was before.
                if (i == 0) {
                    mIsInitLib = true;
                    LogUtils.i(TAG, "init lib encrypt success");
                }
            } else {
                mIsInitLib = false;
            }
        } catch (Exception e) {
            mIsInitLib = false;
            LogUtils.e(TAG, " init lib encrypt failed", e);
        }
        return mIsInitLib;
    }

    /**
     * 加密
     *
     * @param body 待加密字符
     * @return 加密后的字符
     */
    public static String encrypt(String body) {
        String result;
        // Null input is returned as is. An empty library result or any exception also returns the
        // unencrypted body, so non-null input always gives a non-null string.
        if (body == null) {
            return body;
        }
        try {
            result = NativeEncryption.JNI_IEncrypt(StarMerchantAPP.getContext(), body, APP_ID);
            if (StringUtils.isEmpty(result)) {
                UIUtils.showToastDebug("加密数据失败");
                result = body;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = body;
        }
        return result;
    }

    /**
     * HTTP返回数据解密
     *
     * @param json json数据格式为{"header":"","signature":"","body"=""}
     * @return 解密成功后的字符，否则相反
     */
    public static String decrypt(String json) {
        JSONObject jsonObject;
        // Empty input, an empty body field or an empty decryption result all give "". A parse
        // error, a missing "body" key, or decrypted text that is not a JSON object throws instead
        // and falls through to returning the original json unchanged.
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            jsonObject = new JSONObject(json);
            String result;
            if (StringUtils.notNull(jsonObject)) {
                result = jsonObject.getString("body");
                if (!StringUtils.isEmpty(result)) {
                    result = NativeEncryption.JNI_IDecrypt(StarMerchantAPP.getContext(), result, APP_ID);
                    if (!StringUtils.isEmpty(result)) {
                        // The body string is replaced by the parsed object, so
                        // {"header":"h","body":"<cipher>"} becomes
                        // {"header":"h","body":{...decrypted fields...}}.
                        jsonObject.put("body", new JSONObject(result));
                        result = jsonObject.toString();
                        LogUtils.i("TAG", "decrypt data success");
                    } else {
                        result = "";
                    }
                } else {
                    result = "";
                }
            } else {
                result = "";
            }
            return result;
        } catch (Exception e) {
            LogUtils.e("TAG", "decrypt data failed", e);
        }
        return json;
    }

    /**
     * 32位MD5加密(小写)
     *
     * @param content
     * @return
     */
    public String doMD5X32Encrypt(String content) {
        String md5 = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset. A null content throws
            // NullPointerException here, which the catch below turns into a null result.
            md.update(content.getBytes());
            byte[] b = md.digest();
            StringBuilder buf = new StringBuilder("");
            int i;
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                // Converts the signed byte to the range 0..255 and pads it to two digits. For
                // example, byte -16 becomes 240, written "f0", and byte 5 becomes "05", giving 32
                // hex characters for the 16-byte digest.
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            md5 = buf.toString();
        } catch (Exception e) {
            LogUtils.e(TAG, "md5 encrypt failed", e);
        }
        return md5;
    }

    /**
     * SHA1加密
     *
     * @param content
     * @return
     */
    public String doSHAR1Encrypt(String content) {

        String shar1 = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(content.getBytes());
            byte[] bt = md.digest();
            StringBuilder sb = new StringBuilder();
            String tmp;
            for (int i = 0; i < bt.length; i++) {
                // Masking with 0xFF is the same signed-to-unsigned step as in the MD5 loop, and
                // the zero pad keeps two digits per byte, so the 20-byte digest gives 40
                // characters. Only NoSuchAlgorithmException is caught, so a NullPointerException
                // from null content propagates to the caller.
                tmp = (Integer.toHexString(bt[i] & 0XFF));
                if (tmp.length() < 2) {
                    sb.append(0);
                }
                sb.append(tmp);
            }
            shar1 = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return shar1;
    }

    /**
     * 将字符串进行Base64编码
     *
     * @param content
     * @return
     */
    public String doBase64Encrypt(String content) {
        // 使用默认方法编码
        byte[] encode = Base64.encodeToString(content.getBytes(), Base64.DEFAULT).getBytes();
        // 将编码以后的数据转换为字符串
        String encodeStr = new String(encode);
        return encodeStr;
    }

    /**
     * 将base64字符解码
     *
     * @param encodeStr
     * @return
     */
    public String doBase64Decrypt(String encodeStr) {
        // Base64解码
        byte[] decode = Base64.decode(encodeStr.getBytes(), Base64.DEFAULT);
        String decodeStr = new String(decode);
        return decodeStr;
    }
}
