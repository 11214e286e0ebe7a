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

import java.util.ArrayList;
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
    static String unreadMessages(State state, JSONObject user) {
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
        JSONObject user = call.loggedIn();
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
        JSONObject user = call.loggedIn();
        State state = call.state;
        String userId = user.optString("user_id");
        String addressId = call.param("address_id", "");
        JSONObject address = addressId.isEmpty() ? null : call.own("addresses", "address_id", addressId, "地址不存在");
        checkContact(call);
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
        JSONObject address = call.own("addresses", "address_id", call.param("address_id", ""), "地址不存在");
        call.state.delete("addresses", address);
        return call.ok(new JSONObject());
    }

    /**
     * A repair order with only the contact and the address: the user of the phone is found or
     * made (the SMS code proves the phone) and logged in.
     */
    private static Object submitQuickOrder(Call call) throws JSONException {
        State state = call.state;
        checkContact(call);
        JSONObject user = CommonApi.userOfPhone(state, call.param("phone"));
        JSONObject order = OrderApi.newOrder(state, user).put("is_quick", "1")
                .put("user_address", fillAddress(state, new JSONObject().put("address_id", ""), call));
        return call.ok(CommonApi.session(state, user).put("order_id", order.optString("order_id")));
    }

    /** The user's messages, newest first, page `pages` (from 0) of `limit`. */
    private static Object messageList(Call call) throws JSONException {
        JSONObject user = call.loggedIn();
        List<JSONObject> messages = new ArrayList<>(call.state.where("messages", "user_id", user.optString("user_id")));
        messages.sort((a, b) -> Integer.compare(State.number(b.optString("rec_id")), State.number(a.optString("rec_id"))));
        return call.ok(new JSONObject().put("list", new JSONArray(call.page(messages, 20))));
    }

    /** Marks the message rec_id read, or every message of the user with is_view=1. */
    private static Object viewMessage(Call call) throws JSONException {
        JSONObject user = call.loggedIn();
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
        call.loggedIn();
        JSONObject accessory = call.state.find("accessory_codes", "unique_code", call.param("qrcode", ""));
        if (accessory == null) {
            return call.fail("未找到该配件");
        }
        return call.ok(new JSONObject().put("accessory_code", accessory));
    }

    /** Stores (or replaces) the user's join application; it waits for review. */
    private static Object joinSubmit(Call call) throws JSONException {
        JSONObject user = call.loggedIn();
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
                .put("address", call.param("address_detail"))
                .put("add_time", State.now());
        putRegions(state, application, call);
        user.put("join_status", "0");
        return call.ok(new JSONObject().put("join_id", application.optString("join_id")));
    }

    /** Name, phone, SMS code, region and detail of an address form; the first one wrong refuses the call. */
    private static void checkContact(Call call) throws JSONException {
        if (call.param("username", "").isEmpty()) {
            throw call.refused("请输入联系人姓名");
        }
        if (!call.state.checkCode(call.param("phone"), call.param("code"), call.param("unique_id"))) {
            throw call.refused("验证码错误");
        }
        if (CommonApi.region(call.state, call.param("province_id", "")) == null
                || CommonApi.region(call.state, call.param("city_id", "")) == null) {
            throw call.refused("请选择所在地区");
        }
        if (call.param("address_detail", "").isEmpty()) {
            throw call.refused("请输入详细地址");
        }
    }

    /** Copies the address form's fields into the row, with the region names. */
    private static JSONObject fillAddress(State state, JSONObject address, Call call) throws JSONException {
        putRegions(state, address.put("consignee", call.param("username")).put("mobile", call.param("phone"))
                .put("address_detail", call.param("address_detail")), call);
        return address;
    }

    /** The form's province, city and area: each id with its name. */
    private static void putRegions(State state, JSONObject row, Call call) throws JSONException {
        for (String region : new String[]{"province", "city", "area"}) {
            row.put(region + "_id", call.param(region + "_id", ""))
                    .put(region + "_name", CommonApi.regionName(state, call.param(region + "_id")));
        }
    }

    /** An address as one line of text: province, city, area and detail; "" for none. */
    static String addressText(JSONObject address) {
        return address == null ? "" : address.optString("province_name") + address.optString("city_name")
                + address.optString("area_name") + address.optString("address_detail");
    }
}
