// Stands in for the station server's SMS, SMS-credit, pick-up and send-order actions (market.appMarket:
// addTemplate, updateTemplate, deleteTemplate, searchTemplates, setCurrentTemplate, getCurrentTemplate,
// mainSmsSend, userBalanceInfo, showSetMeal, createSmsPayOrder; aapp.agentAppServer: pickList,
// updateDeliverState, rejectSms, customAddressAdd/Modify/Del/Query, pickOrder).
// Templates live in "station.smsTemplates" (the default ones, agentId -1, from the seed; an agent's own
// from addTemplate, waiting for the back office's audit: status 3), the chosen one per agent in
// "station.smsCurrent"; sends in "station.smsSent" (each SMS is a line on standard output); the credit is
// the seeded "station.smsCredits" plus paid recharge orders ("station.smsOrders", made unpaid: the
// payment stand-in pays nothing) minus sends, and code -5 says it is used up. Pick-ups are
// "station.picks" (seeded, and made by pickOrder); contacts "station.contacts".
package com.prisalin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.prisalin.backend.StationProtocol.ok;
import static com.prisalin.backend.StationProtocol.refuse;

/**
 * Registers handlers for the template, SMS, credit, pick-up and contact actions and keeps all
 * their state in Records tables keyed by agentId. Credit is never stored but recomputed by
 * balance() on each call. A send first compares that credit with its item count, then adds one
 * sent row per item through deliver(), and those rows are what lower the credit. Template
 * ownership is checked by comparing a record's agentId with the caller's, with agentId -1 marking
 * the shared defaults. Lists are paged by page(), which counts pages from 1.
 */
final class StationSms {
    private static final String TEMPLATES = "station.smsTemplates", CURRENT = "station.smsCurrent";
    private static final String SENT = "station.smsSent", CREDITS = "station.smsCredits";
    private static final String ORDERS = "station.smsOrders", MEALS = "station.smsMeals";
    private static final String PICKS = "station.picks", CONTACTS = "station.contacts";

    private final Records records;

    private StationSms(Records records) {
        this.records = records;
    }

    static void install(StationProtocol p, Records r) {
        StationSms s = new StationSms(r);
        p.on("market.appMarket.addTemplate", true, s::addTemplate);
        p.on("market.appMarket.updateTemplate", true, s::updateTemplate);
        p.on("market.appMarket.deleteTemplate", true, s::deleteTemplate);
        p.on("market.appMarket.searchTemplates", true, s::searchTemplates);
        p.on("market.appMarket.setCurrentTemplate", true, s::setCurrent);
        p.on("market.appMarket.getCurrentTemplate", true, s::getCurrent);
        p.on("market.appMarket.mainSmsSend", true, s::send);
        p.on("market.appMarket.userBalanceInfo", true, s::balance);
        p.on("market.appMarket.showSetMeal", true, s::meals);
        p.on("market.appMarket.createSmsPayOrder", true, s::rechargeOrder);
        p.on("aapp.agentAppServer.pickList", true, s::pickList);
        p.on("aapp.agentAppServer.updateDeliverState", true, s::deliverState);
        p.on("aapp.agentAppServer.rejectSms", true, s::rejectSms);
        p.on("aapp.agentAppServer.customAddressAdd", true, s::addContact);
        p.on("aapp.agentAppServer.customAddressModify", true, s::modifyContact);
        p.on("aapp.agentAppServer.customAddressDel", true, s::deleteContact);
        p.on("aapp.agentAppServer.customAddressQuery", true, s::queryContacts);
        p.on("aapp.agentAppServer.pickOrder", true, s::pickOrder);
    }

    // ---- templates ----

    private JsonObject template(String id) {
        return records.find(TEMPLATES, "id", id);
    }

    /** An agent's own template, or null when the id is another agent's or a default one. */
    private JsonObject ownTemplate(StationProtocol.Call c) {
        JsonObject t = template(c.get("id"));
        return t != null && String.valueOf(c.get("agentId")).equals(Records.str(t, "agentId")) ? t : null;
    }

    private JsonObject addTemplate(StationProtocol.Call c) {
        if (blank(c.get("templateTitle")) || blank(c.get("templateContent"))) return refuse(-1, "模版标题和内容不能为空");
        JsonObject t = new JsonObject();
        t.addProperty("id", Integer.parseInt(records.newId(TEMPLATES, "id")));
        t.addProperty("agentId", c.get("agentId"));
        t.addProperty("userId", c.get("userId"));
        t.addProperty("templateType", c.get("templateType"));
        t.addProperty("templateTitle", c.get("templateTitle"));
        t.addProperty("templateContent", c.get("templateContent"));
        t.addProperty("status", 3);
        records.table(TEMPLATES).add(t);
        return ok("添加成功", null);
    }

    private JsonObject updateTemplate(StationProtocol.Call c) {
        JsonObject t = ownTemplate(c);
        if (t == null) return refuse(-1, "模版不存在");
        t.addProperty("templateTitle", c.get("templateTitle"));
        t.addProperty("templateContent", c.get("templateContent"));
        t.addProperty("status", 3);
        return ok("修改成功", null);
    }

    private JsonObject deleteTemplate(StationProtocol.Call c) {
        String agentId = c.get("agentId");
        List<JsonObject> gone = new ArrayList<>();
        for (JsonElement id : c.data.getAsJsonArray("ids")) {
            JsonObject t = template(id.getAsString());
            if (t == null || !agentId.equals(Records.str(t, "agentId"))) return refuse(-1, "模版不存在");
            if (id.getAsString().equals(currentId(agentId))) return refuse(-1, "已启用的模版不能删除");
            gone.add(t);
        }
        records.table(TEMPLATES).removeAll(gone);
        return ok("删除成功", null);
    }

    /** The id of the agent's chosen template; the first default one when none was chosen. */
    private String currentId(String agentId) {
        JsonObject chosen = records.find(CURRENT, "agentId", agentId);
        if (chosen != null) return Records.str(chosen, "id");
        for (JsonObject t : records.table(TEMPLATES)) {
            if ("-1".equals(Records.str(t, "agentId"))) return Records.str(t, "id");
        }
        return null;
    }

    private JsonObject searchTemplates(StationProtocol.Call c) {
        String agentId = c.get("agentId"), current = currentId(agentId);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : records.table(TEMPLATES)) {
            String owner = Records.str(t, "agentId");
            if (!"-1".equals(owner) && !agentId.equals(owner)) continue;
            JsonObject row = t.deepCopy();
            row.addProperty("enable", Records.str(t, "id").equals(current) ? 1 : 0);
            rows.add(row);
        }
        return ok("", page(rows, c.get("pageNum"), c.get("pageSize")));
    }

    private JsonObject setCurrent(StationProtocol.Call c) {
        JsonObject t = template(c.get("id"));
        String agentId = c.get("agentId");
        if (t == null || !("-1".equals(Records.str(t, "agentId")) || agentId.equals(Records.str(t, "agentId")))) {
            return refuse(-1, "模版不存在");
        }
        int status = t.get("status").getAsInt();
        if (status == 0 || status == 1) return refuse(-1, status == 0 ? "未审核" : "审核不通过");
        JsonObject chosen = records.find(CURRENT, "agentId", agentId);
        if (chosen == null) {
            chosen = new JsonObject();
            chosen.addProperty("agentId", agentId);
            records.table(CURRENT).add(chosen);
        }
        chosen.addProperty("id", Records.str(t, "id"));
        return ok("设置成功", null);
    }

    private JsonObject getCurrent(StationProtocol.Call c) {
        JsonObject t = template(currentId(c.get("agentId")));
        return t == null ? refuse(-1, "暂无短信模版") : ok("", t.deepCopy());
    }

    // ---- SMS and credit ----

    static int balance(Records records, String agentId) {
        int count = 0;
        for (JsonObject credit : records.table(CREDITS)) {
            if (agentId.equals(Records.str(credit, "agentId"))) count += credit.get("count").getAsInt();
        }
        for (JsonObject order : records.table(ORDERS)) {
            if (agentId.equals(Records.str(order, "agentId")) && "pay".equals(Records.str(order, "payState"))) {
                count += Integer.parseInt(Records.str(order, "sumNum"));
            }
        }
        for (JsonObject sms : records.table(SENT)) {
            if (agentId.equals(Records.str(sms, "agentId"))) count--;
        }
        return count;
    }

    /** One SMS of the ledger, printed as the phone would receive it. */
    static void deliver(Records records, String agentId, String phone, String text) {
        JsonObject sms = new JsonObject();
        sms.addProperty("agentId", agentId);
        sms.addProperty("phone", phone);
        sms.addProperty("text", text);
        records.table(SENT).add(sms);
        System.out.println("[stand-in SMS] to " + phone + ": " + text);
    }

    private JsonObject send(StationProtocol.Call c) {
        String agentId = c.get("agentId");
        JsonArray items = c.data.getAsJsonArray("items");
        if (items == null || items.size() == 0) return refuse(-1, "请添加手机号");
        if (balance(records, agentId) < items.size()) return refuse(-5, "短信余额不足，请充值");
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            String code = Records.str(item, "pickCode");
            deliver(records, agentId, Records.str(item, "recePhone"), fill(c.get("template"), code, c.account));
        }
        return ok("发送成功", null);
    }

    /** The template's placeholders filled from the pick code and the station's account. */
    private static String fill(String template, String pickCode, JsonObject account) {
        String[][] values = {{"[取件码]", pickCode}, {"[自提地址]", Records.str(account, "address")},
                {"[联系方式]", Records.str(account, "contactPhone")}, {"[取件时间]", Records.str(account, "pickTime")},
                {"[打烊时间]", Records.str(account, "pickTimeEnd")}, {"[快递公司]", ""}, {"[运单号]", ""}};
        String text = template == null ? "" : template;
        for (String[] v : values) text = text.replace(v[0], v[1] == null ? "" : v[1]);
        return text;
    }

    private JsonObject balance(StationProtocol.Call c) {
        JsonObject data = new JsonObject();
        data.addProperty("smsCountUsable", balance(records, c.get("agentId")));
        return ok("", data);
    }

    private JsonObject meals(StationProtocol.Call c) {
        JsonObject meal = records.find(MEALS, "agentId", c.get("agentId"));
        if (meal == null) meal = records.find(MEALS, "agentId", "*");
        return meal == null ? refuse(-1, "暂无套餐") : ok("", meal.deepCopy());
    }

    private JsonObject rechargeOrder(StationProtocol.Call c) {
        String payMode = c.get("payMode");
        if (!"alipay".equals(payMode) && !"wx".equals(payMode)) return refuse(-1, "不支持的支付方式");
        JsonObject order = c.data.deepCopy();
        String orderNo = "SMS" + records.newId(ORDERS, "orderNo");
        order.addProperty("orderNo", orderNo);
        order.addProperty("payState", "waiting");
        records.table(ORDERS).add(order);
        JsonObject data = new JsonObject();
        if ("wx".equals(payMode)) {
            // WeChat's prepaid order, as JSON the app hands to WeChat
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", "wx-stand-in");
            wx.addProperty("partnerid", "stand-in-merchant");
            wx.addProperty("prepayid", "wx" + orderNo);
            wx.addProperty("noncestr", records.token());
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The sign here is a random token, not the signature over these fields that WeChat
            // Pay's app payment requires, so a real WeChat client would not accept this order.
            wx.addProperty("sign", records.token());
            data.addProperty("payInfo", wx.toString());
            return ok("", data);
        }
        data.addProperty("payInfo", "out_trade_no=" + orderNo + "&total_amount=" + c.get("payMoney")
                + "&subject=短信充值" + c.get("sumNum") + "条&pay_mode=" + payMode);
        return ok("", data);
    }

    // ---- pick-ups ----

    private JsonObject pick(StationProtocol.Call c, String orderNo) {
        for (JsonObject p : records.table(PICKS)) {
            if (orderNo != null && orderNo.equals(Records.str(p, "orderNo"))
                    && c.get("agentId").equals(Records.str(p, "agentId"))) return p;
        }
        return null;
    }

    private JsonObject pickList(StationProtocol.Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : records.table(PICKS)) {
            if (c.get("agentId").equals(Records.str(p, "agentId")) && c.get("type").equals(Records.str(p, "deliverState"))) {
                rows.add(p);
            }
        }
        return ok("", page(rows, c.get("start"), c.get("limit")));
    }

    private JsonObject deliverState(StationProtocol.Call c) {
        JsonObject p = pick(c, c.get("pushid"));
        if (p == null) return refuse(-1, "订单不存在");
        p.addProperty("deliverState", c.get("type"));
        p.addProperty("shipmentId", c.get("recipientsName"));
        p.addProperty("expressCompany", c.get("recipientsMoblie"));
        return ok("操作成功", null);
    }

    private JsonObject rejectSms(StationProtocol.Call c) {
        JsonObject p = pick(c, c.get("pushid"));
        if (p == null || !"ps_reject".equals(Records.str(p, "deliverState"))) return refuse(-1, "订单不存在");
        deliver(records, c.get("agentId"), c.get("userMobile"), c.get("smsText"));
        p.addProperty("rejectSms", "1");
        return ok("发送成功", null);
    }

    // ---- address book and send orders ----

    private static final String[] CONTACT_FIELDS = {"name", "phone", "province", "city", "county", "address"};

    private JsonObject addContact(StationProtocol.Call c) {
        JsonObject contact = new JsonObject();
        contact.addProperty("id", Integer.parseInt(records.newId(CONTACTS, "id")));
        contact.addProperty("agentId", c.get("agentId"));
        contact.addProperty("type", c.get("type"));
        for (String f : CONTACT_FIELDS) contact.addProperty(f, c.get(f));
        records.table(CONTACTS).add(contact);
        return ok("添加成功", null);
    }

    private JsonObject modifyContact(StationProtocol.Call c) {
        JsonObject contact = records.find(CONTACTS, "id", c.get("contactId"));
        if (contact == null) return refuse(-1, "地址不存在");
        for (String f : CONTACT_FIELDS) contact.addProperty(f, c.get(f));
        return ok("修改成功", null);
    }

    private JsonObject deleteContact(StationProtocol.Call c) {
        for (JsonElement id : c.data.getAsJsonArray("id")) {
            JsonObject contact = records.find(CONTACTS, "id", id.getAsString());
            if (contact == null) return refuse(-1, "地址不存在");
            records.table(CONTACTS).remove(contact);
        }
        return ok("删除成功", null);
    }

    private JsonObject queryContacts(StationProtocol.Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject contact : records.table(CONTACTS)) {
            if (c.get("agentId").equals(Records.str(contact, "agentId")) && c.get("type").equals(Records.str(contact, "type"))) {
                rows.add(contact);
            }
        }
        return ok("", page(rows, c.get("pageNum"), c.get("pageSize")));
    }

    /** A send order from two address-book contacts; it waits in the pick-up list until it is sent on. */
    private JsonObject pickOrder(StationProtocol.Call c) {
        JsonObject sender = records.find(CONTACTS, "id", c.get("senderId"));
        JsonObject receiver = records.find(CONTACTS, "id", c.get("receiverId"));
        if (sender == null || receiver == null) return refuse(-1, "请选择寄件人和收件人");
        JsonObject p = new JsonObject();
        p.addProperty("agentId", c.get("agentId"));
        p.addProperty("orderNo", "P" + records.newId(PICKS, "orderNo"));
        p.addProperty("deliverState", "ps_un_deliver");
        p.addProperty("payState", "waiting");
        p.addProperty("rejectSms", "");
        p.addProperty("shipmentId", "");
        p.addProperty("expressCompany", c.get("express_company"));
        copyParty(sender, "sender", p);
        copyParty(receiver, "receiver", p);
        for (String f : new String[]{"price", "insurance", "goods", "weight", "says"}) p.addProperty(f, c.get(f));
        p.addProperty("scanTime", c.get("orderTime"));
        records.table(PICKS).add(p);
        return ok("下单成功", null);
    }

    private static void copyParty(JsonObject contact, String prefix, JsonObject pick) {
        pick.addProperty(prefix + "Name", Records.str(contact, "name"));
        pick.addProperty(prefix + "Phone", Records.str(contact, "phone"));
        pick.addProperty(prefix + "Province", Records.str(contact, "province"));
        pick.addProperty(prefix + "City", Records.str(contact, "city"));
        pick.addProperty(prefix + "County", Records.str(contact, "county"));
        pick.addProperty(prefix + "Address", Records.str(contact, "address"));
    }

    // ---- helpers ----

    /** {total, rows} of one page; pages count from 1, as the screens send them. */
    private static JsonObject page(List<JsonObject> rows, String pageNum, String pageSize) {
        int size = Math.max(1, parse(pageSize, 10)), from = Math.max(0, (parse(pageNum, 1) - 1) * size);
        JsonObject data = new JsonObject();
        data.addProperty("total", rows.size());
        data.add("rows", Records.array(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))));
        return data;
    }

    private static int parse(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException | NullPointerException e) {
            return otherwise;
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
