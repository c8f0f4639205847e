// Stands in for the back office's records behind the programs' servers: accounts, branches, sessions,
// the SMS gateway's verification codes. Kept in memory; what only a real back office makes comes from
// the seed file: -Dbackend.seed=<file>, else com/prisalin/backend/seed.json on the class path.
package com.prisalin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds every table as lists of JSON rows copied from the seed, so reseed drops every change made
 * by requests, while find, template and newId let the protocol handlers look up and build rows;
 * nothing here is synchronized, so callers lock on the Records object, as StandInServer does.
 */
public final class Records {
    final JsonObject seed;
    /** Records of each kind (e.g. "station.accounts", "station.branches", "merchant.accounts"). */
    final Map<String, List<JsonObject>> tables = new HashMap<>();
    /** Verification codes by purpose + phone, and the last one sent to each phone. */
    final Map<String, String> codes = new HashMap<>();
    final Map<String, String> lastSms = new HashMap<>();
    /** Files uploaded to the merchant server, by the path of the address it answered. */
    final Map<String, MerchantProtocol.Upload> files = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    private int seq = 1000;

    Records(JsonObject seed) {
        this.seed = seed;
        reseed();
    }

    /** The records as the seed gives them: what requests made before is forgotten. */
    void reseed() {
        tables.clear();
        codes.clear();
        lastSms.clear();
        for (String program : seed.keySet()) {
            if (!seed.get(program).isJsonObject()) continue;
            JsonObject part = seed.getAsJsonObject(program);
            for (String kind : part.keySet()) {
                if (!part.get(kind).isJsonArray()) continue;
                List<JsonObject> rows = table(program + "." + kind);
                for (JsonElement e : part.getAsJsonArray(kind)) rows.add(e.getAsJsonObject().deepCopy());
            }
        }
    }

    public static Records load() throws IOException {
        String file = System.getProperty("backend.seed");
        try (InputStream in = file != null ? Files.newInputStream(Paths.get(file))
                : Records.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IOException("seed.json not on the class path");
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new Records(JsonParser.parseReader(r).getAsJsonObject());
            }
        }
    }

    List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first record of a table whose field equals value, or null. */
    JsonObject find(String table, String field, String value) {
        if (value == null) return null;
        for (JsonObject row : table(table)) {
            if (row.has(field) && value.equals(row.get(field).getAsString())) return row;
        }
        return null;
    }

    /** A seed template (e.g. "station"/"newAccount") copied for a new record. */
    JsonObject template(String program, String name) {
        JsonObject part = seed.getAsJsonObject(program);
        return part != null && part.has(name) ? part.getAsJsonObject(name).deepCopy() : new JsonObject();
    }

    /** An id not yet used by the field in the table. */
    String newId(String table, String field) {
        String id;
        do id = String.valueOf(++seq); while (find(table, field, id) != null);
        return id;
    }

    String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    /** Sends a 6-digit code to the phone (the SMS is a line on standard output) and remembers it. */
    String sendCode(String purpose, String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(purpose + ":" + phone, code);
        lastSms.put(phone, code);
        System.out.println("[stand-in SMS] to " + phone + ": verification code " + code);
        return code;
    }

    /** True and the code used up if it is the one sent to the phone for this purpose. */
    boolean useCode(String purpose, String phone, String code) {
        String key = purpose + ":" + phone;
        if (code == null || !code.equals(codes.get(key))) return false;
        codes.remove(key);
        return true;
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }
}
