// Stands in for the merchant server's paths of the home half's screens: calling a pallet recovery
// (/app/app/order/createRecoveryOrder.do, recorded in merchant.recoveries with the caller as owner), the
// notices of the caller's recoveries that another merchant has taken (/app/app/order/getNoticeList.do:
// records of merchant.recoveries carrying grab_phone and grab_time, set when another merchant takes the
// recovery with /app/app/order/grabRecovery.do: result "success", charged the star coins of the back
// office's rule of type 1 (seed merchant.coinRules), or "fail" once taken), the pickup of a recovery
// by the merchant who took it (/app/app/order/pickupRecovery.do: where, whom to ask, how far), and the
// evaluations of a service (/app/app/order/getEvaluateByService.do; written by customers in their own
// app, so they come from the seed's merchant.evaluations).
package com.prisalin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static com.prisalin.backend.MerchantProtocol.ok;

final class MerchantHome {
    static final String RECOVERIES = "merchant.recoveries";
    private static final String ACCOUNTS = "merchant.accounts", EVALUATIONS = "merchant.evaluations",
            COIN_RULES = "merchant.coinRules";
    private final MerchantProtocol protocol;
    private final Records records;

    private MerchantHome(MerchantProtocol p, Records records) {
        this.protocol = p;
        this.records = records;
    }

    static void install(MerchantProtocol p, Records r) {
        MerchantHome h = new MerchantHome(p, r);
        p.on("/app/app/order/createRecoveryOrder.do", h::createRecovery);
        p.on("/app/app/order/getNoticeList.do", h::notices);
        p.on("/app/app/order/grabRecovery.do", h::grab);
        p.on("/app/app/order/pickupRecovery.do", h::pickup);
        p.on("/app/app/order/getEvaluateByService.do", h::evaluations);
    }

    private JsonObject createRecovery(MerchantProtocol.Call c) {
        JsonObject user = protocol.user(c, ACCOUNTS);
        JsonObject r = new JsonObject();
        r.addProperty("recovery_id", records.newId(RECOVERIES, "recovery_id"));
        r.addProperty("user_id", Records.str(user, "user_id"));
        for (String f : new String[] {"recovery_type", "price", "count", "name", "phone", "address"}) r.addProperty(f, c.need(f));
        for (String f : new String[] {"adddetail", "image", "lat", "lng"}) r.addProperty(f, c.get(f) == null ? "" : c.get(f));
        r.addProperty("state", "0");
        r.addProperty("create_time", now());
        records.table(RECOVERIES).add(r);
        JsonObject data = new JsonObject();
        data.addProperty("recovery_id", Records.str(r, "recovery_id"));
        return ok(data);
    }

    /** Another merchant takes a waiting recovery; the first one to ask gets it. */
    private JsonObject grab(MerchantProtocol.Call c) {
        JsonObject user = protocol.user(c, ACCOUNTS);
        JsonObject r = records.find(RECOVERIES, "recovery_id", c.need("recovery_id"));
        if (r == null) return MerchantProtocol.refuse("回收单不存在");
        if (Records.str(user, "user_id").equals(Records.str(r, "user_id"))) return MerchantProtocol.refuse("不能抢自己的回收单");
        boolean free = "0".equals(Records.str(r, "state"));
        if (free) {
            JsonObject rule = records.find(COIN_RULES, "type", "1");
            if (rule == null) return MerchantProtocol.refuse("没有该类规则");
            int cost = rule.get("count").getAsInt(), coins = user.has("xingbi") ? user.get("xingbi").getAsInt() : 0;
            if (coins < cost) return MerchantProtocol.refuse("星币不足，请先充值");
            user.addProperty("xingbi", coins - cost);
            r.addProperty("state", "1");
            r.addProperty("grab_user_id", Records.str(user, "user_id"));
            r.addProperty("grab_phone", Records.str(user, "phone"));
            r.addProperty("grab_time", now());
        }
        JsonObject data = new JsonObject();
        data.addProperty("recovery_id", Records.str(r, "recovery_id"));
        data.addProperty("recovery_type", Records.str(r, "recovery_type"));
        data.addProperty("count", Records.str(r, "count"));
        data.addProperty("result", free ? "success" : "fail");
        return ok(data);
    }

    /** The merchant who took a recovery goes to fetch it: its address and contact, and the distance in metres from lat/lng. */
    private JsonObject pickup(MerchantProtocol.Call c) {
        JsonObject user = protocol.user(c, ACCOUNTS);
        JsonObject r = records.find(RECOVERIES, "recovery_id", c.need("recovery_id"));
        if (r == null || !Records.str(user, "user_id").equals(Records.str(r, "grab_user_id"))) return MerchantProtocol.refuse("回收单不存在");
        JsonObject data = StationAccounts.pick(r, "address", "adddetail", "name", "phone", "lat", "lng");
        data.addProperty("distance", MerchantMine.distance(c.get("lat"), c.get("lng"), Records.str(r, "lat"), Records.str(r, "lng")));
        return ok(data);
    }

    /** The caller's recoveries that have been taken, newest first. */
    private JsonObject notices(MerchantProtocol.Call c) {
        String userId = Records.str(protocol.user(c, ACCOUNTS), "user_id");
        JsonArray list = new JsonArray();
        for (JsonObject r : records.table(RECOVERIES)) {
            if (!userId.equals(Records.str(r, "user_id")) || Records.str(r, "grab_phone") == null) continue;
            JsonObject n = new JsonObject();
            n.addProperty("recovery_id", Records.str(r, "recovery_id"));
            n.addProperty("phone", Records.str(r, "grab_phone"));
            n.addProperty("over_time", Records.str(r, "grab_time"));
            list.add(n);
        }
        JsonArray newest = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) newest.add(list.get(i));
        JsonObject data = new JsonObject();
        data.add("list", newest);
        return ok(data);
    }

    private JsonObject evaluations(MerchantProtocol.Call c) {
        protocol.user(c, ACCOUNTS);
        String serviceId = c.need("service_id");
        JsonArray list = new JsonArray();
        for (JsonObject e : records.table(EVALUATIONS)) {
            if (serviceId.equals(Records.str(e, "service_id"))) list.add(e.deepCopy());
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return ok(data);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
