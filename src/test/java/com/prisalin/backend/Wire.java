package com.prisalin.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;

/** The programs' side of the wire, written from net.md: station envelope, key exchange, merchant forms. */
final class Wire {
    static final String STATION = "http://api.courier.example:10149/appserver/interface.do";

    /** Android's Base64.DEFAULT: a line break every 76 chars and at the end. */
    static String androidBase64(byte[] b) {
        return Base64.getMimeEncoder(76, new byte[] {'\n'}).encodeToString(b) + "\n";
    }

    static String post(String url, String contentType, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", contentType);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** One station call as HttpCaller builds it: raw fields, data as JSON (or 3DES when key given). */
    static JsonObject station(String action, String dataJson, String token, String key) throws Exception {
        String data = key == null ? dataJson : androidBase64(des(Cipher.ENCRYPT_MODE, key, dataJson.getBytes(StandardCharsets.UTF_8)));
        String body = "sign_method=yd_md5&req_time=" + System.currentTimeMillis() + "&data=" + data + "&action=" + action
                + "&appver=5.0.0&version=V1.0" + (token == null ? "" : "&token=" + token);
        JsonObject reply = JsonParser.parseString(post(STATION, "text/plain;charset=utf-8", body)).getAsJsonObject();
        if (key != null && reply.has("body")) {
            byte[] plain = des(Cipher.DECRYPT_MODE, key, Base64.getMimeDecoder().decode(reply.get("body").getAsString()));
            reply.add("body", JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)));
        }
        return reply;
    }

    /** The app's create.secretkey exchange (SecretKeyExchanger); returns the agreed 3DES key. */
    static String exchangeKey(String token, String publicKey) throws Exception {
        StringBuilder digits = new StringBuilder();
        SecureRandom r = new SecureRandom();
        for (int i = 0; i < 12; i++) digits.append(r.nextInt(10));
        PublicKey pub = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(publicKey)));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, pub);
        Map<String, String> p = new HashMap<>();
        p.put("action", "create.secretkey");
        p.put("version", "V1.0");
        p.put("sign_method", "yd_md5");
        p.put("req_time", String.valueOf(System.currentTimeMillis()));
        p.put("data", URLEncoder.encode(androidBase64(rsa.doFinal(digits.toString().getBytes())), "UTF-8"));
        p.put("appver", "5.0.0");
        p.put("token", token);
        StringBuilder query = new StringBuilder(), signed = new StringBuilder();
        p.forEach((k, v) -> query.append(query.length() == 0 ? "" : "&").append(k).append('=').append(v));
        new TreeMap<>(p).forEach((k, v) -> signed.append(k).append(java.net.URLDecoder.decode(v, StandardCharsets.UTF_8)));
        String body = query + "&sign=" + StationProtocol.md5Hex(signed.toString());
        JsonObject reply = JsonParser.parseString(post(STATION, "application/x-www-form-urlencoded;charset=utf-8", body)).getAsJsonObject();
        String serverPart = JsonParser.parseString(reply.get("body").getAsString()).getAsJsonObject().get("serverPart").getAsString();
        rsa.init(Cipher.DECRYPT_MODE, pub);
        return digits + new String(rsa.doFinal(Base64.getMimeDecoder().decode(serverPart)));
    }

    static byte[] des(int mode, String key, byte[] in) throws Exception {
        Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        c.init(mode, javax.crypto.SecretKeyFactory.getInstance("DESede").generateSecret(new javax.crypto.spec.DESedeKeySpec(key.getBytes())));
        return c.doFinal(in);
    }

    /** The app's double Base64 of a station password. */
    static String pwd(String plain) {
        Base64.Encoder e = Base64.getEncoder();
        return e.encodeToString(e.encodeToString(plain.getBytes()).getBytes());
    }

    /** A merchant form POST as HttpUtils sends it. */
    static JsonObject merchant(String url, String... kv) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(post(url, "application/x-www-form-urlencoded", form.toString())).getAsJsonObject();
    }
}
