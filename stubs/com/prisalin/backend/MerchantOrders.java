// Stands in for the merchant server's order paths that the orders half's built screens send:
// purchase requests ("asks", made by customers in their own app, so they come from the seed's
// merchant.asks), orders placed on a merchant's quotes (merchant.askOrders, also made by customers:
// seeded), a store's service orders with their refund steps (merchant.storeOrders), and the bill types
// (merchant.billTypes). Each reply carries the fields the app's Resp beans read.
package com.prisalin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static com.prisalin.backend.MerchantProtocol.ok;
import static com.prisalin.backend.MerchantProtocol.refuse;

final class MerchantOrders {
    private static final String ACCOUNTS = "merchant.accounts", ASKS = "merchant.asks",
            ASK_ORDERS = "merchant.askOrders", STORE_ORDERS = "merchant.storeOrders", BILL_TYPES = "merchant.billTypes";
    private final MerchantProtocol p;
    private final Records records;

    private MerchantOrders(MerchantProtocol p, Records records) {
        this.p = p;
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
    }

    /** An ask any signed-in merchant may read. */
    private JsonObject askDetail(MerchantProtocol.Call c) {
        p.user(c, ACCOUNTS);
        JsonObject ask = records.find(ASKS, "ask_id", c.need("ask_id"));
        return ask == null ? refuse("询价单不存在") : ok(ask.deepCopy());
    }

    /** An order placed on one of this merchant's quotes; another merchant's is not shown. */
    private JsonObject askOrderDetail(MerchantProtocol.Call c) {
        JsonObject u = p.user(c, ACCOUNTS);
        JsonObject order = records.find(ASK_ORDERS, "order_id", c.need("order_id"));
        if (order == null || !Records.str(u, "user_id").equals(Records.str(order, "store_user_id"))) {
            return refuse("订单不存在");
        }
        return ok(order.deepCopy());
    }

    private JsonObject storeOrder(MerchantProtocol.Call c) {
        JsonObject u = p.user(c, ACCOUNTS);
        JsonObject order = records.find(STORE_ORDERS, "order_id", c.need("order_id"));
        if (order == null || !Records.str(u, "user_id").equals(Records.str(order, "store_user_id"))) {
            throw new MerchantProtocol.Refused(refuse("订单不存在"));
        }
        return order;
    }

    /** The refund's steps so far, oldest first. */
    private JsonObject refundState(MerchantProtocol.Call c) {
        JsonObject order = storeOrder(c);
        JsonObject data = new JsonObject();
        data.add("list", order.has("refundSteps") ? order.getAsJsonArray("refundSteps").deepCopy() : new JsonArray());
        return ok(data);
    }

    /** The store agrees to a refund the customer asked for (state "4"): the order becomes refunded ("6"). */
    private JsonObject agreeRefund(MerchantProtocol.Call c) {
        JsonObject order = storeOrder(c);
        if (!"4".equals(Records.str(order, "state"))) return refuse("该订单没有待处理的退款");
        order.addProperty("state", "6");
        if (!order.has("refundSteps")) order.add("refundSteps", new JsonArray());
        JsonObject step = new JsonObject();
        step.addProperty("state", "商家已同意退款");
        step.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        order.getAsJsonArray("refundSteps").add(step);
        return ok(new JsonObject());
    }

    private JsonObject billTypes(MerchantProtocol.Call c) {
        p.user(c, ACCOUNTS);
        JsonObject data = new JsonObject();
        data.add("list", Records.array(records.table(BILL_TYPES)));
        return ok(data);
    }
}
