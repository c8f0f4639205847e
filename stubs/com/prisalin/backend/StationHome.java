// Stands in for the station server's home-screen and registration-end actions (market.appMarket.appHomePage,
// timeOutShip, lastShipCnt, selectIndexMenus, updateMenus, registerStep3, circle; yundabm.apppush.binddevice; appstore.info;
// aapp.agentAppServer.queryFreight, alipay).
// Figures are counted from the records other actions keep: parcels ("station.parcels"), notices
// ("station.sms"), complaints ("station.complaints"), SMS credit (userBalanceInfo's answer). An account's home
// menus live on the account ("menus"), else the seed's "station.homeMenus.menus"; devices bound for push in
// "station.pushDevices"; the released app version in the seed's "station.appRelease", the home carousel in
// "station.banners". Freight is priced by the seed's "station.freight" rules; online collections are kept
// unpaid in "station.collections".
package com.prisalin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.prisalin.backend.Records.str;
import static com.prisalin.backend.StationProtocol.ok;
import static com.prisalin.backend.StationProtocol.refuse;

final class StationHome {
    private static final String ACCOUNTS = "station.accounts", DEVICES = "station.pushDevices";
    private static final String FREIGHT = "station.freight", COLLECTIONS = "station.collections";
    /** States of a parcel that has left the station. */
    private static final String[] OUT = {"shipment_signed", "shipment_back"};

    private final Records records;
    private final StationProtocol protocol;

    private StationHome(Records records, StationProtocol protocol) {
        this.records = records;
        this.protocol = protocol;
    }

    static void install(StationProtocol p, Records r) {
        StationHome h = new StationHome(r, p);
        p.on("market.appMarket.appHomePage", true, h::homePage);
        p.on("market.appMarket.timeOutShip", true, h::timeOutList);
        p.on("market.appMarket.lastShipCnt", true, h::lastShipCount);
        p.on("market.appMarket.selectIndexMenus", true, h::menus);
        p.on("market.appMarket.updateMenus", true, h::updateMenus);
        p.on("market.appMarket.registerStep3", false, h::register3);
        p.on("yundabm.apppush.binddevice", true, h::bindDevice);
        p.on("appstore.info", false, h::appUpdate);
        p.on("market.appMarket.circle", true, h::carousel);
        p.on("aapp.agentAppServer.queryFreight", true, h::freight);
        p.on("aapp.agentAppServer.alipay", true, h::collect);
    }

    private List<JsonObject> rows(String table, String agentId) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject row : records.table(table)) {
            if (agentId != null && agentId.equals(str(row, "agentId"))) out.add(row);
        }
        return out;
    }

    private static boolean out(JsonObject parcel) {
        for (String s : OUT) if (s.equals(str(parcel, "state"))) return true;
        return false;
    }

    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    /** In-store parcels that arrived before the seed's number of days ago (station.timeOutDays). */
    private boolean overdue(JsonObject parcel) {
        JsonElement days = records.seed.getAsJsonObject("station").get("timeOutDays");
        if (days == null || out(parcel) || str(parcel, "arriveTime") == null) return false;
        String limit = day(System.currentTimeMillis() - days.getAsLong() * 24 * 3600 * 1000);
        return str(parcel, "arriveTime").compareTo(limit) < 0;
    }

    private JsonObject homePage(StationProtocol.Call c) {
        String agentId = c.get("agentId");
        List<JsonObject> parcels = rows(StationDelivery.PARCELS, agentId);
        int in = 0, gone = 0, late = 0;
        for (JsonObject p : parcels) {
            if (out(p)) gone++; else in++;
            if (overdue(p)) late++;
        }
        int failed = 0;
        for (JsonObject n : rows(StationDelivery.SMS, agentId)) {
            if (StationDelivery.SMS_FAILED.equals(str(n, "sendStatus"))) failed++;
        }
        int pending = 0;
        for (JsonObject k : rows(StationDelivery.COMPLAINTS, agentId)) {
            if ("1".equals(str(k, "status"))) pending++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("arriveCount", String.valueOf(in));
        data.addProperty("signCount", String.valueOf(gone));
        data.addProperty("timeOutCount", String.valueOf(late));
        data.addProperty("smsFailCount", String.valueOf(failed));
        data.addProperty("complaintPendCount", String.valueOf(pending));
        JsonObject balance = protocol.answer("market.appMarket.userBalanceInfo", c.data, c.account);
        if (balance != null && balance.has("data")) {
            data.add("smsCountUsable", balance.getAsJsonObject("data").get("smsCountUsable"));
        }
        return ok("", data);
    }

    /** One page of the overdue parcels that appHomePage counts as timeOutCount, newest first. */
    private JsonObject timeOutList(StationProtocol.Call c) {
        List<JsonObject> late = new java.util.ArrayList<>();
        for (JsonObject p : rows(StationDelivery.PARCELS, c.get("agentId"))) {
            if (overdue(p)) late.add(0, p);
        }
        return ok("", StationDelivery.rowsData(late, StationDelivery.page(late, c.get("pageNum"), c.get("pageSize")), "rows"));
    }

    /** Parcels that arrived today and those picked up or handed out today. */
    private JsonObject lastShipCount(StationProtocol.Call c) {
        String today = day(System.currentTimeMillis());
        int arrive = 0, pick = 0;
        for (JsonObject p : rows(StationDelivery.PARCELS, c.get("agentId"))) {
            if (String.valueOf(str(p, "arriveTime")).startsWith(today)) arrive++;
            if (out(p) && String.valueOf(str(p, "signTime")).startsWith(today)) pick++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("arrive", String.valueOf(arrive));
        data.addProperty("pick", String.valueOf(pick));
        return ok("", data);
    }

    private JsonObject account(StationProtocol.Call c) {
        JsonObject acc = c.account;
        return acc != null && String.valueOf(c.get("agentId")).equals(str(acc, "agentId")) ? acc : null;
    }

    private JsonObject menus(StationProtocol.Call c) {
        JsonObject acc = account(c);
        if (acc == null) return refuse(-1, "用户信息不符，请重新登录");
        JsonObject seeded = records.seed.getAsJsonObject("station").getAsJsonObject("homeMenus");
        JsonElement menus = acc.has("menus") ? acc.get("menus") : seeded == null ? null : seeded.get("menus");
        return ok("", menus == null ? new JsonArray() : menus.deepCopy());
    }

    private JsonObject updateMenus(StationProtocol.Call c) {
        JsonObject acc = account(c);
        if (acc == null) return refuse(-1, "用户信息不符，请重新登录");
        if (!c.data.has("menus") || !c.data.get("menus").isJsonArray()) return refuse(-1, "参数错误");
        acc.add("menus", c.data.getAsJsonArray("menus").deepCopy());
        return ok("保存成功", null);
    }

    private JsonObject register3(StationProtocol.Call c) {
        JsonObject acc = records.find(ACCOUNTS, "userId", c.get("userId"));
        if (acc == null) return refuse(-1, "用户不存在");
        String[] fields = {"agentName", "province", "city", "county", "address", "contactName", "contactPhone",
                "businessTimeStart", "businessTimeEnd", "pickTimeStart", "pickTimeEnd"};
        for (String f : fields) {
            if (c.get(f) == null || c.get(f).isEmpty()) return refuse(-1, "请完善门店信息");
        }
        for (String f : fields) acc.addProperty(f, c.get(f));
        acc.addProperty("provinceName", c.get("province"));
        acc.addProperty("cityName", c.get("city"));
        acc.addProperty("countyName", c.get("county"));
        acc.addProperty("businessTime", c.get("businessTimeStart") + "-" + c.get("businessTimeEnd"));
        acc.addProperty("pickTime", c.get("pickTimeStart") + "-" + c.get("pickTimeEnd"));
        if (!acc.has("agentId")) acc.addProperty("agentId", c.get("userId"));
        acc.addProperty("bindStore", 1);
        acc.addProperty("bindUser", 1);
        return ok("提交成功", StationAccounts.pick(acc, "userId", "agentId"));
    }

    private JsonObject bindDevice(StationProtocol.Call c) {
        if (c.account == null) return refuse(-1, "用户信息不符，请重新登录");
        String clientId = c.get("client_id");
        if (clientId == null || clientId.isEmpty()) return refuse(-1, "缺少推送标识");
        records.table(DEVICES).removeIf(d -> clientId.equals(str(d, "client_id")));
        JsonObject d = new JsonObject();
        for (String f : new String[]{"client_id", "open_id", "app_id", "device_type", "device_code", "user_defined1"}) {
            d.addProperty(f, c.get(f));
        }
        d.addProperty("userId", str(c.account, "userId"));
        records.table(DEVICES).add(d);
        return ok("绑定成功", null);
    }

    /** The home carousel that the back office publishes (the seed's "station.banners": image, title, sourceUrl). */
    private JsonObject carousel(StationProtocol.Call c) {
        JsonElement banners = records.seed.getAsJsonObject("station").get("banners");
        JsonObject data = new JsonObject();
        data.add("banner", banners == null ? new JsonArray() : banners.deepCopy());
        return ok("", data);
    }

    /** A newer released version than the one asked about is offered; otherwise result false. */
    private JsonObject appUpdate(StationProtocol.Call c) {
        JsonElement release = records.seed.getAsJsonObject("station").get("appRelease");
        long asked;
        try {
            asked = Long.parseLong(String.valueOf(c.get("versioncode")));
        } catch (NumberFormatException e) {
            return refuse(-1, "参数错误");
        }
        if (release == null || release.getAsJsonObject().get("versioncode").getAsLong() <= asked) {
            return refuse(0, "已是最新版本");
        }
        return ok("", release.getAsJsonObject().deepCopy());
    }

    /**
     * The company's rule from the seed: same province (startCity equals nextSite) or not, first price plus
     * the per-kg price for each kg, or part of one, above the first weight.
     */
    private JsonObject freight(StationProtocol.Call c) {
        JsonObject rule = records.find(FREIGHT, "company", c.get("express_company"));
        if (rule == null) return refuse(-1, "暂不支持该快递公司运费查询");
        String from = c.get("startCity"), to = c.get("nextSite");
        BigDecimal weight;
        try {
            weight = new BigDecimal(c.get("weight"));
        } catch (NumberFormatException | NullPointerException e) {
            return refuse(-1, "请输入正确的重量");
        }
        if (from == null || from.isEmpty() || to == null || to.isEmpty() || weight.signum() <= 0) return refuse(-1, "参数错误");
        JsonObject price = rule.getAsJsonObject(from.equals(to) ? "sameProvince" : "otherProvince");
        BigDecimal over = weight.subtract(rule.get("firstKg").getAsBigDecimal()).max(BigDecimal.ZERO).setScale(0, RoundingMode.CEILING);
        BigDecimal freight = price.get("first").getAsBigDecimal().add(over.multiply(price.get("perKg").getAsBigDecimal()));
        JsonObject data = new JsonObject();
        data.addProperty("freight", freight.stripTrailingZeros().toPlainString());
        return ok("", data);
    }

    /** A collection order for a station that has bound Alipay, with the code the payer scans; it stays unpaid. */
    private JsonObject collect(StationProtocol.Call c) {
        JsonObject acc = account(c);
        if (acc == null) return refuse(-1, "用户信息不符，请重新登录");
        String alipay = str(acc, "alipayAccount");
        if (alipay == null || alipay.isEmpty()) return refuse(-1, "请先绑定支付宝账号");
        JsonObject order = c.data.deepCopy();
        String orderNo = "C" + records.newId(COLLECTIONS, "orderNo");
        order.addProperty("orderNo", orderNo);
        order.addProperty("payState", "waiting");
        records.table(COLLECTIONS).add(order);
        JsonObject data = new JsonObject();
        data.addProperty("qrCode", "alipay://collect?orderNo=" + orderNo + "&payee=" + alipay + "&expressCode=" + c.get("expressCode"));
        return ok("", data);
    }
}
