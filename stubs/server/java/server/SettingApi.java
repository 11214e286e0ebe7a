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

final class SettingApi {

    private SettingApi() {
    }

    static void register(StubServer server) {
    }
}
