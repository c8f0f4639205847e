// Stands in for the merchant app's servers (form and multipart POSTs to /app/app/... and
// /app/phase3/... on its many :8080 hosts; replies {"status","message","data"}, "10001" = success,
// "10006" = missing field, "10007" = bad user_id/token). Paths are looked up in a table that each
// feature's file fills (see MerchantAccounts.install); the host does not matter, only the path.
package com.prisalin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class MerchantProtocol {

    /** One merchant path: computes the whole reply from the call. */
    public interface Path {
        JsonObject run(Call call);
    }

    /** A file part of a multipart upload. */
    public record Upload(String fileName, String contentType, byte[] bytes) { }

    /** A decoded request: its form fields (multipart fields too) and uploaded files by part name. */
    public static final class Call {
        public final String path;
        public final Map<String, String> form;
        public final Map<String, Upload> files;

        Call(String path, Map<String, String> form, Map<String, Upload> files) {
            this.path = path;
            this.form = form;
            this.files = files;
        }

        public String get(String field) {
            String v = form.get(field);
            return v == null || v.isEmpty() ? null : v;
        }

        /** A required field; a missing one ends the call with "10006". */
        public String need(String field) {
            String v = get(field);
            if (v == null) throw new Refused(reply("10006", "缺少参数: " + field, new JsonObject()));
            return v;
        }
    }

    /** Thrown by a path to answer with a refusal at once. */
    public static final class Refused extends RuntimeException {
        final JsonObject reply;

        public Refused(JsonObject reply) {
            super(reply.toString(), null, false, false);
            this.reply = reply;
        }
    }

    private final Records records;
    private final Map<String, Path> paths = new HashMap<>();

    MerchantProtocol(Records records) {
        this.records = records;
    }

    public void on(String path, Path handler) {
        paths.put(path, handler);
    }

    /** The reply, or null when no such path exists. */
    String answer(String path, String contentType, byte[] body) {
        Path handler = paths.get(path.trim());
        if (handler == null) return null;
        Map<String, String> form = new HashMap<>();
        Map<String, Upload> files = new HashMap<>();
        String type = contentType == null ? "" : contentType.toLowerCase();
        if (type.startsWith("multipart/")) {
            multipart(body, contentType.substring(contentType.toLowerCase().indexOf("boundary=") + 9).replace("\"", ""), form, files);
        } else {
            for (String p : new String(body, StandardCharsets.UTF_8).split("&")) {
                int i = p.indexOf('=');
                if (i > 0) form.put(dec(p.substring(0, i)), dec(p.substring(i + 1)));
            }
        }
        try {
            return handler.run(new Call(path, form, files)).toString();
        } catch (Refused r) {
            return r.reply.toString();
        }
    }

    /** The user whose user_id and token the call carries; else the call ends with "10007". */
    public JsonObject user(Call c, String table) {
        JsonObject u = records.find(table, "user_id", c.get("user_id"));
        if (u == null || c.get("token") == null || !c.get("token").equals(Records.str(u, "token"))) {
            throw new Refused(reply("10007", "TOKEN失效，请重新登录！", new JsonObject()));
        }
        return u;
    }

    public static JsonObject ok(JsonElement data) {
        return reply("10001", "成功", data);
    }

    /** A refusal; data is an empty object so that screens which first check data show the message. */
    public static JsonObject refuse(String message) {
        return reply("10002", message, new JsonObject());
    }

    static JsonObject reply(String status, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        if (data != null) o.add("data", data);
        return o;
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** multipart/form-data: parts split on the boundary; text parts to form, parts with a filename to files. */
    private static void multipart(byte[] body, String boundary, Map<String, String> form, Map<String, Upload> files) {
        String all = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
        String sep = "--" + boundary;
        for (int at = all.indexOf(sep); at >= 0; ) {
            int start = at + sep.length();
            if (all.startsWith("--", start)) break;
            int next = all.indexOf("\r\n" + sep, start);
            if (next < 0) break;
            String part = all.substring(start + 2, next);
            int split = part.indexOf("\r\n\r\n");
            String head = split < 0 ? part : part.substring(0, split);
            byte[] content = (split < 0 ? "" : part.substring(split + 4)).getBytes(StandardCharsets.ISO_8859_1);
            String name = param(head, "name"), file = param(head, "filename"), type = null;
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
            }
            if (name != null && file != null) files.put(name, new Upload(file, type, content));
            else if (name != null) form.put(name, new String(content, StandardCharsets.UTF_8));
            at = next + 2;
        }
    }

    private static String param(String head, String key) {
        int i = head.indexOf("; " + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 4;
        return new String(head.substring(s, head.indexOf('"', s)).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }
}
