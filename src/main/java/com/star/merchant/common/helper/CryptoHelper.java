/*
 * Encrypts and decrypts network payloads through EncryptionFacade under the "agent_app"
 * identifier. initEncryption must register first, using the stored token, public key, app version
 * and the configured server host and port, and it records the outcome in a static flag. encrypt
 * falls back to the plaintext when it cannot encrypt. decrypt expects a JSON envelope whose "body"
 * holds ciphertext and swaps that for the decrypted JSON object.
 */
package com.star.merchant.common.helper;

import android.text.TextUtils;

import com.star.merchant.common.app.StarMerchantAPP;
import com.star.merchant.common.config.AppConfig;
import com.star.merchant.common.util2.LogUtils;
import com.star.merchant.common.util2.PackageUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.secure.EncryptionFacade;

import org.json.JSONObject;

/**
 * 数据加密解密
 */
public class CryptoHelper {

    public static final String TAG = "c";

    /**
     * 是否已经初始化
     */
    private static boolean initialized;

    private static CryptoHelper instance;

    private CryptoHelper() {

    }

    /**
     * Because initialized is static, whichever object this returns sees the same initialization
     * state.
     */
    public static CryptoHelper getInstance() {
        if (instance == null) {
            return new CryptoHelper();
        }
        return instance;
    }

    /**
     * 初始化加解密工具
     */
    public boolean initEncryption() {
        try {
            String mobile = UserPrefs.getSharedPrefsHelper().getString("user_token", "");
            String encKey = UserPrefs.getSharedPrefsHelper().getString("user_public_key", "");
            String version = PackageUtils.getVersionName();
            // If token, key or version is empty, nothing is registered and the flag is cleared.
            if (StringUtils.anyEmpty(new String[]{mobile, encKey, version})) {
                initialized = false;
            } else {
                LogUtils.info(TAG, "start init lib encrypt");
                String host = AppConfig.getUrl("server_ip_dn");
                // A non-numeric port makes parseInt throw; the catch below then clears the flag.
                int port = Integer.parseInt(AppConfig.getUrl("server_port"));
                int ret = EncryptionFacade.register(StarMerchantAPP.getContext(), host, port, mobile, version, encKey, "agent_app");
                // A non-zero return leaves the flag as it was, so an earlier success stays
                // recorded.
                if (ret == 0) {
                    initialized = true;
                    LogUtils.info(TAG, "init lib encrypt success");
                }
            }
        } catch (Exception e) {
            initialized = false;
            LogUtils.errorTagged(TAG, " init lib encrypt failed", e);
        }
        return initialized;
    }


    /**
     * 加密数据
     *
     * @param encData 要加密的数据
     * @return 加密后的数据
     */
    public static String encrypt(String encData) {
        // null passes straight through. An empty result or an exception returns the original
        // plaintext, so the output alone does not show whether encryption happened; the toast
        // appears only for an empty result.
        if (encData == null) {
            return encData;
        }
        try {
            String encryptData = EncryptionFacade.encrypt(StarMerchantAPP.getContext(), encData, "agent_app");
            if (StringUtils.isEmpty(encryptData)) {
                ToastUtils.show("加密数据失败");
                return encData;
            }
            return encryptData;
        } catch (Exception e) {
            e.printStackTrace();
            return encData;
        }
    }

    /**
     * 解密数据
     *
     * @param dataJson 要解密的数据
     * @return 解密后的数据
     */
    public static String decrypt(String dataJson) {
        // Empty input gives "". A missing "body", a failed decrypt or a decrypted value that is
        // not a JSON object all end in the catch, which returns the input unchanged. For example,
        // {"code":0,"body":"<cipher>"} becomes {"code":0,"body":{...decrypted fields...}}.
        if (TextUtils.isEmpty(dataJson)) {
            return "";
        }
        String decryptData;
        try {
            JSONObject rootObj = new JSONObject(dataJson);
            if (!StringUtils.isEmptyObject(rootObj)) {
                return "";
            }
            // getString throws if "body" is absent; the exception is handled by the catch below.
            String body = rootObj.getString("body");
            if (StringUtils.isEmpty(body)) {
                return "";
            }

            decryptData = EncryptionFacade.decrypt(StarMerchantAPP.getContext(), body, "agent_app");
            if (StringUtils.isEmpty(decryptData)) {
                return "";
            }
            // The decrypted text must parse as a JSON object, so the body is nested as an object
            // rather than a string.
            rootObj.put("body", new JSONObject(decryptData));
            LogUtils.info("TAG", "decrypt data success");
            return rootObj.toString();
        } catch (Exception e) {
            LogUtils.errorTagged("TAG", "decrypt data failed", e);
            return dataJson;
        }
    }
}
