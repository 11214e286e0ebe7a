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
 *   paid_time             "yyyy-MM-dd HH:mm" when paid, "" before (warranty counts from it)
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
 */
package server;

final class OrderApi {

    private OrderApi() {
    }

    static void register(StubServer server) {
    }
}
