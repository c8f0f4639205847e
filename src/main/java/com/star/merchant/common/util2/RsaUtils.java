/*
 * Passes data and a public key to RsaCipher for RSA encryption and lets any failure propagate as
 * an Exception.
 */
package com.star.merchant.common.util2;

import com.prisalin.secure.transport.RsaCipher;

/**
 * RSA 加密
 */
public class RsaUtils {

    /**
     * 用 Base64 的 X.509 公钥加密（RSA/ECB/PKCS1），结果为 Base64
     */
    public static String encryptRsaToBase64(String data, String publicKey) throws Exception {
        // RsaCipher takes the key first and the data second, the reverse of this method's
        // parameter order.
        return RsaCipher.encrypt(publicKey, data);
    }
}
