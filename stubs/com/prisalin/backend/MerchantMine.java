// Stands in for the merchant server's "mine" and contact paths: password and profile changes
// (/app/app/login/updatePwdBs.do, /app/app/user/bsUpdateUserInfo.do), the partner a merchant binds
// (boundBsPartner.do: a known merchant phone), promotions published and listed (saveRanInfo.do,
// getRanInfo.do, table "merchant.ran"), the IM account of a phone (getImInfo.do) and picture uploads
// (/app/app/upload/save.do: the file is kept, served back at the address handed back in data.full_path), and the
// pallet recoveries other merchants called (table "merchant.recoveries"): waiting ones (state "0") or the
// ones the caller took (getRecoveryList.do, with the distance in metres from the caller's lat/lng) and
// one recovery's details (getRecoveryDetail.do). The merchant's own shop (table "merchant.stores"):
// created by /app/app/store/createStoreBs (one per merchant), read by getStoreInfoBs and
// checkUserStore.do, changed by updateStoreInfoBs; the industries to choose from are the back office's
// (seed merchant.labels: getLabelLv1List, /app/app/user/getLabel.do). Star-coin recharges: the balance
// and the back office's packages (seed merchant.rechargeOptions: /app/app/order/getRechargeInfo.do) and
// an unpaid recharge order (createRechargeOrder.do); coins come only with a payment, which the payment
// stand-ins never make. Headlines a merchant submits (/app/app/user/savetoutiao.do, merchant.toutiao) and the headline
// entry's picture (getToutiaoImage.do, seed merchant.toutiaoImage).
package com.prisalin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static com.prisalin.backend.MerchantProtocol.ok;
import static com.prisalin.backend.MerchantProtocol.refuse;

final class MerchantMine {
    private static final String ACCOUNTS = "merchant.accounts", RAN = "merchant.ran", UPLOADS = "merchant.uploads",
            RECOVERIES = "merchant.recoveries", STORES = "merchant.stores", LABELS = "merchant.labels",
            RECHARGE_OPTIONS = "merchant.rechargeOptions", RECHARGES = "merchant.rechargeOrders", TOUTIAO = "merchant.toutiao",
            TOUTIAO_IMAGE = "merchant.toutiaoImage";
    /** Form field of the shop screens -> field of the shop record (ShopInfoResp's names). */
    private static final String[][] STORE_FIELDS = {
        {"storeType", "store_type"}, {"idCardFront", "idcard_front"}, {"idCardBack", "idcard_back"},
        {"businessLicense", "business_license"}, {"storeName", "store_name"}, {"labelLv1", "label_lv1"},
        {"province", "province"}, {"city", "city"}, {"area", "area"}, {"address", "address"}, {"scope", "scope"},
        {"contacts", "contacts"}, {"phone", "phone"}, {"bank", "bank"}, {"bankAccount", "bank_account"},
        {"characteristic", "characteristic"}, {"introduction", "introduction"}, {"descDetail", "desc_detail"},
        {"desc_detail", "desc_detail"}, {"logo", "logo"}};
    private final MerchantProtocol protocol;
    private final Records records;

    private MerchantMine(MerchantProtocol p, Records records) {
        this.protocol = p;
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
        p.on("/app/app/order/getRecoveryList.do", m::recoveries);
        p.on("/app/app/order/getRecoveryDetail.do", m::recovery);
        p.on("/app/app/store/getLabelLv1List", m::labelsLv1);
        p.on("/app/app/user/getLabel.do", m::labels);
        p.on("/app/app/store/createStoreBs", m::createStore);
        p.on("/app/app/store/getStoreInfoBs", m::store);
        p.on("/app/app/store/updateStoreInfoBs", m::updateStore);
        p.on("/app/app/user/checkUserStore.do", m::checkStore);
        p.on("/app/app/order/getRechargeInfo.do", m::rechargeInfo);
        p.on("/app/app/order/createRechargeOrder.do", m::createRecharge);
        p.on("/app/app/user/savetoutiao.do", m::saveToutiao);
        p.on("/app/app/order/getToutiaoImage.do", m::toutiaoImage);
    }

    /** The headline entry's picture, set by the back office (seed merchant.toutiaoImage); none: no data. */
    private JsonObject toutiaoImage(MerchantProtocol.Call c) {
        return ok(records.table(TOUTIAO_IMAGE).isEmpty() ? null : records.table(TOUTIAO_IMAGE).get(0));
    }

    private JsonObject rechargeInfo(MerchantProtocol.Call c) {
        JsonObject u = protocol.user(c, ACCOUNTS);
        JsonObject data = new JsonObject();
        data.addProperty("xingbi", Records.str(u, "xingbi") == null ? "0" : Records.str(u, "xingbi"));
        data.add("list", Records.array(records.table(RECHARGE_OPTIONS)));
        return ok(data);
    }

    /** An order for one of the packages; it stays unpaid until a payment reports it. */
    private JsonObject createRecharge(MerchantProtocol.Call c) {
        JsonObject u = protocol.user(c, ACCOUNTS);
        String money = c.need("money"), xingbi = c.need("xingbi");
        boolean offered = false;
        for (JsonObject o : records.table(RECHARGE_OPTIONS)) {
            offered |= Double.parseDouble(money) == Double.parseDouble(Records.str(o, "money"))
                    && Double.parseDouble(xingbi) == Double.parseDouble(Records.str(o, "xingbi"));
        }
        if (!offered) return refuse("没有该充值套餐");
        JsonObject order = new JsonObject();
        order.addProperty("order_id", "R" + records.newId(RECHARGES, "order_id"));
        order.addProperty("user_id", Records.str(u, "user_id"));
        order.addProperty("money", money);
        order.addProperty("xingbi", xingbi);
        order.addProperty("type", c.get("type"));
        order.addProperty("state", "0");
        records.table(RECHARGES).add(order);
        return ok(StationAccounts.pick(order, "order_id"));
    }

    private JsonObject saveToutiao(MerchantProtocol.Call c) {
        JsonObject u = protocol.user(c, ACCOUNTS);
        JsonObject t = new JsonObject();
        t.addProperty("toutiao_id", records.newId(TOUTIAO, "toutiao_id"));
        t.addProperty("user_id", Records.str(u, "user_id"));
        for (String f : new String[] {"name", "content", "trade"}) t.addProperty(f, c.need(f));
        records.table(TOUTIAO).add(t);
        return ok(StationAccounts.pick(t, "toutiao_id"));
    }

    private JsonObject labelsLv1(MerchantProtocol.Call c) {
        protocol.user(c, ACCOUNTS);
        return ok(Records.array(records.table(LABELS)));
    }

    private JsonObject labels(MerchantProtocol.Call c) {
        JsonObject data = new JsonObject();
        data.add("list", Records.array(records.table(LABELS)));
        return ok(data);
    }

    private JsonObject createStore(MerchantProtocol.Call c) {
        String me = Records.str(protocol.user(c, ACCOUNTS), "user_id");
        if (records.find(STORES, "user_id", me) != null) return refuse("您已创建过店铺");
        JsonObject store = new JsonObject();
        store.addProperty("store_id", records.newId(STORES, "store_id"));
        store.addProperty("user_id", me);
        fill(store, c);
        store.addProperty("create_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).format(new java.util.Date()));
        records.table(STORES).add(store);
        return ok(StationAccounts.pick(store, "store_id"));
    }

    /** The owner's shop; its bean reads the description pictures as one comma-separated string. */
    private JsonObject store(MerchantProtocol.Call c) {
        JsonObject store = records.find(STORES, "user_id", Records.str(protocol.user(c, ACCOUNTS), "user_id"));
        if (store == null) return refuse("您还没有店铺");
        JsonObject d = store.deepCopy();
        StringBuilder images = new StringBuilder();
        if (d.has("desc_image_list")) {
            for (JsonElement image : d.getAsJsonArray("desc_image_list")) images.append(images.length() == 0 ? "" : ",").append(image.getAsString());
        }
        d.addProperty("desc_image_list", images.toString());
        return ok(d);
    }

    private JsonObject updateStore(MerchantProtocol.Call c) {
        JsonObject store = records.find(STORES, "user_id", Records.str(protocol.user(c, ACCOUNTS), "user_id"));
        if (store == null || !Records.str(store, "store_id").equals(c.need("storeId"))) return refuse("店铺不存在");
        fill(store, c);
        return ok(StationAccounts.pick(store, "store_id"));
    }

    private JsonObject checkStore(MerchantProtocol.Call c) {
        // PublishHotActivity asks with the user_id alone (no token), MineFragment with both
        JsonObject store = records.find(STORES, "user_id", c.need("user_id"));
        JsonObject data = new JsonObject();
        data.addProperty("hasStore", store == null ? "0" : "1");
        data.addProperty("store_name", store == null ? "" : Records.str(store, "store_name")); // MineFragment reads it always
        return ok(data);
    }

    /** The shop fields the call carries, and the industry's name for its id. */
    private void fill(JsonObject store, MerchantProtocol.Call c) {
        for (String[] f : STORE_FIELDS) if (c.get(f[0]) != null) store.addProperty(f[1], c.get(f[0]));
        if (c.get("descImageList") != null) { // sent comma-separated, kept as the list that the store's page reads
            JsonArray images = new JsonArray();
            for (String image : c.get("descImageList").split(",")) if (!image.isEmpty()) images.add(image);
            store.add("desc_image_list", images);
        }
        JsonObject label = records.find(LABELS, "label_id", Records.str(store, "label_lv1"));
        if (label != null) store.addProperty("labelName", Records.str(label, "lable_name"));
    }

    /** state "0": waiting recoveries of other merchants; otherwise the ones the caller took. */
    private JsonObject recoveries(MerchantProtocol.Call c) {
        String me = Records.str(protocol.user(c, ACCOUNTS), "user_id");
        boolean waiting = "0".equals(c.need("state"));
        JsonArray list = new JsonArray();
        for (JsonObject r : records.table(RECOVERIES)) {
            boolean mine = waiting ? "0".equals(Records.str(r, "state")) && !me.equals(Records.str(r, "user_id"))
                    : me.equals(Records.str(r, "grab_user_id"));
            if (!mine) continue;
            JsonObject item = StationAccounts.pick(r, "recovery_id", "recovery_type", "count", "address");
            item.addProperty("distance", distance(c.get("lat"), c.get("lng"), Records.str(r, "lat"), Records.str(r, "lng")));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return ok(data);
    }

    private JsonObject recovery(MerchantProtocol.Call c) {
        protocol.user(c, ACCOUNTS);
        JsonObject r = records.find(RECOVERIES, "recovery_id", c.need("recovery_id"));
        if (r == null) return refuse("回收单不存在");
        JsonObject data = StationAccounts.pick(r, "recovery_id", "recovery_type", "count");
        JsonArray images = new JsonArray();
        String image = Records.str(r, "image");
        if (image != null) for (String s : image.split(",")) if (!s.isEmpty()) images.add(s);
        data.add("imageList", images);
        return ok(data);
    }

    /** Great-circle distance in metres; 0 when either point is unknown. */
    static double distance(String lat1, String lng1, String lat2, String lng2) {
        try {
            double a1 = Math.toRadians(Double.parseDouble(lat1)), a2 = Math.toRadians(Double.parseDouble(lat2));
            double dLat = a2 - a1, dLng = Math.toRadians(Double.parseDouble(lng2) - Double.parseDouble(lng1));
            double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(a1) * Math.cos(a2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
            return 2 * 6_371_000 * Math.asin(Math.sqrt(h));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private JsonObject changePassword(MerchantProtocol.Call c) {
        JsonObject u = protocol.user(c, ACCOUNTS);
        if (!c.need("old_pwd").equals(Records.str(u, "pwd"))) return refuse("原密码错误");
        u.addProperty("pwd", c.need("new_pwd"));
        return ok(new JsonObject());
    }

    private JsonObject updateUser(MerchantProtocol.Call c) {
        JsonObject u = protocol.user(c, ACCOUNTS);
        for (String f : new String[] {"name", "head_image"}) if (c.get(f) != null) u.addProperty(f, c.get(f));
        return ok(StationAccounts.pick(u, "user_id", "name", "head_image"));
    }

    private JsonObject bindPartner(MerchantProtocol.Call c) {
        JsonObject u = protocol.user(c, ACCOUNTS);
        String partner = c.need("partner");
        if (partner.equals(Records.str(u, "phone"))) return refuse("不能绑定自己");
        if (records.find(ACCOUNTS, "phone", partner) == null) return refuse("该合伙人不存在");
        u.addProperty("partner", partner);
        return ok(StationAccounts.pick(u, "user_id", "partner"));
    }

    private JsonObject saveRan(MerchantProtocol.Call c) {
        JsonObject u = protocol.user(c, ACCOUNTS);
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
        String id = Records.str(protocol.user(c, ACCOUNTS), "user_id");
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
        String name = URLEncoder.encode(file.fileName(), StandardCharsets.UTF_8).replace("+", "%20");
        row.addProperty("full_path", "http://files.merchant.example/upload/" + id + "/" + name);
        records.table(UPLOADS).add(row);
        records.files.put("/upload/" + id + "/" + file.fileName(), file);
        return ok(StationAccounts.pick(row, "full_path"));
    }
}
