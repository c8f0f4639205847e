// Stands in for the merchant server's account paths (/app/app/login/businessLogin.do,
// businessLoginByCode.do, sendCodeToPhone.do, businessReg.do, forgetBsPwd.do). Accounts live in the
// table "merchant.accounts" (seeded, made by businessReg or by a first code login); the login's data
// carries the fields the app's StarUserInfo reads (user_id, token, phone, name, accid, im_token, ...).
package com.prisalin.backend;

import com.google.gson.JsonObject;

import static com.prisalin.backend.MerchantProtocol.ok;
import static com.prisalin.backend.MerchantProtocol.refuse;

final class MerchantAccounts {
    private static final String ACCOUNTS = "merchant.accounts", SMS = "merchant";
    private final Records records;

    private MerchantAccounts(Records records) {
        this.records = records;
    }

    static void install(MerchantProtocol p, Records r) {
        MerchantAccounts a = new MerchantAccounts(r);
        p.on("/app/app/login/sendCodeToPhone.do", a::sendCode);
        p.on("/app/app/login/businessReg.do", a::register);
        p.on("/app/app/login/businessLogin.do", a::login);
        p.on("/app/app/login/businessLoginByCode.do", a::loginByCode);
        p.on("/app/app/login/forgetBsPwd.do", a::forgetPassword);
    }

    private JsonObject sendCode(MerchantProtocol.Call c) {
        String phone = c.need("phone");
        records.sendCode(SMS, phone);
        return ok(phoneOf(phone));
    }

    private JsonObject register(MerchantProtocol.Call c) {
        String phone = c.need("phone"), pwd = c.need("pwd");
        if (records.find(ACCOUNTS, "phone", phone) != null) return refuse("该手机号已注册");
        JsonObject u = create(phone, c.get("invitationCode"));
        u.addProperty("pwd", pwd);
        return ok(StationAccounts.pick(u, "user_id", "phone"));
    }

    private JsonObject login(MerchantProtocol.Call c) {
        JsonObject u = records.find(ACCOUNTS, "phone", c.need("phone"));
        if (u == null || !c.need("pwd").equals(Records.str(u, "pwd"))) return refuse("手机号或密码错误");
        return signIn(u, c);
    }

    /** A code login signs in, or signs up a phone not yet known (with the invitation code it gives). */
    private JsonObject loginByCode(MerchantProtocol.Call c) {
        String phone = c.need("phone");
        if (!records.useCode(SMS, phone, c.need("code"))) return refuse("验证码错误");
        JsonObject u = records.find(ACCOUNTS, "phone", phone);
        return signIn(u != null ? u : create(phone, c.get("invitationCode")), c);
    }

    private JsonObject forgetPassword(MerchantProtocol.Call c) {
        String phone = c.need("phone"), code = c.need("code"), pwd = c.need("new_pwd");
        JsonObject u = records.find(ACCOUNTS, "phone", phone);
        if (u == null) return refuse("该手机号未注册");
        if (!records.useCode(SMS, phone, code)) return refuse("验证码错误");
        u.addProperty("pwd", pwd);
        u.remove("token");
        return ok(StationAccounts.pick(u, "user_id", "phone"));
    }

    private JsonObject create(String phone, String invitationCode) {
        JsonObject u = records.template("merchant", "newAccount");
        String id = records.newId(ACCOUNTS, "user_id");
        u.addProperty("user_id", id);
        u.addProperty("phone", phone);
        if (!u.has("name") || Records.str(u, "name").isEmpty()) u.addProperty("name", phone);
        u.addProperty("accid", "m" + id);
        u.addProperty("im_code", "m" + id);
        if (invitationCode != null) u.addProperty("invitationCode", invitationCode);
        records.table(ACCOUNTS).add(u);
        return u;
    }

    private JsonObject signIn(JsonObject u, MerchantProtocol.Call c) {
        u.addProperty("token", records.token());
        if (!u.has("im_token")) u.addProperty("im_token", records.token());
        for (String f : new String[] {"lat", "lng"}) if (c.get(f) != null) u.addProperty(f, c.get(f));
        JsonObject data = u.deepCopy();
        data.remove("pwd");
        return ok(data);
    }

    private static JsonObject phoneOf(String phone) {
        JsonObject o = new JsonObject();
        o.addProperty("phone", phone);
        return o;
    }
}
