/*
 * The stand-in server's endpoints of addresses, regions, quick orders, messages, scanned accessories and join applications.
 *
 * Tables of this part (seeded in seed.json after "account"):
 *   addresses          {address_id, user_id, consignee, mobile, is_default ("1"/"0"), province_id,
 *                       province_name, city_id, city_name, area_id, area_name, address_detail}
 *   messages           {rec_id, user_id, message_id, category, type, status, send_time, message
 *                       (the title), data (the text), common_id, img, url, is_view ("0" unread,
 *                       "1" read)}
 *   accessory_codes    accessories an engineer scans by their QR code: {id, name, price, unique_code}
 *   join_applications  one per user, in the keys /api/join/info answers: {join_id, user_id,
 *                       status ("0" under review, "1" approved, "-1" rejected), type ("1" a new
 *                       store with its licence, "0" joining an existing store), name, mobile,
 *                       IDCart_font, IDCart_reverse, IDCart_people, supplier_license, store_name,
 *                       suppliers_id, province_id, province_name, city_id, city_name, area_id,
 *                       area_name, address, add_time}
 * A quick order is a row of repair_orders (OrderApi) with is_quick "1" and status "0".
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class AccountApi {

    private AccountApi() {
    }

    static void register(StubServer server) {
        server.route("/api/user/address_list", AccountApi::addressList);
        server.route("/api/address/data", AccountApi::regionData);
        server.route("/api/user/submit_address", AccountApi::submitAddress);
        server.route("/api/user/del_address", AccountApi::deleteAddress);
        server.route("/api/user/submit_quick_order", AccountApi::submitQuickOrder);
        server.route("/api/user/message_list", AccountApi::messageList);
        server.route("/api/user/view_message", AccountApi::viewMessage);
        server.route("/api/engineer/get_goods_info", AccountApi::goodsInfo);
        server.route("/api/join/submit", AccountApi::joinSubmit);
    }

    /** How many of the user's messages are unread, as the user's view_num. */
    static String unreadMessages(State state, org.json.JSONObject user) {
        int unread = 0;
        for (JSONObject message : state.where("messages", "user_id", user.optString("user_id"))) {
            if ("0".equals(message.optString("is_view"))) {
                unread++;
            }
        }
        return String.valueOf(unread);
    }

    /** The user's addresses, the default one first. */
    private static Object addressList(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return call.needLogin();
        }
        JSONArray list = new JSONArray();
        for (JSONObject address : call.state.where("addresses", "user_id", user.optString("user_id"))) {
            if ("1".equals(address.optString("is_default"))) {
                list.put(address);
            }
        }
        for (JSONObject address : call.state.where("addresses", "user_id", user.optString("user_id"))) {
            if (!"1".equals(address.optString("is_default"))) {
                list.put(address);
            }
        }
        return call.ok(new JSONObject().put("list", list));
    }

    /** Provinces with city[] with area[], each {id, name}. */
    private static Object regionData(Call call) throws JSONException {
        return call.ok(new JSONObject().put("list", call.state.table("regions")));
    }

    /** Adds an address, or changes the user's address of address_id. Needs the SMS code. */
    private static Object submitAddress(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return call.needLogin();
        }
        State state = call.state;
        String userId = user.optString("user_id");
        JSONObject address;
        String addressId = call.param("address_id");
        if (addressId != null && !addressId.isEmpty()) {
            address = state.find("addresses", "address_id", addressId);
            if (address == null || !userId.equals(address.optString("user_id"))) {
                return call.fail("地址不存在");
            }
        } else {
            address = null;
        }
        String failure = checkContact(call);
        if (failure != null) {
            return call.fail(failure);
        }
        if (address == null) {
            address = new JSONObject().put("address_id", state.nextId("addresses", "address_id")).put("user_id", userId);
            state.insert("addresses", address);
        }
        fillAddress(state, address, call);
        String isDefault = "1".equals(call.param("is_default")) ? "1" : "0";
        if (isDefault.equals("1")) {
            for (JSONObject other : state.where("addresses", "user_id", userId)) {
                other.put("is_default", "0");
            }
        }
        address.put("is_default", isDefault);
        return call.ok(new JSONObject().put("address_id", address.optString("address_id")));
    }

    private static Object deleteAddress(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return call.needLogin();
        }
        JSONObject address = call.state.find("addresses", "address_id", call.param("address_id", ""));
        if (address == null || !user.optString("user_id").equals(address.optString("user_id"))) {
            return call.fail("地址不存在");
        }
        call.state.delete("addresses", address);
        return call.ok(new JSONObject());
    }

    /**
     * A repair order with only the contact and the address: the user of the phone is found or
     * made (the SMS code proves the phone) and logged in.
     */
    private static Object submitQuickOrder(Call call) throws JSONException {
        State state = call.state;
        String failure = checkContact(call);
        if (failure != null) {
            return call.fail(failure);
        }
        JSONObject user = CommonApi.userOfPhone(state, call.param("phone"));
        JSONObject address = fillAddress(state, new JSONObject().put("address_id", ""), call);
        String orderId = state.nextId("repair_orders", "order_id");
        String now = now();
        JSONObject order = new JSONObject()
                .put("order_id", orderId)
                .put("order_sn", "R" + now.substring(0, 10).replace("-", "") + String.format("%04d", Integer.parseInt(orderId)))
                .put("user_id", user.optString("user_id"))
                .put("engineer_id", "")
                .put("store_id", "")
                .put("is_quick", "1")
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
                .put("user_address", address)
                .put("store_data", new JSONObject().put("store_name", "").put("mobile", "").put("address", "").put("url", ""))
                .put("fault", new JSONArray())
                .put("paid_time", "")
                .put("status", "0")
                .put("status_name", "待接单");
        state.insert("repair_orders", order);
        String token = state.issueToken(user);
        return call.ok(new JSONObject().put("token", token)
                .put("user_info", CommonApi.userInfo(state, user))
                .put("order_id", orderId));
    }

    /** The user's messages, newest first, page `pages` (from 0) of `limit`. */
    private static Object messageList(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return call.needLogin();
        }
        List<JSONObject> messages = new ArrayList<>(call.state.where("messages", "user_id", user.optString("user_id")));
        messages.sort((a, b) -> Integer.compare(number(b.optString("rec_id")), number(a.optString("rec_id"))));
        int limit = Math.max(1, call.intParam("limit", 20));
        int from = Math.max(0, call.intParam("pages", 0)) * limit;
        JSONArray list = new JSONArray();
        for (int i = from; i < messages.size() && i < from + limit; i++) {
            list.put(messages.get(i));
        }
        return call.ok(new JSONObject().put("list", list));
    }

    /** Marks the message rec_id read, or every message of the user with is_view=1. */
    private static Object viewMessage(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return call.needLogin();
        }
        String recId = call.param("rec_id");
        for (JSONObject message : call.state.where("messages", "user_id", user.optString("user_id"))) {
            if (recId != null ? recId.equals(message.optString("rec_id")) : "1".equals(call.param("is_view"))) {
                message.put("is_view", "1");
            }
        }
        return call.ok(new JSONObject().put("view_num", unreadMessages(call.state, user)));
    }

    /** The accessory of a scanned QR code. */
    private static Object goodsInfo(Call call) throws JSONException {
        if (call.user() == null) {
            return call.needLogin();
        }
        JSONObject accessory = call.state.find("accessory_codes", "unique_code", call.param("qrcode", ""));
        if (accessory == null) {
            return call.fail("未找到该配件");
        }
        return call.ok(new JSONObject().put("accessory_code", accessory));
    }

    /** Stores (or replaces) the user's join application; it waits for review. */
    private static Object joinSubmit(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return call.needLogin();
        }
        State state = call.state;
        if (call.param("name", "").isEmpty()) {
            return call.fail("请输入姓名");
        }
        if (!state.checkCode(call.param("mobile"), call.param("code"), call.param("unique_id"))) {
            return call.fail("验证码错误");
        }
        if (call.param("province_id", "").isEmpty() || call.param("address_detail", "").isEmpty()) {
            return call.fail("请填写地区和详细地址");
        }
        for (String photo : new String[]{"IDCart_font", "IDCart_reverse", "IDCart_people"}) {
            if (call.param(photo, "").isEmpty()) {
                return call.fail("请上传身份证照片");
            }
        }
        String userId = user.optString("user_id");
        JSONObject application = state.find("join_applications", "user_id", userId);
        if (application == null) {
            application = new JSONObject().put("join_id", state.nextId("join_applications", "join_id")).put("user_id", userId);
            state.insert("join_applications", application);
        }
        String storeId = call.param("suppliers_id", "");
        application.put("status", "0")
                .put("type", storeId.isEmpty() ? "1" : "0")
                .put("name", call.param("name"))
                .put("mobile", call.param("mobile"))
                .put("IDCart_font", call.param("IDCart_font"))
                .put("IDCart_reverse", call.param("IDCart_reverse"))
                .put("IDCart_people", call.param("IDCart_people"))
                .put("supplier_license", call.param("supplier_license", ""))
                .put("store_name", call.param("store_name", ""))
                .put("suppliers_id", storeId)
                .put("province_id", call.param("province_id", ""))
                .put("province_name", regionName(state, call.param("province_id")))
                .put("city_id", call.param("city_id", ""))
                .put("city_name", regionName(state, call.param("city_id")))
                .put("area_id", call.param("area_id", ""))
                .put("area_name", regionName(state, call.param("area_id")))
                .put("address", call.param("address_detail"))
                .put("add_time", now());
        user.put("join_status", "0");
        return call.ok(new JSONObject().put("join_id", application.optString("join_id")));
    }

    /** Name, phone, SMS code, region and detail of an address form; null when all are fine. */
    private static String checkContact(Call call) {
        if (call.param("username", "").isEmpty()) {
            return "请输入联系人姓名";
        }
        if (!call.state.checkCode(call.param("phone"), call.param("code"), call.param("unique_id"))) {
            return "验证码错误";
        }
        if (CommonApi.region(call.state, call.param("province_id", "")) == null
                || CommonApi.region(call.state, call.param("city_id", "")) == null) {
            return "请选择所在地区";
        }
        if (call.param("address_detail", "").isEmpty()) {
            return "请输入详细地址";
        }
        return null;
    }

    /** Copies the address form's fields into the row, with the region names. */
    private static JSONObject fillAddress(State state, JSONObject address, Call call) throws JSONException {
        return address.put("consignee", call.param("username"))
                .put("mobile", call.param("phone"))
                .put("province_id", call.param("province_id", ""))
                .put("province_name", regionName(state, call.param("province_id")))
                .put("city_id", call.param("city_id", ""))
                .put("city_name", regionName(state, call.param("city_id")))
                .put("area_id", call.param("area_id", ""))
                .put("area_name", regionName(state, call.param("area_id")))
                .put("address_detail", call.param("address_detail"));
    }

    private static String regionName(State state, String id) {
        JSONObject region = id == null || id.isEmpty() ? null : CommonApi.region(state, id);
        return region == null ? "" : region.optString("name");
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
