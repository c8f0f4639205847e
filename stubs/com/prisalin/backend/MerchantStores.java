// Stands in for the merchant server's paths of browsing stores and services, the cart and the delivery
// addresses. Stores, their services and the services' categories (merchant.stores, merchant.services) and
// the home page's adverts (merchant.ads) are the back office's: they come from the seed. Collections
// (merchant.collects, listed back by getUserCollect.do), cart lines (merchant.cart) and addresses
// (merchant.addresses) are recorded from the calls. Each reply carries the fields that the app's home, car
// and address beans read.
package com.prisalin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static com.prisalin.backend.MerchantProtocol.ok;
import static com.prisalin.backend.MerchantProtocol.refuse;

final class MerchantStores {
    private static final String ACCOUNTS = "merchant.accounts", STORES = "merchant.stores", SERVICES = "merchant.services",
            ADS = "merchant.ads", COLLECTS = "merchant.collects", CART = "merchant.cart", ADDRESSES = "merchant.addresses";
    private static final String[] ADDRESS_FIELDS = {"name", "phone", "area", "address", "postcode", "is_default"};
    private final MerchantProtocol protocol;
    private final Records records;

    private MerchantStores(MerchantProtocol p, Records records) {
        this.protocol = p;
        this.records = records;
    }

    static void install(MerchantProtocol p, Records r) {
        MerchantStores s = new MerchantStores(p, r);
        p.on("/app/app/order/getAdInfo.do", s::ads);
        p.on("/app/phase3/userp3/getHomePageStore", s::homeStores);
        p.on("/app/app/store/searchService.do", s::search);
        p.on("/app/phase3/userp3/getStoreDetail.do", s::storeDetail);
        p.on("/app/phase3/userp3/getServiceDetail.do", s::serviceDetail);
        p.on("/app/app/store/getCategory.do", s::categories);
        p.on("/app/app/user/collecStore.do", c -> s.collect(c, "store", "store_id"));
        p.on("/app/phase3/userp3/collectService.do", c -> s.collect(c, "service", "service_id"));
        p.on("/app/app/user/getUserCollect.do", s::collects);
        p.on("/app/app/shopcar/saveShopcar.do", s::saveCart);
        p.on("/app/app/shopcar/getShopcar", s::cart);
        p.on("/app/app/shopcar/updateShopcar.do", s::updateCart);
        p.on("/app/app/shopcar/delShopcar.do", s::deleteCart);
        p.on("/app/app/user/getAddressList.do", s::addresses);
        p.on("/app/app/user/selectAddressInfo.do", s::address);
        p.on("/app/app/user/addAddress.do", c -> s.saveAddress(c, true));
        p.on("/app/app/user/updateAddress.do", c -> s.saveAddress(c, false));
        p.on("/app/app/user/delAddress.do", s::deleteAddress);
    }

    private JsonObject ads(MerchantProtocol.Call c) {
        return ok(list(copies(records.table(ADS))));
    }

    /** Stores of the city asked for (all when none), with their services, nearest first, one page. */
    private JsonObject homeStores(MerchantProtocol.Call c) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject store : records.table(STORES)) {
            if (c.get("city") == null || c.get("city").equals(Records.str(store, "city"))) found.add(storeRow(store, c, null));
        }
        return ok(list(page(found, c)));
    }

    /** Stores with a service whose name, characteristic or category holds the searched words. */
    private JsonObject search(MerchantProtocol.Call c) {
        String words = c.need("content");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject store : records.table(STORES)) {
            JsonObject row = storeRow(store, c, words);
            if (row.getAsJsonArray("serviceList").size() > 0) found.add(row);
        }
        return ok(list(page(found, c)));
    }

    private JsonObject storeDetail(MerchantProtocol.Call c) {
        JsonObject store = records.find(STORES, "store_id", c.need("store_id"));
        if (store == null) return refuse("店铺不存在");
        JsonObject d = store.deepCopy();
        JsonArray services = new JsonArray();
        for (JsonObject s : servicesOf(Records.str(store, "store_id"))) services.add(serviceBrief(s));
        d.add("service_list", services);
        d.addProperty("is_collect", collected(c.get("user_id"), "store", Records.str(store, "store_id")) ? "1" : "0");
        d.add("share", share(store, Records.str(store, "store_name"), "store"));
        return ok(d);
    }

    private JsonObject serviceDetail(MerchantProtocol.Call c) {
        JsonObject s = records.find(SERVICES, "service_id", c.need("service_id"));
        if (s == null) return refuse("服务不存在");
        JsonObject store = records.find(STORES, "store_id", Records.str(s, "store_id"));
        JsonObject d = s.deepCopy();
        d.remove("categories");
        for (String f : new String[] {"store_name", "logo", "im_code", "is_credit"}) d.addProperty(f, Records.str(store, f));
        int count = 0;
        JsonObject top = null;
        for (JsonObject e : records.table("merchant.evaluations")) {
            if (!Records.str(s, "service_id").equals(Records.str(e, "service_id"))) continue;
            count++;
            if (top == null || e.get("score").getAsDouble() > top.get("score").getAsDouble()) top = e;
        }
        d.addProperty("evaluate_count", count);
        if (top != null) {
            JsonObject t = top.deepCopy();
            t.addProperty("phone", Records.str(top, "user_name"));
            d.add("top_evaluate", t);
        }
        d.addProperty("is_collect", collected(c.get("user_id"), "service", Records.str(s, "service_id")) ? "1" : "0");
        d.add("share", share(store, Records.str(s, "service_name"), "service"));
        return ok(d);
    }

    private JsonObject categories(MerchantProtocol.Call c) {
        JsonObject s = records.find(SERVICES, "service_id", c.need("service_id"));
        JsonObject d = new JsonObject();
        d.add("categoryList", s != null && s.has("categories") ? s.getAsJsonArray("categories").deepCopy() : new JsonArray());
        return ok(d);
    }

    /** Collects or, called again, un-collects; is_collect tells which it is now. */
    private JsonObject collect(MerchantProtocol.Call c, String kind, String idField) {
        String userId = Records.str(protocol.user(c, ACCOUNTS), "user_id"), id = c.need(idField);
        boolean was = false;
        for (Iterator<JsonObject> it = records.table(COLLECTS).iterator(); it.hasNext(); ) {
            JsonObject row = it.next();
            if (userId.equals(Records.str(row, "user_id")) && kind.equals(Records.str(row, "kind")) && id.equals(Records.str(row, "id"))) {
                it.remove();
                was = true;
            }
        }
        if (!was) {
            JsonObject row = new JsonObject();
            row.addProperty("user_id", userId);
            row.addProperty("kind", kind);
            row.addProperty("id", id);
            records.table(COLLECTS).add(row);
        }
        JsonObject d = new JsonObject();
        d.addProperty("is_collect", was ? "0" : "1");
        return ok(d);
    }

    /** What the caller collected, newest first: type "0" its services (service_list), else its stores (store_list, as the home list shows them). */
    private JsonObject collects(MerchantProtocol.Call c) {
        String userId = Records.str(protocol.user(c, ACCOUNTS), "user_id");
        boolean services = "0".equals(c.need("type"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : records.table(COLLECTS)) {
            if (!userId.equals(Records.str(row, "user_id")) || !(services ? "service" : "store").equals(Records.str(row, "kind"))) continue;
            JsonObject found = records.find(services ? SERVICES : STORES, services ? "service_id" : "store_id", Records.str(row, "id"));
            if (found != null) rows.add(0, services ? collectedService(found) : storeRow(found, c, null));
        }
        JsonObject d = new JsonObject();
        d.add(services ? "service_list" : "store_list", list(rows).get("list"));
        return ok(d);
    }

    /** A collected service as the favourites list shows it: its first category, price, store and how many orders bought it. */
    private JsonObject collectedService(JsonObject s) {
        JsonObject row = new JsonObject();
        for (String f : new String[] {"service_id", "service_name", "image", "price"}) row.addProperty(f, Records.str(s, f));
        JsonArray categories = s.has("categories") ? s.getAsJsonArray("categories") : new JsonArray();
        row.addProperty("categore_name", categories.size() == 0 ? "" : Records.str(categories.get(0).getAsJsonObject(), "name"));
        row.addProperty("store_name", Records.str(records.find(STORES, "store_id", Records.str(s, "store_id")), "store_name"));
        int sales = 0;
        for (JsonObject o : records.table("merchant.storeOrders")) {
            if (!o.has("serviceList")) continue;
            for (JsonElement line : o.getAsJsonArray("serviceList")) {
                if (Records.str(s, "service_id").equals(Records.str(line.getAsJsonObject(), "service_id"))) sales++;
            }
        }
        row.addProperty("salesCount", String.valueOf(sales));
        return row;
    }

    /** Adds to the cart line of this service and category, or starts one. */
    private JsonObject saveCart(MerchantProtocol.Call c) {
        String userId = Records.str(protocol.user(c, ACCOUNTS), "user_id");
        int count = number(c.need("count"));
        JsonObject line = cartLine(userId, c.need("service_id"), c.get("service_type_id"));
        if (line == null) {
            line = new JsonObject();
            line.addProperty("user_id", userId);
            line.addProperty("store_id", c.need("store_id"));
            line.addProperty("service_id", c.need("service_id"));
            line.addProperty("service_type_id", c.get("service_type_id") == null ? "" : c.get("service_type_id"));
            line.addProperty("count", 0);
            records.table(CART).add(line);
        }
        line.addProperty("count", line.get("count").getAsInt() + count);
        return ok(new JsonObject());
    }

    /** The caller's cart, one entry per store with its service lines. */
    private JsonObject cart(MerchantProtocol.Call c) {
        String userId = Records.str(protocol.user(c, ACCOUNTS), "user_id");
        JsonArray stores = new JsonArray();
        for (JsonObject line : records.table(CART)) {
            if (!userId.equals(Records.str(line, "user_id"))) continue;
            JsonObject store = records.find(STORES, "store_id", Records.str(line, "store_id"));
            JsonObject entry = null;
            for (JsonElement e : stores) {
                if (Records.str(line, "store_id").equals(Records.str(e.getAsJsonObject(), "store_id"))) entry = e.getAsJsonObject();
            }
            if (entry == null) {
                entry = new JsonObject();
                entry.addProperty("store_id", Records.str(line, "store_id"));
                entry.addProperty("store_name", Records.str(store, "store_name"));
                entry.add("service", new JsonArray());
                stores.add(entry);
            }
            JsonObject s = records.find(SERVICES, "service_id", Records.str(line, "service_id"));
            JsonObject category = category(s, Records.str(line, "service_type_id"));
            JsonObject row = new JsonObject();
            row.addProperty("service_id", Records.str(line, "service_id"));
            row.addProperty("service_name", Records.str(s, "service_name"));
            row.addProperty("service_image", Records.str(s, "image"));
            row.addProperty("service_type_id", Records.str(line, "service_type_id"));
            row.addProperty("service_type", category == null ? "" : Records.str(category, "name"));
            row.addProperty("service_price", category == null ? Records.str(s, "price") : Records.str(category, "price"));
            row.addProperty("count", line.get("count").getAsInt());
            entry.getAsJsonArray("service").add(row);
        }
        return ok(list(stores));
    }

    private JsonObject updateCart(MerchantProtocol.Call c) {
        String userId = Records.str(protocol.user(c, ACCOUNTS), "user_id");
        JsonObject line = cartLine(userId, c.need("service_id"), c.get("service_type_id"));
        if (line == null) return refuse("购物车中没有该服务");
        int count = number(c.need("count"));
        if (count < 1) return refuse("数量不能小于1");
        line.addProperty("count", count);
        return ok(new JsonObject());
    }

    /** serviceList: a JSON list of {service_id, service_type_id}. */
    private JsonObject deleteCart(MerchantProtocol.Call c) {
        String userId = Records.str(protocol.user(c, ACCOUNTS), "user_id");
        for (JsonElement e : JsonParser.parseString(c.need("serviceList")).getAsJsonArray()) {
            JsonObject line = cartLine(userId, Records.str(e.getAsJsonObject(), "service_id"), Records.str(e.getAsJsonObject(), "service_type_id"));
            if (line != null) records.table(CART).remove(line);
        }
        return ok(new JsonObject());
    }

    private JsonObject addresses(MerchantProtocol.Call c) {
        String userId = Records.str(protocol.user(c, ACCOUNTS), "user_id");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject a : records.table(ADDRESSES)) {
            if (!userId.equals(Records.str(a, "user_id"))) continue;
            JsonObject row = a.deepCopy();
            row.remove("user_id");
            if ("1".equals(Records.str(a, "is_default"))) mine.add(0, row); else mine.add(row);
        }
        return ok(list(mine));
    }

    /** The address screens send user_id without a token: the address must be that user's. */
    private JsonObject address(MerchantProtocol.Call c) {
        JsonObject a = ownAddress(c);
        if (a == null) return refuse("地址不存在");
        JsonObject d = a.deepCopy();
        d.remove("user_id");
        return ok(d);
    }

    private JsonObject saveAddress(MerchantProtocol.Call c, boolean add) {
        String userId = c.need("user_id");
        if (records.find(ACCOUNTS, "user_id", userId) == null) return refuse("用户不存在");
        JsonObject a;
        if (add) {
            a = new JsonObject();
            a.addProperty("address_id", records.newId(ADDRESSES, "address_id"));
            a.addProperty("user_id", userId);
            records.table(ADDRESSES).add(a);
        } else {
            a = ownAddress(c);
            if (a == null) return refuse("地址不存在");
        }
        for (String f : ADDRESS_FIELDS) a.addProperty(f, c.get(f) == null ? "" : c.get(f));
        if (!"1".equals(Records.str(a, "is_default"))) a.addProperty("is_default", "0");
        if ("1".equals(Records.str(a, "is_default"))) {
            for (JsonObject other : records.table(ADDRESSES)) {
                if (other != a && userId.equals(Records.str(other, "user_id"))) other.addProperty("is_default", "0");
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("address_id", Records.str(a, "address_id"));
        return ok(d);
    }

    private JsonObject deleteAddress(MerchantProtocol.Call c) {
        JsonObject a = ownAddress(c);
        if (a == null) return refuse("地址不存在");
        records.table(ADDRESSES).remove(a);
        return ok(new JsonObject());
    }

    private JsonObject ownAddress(MerchantProtocol.Call c) {
        JsonObject a = records.find(ADDRESSES, "address_id", c.need("address_id"));
        return a != null && c.need("user_id").equals(Records.str(a, "user_id")) ? a : null;
    }

    /** A store as the home list shows it; with words, only its services that match them. */
    private JsonObject storeRow(JsonObject store, MerchantProtocol.Call c, String words) {
        JsonObject row = new JsonObject();
        for (String f : new String[] {"store_id", "store_name", "logo", "is_credit", "scope", "characteristic"}) row.addProperty(f, Records.str(store, f));
        row.addProperty("distance", distance(store, c.get("lat"), c.get("lng")));
        JsonArray services = new JsonArray();
        for (JsonObject s : servicesOf(Records.str(store, "store_id"))) {
            if (words == null || matches(s, words)) services.add(serviceBrief(s));
        }
        row.add("serviceList", services);
        return row;
    }

    private static boolean matches(JsonObject service, String words) {
        StringBuilder text = new StringBuilder(Records.str(service, "service_name") + " " + Records.str(service, "characteristic"));
        if (service.has("categories")) {
            for (JsonElement e : service.getAsJsonArray("categories")) text.append(' ').append(Records.str(e.getAsJsonObject(), "name"));
        }
        for (String w : words.trim().split("\\s+")) {
            if (!text.toString().contains(w)) return false;
        }
        return true;
    }

    private List<JsonObject> servicesOf(String storeId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : records.table(SERVICES)) if (storeId.equals(Records.str(s, "store_id"))) out.add(s);
        return out;
    }

    private static JsonObject serviceBrief(JsonObject s) {
        JsonObject b = new JsonObject();
        for (String f : new String[] {"service_id", "service_name", "image", "price", "store_id"}) b.addProperty(f, Records.str(s, f));
        return b;
    }

    private static JsonObject category(JsonObject service, String typeId) {
        if (service == null || typeId == null || !service.has("categories")) return null;
        for (JsonElement e : service.getAsJsonArray("categories")) {
            if (typeId.equals(Records.str(e.getAsJsonObject(), "service_type_id"))) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject cartLine(String userId, String serviceId, String typeId) {
        String type = typeId == null ? "" : typeId;
        for (JsonObject line : records.table(CART)) {
            if (userId.equals(Records.str(line, "user_id")) && serviceId.equals(Records.str(line, "service_id"))
                    && type.equals(Records.str(line, "service_type_id"))) return line;
        }
        return null;
    }

    private boolean collected(String userId, String kind, String id) {
        for (JsonObject row : records.table(COLLECTS)) {
            if (Records.str(row, "user_id").equals(userId) && kind.equals(Records.str(row, "kind")) && id.equals(Records.str(row, "id"))) return true;
        }
        return false;
    }

    private static JsonObject share(JsonObject store, String title, String kind) {
        JsonObject share = new JsonObject();
        share.addProperty("share_title", title);
        share.addProperty("share_image", Records.str(store, "logo"));
        share.addProperty("share_type", kind);
        share.addProperty("share_url", "http://www.merchant.example:8080/app/share/" + kind + "?store_id=" + Records.str(store, "store_id"));
        share.addProperty("store_id", Records.str(store, "store_id"));
        return share;
    }

    /** Metres between the caller's fix and the store (0 when either is unknown). */
    private static double distance(JsonObject store, String lat, String lng) {
        try {
            double la1 = Math.toRadians(Double.parseDouble(lat)), lo1 = Math.toRadians(Double.parseDouble(lng));
            double la2 = Math.toRadians(store.get("lat").getAsDouble()), lo2 = Math.toRadians(store.get("lng").getAsDouble());
            double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin((lo2 - lo1) / 2), 2);
            return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static List<JsonObject> page(List<JsonObject> rows, MerchantProtocol.Call c) {
        rows.sort((a, b) -> Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble()));
        int page = Math.max(1, number(c.get("page") == null ? "1" : c.get("page")));
        int size = Math.max(1, number(c.get("show_count") == null ? "10" : c.get("show_count")));
        int from = Math.min(rows.size(), (page - 1) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    private static List<JsonObject> copies(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) out.add(r.deepCopy());
        return out;
    }

    private static JsonObject list(Iterable<? extends JsonElement> rows) {
        JsonArray list = new JsonArray();
        for (JsonElement r : rows) list.add(r);
        JsonObject d = new JsonObject();
        d.add("list", list);
        return d;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            throw new MerchantProtocol.Refused(MerchantProtocol.reply("10006", "参数格式错误", new JsonObject()));
        }
    }
}
