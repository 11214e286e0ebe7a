/*
 * The stand-in server's endpoints of settings, coupons, suggestions and stores.
 *
 * Tables (seeded in seed.json after "settings"; every value is text, as the app reads it):
 * - coupons: coupon templates, keyed "id". id, name, money (face value, "20.00"), condition (the
 *   least order amount, "100.00"; "0.00" = none), coupon_type ("1" = cash off), type (service
 *   type it is for: "" = all, else "0" mail-in, "1" on-site, "2" in-store), use_type ("0"),
 *   status ("1" = on offer), get_up_limit (how many one user may hold), createnum, send_num,
 *   use_num, send_start_time, send_end_time, use_start_time, use_end_time, add_time, modify_time
 *   (times "yyyy-MM-dd HH:mm:ss").
 * - user_coupons: the coupons each user holds, keyed "id" (the app's coupon_id). id, cid (the
 *   template's id), uid (user_id), name, coupon_price (= the template's money), condition,
 *   coupon_type, type, code (the exchange code it came from, or ""), send_time, get_time,
 *   use_start_time, use_end_time, status ("0" = not used, "1" = used), order_id (the repair
 *   order it paid for; "" until used), get_order_id ("" or the order it was given for),
 *   used_time ("" until used). A coupon is usable while status is "0", now is within
 *   use_start_time..use_end_time, and the order's predict_price is at least condition.
 *   SettingApi.giveCoupon(state, user, template, code) adds one to a user;
 *   SettingApi.usableFor(coupon, user, amount) tells whether it may pay an order of that amount;
 *   the order part marks one used: status "1", order_id, used_time.
 * - coupon_codes: exchange codes, keyed "code": code, cid, user_id ("" until redeemed; a code
 *   adds its coupon once).
 * - stores: the stores (suppliers), keyed "suppliers_id". suppliers_id, suppliers_name,
 *   suppliers_img, suppliers_desc, suppliers_contacts, suppliers_phone (to dial),
 *   suppliers_phone_name (as shown), server_type (the service types it offers, comma-joined:
 *   "0" mail-in, "1" on-site, "2" in-store), province_id, city_id, district_id (ids of the
 *   seeded regions), address, lat, lon, url (its map page). SettingApi.storeJson(store, lat, lon)
 *   gives the object the app parses (with distance).
 * - suggestions: id, content, contact, user_id, type ("1".."3"), is_complaint ("0"/"1"),
 *   created_at, updated_at, deleted_at.
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

final class SettingApi {

    private SettingApi() {
    }

    static void register(StubServer server) {
        server.route("/api/coupon/coupon_list", SettingApi::couponList);
        server.route("/api/coupon/convert_coupon", SettingApi::convertCoupon);
        server.route("/api/user/suggest_list", SettingApi::suggestList);
        server.route("/api/user/submit_suggest", SettingApi::submitSuggest);
        server.route("/api/address/get_suppliers_list", SettingApi::suppliersList);
        server.route("/api/address/store_map", SettingApi::storeMap);
    }

    // ---- coupons ----

    /** Gives the user a coupon of the template; code is the exchange code it came from, or "". */
    static JSONObject giveCoupon(State state, JSONObject user, JSONObject template, String code) throws JSONException {
        String now = State.now(State.SECONDS);
        JSONObject coupon = new JSONObject()
                .put("id", state.nextId("user_coupons", "id"))
                .put("cid", template.optString("id"))
                .put("uid", user.optString("user_id"))
                .put("name", template.optString("name"))
                .put("coupon_price", template.optString("money").replaceAll("\\.0+$", "")) // whole yuan, as the pay dialog shows it
                .put("condition", template.optString("condition", "0.00"))
                .put("coupon_type", template.optString("coupon_type"))
                .put("type", template.optString("type"))
                .put("code", code)
                .put("send_time", now)
                .put("get_time", now)
                .put("use_start_time", template.optString("use_start_time"))
                .put("use_end_time", template.optString("use_end_time"))
                .put("status", "0")
                .put("order_id", "")
                .put("get_order_id", "")
                .put("used_time", "");
        template.put("send_num", String.valueOf(State.number(template.optString("send_num", "0")) + 1));
        return state.insert("user_coupons", coupon);
    }

    static boolean expired(JSONObject coupon) {
        return State.now(State.SECONDS).compareTo(coupon.optString("use_end_time")) > 0;
    }

    /**
     * Whether the user's coupon may pay an order of the amount: the user's own, not used, within
     * its time, and the amount at least its condition.
     */
    static boolean usableFor(JSONObject coupon, JSONObject user, double amount) {
        return coupon.optString("uid").equals(user.optString("user_id"))
                && "0".equals(coupon.optString("status"))
                && State.now(State.SECONDS).compareTo(coupon.optString("use_start_time")) >= 0
                && !expired(coupon)
                && amount >= State.money(coupon.optString("condition")).doubleValue();
    }

    /** A held coupon as the app reads it; canUse "1" or "0". */
    static JSONObject couponJson(JSONObject coupon, String canUse) throws JSONException {
        JSONObject json = State.copy(coupon, "id", "cid", "type", "uid", "order_id", "get_order_id", "code", "send_time",
                "status", "get_time", "coupon_price", "coupon_type", "name", "use_start_time", "use_end_time", "condition");
        // The list shows use_time under its validity label.
        json.put("use_time", coupon.optString("use_start_time").split(" ")[0] + "至"
                + coupon.optString("use_end_time").split(" ")[0]);
        json.put("out_time", expired(coupon) ? "-1" : "0");
        json.put("can_use", canUse);
        return json;
    }

    /**
     * use_type "0": the coupons not used and not expired, can_use "1" when one may be used now
     * (for the order_id, when given: its predict_price reaches the condition). use_type "1": the
     * used ones (can_use "0") and the expired ones (can_use "1", out_time "-1"). Newest first.
     */
    private static Object couponList(Call call) throws JSONException {
        JSONObject user = call.loggedIn();
        String useType = call.param("use_type", "0");
        String orderId = call.param("order_id");
        JSONObject order = orderId == null ? null : call.own("repair_orders", "order_id", orderId, "订单不存在");
        List<JSONObject> held = newestFirst(call.state.where("user_coupons", "uid", user.optString("user_id")));
        List<JSONObject> shown = new ArrayList<>();
        for (JSONObject coupon : held) {
            boolean used = "1".equals(coupon.optString("status"));
            boolean expired = expired(coupon);
            if ("0".equals(useType) && !used && !expired) {
                double amount = order == null ? Double.MAX_VALUE : State.money(order.optString("predict_price")).doubleValue();
                shown.add(couponJson(coupon, usableFor(coupon, user, amount) ? "1" : "0"));
            } else if ("1".equals(useType) && (used || expired)) {
                shown.add(couponJson(coupon, used ? "0" : "1"));
            }
        }
        return call.ok(new JSONObject().put("list", new JSONArray(call.page(shown))));
    }

    /** The rows, the highest id first. */
    private static List<JSONObject> newestFirst(List<JSONObject> rows) {
        List<JSONObject> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparingInt((JSONObject c) -> State.number(c.optString("id"))).reversed());
        return sorted;
    }

    /** An exchange code of the seed adds its coupon once; an unknown or spent code is refused. */
    private static Object convertCoupon(Call call) throws JSONException {
        JSONObject user = call.loggedIn();
        String code = call.param("coupon_code", "").trim();
        JSONObject entry = call.state.find("coupon_codes", "code", code);
        if (code.isEmpty() || entry == null) {
            return call.fail("兑换码不存在");
        }
        if (!entry.optString("user_id").isEmpty()) {
            return call.fail("该兑换码已被使用");
        }
        JSONObject template = call.state.find("coupons", "id", entry.optString("cid"));
        if (template == null) {
            return call.fail("兑换码不存在");
        }
        JSONObject coupon = giveCoupon(call.state, user, template, code);
        entry.put("user_id", user.optString("user_id"));
        return call.ok(new JSONObject().put("list", couponJson(coupon, usableFor(coupon, user, Double.MAX_VALUE) ? "1" : "0")));
    }

    // ---- suggestions ----

    private static Object suggestList(Call call) throws JSONException {
        JSONObject user = call.loggedIn();
        List<JSONObject> mine = newestFirst(call.state.where("suggestions", "user_id", user.optString("user_id")));
        return call.ok(new JSONObject().put("list", new JSONArray(call.page(mine))));
    }

    private static Object submitSuggest(Call call) throws JSONException {
        JSONObject user = call.loggedIn();
        String content = call.param("content", "").trim();
        if (content.isEmpty()) {
            return call.fail("请输入您的意见和建议");
        }
        String now = State.now(State.SECONDS);
        JSONObject row = new JSONObject()
                .put("id", call.state.nextId("suggestions", "id"))
                .put("content", content)
                .put("contact", call.param("contact", ""))
                .put("user_id", user.optString("user_id"))
                .put("type", call.param("type", "1"))
                .put("is_complaint", call.param("is_complaint", "0"))
                .put("created_at", now)
                .put("updated_at", now)
                .put("deleted_at", "");
        call.state.insert("suggestions", row);
        return call.ok(new JSONObject().put("id", row.optString("id")));
    }

    // ---- stores ----

    /** A store as the app parses it; distance in km from lat/lon when both are known, else "". */
    static JSONObject storeJson(JSONObject store, String lat, String lon) throws JSONException {
        JSONObject json = State.copy(store, "suppliers_id", "server_type", "lon", "lat", "suppliers_name", "suppliers_img",
                "suppliers_desc", "suppliers_contacts", "suppliers_phone", "province_id", "city_id", "district_id",
                "address", "suppliers_phone_name", "url");
        double km = distance(store, lat, lon);
        json.put("distance", km < 0 ? "" : String.format(java.util.Locale.ROOT, "%.1f", km));
        return json;
    }

    /** Great-circle distance in km, or -1 when a position is missing. */
    private static double distance(JSONObject store, String lat, String lon) {
        try {
            double lat1 = Math.toRadians(Double.parseDouble(lat));
            double lat2 = Math.toRadians(Double.parseDouble(store.optString("lat")));
            double dLat = lat2 - lat1;
            double dLon = Math.toRadians(Double.parseDouble(store.optString("lon")) - Double.parseDouble(lon));
            double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                    + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
            return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        } catch (NullPointerException | NumberFormatException e) {
            return -1;
        }
    }

    /** Whether the store offers the service type ("0" mail-in, "1" on-site, "2" in-store). */
    static boolean offers(JSONObject store, String type) {
        return Arrays.asList(store.optString("server_type").split(",")).contains(type);
    }

    /**
     * The stores offering server_type (when given); with address_id, those of the address's city,
     * else of its province, else all; nearest first when the position is given.
     */
    private static Object suppliersList(Call call) throws JSONException {
        String type = call.param("server_type");
        List<JSONObject> stores = new ArrayList<>();
        for (JSONObject store : call.state.rows("stores")) {
            if (type == null || offers(store, type)) {
                stores.add(store);
            }
        }
        String addressId = call.param("address_id");
        JSONObject address = addressId == null ? null : call.state.find("addresses", "address_id", addressId);
        if (address != null) {
            List<JSONObject> near = new ArrayList<>();
            for (String key : new String[]{"city_id", "province_id"}) {
                for (JSONObject store : stores) {
                    if (store.optString(key).equals(address.optString(key))) {
                        near.add(store);
                    }
                }
                if (!near.isEmpty()) {
                    stores = near;
                    break;
                }
            }
        }
        String lat = call.param("latitude");
        String lon = call.param("longitude");
        List<JSONObject> answer = new ArrayList<>();
        for (JSONObject store : stores) {
            answer.add(storeJson(store, lat, lon));
        }
        if (lat != null && lon != null) {
            answer.sort(Comparator.comparing((JSONObject s) -> State.money(s.optString("distance"))));
        }
        return call.ok(new JSONArray(answer));
    }

    /** The page a store's url names: its name, address and phone. */
    private static Object storeMap(Call call) throws JSONException {
        JSONObject store = call.state.find("stores", "suppliers_id", call.param("suppliers_id", ""));
        if (store == null) {
            return call.fail("门店不存在");
        }
        return StubServer.Raw.html(store.optString("suppliers_name"), "<h1>" + store.optString("suppliers_name") + "</h1><p>"
                + store.optString("address") + "</p><p>" + store.optString("suppliers_phone_name") + "</p><p>"
                + store.optString("lat") + ", " + store.optString("lon") + "</p>");
    }
}
