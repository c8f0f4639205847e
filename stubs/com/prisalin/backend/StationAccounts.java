// Stands in for the station server's account actions (market.appMarket.login, requestValiCode,
// registerStep1/2, queryBranch, queryAssign, queryBranchInfo, findPassword, modifyPassword).
// Accounts live in the table "station.accounts" (seeded, and made by registerStep1); branches and
// their assigns in "station.branches" (seed only). Field names are those the app's Req/Res beans use.
package com.prisalin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;

import static com.prisalin.backend.StationProtocol.ok;
import static com.prisalin.backend.StationProtocol.refuse;

/**
 * Each action reads the call's fields, checks them against the accounts and branches tables, and
 * answers through ok or refuse. Registration runs in order: requestValiCode, then registerStep1,
 * which spends the code and adds the account, then registerStep2, which binds a branch and assign.
 * A password reset needs findPassword step1 to add the phone to resetAllowed before step2, which
 * removes it, so each checked code allows one reset.
 */
final class StationAccounts {
    private static final String ACCOUNTS = "station.accounts";
    private static final String REGISTER = "message_Request01", FIND = "message_Request02";

    private final Records records;
    private final StationProtocol protocol;
    /** Phones whose find-password code was checked (step1), waiting for the new password (step2). */
    private final Set<String> resetAllowed = new HashSet<>();

    private StationAccounts(Records records, StationProtocol protocol) {
        this.records = records;
        this.protocol = protocol;
    }

    static void install(StationProtocol p, Records r) {
        StationAccounts a = new StationAccounts(r, p);
        p.on("market.appMarket.login", false, a::login);
        p.on("market.appMarket.requestValiCode", false, a::requestCode);
        p.on("market.appMarket.registerStep1", false, a::register1);
        p.on("market.appMarket.registerStep2", false, a::register2);
        p.on("market.appMarket.queryBranch", false, a::queryBranch);
        p.on("market.appMarket.queryAssign", false, a::queryAssign);
        p.on("market.appMarket.queryBranchInfo", true, a::branchInfo);
        p.on("market.appMarket.findPassword", false, a::findPassword);
        p.on("market.appMarket.modifyPassword", true, a::modifyPassword);
    }

    /**
     * The app sends passwords Base64-encoded twice (and, for "other account" logins, RSA-sealed with a
     * key whose private half the stand-in does not have). Records keep the plain text.
     */
    static String plain(String sent) {
        try {
            Base64.Decoder d = Base64.getMimeDecoder();
            return new String(d.decode(new String(d.decode(sent), StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return sent;
        }
    }

    private JsonObject login(StationProtocol.Call c) {
        JsonObject acc = records.find(ACCOUNTS, "phone", c.get("phone"));
        String sent = c.get("password");
        // "acc_hy" passwords are sealed under the back office's key: they can't be checked here, so
        // such logins are refused rather than let through unchecked.
        if ("acc_hy".equals(c.get("type"))) {
            return refuse(-1, "该账号类型暂不支持登录");
        }
        if (acc == null || sent == null || !plain(sent).equals(Records.str(acc, "password"))) {
            return refuse(-1, "手机号或密码错误");
        }
        JsonObject data = acc.deepCopy();
        data.remove("password");
        JsonObject body = ok("登录成功", data);
        body.addProperty("token", protocol.openSession(Records.str(acc, "userId")));
        body.addProperty("publicKey", protocol.publicKey());
        body.addProperty("openid", acc.has("openid") ? Records.str(acc, "openid") : "");
        return body;
    }

    private JsonObject requestCode(StationProtocol.Call c) {
        String phone = c.get("phone"), type = c.get("type");
        boolean known = records.find(ACCOUNTS, "phone", phone) != null;
        if (phone == null || !REGISTER.equals(type) && !FIND.equals(type)) return refuse(-1, "参数错误");
        if (REGISTER.equals(type) && known) return refuse(-1, "该手机号已注册");
        if (FIND.equals(type) && !known) return refuse(-1, "该手机号未注册");
        records.sendCode("station:" + type, phone);
        return ok("发送成功", null);
    }

    private JsonObject register1(StationProtocol.Call c) {
        String phone = c.get("phone"), password = c.get("password");
        if (phone == null || password == null) return refuse(-1, "参数错误");
        if (records.find(ACCOUNTS, "phone", phone) != null) return refuse(-1, "该手机号已注册");
        if (!records.useCode("station:" + REGISTER, phone, c.get("verifyCode"))) return refuse(-1, "验证码错误");
        JsonObject acc = records.template("station", "newAccount");
        acc.addProperty("userId", records.newId(ACCOUNTS, "userId"));
        acc.addProperty("phone", phone);
        acc.addProperty("username", phone);
        acc.addProperty("password", plain(password));
        records.table(ACCOUNTS).add(acc);
        return ok("注册成功", pick(acc, "userId", "phone"));
    }

    private JsonObject register2(StationProtocol.Call c) {
        JsonObject acc = records.find(ACCOUNTS, "userId", c.get("userId"));
        if (acc == null) return refuse(-1, "用户不存在");
        JsonObject branch = records.find("station.branches", "branchId", c.get("branchId"));
        if (branch == null) return refuse(-1, "网点不存在");
        JsonObject assign = find(branch.getAsJsonArray("assigns"), "assignId", c.get("assignId"));
        if (assign == null) return refuse(-1, "段位不存在");
        for (String f : new String[] {"branchId", "branchName"}) acc.add(f, branch.get(f));
        for (String f : new String[] {"assignId", "assignName"}) acc.add(f, assign.get(f));
        for (String f : new String[] {"branchPerson", "branchPhone"}) acc.addProperty(f, c.get(f));
        acc.addProperty("bindBranch", 1);
        return ok("提交成功", pick(acc, "userId", "branchId", "assignId"));
    }

    private JsonObject queryBranch(StationProtocol.Call c) {
        String id = c.get("branchId"), name = c.get("branchName");
        JsonArray out = new JsonArray();
        for (JsonObject b : records.table("station.branches")) {
            if (matches(b, "branchId", id, "branchName", name)) out.add(pick(b, "branchId", "branchName"));
        }
        return ok("", out);
    }

    private JsonObject queryAssign(StationProtocol.Call c) {
        JsonObject branch = records.find("station.branches", "branchId", c.get("branchId"));
        if (branch == null) return refuse(-1, "网点不存在");
        String id = c.get("assignId"), name = c.get("assignName");
        JsonArray out = new JsonArray();
        for (JsonElement e : branch.getAsJsonArray("assigns")) {
            JsonObject a = e.getAsJsonObject();
            if (!matches(a, "assignId", id, "assignName", name)) continue;
            JsonObject row = pick(branch, "branchId", "branchName");
            row.add("assignId", a.get("assignId"));
            row.add("assignName", a.get("assignName"));
            out.add(row);
        }
        return ok("", out);
    }

    private JsonObject branchInfo(StationProtocol.Call c) {
        JsonObject acc = records.find(ACCOUNTS, "userId", c.get("userId"));
        if (acc == null) return refuse(-1, "用户不存在");
        if (!acc.has("branchId")) return refuse(-1, "该账号尚未绑定网点");
        return ok("", pick(acc, "branchId", "branchName", "assignId", "assignName", "branchPerson", "branchPhone"));
    }

    private JsonObject findPassword(StationProtocol.Call c) {
        String phone = c.get("phone");
        JsonObject acc = records.find(ACCOUNTS, "phone", phone);
        if (acc == null) return refuse(-1, "该手机号未注册");
        if ("step1".equals(c.get("type"))) {
            if (!records.useCode("station:" + FIND, phone, c.get("verifyCode"))) return refuse(-1, "验证码错误");
            resetAllowed.add(phone);
            return ok("验证成功", pick(acc, "phone"));
        }
        if (!"step2".equals(c.get("type")) || c.get("password") == null) return refuse(-1, "参数错误");
        if (!resetAllowed.remove(phone)) return refuse(-1, "请先验证手机号");
        acc.addProperty("password", plain(c.get("password")));
        return ok("密码已重置", pick(acc, "phone"));
    }

    private JsonObject modifyPassword(StationProtocol.Call c) {
        JsonObject acc = c.account;
        if (acc == null || !Records.str(acc, "userId").equals(c.get("userId"))) return refuse(-1, "用户信息不符，请重新登录");
        String old = c.get("oldPwd") != null ? c.get("oldPwd") : c.get("oldPassword");
        String neu = c.get("newPwd") != null ? c.get("newPwd") : c.get("newPassword");
        if (old == null || neu == null) return refuse(-1, "参数错误");
        if (!plain(old).equals(Records.str(acc, "password"))) return refuse(-1, "原密码错误");
        acc.addProperty("password", plain(neu));
        return ok("修改成功", null);
    }

    /** With an id given, the row must have it; else with a name given, its name must contain it. */
    private static boolean matches(JsonObject row, String idField, String id, String nameField, String name) {
        if (id != null && !id.isEmpty()) return id.equals(Records.str(row, idField));
        return name == null || String.valueOf(Records.str(row, nameField)).contains(name);
    }

    private static JsonObject find(JsonArray rows, String field, String value) {
        for (JsonElement e : rows) {
            if (value != null && value.equals(Records.str(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        }
        return null;
    }

    static JsonObject pick(JsonObject from, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) if (from.has(f)) o.add(f, from.get(f));
        return o;
    }
}
