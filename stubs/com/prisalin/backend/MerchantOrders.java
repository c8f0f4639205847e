// Stands in for the merchant server's order paths of the orders half: purchase requests ("asks", made by
// customers in their own app, so they come from the seed's merchant.asks) and the star coins a merchant
// pays to contact one; the quotes a merchant sends (merchant.offers, from createOfferInfo); orders placed
// on a merchant's quotes (merchant.askOrders) and a store's service orders with their refund steps
// (merchant.storeOrders), both made by customers and so seeded, then moved on by the merchant's calls;
// the store orders a merchant places itself (createOrder.do: one per store it buys from, to be paid);
// agreements (merchant.agreements, from createAgreement); cash-outs of finished orders; the bill types
// and coin rules (merchant.billTypes, merchant.coinRules). Each reply carries the fields the app's Resp
// beans read.
package com.prisalin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.prisalin.backend.MerchantProtocol.ok;
import static com.prisalin.backend.MerchantProtocol.refuse;

final class MerchantOrders {
    private static final String ACCOUNTS = "merchant.accounts", ASKS = "merchant.asks",
            ASK_ORDERS = "merchant.askOrders", STORE_ORDERS = "merchant.storeOrders", BILL_TYPES = "merchant.billTypes",
            OFFERS = "merchant.offers", AGREEMENTS = "merchant.agreements", HIDDEN = "merchant.hiddenAsks",
            PAID = "merchant.paidAsks", COIN_RULES = "merchant.coinRules";
    private final MerchantProtocol protocol;
    private final Records records;

    private MerchantOrders(MerchantProtocol p, Records records) {
        this.protocol = p;
        this.records = records;
    }

    static void install(MerchantProtocol p, Records r) {
        MerchantOrders o = new MerchantOrders(p, r);
        p.on("/app/app/order/getAskDetail.do", o::askDetail);
        p.on("/app/app/order/getBsAskDetail.do", o::askDetail);
        p.on("/app/app/order/getBsAskOrderDetail.do", o::askOrderDetail);
        p.on("/app/app/order/getRefundStateBs.do", o::refundState);
        p.on("/app/app/order/agreeRefund.do", o::agreeRefund);
        p.on("/app/app/order/getBillType.do", o::billTypes);
        p.on("/app/app/order/getBsAskList.do", o::askList);
        p.on("/app/app/order/deleteAskOrder.do", o::hideAsk);
        p.on("/app/app/user/checkAskCoin.do", o::checkAskCoin);
        p.on("/app/app/user/getCoinRule.do", o::coinRule);
        p.on("/app/app/user/getCoinNum.do", o::coinNum);
        p.on("/app/app/user/payCoin.do", o::payCoin);
        p.on("/app/app/order/createOfferInfo.do", o::createOffer);
        p.on("/app/app/order/getBsOfferListByAsk.do", o::myOffers);
        p.on("/app/app/order/getBsOfferDetail.do", o::offerDetail);
        p.on("/app/app/order/getBsAskOrderList.do", o::askOrders);
        p.on("/app/app/order/BsPassExact.do", o::confirmPayment);
        p.on("/app/phase3/userp3/finishOrder.do", o::finishOrder);
        p.on("/app/app/order/getBsStoreOrderList.do", o::storeOrders);
        p.on("/app/app/order/getBsOrderDetail.do", o::storeOrderDetail);
        p.on("/app/app/order/changeOrderPrice.do", o::changePrice);
        p.on("/app/app/order/createAgreement.do", o::createAgreement);
        p.on("/app/app/order/getAgreementOrderListBs.do", o::agreements);
        p.on("/app/app/order/getAgreementDetailForBs.do", o::agreementDetail);
        p.on("/app/app/order/getAgreementOrderInfoBs.do", o::agreementDetail);
        p.on("/app/app/order/confirmAgreement.do", o::confirmAgreement);
        p.on("/app/app/order/getCashoutOrderList.do", o::cashOutList);
        p.on("/app/app/order/createCashout.do", o::createCashOut);
        p.on("/app/app/order/getPayInfo.do", o::payInfo);
        p.on("/app/app/order/userApplyExact.do", o::applyExact);
        p.on("/app/app/order/BSunifiedorder.do", o::unifiedOrder);
        p.on("/app/app/store/getPayment.do", o::storePayment);
        p.on("/app/app/order/evaluateService.do", o::evaluate);
        p.on("/app/app/order/createAskInfo.do", o::createAsk);
        p.on("/app/app/order/getOfferListByAsk.do", o::offersOnMyAsk);
        p.on("/app/app/order/getOfferDetail.do", o::offerOnMyAsk);
        p.on("/app/app/order/createAskOrder.do", o::createAskOrder);
        p.on("/app/app/order/createOrder.do", o::createOrder);
    }

    /** A purchase request the merchant posts itself; other merchants quote on it. */
    private JsonObject createAsk(MerchantProtocol.Call c) {
        JsonObject u = protocol.user(c, ACCOUNTS);
        JsonObject ask = new JsonObject();
        ask.addProperty("ask_id", "A" + records.newId(ASKS, "ask_id"));
        ask.addProperty("user_id", Records.str(u, "user_id"));
        for (String f : new String[] {"name", "count", "off_time"}) ask.addProperty(f, c.need(f));
        ask.addProperty("rangekm", c.get("range") == null ? "" : c.get("range"));
        for (String f : new String[] {"remarks", "delivery_time", "bill_type", "pay_type", "lat", "lng"}) {
            ask.addProperty(f, c.get(f) == null ? "" : c.get(f));
        }
        ask.addProperty("im_code", Records.str(u, "im_code"));
        ask.add("imageList", images(c.get("image")));
        records.table(ASKS).add(ask);
        return ok(StationAccounts.pick(ask, "ask_id"));
    }

    /** One of the caller's own asks; else the call is refused. */
    private JsonObject myAsk(MerchantProtocol.Call c) {
        JsonObject u = protocol.user(c, ACCOUNTS);
        JsonObject ask = records.find(ASKS, "ask_id", c.need("ask_id"));
        if (ask == null || !Records.str(u, "user_id").equals(Records.str(ask, "user_id"))) {
            throw new MerchantProtocol.Refused(refuse("询价单不存在"));
        }
        return ask;
    }

    /** An offer as its asker sees it: the quoting merchant's name, and its distance in metres from lat/lng. */
    private JsonObject offerSeen(JsonObject offer, MerchantProtocol.Call c) {
        JsonObject o = offer.deepCopy(), store = records.find(ACCOUNTS, "user_id", Records.str(offer, "store_user_id"));
        o.addProperty("name", Records.str(store, "name"));
        o.addProperty("distance", Math.round(MerchantMine.distance(c.get("lat"), c.get("lng"), Records.str(store, "lat"), Records.str(store, "lng"))));
        return o;
    }

    /** The offers on the caller's ask, with their count, mean price and the nearest, earliest and cheapest marked. */
    private JsonObject offersOnMyAsk(MerchantProtocol.Call c) {
        String askId = Records.str(myAsk(c), "ask_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject offer : records.table(OFFERS)) if (askId.equals(Records.str(offer, "ask_id"))) rows.add(offerSeen(offer, c));
        double sum = 0;
        for (JsonObject o : rows) sum += o.get("price").getAsDouble();
        String[][] marks = {{"distance", "is_nearest"}, {"delivery_time", "is_earliest"}, {"price", "is_cheapest"}};
        for (String[] m : marks) {
            double least = Double.MAX_VALUE;
            for (JsonObject o : rows) least = Math.min(least, number(o, m[0]));
            for (JsonObject o : rows) o.addProperty(m[1], number(o, m[0]) == least ? "1" : "0");
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", String.valueOf(rows.size()));
        data.addProperty("avgPrice", rows.isEmpty() ? "0" : String.format(Locale.ROOT, "%.2f", sum / rows.size()));
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        data.add("list", list);
        return ok(data);
    }

    private static double number(JsonObject o, String field) {
        try {
            return Double.parseDouble(Records.str(o, field));
        } catch (RuntimeException e) {
            return Double.MAX_VALUE;
        }
    }

    /** One offer on the caller's ask, with the quoting merchant's shop, phone and IM account. */
    private JsonObject offerOnMyAsk(MerchantProtocol.Call c) {
        JsonObject ask = myAsk(c), offer = records.find(OFFERS, "offer_id", c.need("offer_id"));
        if (offer == null || !Records.str(ask, "ask_id").equals(Records.str(offer, "ask_id"))) return refuse("报价不存在");
        JsonObject o = offerSeen(offer, c), store = records.find(ACCOUNTS, "user_id", Records.str(offer, "store_user_id"));
        o.addProperty("store_name", Records.str(store, "name"));
        o.addProperty("ask_name", Records.str(ask, "name"));
        for (String f : new String[] {"store_id", "phone", "im_code"}) o.addProperty(f, Records.str(store, f));
        o.addProperty("logo", Records.str(store, "head_image"));
        return ok(o);
    }

    /**
     * The asker takes an offer: an ask order with the quoting merchant (status 0, to be paid by the asker
     * or on its behalf), delivered to one of the asker's addresses.
     */
    private JsonObject createAskOrder(MerchantProtocol.Call c) {
        JsonObject u = protocol.user(c, ACCOUNTS);
        JsonObject offer = records.find(OFFERS, "offer_id", c.need("offer_id"));
        JsonObject ask = offer == null ? null : records.find(ASKS, "ask_id", Records.str(offer, "ask_id"));
        if (ask == null || !Records.str(u, "user_id").equals(Records.str(ask, "user_id"))) return refuse("报价不存在");
        JsonObject address = records.find("merchant.addresses", "address_id", c.need("address_id"));
        if (address == null || !Records.str(u, "user_id").equals(Records.str(address, "user_id"))) return refuse("地址不存在");
        int count = Integer.parseInt(c.need("count"));
        if (count < 1) return refuse("数量不正确");
        double price = Double.parseDouble(Records.str(offer, "price"));
        JsonObject store = records.find(ACCOUNTS, "user_id", Records.str(offer, "store_user_id"));
        JsonObject o = new JsonObject();
        o.addProperty("order_id", "AO" + records.newId(ASK_ORDERS, "order_id"));
        o.addProperty("store_user_id", Records.str(offer, "store_user_id"));
        o.addProperty("buyer_user_id", Records.str(u, "user_id"));
        o.addProperty("offer_id", Records.str(offer, "offer_id"));
        o.addProperty("ask_id", Records.str(ask, "ask_id"));
        o.addProperty("service_name", Records.str(ask, "name"));
        o.addProperty("ask_name", Records.str(ask, "name"));
        o.addProperty("ask_remarks", Records.str(ask, "remarks"));
        o.addProperty("price", price);
        o.addProperty("count", count);
        o.addProperty("money", price * count);
        for (String f : new String[] {"serviceAmount", "orderAmount", "payAmount"}) o.addProperty(f, String.valueOf(price * count));
        for (String f : new String[] {"bill_type", "delivery_time"}) o.addProperty(f, Records.str(offer, f));
        o.addProperty("remarks", c.get("remarks") == null ? "" : c.get("remarks"));
        for (String f : new String[] {"name", "phone", "address", "is_default"}) o.addProperty(f, Records.str(address, f));
        o.addProperty("user_name", Records.str(u, "name"));
        o.addProperty("head_image", Records.str(u, "head_image"));
        o.addProperty("im_code", Records.str(u, "im_code"));
        for (String f : new String[] {"payment_name", "bank", "bank_account"}) o.addProperty(f, Records.str(store, f));
        o.addProperty("status", "0");
        o.addProperty("create_time", now());
        records.table(ASK_ORDERS).add(o);
        return ok(StationAccounts.pick(o, "order_id"));
    }

    /** Reviews of an order's services (list: JSON of order_id, store_id, service_id, score, evaluate_content, image), kept in merchant.evaluations. */
    private JsonObject evaluate(MerchantProtocol.Call c) {
        JsonObject u = protocol.user(c, ACCOUNTS);
        JsonArray list = JsonParser.parseString(c.need("list")).getAsJsonArray();
        if (list.size() == 0) return refuse("请填写评价");
        for (JsonElement e : list) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            if (Records.str(r, "service_id") == null || Records.str(r, "score") == null) return refuse("评价不完整");
            r.addProperty("user_id", Records.str(u, "user_id"));
            r.addProperty("user_name", Records.str(u, "name"));
            r.addProperty("head_image", Records.str(u, "head_image"));
            r.add("image", images(Records.str(r, "image")));
            r.addProperty("create_time", now());
            records.table("merchant.evaluations").add(r);
        }
        return ok(new JsonObject());
    }

    /**
     * An order this merchant placed (buyer_user_id), or an ask order that another merchant than its store pays on
     * the buyer's behalf (the 代付 card sent in a chat): while unpaid, and then by the payer who claimed it.
     */
    private JsonObject toPay(MerchantProtocol.Call c) {
        String me = Records.str(protocol.user(c, ACCOUNTS), "user_id"), id = c.need("order_id");
        JsonObject o = order(id);
        boolean onBehalf = o == records.find(ASK_ORDERS, "order_id", id) && !me.equals(Records.str(o, "store_user_id"))
                && ("0".equals(Records.str(o, "status")) || me.equals(Records.str(o, "payer_user_id")));
        if (o == null || !me.equals(Records.str(o, "buyer_user_id")) && !onBehalf) {
            throw new MerchantProtocol.Refused(refuse("订单不存在"));
        }
        return o;
    }

    /** An ask order, else a store order, by its id. */
    private JsonObject order(String id) {
        JsonObject o = records.find(ASK_ORDERS, "order_id", id);
        return o != null ? o : records.find(STORE_ORDERS, "order_id", id);
    }

    /** Store orders keep their state in "state", ask orders in "status"; 0 is unpaid in both. */
    private static String stateField(JsonObject o) {
        return o.has("state") ? "state" : "status";
    }

    private JsonObject payInfo(MerchantProtocol.Call c) {
        JsonObject o = toPay(c);
        JsonObject data = o.deepCopy();
        JsonObject store = records.find(ACCOUNTS, "user_id", Records.str(o, "store_user_id"));
        if (store != null) data.addProperty("store_name", Records.str(store, "name"));
        return ok(data);
    }

    /**
     * The buyer, or its payer, says it has paid offline: an unpaid ask order (0) waits for the store to confirm the money (4);
     * a store order has no such state, so it stays unpaid (0) with the claim's time (exact_time).
     */
    private JsonObject applyExact(MerchantProtocol.Call c) {
        JsonObject o = toPay(c);
        if (!"0".equals(Records.str(o, stateField(o))) || o.has("exact_time")) return refuse("该订单不在待支付状态");
        if (o.has("state")) o.addProperty("exact_time", now()); else o.addProperty("status", "4");
        o.addProperty("payer_user_id", Records.str(protocol.user(c, ACCOUNTS), "user_id"));
        return ok(new JsonObject());
    }

    /**
     * WeChat Pay's unified order for an unpaid ask or store order: a prepay id for the app to hand to WeChat. The order
     * stays unpaid; only WeChat's payment notice would change it, and WeChat is not here.
     */
    private JsonObject unifiedOrder(MerchantProtocol.Call c) {
        JsonObject o = order(c.need("order_id"));
        if (o == null) return refuse("订单不存在");
        if (!"0".equals(Records.str(o, stateField(o)))) return refuse("订单已支付");
        JsonObject data = new JsonObject();
        data.addProperty("appid", "wx-stand-in");
        data.addProperty("mch_id", "stand-in-merchant");
        data.addProperty("prepay_id", "wx" + records.token());
        data.addProperty("nonce_str", records.token());
        data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        data.addProperty("sign", records.token());
        o.addProperty("prepay_id", Records.str(data, "prepay_id"));
        return ok(data);
    }

    /** Where a store takes offline payments (its seeded account fields payment_name, bank, bank_account). */
    private JsonObject storePayment(MerchantProtocol.Call c) {
        protocol.user(c, ACCOUNTS);
        JsonObject store = records.find(ACCOUNTS, "store_id", c.need("store_id"));
        if (store == null) return refuse("店铺不存在");
        JsonObject data = new JsonObject();
        for (String f : new String[] {"payment_name", "bank", "bank_account"}) {
            data.addProperty(f, Records.str(store, f) == null ? "" : Records.str(store, f));
        }
        return ok(data);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static JsonObject data(String field, List<JsonObject> rows) {
        JsonObject data = new JsonObject();
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r.deepCopy());
        data.add(field, a);
        return ok(data);
    }

    /** The merchant's records of a table (field store_user_id), filtered by a field when a value is given. */
    private List<JsonObject> mine(String table, String userId, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : records.table(table)) {
            if (!userId.equals(Records.str(r, "store_user_id"))) continue;
            if (value == null || value.equals(Records.str(r, field))) rows.add(r);
        }
        return rows;
    }

    /** One page of rows: page counts from 1, show_count rows a page; all rows when the call sends no page. */
    private static List<JsonObject> page(MerchantProtocol.Call c, List<JsonObject> rows) {
        if (c.get("page") == null || c.get("show_count") == null) return rows;
        int page = Math.max(1, Integer.parseInt(c.get("page"))), size = Math.max(1, Integer.parseInt(c.get("show_count")));
        int from = Math.min(rows.size(), (page - 1) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    private JsonObject owned(String table, String idField, MerchantProtocol.Call c) {
        JsonObject u = protocol.user(c, ACCOUNTS);
        JsonObject row = records.find(table, idField, c.need(idField));
        if (row == null || !Records.str(u, "user_id").equals(Records.str(row, "store_user_id"))) {
            throw new MerchantProtocol.Refused(refuse("订单不存在"));
        }
        return row;
    }

    private boolean marked(String table, String userId, String askId) {
        for (JsonObject r : records.table(table)) {
            if (userId.equals(Records.str(r, "user_id")) && askId.equals(Records.str(r, "ask_id"))) return true;
        }
        return false;
    }

    private void mark(String table, String userId, String askId) {
        JsonObject r = new JsonObject();
        r.addProperty("user_id", userId);
        r.addProperty("ask_id", askId);
        records.table(table).add(r);
    }

    /** The open asks of others that a merchant has not removed from its list. */
    private JsonObject askList(MerchantProtocol.Call c) {
        String me = Records.str(protocol.user(c, ACCOUNTS), "user_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject ask : records.table(ASKS)) {
            if (!me.equals(Records.str(ask, "user_id")) && !marked(HIDDEN, me, Records.str(ask, "ask_id"))) rows.add(ask);
        }
        return data("list", rows);
    }

    private JsonObject hideAsk(MerchantProtocol.Call c) {
        String me = Records.str(protocol.user(c, ACCOUNTS), "user_id"), ask = c.need("ask_id");
        if (records.find(ASKS, "ask_id", ask) == null) return refuse("询价单不存在");
        if (!marked(HIDDEN, me, ask)) mark(HIDDEN, me, ask);
        return ok(new JsonObject());
    }

    /** status "1" once the merchant has paid the coins to contact the asker. */
    private JsonObject checkAskCoin(MerchantProtocol.Call c) {
        String me = Records.str(protocol.user(c, ACCOUNTS), "user_id");
        JsonObject data = new JsonObject();
        data.addProperty("status", marked(PAID, me, c.need("ask_id")) ? "1" : "0");
        return ok(data);
    }

    private JsonObject coinRule(MerchantProtocol.Call c) {
        JsonObject rule = records.find(COIN_RULES, "type", c.need("type"));
        return rule == null ? refuse("没有该类规则") : ok(rule.deepCopy());
    }

    private static int coins(JsonObject u) {
        String x = Records.str(u, "xingbi");
        return x == null ? 0 : Integer.parseInt(x);
    }

    private JsonObject coinNum(MerchantProtocol.Call c) {
        JsonObject data = new JsonObject();
        data.addProperty("xingbi", coins(protocol.user(c, ACCOUNTS)));
        return ok(data);
    }

    /** Pays count coins to contact an ask's poster; refused when the balance is short, and charged once. */
    private JsonObject payCoin(MerchantProtocol.Call c) {
        JsonObject u = protocol.user(c, ACCOUNTS);
        String me = Records.str(u, "user_id"), ask = c.need("ask_id");
        int count = Integer.parseInt(c.need("count"));
        if (records.find(ASKS, "ask_id", ask) == null) return refuse("询价单不存在");
        if (marked(PAID, me, ask)) return ok(new JsonObject());
        if (count < 0 || coins(u) < count) return refuse("星币不足，请先充值");
        u.addProperty("xingbi", coins(u) - count);
        mark(PAID, me, ask);
        return ok(new JsonObject());
    }

    private JsonObject createOffer(MerchantProtocol.Call c) {
        JsonObject u = protocol.user(c, ACCOUNTS);
        JsonObject ask = records.find(ASKS, "ask_id", c.need("ask_id"));
        if (ask == null) return refuse("询价单不存在");
        JsonObject offer = new JsonObject();
        offer.addProperty("offer_id", records.newId(OFFERS, "offer_id"));
        offer.addProperty("store_user_id", Records.str(u, "user_id"));
        offer.addProperty("ask_id", Records.str(ask, "ask_id"));
        offer.addProperty("service_name", Records.str(ask, "name"));
        offer.addProperty("price", c.need("price"));
        for (String f : new String[] {"bill_type", "off_time", "pay_type", "delivery_time", "remarks", "freight"}) {
            offer.addProperty(f, c.get(f) == null ? "" : c.get(f));
        }
        offer.add("image", images(c.get("image")));
        records.table(OFFERS).add(offer);
        JsonObject data = new JsonObject();
        data.addProperty("offer_id", Records.str(offer, "offer_id"));
        return ok(data);
    }

    /** Picture addresses as sent: comma-separated. */
    private static JsonArray images(String list) {
        JsonArray a = new JsonArray();
        if (list != null) for (String s : list.split(",")) if (!s.trim().isEmpty()) a.add(s.trim());
        return a;
    }

    private JsonObject myOffers(MerchantProtocol.Call c) {
        return data("offerList", mine(OFFERS, Records.str(protocol.user(c, ACCOUNTS), "user_id"), null, null));
    }

    private JsonObject offerDetail(MerchantProtocol.Call c) {
        return ok(owned(OFFERS, "offer_id", c).deepCopy());
    }

    private JsonObject askOrders(MerchantProtocol.Call c) {
        return data("askOrderList", mine(ASK_ORDERS, Records.str(protocol.user(c, ACCOUNTS), "user_id"), "status", c.get("state")));
    }

    /** The merchant confirms an offline payment: an ask or agreement order waiting for it (4) is done (3). */
    private JsonObject confirmPayment(MerchantProtocol.Call c) {
        JsonObject u = protocol.user(c, ACCOUNTS);
        String id = c.need("order_id");
        for (String table : new String[] {ASK_ORDERS, AGREEMENTS}) {
            JsonObject o = records.find(table, "order_id", id);
            if (o == null || !Records.str(u, "user_id").equals(Records.str(o, "store_user_id"))) continue;
            if (!"4".equals(Records.str(o, "status"))) return refuse("该订单不在待确款状态");
            o.addProperty("status", "3");
            o.addProperty("cash_state", "1");
            return ok(new JsonObject());
        }
        return refuse("订单不存在");
    }

    /** The merchant has delivered: an order paid and waiting (1, or 0 for ask and agreement orders) awaits acceptance (2). */
    private JsonObject finishOrder(MerchantProtocol.Call c) {
        JsonObject u = protocol.user(c, ACCOUNTS);
        String id = c.need("order_id");
        for (String table : new String[] {STORE_ORDERS, ASK_ORDERS, AGREEMENTS}) {
            JsonObject o = records.find(table, "order_id", id);
            if (o == null || !Records.str(u, "user_id").equals(Records.str(o, "store_user_id"))) continue;
            String field = STORE_ORDERS.equals(table) ? "state" : "status", state = Records.str(o, field);
            if (!"1".equals(state) && !("0".equals(state) && !STORE_ORDERS.equals(table))) return refuse("该订单不能申请验收");
            o.addProperty(field, "2");
            o.addProperty("jiaofu_time", now());
            return ok(new JsonObject());
        }
        return refuse("订单不存在");
    }

    /**
     * The merchant buys services (servicesInfo: JSON of store_id and its services, each service_id,
     * service_type_id, count, bill_id, delivery_time, remarks) for a delivery address of its own: one unpaid
     * store order (0) per store, priced from the store's services, under one order_pay_id.
     */
    private JsonObject createOrder(MerchantProtocol.Call c) {
        JsonObject u = protocol.user(c, ACCOUNTS);
        String me = Records.str(u, "user_id");
        JsonObject address = records.find("merchant.addresses", "address_id", c.need("address_id"));
        if (address == null || !me.equals(Records.str(address, "user_id"))) return refuse("地址不存在");
        String payId = "P" + records.newId(STORE_ORDERS, "order_pay_id");
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(c.need("servicesInfo")).getAsJsonArray()) {
            JsonObject info = e.getAsJsonObject(), store = records.find("merchant.stores", "store_id", Records.str(info, "store_id"));
            if (store == null) return refuse("店铺不存在");
            JsonObject o = new JsonObject();
            String id = "SO" + records.newId(STORE_ORDERS, "order_id");
            JsonArray lines = new JsonArray(), details = new JsonArray();
            double money = 0;
            for (JsonElement x : info.getAsJsonArray("services")) {
                JsonObject want = x.getAsJsonObject(), s = records.find("merchant.services", "service_id", Records.str(want, "service_id"));
                if (s == null || !Records.str(store, "store_id").equals(Records.str(s, "store_id"))) return refuse("服务不存在");
                JsonObject category = null;
                if (s.has("categories")) for (JsonElement k : s.getAsJsonArray("categories")) {
                    if (Records.str(k.getAsJsonObject(), "service_type_id").equals(Records.str(want, "service_type_id"))) category = k.getAsJsonObject();
                }
                JsonObject bill = records.find(BILL_TYPES, "bill_id", Records.str(want, "bill_id"));
                int count = Integer.parseInt(Records.str(want, "count"));
                if (count < 1) return refuse("数量不能小于1");
                if (bill == null || Records.str(want, "delivery_time") == null) return refuse("请选择发票类型和交货日期");
                String price = Records.str(category == null ? s : category, "price"), kind = category == null ? "" : Records.str(category, "name");
                money += Double.parseDouble(price) * count;
                JsonObject line = new JsonObject();
                line.addProperty("order_id", id);
                line.addProperty("service_id", Records.str(s, "service_id"));
                line.addProperty("service_name", Records.str(s, "service_name"));
                line.addProperty("category_name", kind);
                line.addProperty("service_image", Records.str(s, "image"));
                line.addProperty("service_price", price);
                line.addProperty("count", count);
                line.addProperty("state", "0");
                lines.add(line);
                JsonObject detail = new JsonObject();
                for (String f : new String[] {"service_name", "category_name", "service_price"}) detail.add(f, line.get(f));
                detail.addProperty("image", Records.str(s, "image"));
                detail.addProperty("count", String.valueOf(count));
                detail.addProperty("bill_type", Records.str(bill, "bill_type"));
                detail.addProperty("delivery_time", Records.str(want, "delivery_time"));
                detail.addProperty("remarks", Records.str(want, "remarks") == null ? "" : Records.str(want, "remarks"));
                details.add(detail);
            }
            if (lines.size() == 0) return refuse("请选择服务");
            o.addProperty("order_id", id);
            o.addProperty("order_pay_id", payId);
            o.addProperty("store_id", Records.str(store, "store_id"));
            o.addProperty("store_user_id", Records.str(store, "user_id"));
            o.addProperty("buyer_user_id", me);
            o.addProperty("state", "0");
            for (String f : new String[] {"money", "serviceAmount", "orderAmount", "payAmount"}) o.addProperty(f, String.valueOf(money));
            o.addProperty("phone", Records.str(u, "phone"));
            o.addProperty("im_code", Records.str(u, "im_code"));
            o.addProperty("create_time", now());
            o.addProperty("service_time", c.get("service_time"));
            for (String f : new String[] {"name", "address", "is_default"}) o.addProperty(f, Records.str(address, f));
            o.add("serviceList", lines);
            o.add("list", details);
            orders.add(o);
        }
        if (orders.isEmpty()) return refuse("请选择服务");
        records.table(STORE_ORDERS).addAll(orders);
        JsonObject data = new JsonObject();
        data.addProperty("order_pay_id", payId);
        JsonArray list = new JsonArray();
        for (JsonObject o : orders) list.add(StationAccounts.pick(o, "order_id"));
        data.add("orderList", list);
        return ok(data);
    }

    /** State "5" lists every order. */
    private JsonObject storeOrders(MerchantProtocol.Call c) {
        String state = c.get("state");
        List<JsonObject> rows = mine(STORE_ORDERS, Records.str(protocol.user(c, ACCOUNTS), "user_id"), "state", "5".equals(state) ? null : state);
        return data("list", page(c, rows));
    }

    private JsonObject storeOrderDetail(MerchantProtocol.Call c) {
        return ok(owned(STORE_ORDERS, "order_id", c).deepCopy());
    }

    /** Only an order not yet paid (0) takes a new price. */
    private JsonObject changePrice(MerchantProtocol.Call c) {
        JsonObject o = owned(STORE_ORDERS, "order_id", c);
        String price = c.need("price");
        if (!"0".equals(Records.str(o, "state"))) return refuse("订单已支付，不能修改价格");
        try {
            if (Double.parseDouble(price) <= 0) return refuse("价格不正确");
        } catch (NumberFormatException e) {
            return refuse("价格不正确");
        }
        o.addProperty("money", price);
        return ok(new JsonObject());
    }

    /** An agreement a merchant sends in a chat; it becomes an order (status 0, to be paid) when the other side confirms it. */
    private JsonObject createAgreement(MerchantProtocol.Call c) {
        JsonObject u = protocol.user(c, ACCOUNTS);
        JsonObject a = new JsonObject();
        String id = records.newId(AGREEMENTS, "agreement_id");
        a.addProperty("agreement_id", id);
        a.addProperty("order_id", "X" + id);
        a.addProperty("store_user_id", Records.str(u, "user_id"));
        a.addProperty("service_name", c.need("service_name"));
        double price = Double.parseDouble(c.need("price"));
        int count = Integer.parseInt(c.need("count"));
        a.addProperty("price", price);
        a.addProperty("count", count);
        a.addProperty("money", price * count);
        for (String f : new String[] {"freight", "delivery_time", "bill_type", "image", "remarks", "unit"}) {
            a.addProperty(f, c.get(f) == null ? "" : c.get(f));
        }
        records.table(AGREEMENTS).add(a);
        JsonObject data = new JsonObject();
        data.addProperty("agreement_id", id);
        return ok(data);
    }

    private JsonObject agreements(MerchantProtocol.Call c) {
        return data("agreementOrderList", mine(AGREEMENTS, Records.str(protocol.user(c, ACCOUNTS), "user_id"), "status", c.get("state")));
    }

    /** By agreement_id (anyone it was sent to may read it), or by the order it became (order_id, its two sides only). */
    private JsonObject agreementDetail(MerchantProtocol.Call c) {
        String me = Records.str(protocol.user(c, ACCOUNTS), "user_id");
        JsonObject a;
        if (c.get("agreement_id") != null) {
            a = records.find(AGREEMENTS, "agreement_id", c.get("agreement_id"));
        } else {
            a = records.find(AGREEMENTS, "order_id", c.need("order_id"));
            if (a != null && !me.equals(Records.str(a, "store_user_id")) && !me.equals(Records.str(a, "buyer_user_id"))) a = null;
        }
        return a == null ? refuse("协议不存在") : ok(a.deepCopy());
    }

    /** The other side accepts an agreement: it becomes that merchant's order with the sender, to be paid. */
    private JsonObject confirmAgreement(MerchantProtocol.Call c) {
        JsonObject u = protocol.user(c, ACCOUNTS);
        JsonObject a = records.find(AGREEMENTS, "agreement_id", c.need("agreement_id"));
        if (a == null) return refuse("协议不存在");
        if (Records.str(u, "user_id").equals(Records.str(a, "store_user_id"))) return refuse("不能确认自己发出的协议");
        if (a.has("status")) return refuse("协议已确认");
        a.addProperty("status", "0");
        a.addProperty("buyer_user_id", Records.str(u, "user_id"));
        a.addProperty("phone", Records.str(u, "phone"));
        a.addProperty("im_code", Records.str(u, "im_code"));
        a.addProperty("create_time", now());
        return ok(new JsonObject());
    }

    /** Finished orders by cash-out state (1 can be cashed out, 2 applied for, 3 paid out); type 1 service, 2 ask, 3 agreement orders. */
    private JsonObject cashOutList(MerchantProtocol.Call c) {
        String me = Records.str(protocol.user(c, ACCOUNTS), "user_id"), type = c.need("type"), state = c.need("state");
        switch (type) {
            case "1":
                return data("orderList", page(c, mine(STORE_ORDERS, me, "cash_state", state)));
            case "2":
                return data("askOrderList", page(c, mine(ASK_ORDERS, me, "cash_state", state)));
            case "3":
                return data("agreementOrderList", page(c, mine(AGREEMENTS, me, "cash_state", state)));
            default:
                return refuse("订单类型不正确");
        }
    }

    /** Applies to cash out the listed orders, each of them the merchant's and still open for it (cash state 1). */
    private JsonObject createCashOut(MerchantProtocol.Call c) {
        JsonObject u = protocol.user(c, ACCOUNTS);
        c.need("type");
        c.need("name");
        c.need("account_number");
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(c.need("orderList")).getAsJsonArray()) {
            String id = Records.str(e.getAsJsonObject(), "order_id");
            JsonObject o = null;
            for (String table : new String[] {STORE_ORDERS, ASK_ORDERS, AGREEMENTS}) {
                JsonObject r = records.find(table, "order_id", id);
                if (r != null && Records.str(u, "user_id").equals(Records.str(r, "store_user_id"))) o = r;
            }
            if (o == null || !"1".equals(Records.str(o, "cash_state"))) return refuse("订单不能提现");
            orders.add(o);
        }
        if (orders.isEmpty()) return refuse("请选择订单");
        for (JsonObject o : orders) o.addProperty("cash_state", "2");
        return ok(new JsonObject());
    }

    /** An ask any signed-in merchant may read. */
    private JsonObject askDetail(MerchantProtocol.Call c) {
        protocol.user(c, ACCOUNTS);
        JsonObject ask = records.find(ASKS, "ask_id", c.need("ask_id"));
        return ask == null ? refuse("询价单不存在") : ok(ask.deepCopy());
    }

    /** An order placed on one of this merchant's quotes; another merchant's is not shown. */
    private JsonObject askOrderDetail(MerchantProtocol.Call c) {
        JsonObject u = protocol.user(c, ACCOUNTS);
        JsonObject order = records.find(ASK_ORDERS, "order_id", c.need("order_id"));
        if (order == null || !Records.str(u, "user_id").equals(Records.str(order, "store_user_id"))) {
            return refuse("订单不存在");
        }
        return ok(order.deepCopy());
    }

    /** The refund's steps so far, oldest first. */
    private JsonObject refundState(MerchantProtocol.Call c) {
        JsonObject order = owned(STORE_ORDERS, "order_id", c);
        JsonObject data = new JsonObject();
        data.add("list", order.has("refundSteps") ? order.getAsJsonArray("refundSteps").deepCopy() : new JsonArray());
        return ok(data);
    }

    /** The store agrees to a refund the customer asked for (state "4"): the order becomes refunded ("6"). */
    private JsonObject agreeRefund(MerchantProtocol.Call c) {
        JsonObject order = owned(STORE_ORDERS, "order_id", c);
        if (!"4".equals(Records.str(order, "state"))) return refuse("该订单没有待处理的退款");
        order.addProperty("state", "6");
        if (!order.has("refundSteps")) order.add("refundSteps", new JsonArray());
        JsonObject step = new JsonObject();
        step.addProperty("state", "商家已同意退款");
        step.addProperty("time", now());
        order.getAsJsonArray("refundSteps").add(step);
        return ok(new JsonObject());
    }

    private JsonObject billTypes(MerchantProtocol.Call c) {
        protocol.user(c, ACCOUNTS);
        JsonObject data = new JsonObject();
        data.add("list", Records.array(records.table(BILL_TYPES)));
        return ok(data);
    }
}
