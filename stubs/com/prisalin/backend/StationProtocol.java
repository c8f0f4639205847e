// Stands in for the station app's server protocol at /appserver/interface.do: the envelope
// (sign_method, req_time, data, action, appver, version[, option][, token]; not URL-encoded, data runs
// to the last "&action="), the create.secretkey exchange (its own RSA pair, made at start), 3DES of
// secure data and replies, and the reply {success, errorcode, msg, body}. Actions are looked up by
// name in a table that each feature's file fills (see StationAccounts.install).
package com.prisalin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Decodes a form-style request body into envelope fields and a JSON data object, runs the Action
 * registered under its name, and returns the reply envelope as text. The create.secretkey call is
 * handled apart: it checks an optional MD5 sign over the sorted, non-blank, URL-decoded fields,
 * decrypts the client's digits with the RSA private key, and stores digits plus a 12-character
 * server part as the token's 3DES key. openSession must have issued the token before a key can be
 * agreed. Once a token has a key, data not starting with "{" is decrypted and the reply body is
 * encrypted with that key.
 */
public final class StationProtocol {

    /** One station action: computes the reply body from the call. */
    public interface Action {
        JsonObject run(Call call);
    }

    /** A decoded request: action, its data, the envelope's other fields, and the session's account. */
    public static final class Call {
        public final String action;
        public final JsonObject data;
        public final Map<String, String> fields;
        public final JsonObject account;

        Call(String action, JsonObject data, Map<String, String> fields, JsonObject account) {
            this.action = action;
            this.data = data;
            this.fields = fields;
            this.account = account;
        }

        public String get(String field) {
            return Records.str(data, field);
        }
    }

    private final Records records;
    private final Map<String, Action> actions = new HashMap<>();
    private final Map<String, Boolean> secure = new HashMap<>();
    private final KeyPair rsa;
    /** Login token -> userId, and token -> agreed 3DES key. */
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, String> keys = new HashMap<>();

    StationProtocol(Records records) {
        this.records = records;
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(1024);
            rsa = g.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds an action; a secure one needs a session whose key was agreed, and answers encrypted. */
    public void on(String action, boolean isSecure, Action handler) {
        actions.put(action, handler);
        secure.put(action, isSecure);
    }

    /** Another action's answer to the same data, for features that show a figure another action owns. */
    JsonObject answer(String action, JsonObject data, JsonObject account) {
        Action handler = actions.get(action);
        return handler == null ? null : handler.run(new Call(action, data, new HashMap<>(), account));
    }

    /** The public key sent in the login reply: Base64 of its X.509 form. */
    public String publicKey() {
        return Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded());
    }

    /** Starts a session for an account; the token goes in the login reply. */
    public String openSession(String userId) {
        String token = records.token();
        sessions.put(token, userId);
        return token;
    }

    String answer(String body) {
        if (("&" + body + "&").contains("&action=create.secretkey&")) return exchangeKey(body);
        String b = "&" + body;
        int d = b.indexOf("&data="), a = b.lastIndexOf("&action=");
        if (d < 0 || a < d) return error("NO_DATA", "业务数据data不能为空");
        Map<String, String> fields = pairs(b.substring(0, d));
        fields.putAll(pairs(b.substring(a + 1)));
        String action = fields.get("action");
        String token = fields.get("token");
        String data = b.substring(d + 6, a).trim();
        Action handler = actions.get(action);
        if (handler == null) return error("INVALID_ACTION_NAME", "action未提供或暂未开放: " + action);
        String key = token == null ? null : keys.get(token);
        if (token != null && key == null || secure.get(action) && key == null) {
            return error("NO_3DEX_4_TOKEN", "该token找不到对称秘钥");
        }
        JsonObject json;
        try {
            if (key != null && !data.startsWith("{")) data = des(Cipher.DECRYPT_MODE, key, data);
            json = JsonParser.parseString(data).getAsJsonObject();
        } catch (RuntimeException | GeneralSecurityException e) {
            return error("GET_ORIGIN_WORDS_FAIL", "解密数据格式异常，获取原文失败");
        }
        JsonObject account = token == null ? null : records.find("station.accounts", "userId", sessions.get(token));
        JsonObject reply = envelope(true, "", "");
        JsonObject out = handler.run(new Call(action, json, fields, account));
        try {
            reply.add("body", key == null ? out : new com.google.gson.JsonPrimitive(des(Cipher.ENCRYPT_MODE, key, out.toString())));
        } catch (GeneralSecurityException e) {
            return error("API_SERVER_ERROR", "服务器异常");
        }
        return reply.toString();
    }

    /**
     * create.secretkey: the client sends 12 random digits under our public key; we answer serverPart
     * (12 chars) under our private key, and the 3DES key of the token is digits + serverPart.
     */
    private String exchangeKey(String body) {
        Map<String, String> raw = pairs(body);
        String token = raw.get("token");
        if (token == null || !sessions.containsKey(token)) return error("NO_3DEX_4_TOKEN", "该token找不到对称秘钥");
        TreeMap<String, String> sorted = new TreeMap<>();
        raw.forEach((k, v) -> sorted.put(k, URLDecoder.decode(v, StandardCharsets.UTF_8)));
        String sign = sorted.remove("sign");
        StringBuilder signed = new StringBuilder();
        sorted.forEach((k, v) -> { if (!v.isBlank()) signed.append(k).append(v); });
        try {
            if (sign != null && !sign.equals(md5Hex(signed.toString()))) return error("SIGN_ERROR", "签名错误");
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
            String digits = new String(c.doFinal(Base64.getMimeDecoder().decode(sorted.get("data"))), StandardCharsets.UTF_8);
            String serverPart = records.token().substring(0, 12);
            c.init(Cipher.ENCRYPT_MODE, rsa.getPrivate());
            String sealed = Base64.getEncoder().encodeToString(c.doFinal(serverPart.getBytes(StandardCharsets.UTF_8)));
            keys.put(token, digits + serverPart);
            JsonObject part = new JsonObject();
            part.addProperty("serverPart", sealed);
            JsonObject reply = envelope(true, "", "");
            reply.addProperty("body", part.toString());
            return reply.toString();
        } catch (GeneralSecurityException | RuntimeException e) {
            return error("GET_ORIGIN_WORDS_FAIL", "解密数据格式异常，获取原文失败");
        }
    }

    /** DESede/ECB/PKCS5 with the key's bytes, Base64 text in and out, as the app's DesCipher does. */
    static String des(int mode, String key, String text) throws GeneralSecurityException {
        Key k = SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key.getBytes(StandardCharsets.UTF_8)));
        Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        c.init(mode, k);
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(c.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    static String md5Hex(String s) throws GeneralSecurityException {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    private static Map<String, String> pairs(String s) {
        Map<String, String> m = new HashMap<>();
        for (String p : s.split("&")) {
            int i = p.indexOf('=');
            if (i > 0) m.put(p.substring(0, i), p.substring(i + 1));
        }
        return m;
    }

    private static JsonObject envelope(boolean success, String errorcode, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("errorcode", errorcode);
        o.addProperty("msg", msg);
        return o;
    }

    private static String error(String errorcode, String msg) {
        return envelope(false, errorcode, msg).toString();
    }

    /** A business reply body: result true, code 0, with data (an object, a list, or null). */
    public static JsonObject ok(String message, JsonElement data) {
        JsonObject b = refuse(0, message);
        b.addProperty("result", true);
        if (data != null) b.add("data", data);
        return b;
    }

    /** A business refusal: result false with the code and the message the screens show. */
    public static JsonObject refuse(int code, String message) {
        JsonObject b = new JsonObject();
        b.addProperty("result", false);
        b.addProperty("code", code);
        b.addProperty("message", message);
        return b;
    }
}
