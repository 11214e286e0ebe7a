/*
 * The stand-in server's endpoints of the mall: goods, cart and mall orders.
 *
 * Tables (seeded in seed.json after "mall"; every value is text):
 * - goods_category: {id, name, img}. The category grid; MallGoodsFragment's "number" extra is the id.
 * - goods_theme: {id, name, logo}. The mall tabs (Mall/index "thems", goods_category_list by id).
 * - goods: {goods_id, cat_id (goods_category.id), theme_id (goods_theme.id), goods_name, shop_price,
 *   original_img, sales_sum, click_count, url ("" for goods shown in the app, else a web page),
 *   url_name, goods_content (URL of the detail page), goods_images [url...], is_hot, is_recommend,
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

final class MallApi {

    private MallApi() {
    }

    static void register(StubServer server) {
    }

    /** The user's mall orders per state: count_waitpay, count_waitsend, count_waitreceive, count_waitccomment. */
    static org.json.JSONObject orderCounts(State state, org.json.JSONObject user) {
        return new org.json.JSONObject();
    }
}
