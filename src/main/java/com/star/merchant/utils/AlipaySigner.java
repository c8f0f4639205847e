/*
 * Builds the order string handed to the Alipay app-payment SDK. signOrderInfo puts the request
 * fields into a TreeMap so they come out sorted by key. It joins them twice, raw for signing and
 * URL-encoded for sending, then signs the raw text with SHA256withRSA and appends the encoded
 * signature last. If the key cannot be read or used, the string is returned without a sign field.
 */
package com.star.merchant.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * 支付宝 App 支付的订单串：参数按名字排序、以商户私钥 RSA2(SHA256WithRSA) 签名，值做 URL 编码。
 * 商户私钥（PKCS8，Base64）取系统设置 alipay.private_key；没有或无效时订单串不带 sign，支付宝会拒绝。
 */
public class AlipaySigner {

    public static final String APP_ID = "YOUR_APP_ID";
    /** 商户私钥 */
    public static final String RSA2_PRIVATE = "YOUR_RSA2_PRIVATE_KEY";
    private static final String CHARSET = "utf-8";

    /**
     * @param totalAmount 金额（元）
     * @param orderId     商户订单号
     */
    public static String signOrderInfo(String totalAmount, String orderId) throws UnsupportedEncodingException {
        Map<String, String> params = new TreeMap<>();
        params.put("app_id", APP_ID);
        // biz_content is JSON built by concatenation: the amount and the order id go in as given,
        // with a 30-minute timeout.
        params.put("biz_content", "{\"timeout_express\":\"30m\",\"product_code\":\"QUICK_MSECURITY_PAY\","
                + "\"total_amount\":\"" + totalAmount + "\",\"subject\":\"星币充值\",\"out_trade_no\":\"" + orderId + "\"}");
        params.put("charset", CHARSET);
        params.put("method", "alipay.trade.app.pay");
        params.put("sign_type", "RSA2");
        // The timestamp uses the device's default time zone.
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        params.put("version", "1.0");

        StringBuilder content = new StringBuilder();
        StringBuilder encoded = new StringBuilder();
        // Both strings use the same key order and separators; only the encoded one escapes the
        // values.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (content.length() > 0) {
                content.append('&');
                encoded.append('&');
            }
            content.append(entry.getKey()).append('=').append(entry.getValue());
            encoded.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), CHARSET));
        }
        // The system property, when set, takes the place of the built-in key.
        String sign = sign(content.toString(), System.getProperty("alipay.private_key", RSA2_PRIVATE));
        if (sign != null) {
            // sign comes after the sorted fields and is not part of the signed text.
            encoded.append("&sign=").append(URLEncoder.encode(sign, CHARSET));
        }
        return encoded.toString();
    }

    /** 签名；私钥无效时返回 null */
    private static String sign(String content, String privateKey) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initSign(key);
            signature.update(content.getBytes(CHARSET));
            // NO_WRAP keeps the signature on one line before URL encoding.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
