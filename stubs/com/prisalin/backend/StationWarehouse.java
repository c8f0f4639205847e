// Stands in for the station server's warehouse actions: parcels in (market.appMarket.arriveShip,
// getReciverInfo, getCustomerType; aapp.agentAppServer.arriveShipToLogisticsRecord), parcels out
// (market.appMarket.signShipCheck, signShip, signShipByPhoneOrCode), the batch state change
// (updateShipStateBatch), the sign-photo setting (isUploadSignPhoto), moving a parcel to another shelf
// (moveShipCheck, moveShip) and the failed uploads (aapp.agentAppServer.failList, repeatArriveShipBatch).
// An arrival makes one record per agentId + shipId in "station.parcels" (the delivery actions list them), state
// "shipment_unnotice" until a notice is sent; a waybill already in the station and not handed out is refused
// (code 103, "shipId:reason" parts joined by ';'). The receiver of a waybill is the one of its last arrival
// anywhere; a phone with no arrival at this station is a first-time customer (code 400), one whose last
// arrival is over 30 days old a returning one (401). Signing hands out the parcel (shipment_signed); a pick-up
// code or phone sent with the waybill must be the parcel's; by phone or pick-up code with several parcels
// waiting, code 603 lists them to choose from. Whether sign
// photos are uploaded is the account's "uploadSignPhoto" ("1": code 0), set by the back office; a parcel signed
// there has signPhoto "true" (querySignPhoto answers its photo once uploaded). A moved parcel
// in the station takes the new pick-up code. Failed uploads to the express companies are records of the seed
// ("station.uploadFails"); one uploaded again leaves the list.
package com.prisalin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static com.prisalin.backend.Records.str;
import static com.prisalin.backend.StationProtocol.ok;
import static com.prisalin.backend.StationProtocol.refuse;

/**
 * Registers the warehouse handlers, which all work on the shared parcels table and find one parcel
 * by agentId and shipId through parcel(). An arrival replaces an earlier record of the same
 * waybill only once that record has left the station. Signing collects every parcel to sign before
 * changing any, so one refused item leaves the whole batch unchanged. Without a waybill, sign()
 * matches in-station parcels by phone, pick code and company: one match is signed, several give
 * code 603. IN_STATION decides both what may be moved and what counts as waiting.
 */
final class StationWarehouse {
    private static final String PARCELS = StationDelivery.PARCELS, LOGISTICS = "station.logisticsRecord";
    private static final String FAILS = "station.uploadFails";
    /** States in which a parcel is still in the station. */
    private static final Set<String> IN_STATION = Set.of("shipment_unnotice", "shipment_sendself", "shipment_sending");
    private static final long RETURNING_AFTER_MS = 30L * 24 * 3600 * 1000;

    private final Records records;

    private StationWarehouse(Records records) {
        this.records = records;
    }

    static void install(StationProtocol p, Records r) {
        StationWarehouse w = new StationWarehouse(r);
        p.on("market.appMarket.arriveShip", true, w::arrive);
        p.on("market.appMarket.getReciverInfo", true, w::receiver);
        p.on("market.appMarket.getCustomerType", true, w::customerType);
        p.on("aapp.agentAppServer.arriveShipToLogisticsRecord", true, w::logisticsRecord);
        p.on("market.appMarket.signShipCheck", true, w::signCheck);
        p.on("market.appMarket.signShip", true, w::sign);
        p.on("market.appMarket.signShipByPhoneOrCode", true, w::sign);
        p.on("market.appMarket.updateShipStateBatch", true, w::changeStates);
        p.on("market.appMarket.isUploadSignPhoto", true, w::uploadSignPhoto);
        p.on("market.appMarket.moveShipCheck", true, w::moveCheck);
        p.on("market.appMarket.moveShip", true, w::move);
        p.on("aapp.agentAppServer.failList", true, w::failList);
        p.on("aapp.agentAppServer.repeatArriveShipBatch", true, w::reUpload);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String agentOf(StationProtocol.Call c) {
        JsonObject agent = c.data.has("myAgentInfo") ? c.data.getAsJsonObject("myAgentInfo") : c.data;
        return str(agent, "agentId");
    }

    private static List<JsonObject> items(StationProtocol.Call c, String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement items = c.data.get(key);
        if (items != null && items.isJsonArray()) {
            for (JsonElement e : items.getAsJsonArray()) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private List<JsonObject> parcels(String agentId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : records.table(PARCELS)) {
            if (agentId != null && agentId.equals(str(p, "agentId"))) out.add(p);
        }
        return out;
    }

    private JsonObject parcel(String agentId, String shipId) {
        for (JsonObject p : parcels(agentId)) {
            if (shipId != null && shipId.equals(str(p, "shipId"))) return p;
        }
        return null;
    }

    // ---- in ----

    private JsonObject arrive(StationProtocol.Call c) {
        String agentId = agentOf(c);
        List<JsonObject> items = items(c, "items");
        if (agentId == null || items.isEmpty()) return refuse(-1, "请先扫描录入");
        List<String> failed = new ArrayList<>();
        for (JsonObject item : items) {
            String shipId = str(item, "shipId");
            JsonObject old = parcel(agentId, shipId);
            if (empty(shipId)) {
                failed.add(":运单号为空");
            } else if (old != null && IN_STATION.contains(str(old, "state"))) {
                failed.add(shipId + ":已入库");
            } else {
                if (old != null) records.table(PARCELS).remove(old);
                records.table(PARCELS).add(newParcel(agentId, c, item));
            }
        }
        if (!failed.isEmpty()) return refuse(103, String.join(";", failed));
        return ok("入库成功", null);
    }

    private JsonObject newParcel(String agentId, StationProtocol.Call c, JsonObject item) {
        JsonObject p = new JsonObject();
        p.addProperty("idx", records.newId(PARCELS, "idx"));
        p.addProperty("agentId", agentId);
        for (String f : new String[]{"shipId", "company", "pickCode", "receName", "recePhone", "receAddress", "fastArrive"}) {
            p.addProperty(f, str(item, f));
        }
        p.addProperty("isUpLogistics", str(item, "isUpLogistics"));
        JsonObject agent = c.data.has("myAgentInfo") ? c.data.getAsJsonObject("myAgentInfo") : new JsonObject();
        p.addProperty("accountPhone", str(agent, "accountPhone"));
        p.addProperty("state", "shipment_unnotice");
        p.addProperty("moveFlag", 0);
        String now = StationDelivery.now();
        p.addProperty("arriveTime", now);
        p.addProperty("createTime", now);
        p.addProperty("updateTime", now);
        return p;
    }

    /** The receiver recorded with the waybill's latest arrival, at any station. */
    private JsonObject receiver(StationProtocol.Call c) {
        String shipId = c.get("shipId");
        if (empty(shipId)) return refuse(-1, "请输入运单号");
        JsonObject last = null;
        for (JsonObject p : records.table(PARCELS)) {
            if (shipId.equals(str(p, "shipId"))) last = p;
        }
        if (last == null) return refuse(101, "未查到收件人信息");
        JsonObject data = new JsonObject();
        data.addProperty("name", str(last, "receName"));
        data.addProperty("phone", str(last, "recePhone"));
        data.addProperty("address", str(last, "receAddress"));
        data.addProperty("fastArrive", empty(str(last, "fastArrive")) ? "false" : str(last, "fastArrive"));
        return ok("", data);
    }

    private JsonObject customerType(StationProtocol.Call c) {
        String phone = c.get("phone");
        if (empty(phone)) return refuse(-1, "请输入手机号");
        String latest = null;
        int count = 0;
        for (JsonObject p : parcels(c.get("agentId"))) {
            if (phone.equals(str(p, "recePhone"))) {
                count++;
                String t = str(p, "arriveTime");
                if (t != null && (latest == null || t.compareTo(latest) > 0)) latest = t;
            }
        }
        if (count == 0) return refuse(400, "首次到店客户");
        if (olderThan(latest, RETURNING_AFTER_MS)) return refuse(401, "久未到店客户");
        JsonObject data = new JsonObject();
        data.addProperty("count", count);
        return ok("", data);
    }

    private static boolean olderThan(String time, long ms) {
        try {
            return System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() > ms;
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }

    private JsonObject logisticsRecord(StationProtocol.Call c) {
        String agentId = c.get("agentId"), value = c.get("isToLogisticsRecord");
        if (agentId == null || value == null) return refuse(-1, "参数错误");
        records.table(LOGISTICS).removeIf(r -> agentId.equals(str(r, "agentId")));
        JsonObject r = new JsonObject();
        r.addProperty("agentId", agentId);
        r.addProperty("userId", c.get("userId"));
        r.addProperty("isToLogisticsRecord", value);
        records.table(LOGISTICS).add(r);
        return ok("设置成功", null);
    }

    // ---- out ----

    /** Why a parcel can't be handed out, or null when it can. */
    private static String notSignable(JsonObject p) {
        if (p == null) return "运单不存在，请先入库";
        String state = str(p, "state");
        if ("shipment_signed".equals(state)) return "该运单已签收";
        if ("shipment_bad".equals(state)) return "问题件不能签收";
        if ("shipment_back".equals(state)) return "退回件不能签收";
        return null;
    }

    private JsonObject signCheck(StationProtocol.Call c) {
        String shipId = c.get("shipId");
        if (empty(shipId)) return refuse(-1, "请输入运单号");
        String why = notSignable(parcel(c.get("agentId"), shipId));
        return why == null ? ok("", null) : refuse(-1, why);
    }

    /** Signs each item by waybill; an item without one stands for the parcels waiting for its phone or code. */
    private JsonObject sign(StationProtocol.Call c) {
        String agentId = agentOf(c);
        List<JsonObject> items = items(c, "items");
        if (agentId == null || items.isEmpty()) return refuse(-1, "请先扫描录入");
        List<JsonObject> toSign = new ArrayList<>();
        for (JsonObject item : items) {
            String shipId = str(item, "shipId");
            if (!empty(shipId)) {
                JsonObject p = parcel(agentId, shipId);
                String why = notSignable(p);
                if (why != null) return refuse(-1, shipId + why);
                // 随运单号带来的取件码、手机号要与这件的一致
                if (!empty(str(item, "pickCode")) && !str(item, "pickCode").equals(str(p, "pickCode"))) return refuse(-1, "取件码与运单不符");
                if (!empty(str(item, "recePhone")) && !str(item, "recePhone").equals(str(p, "recePhone"))) return refuse(-1, "手机号与运单不符");
                toSign.add(p);
                continue;
            }
            List<JsonObject> waiting = waiting(agentId, str(item, "recePhone"), str(item, "pickCode"), str(item, "company"));
            if (waiting.isEmpty()) return refuse(-1, "没有待签收的运单");
            if (waiting.size() > 1) return choose(str(item, "recePhone"), waiting);
            toSign.add(waiting.get(0));
        }
        String now = StationDelivery.now();
        for (JsonObject p : toSign) {
            p.addProperty("state", "shipment_signed");
            p.addProperty("signTime", now);
            p.addProperty("signPhoto", String.valueOf("1".equals(str(c.account, "uploadSignPhoto"))));
            p.addProperty("updateTime", now);
        }
        return ok("签收成功", null);
    }

    private List<JsonObject> waiting(String agentId, String phone, String pickCode, String company) {
        List<JsonObject> out = new ArrayList<>();
        if (empty(phone) && empty(pickCode)) return out;
        for (JsonObject p : parcels(agentId)) {
            if (IN_STATION.contains(str(p, "state")) && (empty(phone) || phone.equals(str(p, "recePhone")))
                    && (empty(pickCode) || pickCode.equals(str(p, "pickCode")))
                    && (empty(company) || company.equals(str(p, "company")))) out.add(p);
        }
        return out;
    }

    /** Several parcels wait for the phone or code: code 603 lists them for the operator to choose. */
    private static JsonObject choose(String phone, List<JsonObject> waiting) {
        JsonObject b = ok("请选择要签收的运单", null);
        b.addProperty("code", 603);
        JsonObject data = new JsonObject();
        data.addProperty("phone", phone);
        data.addProperty("noMoveCount", waiting.size());
        JsonArray ships = new JsonArray();
        for (JsonObject p : waiting) {
            JsonObject s = new JsonObject();
            for (String f : new String[]{"recePhone", "company", "pickCode", "state", "shipId"}) s.addProperty(f, str(p, f));
            ships.add(s);
        }
        data.add("ships", ships);
        b.add("data", data);
        return b;
    }

    private JsonObject changeStates(StationProtocol.Call c) {
        String state = c.get("state");
        List<JsonObject> items = items(c, "item");
        if (empty(state) || items.isEmpty()) return refuse(-1, "请选择运单");
        int changed = 0;
        for (JsonObject item : items) {
            JsonObject p = parcel(c.get("agentId"), str(item, "shipId"));
            if (p != null) {
                p.addProperty("state", state);
                p.addProperty("updateTime", StationDelivery.now());
                changed++;
            }
        }
        return changed == 0 ? refuse(-1, "运单不存在") : ok("修改成功", null);
    }

    // ---- move shelf ----

    /** Why a parcel can't be moved to another shelf, or null when it can. */
    private static String notMovable(JsonObject p) {
        if (p == null) return "该运单不在本站";
        return IN_STATION.contains(str(p, "state")) ? null : "该运单已出库";
    }

    private JsonObject moveCheck(StationProtocol.Call c) {
        String shipId = c.get("shipId");
        if (empty(shipId)) return refuse(-1, "请输入运单号");
        JsonObject p = parcel(c.get("agentId"), shipId);
        String why = notMovable(p);
        if (why != null) return refuse(-1, why);
        JsonObject data = new JsonObject();
        for (String f : new String[]{"company", "shipId", "recePhone", "receName", "pickCode"}) data.addProperty(f, str(p, f));
        return ok("", data);
    }

    /** The parcel takes the new pick-up code (its new shelf). */
    private JsonObject move(StationProtocol.Call c) {
        JsonObject p = parcel(agentOf(c), c.get("shipId"));
        String why = notMovable(p), pickCode = c.get("pickCode");
        if (why != null) return refuse(-1, why);
        if (empty(pickCode)) return refuse(-1, "请输入取件码");
        p.addProperty("pickCode", pickCode);
        p.addProperty("moveFlag", 1);
        p.addProperty("updateTime", StationDelivery.now());
        return ok("移库成功", null);
    }

    // ---- failed uploads ----

    /** The agent's arrivals and signs whose upload to the express company failed (seed), paged from 1. */
    private JsonObject failList(StationProtocol.Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : records.table(FAILS)) {
            if (String.valueOf(c.get("agentId")).equals(str(f, "agentId"))) rows.add(f);
        }
        int size = Math.max(1, parse(c.get("pageSize"), 10)), from = Math.max(0, (parse(c.get("pageNum"), 1) - 1) * size);
        JsonObject data = new JsonObject();
        data.add("rows", Records.array(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))));
        return ok("", data);
    }

    /** Uploads the listed arrivals and signs again: each one sent leaves the failed list. */
    private JsonObject reUpload(StationProtocol.Call c) {
        String agentId = c.get("agentId");
        int sent = 0;
        for (String[] kind : new String[][]{{"idArriveList", "arrive"}, {"idSignList", "sign"}}) {
            JsonElement ids = c.data.get(kind[0]);
            if (ids == null || !ids.isJsonArray()) continue;
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject f = records.find(FAILS, "sid", id.getAsString());
                if (f == null || !String.valueOf(agentId).equals(str(f, "agentId")) || !kind[1].equals(str(f, "type"))) continue;
                records.table(FAILS).remove(f);
                sent++;
            }
        }
        return sent == 0 ? refuse(-1, "没有要重新上传的记录") : ok("重新上传成功", null);
    }

    private static int parse(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException | NullPointerException e) {
            return otherwise;
        }
    }

    private JsonObject uploadSignPhoto(StationProtocol.Call c) {
        return "1".equals(str(c.account, "uploadSignPhoto")) ? ok("", null) : refuse(1, "无需上传出库照片");
    }
}
