// Stands in for the station server's delivery, problem-parcel and complaint actions (market.appMarket.
// queryShipList, updateRecePhone, deleteShipBatch, querySignPhoto, monthQuery, queryShipByPhone, shipSmsResend,
// smsListSmsResend, agentSmsQuery, successCount, addShipBad, returnShipBad, backShipUnified, selectShipBadList,
// selectShipBadType, backShipDetail, complaintShow*, complaintOperate*; aapp.agentAppServer.messageDel,
// queryByPickUpCode, smsQueryByPhoneOrShipId, yunhuVoiceCall), and the photo server's signShipPhoto.
// Parcels live in "station.parcels" (made by the in-warehouse scan), one record per agentId + shipId with the
// fields of the app's OrderDetailInfo; notices in "station.sms"; problem parcels in "station.problems";
// problem types and complaints come from the seed ("station.problemTypes", "station.complaints").
package com.prisalin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static com.prisalin.backend.Records.str;
import static com.prisalin.backend.StationProtocol.ok;
import static com.prisalin.backend.StationProtocol.refuse;

final class StationDelivery {
    static final String PARCELS = "station.parcels", SMS = "station.sms", PROBLEMS = "station.problems";
    static final String TYPES = "station.problemTypes", COMPLAINTS = "station.complaints";
    /** Notice states the app tells apart: waiting, received, failed. */
    static final String SMS_WAITING = "1", SMS_OK = "200", SMS_FAILED = "500";

    private final Records records;

    private StationDelivery(Records records) {
        this.records = records;
    }

    static void install(StationProtocol p, Records r) {
        StationDelivery d = new StationDelivery(r);
        p.on("market.appMarket.queryShipList", true, d::shipList);
        p.on("market.appMarket.updateRecePhone", true, d::updatePhone);
        p.on("market.appMarket.deleteShipBatch", true, d::deleteShips);
        p.on("market.appMarket.querySignPhoto", true, d::signPhoto);
        p.on("market.appMarket.monthQuery", true, d::month);
        p.on("market.appMarket.queryShipByPhone", true, d::queryShips);
        p.on("aapp.agentAppServer.queryByPickUpCode", true, d::queryShips);
        p.on("market.appMarket.shipSmsResend", true, d::resendShips);
        p.on("market.appMarket.smsListSmsResend", true, d::resendRecord);
        p.on("market.appMarket.agentSmsQuery", true, d::smsRecords);
        p.on("aapp.agentAppServer.smsQueryByPhoneOrShipId", true, d::smsRecords);
        p.on("market.appMarket.successCount", true, d::smsCount);
        p.on("aapp.agentAppServer.messageDel", true, d::deleteRecords);
        p.on("aapp.agentAppServer.yunhuVoiceCall", true, d::voiceCall);
        p.on("market.appMarket.addShipBad", true, d::addProblem);
        p.on("market.appMarket.returnShipBad", true, d::returnProblem);
        p.on("market.appMarket.backShipUnified", true, d::returnProblems);
        p.on("market.appMarket.selectShipBadList", true, d::problemList);
        p.on("market.appMarket.selectShipBadType", true, d::problemTypes);
        p.on("market.appMarket.backShipDetail", true, d::problemDetail);
        p.on("market.appMarket.complaintShowAdd", true, d::complaintCounts);
        p.on("market.appMarket.complaintShowStatus", true, d::complaintList);
        p.on("market.appMarket.complaintOperateShow", true, d::complaintDetail);
        p.on("market.appMarket.complaintOperateCall", true, d::complaintCall);
        p.on("market.appMarket.complaintOperateRemark", true, d::complaintRemark);
        p.on("market.appMarket.complaintOperateOver", true, d::complaintOver);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** Rows of a table that belong to the agent and pass the test, newest first. */
    private List<JsonObject> rows(String table, String agentId, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : records.table(table)) {
            if (agentId != null && agentId.equals(str(row, "agentId")) && test.test(row)) out.add(0, row);
        }
        return out;
    }

    /** One page of rows, as the app numbers pages (from 1); a missing size means all. */
    static List<JsonObject> page(List<JsonObject> rows, String pageNum, String pageSize) {
        int size = empty(pageSize) ? rows.size() : Integer.parseInt(pageSize);
        int from = empty(pageNum) ? 0 : (Integer.parseInt(pageNum) - 1) * size;
        return from >= rows.size() || size <= 0 ? new ArrayList<>() : rows.subList(Math.max(from, 0), Math.min(from + size, rows.size()));
    }

    private JsonObject parcel(StationProtocol.Call c, String shipId) {
        for (JsonObject row : records.table(PARCELS)) {
            if (c.get("agentId") != null && c.get("agentId").equals(str(row, "agentId")) && shipId != null
                    && shipId.equals(str(row, "shipId"))) return row;
        }
        return null;
    }

    static JsonObject rowsData(List<JsonObject> all, List<JsonObject> page, String listName) {
        JsonObject data = new JsonObject();
        data.addProperty("total", all.size());
        data.add(listName, Records.array(page));
        return data;
    }

    // ---- parcels ----

    private JsonObject shipList(StationProtocol.Call c) {
        String state = c.get("state"), company = c.get("company"), date = c.get("date");
        List<JsonObject> all = rows(PARCELS, c.get("agentId"), r -> (empty(state) || state.equals(str(r, "state")))
                && (empty(company) || company.equals(str(r, "company")))
                && (empty(date) || String.valueOf(str(r, "arriveTime")).startsWith(date)));
        return ok("", rowsData(all, page(all, c.get("pageNum"), c.get("pageSize")), "rows"));
    }

    /** Parcels by phone, waybill or pick-up code (any one given); the screens read them as data.content. */
    private JsonObject queryShips(StationProtocol.Call c) {
        String phone = c.get("phone"), shipId = c.get("shipId");
        String code = c.get("pickCode") != null ? c.get("pickCode") : c.get("pickUpCode");
        if (empty(phone) && empty(shipId) && empty(code)) return refuse(-1, "请输入查询条件");
        List<JsonObject> all = rows(PARCELS, c.get("agentId"), r -> (empty(phone) || phone.equals(str(r, "recePhone")))
                && (empty(shipId) || shipId.equals(str(r, "shipId"))) && (empty(code) || code.equals(str(r, "pickCode"))));
        return ok("", rowsData(all, page(all, c.get("pageNum"), c.get("pageSize")), "content"));
    }

    private JsonObject updatePhone(StationProtocol.Call c) {
        JsonObject p = parcel(c, c.get("shipId"));
        if (p == null) return refuse(-1, "运单不存在");
        String phone = c.get("phone");
        if (phone == null || !phone.matches("1\\d{10}")) return refuse(-1, "手机号格式不正确");
        p.addProperty("recePhone", phone);
        p.addProperty("updateTime", now());
        return ok("修改成功", null);
    }

    private JsonObject deleteShips(StationProtocol.Call c) {
        List<String> ids = strings(c.data.get("shipIds"));
        int removed = 0;
        for (String id : ids) {
            JsonObject p = parcel(c, id);
            if (p != null && records.table(PARCELS).remove(p)) removed++;
        }
        return removed == 0 ? refuse(-1, "没有可删除的运单") : ok("删除成功", null);
    }

    /** The sign photo kept with the parcel when it was signed for (Base64), if any. */
    private JsonObject signPhoto(StationProtocol.Call c) {
        JsonObject p = parcel(c, c.get("shipId"));
        String photo = str(p, "signPhotoData");
        if (empty(photo)) return refuse(-1, "暂无签收照片");
        JsonObject b = ok("", null);
        b.addProperty("data", photo);
        return b;
    }

    /**
     * The photo server's signShipPhoto (a JSON post of agentId, company, shipId and imgStream): the picture
     * becomes the parcel's sign photo that querySignPhoto returns.
     */
    static String signPhotoUpload(Records records, String json) {
        JsonObject req = com.google.gson.JsonParser.parseString(json).getAsJsonObject();
        for (JsonObject row : records.table(PARCELS)) {
            if (java.util.Objects.equals(str(row, "agentId"), str(req, "agentId"))
                    && java.util.Objects.equals(str(row, "shipId"), str(req, "shipId"))) {
                row.addProperty("signPhotoData", str(req, "imgStream"));
                return "{\"success\":true,\"errorcode\":\"\",\"msg\":\"上传成功\"}";
            }
        }
        return "{\"success\":false,\"errorcode\":\"-1\",\"msg\":\"运单不存在\"}";
    }

    private JsonObject month(StationProtocol.Call c) {
        String m = c.get("month") == null ? "" : c.get("month");
        String prefix = c.get("year") + "-" + (m.length() == 1 ? "0" + m : m);
        List<JsonObject> arrived = rows(PARCELS, c.get("agentId"), r -> String.valueOf(str(r, "arriveTime")).startsWith(prefix));
        JsonObject data = new JsonObject();
        data.addProperty("total", arrived.size());
        data.addProperty("self", count(arrived, "shipment_sendself"));
        data.addProperty("send", count(arrived, "shipment_sending"));
        data.addProperty("signed", count(arrived, "shipment_signed"));
        List<JsonObject> sms = rows(SMS, c.get("agentId"), r -> String.valueOf(str(r, "createTime")).startsWith(prefix));
        data.addProperty("smsTotal", sms.size());
        data.addProperty("smsSuccess", (int) sms.stream().filter(r -> SMS_OK.equals(str(r, "sendStatus"))).count());
        return ok("", data);
    }

    private static int count(List<JsonObject> rows, String state) {
        return (int) rows.stream().filter(r -> state.equals(str(r, "state"))).count();
    }

    // ---- notices ----

    /** A notice to the receiver: received when the phone is a mobile number, else failed as an empty number. */
    private JsonObject notice(String agentId, JsonObject item, String content) {
        JsonObject n = new JsonObject();
        n.addProperty("simId", records.newId(SMS, "simId"));
        n.addProperty("agentId", agentId);
        for (String f : new String[]{"shipId", "company", "recePhone", "pickCode"}) n.addProperty(f, str(item, f));
        String text = empty(content) ? "您的快递已到驿站，取件码" + str(item, "pickCode") : content;
        n.addProperty("sendContent", text);
        n.addProperty("contentCount", String.valueOf(text.length()));
        n.addProperty("sendRealCount", String.valueOf((text.length() + 69) / 70));
        boolean mobile = String.valueOf(str(item, "recePhone")).matches("1\\d{10}");
        n.addProperty("sendStatus", mobile ? SMS_OK : SMS_FAILED);
        n.addProperty("return_desc", mobile ? "DELIVRD" : "UNDELIV");
        n.addProperty("resend", "0");
        n.addProperty("createTime", now());
        records.table(SMS).add(n);
        if (mobile) StationSms.deliver(records, agentId, str(item, "recePhone"), text);
        return n;
    }

    /** Notices for parcels; each notified parcel leaves the not-notified list. */
    private JsonObject resendShips(StationProtocol.Call c) {
        JsonObject agent = c.data.has("agentInfo") ? c.data.getAsJsonObject("agentInfo") : new JsonObject();
        String agentId = str(agent, "agentId");
        JsonElement items = c.data.get("items");
        if (agentId == null || items == null || !items.isJsonArray() || items.getAsJsonArray().size() == 0) {
            return refuse(-1, "请选择要通知的运单");
        }
        if (StationSms.balance(records, agentId) < items.getAsJsonArray().size()) return refuse(-5, "短信余额不足，请充值");
        String template = str(c.data, "templateContent");
        for (JsonElement e : items.getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            notice(agentId, item, template != null && template.length() > 2 ? template : null);
            for (JsonObject p : records.table(PARCELS)) {
                if (agentId.equals(str(p, "agentId")) && String.valueOf(str(item, "shipId")).equals(str(p, "shipId"))
                        && "shipment_unnotice".equals(str(p, "state"))) p.addProperty("state", "shipment_sendself");
            }
        }
        return ok("发送成功", null);
    }

    private JsonObject resendRecord(StationProtocol.Call c) {
        JsonObject old = null;
        for (JsonObject r : records.table(SMS)) {
            if (String.valueOf(c.get("smsId")).equals(str(r, "simId")) && String.valueOf(c.get("agentId")).equals(str(r, "agentId"))) old = r;
        }
        if (old == null) return refuse(-1, "发送记录不存在");
        if ("1".equals(str(old, "resend"))) return refuse(-1, "该短信已重发");
        if (StationSms.balance(records, c.get("agentId")) < 1) return refuse(-5, "短信余额不足，请充值");
        old.addProperty("resend", "1");
        notice(c.get("agentId"), c.data, c.get("smsContent"));
        return ok("重发成功", null);
    }

    /** Notice records grouped by day ([{date, content:[...]}]), filtered as the record screen asks. */
    private JsonObject smsRecords(StationProtocol.Call c) {
        String status = c.get("sendStatus"), date = c.get("date"), phone = c.get("phone"), shipId = c.get("shipId");
        List<JsonObject> all = rows(SMS, c.get("agentId"), r -> (empty(status) || status.equals(str(r, "sendStatus")))
                && inDates(c.get("type"), date, str(r, "createTime"))
                && (empty(phone) || String.valueOf(str(r, "recePhone")).contains(phone))
                && (empty(shipId) || String.valueOf(str(r, "shipId")).contains(shipId)));
        Map<String, JsonArray> days = new LinkedHashMap<>();
        for (JsonObject r : page(all, c.get("pageNum"), c.get("pageSize"))) {
            days.computeIfAbsent(String.valueOf(str(r, "createTime")).substring(0, 10), k -> new JsonArray()).add(r);
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonArray> d : days.entrySet()) {
            JsonObject day = new JsonObject();
            day.addProperty("date", d.getKey());
            day.add("content", d.getValue());
            data.add(day);
        }
        return ok("", data);
    }

    /**
     * The record screen's date choice: type "month" with "yyyy-M", type "day" with "yyyy-M-d,yyyy-M-d"
     * (a range, both days in), unpadded as the date screen writes them; no type matches by prefix.
     */
    static boolean inDates(String type, String date, String time) {
        if (empty(date)) return true;
        String t = String.valueOf(time);
        if ("month".equals(type)) return t.startsWith(padded(date));
        if ("day".equals(type) && date.contains(",")) {
            String day = t.substring(0, Math.min(10, t.length())), range[] = date.split(",");
            return day.compareTo(padded(range[0])) >= 0 && day.compareTo(padded(range[1])) <= 0;
        }
        return t.startsWith(date);
    }

    /** "2026-1-5" as "2026-01-05". */
    private static String padded(String date) {
        StringBuilder out = new StringBuilder();
        for (String part : date.trim().split("-")) out.append(out.length() == 0 ? "" : "-").append(part.length() == 1 ? "0" + part : part);
        return out.toString();
    }

    private JsonObject smsCount(StationProtocol.Call c) {
        String today = now().substring(0, 10);
        List<JsonObject> all = rows(SMS, c.get("agentId"), r -> String.valueOf(str(r, "createTime")).startsWith(today));
        JsonObject data = new JsonObject();
        data.addProperty("totalCnt", all.size());
        data.addProperty("failCnt", (int) all.stream().filter(r -> SMS_FAILED.equals(str(r, "sendStatus"))).count());
        return ok("", data);
    }

    private JsonObject deleteRecords(StationProtocol.Call c) {
        List<String> ids = strings(c.data.get("ids"));
        boolean any = records.table(SMS).removeIf(r -> String.valueOf(c.get("agentId")).equals(str(r, "agentId")) && ids.contains(str(r, "simId")));
        return any ? ok("删除成功", null) : refuse(-1, "没有可删除的记录");
    }

    /** A voice call is placed between the two numbers; nothing is kept. */
    private JsonObject voiceCall(StationProtocol.Call c) {
        // No call is made here: a missing or empty dnis is refused, and any other request gets the
        // "呼叫中" reply at once, without contacting either number or storing anything.
        return empty(c.get("dnis")) ? refuse(-1, "被叫号码为空") : ok("呼叫中", null);
    }

    // ---- problem parcels ----

    private JsonObject problemTypes(StationProtocol.Call c) {
        return ok("", Records.array(records.table(TYPES)));
    }

    private JsonObject addProblem(StationProtocol.Call c) {
        JsonObject p = parcel(c, c.get("shipId"));
        if (p == null) return refuse(0, "该运单未入库");
        if ("shipment_signed".equals(str(p, "state"))) return refuse(701, "已出库");
        if ("shipment_back".equals(str(p, "state"))) return refuse(702, "已退回");
        for (JsonObject r : records.table(PROBLEMS)) {
            if (String.valueOf(c.get("agentId")).equals(str(r, "agentId")) && c.get("shipId").equals(str(r, "shipId"))
                    && "2".equals(str(r, "status"))) return refuse(0, "该运单已登记为问题件");
        }
        JsonObject type = records.find(TYPES, "code", c.get("badTypeId"));
        if (type == null) return refuse(-1, "请选择问题件类型");
        JsonObject r = new JsonObject();
        r.addProperty("idx", records.newId(PROBLEMS, "idx"));
        r.addProperty("agentId", c.get("agentId"));
        r.addProperty("shipId", c.get("shipId"));
        r.addProperty("company", c.get("company"));
        r.addProperty("status", 2);
        r.addProperty("badTypeId", str(type, "idx"));
        r.addProperty("badTypeCode", str(type, "code"));
        r.addProperty("desc", str(type, "desc"));
        r.addProperty("remark", c.get("remark"));
        r.addProperty("createTime", now());
        r.addProperty("submitTime", now());
        records.table(PROBLEMS).add(r);
        p.addProperty("state", "shipment_bad");
        p.addProperty("badType", str(type, "idx"));
        p.addProperty("badCode", str(type, "code"));
        p.addProperty("badDesc", str(type, "desc"));
        return ok("登记成功", null);
    }

    /** Marks the agent's waiting problem record of the waybill (2) and its parcel as returned (1); false when there is none. */
    private boolean returnOne(String agentId, String shipId) {
        for (JsonObject r : records.table(PROBLEMS)) {
            if (String.valueOf(agentId).equals(str(r, "agentId")) && String.valueOf(shipId).equals(str(r, "shipId")) && "2".equals(str(r, "status"))) {
                r.addProperty("status", 1);
                r.addProperty("returnTime", now());
                for (JsonObject p : records.table(PARCELS)) {
                    if (String.valueOf(agentId).equals(str(p, "agentId")) && String.valueOf(shipId).equals(str(p, "shipId"))) p.addProperty("state", "shipment_back");
                }
                return true;
            }
        }
        return false;
    }

    private JsonObject returnProblem(StationProtocol.Call c) {
        if (!returnOne(c.get("agentId"), c.get("shipId"))) {
            JsonObject reg = addProblem(c);
            if (!reg.get("result").getAsBoolean()) return reg;
            returnOne(c.get("agentId"), c.get("shipId"));
        }
        return ok("退回成功", null);
    }

    private JsonObject returnProblems(StationProtocol.Call c) {
        JsonElement ships = c.data.get("ships");
        int n = 0;
        if (ships != null && ships.isJsonArray()) {
            for (JsonElement e : ships.getAsJsonArray()) {
                if (returnOne(c.get("agentId"), str(e.getAsJsonObject(), "shipId"))) n++;
            }
        }
        return n == 0 ? refuse(-1, "没有待退回的问题件") : ok("退回成功", null);
    }

    private JsonObject problemList(StationProtocol.Call c) {
        String status = c.get("status"), shipId = c.get("shipId");
        List<JsonObject> all = rows(PROBLEMS, c.get("agentId"), r -> (empty(status) || status.equals(str(r, "status")))
                && (empty(shipId) || String.valueOf(str(r, "shipId")).contains(shipId)));
        return ok("", rowsData(all, page(all, c.get("pageNum"), c.get("pageSize")), "rows"));
    }

    private JsonObject problemDetail(StationProtocol.Call c) {
        for (JsonObject r : rows(PROBLEMS, c.get("agentId"), r -> true)) {
            if ((!empty(c.get("idx")) && c.get("idx").equals(str(r, "idx")))
                    || (empty(c.get("idx")) && String.valueOf(c.get("shipId")).equals(str(r, "shipId")))) return ok("", r);
        }
        return refuse(-1, "问题件不存在");
    }

    // ---- complaints: status 1 waiting, 2 handled, 3 overdue (as the detail screen reads them) ----

    private JsonObject complaint(StationProtocol.Call c) {
        for (JsonObject r : records.table(COMPLAINTS)) {
            if (String.valueOf(c.get("agentId")).equals(str(r, "agentId")) && String.valueOf(c.get("idx")).equals(str(r, "idx"))) return r;
        }
        return null;
    }

    private JsonObject complaintCounts(StationProtocol.Call c) {
        JsonObject data = new JsonObject();
        data.addProperty("_$1", rows(COMPLAINTS, c.get("agentId"), r -> "1".equals(str(r, "status"))).size());
        data.addProperty("_$3", rows(COMPLAINTS, c.get("agentId"), r -> "3".equals(str(r, "status"))).size());
        return ok("", data);
    }

    /** Complaints of one status grouped by day: [{date, count, recordList}]. */
    private JsonObject complaintList(StationProtocol.Call c) {
        String status = c.get("status");
        List<JsonObject> all = rows(COMPLAINTS, c.get("agentId"), r -> empty(status) || status.equals(str(r, "status")));
        Map<String, JsonArray> days = new LinkedHashMap<>();
        for (JsonObject r : page(all, c.get("pageNum"), c.get("pageSize"))) {
            days.computeIfAbsent(String.valueOf(str(r, "complaintTime")).substring(0, 10), k -> new JsonArray()).add(r);
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonArray> d : days.entrySet()) {
            JsonObject day = new JsonObject();
            day.addProperty("date", d.getKey());
            day.addProperty("count", d.getValue().size());
            day.add("recordList", d.getValue());
            data.add(day);
        }
        return ok("", data);
    }

    private JsonObject complaintDetail(StationProtocol.Call c) {
        JsonObject r = complaint(c);
        return r == null ? refuse(-1, "投诉不存在") : ok("", r);
    }

    private JsonObject step(StationProtocol.Call c, String content) {
        JsonObject r = complaint(c);
        if (r == null) return refuse(-1, "投诉不存在");
        if (!r.has("processList")) r.add("processList", new JsonArray());
        JsonObject s = new JsonObject();
        s.addProperty("processTime", now());
        s.addProperty("processContent", content);
        JsonArray list = r.getAsJsonArray("processList");
        JsonArray newest = new JsonArray();
        newest.add(s);
        newest.addAll(list);
        r.add("processList", newest);
        return ok("操作成功", null);
    }

    private JsonObject complaintCall(StationProtocol.Call c) {
        return empty(c.get("dnis")) ? refuse(-1, "被叫号码为空") : step(c, "驿站回拨 " + c.get("dnis"));
    }

    private JsonObject complaintRemark(StationProtocol.Call c) {
        return empty(c.get("remark")) ? refuse(-1, "请输入备注") : step(c, c.get("remark"));
    }

    private JsonObject complaintOver(StationProtocol.Call c) {
        JsonObject reply = step(c, "处理完毕");
        if (reply.get("result").getAsBoolean()) {
            JsonObject r = complaint(c);
            r.addProperty("status", "2");
            r.addProperty("callFlag", false);
        }
        return reply;
    }

    private static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
        return out;
    }
}
