/*
 * The stand-in server's endpoints of the engineer side: orders to handle, statistics, accessories, wallet and cash password.
 *
 * Engineer orders are the order part's `repair_orders` rows (keys and status values: OrderApi). This
 * class adds to a row, when the engineer works on it:
 *   detection   object {repair_agreement_front, repair_agreement_back, repair_agreement_detail,
 *               phone_img1, phone_img2}: the detection photos' URLs (upload_detection)
 *   deal        object: the repair plan of deal_with_submit: {plans: {planId: {type, brand, model,
 *               color, problem, fault, solution, qrcode}}, faraway ("1"/"0"), detection (the
 *               inspection fee text), gift_qrcode, order_note}
 *   after_sales_note  the engineer's after-sales text (after_sales_submit)
 * Its own tables (seeded under "engineer"'s neighbours in seed.json):
 *   order_logs          {order_id, status_desc, action_note, log_time (unix s)}: the progress log
 *   engineer_pay_codes  {id, order_id, pay_code, amount, paid ("0"), add_time, link}: the QR pay orders;
 *                       link is the payment service's address that the QR code holds
 *   wallets             {user_id, money (balance), cash_password ("" = none set)}
 *   bank_info           {name, image}: the banks a card may be of
 *   bank_cards          {bank_id, user_id, bank_name, bank_card, realname, mobile, created_at, bank_img}
 *   wallet_transactions {id, user_id, order_id, spread_money, user_money, faraway_fee, testing_fee,
 *                        change_time ("yyyy-MM-dd HH:mm"), spec_name [..]}; a seeded row may give
 *                        minutes_ago instead of change_time, so that it falls in the current month
 *   withdrawals         {id, user_id, bank_id, money, status ("0" 审核中, "1" 已到账), status_name, pay_time}
 *   accessory_categories  [{id, name, second_list [{id, name, third_list [{id, name}]}]}]
 *   accessories         {id, user_id, cat_ids [first, second, third], goods_name, qrcode, price,
 *                        is_used ("0" unused, "1" used in a repair, "2" used in an after-sales),
 *                        order_id, plan_id, solution_name}
 *   repair_ranks        {store_id, suppliers_name, user_id ("" for other stores' staff), join_name, order_num}
 *   engineer_evaluations  {engineer_id, username, content, order_rank ("1".."5"), add_time}
 *   engineer_settings   object: spec_type {"1".."13": name}, farawayFee, testingFee, faraway_default,
 *                        testing_default, phone_types [names of the catalogue's type groups]
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class EngineerApi {

    private static final String[] DETECTION_KEYS = {
            "repair_agreement_front", "repair_agreement_back", "repair_agreement_detail", "phone_img1", "phone_img2"};

    private EngineerApi() {
    }

    static void register(StubServer server) {
        server.route("/api/engineer/repair_detail", EngineerApi::repairDetail);
        server.route("/api/engineer/upload_detection", EngineerApi::uploadDetection);
        server.route("/api/engineer/repair_deal_with", EngineerApi::repairDealWith);
        server.route("/api/engineer/deal_with_submit", EngineerApi::dealWithSubmit);
        server.route("/api/engineer/after_sales_submit", EngineerApi::afterSalesSubmit);
        server.route("/api/engineer/confirm_complete", EngineerApi::confirmComplete);
        server.route("/api/engineer/new_payment_code", EngineerApi::newPaymentCode);
        server.routePrefix("/qrcode/", EngineerApi::paymentQrCode);
        server.route("/api/engineer/accessories_category", EngineerApi::accessoriesCategory);
        server.route("/api/engineer/accessories_list", EngineerApi::accessoriesList);
        server.route("/api/order/statistics", EngineerApi::statistics);
        server.route("/api/engineer/repair_rank", EngineerApi::repairRank);
        server.route("/api/engineer/my_evaluate", EngineerApi::myEvaluate);
        server.route("/api/wallet/index", EngineerApi::walletIndex);
        server.route("/api/wallet/bank_info", EngineerApi::bankInfo);
        server.route("/api/wallet/add_bank_card", EngineerApi::addBankCard);
        server.route("/api/wallet/del_bank_card", EngineerApi::delBankCard);
        server.route("/api/wallet/withdrawals", EngineerApi::withdrawals);
        server.route("/api/wallet/withdraw_record", EngineerApi::withdrawRecord);
        server.route("/api/wallet/transaction_details", EngineerApi::transactionDetails);
        server.route("/api/wallet/checkout_pwd", EngineerApi::checkoutPassword);
        server.route("/api/wallet/change_password", EngineerApi::changePassword);
        server.route("/api/wallet/checkout_sms", EngineerApi::checkoutSms);
        server.route("/api/wallet/reset_password", EngineerApi::resetPassword);
    }

    // ---- orders ---------------------------------------------------------------------------

    /** The engineer's order of the call's order_id; else the call is refused. */
    static JSONObject ownOrder(Call call, JSONObject user) throws JSONException {
        JSONObject order = call.state.find("repair_orders", "order_id", call.param("order_id", ""));
        if (order == null) {
            throw call.refused("订单不存在");
        }
        if (!user.optString("user_id").equals(order.optString("engineer_id"))) {
            throw call.refused("这不是您的订单");
        }
        return order;
    }

    private static Object repairDetail(Call call) throws JSONException {
        JSONObject user = call.loggedIn();
        JSONObject order = call.state.find("repair_orders", "order_id", call.param("order_id", ""));
        if (order == null) {
            return call.fail("订单不存在");
        }
        String engineerId = order.optString("engineer_id");
        boolean open = engineerId.isEmpty() && "0".equals(order.optString("status"));
        if (!open && !user.optString("user_id").equals(engineerId)) {
            return call.fail("这不是您的订单");
        }
        JSONObject data = new JSONObject(order.toString());
        data.remove("deal");
        String[] texts = {"order_id", "order_sn", "status_name", "status", "server_type", "phone_cat", "phone_name",
                "color_name", "predict_price", "pay_status", "after_sales_reason", "add_time_after_sales",
                "customer_service_phone", "is_commit_after_sale", "server_time", "route", "add_time", "is_examine"};
        for (String key : texts) {
            data.put(key, order.optString(key, ""));
        }
        data.put("order_note", order.optString("remarks", ""));
        data.put("coupon_num", order.optString("coupon_num", "0"));
        data.put("user_address", State.copy(order.optJSONObject("user_address"),
                "mobile", "consignee", "province_name", "city_name", "area_name", "address_detail"));
        data.put("store_data", State.copy(order.optJSONObject("store_data"), "store_name", "mobile", "address", "url"));
        if (order.optJSONObject("detection") != null) {
            data.put("detection", State.copy(order.optJSONObject("detection"), DETECTION_KEYS));
        }
        JSONArray videos = new JSONArray();
        for (JSONObject video : call.state.where("order_videos", "order_id", order.optString("order_id"))) {
            videos.put(new JSONObject().put("url", video.optString("url")));
        }
        data.put("videos", videos);
        data.put("order_log", orderLog(call.state, order));
        if (order.optJSONArray("fault") == null) {
            data.put("fault", new JSONArray());
        }
        return call.ok(data);
    }

    /** The order's progress, newest first: its creation, acceptance and the logged steps. */
    private static JSONArray orderLog(State state, JSONObject order) throws JSONException {
        List<JSONObject> entries = new ArrayList<>();
        long created = State.seconds(order.optString("add_time"));
        entries.add(new JSONObject().put("status_desc", "订单已提交").put("action_note", "等待工程师接单")
                .put("log_time", String.valueOf(created)));
        if (!order.optString("engineer_id").isEmpty()) {
            entries.add(new JSONObject().put("status_desc", "工程师已接单").put("action_note", "工程师将尽快与您联系")
                    .put("log_time", String.valueOf(created + 1)));
        }
        for (JSONObject log : state.where("order_logs", "order_id", order.optString("order_id"))) {
            entries.add(log);
        }
        Collections.reverse(entries);
        JSONArray list = new JSONArray();
        for (JSONObject entry : entries) {
            list.put(new JSONObject().put("status_desc", entry.optString("status_desc"))
                    .put("action_note", entry.optString("action_note")).put("log_time", entry.optString("log_time")));
        }
        return list;
    }

    private static void log(State state, JSONObject order, String desc, String note) throws JSONException {
        state.insert("order_logs", new JSONObject().put("order_id", order.optString("order_id"))
                .put("status_desc", desc).put("action_note", note)
                .put("log_time", String.valueOf(System.currentTimeMillis() / 1000)));
    }

    private static Object uploadDetection(Call call) throws JSONException {
        JSONObject user = call.loggedIn();
        JSONObject order = ownOrder(call, user);
        JSONObject detection = order.optJSONObject("detection");
        if (detection == null) {
            detection = State.copy(null, DETECTION_KEYS);
            order.put("detection", detection);
        }
        boolean any = false;
        for (String key : DETECTION_KEYS) {
            String url = call.param(key);
            if (url != null && !url.isEmpty()) {
                detection.put(key, url);
                any = true;
            }
        }
        return any ? call.ok(new JSONObject()) : call.fail("没有上传的图片");
    }

    private static Object confirmComplete(Call call) throws JSONException {
        JSONObject user = call.loggedIn();
        JSONObject order = ownOrder(call, user);
        if (!"1".equals(order.optString("status"))) {
            return call.fail("订单当前状态不能完成");
        }
        if ("0".equals(order.optString("is_examine", "0"))) {
            return call.fail("请先处理订单");
        }
        if (!"2".equals(order.optString("is_examine"))) {
            order.put("is_examine", "2").put("status_name", "待支付");
            log(call.state, order, "维修完成", "等待用户付款");
        }
        return call.ok(new JSONObject());
    }

    /** A pay order for the customer's QR code; only the payment service can complete it. */
    private static Object newPaymentCode(Call call) throws JSONException {
        JSONObject user = call.loggedIn();
        JSONObject order = ownOrder(call, user);
        String payCode = call.param("pay_code", "");
        if (!payCode.equals("weixin") && !payCode.equals("alipay")) {
            return call.fail("不支持的支付方式");
        }
        if (!"1".equals(order.optString("status")) || !"2".equals(order.optString("is_examine"))
                || "1".equals(order.optString("pay_status"))) {
            return call.fail("订单当前状态不能收款");
        }
        State state = call.state;
        String id = state.nextId("engineer_pay_codes", "id");
        String amount = order.optString("total_price", order.optString("predict_price", "0.00"));
        String link = state.baseUrl() + "/pay/" + payCode + "?pay_id=" + id + "&order_id=" + order.optString("order_id")
                + "&amount=" + amount;
        state.insert("engineer_pay_codes", new JSONObject().put("id", id).put("order_id", order.optString("order_id"))
                .put("pay_code", payCode).put("amount", amount).put("paid", "0").put("add_time", State.now())
                .put("link", link));
        order.put("pay_way", payCode.equals("weixin") ? "appWeixinPay" : "alipayApp");
        return call.ok(new JSONObject().put("url", state.baseUrl() + "/qrcode/" + payCode + "_" + id + ".png"));
    }

    /** /qrcode/{pay_code}_{id}.png: the QR code of the pay order's link. */
    private static Object paymentQrCode(Call call) throws Exception {
        String id = call.path.replaceAll(".*_(\\w+)\\.png$", "$1");
        JSONObject code = call.state.find("engineer_pay_codes", "id", id);
        return code == null ? call.fail("没有这个收款码") : CommonApi.qrCodePng(code.optString("link"));
    }

    // ---- repair plan ----------------------------------------------------------------------
    // The catalogue of types, brands, models, colours and faults is the order part's.

    /** The sub-fault of the id with its top-level fault ({sub, top}), or null. */
    private static JSONObject[] subFault(State state, String id) {
        JSONObject sub = state.find("phone_faults", "id", id);
        if (sub == null) {
            return null;
        }
        JSONObject top = state.find("phone_faults", "id", sub.optString("parent_id"));
        return new JSONObject[]{sub, top == null ? sub : top};
    }

    private static JSONObject solutionOf(JSONObject sub, String solutionId) {
        JSONArray solutions = sub.optJSONArray("solution");
        for (int i = 0; solutions != null && i < solutions.length(); i++) {
            if (solutionId.equals(solutions.optJSONObject(i).optString("id"))) {
                return solutions.optJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject idName(String id, String name) throws JSONException {
        return new JSONObject().put("id", id == null ? "" : id).put("name", name == null ? "" : name);
    }

    private static String nameOf(State state, String table, String field, String id) {
        JSONObject row = id == null ? null : state.find(table, field, id);
        return row == null ? "" : row.optString("name");
    }

    /** One plan as repair_deal_with answers it. */
    private static JSONObject plan(State state, String planId, String modelId, String colorId, String subId,
                                   String solutionId, String qrcode, String qrcodeName) throws JSONException {
        JSONObject model = state.find("phone_models", "id", modelId);
        JSONObject brand = model == null ? null : state.find("phone_brands", "id", model.optString("brand_id"));
        String type = brand == null ? "1" : brand.optString("type", "1");
        JSONArray typeNames = settings(state).optJSONArray("phone_types");
        String typeName = typeNames == null ? "" : typeNames.optString(Integer.parseInt(type) - 1, "");
        JSONObject[] fault = subFault(state, subId == null ? "" : subId);
        JSONObject solution = fault == null ? null : solutionOf(fault[0], solutionId == null ? "" : solutionId);
        JSONObject colorRow = null;
        for (JSONObject color : state.where("phone_colors", "phone_id", modelId)) {
            if (color.optString("color_id", color.optString("id")).equals(colorId)) {
                colorRow = color;
            }
        }
        return new JSONObject()
                .put("plan_id", planId)
                .put("price", solution == null ? "0.00" : solution.optString("price"))
                .put("qrcode", qrcode == null ? "" : qrcode)
                .put("qrcode_name", qrcodeName == null ? "" : qrcodeName)
                .put("solution", new JSONObject().put("id", solution == null ? "0" : solution.optString("id")))
                .put("cat_p1", idName(type, typeName).put("parent_id", String.valueOf(Integer.parseInt(type) - 1)))
                .put("cat_p2", idName(brand == null ? "" : brand.optString("id"), brand == null ? "" : brand.optString("name"))
                        .put("parent_id", type))
                .put("cat_p3", idName(modelId, model == null ? "" : model.optString("name")))
                .put("color", idName(colorId, colorRow == null ? "" : colorRow.optString("name")))
                .put("phone_fault", idName(fault == null ? "" : fault[1].optString("id"), fault == null ? "" : fault[1].optString("name")))
                .put("fault", idName(fault == null ? "" : fault[0].optString("id"), fault == null ? "" : fault[0].optString("name")))
                .put("fault_list", OrderApi.faultList(state, modelId, null));
    }

    private static Object repairDealWith(Call call) throws JSONException {
        JSONObject user = call.loggedIn();
        JSONObject order = ownOrder(call, user);
        State state = call.state;
        JSONObject settings = settings(state);
        JSONArray res = new JSONArray();
        JSONObject deal = order.optJSONObject("deal");
        if (deal != null) {
            JSONObject plans = deal.optJSONObject("plans");
            for (Iterator<String> it = plans.keys(); it.hasNext(); ) {
                String planId = it.next();
                JSONObject p = plans.getJSONObject(planId);
                JSONObject accessory = p.optString("qrcode").isEmpty() ? null : accessory(state, user, p.optString("qrcode"));
                res.put(plan(state, planId, p.optString("model"), p.optString("color"), p.optString("fault"),
                        p.optString("solution"), p.optString("qrcode"), accessory == null ? "" : accessory.optString("goods_name")));
            }
        } else {
            // The customer's own choice: one plan per chosen fault, the first one numbered "0".
            JSONArray faults = order.optJSONArray("fault");
            for (int i = 0; faults != null && i < faults.length(); i++) {
                JSONObject f = faults.getJSONObject(i);
                JSONArray data = f.optJSONArray("fault_data");
                String solutionId = data != null && data.length() > 0 ? data.getJSONObject(0).optString("id") : "0";
                res.put(plan(state, i == 0 ? "0" : "1" + i, order.optString("phone_id"), order.optString("color_id"),
                        f.optString("fault_id"), solutionId, "", ""));
            }
            if (res.length() == 0) {
                res.put(plan(state, "0", order.optString("phone_id"), order.optString("color_id"), "", "0", "", ""));
            }
        }
        String giftCode = deal == null ? "" : deal.optString("gift_qrcode");
        JSONObject gift = giftCode.isEmpty() ? null : accessory(state, user, giftCode);
        JSONObject data = new JSONObject()
                .put("phone_list", OrderApi.phoneGroups(state))
                .put("res", res)
                .put("farawayFee", settings.optJSONArray("farawayFee"))
                .put("testingFee", settings.optJSONArray("testingFee"))
                .put("faraway_default", deal == null ? settings.optString("faraway_default") : deal.optString("faraway"))
                .put("testing_default", deal == null ? settings.optString("testing_default") : deal.optString("detection"))
                .put("gift_qrcode", giftCode)
                .put("gift_qrcode_name", gift == null ? "" : gift.optString("goods_name"))
                .put("order_note", deal == null ? "" : deal.optString("order_note"));
        return call.ok(data);
    }

    /**
     * The engineer's accessory of a scanned code: from his stock, or else a code of the shared
     * accessory_codes (AccountApi), which then joins his stock. Null when the code is unknown or
     * another engineer's.
     */
    private static JSONObject accessory(State state, JSONObject user, String qrcode) throws JSONException {
        JSONObject row = state.find("accessories", "qrcode", qrcode);
        if (row == null) {
            JSONObject code = state.find("accessory_codes", "unique_code", qrcode);
            if (code == null) {
                return null;
            }
            row = state.insert("accessories", new JSONObject().put("id", state.nextId("accessories", "id"))
                    .put("user_id", user.optString("user_id")).put("cat_ids", new JSONArray())
                    .put("goods_name", code.optString("name")).put("qrcode", qrcode).put("price", code.optString("price"))
                    .put("is_used", "0").put("order_id", "").put("plan_id", "").put("solution_name", ""));
        }
        return user.optString("user_id").equals(row.optString("user_id")) ? row : null;
    }

    private static JSONObject jsonParam(Call call, String name) {
        try {
            return new JSONObject(call.param(name, "{}"));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The engineer's plan: a model, colour, fault and solution per plan id. The order's faults and
     * price follow the plan; scanned accessories are marked used.
     */
    private static Object dealWithSubmit(Call call) throws JSONException {
        JSONObject user = call.loggedIn();
        JSONObject order = ownOrder(call, user);
        if (!"1".equals(order.optString("status")) || "2".equals(order.optString("is_examine"))) {
            return call.fail("订单当前状态不能提交方案");
        }
        State state = call.state;
        JSONObject models = jsonParam(call, "repairCat");
        JSONObject colors = jsonParam(call, "color");
        JSONObject faults = jsonParam(call, "fault");
        JSONObject solutions = jsonParam(call, "fault_list");
        JSONObject qrcodes = jsonParam(call, "qrcode");
        if (models == null || colors == null || faults == null || solutions == null || qrcodes == null
                || models.length() == 0) {
            return call.fail("维修方案不完整");
        }
        JSONObject plans = new JSONObject();
        JSONArray orderFaults = new JSONArray();
        BigDecimal total = BigDecimal.ZERO;
        for (Iterator<String> it = models.keys(); it.hasNext(); ) {
            String planId = it.next();
            String subId = faults.optString(planId);
            JSONObject[] fault = subFault(state, subId);
            JSONObject solution = fault == null ? null : solutionOf(fault[0], solutions.optString(planId));
            if (solution == null) {
                return call.fail("请选择处理方案");
            }
            String qrcode = qrcodes.optString(planId);
            if (!qrcode.isEmpty() && accessory(state, user, qrcode) == null) {
                return call.fail("配件串码无效：" + qrcode);
            }
            plans.put(planId, new JSONObject().put("model", models.optString(planId)).put("color", colors.optString(planId))
                    .put("problem", fault[1].optString("id")).put("fault", subId)
                    .put("solution", solution.optString("id")).put("qrcode", qrcode));
            orderFaults.put(new JSONObject().put("fault_id", subId).put("fault_name", fault[0].optString("name"))
                    .put("price", solution.optString("price"))
                    .put("plan_id", order.optString("order_id") + "-" + planId)
                    .put("fault_data", new JSONArray().put(new JSONObject().put("id", solution.optString("id"))
                            .put("solution_name", solution.optString("solution_name")).put("price", solution.optString("price"))
                            .put("warranty", solution.optString("warranty", "90")).put("remaining_time", "0"))));
            total = total.add(State.money(solution.optString("price")));
        }
        String gift = call.param("gift_qrcode", "");
        if (!gift.isEmpty() && accessory(state, user, gift) == null) {
            return call.fail("保修卡串码无效：" + gift);
        }
        for (Iterator<String> it = plans.keys(); it.hasNext(); ) {
            String planId = it.next();
            JSONObject p = plans.getJSONObject(planId);
            if (!p.optString("qrcode").isEmpty()) {
                JSONObject accessory = accessory(state, user, p.optString("qrcode"));
                accessory.put("is_used", "1").put("order_id", order.optString("order_id")).put("plan_id", planId)
                        .put("solution_name", solutionOf(subFault(state, p.optString("fault"))[0], p.optString("solution"))
                                .optString("solution_name"));
            }
        }
        String firstModel = models.optString(models.keys().next());
        JSONObject model = state.find("phone_models", "id", firstModel);
        if (model != null) {
            order.put("phone_id", firstModel).put("phone_name", model.optString("name"))
                    .put("phone_cat", nameOf(state, "phone_brands", "id", model.optString("brand_id")));
        }
        String price = total.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        order.put("fault", orderFaults).put("predict_price", price).put("total_price", price).put("is_examine", "1");
        order.put("deal", new JSONObject().put("plans", plans).put("faraway", call.param("faraway", "0"))
                .put("detection", call.param("detection", "")).put("gift_qrcode", call.param("gift_qrcode", ""))
                .put("order_note", call.param("order_note", "")));
        log(state, order, "已提交维修方案", "维修价格 ¥" + price);
        return call.ok(new JSONObject());
    }

    private static Object afterSalesSubmit(Call call) throws JSONException {
        JSONObject user = call.loggedIn();
        JSONObject order = ownOrder(call, user);
        if (!"7".equals(order.optString("status")) && !"6".equals(order.optString("status"))) {
            return call.fail("订单不在售后中");
        }
        JSONObject qrcodes = jsonParam(call, "qrcode");
        if (qrcodes == null) {
            return call.fail("配件串码格式错误");
        }
        for (Iterator<String> it = qrcodes.keys(); it.hasNext(); ) {
            String planId = it.next();
            JSONObject accessory = accessory(call.state, user, qrcodes.optString(planId));
            if (accessory == null) {
                return call.fail("配件串码无效：" + qrcodes.optString(planId));
            }
            accessory.put("is_used", "2").put("order_id", order.optString("order_id")).put("plan_id", planId);
        }
        order.put("is_commit_after_sale", "1").put("after_sales_note", call.param("text_after", ""));
        log(call.state, order, "售后处理完成", call.param("text_after", ""));
        return call.ok(new JSONObject());
    }

    // ---- accessories ----------------------------------------------------------------------

    private static Object accessoriesCategory(Call call) throws JSONException {
        call.loggedIn();
        return call.ok(call.state.table("accessory_categories"));
    }

    private static Object accessoriesList(Call call) throws JSONException {
        JSONObject user = call.loggedIn();
        Set<String> cats = new HashSet<>();
        for (String id : call.param("cat_id", "").split(",")) {
            cats.add(id.trim());
        }
        String used = call.param("is_used", "1");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : call.state.where("accessories", "user_id", user.optString("user_id"))) {
            if (!used.equals(row.optString("is_used"))) {
                continue;
            }
            JSONArray ids = row.optJSONArray("cat_ids");
            boolean match = false;
            for (int i = 0; ids != null && i < ids.length(); i++) {
                match |= cats.contains(ids.optString(i));
            }
            if (match) {
                found.add(row);
            }
        }
        JSONArray list = new JSONArray();
        for (JSONObject row : call.page(found)) {
            list.put(State.copy(row, "order_id", "plan_id", "qrcode", "goods_name", "price", "solution_name"));
        }
        return call.ok(new JSONObject().put("page_num", call.pageCount(found.size())).put("list", list));
    }

    // ---- statistics, ranking, evaluations -------------------------------------------------

    /** The engineer's paid orders in the time range, of the spec type when one is given. */
    private static Object statistics(Call call) throws JSONException {
        JSONObject user = call.loggedIn();
        JSONObject specTypes = settings(call.state).optJSONObject("spec_type");
        String typeName = call.param("type_id") == null ? null : specTypes.optString(call.param("type_id"), null);
        long start = longParam(call, "start_time", Long.MIN_VALUE);
        long end = longParam(call, "end_time", Long.MAX_VALUE);
        List<JSONObject> found = new ArrayList<>();
        Map<JSONObject, JSONArray> specNames = new java.util.IdentityHashMap<>();
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JSONObject order : call.state.where("repair_orders", "engineer_id", user.optString("user_id"))) {
            if (!"1".equals(order.optString("pay_status"))) {
                continue;
            }
            long paid = State.seconds(OrderApi.paidTime(order));
            if (paid < start || paid > end) {
                continue;
            }
            List<String> names = new ArrayList<>();
            JSONArray faults = order.optJSONArray("fault");
            for (int i = 0; faults != null && i < faults.length(); i++) {
                names.add(faults.getJSONObject(i).optString("fault_name"));
            }
            if (typeName != null) {
                boolean match = false;
                for (String name : names) {
                    match |= name.contains(typeName);
                }
                if (!match) {
                    continue;
                }
            }
            if (names.isEmpty()) {
                names.add("其他");
            }
            for (String name : names) {
                counts.put(name, counts.getOrDefault(name, 0) + 1);
            }
            found.add(order);
            specNames.put(order, new JSONArray(names));
        }
        found.sort((a, b) -> Long.compare(State.seconds(OrderApi.paidTime(b)), State.seconds(OrderApi.paidTime(a))));
        JSONArray list = new JSONArray();
        for (JSONObject order : call.page(found)) {
            list.put(new JSONObject().put("order_id", order.optString("order_id"))
                    .put("paid_price", order.optString("total_price", order.optString("predict_price")))
                    .put("pay_time", OrderApi.paidTime(order)).put("spec_name", specNames.get(order)));
        }
        JSONArray avg = new JSONArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            avg.put(new JSONObject().put("name", e.getKey()).put("times", e.getValue()));
        }
        return call.ok(new JSONObject().put("page_num", call.pageCount(found.size()))
                .put("total_orders", String.valueOf(found.size())).put("list", list)
                .put("avg_spec", avg).put("spec_type", specTypes));
    }

    private static Object repairRank(Call call) throws JSONException {
        JSONObject user = call.loggedIn();
        State state = call.state;
        String storeId = user.optString("store_id");
        List<JSONObject> rows = new ArrayList<>();
        String storeName = "";
        for (JSONObject row : state.where("repair_ranks", "store_id", storeId)) {
            int orders = State.number(row.optString("order_num"));
            if (!row.optString("user_id").isEmpty()) {
                for (JSONObject order : state.where("repair_orders", "engineer_id", row.optString("user_id"))) {
                    if ("1".equals(order.optString("pay_status"))) {
                        orders++;
                    }
                }
            }
            rows.add(new JSONObject().put("join_name", row.optString("join_name")).put("order_num", String.valueOf(orders)));
            storeName = row.optString("suppliers_name");
        }
        JSONObject store = state.find("stores", "suppliers_id", storeId);
        if (store != null && !store.optString("suppliers_name").isEmpty()) {
            storeName = store.optString("suppliers_name");
        }
        rows.sort((a, b) -> State.number(b.optString("order_num")) - State.number(a.optString("order_num")));
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("is_rank", String.valueOf(i + 1));
        }
        JSONArray list = new JSONArray();
        for (JSONObject row : call.page(rows)) {
            list.put(row);
        }
        return call.ok(new JSONObject().put("suppliers_name", storeName).put("list", list));
    }

    /** The engineer's evaluations: the seeded ones and those customers wrote on his orders. */
    private static Object myEvaluate(Call call) throws JSONException {
        JSONObject user = call.loggedIn();
        State state = call.state;
        String userId = user.optString("user_id");
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject order : state.where("repair_orders", "engineer_id", userId)) {
            JSONObject evaluate = order.optJSONObject("evaluate");
            if (evaluate != null) {
                JSONObject customer = state.find("users", "user_id", order.optString("user_id"));
                String name = customer == null ? "" : customer.optString("nickname");
                if (name.isEmpty() && order.optJSONObject("user_address") != null) {
                    name = order.optJSONObject("user_address").optString("consignee");
                }
                all.add(new JSONObject().put("content", evaluate.optString("content")).put("username", name)
                        .put("order_rank", evaluate.optString("order_rank")).put("add_time", evaluate.optString("add_time", OrderApi.paidTime(order))));
            }
        }
        for (JSONObject row : state.where("engineer_evaluations", "engineer_id", userId)) {
            all.add(row);
        }
        int sum = 0;
        for (JSONObject row : all) {
            sum += State.number(row.optString("order_rank"));
        }
        String avg = all.isEmpty() ? "0" : String.valueOf(Math.round((double) sum / all.size()));
        JSONArray list = new JSONArray();
        for (JSONObject row : call.page(all)) {
            list.put(new JSONObject().put("content", row.optString("content")).put("username", row.optString("username"))
                    .put("order_rank", row.optString("order_rank")).put("add_time", row.optString("add_time")));
        }
        return call.ok(new JSONObject().put("evaluate_avg", avg).put("list", list));
    }

    // ---- wallet ---------------------------------------------------------------------------

    /** The user's wallet, made empty (no balance, no cash password) at the first call. */
    private static JSONObject wallet(State state, JSONObject user) throws JSONException {
        JSONObject wallet = state.find("wallets", "user_id", user.optString("user_id"));
        if (wallet == null) {
            wallet = state.insert("wallets", new JSONObject().put("user_id", user.optString("user_id"))
                    .put("money", "0.00").put("cash_password", ""));
        }
        return wallet;
    }

    private static Object walletIndex(Call call) throws JSONException {
        JSONObject user = call.loggedIn();
        JSONObject wallet = wallet(call.state, user);
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject row : transactions(call.state, user)) {
            total = total.add(State.money(row.optString("user_money")));
        }
        JSONArray cards = new JSONArray();
        for (JSONObject card : call.state.where("bank_cards", "user_id", user.optString("user_id"))) {
            cards.put(cardJson(call.state, card));
        }
        return call.ok(new JSONObject().put("money", wallet.optString("money"))
                .put("total_money", total.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString())
                .put("is_bind_password", wallet.optString("cash_password").isEmpty() ? "0" : "1")
                .put("bank_card_list", cards));
    }

    private static JSONObject cardJson(State state, JSONObject card) throws JSONException {
        return new JSONObject().put("bank_id", card.optString("bank_id")).put("bank_name", card.optString("bank_name"))
                .put("bank_card", card.optString("bank_card")).put("mobile", card.optString("mobile"))
                .put("created_at", card.optString("created_at")).put("bank_img", url(state, card.optString("bank_img")));
    }

    /** A path the server serves, as a full URL. */
    private static String url(State state, String path) {
        return path.startsWith("/") ? state.baseUrl() + path : path;
    }

    private static Object bankInfo(Call call) throws JSONException {
        call.loggedIn();
        JSONArray list = new JSONArray();
        for (JSONObject bank : call.state.rows("bank_info")) {
            list.put(new JSONObject().put("name", bank.optString("name")).put("image", url(call.state, bank.optString("image"))));
        }
        return call.ok(new JSONObject().put("list", list));
    }

    private static Object addBankCard(Call call) throws JSONException {
        JSONObject user = call.loggedIn();
        State state = call.state;
        JSONObject bank = state.find("bank_info", "name", call.param("bank_name", ""));
        String number = call.param("bank_card", "");
        String mobile = call.param("mobile", "");
        if (bank == null) {
            return call.fail("请选择开户银行");
        }
        if (call.param("realname", "").isEmpty()) {
            return call.fail("请输入持卡人姓名");
        }
        if (!number.matches("\\d{12,19}")) {
            return call.fail("银行卡号格式不正确");
        }
        if (!state.checkCode(mobile, call.param("code"), call.param("unique_id"))) {
            return call.fail("验证码错误");
        }
        if (state.find("bank_cards", "bank_card", number) != null) {
            return call.fail("该银行卡已绑定");
        }
        JSONObject card = state.insert("bank_cards", new JSONObject().put("bank_id", state.nextId("bank_cards", "bank_id"))
                .put("user_id", user.optString("user_id")).put("bank_name", bank.optString("name"))
                .put("bank_card", number).put("realname", call.param("realname")).put("mobile", mobile)
                .put("created_at", State.now()).put("bank_img", bank.optString("image")));
        return call.ok(cardJson(state, card));
    }

    /** Refuses the call when the cash password is missing or wrong. */
    private static void checkPassword(Call call, JSONObject wallet, String given) throws JSONException {
        if (wallet.optString("cash_password").isEmpty()) {
            throw call.refused("请先设置提现密码");
        }
        if (!wallet.optString("cash_password").equals(given)) {
            throw call.refused("提现密码错误");
        }
    }

    private static Object delBankCard(Call call) throws JSONException {
        JSONObject user = call.loggedIn();
        JSONObject card = call.own("bank_cards", "bank_id", call.param("bank_id", ""), "银行卡不存在");
        checkPassword(call, wallet(call.state, user), call.param("cash_password", ""));
        call.state.delete("bank_cards", card);
        return call.ok(new JSONObject());
    }

    private static Object withdrawals(Call call) throws JSONException {
        JSONObject user = call.loggedIn();
        State state = call.state;
        JSONObject card = call.own("bank_cards", "bank_id", call.param("bank_id", ""), "请选择银行卡");
        BigDecimal amount;
        try {
            amount = new BigDecimal(call.param("money", ""));
        } catch (NumberFormatException e) {
            return call.fail("请输入正确的提现金额");
        }
        if (amount.signum() <= 0 || amount.scale() > 2) {
            return call.fail("请输入正确的提现金额");
        }
        JSONObject wallet = wallet(state, user);
        BigDecimal balance = State.money(wallet.optString("money"));
        if (amount.compareTo(balance) > 0) {
            return call.fail("提现金额超过可提现余额");
        }
        checkPassword(call, wallet, call.param("cash_password", ""));
        wallet.put("money", balance.subtract(amount).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        state.insert("withdrawals", new JSONObject().put("id", state.nextId("withdrawals", "id"))
                .put("user_id", user.optString("user_id")).put("bank_id", card.optString("bank_id"))
                .put("money", amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString())
                .put("status", "0").put("status_name", "审核中").put("pay_time", State.now()));
        return call.ok(new JSONObject());
    }

    private static Object withdrawRecord(Call call) throws JSONException {
        JSONObject user = call.loggedIn();
        List<JSONObject> rows = call.state.where("withdrawals", "user_id", user.optString("user_id"));
        rows.sort((a, b) -> b.optString("pay_time").compareTo(a.optString("pay_time")));
        JSONArray list = new JSONArray();
        for (JSONObject row : call.page(rows)) {
            list.put(new JSONObject().put("money", row.optString("money")).put("status", row.optString("status"))
                    .put("pay_time", row.optString("pay_time")).put("status_name", row.optString("status_name")));
        }
        return call.ok(new JSONObject().put("page_num", call.pageCount(rows.size())).put("list", list));
    }

    /** The user's transactions; a seeded row's minutes_ago becomes its change_time on first use. */
    private static List<JSONObject> transactions(State state, JSONObject user) throws JSONException {
        List<JSONObject> rows = state.where("wallet_transactions", "user_id", user.optString("user_id"));
        for (JSONObject row : rows) {
            if (!row.has("change_time")) {
                row.put("change_time", State.before(row.optLong("minutes_ago") * 60000L));
            }
        }
        return rows;
    }

    private static Object transactionDetails(Call call) throws JSONException {
        JSONObject user = call.loggedIn();
        long start = longParam(call, "start_time", Long.MIN_VALUE);
        long end = longParam(call, "end_time", Long.MAX_VALUE);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : transactions(call.state, user)) {
            long at = State.seconds(row.optString("change_time"));
            if (at >= start && at <= end) {
                rows.add(row);
            }
        }
        rows.sort((a, b) -> b.optString("change_time").compareTo(a.optString("change_time")));
        JSONArray list = new JSONArray();
        for (JSONObject row : call.page(rows)) {
            JSONObject item = new JSONObject();
            for (String key : new String[]{"order_id", "spread_money", "user_money", "change_time", "faraway_fee", "testing_fee"}) {
                item.put(key, row.optString(key, "0.00"));
            }
            JSONArray names = row.optJSONArray("spec_name");
            item.put("spec_name", names == null || names.length() == 0 ? new JSONArray().put("其他") : names);
            list.put(item);
        }
        return call.ok(new JSONObject().put("page_num", call.pageCount(rows.size())).put("list", list));
    }

    // ---- cash password --------------------------------------------------------------------

    private static Object checkoutPassword(Call call) throws JSONException {
        JSONObject user = call.loggedIn();
        checkPassword(call, wallet(call.state, user), call.param("cash_password", ""));
        return call.ok(new JSONObject());
    }

    private static Object changePassword(Call call) throws JSONException {
        JSONObject user = call.loggedIn();
        JSONObject wallet = wallet(call.state, user);
        if (!wallet.optString("cash_password").equals(call.param("old_cash_password", ""))
                || wallet.optString("cash_password").isEmpty()) {
            return call.fail("原提现密码错误");
        }
        String password = call.param("cash_password", "");
        if (!password.matches("\\d{6}")) {
            return call.fail("提现密码须为6位数字");
        }
        wallet.put("cash_password", password);
        return call.ok(new JSONObject());
    }

    /** The SMS check for the user's own phone. */
    private static boolean ownCode(Call call, JSONObject user) {
        String mobile = call.param("mobile", "");
        return mobile.equals(user.optString("mobile"))
                && call.state.checkCode(mobile, call.param("code"), call.param("unique_id"));
    }

    private static Object checkoutSms(Call call) throws JSONException {
        JSONObject user = call.loggedIn();
        return ownCode(call, user) ? call.ok(new JSONObject()) : call.fail("验证码错误");
    }

    private static Object resetPassword(Call call) throws JSONException {
        JSONObject user = call.loggedIn();
        if (!ownCode(call, user)) {
            return call.fail("验证码错误");
        }
        String password = call.param("cash_password", "");
        if (!password.matches("\\d{6}")) {
            return call.fail("提现密码须为6位数字");
        }
        wallet(call.state, user).put("cash_password", password);
        return call.ok(new JSONObject());
    }

    // ---- helpers --------------------------------------------------------------------------

    private static JSONObject settings(State state) {
        return state.object("engineer_settings");
    }

    private static long longParam(Call call, String name, long fallback) {
        try {
            return Long.parseLong(call.param(name));
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
