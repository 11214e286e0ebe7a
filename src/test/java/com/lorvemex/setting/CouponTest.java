/*
 * Tests the coupon screen reached from Mine. give seeds user_coupons rows directly into the stub
 * server's state, and the helpers read the list adapter, taking its last position as the load-more
 * footer. One test pages usable coupons ten at a time, switches to the used tab and redeems an
 * exchange code only once. The other opens the screen with an order id, as the pay dialog does,
 * and checks that only a usable coupon is returned as the activity result.
 */
package com.lorvemex.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lorvemex.R;
import com.lorvemex.activity.center.CenterActivity;
import com.lorvemex.c.model.Coupon;
import com.lorvemex.host.Screens;
import com.lorvemex.host.StubHost;

import org.json.JSONObject;
import org.junit.Test;

import static com.lorvemex.host.Screens.click;
import static com.lorvemex.host.Screens.toast;
import static com.lorvemex.host.Screens.type;
import static com.lorvemex.host.StubHost.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The coupons, two tabs of pages, exchange codes, and picking one for an order. */
public class CouponTest extends MineRows {


    /** Gives the user a coupon as the server's coupon sending does; status "1" = used. */
    private static void give(String userId, String name, String price, String condition, String status)
            throws Exception {
        // Every seeded coupon has cid "1", so the coupon added by the exchange code, cid "3", can
        // be counted apart from them.
        state().insert("user_coupons", new JSONObject().put("id", state().nextId("user_coupons", "id"))
                .put("cid", "1").put("uid", userId).put("name", name).put("coupon_price", price)
                .put("condition", condition).put("coupon_type", "1").put("type", "").put("code", "")
                .put("send_time", "2026-01-02 10:00:00").put("get_time", "2026-01-02 10:00:00")
                .put("use_start_time", "2026-01-01 00:00:00").put("use_end_time", "2099-12-31 23:59:59")
                .put("status", status).put("order_id", "").put("get_order_id", "").put("used_time", ""));
    }

    private static ListView list(Activity screen) {
        return screen.findViewById(R.id.fragment_coupons_listview);
    }

    private static int rows(Activity screen) {
        // Subtracting footers leaves only coupon rows; with 10 coupons loaded and one footer the
        // count is 11, which gives 10.
        return list(screen).getAdapter().getCount() - list(screen).getFooterViewsCount();
    }

    private static String name(Activity screen, int row) {
        return ((Coupon) list(screen).getAdapter().getItem(row)).getName();
    }

    private static View footer(Activity screen) {
        ListView list = list(screen);
        // The footer is read at the last adapter position, so this assumes exactly one footer
        // comes after the rows.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    private static void exchange(Activity screen, String code) {
        type(screen, R.id.fragment_coupons_code, code);
        click(screen, R.id.fragment_coupons_exchange);
    }

    @Test
    public void twoTabsPageByTenAndAGoodExchangeCodeAddsItsCouponOnce() throws Exception {
        StubHost.login(NEW_PHONE);
        String userId = serverUser(NEW_PHONE).getString("user_id");
        // Twelve usable coupons fill a first page of ten and leave two for the second page; the
        // status "1" coupon shows only on the other tab.
        for (int i = 0; i < 12; i++) {
            give(userId, "维修券" + i, "5.00", "0.00", "0");
        }
        give(userId, "已用券", "8.00", "0.00", "1");
        CenterActivity coupons = tapMineRow(R.id.fragment_mine_tab_layout02);
        assertTrue(Screens.visibleTexts(coupons).contains("我的优惠券"));
        assertEquals(10, rows(coupons));
        assertEquals(View.VISIBLE, footer(coupons).getVisibility());

        // Tapping the footer loads page two, so 10 + 2 = 12 rows show, and with nothing more to
        // load the footer hides.
        click(footer(coupons));
        assertEquals(12, rows(coupons));
        assertEquals(View.GONE, footer(coupons).getVisibility());

        // The second tab lists only the one coupon with status "1".
        click(coupons, R.id.fragment_coupons_use_text02);
        assertEquals(1, rows(coupons));

        assertEquals("已用券", name(coupons, 0));

        exchange(coupons, "NOSUCH");
        assertEquals("兑换码不存在", toast());
        exchange(coupons, "XIUHAO2026");
        assertEquals("兑换成功", toast());
        // A successful exchange switches back to the usable tab and reloads its first page, so ten
        // rows show again with the new coupon first.
        assertEquals("the view goes back to the usable tab", 10, rows(coupons));
        assertEquals("上门维修券", name(coupons, 0));
        // The code row is now tied to this user, and exactly one user_coupons row with cid "3"
        // exists.
        assertEquals(userId, state().find("coupon_codes", "code", "XIUHAO2026").getString("user_id"));
        assertEquals(1, state().where("user_coupons", "cid", "3").size());

        // The same code is refused a second time and adds no second coupon.
        exchange(coupons, "XIUHAO2026");
        assertEquals("该兑换码已被使用", toast());
        assertEquals(1, state().where("user_coupons", "cid", "3").size());
    }

    @Test
    public void anOrderPicksACouponAndGetsItBack() throws Exception {
        StubHost.login(NEW_PHONE);
        String userId = serverUser(NEW_PHONE).getString("user_id");
        give(userId, "满300减60", "60.00", "300.00", "0");
        give(userId, "已用券", "8.00", "0.00", "1");
        // The price "20" is stored without decimals, and the result extra below returns it exactly
        // as stored.
        give(userId, "无门槛券", "20", "0.00", "0");
        String orderId = state().nextId("repair_orders", "order_id");
        state().insert("repair_orders", new JSONObject().put("order_id", orderId).put("user_id", userId)
                .put("predict_price", "150.00").put("total_price", "150.00").put("pay_status", "0"));

        // as the order detail's pay dialog starts it
        CenterActivity coupons = Screens.launch(center(R.id.fragment_mine_tab_layout02).putExtra("order_id", orderId));
        // Both status "0" coupons are listed, even though one needs 300.00 of spending and the
        // order is only 150.00.
        assertEquals(2, rows(coupons));
        click(coupons, R.id.fragment_coupons_use_text02);
        // Tapping a coupon on the used tab must not finish the screen.
        list(coupons).performItemClick(null, 0, 0);
        assertFalse("a used coupon is not for picking", coupons.isFinishing());
        click(coupons, R.id.fragment_coupons_use_text01);
        // Back on the usable tab, tapping the first row finishes the screen with RESULT_OK, the
        // coupon's id and its price.
        list(coupons).performItemClick(null, 0, 0);

        assertTrue(coupons.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(coupons).getResultCode());
        Intent picked = shadowOf(coupons).getResultIntent();
        JSONObject coupon = state().find("user_coupons", "name", "无门槛券");
        assertEquals(coupon.getString("id"), picked.getStringExtra("coupon_id"));
        assertEquals("20", picked.getStringExtra("coupon_price"));
    }
}
