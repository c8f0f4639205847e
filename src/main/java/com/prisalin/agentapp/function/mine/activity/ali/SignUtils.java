/*
 * Signs a parameter string with an RSA private key. It decodes the Base64 key into a PKCS8 spec,
 * builds the PrivateKey, signs the UTF-8 bytes with SHA1WithRSA and returns the signature
 * Base64-encoded.
 */
package com.prisalin.agentapp.function.mine.activity.ali;

import android.util.Base64;

import com.star.merchant.common.utils.LogUtils;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 授权参数签名：用商户私钥（PKCS8，Base64）对参数串做 SHA1withRSA 签名，结果为 Base64
 */
public class SignUtils {

    private static final String ALGORITHM = "RSA";
    private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

    /**
     * 私钥不可用时签不了名，返回空串，由支付宝拒绝这次授权
     */
    public static String sign(String content, String privateKey) {
        try {
            // The key must be Base64 text of a PKCS8-encoded RSA private key. Any other form
            // throws and ends in the catch below.
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            PrivateKey key = KeyFactory.getInstance(ALGORITHM).generatePrivate(keySpec);
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initSign(key);
            // Signs the UTF-8 bytes, so the verifier must use the same encoding or the signature
            // will not match.
            signature.update(content.getBytes("UTF-8"));
            // NO_WRAP keeps the output on one line, with no line breaks inside the signature.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.e("SignUtils", "sign failed", e);
            return "";
        }
    }
}
