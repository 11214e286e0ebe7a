/*
 * The stand-in server's endpoints of the mall: goods, cart and mall orders.
 *
 * Tables (seeded in seed.json after "mall"; every value is text):
 * - goods_category: {id, name, img}. The category grid; MallGoodsFragment's "number" extra is the id.
 * - goods_theme: {id, name, logo}. The mall tabs (Mall/index "thems", goods_category_list by id).
 * - goods: {goods_id, cat_id (goods_category.id), theme_id (goods_theme.id), goods_name, shop_price,
 *   original_img, sales_sum, click_count, url ("" for goods shown in the app, else a web page),
 *   url_name, goods_content (URL of the detail page, served by goodsPage), goods_desc (its text),
 *   goods_images [url...], is_hot, is_recommend,
 *   is_limit ("1"/"0": Mall/index hot_goods, favourite_goods, time_limit_goods), add_time,
 *   goods_spec [{name, list [{item_id, item}]}],
 *   spec_goods_price [{item_id, key ("3_12": its spec item ids sorted, joined by "_"), key_name,
 *   price, store_count, spec_img}]}. A goods' stock is the sum of its spec rows' store_count.
 * - cart: {id, user_id, goods_id, item_id (spec_goods_price.item_id), spec_key, spec_name,
 *   goods_num}. Name, image and price are read from goods when the cart is listed.
 * - mall_orders: {order_id, order_sn, user_id, order_status_code, order_status, pay_status ("0"
 *   unpaid, "1" paid), pay_name, pay_time, pay_radio, order_amount, goods_price, postage,
 *   consignee, mobile, user_address, address_id, user_note, add_time, shipping_name, invoice_no,
 *   shipping_time, confirm_time, auto_receiving, goods_list [{goods_id, goods_name, original_img,
 *   member_goods_price, goods_num, item_id, spec_key, spec_key_name}], logistics_information
 *   [{time, context}] (newest first), comment {add_time, service_rank, content, img [url...]}
 *   ({} fields "" until reviewed)}.
 *
 * Mall order status (order_status_code, with order_status and the list tab "type" it shows under):
 *   WAITPAY      "0"  type 1  created, unpaid (pay_status "0"); can be paid or cancelled
 *   WAITSEND     "1"  type 2  paid, waiting for shipment
 *   WAITRECEIVE  "2"  type 3  shipped (shipping_name, invoice_no, logistics); confirm receipt
 *   WAITCCOMMENT "3"  type 4  received (order_confirm), waiting for the review
 *   FINISH       "4"  -       reviewed (add_comment)
 *   CANCEL       "5"  -       cancelled by the user (cancel_order)
 * Only a payment service completes a payment: the stand-ins answer unpaid; a test may call
 * MallApi.markPaid(state, orderId).
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class MallApi {

    private static final String[][] STATUS = {
            {"WAITPAY", "0", "待付款"}, {"WAITSEND", "1", "待发货"}, {"WAITRECEIVE", "2", "待收货"},
            {"WAITCCOMMENT", "3", "待评价"}, {"FINISH", "4", "已完成"}, {"CANCEL", "5", "已取消"},
    };
    /** The list tabs 1 to 4 of mall_order_list. */
    private static final String[] TAB_STATUS = {null, "WAITPAY", "WAITSEND", "WAITRECEIVE", "WAITCCOMMENT"};

    private MallApi() {
    }

    static void register(StubServer server) {
        server.route("/api/Mall/query_goods", MallApi::queryGoods);
        server.route("/api/Mall/search_goods", MallApi::searchGoods);
        server.route("/api/Mall/goods_detail", MallApi::goodsDetail);
        server.route("/api/Mall/click_count_num", MallApi::clickCount);
        server.route("/api/Mall/add_goods", MallApi::addGoods);
        server.route("/api/Mall/get_cart_list", MallApi::cartList);
        server.route("/api/Mall/update_cart_number", MallApi::updateCartNumber);
        server.route("/api/Mall/delete_cart_goods", MallApi::deleteCartGoods);
        server.route("/api/Mall/get_cartnum", MallApi::cartNumber);
        server.route("/api/Mall/settle_accounts", MallApi::settleAccounts);
        server.route("/api/pay/mall_pay", MallApi::mallPay);
        server.route("/api/Mall/mall_order_list", MallApi::orderList);
        server.route("/api/Mall/mall_order_detail", MallApi::orderDetail);
        server.route("/api/Mall/cancel_order", MallApi::cancelOrder);
        server.route("/api/Mall/order_confirm", MallApi::confirmReceipt);
        server.route("/api/Mall/add_comment", MallApi::addComment);
        server.routePrefix("/mall/", MallApi::goodsPage);
    }

    /** The user's mall orders per state: count_waitpay, count_waitsend, count_waitreceive, count_waitccomment. */
    static JSONObject orderCounts(State state, JSONObject user) {
        int[] counts = new int[5];
        for (JSONObject order : state.where("mall_orders", "user_id", user.optString("user_id"))) {
            for (int tab = 1; tab < TAB_STATUS.length; tab++) {
                if (TAB_STATUS[tab].equals(order.optString("order_status_code"))) {
                    counts[tab]++;
                }
            }
        }
        JSONObject answer = new JSONObject();
        State.put(answer, "count_waitpay", String.valueOf(counts[1]));
        State.put(answer, "count_waitsend", String.valueOf(counts[2]));
        State.put(answer, "count_waitreceive", String.valueOf(counts[3]));
        State.put(answer, "count_waitccomment", String.valueOf(counts[4]));
        return answer;
    }

    /**
     * Completes the payment of an unpaid order, as the payment service's notice would: only a
     * test calls this, since the payment stand-ins answer unpaid.
     */
    public static boolean markPaid(State state, String orderId) throws JSONException {
        JSONObject order = state.find("mall_orders", "order_id", orderId);
        if (order == null || !"WAITPAY".equals(order.optString("order_status_code"))) {
            return false;
        }
        setStatus(order, "WAITSEND");
        order.put("pay_status", "1").put("pay_time", State.now(State.SECONDS))
                .put("pay_name", "appWeixinPay".equals(order.optString("pay_radio")) ? "微信支付" : "支付宝");
        JSONArray lines = order.getJSONArray("goods_list");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject goods = state.find("goods", "goods_id", lines.getJSONObject(i).optString("goods_id"));
            if (goods != null) {
                goods.put("sales_sum", String.valueOf(State.number(goods.optString("sales_sum"))
                        + State.number(lines.getJSONObject(i).optString("goods_num"))));
            }
        }
        return true;
    }

    // ---- goods ----

    /** Goods of a category (number), sorted by type ("1" sales, "2" price up, "3" price down), a page at a time. */
    private static Object queryGoods(Call call) throws JSONException {
        String category = call.param("number", "");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject goods : call.state.rows("goods")) {
            if (category.isEmpty() || category.equals(goods.optString("cat_id"))) {
                found.add(goods);
            }
        }
        return call.ok(goodsPage(call, found));
    }

    /** Goods whose name holds search_name, sorted and paged like query_goods. */
    private static Object searchGoods(Call call) throws JSONException {
        String words = call.param("search_name", "").trim().toLowerCase();
        if (words.isEmpty()) {
            return call.fail("请输入要搜索的商品");
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject goods : call.state.rows("goods")) {
            if (goods.optString("goods_name").toLowerCase().contains(words)) {
                found.add(goods);
            }
        }
        return call.ok(goodsPage(call, found));
    }

    private static JSONArray goodsPage(Call call, List<JSONObject> found) throws JSONException {
        String type = call.param("type", "");
        Comparator<JSONObject> byPrice = Comparator.comparing(goods -> State.money(goods.optString("shop_price")));
        if ("1".equals(type)) {
            found.sort((a, b) -> Integer.compare(State.number(b.optString("sales_sum")), State.number(a.optString("sales_sum"))));
        } else if ("2".equals(type)) {
            found.sort(byPrice);
        } else if ("3".equals(type)) {
            found.sort(byPrice.reversed());
        }
        JSONArray page = new JSONArray();
        for (JSONObject goods : call.page(found)) {
            page.put(listItem(goods));
        }
        return page;
    }

    /** A goods as the lists read it. */
    static JSONObject listItem(JSONObject goods) {
        return State.copy(goods, "goods_id", "original_img", "goods_name", "shop_price", "sales_sum", "url", "url_name");
    }

    private static Object goodsDetail(Call call) throws JSONException {
        JSONObject goods = call.state.find("goods", "goods_id", call.param("goods_id", ""));
        if (goods == null) {
            return call.fail("商品不存在或已下架");
        }
        JSONObject data = listItem(goods);
        data.put("goods_content", goods.optString("goods_content"));
        JSONObject user = call.user();
        data.put("cart_count", user == null ? "0" : cartCount(call.state, user));
        data.put("goods_image_url", goods.optJSONArray("goods_images") != null ? goods.optJSONArray("goods_images") : new JSONArray());
        data.put("goods_spec", goods.optJSONArray("goods_spec") != null ? goods.optJSONArray("goods_spec") : new JSONArray());
        JSONArray specs = new JSONArray();
        double low = Double.MAX_VALUE;
        double high = 0;
        for (JSONObject spec : specs(goods)) {
            JSONObject row = new JSONObject(spec.toString());
            row.put("goods_id", goods.optString("goods_id"));
            specs.put(row);
            low = Math.min(low, State.money(spec.optString("price")).doubleValue());
            high = Math.max(high, State.money(spec.optString("price")).doubleValue());
        }
        data.put("spec_goods_price", specs);
        data.put("price_range", specs.length() == 0 ? goods.optString("shop_price")
                : low == high ? price(low) : price(low) + "-" + price(high));
        return call.ok(data);
    }

    private static Object clickCount(Call call) throws JSONException {
        JSONObject goods = call.state.find("goods", "goods_id", call.param("goods_id", ""));
        if (goods == null) {
            return call.fail("商品不存在");
        }
        goods.put("click_count", String.valueOf(State.number(goods.optString("click_count")) + 1));
        return call.ok(new JSONObject());
    }

    /** The detail page a goods' goods_content names, and the activity pages of goods with a url. */
    private static Object goodsPage(Call call) {
        String title = "商品详情";
        String text = "";
        String name = call.path.substring(call.path.lastIndexOf('/') + 1).replace(".html", "");
        JSONObject goods = call.state.find("goods", "goods_id", name);
        if (goods != null) {
            title = goods.optString("goods_name");
            text = goods.optString("goods_desc");
        } else {
            for (JSONObject row : call.state.rows("goods")) {
                if (row.optString("url").endsWith(call.path)) {
                    title = row.optString("goods_name");
                    text = row.optString("goods_desc");
                }
            }
        }
        return StubServer.Raw.html(title, "<h2>" + title + "</h2><p>" + text + "</p>");
    }

    // ---- cart ----

    private static Object addGoods(Call call) throws JSONException {
        JSONObject user = call.loggedIn();
        JSONObject goods = call.state.find("goods", "goods_id", call.param("goods_id", ""));
        if (goods == null) {
            return call.fail("商品不存在或已下架");
        }
        JSONObject spec = spec(goods, call.param("item_id", ""));
        if (spec == null && !specs(goods).isEmpty()) {
            return call.fail("请选择商品规格");
        }
        int count = call.intParam("goods_num", 0);
        if (count < 1) {
            return call.fail("购买数量不正确");
        }
        JSONObject row = null;
        for (JSONObject line : call.state.where("cart", "user_id", user.optString("user_id"))) {
            if (line.optString("goods_id").equals(goods.optString("goods_id"))
                    && line.optString("spec_key").equals(spec == null ? "" : spec.optString("key"))) {
                row = line;
            }
        }
        int inCart = row == null ? 0 : State.number(row.optString("goods_num"));
        if (inCart + count > stock(goods, spec)) {
            return call.fail("商品库存不足");
        }
        if (row == null) {
            row = new JSONObject().put("id", call.state.nextId("cart", "id")).put("user_id", user.optString("user_id"))
                    .put("goods_id", goods.optString("goods_id"))
                    .put("item_id", spec == null ? "" : spec.optString("item_id"))
                    .put("spec_key", spec == null ? "" : spec.optString("key"))
                    .put("spec_name", spec == null ? "" : spec.optString("key_name"));
            call.state.insert("cart", row);
        }
        row.put("goods_num", String.valueOf(inCart + count));
        return call.ok(new JSONObject().put("cat_num", cartCount(call.state, user)));
    }

    /** The user's cart, the latest added first, a page at a time. */
    private static Object cartList(Call call) throws JSONException {
        JSONObject user = call.loggedIn();
        List<JSONObject> rows = call.state.where("cart", "user_id", user.optString("user_id"));
        Collections.reverse(rows);
        JSONArray list = new JSONArray();
        for (JSONObject row : call.page(rows, 20)) {
            JSONObject goods = call.state.find("goods", "goods_id", row.optString("goods_id"));
            if (goods == null) {
                continue;
            }
            JSONObject spec = spec(goods, row.optString("spec_key"));
            list.put(new JSONObject().put("id", row.optString("id")).put("goods_id", row.optString("goods_id"))
                    .put("original_img", goods.optString("original_img")).put("goods_name", goods.optString("goods_name"))
                    .put("shop_price", spec == null ? goods.optString("shop_price") : spec.optString("price"))
                    .put("goods_num", row.optString("goods_num")).put("spec_name", row.optString("spec_name"))
                    .put("spec_key", row.optString("spec_key")));
        }
        return call.ok(list);
    }

    /** One more ("1") or one less ("2") of a cart row: from 1 up to the stock and 99. */
    private static Object updateCartNumber(Call call) throws JSONException {
        JSONObject row = call.own("cart", "id", call.param("id", ""), "购物车中没有该商品");
        int count = State.number(row.optString("goods_num"));
        if ("1".equals(call.param("type"))) {
            JSONObject goods = call.state.find("goods", "goods_id", row.optString("goods_id"));
            if (count >= 99 || goods == null || count + 1 > stock(goods, spec(goods, row.optString("spec_key")))) {
                return call.fail("商品库存不足");
            }
            count++;
        } else if ("2".equals(call.param("type"))) {
            if (count <= 1) {
                return call.fail("数量不能少于1件");
            }
            count--;
        } else {
            return call.fail("参数错误");
        }
        row.put("goods_num", String.valueOf(count));
        return call.ok(new JSONObject().put("goods_num", String.valueOf(count)));
    }

    private static Object deleteCartGoods(Call call) throws JSONException {
        JSONObject user = call.loggedIn();
        int deleted = 0;
        for (String id : call.param("ids", "").split(",")) {
            JSONObject row = call.state.owned("cart", "id", id.trim(), user);
            if (row != null && call.state.delete("cart", row)) {
                deleted++;
            }
        }
        return deleted == 0 ? call.fail("请选择要删除的商品") : call.ok(new JSONObject());
    }

    private static Object cartNumber(Call call) throws JSONException {
        JSONObject user = call.loggedIn();
        return call.ok(new JSONObject().put("cart_number", cartCount(call.state, user)));
    }

    /** How many pieces the user's cart holds. */
    static String cartCount(State state, JSONObject user) {
        int count = 0;
        for (JSONObject row : state.where("cart", "user_id", user.optString("user_id"))) {
            count += State.number(row.optString("goods_num"));
        }
        return String.valueOf(count);
    }

    // ---- orders ----

    /**
     * Creates an unpaid order at the address: from one goods and spec (action buy_now: goods_id,
     * goods_num, item_id), or from the chosen cart rows (goods_id: the rows' ids, goods_num: their
     * counts, both comma-joined), which then leave the cart. The stock is taken at once.
     */
    private static Object settleAccounts(Call call) throws JSONException {
        JSONObject user = call.loggedIn();
        State state = call.state;
        JSONObject address = call.own("addresses", "address_id", call.param("address_id", ""), "请选择收货地址");
        List<JSONObject[]> lines = new ArrayList<>(); // {goods, spec or null, count, cart row or null}
        List<Integer> counts = new ArrayList<>();
        if ("buy_now".equals(call.param("action"))) {
            JSONObject goods = state.find("goods", "goods_id", call.param("goods_id", ""));
            if (goods == null) {
                return call.fail("商品不存在或已下架");
            }
            JSONObject spec = spec(goods, call.param("item_id", ""));
            if (spec == null && !specs(goods).isEmpty()) {
                return call.fail("请选择商品规格");
            }
            lines.add(new JSONObject[]{goods, spec, null});
            counts.add(call.intParam("goods_num", 0));
        } else {
            String[] ids = call.param("goods_id", "").split(",");
            String[] nums = call.param("goods_num", "").split(",");
            for (int i = 0; i < ids.length; i++) {
                JSONObject row = state.owned("cart", "id", ids[i].trim(), user);
                JSONObject goods = row == null ? null : state.find("goods", "goods_id", row.optString("goods_id"));
                if (goods == null) {
                    return call.fail("购物车中没有该商品");
                }
                lines.add(new JSONObject[]{goods, spec(goods, row.optString("spec_key")), row});
                counts.add(i < nums.length ? State.number(nums[i].trim()) : State.number(row.optString("goods_num")));
            }
        }
        for (int i = 0; i < lines.size(); i++) {
            JSONObject[] line = lines.get(i);
            if (counts.get(i) < 1) {
                return call.fail("购买数量不正确");
            }
            if (counts.get(i) > stock(line[0], line[1])) {
                return call.fail(line[0].optString("goods_name") + " 库存不足");
            }
        }
        JSONArray goodsList = new JSONArray();
        double total = 0;
        int pieces = 0;
        for (int i = 0; i < lines.size(); i++) {
            JSONObject goods = lines.get(i)[0];
            JSONObject spec = lines.get(i)[1];
            int count = counts.get(i);
            String unit = spec == null ? goods.optString("shop_price") : spec.optString("price");
            total += State.money(unit).doubleValue() * count;
            pieces += count;
            if (spec != null) {
                spec.put("store_count", String.valueOf(State.number(spec.optString("store_count")) - count));
            }
            goodsList.put(new JSONObject().put("goods_id", goods.optString("goods_id"))
                    .put("goods_name", goods.optString("goods_name")).put("original_img", goods.optString("original_img"))
                    .put("member_goods_price", unit).put("goods_num", String.valueOf(count))
                    .put("item_id", spec == null ? "" : spec.optString("item_id"))
                    .put("spec_key", spec == null ? "" : spec.optString("key"))
                    .put("spec_key_name", spec == null ? "" : spec.optString("key_name")));
            if (lines.get(i)[2] != null) {
                state.delete("cart", lines.get(i)[2]);
            }
        }
        String orderId = state.nextId("mall_orders", "order_id");
        String postage = "0.00";
        JSONObject order = new JSONObject().put("order_id", orderId)
                .put("order_sn", State.now("yyyyMMddHHmm") + String.format("%04d", State.number(orderId)))
                .put("user_id", user.optString("user_id")).put("pay_status", "0").put("pay_name", "").put("pay_time", "")
                .put("pay_radio", "").put("goods_price", price(total)).put("postage", postage)
                .put("order_amount", price(total + State.money(postage).doubleValue())).put("count_goods_num", String.valueOf(pieces))
                .put("consignee", address.optString("consignee")).put("mobile", address.optString("mobile"))
                .put("user_address", AccountApi.addressText(address))
                .put("address_id", address.optString("address_id")).put("user_note", call.param("user_note", ""))
                .put("add_time", State.now(State.SECONDS)).put("shipping_name", "").put("invoice_no", "").put("shipping_time", "")
                .put("confirm_time", "").put("auto_receiving", "").put("goods_list", goodsList)
                .put("logistics_information", new JSONArray())
                .put("comment", new JSONObject().put("add_time", "").put("service_rank", "").put("content", "").put("img", new JSONArray()));
        setStatus(order, "WAITPAY");
        state.insert("mall_orders", order);
        return call.ok(new JSONObject().put("order_id", orderId));
    }

    /**
     * The pay order of an unpaid order: Alipay's signed order string (alipayApp, as plain text, for
     * PayTask.payV2) or WeChat's prepay (appWeixinPay). Paying is the payment service's part.
     */
    private static Object mallPay(Call call) throws JSONException {
        JSONObject order = ownOrder(call, "WAITPAY", "该订单不需要付款");
        String way = call.param("pay_radio", "");
        if (!"alipayApp".equals(way) && !"appWeixinPay".equals(way)) {
            return call.fail("不支持的支付方式");
        }
        order.put("pay_radio", way);
        return OrderApi.payOrder(call, way, order.optString("order_sn"), order.optString("order_amount"),
                "商城订单" + order.optString("order_sn"));
    }

    /** The user's orders, the latest first; type 1 to 4 picks one state (TAB_STATUS), none all. */
    private static Object orderList(Call call) throws JSONException {
        JSONObject user = call.loggedIn();
        int type = call.intParam("type", 0);
        String status = type > 0 && type < TAB_STATUS.length ? TAB_STATUS[type] : null;
        List<JSONObject> orders = new ArrayList<>();
        for (JSONObject order : call.state.where("mall_orders", "user_id", user.optString("user_id"))) {
            if (status == null || status.equals(order.optString("order_status_code"))) {
                orders.add(order);
            }
        }
        orders.sort((a, b) -> Integer.compare(State.number(b.optString("order_id")), State.number(a.optString("order_id"))));
        JSONArray list = new JSONArray();
        for (JSONObject order : call.page(orders)) {
            list.put(State.copy(order, "order_id", "order_sn", "order_status", "pay_status", "order_amount",
                    "order_status_desc", "count_goods_num", "order_status_code").put("goods_list", goodsLines(order)));
        }
        return call.ok(list);
    }

    private static Object orderDetail(Call call) throws JSONException {
        JSONObject order = ownOrder(call, null, null);
        JSONObject data = State.copy(order, "order_id", "order_sn", "order_status", "pay_status", "order_amount",
                "order_status_desc", "order_status_code", "auto_receiving", "shipping_name", "invoice_no",
                "consignee", "mobile", "user_address", "postage", "add_time", "pay_time", "pay_name",
                "shipping_time", "confirm_time", "count_goods_num");
        JSONObject comment = order.optJSONObject("comment");
        data.put("comment", State.copy(comment, "add_time", "service_rank", "content")
                .put("img", comment == null || comment.optJSONArray("img") == null ? new JSONArray() : comment.optJSONArray("img")));
        data.put("goods_list", goodsLines(order));
        JSONArray steps = order.optJSONArray("logistics_information");
        data.put("logistics_information", steps == null ? new JSONArray() : steps);
        return call.ok(data);
    }

    /** Cancels an unpaid order; its goods go back to the stock. */
    private static Object cancelOrder(Call call) throws JSONException {
        JSONObject order = ownOrder(call, "WAITPAY", "该订单不能取消");
        JSONArray lines = order.getJSONArray("goods_list");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            JSONObject goods = call.state.find("goods", "goods_id", line.optString("goods_id"));
            JSONObject spec = goods == null ? null : spec(goods, line.optString("spec_key"));
            if (spec != null) {
                spec.put("store_count", String.valueOf(State.number(spec.optString("store_count")) + State.number(line.optString("goods_num"))));
            }
        }
        setStatus(order, "CANCEL");
        return call.ok(new JSONObject());
    }

    /** Confirms the receipt of a shipped order; it then waits for the review. */
    private static Object confirmReceipt(Call call) throws JSONException {
        JSONObject order = ownOrder(call, "WAITRECEIVE", "该订单不能确认收货");
        String time = State.now(State.SECONDS);
        setStatus(order, "WAITCCOMMENT");
        order.put("confirm_time", time).put("auto_receiving", "");
        JSONArray steps = order.optJSONArray("logistics_information");
        JSONArray newer = new JSONArray().put(new JSONObject().put("time", time).put("context", "已签收，感谢使用"));
        for (int i = 0; steps != null && i < steps.length(); i++) {
            newer.put(steps.get(i));
        }
        order.put("logistics_information", newer);
        return call.ok(new JSONObject());
    }

    /** The review of a received order: service_rank 1 to 5, content, img_str (uploaded photo URLs). */
    private static Object addComment(Call call) throws JSONException {
        JSONObject order = ownOrder(call, "WAITCCOMMENT", "该订单不能评价");
        int rank = call.intParam("service_rank", 0);
        if (rank < 1 || rank > 5) {
            return call.fail("请为商品评分");
        }
        JSONArray images = new JSONArray();
        for (String url : call.param("img_str", "").split(",")) {
            if (!url.trim().isEmpty()) {
                images.put(url.trim());
            }
        }
        order.put("comment", new JSONObject().put("add_time", State.now(State.SECONDS)).put("service_rank", String.valueOf(rank))
                .put("content", call.param("content", "")).put("img", images));
        setStatus(order, "FINISH");
        return call.ok(new JSONObject());
    }

    /** The logged-in user's order of order_id, in the status (a code) when one is named; else the call is refused. */
    private static JSONObject ownOrder(Call call, String status, String refused) throws JSONException {
        JSONObject order = call.own("mall_orders", "order_id", call.param("order_id", ""), "订单不存在");
        if (status != null && !status.equals(order.optString("order_status_code"))) {
            throw call.refused(refused);
        }
        return order;
    }

    private static void setStatus(JSONObject order, String code) {
        for (String[] status : STATUS) {
            if (status[0].equals(code)) {
                State.put(order, "order_status_code", status[0]);
                State.put(order, "order_status", status[1]);
                State.put(order, "order_status_desc", status[2]);
            }
        }
    }

    private static JSONArray goodsLines(JSONObject order) throws JSONException {
        JSONArray lines = new JSONArray();
        JSONArray stored = order.optJSONArray("goods_list");
        for (int i = 0; stored != null && i < stored.length(); i++) {
            JSONObject line = stored.getJSONObject(i);
            lines.put(State.copy(line, "goods_name", "goods_id", "member_goods_price", "original_img", "spec_key_name", "goods_num"));
        }
        return lines;
    }

    // ---- helpers ----

    private static List<JSONObject> specs(JSONObject goods) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray specs = goods.optJSONArray("spec_goods_price");
        for (int i = 0; specs != null && i < specs.length(); i++) {
            list.add(specs.optJSONObject(i));
        }
        return list;
    }

    /** A goods' spec row by its item_id or its key (the sorted spec item ids). */
    private static JSONObject spec(JSONObject goods, String idOrKey) {
        if (idOrKey == null || idOrKey.isEmpty()) {
            return null;
        }
        for (JSONObject spec : specs(goods)) {
            if (idOrKey.equals(spec.optString("item_id")) || idOrKey.equals(spec.optString("key"))) {
                return spec;
            }
        }
        return null;
    }

    private static int stock(JSONObject goods, JSONObject spec) {
        if (spec != null) {
            return State.number(spec.optString("store_count"));
        }
        int stock = 0;
        for (JSONObject row : specs(goods)) {
            stock += State.number(row.optString("store_count"));
        }
        return specs(goods).isEmpty() ? State.number(goods.optString("store_count")) : stock;
    }

    private static String price(double value) {
        return String.format(java.util.Locale.ROOT, "%.2f", value);
    }
}
