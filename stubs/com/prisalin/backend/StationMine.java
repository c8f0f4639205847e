// Stands in for the station server's "my account", customer-list and store-standardization actions:
// settings (modifySetting, getShopInfo, setCnPass, getCnPass, setCompanyToSignByOne, getCompanyToSign),
// store information (editAgentInfo, editHeadIcon), Alipay binding (bindAlipay), feedback, the customer
// list (selectUserList, addFirstOrUpDoorUser, updateFirstOrUpDoorUser, updateFirstToUpDoorUser,
// updateUpDoorUserState, delSpecial) and standardization (queryState, standardApply, standardCheck).
// Settings and states are fields of the logged-in account in "station.accounts"; customers live in
// "station.customers" (first-parcel customers come from the seed, visit customers are added here);
// feedback is kept in "station.feedback". The wallet, its balance detail and the bill (countIncome,
// queryDetail, billDetailList) are read from the agent's money ledger "station.ledger": rows
// {agentId, kind "income"|"pay", amount, desc, time "yyyy-MM-dd HH:mm:ss"} (history from the seed;
// actions that take or pay money add rows). Field names are those of the app's Req/Res beans.
package com.prisalin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static com.prisalin.backend.StationProtocol.ok;
import static com.prisalin.backend.StationProtocol.refuse;

final class StationMine {
    private static final String CUSTOMERS = "station.customers";
    static final String LEDGER = "station.ledger";
    /** The settings that modifySetting may change (UserInfo's field names). */
    private static final Set<String> SETTINGS = Set.of("pickMode", "batchInput", "smsMode", "smsTempMode", "movePackMode",
            "scanMode", "batchScanMode", "signScanMode", "problemScanMode", "changeLocationScanMode", "firstReminderMode",
            "doorReminderMode", "firstReminderSetting", "doorReminderSetting", "reminderTime", "sendMode", "pickCodeType");
    private static final List<String> COMPANIES = List.of("express_prisalin", "express_shentong", "express_zhongtong",
            "express_yuantong", "express_baishi");

    private final Records records;

    private StationMine(Records records) {
        this.records = records;
    }

    static void install(StationProtocol p, Records r) {
        StationMine m = new StationMine(r);
        p.on("market.appMarket.modifySetting", true, m::modifySetting);
        p.on("market.appMarket.getShopInfo", true, m::shopInfo);
        p.on("market.appMarket.setCnPass", true, m::setCnPass);
        p.on("market.appMarket.getCnPass", true, m::getCnPass);
        p.on("market.appMarket.setCompanyToSignByOne", true, m::setSignCompany);
        p.on("market.appMarket.getCompanyToSign", true, m::getSignCompany);
        p.on("market.appMarket.editAgentInfo", true, m::editAgentInfo);
        p.on("market.appMarket.editHeadIcon", true, m::editHeadIcon);
        p.on("aapp.agentAppServer.bindAlipay", true, m::bindAlipay);
        p.on("market.appMarket.feedback", true, m::feedback);
        p.on("market.appMarket.selectUserList", true, m::userList);
        p.on("market.appMarket.addFirstOrUpDoorUser", true, m::addUser);
        p.on("market.appMarket.updateFirstOrUpDoorUser", true, m::editUser);
        p.on("market.appMarket.updateFirstToUpDoorUser", true, m::firstToVisit);
        p.on("market.appMarket.updateUpDoorUserState", true, m::userState);
        p.on("market.appMarket.delSpecial", true, m::deleteUsers);
        p.on("aapp.agentAppServer.countIncome", true, m::income);
        p.on("aapp.agentAppServer.queryDetail", true, m::balanceDetail);
        p.on("market.appMarket.billDetailList", true, m::bills);
        p.on("market.appMarket.queryState", true, m::storeState);
        p.on("market.appMarket.standardApply", true, m::standardApply);
        p.on("market.appMarket.standardCheck", true, m::standardCheck);
    }

    /** The caller's account when the request's agentId (or userId) is its own, else null. */
    private static JsonObject own(StationProtocol.Call c) {
        JsonObject acc = c.account;
        if (acc == null) return null;
        String agentId = c.get("agentId"), userId = c.get("userId");
        if (agentId != null && !agentId.equals(Records.str(acc, "agentId"))) return null;
        if (userId != null && !userId.equals(Records.str(acc, "userId"))) return null;
        return acc;
    }

    private static JsonObject notOwn() {
        return refuse(-1, "用户信息不符，请重新登录");
    }

    private JsonObject modifySetting(StationProtocol.Call c) {
        JsonObject acc = own(c);
        if (acc == null) return notOwn();
        String type = c.get("modelType"), value = c.get("modelValue");
        if (type == null || !SETTINGS.contains(type) || value == null) return refuse(-1, "参数错误");
        acc.addProperty(type, value);
        return ok("设置成功", null);
    }

    private JsonObject shopInfo(StationProtocol.Call c) {
        JsonObject acc = own(c);
        if (acc == null) return notOwn();
        JsonObject data = StationAccounts.pick(acc, "agentId", "agentName", "address", "contactPhone", "headIcon",
                "businessTime", "pickTimeStart", "pickTimeEnd", "firstReminderMode", "doorReminderMode");
        data.addProperty("firstReminderSetting", orEmpty(acc, "firstReminderSetting"));
        data.addProperty("doorReminderSetting", orEmpty(acc, "doorReminderSetting"));
        return ok("", data);
    }

    private JsonObject setCnPass(StationProtocol.Call c) {
        JsonObject acc = own(c);
        if (acc == null) return notOwn();
        String mode = c.get("cnPassMode");
        // 三位开关：本公司、申通、非本公司件，各为 0 或 1
        if (mode == null || !mode.matches("[01]{3}")) return refuse(-1, "参数错误");
        acc.addProperty("cnPassMode", mode);
        return ok("设置成功", null);
    }

    private JsonObject getCnPass(StationProtocol.Call c) {
        JsonObject acc = own(c);
        if (acc == null) return notOwn();
        JsonObject body = ok("", null);
        body.addProperty("data", acc.has("cnPassMode") ? Records.str(acc, "cnPassMode") : "000");
        return body;
    }

    private JsonObject setSignCompany(StationProtocol.Call c) {
        JsonObject acc = own(c);
        if (acc == null) return notOwn();
        String company = c.get("company"), status = c.get("status");
        if (!COMPANIES.contains(company) || !"open".equals(status) && !"off".equals(status)) return refuse(-1, "参数错误");
        Set<String> open = new LinkedHashSet<>();
        for (String s : orEmpty(acc, "signCompanies").split(",")) if (!s.isEmpty()) open.add(s);
        if ("open".equals(status)) open.add(company); else open.remove(company);
        acc.addProperty("signCompanies", String.join(",", open));
        return ok("设置成功", null);
    }

    private JsonObject getSignCompany(StationProtocol.Call c) {
        JsonObject acc = own(c);
        if (acc == null) return notOwn();
        JsonObject body = ok("", null);
        body.addProperty("data", orEmpty(acc, "signCompanies"));
        return body;
    }

    private JsonObject editAgentInfo(StationProtocol.Call c) {
        JsonObject acc = own(c);
        if (acc == null) return notOwn();
        if (c.get("agentName") == null || c.get("agentName").trim().isEmpty()) return refuse(-1, "门店名称不能为空");
        for (String f : new String[] {"agentName", "address", "contactPhone", "pickTimeStart", "pickTimeEnd"}) {
            if (c.get(f) != null) acc.addProperty(f, c.get(f));
        }
        if (c.get("businessTimeStart") != null && c.get("businessTimeEnd") != null) {
            acc.addProperty("businessTime", c.get("businessTimeStart") + "-" + c.get("businessTimeEnd"));
        }
        if (c.get("pickTimeStart") != null && c.get("pickTimeEnd") != null) {
            acc.addProperty("pickTime", c.get("pickTimeStart") + "-" + c.get("pickTimeEnd"));
        }
        return ok("保存成功", null);
    }

    private JsonObject editHeadIcon(StationProtocol.Call c) {
        JsonObject acc = own(c);
        if (acc == null) return notOwn();
        String picture = c.get("headIcon");
        if (picture == null || picture.trim().isEmpty()) return refuse(-1, "请选择头像");
        // 头像保存为 data URL，图片加载库可以直接显示
        acc.addProperty("headIcon", "data:image/jpeg;base64," + picture.replaceAll("\\s", ""));
        JsonObject data = new JsonObject();
        data.add("headIcon", acc.get("headIcon"));
        return ok("设置成功", data);
    }

    private JsonObject bindAlipay(StationProtocol.Call c) {
        JsonObject acc = own(c);
        if (acc == null) return notOwn();
        String account = c.get("alipayAccount");
        if (account == null || account.isEmpty()) return refuse(-1, "支付宝账号不能为空");
        acc.addProperty("alipayAccount", account);
        if (orEmpty(acc, "accountName").isEmpty()) acc.add("accountName", acc.get("username"));
        return ok("绑定成功", StationAccounts.pick(acc, "alipayAccount", "accountName"));
    }

    private JsonObject feedback(StationProtocol.Call c) {
        JsonObject acc = own(c);
        if (acc == null) return notOwn();
        String content = c.get("content");
        if (content == null || content.trim().isEmpty()) return refuse(-1, "反馈内容不能为空");
        JsonObject row = new JsonObject();
        row.add("agentId", acc.get("agentId"));
        row.addProperty("phone", c.get("phone"));
        row.addProperty("content", content);
        records.table("station.feedback").add(row);
        return ok("感谢您的反馈", null);
    }

    // ---- 客户列表 ----

    private JsonObject userList(StationProtocol.Call c) {
        JsonObject acc = own(c);
        if (acc == null) return notOwn();
        String type = c.get("type"), name = c.get("userName"), phone = c.get("phone");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject u : customers(acc)) {
            if (type != null && !type.equals(Records.str(u, "type"))) continue;
            if (name != null && !orEmpty(u, "name").contains(name)) continue;
            if (phone != null && !orEmpty(u, "phone").contains(phone)) continue;
            hits.add(u);
        }
        int page = number(c.get("pageNum"), 1), size = number(c.get("pageSize"), 10);
        JsonArray rows = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(hits.size(), page * size); i++) rows.add(hits.get(i));
        JsonObject data = new JsonObject();
        data.addProperty("total", hits.size());
        data.add("rows", rows);
        return ok("", data);
    }

    private JsonObject addUser(StationProtocol.Call c) {
        JsonObject acc = own(c);
        if (acc == null) return notOwn();
        String phone = c.get("phone");
        if (phone == null || phone.isEmpty()) return refuse(-1, "手机号不能为空");
        for (JsonObject u : customers(acc)) {
            if (phone.equals(Records.str(u, "phone")) && "shangmen".equals(Records.str(u, "type"))) {
                return refuse(-1, "该用户已是上门用户");
            }
        }
        JsonObject u = new JsonObject();
        u.addProperty("id", Integer.parseInt(records.newId(CUSTOMERS, "id")));
        u.add("agentId", acc.get("agentId"));
        u.addProperty("type", "shangmen");
        u.addProperty("state", 0);
        fill(u, c);
        records.table(CUSTOMERS).add(u);
        return ok("添加成功", null);
    }

    private JsonObject editUser(StationProtocol.Call c) {
        JsonObject acc = own(c);
        if (acc == null) return notOwn();
        JsonObject u = customer(acc, c.get("id"));
        if (u == null) return refuse(-1, "用户不存在");
        fill(u, c);
        return ok("修改成功", null);
    }

    private JsonObject firstToVisit(StationProtocol.Call c) {
        JsonObject acc = own(c);
        if (acc == null) return notOwn();
        List<JsonObject> users = customers(acc, c.data.getAsJsonArray("ids"));
        if (users == null) return refuse(-1, "用户不存在");
        for (JsonObject u : users) {
            u.addProperty("type", "shangmen");
            u.addProperty("state", 0);
            fill(u, c);
        }
        return ok("已转为上门用户", null);
    }

    private JsonObject userState(StationProtocol.Call c) {
        JsonObject acc = own(c);
        if (acc == null) return notOwn();
        String state = c.get("state");
        if (!"0".equals(state) && !"1".equals(state)) return refuse(-1, "参数错误");
        List<JsonObject> users = customers(acc, c.data.getAsJsonArray("ids"));
        if (users == null) return refuse(-1, "用户不存在");
        for (JsonObject u : users) u.addProperty("state", Integer.parseInt(state));
        return ok("更新成功", null);
    }

    private JsonObject deleteUsers(StationProtocol.Call c) {
        JsonObject acc = own(c);
        if (acc == null) return notOwn();
        List<JsonObject> users = customers(acc, c.data.getAsJsonArray("ids"));
        if (users == null) return refuse(-1, "用户不存在");
        records.table(CUSTOMERS).removeAll(users);
        return ok("删除成功", null);
    }

    /** 请求中给出的用户信息写到记录上（首件转上门时只给姓名、地址、标签） */
    private static void fill(JsonObject u, StationProtocol.Call c) {
        if (c.get("userName") != null) u.addProperty("name", c.get("userName"));
        for (String f : new String[] {"phone", "address", "label"}) if (c.get(f) != null) u.addProperty(f, c.get(f));
        if (c.get("state") != null && c.get("state").matches("[01]")) u.addProperty("state", Integer.parseInt(c.get("state")));
    }

    private List<JsonObject> customers(JsonObject acc) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : records.table(CUSTOMERS)) {
            if (Records.str(acc, "agentId").equals(Records.str(u, "agentId"))) out.add(u);
        }
        return out;
    }

    private JsonObject customer(JsonObject acc, String id) {
        for (JsonObject u : customers(acc)) if (id != null && id.equals(Records.str(u, "id"))) return u;
        return null;
    }

    /** The caller's customers with the given ids, or null when the list is empty or one is not theirs. */
    private List<JsonObject> customers(JsonObject acc, JsonArray ids) {
        if (ids == null || ids.size() == 0) return null;
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : ids) {
            JsonObject u = customer(acc, id.getAsString());
            if (u == null) return null;
            out.add(u);
        }
        return out;
    }

    // ---- 钱包与账单（资金流水） ----

    /** The agent's ledger rows, newest first. */
    private List<JsonObject> ledger(JsonObject acc) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : records.table(LEDGER)) {
            if (Records.str(acc, "agentId").equals(Records.str(row, "agentId"))) out.add(row);
        }
        out.sort((a, b) -> orEmpty(b, "time").compareTo(orEmpty(a, "time")));
        return out;
    }

    private static BigDecimal amount(JsonObject row) {
        return new BigDecimal(orDefault(row, "amount", "0"));
    }

    private static boolean income(JsonObject row) {
        return "income".equals(Records.str(row, "kind"));
    }

    private JsonObject income(StationProtocol.Call c) {
        JsonObject acc = own(c);
        if (acc == null) return notOwn();
        BigDecimal balance = BigDecimal.ZERO;
        for (JsonObject row : ledger(acc)) balance = income(row) ? balance.add(amount(row)) : balance.subtract(amount(row));
        JsonObject data = new JsonObject();
        data.addProperty("income", balance.setScale(2).toPlainString());
        return ok("", data);
    }

    private JsonObject balanceDetail(StationProtocol.Call c) {
        JsonObject acc = own(c);
        if (acc == null) return notOwn();
        List<JsonObject> all = ledger(acc);
        int page = number(c.get("pageNo"), 1), size = number(c.get("pageSize"), 10);
        JsonArray rows = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(all.size(), page * size); i++) {
            JsonObject r = all.get(i), row = new JsonObject();
            row.addProperty("incomeType", income(r) ? "收入" : "支出");
            row.addProperty("paymentTime", orEmpty(r, "time"));
            row.addProperty("totalAmount", amount(r).setScale(2).toPlainString());
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", all.size());
        data.add("rows", rows);
        return ok("", data);
    }

    /** 按月（"yyyy-MM"）或按日（"yyyy-M-d,yyyy-M-d"）查账单，合计收入与支出 */
    private JsonObject bills(StationProtocol.Call c) {
        JsonObject acc = own(c);
        if (acc == null) return notOwn();
        String type = c.get("type"), date = c.get("date");
        String from, to;
        if ("month".equals(type) && date != null && date.matches("\\d{4}-\\d{1,2}")) {
            from = day(date + "-1");
            to = from.substring(0, 7) + "-31";
        } else if ("day".equals(type) && date != null && date.matches("\\d{4}-\\d{1,2}-\\d{1,2},\\d{4}-\\d{1,2}-\\d{1,2}")) {
            from = day(date.split(",")[0]);
            to = day(date.split(",")[1]);
        } else {
            return refuse(-1, "参数错误");
        }
        List<JsonObject> hits = new ArrayList<>();
        BigDecimal in = BigDecimal.ZERO, out = BigDecimal.ZERO;
        for (JsonObject r : ledger(acc)) {
            String d = orEmpty(r, "time").length() >= 10 ? orEmpty(r, "time").substring(0, 10) : "";
            if (d.compareTo(from) < 0 || d.compareTo(to) > 0) continue;
            hits.add(r);
            if (income(r)) in = in.add(amount(r)); else out = out.add(amount(r));
        }
        int page = number(c.get("pageNum"), 1), size = number(c.get("pageSize"), 20);
        JsonArray rows = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(hits.size(), page * size); i++) {
            JsonObject r = hits.get(i), row = new JsonObject();
            row.addProperty("payDesc", orEmpty(r, "desc"));
            row.addProperty("payDate", orEmpty(r, "time"));
            row.addProperty("payMoney", income(r) ? amount(r) : amount(r).negate());
            row.addProperty("payType", income(r) ? 1 : 2);
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("sum1", in);
        data.addProperty("sum2", out);
        data.add("rows", rows);
        return ok("", data);
    }

    /** "2026-5-9" -> "2026-05-09" */
    private static String day(String unpadded) {
        String[] p = unpadded.split("-");
        return String.format("%s-%02d-%02d", p[0], Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    // ---- 门店标准化 ----

    private JsonObject storeState(StationProtocol.Call c) {
        JsonObject acc = own(c);
        if (acc == null) return notOwn();
        JsonObject data = new JsonObject();
        data.addProperty("applyAuditState", orDefault(acc, "applyAuditState", "no_audit"));
        data.addProperty("checkAuditState", orDefault(acc, "checkAuditState", "no_audit"));
        data.addProperty("applyAuditFailDesc", orEmpty(acc, "applyAuditFailDesc"));
        data.addProperty("checkAuditFailDesc", orEmpty(acc, "checkAuditFailDesc"));
        data.addProperty("agentType", number(orEmpty(acc, "applyType"), 0));
        data.addProperty("agentHeadCode", orEmpty(acc, "agentHeadCode"));
        return ok("", data);
    }

    private JsonObject standardApply(StationProtocol.Call c) {
        JsonObject acc = own(c);
        if (acc == null) return notOwn();
        if ("audit_waiting".equals(Records.str(acc, "applyAuditState")) || "audit_pass".equals(Records.str(acc, "applyAuditState"))) {
            return refuse(-1, "申请已提交，请勿重复申请");
        }
        String applyType = c.get("applyType");
        // 标准化申请要三张照片（类型 1、2、3），合作申请一张（类型 3）
        int needed = "0".equals(applyType) ? 3 : 1;
        JsonArray images = c.data.getAsJsonArray("images");
        if (!"0".equals(applyType) && !"1".equals(applyType) || images == null || images.size() < needed) {
            return refuse(-1, "请上传门店照片");
        }
        acc.addProperty("applyType", applyType);
        acc.addProperty("applyAuditState", "audit_waiting");
        acc.addProperty("applyAuditFailDesc", "");
        return ok("提交成功", null);
    }

    private JsonObject standardCheck(StationProtocol.Call c) {
        JsonObject acc = own(c);
        if (acc == null) return notOwn();
        if (!"audit_pass".equals(Records.str(acc, "applyAuditState"))) return refuse(-1, "门店申请尚未通过审核");
        JsonArray images = c.data.getAsJsonArray("images");
        if (images == null || images.size() == 0) return refuse(-1, "请上传门店照片");
        acc.addProperty("checkAuditState", "audit_waiting");
        acc.addProperty("checkAuditFailDesc", "");
        return ok("提交成功", null);
    }

    private static String orEmpty(JsonObject o, String f) {
        return orDefault(o, f, "");
    }

    private static String orDefault(JsonObject o, String f, String dflt) {
        String v = Records.str(o, f);
        return v == null ? dflt : v;
    }

    private static int number(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException | NullPointerException e) {
            return dflt;
        }
    }
}
