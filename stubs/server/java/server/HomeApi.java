/*
 * The stand-in server's endpoints of the home, mall and join tabs.
 *
 * Tables and objects of this part (seeded in seed.json after "home"; every value is text):
 *   home_index     object {bottom_img (the coupon banner), coupon_show ("1": coupons may be
 *                  received on the home pages)}
 *   home_banners   the home page's banners {ad_code (image URL), ad_link (web page, "" for none)}
 *   hot_repairs    the hot repairs, three to a page {phone_id, phone_name, fault_id, fault_name,
 *                  price, img}
 *   device_models  the phone model of a device: {device (Build.MODEL as sent in phone_name),
 *                  phone_id, phone_name}; service/index answers phone_id "0" for other devices
 *   app_version    object: the latest app {version, title, desc, version_num (an integer: an
 *                  update is offered when it is greater than the version_num the app sends),
 *                  is_update ("1" forced, "0" optional), function [text...]}; the APK itself is
 *                  served at /apk/update.apk
 *   mall_banners   the mall's banners {ad_code, ad_link}
 * Read from other parts: coupons and user_coupons (SettingApi), goods, goods_category,
 * goods_theme and cart (MallApi), repair_orders (OrderApi), join_applications and messages
 * (AccountApi), users.
 *
 * The engineer's order lists (OrderApi's order_list hands calls with "type" to engineerOrders):
 * 1 orders to grab (status "0", no engineer, of no store or the engineer's store), 2 accepted
 * orders being handled (status "1"), 3 done (status "2", "3", "8"), 4 after-sales (status "6",
 * "7"); the last three are the engineer's own. An order's route, when its row has none, is the
 * route page /api/engineer/route.
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class HomeApi {

    /** The bytes of the update the server offers; any few bytes do. */
    static final byte[] APK = "PK\u0003\u0004 stand-in update".getBytes(StandardCharsets.ISO_8859_1);

    private HomeApi() {
    }

    static void register(StubServer server) {
        server.route("/api/service/index", HomeApi::serviceIndex);
        server.route("/apk/update.apk", call -> new StubServer.Raw(APK, "application/vnd.android.package-archive"));
        server.route("/api/coupon/key_get_conpon", HomeApi::receiveCoupons);
        server.route("/api/coupon/click_receive_coupon", HomeApi::receiveCoupon);
        server.route("/api/Mall/index", HomeApi::mallIndex);
        server.route("/api/Mall/goods_category_list", HomeApi::goodsOfTheme);
        server.route("/api/join/info", HomeApi::joinInfo);
        server.route("/api/engineer/index", HomeApi::engineerIndex);
        server.route("/api/engineer/order_qrcode", HomeApi::orderQrCode);
        server.route("/api/engineer/order_receiving", HomeApi::receiveOrder);
        server.route("/api/engineer/route", HomeApi::routePage);
    }

    // ---- home: service/index and coupons ----

    /** Banners, hot repairs, the device's model, the coupons on offer and the update info. */
    private static Object serviceIndex(Call call) throws JSONException {
        State state = call.state;
        JSONObject index = state.object("home_index");
        JSONObject data = new JSONObject();
        data.put("banner", banners(state, "home_banners"));
        JSONArray pages = new JSONArray();
        List<JSONObject> hot = state.rows("hot_repairs");
        for (int i = 0; i < hot.size(); i += 3) {
            JSONArray page = new JSONArray();
            for (JSONObject repair : hot.subList(i, Math.min(i + 3, hot.size()))) {
                page.put(State.copy(repair, "phone_id", "phone_name", "fault_id", "fault_name", "price", "img"));
            }
            pages.put(page);
        }
        data.put("hot_repair", pages);
        data.put("bottom_img", index.optString("bottom_img", ""));
        JSONObject model = state.find("device_models", "device", call.param("phone_name", ""));
        data.put("phone_id", model == null ? "0" : model.optString("phone_id"));
        data.put("phone_name", model == null ? "" : model.optString("phone_name"));
        data.put("coupon_show", index.optString("coupon_show", "0"));
        JSONObject user = call.user();
        JSONArray coupons = new JSONArray();
        for (JSONObject template : offeredCoupons(state)) {
            JSONObject coupon = State.copy(template, "id", "name", "coupon_type", "money", "condition", "get_up_limit",
                    "createnum", "send_num", "use_num", "send_start_time", "send_end_time", "use_start_time",
                    "use_end_time", "add_time", "modify_time", "status", "use_type");
            // type: "0" the user may still receive it, "1" received
            coupon.put("type", user != null && holds(state, user, template) ? "1" : "0");
            coupons.put(coupon);
        }
        data.put("coupon_list", coupons);
        JSONObject latest = state.object("app_version");
        boolean newer = State.number(latest.optString("version_num", "0")) > State.number(call.param("version_num", "0"));
        data.put("is_update", newer ? "1" : "0");
        JSONObject info = State.copy(latest, "version", "title", "desc", "version_num", "is_update");
        info.put("url", state.baseUrl() + "/apk/update.apk");
        info.put("function", latest.optJSONArray("function") != null ? latest.optJSONArray("function") : new JSONArray());
        data.put("version_info", info);
        return call.ok(data);
    }

    /** The coupon templates on offer (status "1", within their sending time). */
    private static List<JSONObject> offeredCoupons(State state) {
        String now = State.now(State.SECONDS);
        List<JSONObject> offered = new ArrayList<>();
        for (JSONObject template : state.where("coupons", "status", "1")) {
            if (template.optString("send_start_time", "").compareTo(now) <= 0
                    && (template.optString("send_end_time", "").isEmpty()
                    || template.optString("send_end_time").compareTo(now) >= 0)) {
                offered.add(template);
            }
        }
        return offered;
    }

    private static boolean holds(State state, JSONObject user, JSONObject template) {
        for (JSONObject held : state.where("user_coupons", "uid", user.optString("user_id"))) {
            if (held.optString("cid").equals(template.optString("id"))) {
                return true;
            }
        }
        return false;
    }

    /** One-key receiving: the user gets each coupon on offer that he does not hold yet. */
    private static Object receiveCoupons(Call call) throws JSONException {
        JSONObject user = couponTaker(call);
        State state = call.state;
        JSONArray received = new JSONArray();
        for (JSONObject template : offeredCoupons(state)) {
            if (!holds(state, user, template)) {
                received.put(SettingApi.giveCoupon(state, user, template, ""));
            }
        }
        if (received.length() == 0) {
            return call.fail("您已领取过优惠券");
        }
        return call.ok(new JSONObject().put("list", received));
    }

    /** Receiving one coupon on offer (cid) from the coupon dialog. */
    private static Object receiveCoupon(Call call) throws JSONException {
        JSONObject user = couponTaker(call);
        State state = call.state;
        for (JSONObject template : offeredCoupons(state)) {
            if (template.optString("id").equals(call.param("cid", ""))) {
                if (holds(state, user, template)) {
                    return call.fail("您已领取过该优惠券");
                }
                return call.ok(SettingApi.giveCoupon(state, user, template, ""));
            }
        }
        return call.fail("优惠券已领完");
    }

    /** The logged-in user, while coupons may be received on the home pages; else the call is refused. */
    private static JSONObject couponTaker(Call call) throws JSONException {
        JSONObject user = call.loggedIn();
        if (!"1".equals(call.state.object("home_index").optString("coupon_show"))) {
            throw call.refused("活动暂未开始");
        }
        return user;
    }

    // ---- mall ----

    private static Object mallIndex(Call call) throws JSONException {
        State state = call.state;
        JSONObject data = new JSONObject();
        data.put("banner", banners(state, "mall_banners"));
        data.put("favourite_goods", goodsList(state.where("goods", "is_recommend", "1")));
        data.put("time_limit_goods", goodsList(state.where("goods", "is_limit", "1")));
        data.put("hot_goods", goodsList(state.where("goods", "is_hot", "1")));
        JSONArray themes = new JSONArray();
        for (JSONObject theme : state.rows("goods_theme")) {
            themes.put(State.copy(theme, "logo", "id", "name"));
        }
        data.put("thems", themes);
        JSONArray categories = new JSONArray();
        for (JSONObject category : state.rows("goods_category")) {
            categories.put(State.copy(category, "name", "id", "img"));
        }
        data.put("goods_category", categories);
        return call.ok(data);
    }

    /** One page (pages from 0, limit) of the goods of a theme (id), or of all goods. */
    private static Object goodsOfTheme(Call call) throws JSONException {
        String theme = call.param("id", "");
        List<JSONObject> goods = theme.isEmpty() ? call.state.rows("goods") : call.state.where("goods", "theme_id", theme);
        return call.ok(goodsList(call.page(goods)));
    }

    private static JSONArray goodsList(List<JSONObject> goods) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject row : goods) {
            list.put(MallApi.listItem(row));
        }
        return list;
    }

    // ---- join ----

    /** The user's join application; status "null" when he never applied. */
    private static Object joinInfo(Call call) throws JSONException {
        JSONObject user = call.loggedIn();
        JSONObject application = call.state.find("join_applications", "user_id", user.optString("user_id"));
        JSONObject data = State.copy(application, "status", "name", "type", "mobile",
                "join_id", "IDCart_font", "IDCart_reverse", "IDCart_people", "supplier_license", "store_name",
                "province_name", "province_id", "city_name", "city_id", "area_name", "area_id", "address", "suppliers_id");
        if (application == null) {
            data.put("status", "null");
        }
        return call.ok(data);
    }

    // ---- engineer ----

    /** The engineer's dashboard: profile, income, ranking, message and order counts. */
    private static Object engineerIndex(Call call) throws JSONException {
        JSONObject user = call.loggedIn();
        State state = call.state;
        String userId = user.optString("user_id");
        JSONObject data = new JSONObject();
        data.put("nickname", user.optString("nickname"));
        data.put("mobile", user.optString("mobile"));
        data.put("user_id", userId);
        data.put("head_pic", user.optString("head_pic"));
        data.put("get_order_qrcode_img", state.baseUrl() + "/api/engineer/order_qrcode?user_id=" + userId);
        data.put("message_num", State.number(AccountApi.unreadMessages(state, user)));
        BigDecimal total = income(state, userId, "");
        data.put("total_income", total.toPlainString());
        data.put("monthly_income", income(state, userId, State.now("yyyy-MM")).toPlainString());
        data.put("available_balance", user.optString("available_balance", total.toPlainString()));
        data.put("ranking", String.valueOf(ranking(state, userId)));
        data.put("orders_num", String.valueOf(engineerOrderRows(state, user, 1).size()));
        data.put("deal_with_num", String.valueOf(engineerOrderRows(state, user, 2).size()));
        data.put("completed_num", String.valueOf(engineerOrderRows(state, user, 3).size()));
        data.put("after_sales_num", String.valueOf(engineerOrderRows(state, user, 4).size()));
        data.put("is_directly", user.optString("is_directly", "0"));
        return call.ok(data);
    }

    /** What the engineer's paid orders brought in, of the month given ("yyyy-MM"), or of all time. */
    private static BigDecimal income(State state, String engineerId, String month) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject order : state.where("repair_orders", "engineer_id", engineerId)) {
            if ("1".equals(order.optString("pay_status")) && OrderApi.paidTime(order).startsWith(month)) {
                sum = sum.add(State.money(order.optString("total_price")));
            }
        }
        return sum.setScale(2, RoundingMode.HALF_UP);
    }

    /** 1 + the number of joined engineers who earned more. */
    private static int ranking(State state, String engineerId) {
        BigDecimal mine = income(state, engineerId, "");
        int rank = 1;
        for (JSONObject other : state.where("users", "join_status", "1")) {
            if (!other.optString("user_id").equals(engineerId) && income(state, other.optString("user_id"), "").compareTo(mine) > 0) {
                rank++;
            }
        }
        return rank;
    }

    /** The QR code an engineer shows to take orders: it names the engineer. */
    private static Object orderQrCode(Call call) throws Exception {
        return CommonApi.qrCodePng("engineer_id=" + call.param("user_id", ""));
    }

    /** The engineer's orders of a tab (type 1..4), newest first, a page (pages from 0) at a time. */
    static Object engineerOrders(Call call) throws JSONException {
        JSONObject user = call.loggedIn();
        State state = call.state;
        JSONArray list = new JSONArray();
        for (JSONObject order : call.page(engineerOrderRows(state, user, call.intParam("type", 2)))) {
            list.put(engineerOrder(state, order));
        }
        return call.ok(new JSONObject().put("list", list));
    }

    static List<JSONObject> engineerOrderRows(State state, JSONObject engineer, int type) {
        String engineerId = engineer.optString("user_id");
        List<String> statuses;
        switch (type) {
            case 1:
                statuses = Arrays.asList("0");
                break;
            case 3:
                statuses = Arrays.asList("2", "3", "8");
                break;
            case 4:
                statuses = Arrays.asList("6", "7");
                break;
            default:
                statuses = Arrays.asList("1");
                break;
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject order : state.rows("repair_orders")) {
            if (!statuses.contains(order.optString("status"))) {
                continue;
            }
            if (type == 1) {
                String store = order.optString("store_id", "");
                if (!order.optString("engineer_id", "").isEmpty()
                        || !(store.isEmpty() || store.equals(engineer.optString("store_id")))) {
                    continue;
                }
            } else if (!engineerId.equals(order.optString("engineer_id"))) {
                continue;
            }
            rows.add(order);
        }
        rows.sort((a, b) -> Integer.compare(State.number(b.optString("order_id")), State.number(a.optString("order_id"))));
        return rows;
    }

    /** An order as the engineer's list reads it: the customer's name, phone and address as text. */
    private static JSONObject engineerOrder(State state, JSONObject order) throws JSONException {
        JSONObject item = State.copy(order, "order_id", "order_sn", "phone_cat", "phone_name", "color_name", "status_name",
                "status", "total_price", "add_time", "pay_status", "is_quick", "server_type", "route", "is_examine",
                "server_time");
        JSONObject address = order.optJSONObject("user_address");
        item.put("user_name", address == null ? "" : address.optString("consignee"));
        item.put("mobile", address == null ? "" : address.optString("mobile"));
        item.put("user_address", AccountApi.addressText(address));
        item.put("coupon_num", String.valueOf(OrderApi.usableCoupons(state, order).size()));
        if (item.optString("route").isEmpty()) {
            item.put("route", state.baseUrl() + "/api/engineer/route?order_id=" + order.optString("order_id"));
        }
        if (order.optJSONObject("engineer_info") != null) {
            item.put("engineer_info", order.optJSONObject("engineer_info"));
        }
        if (order.optJSONObject("evaluate") != null) {
            item.put("evaluate", order.optJSONObject("evaluate"));
        }
        JSONArray faults = new JSONArray();
        JSONArray lines = order.optJSONArray("fault");
        for (int i = 0; lines != null && i < lines.length(); i++) {
            faults.put(State.copy(lines.optJSONObject(i), "price", "fault_id", "fault_name"));
        }
        item.put("fault", faults);
        return item;
    }

    /** The route page the engineer's list opens for an order: where the customer is. */
    private static Object routePage(Call call) throws JSONException {
        JSONObject order = call.state.find("repair_orders", "order_id", call.param("order_id", ""));
        String to = AccountApi.addressText(order == null ? null : order.optJSONObject("user_address"));
        return StubServer.Raw.html("路线导航", "<h1>路线导航</h1><p>终点：" + to + "</p>");
    }

    /** A joined engineer accepts an order still waiting for one. */
    private static Object receiveOrder(Call call) throws JSONException {
        JSONObject user = call.loggedIn();
        if (!"1".equals(user.optString("join_status"))) {
            return call.fail("您还不是平台工程师");
        }
        JSONObject order = call.state.find("repair_orders", "order_id", call.param("order_id", ""));
        if (order == null) {
            return call.fail("订单不存在");
        }
        if (!"0".equals(order.optString("status")) || !order.optString("engineer_id", "").isEmpty()) {
            return call.fail("该订单已被接单");
        }
        order.put("engineer_id", user.optString("user_id"));
        order.put("status", "1");
        order.put("status_name", "维修中");
        order.put("is_examine", "0");
        order.put("engineer_info", new JSONObject().put("username", user.optString("nickname"))
                .put("head_pic", user.optString("head_pic")));
        return call.ok(new JSONObject().put("order_id", order.optString("order_id")));
    }

    // ---- helpers ----

    private static JSONArray banners(State state, String table) throws JSONException {
        JSONArray banners = new JSONArray();
        for (JSONObject banner : state.rows(table)) {
            banners.put(State.copy(banner, "ad_code", "ad_link"));
        }
        return banners;
    }
}
