// Stands in for the merchant server's "mine" and contact paths: password and profile changes
// (/app/app/login/updatePwdBs.do, /app/app/user/bsUpdateUserInfo.do), the partner a merchant binds
// (boundBsPartner.do: a known merchant phone), promotions published and listed (saveRanInfo.do,
// getRanInfo.do, table "merchant.ran"), the IM account of a phone (getImInfo.do) and picture uploads
// (/app/app/upload/save.do: the file is kept and its address handed back in data.full_path).
package com.prisalin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static com.prisalin.backend.MerchantProtocol.ok;
import static com.prisalin.backend.MerchantProtocol.refuse;

final class MerchantMine {
    private static final String ACCOUNTS = "merchant.accounts", RAN = "merchant.ran", UPLOADS = "merchant.uploads";
    private final MerchantProtocol p;
    private final Records records;

    private MerchantMine(MerchantProtocol p, Records records) {
        this.p = p;
        this.records = records;
    }

    static void install(MerchantProtocol p, Records r) {
        MerchantMine m = new MerchantMine(p, r);
        p.on("/app/app/login/updatePwdBs.do", m::changePassword);
        p.on("/app/app/user/bsUpdateUserInfo.do", m::updateUser);
        p.on("/app/app/user/boundBsPartner.do", m::bindPartner);
        p.on("/app/app/user/saveRanInfo.do", m::saveRan);
        p.on("/app/app/user/getRanInfo.do", m::ranList);
        p.on("/app/app/user/getImInfo.do", m::imInfo);
        p.on("/app/app/upload/save.do", m::upload);
    }

    private JsonObject changePassword(MerchantProtocol.Call c) {
        JsonObject u = p.user(c, ACCOUNTS);
        if (!c.need("old_pwd").equals(Records.str(u, "pwd"))) return refuse("原密码错误");
        u.addProperty("pwd", c.need("new_pwd"));
        return ok(new JsonObject());
    }

    private JsonObject updateUser(MerchantProtocol.Call c) {
        JsonObject u = p.user(c, ACCOUNTS);
        for (String f : new String[] {"name", "head_image"}) if (c.get(f) != null) u.addProperty(f, c.get(f));
        return ok(StationAccounts.pick(u, "user_id", "name", "head_image"));
    }

    private JsonObject bindPartner(MerchantProtocol.Call c) {
        JsonObject u = p.user(c, ACCOUNTS);
        String partner = c.need("partner");
        if (partner.equals(Records.str(u, "phone"))) return refuse("不能绑定自己");
        if (records.find(ACCOUNTS, "phone", partner) == null) return refuse("该合伙人不存在");
        u.addProperty("partner", partner);
        return ok(StationAccounts.pick(u, "user_id", "partner"));
    }

    private JsonObject saveRan(MerchantProtocol.Call c) {
        JsonObject u = p.user(c, ACCOUNTS);
        JsonObject ran = new JsonObject();
        ran.addProperty("ran_id", records.newId(RAN, "ran_id"));
        ran.addProperty("user_id", Records.str(u, "user_id"));
        ran.addProperty("store_name", c.need("store_name"));
        ran.addProperty("content", c.need("content"));
        JsonArray images = new JsonArray();
        if (c.get("image") != null) for (String s : c.get("image").split(",")) if (!s.isEmpty()) images.add(s);
        ran.add("imageList", images);
        ran.addProperty("imageCount", images.size());
        records.table(RAN).add(ran);
        return ok(ran);
    }

    private JsonObject ranList(MerchantProtocol.Call c) {
        String id = Records.str(p.user(c, ACCOUNTS), "user_id");
        JsonArray list = new JsonArray();
        for (JsonObject ran : records.table(RAN)) if (id.equals(Records.str(ran, "user_id"))) list.add(ran);
        JsonObject data = new JsonObject();
        data.add("ranList", list);
        return ok(data);
    }

    private JsonObject imInfo(MerchantProtocol.Call c) {
        JsonObject u = records.find(ACCOUNTS, "phone", c.need("phone"));
        if (u == null) return refuse("该用户不存在");
        JsonObject data = StationAccounts.pick(u, "accid", "head_image");
        data.addProperty("user_name", Records.str(u, "name"));
        return ok(data);
    }

    private JsonObject upload(MerchantProtocol.Call c) {
        MerchantProtocol.Upload file = c.files.get("file");
        if (file == null) return refuse("请选择图片");
        String id = records.newId(UPLOADS, "upload_id");
        JsonObject row = new JsonObject();
        row.addProperty("upload_id", id);
        row.addProperty("content_type", c.get("content_type"));
        row.addProperty("size", file.bytes().length);
        row.addProperty("full_path", "http://files.merchant.example/upload/" + id + "/" + file.fileName());
        records.table(UPLOADS).add(row);
        return ok(StationAccounts.pick(row, "full_path"));
    }
}
