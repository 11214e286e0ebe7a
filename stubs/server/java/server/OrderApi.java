/*
 * The stand-in server's endpoints of repair orders on the customer side.
 *
 * Table `repair_orders`: one row per repair order. Every value is a string unless named an
 * object or array. The row holds its keys in the shapes order_list and order_detail answer, so
 * an answer is the row (plus the computed keys below); other parts read and write the same rows.
 *
 *   order_id              "1", "2"... (state.nextId); the key of the row
 *   order_sn              order number shown to the user, e.g. "R202612160001"
 *   user_id               the customer (users.user_id)
 *   engineer_id           the engineer who accepted it (users.user_id of a joined user), "" until accepted
 *   store_id              the store (stores.suppliers_id) chosen at submit, "" for a quick order
 *   is_quick              "1" quick order (account part: /api/user/submit_quick_order: no phone,
 *                         colour or faults yet), else "0"
 *   type                  service type code "0" mail (邮寄), "1" door (上门), "2" shop (到店); ""
 *                         for a quick order. order_list's order_type filter matches this key
 *   server_type           the service type's name as shown: "邮寄维修", "上门维修", "到店维修"; ""
 *                         for a quick order (the screens show "服务方式：" + server_type)
 *   server_time           door/visit time text, "" until the engineer sets one
 *   add_time              creation time "yyyy-MM-dd HH:mm"
 *   add_time_after_sales  time of the after-sales application, "" before
 *   phone_id              model id (phone_models.id), "" for a quick order
 *   phone_cat             brand name, e.g. "华为"; "" for a quick order
 *   phone_name            model name, e.g. "Mate 20"; "" for a quick order (shown as 快速下单)
 *   color_id, color_name  the chosen colour; "" for a quick order
 *   predict_price         the estimate: sum of the chosen faults' prices, "0.00" format; the
 *                         engineer's final price replaces it when he submits the deal
 *   total_price           the price the list shows and the customer pays (same value as
 *                         predict_price; after a coupon is used at pay, predict_price - coupon)
 *   pay_status            "0" unpaid, "1" paid
 *   pay_way               "" / "alipayApp" / "appWeixinPay" (last pay order asked for)
 *   coupon_id             the user_coupons id used at pay, "" if none
 *   is_examine            within status "1": "0" engineer inspecting, "1" engineer submitted the
 *                         deal (plan and price), "2" price confirmed: the customer pays
 *   is_after_sale         "1" the customer may apply for after-sales (set when paid), "0" after
 *                         applying (the app sets "0" on its own rows too)
 *   is_warranty           computed at answer time: "1" while some fault's warranty still runs
 *   is_commit_after_sale  during after-sales: "0" engineer still working, "1" engineer done, the
 *                         customer confirms (confirm_after_sales)
 *   after_sales_reason    the customer's after-sales text, "" if none
 *   remarks               the submit's remarks
 *   customer_service_phone  the service hot line, "4008001234"
 *   route                 navigation text for the engineer ("" is fine)
 *   address_id            addresses.address_id used
 *   user_address          object {address_id, consignee, mobile, province_id, province_name,
 *                         city_id, city_name, area_id, area_name, address_detail} (a copy, taken
 *                         at submit). The engineer's order_list reads user_name, mobile and
 *                         user_address as strings: flatten it there
 *   store_data            object {store_name, mobile, address, url} of the store (all "" for a
 *                         quick order until a store is given)
 *   fault                 array, one element per chosen sub-fault:
 *                         {fault_id (the sub-fault's id in phone_faults), fault_name, price,
 *                          plan_id (this order line's own id, unique over all orders; after_sale's
 *                          pre_sale_planids names these),
 *                          fault_data: [{id, solution_name, price, warranty (days, "90"),
 *                                        remaining_time (computed at answer time: warranty days
 *                                        left since paid_time, "0" when run out or unpaid)}]}
 *                         [] for a quick order. order_list answers the same array
 *   paid_time             "yyyy-MM-dd HH:mm" when paid, "" before (warranty counts from it); a
 *                         seeded paid row may give paid_days_ago (days before now) instead
 *   engineer_info         object {username, head_pic}: present once an engineer accepted, absent before
 *   evaluate              object {content, username (the engineer's name), order_rank ("1".."5")}:
 *                         present once the customer commented, absent before
 *   coupon_num            computed at answer time: how many of the customer's unused coupons
 *                         fit this order (user_coupons)
 *
 * `status` (with `status_name`, the text the screens show; whoever changes status sets both). The
 * names follow the app's own comments (OrderListActivity's status filter):
 *   "0"  待接单   new order, engineer_id "". The customer may cancel (order_cancel → "4").
 *                 Engineers see it among the orders to grab; order_receiving sets engineer_id,
 *                 engineer_info, status "1" (status_name "维修中"), is_examine "0". A quick order
 *                 starts here too.
 *   "1"  维修中   accepted. is_examine "0": the engineer inspects and submits the deal (plan and
 *                 final price → predict_price/total_price, fault; is_examine "1"); he confirms
 *                 the repair complete (confirm_complete → is_examine "2", status_name "待支付").
 *                 Then the customer pays (/api/pay/new_pay; only the paying service or a test
 *                 marks it paid). The list filter "1" (待支付) = status "1".
 *   "2"  待服务   paid: pay_status "1", paid_time, is_after_sale "1", status_name "待服务". The
 *                 customer may comment or apply for after-sales.
 *   "3"  已完成   done: the customer commented a "2" order (/api/evaluate/submit: evaluate set,
 *                 status_name "已评价"), or the engineer's side closed it ("待评价"). The
 *                 customer may still comment while evaluate is absent; after-sales still open.
 *   "4"  已取消   cancelled by the customer (only from "0"); order_list leaves "4" out.
 *   "5"  售后中   named by the list filter only; no flow of the app sets it.
 *   "6"  售后申请中  the customer applied for after-sales (after_sale): status_name "售后申请中",
 *                 is_after_sale "0", add_time_after_sales, after_sales_reason, the chosen
 *                 type/server_type, store and user_address, is_commit_after_sale "0",
 *                 after_sale_planids (the plan_ids named, comma-joined). Waits for the engineer (the same
 *                 engineer_id keeps it).
 *   "7"  售后处理中  the engineer took the after-sales (is_commit_after_sale "0"); when he is done,
 *                 is_commit_after_sale "1" (status_name "待售后确认"): the customer confirms
 *                 (confirm_after_sales → "8").
 *   "8"  售后完成  after-sales confirmed by the customer; may still comment if not yet.
 * The order list filter's groups (order_status, comma-joined groups): "0" 待接单, "1" 待支付,
 * "2,8" 待服务, "3" 待评价/已评价, "5" 售后中, "6,7" 待售后确认.
 *
 * The phone catalogue (seeded after "repair"; EngineerApi reads it too):
 *   phone_brands  {id, name, type ("1" 手机, "2" 平板: get_phone_type's two groups)}
 *   phone_models  {id, brand_id, name}
 *   phone_colors  {color_id, phone_id, name, color_code}
 *   phone_faults  a top-level fault {id, name, parent_id "0", cat_id} or one of its sub-faults
 *                 {id, name, parent_id, spec_id (= parent_id: the app finds a sub-fault's parent
 *                 by it), price ("待检测" when only an inspection can tell),
 *                 solution [{id, price, solution_name, warranty (days)}]}
 * Payments: repair_payments {id, pay_sn, order_id, pay_way, amount, coupon_id, paid ("0"/"1"),
 * add_time}: the pay orders new_pay made. The Alipay and WeChat stand-ins answer unpaid; only a
 * test marks an order paid (OrderApi.markPaid).
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class OrderApi {

    private static final String[] SERVICE_NAMES = {"邮寄维修", "上门维修", "到店维修"};

    private OrderApi() {
    }

    static void register(StubServer server) {
        server.route("/api/service/get_phone_type", OrderApi::phoneTypes);
        server.route("/api/service/get_phone_fault", OrderApi::phoneFaults);
        server.route("/api/order/detail", OrderApi::preOrder);
        server.route("/api/order/submit", OrderApi::submit);
        server.route("/api/order/order_list", OrderApi::orderList);
        server.route("/api/order/order_detail", OrderApi::orderDetail);
        server.route("/api/order/order_cancel", OrderApi::cancel);
        server.route("/api/order/confirm_after_sales", OrderApi::confirmAfterSales);
        server.route("/api/order/after_sale", OrderApi::afterSale);
        server.route("/api/evaluate/submit", OrderApi::evaluate);
        server.route("/api/pay/new_pay", OrderApi::newPay);
    }

    // ---- the phone catalogue ----

    /** The brands with their models, in two groups: phones (type "1") and tablets (type "2"). */
    private static Object phoneTypes(Call call) throws JSONException {
        return call.ok(new JSONObject().put("list", phoneGroups(call.state)));
    }

    /** The brand groups, one per phone type: [[{id, name, phone_data: [{id, name}]}]]. */
    static JSONArray phoneGroups(State state) throws JSONException {
        JSONArray groups = new JSONArray();
        for (String type : new String[]{"1", "2"}) {
            JSONArray brands = new JSONArray();
            for (JSONObject brand : state.where("phone_brands", "type", type)) {
                JSONArray models = new JSONArray();
                for (JSONObject model : state.where("phone_models", "brand_id", brand.optString("id"))) {
                    models.put(State.copy(model, "id", "name"));
                }
                brands.put(State.copy(brand, "id", "name").put("phone_data", models));
            }
            groups.put(brands);
        }
        return groups;
    }

    /**
     * A model's colours and its faults: each top-level fault with its sub-faults and their
     * solutions. fault_id, when given, names a sub-fault that comes chosen (with its parent open).
     */
    private static Object phoneFaults(Call call) throws JSONException {
        String phoneId = call.param("phone_id", "");
        if (call.state.find("phone_models", "id", phoneId) == null) {
            return call.fail("没有该机型");
        }
        return call.ok(faultList(call.state, phoneId, call.state.find("phone_faults", "id", call.param("fault_id", "-"))));
    }

    /** A model's colours and faults, in get_phone_fault's shape; the chosen sub-fault (or null) comes chosen. */
    static JSONObject faultList(State state, String phoneId, JSONObject chosen) throws JSONException {
        String chosenParent = chosen == null ? "" : chosen.optString("parent_id");
        JSONArray colors = new JSONArray();
        for (JSONObject color : state.where("phone_colors", "phone_id", phoneId)) {
            colors.put(State.copy(color, "color_id", "name", "color_code"));
        }
        JSONArray faults = new JSONArray();
        for (JSONObject top : state.where("phone_faults", "parent_id", "0")) {
            JSONArray subs = new JSONArray();
            for (JSONObject sub : state.where("phone_faults", "parent_id", top.optString("id"))) {
                subs.put(State.copy(sub, "id", "name").put("spec_id", sub.optString("spec_id", top.optString("id")))
                        .put("price", sub.optString("price")).put("is_default", sub == chosen ? "1" : "0")
                        .put("solution", solutions(sub)));
            }
            faults.put(State.copy(top, "id", "name", "cat_id").put("is_default", top.optString("id").equals(chosenParent) ? "1" : "0")
                    .put("fault_data", subs));
        }
        return new JSONObject().put("color_data", colors).put("phone_fault", faults);
    }

    private static JSONArray solutions(JSONObject sub) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray seeded = sub.optJSONArray("solution");
        for (int i = 0; seeded != null && i < seeded.length(); i++) {
            JSONObject s = seeded.getJSONObject(i);
            list.put(State.copy(s, "id", "price", "solution_name").put("warranty", s.optString("warranty", "90")));
        }
        return list;
    }

    // ---- before an order: the address and the stores ----

    /**
     * The address (address_id, else the user's default, else the first), the best store of each
     * service type for it, how many stores offer each type there, and the type to preselect.
     */
    private static Object preOrder(Call call) throws JSONException {
        JSONObject user = call.loggedIn();
        State state = call.state;
        JSONObject address = null;
        String addressId = call.param("address_id");
        if (addressId != null) {
            address = call.own("addresses", "address_id", addressId, "地址不存在");
        } else {
            for (JSONObject row : state.where("addresses", "user_id", user.optString("user_id"))) {
                if (address == null || ("1".equals(row.optString("is_default")) && !"1".equals(address.optString("is_default")))) {
                    address = row;
                }
            }
        }
        JSONObject data = new JSONObject();
        JSONArray addresses = new JSONArray();
        if (address == null) {
            return call.ok(data.put("default_address", addresses));
        }
        addresses.put(State.copy(address, "address_id", "mobile", "consignee", "is_default", "province_id", "province_name",
                "city_id", "city_name", "area_id", "area_name", "address_detail"));
        data.put("default_address", addresses);
        String[] keys = {"send", "home", "to_shop"};
        int defaultType = -1;
        for (int type : new int[]{1, 2, 0}) {
            List<JSONObject> stores = storesFor(state, address, type);
            data.put(keys[type] + "_num", String.valueOf(stores.size()));
            data.put(keys[type] + "_best", stores.isEmpty() ? new JSONObject()
                    : SettingApi.storeJson(stores.get(0), call.param("latitude"), call.param("longitude")));
            if (defaultType == -1 && !stores.isEmpty()) {
                defaultType = type;
            }
        }
        return call.ok(data.put("default_type", defaultType));
    }

    /**
     * The stores offering the service type to the address, the best first (same district, then
     * the rest): door and shop service only within the address's city, mail from anywhere (the
     * address's city first).
     */
    static List<JSONObject> storesFor(State state, JSONObject address, int type) {
        List<JSONObject> near = new ArrayList<>();
        List<JSONObject> far = new ArrayList<>();
        for (JSONObject store : state.rows("stores")) {
            if (!SettingApi.offers(store, String.valueOf(type))) {
                continue;
            }
            if (store.optString("district_id").equals(address.optString("area_id"))) {
                near.add(0, store);
            } else if (store.optString("city_id").equals(address.optString("city_id"))) {
                near.add(store);
            } else if (type == 0) {
                far.add(store);
            }
        }
        near.addAll(far);
        return near;
    }

    // ---- the order ----

    /** Creates an order of the model, colour, sub-faults, service type, address and store. */
    private static Object submit(Call call) throws JSONException {
        JSONObject user = call.loggedIn();
        State state = call.state;
        JSONObject model = state.find("phone_models", "id", call.param("phone_id", ""));
        if (model == null) {
            return call.fail("请选择手机型号");
        }
        JSONObject color = null;
        for (JSONObject row : state.where("phone_colors", "phone_id", model.optString("id"))) {
            if (row.optString("color_id").equals(call.param("color_id"))) {
                color = row;
            }
        }
        if (color == null) {
            return call.fail("请选择手机颜色");
        }
        List<JSONObject> faults = new ArrayList<>();
        for (String id : new LinkedHashSet<>(Arrays.asList(call.param("fault_id", "").split(",")))) {
            JSONObject fault = state.find("phone_faults", "id", id.trim());
            if (fault == null || "0".equals(fault.optString("parent_id", "0"))) {
                return call.fail("请选择手机故障");
            }
            faults.add(fault);
        }
        if (faults.size() > 3) {
            return call.fail("最多只能选择3项故障");
        }
        int type = call.intParam("server_type", -1);
        if (type < 0 || type > 2) {
            return call.fail("请选择服务方式");
        }
        JSONObject address = call.own("addresses", "address_id", call.param("address_id", ""), "请添加服务地址");
        if (!"1".equals(call.param("agree"))) {
            return call.fail("请阅读并同意维修服务协议");
        }
        JSONObject store = chosenStore(state, address, type, call.param("suppliers_id"));
        if (store == null) {
            return call.fail("该服务方式暂无可用门店");
        }
        JSONObject order = newOrder(state, user);
        JSONArray lines = new JSONArray();
        BigDecimal total = BigDecimal.ZERO;
        for (int i = 0; i < faults.size(); i++) {
            JSONObject fault = faults.get(i);
            lines.put(new JSONObject().put("fault_id", fault.optString("id")).put("fault_name", fault.optString("name"))
                    .put("price", fault.optString("price")).put("plan_id", order.optString("order_id") + "-" + (i + 1))
                    .put("fault_data", solutions(fault)));
            total = total.add(State.money(fault.optString("price")));
        }
        JSONObject brand = state.find("phone_brands", "id", model.optString("brand_id"));
        String price = total.setScale(2, RoundingMode.HALF_UP).toPlainString();
        order.put("type", String.valueOf(type))
                .put("server_type", SERVICE_NAMES[type])
                .put("phone_id", model.optString("id"))
                .put("phone_cat", brand == null ? "" : brand.optString("name"))
                .put("phone_name", model.optString("name"))
                .put("color_id", color.optString("color_id"))
                .put("color_name", color.optString("name"))
                .put("predict_price", price)
                .put("total_price", price)
                .put("remarks", call.param("remarks", ""))
                .put("fault", lines);
        placeAt(order, address, store);
        return call.ok(new JSONObject().put("result", order.optString("order_id")));
    }

    /**
     * A new order of the user, status "0" (待接单), with every key of the row: empty values
     * (no model, faults, address or store) that the caller fills. It is in repair_orders already.
     */
    static JSONObject newOrder(State state, JSONObject user) throws JSONException {
        String orderId = state.nextId("repair_orders", "order_id");
        String now = State.now();
        return state.insert("repair_orders", new JSONObject()
                .put("order_id", orderId)
                .put("order_sn", "R" + now.substring(0, 10).replace("-", "") + String.format("%04d", Integer.parseInt(orderId)))
                .put("user_id", user.optString("user_id"))
                .put("engineer_id", "")
                .put("store_id", "")
                .put("is_quick", "0")
                .put("type", "")
                .put("server_type", "")
                .put("server_time", "")
                .put("add_time", now)
                .put("add_time_after_sales", "")
                .put("phone_id", "")
                .put("phone_cat", "")
                .put("phone_name", "")
                .put("color_id", "")
                .put("color_name", "")
                .put("predict_price", "0.00")
                .put("total_price", "0.00")
                .put("pay_status", "0")
                .put("pay_way", "")
                .put("coupon_id", "")
                .put("is_examine", "0")
                .put("is_after_sale", "0")
                .put("is_commit_after_sale", "0")
                .put("after_sales_reason", "")
                .put("remarks", "")
                .put("customer_service_phone", "4008001234")
                .put("route", "")
                .put("address_id", "")
                .put("user_address", new JSONObject())
                .put("store_data", State.copy(null, "store_name", "mobile", "address", "url"))
                .put("fault", new JSONArray())
                .put("paid_time", "")
                .put("status", "0")
                .put("status_name", "待接单"));
    }

    /** The store the user chose for the type (it must offer it), else the best one for the address. */
    private static JSONObject chosenStore(State state, JSONObject address, int type, String suppliersId) {
        if (suppliersId == null || suppliersId.isEmpty()) {
            List<JSONObject> stores = storesFor(state, address, type);
            return stores.isEmpty() ? null : stores.get(0);
        }
        JSONObject store = state.find("stores", "suppliers_id", suppliersId);
        return store != null && SettingApi.offers(store, String.valueOf(type)) ? store : null;
    }

    /** Sets the order's address and store (copies, as they were when chosen). */
    private static void placeAt(JSONObject order, JSONObject address, JSONObject store) throws JSONException {
        JSONObject copy = State.copy(address, "address_id", "consignee", "mobile", "province_id", "province_name", "city_id",
                "city_name", "area_id", "area_name", "address_detail");
        order.put("address_id", address.optString("address_id")).put("user_address", copy)
                .put("store_id", store.optString("suppliers_id"))
                .put("store_data", new JSONObject().put("store_name", store.optString("suppliers_name"))
                        .put("mobile", store.optString("suppliers_phone_name")).put("address", store.optString("address"))
                        .put("url", store.optString("url")));
    }

    /**
     * The customer's orders, newest first, filtered by service types (order_type) and status
     * groups (order_status), pages (from 0) of limit. Cancelled orders are left out. The
     * engineer's lists share the path: they send "type" (HomeApi.engineerOrders).
     */
    private static Object orderList(Call call) throws JSONException {
        if (call.param("type") != null) {
            return HomeApi.engineerOrders(call);
        }
        JSONObject user = call.loggedIn();
        Set<String> types = split(call.param("order_type"));
        Set<String> statuses = split(call.param("order_status"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject order : call.state.where("repair_orders", "user_id", user.optString("user_id"))) {
            String status = order.optString("status");
            if ("4".equals(status) || (!types.isEmpty() && !types.contains(order.optString("type")))
                    || (!statuses.isEmpty() && !statuses.contains(status))) {
                continue;
            }
            rows.add(order);
        }
        rows.sort((a, b) -> Integer.compare(State.number(b.optString("order_id")), State.number(a.optString("order_id"))));
        JSONArray list = new JSONArray();
        for (JSONObject order : call.page(rows)) {
            list.put(orderJson(call.state, order));
        }
        return call.ok(new JSONObject().put("list", list));
    }

    private static Set<String> split(String text) {
        Set<String> values = new LinkedHashSet<>();
        for (String value : (text == null ? "" : text).split(",")) {
            if (!value.trim().isEmpty()) {
                values.add(value.trim());
            }
        }
        return values;
    }

    /** The order as the customer's screens read it: the row with its computed keys. */
    static JSONObject orderJson(State state, JSONObject order) throws JSONException {
        JSONObject json = new JSONObject(order.toString());
        boolean warranty = false;
        JSONArray lines = json.optJSONArray("fault");
        for (int i = 0; lines != null && i < lines.length(); i++) {
            JSONArray solutions = lines.getJSONObject(i).optJSONArray("fault_data");
            for (int j = 0; solutions != null && j < solutions.length(); j++) {
                int left = remainingDays(order, solutions.getJSONObject(j).optString("warranty", "0"));
                solutions.getJSONObject(j).put("remaining_time", String.valueOf(left));
                warranty |= left > 0;
            }
        }
        json.put("is_warranty", warranty ? "1" : "0");
        json.put("coupon_num", String.valueOf(usableCoupons(state, order).size()));
        json.remove("paid_days_ago");
        return json;
    }

    /** Days of the warranty left since the order was paid; 0 before payment or when run out. */
    private static int remainingDays(JSONObject order, String warranty) {
        long paid = State.seconds(paidTime(order));
        if (paid == 0) {
            return 0;
        }
        long days = (System.currentTimeMillis() / 1000 - paid) / (24L * 3600);
        return (int) Math.max(0, State.number(warranty) - days);
    }

    /**
     * When the order was paid ("yyyy-MM-dd HH:mm"): paid_time, or for a seeded row paid_days_ago
     * days back; "" while unpaid.
     */
    static String paidTime(JSONObject order) {
        if (order.optString("paid_time").isEmpty() && !order.optString("paid_days_ago").isEmpty()) {
            return State.before(State.number(order.optString("paid_days_ago")) * 24L * 3600 * 1000);
        }
        return order.optString("paid_time");
    }

    /** The customer's coupons that may pay the order now. */
    static List<JSONObject> usableCoupons(State state, JSONObject order) {
        JSONObject customer = state.find("users", "user_id", order.optString("user_id"));
        List<JSONObject> usable = new ArrayList<>();
        if (customer == null) {
            return usable;
        }
        double amount = State.money(order.optString("predict_price")).doubleValue();
        for (JSONObject coupon : state.where("user_coupons", "uid", order.optString("user_id"))) {
            if (SettingApi.usableFor(coupon, customer, amount)) {
                usable.add(coupon);
            }
        }
        return usable;
    }

    private static Object orderDetail(Call call) throws JSONException {
        return call.ok(orderJson(call.state, ownOrder(call)));
    }

    /** The logged-in user's own order named by order_id; else the call is refused. */
    private static JSONObject ownOrder(Call call) throws JSONException {
        return call.own("repair_orders", "order_id", call.param("order_id", ""), "订单不存在");
    }

    /** The customer cancels an order no engineer has accepted yet. */
    private static Object cancel(Call call) throws JSONException {
        JSONObject order = ownOrder(call);
        if (!"0".equals(order.optString("status"))) {
            return call.fail("工程师已接单，订单不能取消");
        }
        order.put("status", "4").put("status_name", "已取消");
        return call.ok(new JSONObject());
    }

    /** The customer confirms the after-sales the engineer has finished. */
    private static Object confirmAfterSales(Call call) throws JSONException {
        JSONObject order = ownOrder(call);
        if (!"7".equals(order.optString("status")) || !"1".equals(order.optString("is_commit_after_sale"))) {
            return call.fail("售后尚未完成");
        }
        order.put("status", "8").put("status_name", "售后完成");
        return call.ok(new JSONObject());
    }

    /**
     * The customer applies for after-sales on a paid order for the lines (pre_sale_planids) still
     * under warranty, with the service type, address and store it is to be done by.
     */
    private static Object afterSale(Call call) throws JSONException {
        State state = call.state;
        JSONObject order = ownOrder(call);
        if (!"1".equals(order.optString("pay_status")) || !"1".equals(order.optString("is_after_sale"))) {
            return call.fail("该订单不能申请售后");
        }
        Set<String> planIds = split(call.param("pre_sale_planids"));
        if (planIds.isEmpty()) {
            return call.fail("请选择需要售后的故障");
        }
        JSONArray lines = orderJson(state, order).optJSONArray("fault");
        for (String planId : planIds) {
            JSONObject line = null;
            for (int i = 0; lines != null && i < lines.length(); i++) {
                if (planId.equals(lines.getJSONObject(i).optString("plan_id"))) {
                    line = lines.getJSONObject(i);
                }
            }
            if (line == null) {
                return call.fail("请选择需要售后的故障");
            }
            JSONArray solutions = line.optJSONArray("fault_data");
            if (solutions == null || solutions.length() == 0
                    || State.number(solutions.getJSONObject(0).optString("remaining_time")) <= 0) {
                return call.fail(line.optString("fault_name") + "已过质保期");
            }
        }
        int type = call.intParam("server_type", -1);
        if (type < 0 || type > 2) {
            return call.fail("请选择服务方式");
        }
        JSONObject address = call.own("addresses", "address_id", call.param("address_id", ""), "请添加服务地址");
        JSONObject store = chosenStore(state, address, type, call.param("suppliers_id"));
        if (store == null) {
            return call.fail("该服务方式暂无可用门店");
        }
        placeAt(order, address, store);
        order.put("type", String.valueOf(type)).put("server_type", SERVICE_NAMES[type])
                .put("status", "6").put("status_name", "售后申请中")
                .put("is_after_sale", "0").put("is_commit_after_sale", "0")
                .put("add_time_after_sales", State.now())
                .put("after_sales_reason", call.param("after_sales_reason", ""))
                .put("after_sale_planids", String.join(",", planIds));
        return call.ok(new JSONObject());
    }

    /** The customer's stars (0..5) and words on the engineer of a paid order, once. */
    private static Object evaluate(Call call) throws JSONException {
        JSONObject user = call.loggedIn();
        JSONObject order = ownOrder(call);
        String status = order.optString("status");
        if (!Arrays.asList("2", "3", "8").contains(status) || order.optJSONObject("evaluate") != null) {
            return call.fail("该订单不能评价");
        }
        int star = call.intParam("star", -1);
        if (star < 0 || star > 5) {
            return call.fail("请选择评分");
        }
        String content = call.param("content", "");
        if (star <= 3 && content.trim().isEmpty()) {
            return call.fail("请填写评价内容");
        }
        JSONObject engineer = order.optJSONObject("engineer_info");
        String engineerName = engineer == null ? "" : engineer.optString("username");
        order.put("evaluate", new JSONObject().put("content", content).put("username", engineerName)
                .put("order_rank", String.valueOf(star)));
        if ("2".equals(status)) {
            order.put("status", "3").put("status_name", "已评价");
        }
        call.state.insert("engineer_evaluations", new JSONObject().put("engineer_id", order.optString("engineer_id"))
                .put("username", user.optString("nickname")).put("content", content)
                .put("order_rank", String.valueOf(star)).put("add_time", State.now()));
        return call.ok(new JSONObject());
    }

    // ---- payment ----

    /**
     * A pay order for an order waiting for payment, with a coupon when given: for Alipay the order
     * string (a plain body, handed to the Alipay SDK as is), for WeChat the prepay request. Neither
     * pays: only the payment service would, and its stand-ins answer unpaid.
     */
    private static Object newPay(Call call) throws JSONException {
        JSONObject user = call.loggedIn();
        State state = call.state;
        String way = call.param("pay_radio", "");
        if (!way.equals("alipayApp") && !way.equals("appWeixinPay")) {
            return call.fail("不支持的支付方式");
        }
        JSONObject order = ownOrder(call);
        if (!"1".equals(order.optString("status")) || !"2".equals(order.optString("is_examine"))
                || !"0".equals(order.optString("pay_status"))) {
            return call.fail("该订单当前不能支付");
        }
        BigDecimal amount = State.money(order.optString("predict_price"));
        String couponId = call.param("coupon_id", "");
        if (!couponId.isEmpty()) {
            JSONObject coupon = state.find("user_coupons", "id", couponId);
            if (coupon == null || !SettingApi.usableFor(coupon, user, amount.doubleValue())) {
                return call.fail("优惠券不可用");
            }
            amount = amount.subtract(State.money(coupon.optString("coupon_price"))).max(new BigDecimal("0.01"));
        }
        String total = amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
        String payId = state.nextId("repair_payments", "id");
        String paySn = "P" + State.now().substring(0, 10).replace("-", "") + String.format("%06d", Integer.parseInt(payId));
        state.insert("repair_payments", new JSONObject().put("id", payId).put("pay_sn", paySn)
                .put("order_id", order.optString("order_id")).put("pay_way", way).put("amount", total)
                .put("coupon_id", couponId).put("paid", "0").put("add_time", State.now()));
        order.put("pay_way", way).put("coupon_id", couponId).put("total_price", total);
        return payOrder(call, way, paySn, total, "手机维修-" + order.optString("order_sn"));
    }

    /**
     * The pay order the app hands to the payment SDK (the mall's too): for Alipay (alipayApp) the
     * signed order string, as a plain body; for WeChat (appWeixinPay) the prepay request.
     */
    static Object payOrder(Call call, String way, String tradeNo, String amount, String subject) throws JSONException {
        if (way.equals("alipayApp")) {
            String biz = new JSONObject().put("out_trade_no", tradeNo).put("total_amount", amount)
                    .put("subject", subject).put("product_code", "QUICK_MSECURITY_PAY").toString();
            String info = "app_id=2021000000000000&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8)
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                    + URLEncoder.encode(State.now(State.SECONDS), StandardCharsets.UTF_8) + "&version=1.0&sign=stand-in";
            return new StubServer.Raw(info.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
        }
        JSONObject prepay = new JSONObject()
                .put("appid", "wx0000000000000000")
                .put("partnerid", "1900000109")
                .put("prepayid", "wx" + tradeNo)
                .put("noncestr", UUID.randomUUID().toString().replace("-", ""))
                .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                .put("package", "Sign=WXPay")
                .put("sign", "stand-in");
        return call.ok(new JSONObject().put("prepay", prepay));
    }

    /**
     * For tests only (the payment service's part): the order's last pay order is paid. The order
     * becomes "2" (待服务), its coupon is used.
     */
    public static void markPaid(State state, String orderId) {
        synchronized (state) {
            JSONObject order = state.find("repair_orders", "order_id", orderId);
            if (order == null) {
                throw new IllegalArgumentException("no order " + orderId);
            }
            for (JSONObject payment : state.where("repair_payments", "order_id", orderId)) {
                State.put(payment, "paid", "1");
            }
            String couponId = order.optString("coupon_id");
            JSONObject coupon = couponId.isEmpty() ? null : state.find("user_coupons", "id", couponId);
            if (coupon != null) {
                State.put(coupon, "status", "1");
                State.put(coupon, "order_id", orderId);
                State.put(coupon, "used_time", State.now(State.SECONDS));
            }
            State.put(order, "pay_status", "1");
            State.put(order, "paid_time", State.now());
            State.put(order, "is_after_sale", "1");
            State.put(order, "status", "2");
            State.put(order, "status_name", "待服务");
        }
    }
}
