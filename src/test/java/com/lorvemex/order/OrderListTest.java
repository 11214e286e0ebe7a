/*
 * Checks the repair order list: paging and the service mode and status filters, paying an order
 * with a coupon, a paid answer from the pay library, and confirming finished after-sales. The
 * filters live in popup windows whose options are tapped through a helper before confirming.
 * Payment tests open the pay dialog from a row button and check the payment, order and coupon rows
 * the attempt leaves in the stub's tables.
 */
package com.lorvemex.order;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alipay.sdk.app.PayTask;
import com.lorvemex.R;
import com.lorvemex.activity.center.CenterActivity;
import com.lorvemex.fragment.order.OrderListActivity;
import com.lorvemex.host.Screens;
import com.lorvemex.host.StubHost;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.lorvemex.host.Screens.click;
import static com.lorvemex.host.Screens.returnResult;
import static com.lorvemex.host.Screens.text;
import static com.lorvemex.host.Screens.toast;
import static com.lorvemex.host.StubHost.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order list with its filters and paging, paying from the list, and confirming after-sales done. */
public class OrderListTest extends OrderScreens {

    private static void tapInPopup(int... ids) {
        // Filters open in a popup window, taken as the latest one the application shows.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (int id : ids) {
            popup.getContentView().findViewById(id).performClick();
        }
        // Applying a filter reloads the list in the background, so the test waits before reading
        // it.
        StubHost.waitForTasks();
    }

    @Test
    public void filtersAndPaging() throws Exception {
        loginCustomer();
        // Five orders are seeded, so eight copies make thirteen, with ids assigned by the stub in
        // turn.
        for (int i = 0; i < 8; i++) {
            JSONObject copy = new JSONObject(order("1").toString());
            state().insert("repair_orders", copy.put("order_id", state().nextId("repair_orders", "order_id")));
        }
        OrderListActivity list = openOrderList();
        // The first page holds ten orders, newest first, so it starts at id 13.
        assertEquals(10, shownIds(list).size());
        assertEquals("13", shownIds(list).get(0));
        ListView rows = list.findViewById(R.id.order_list_listview);
        // The last adapter row is the load-more footer; tapping it brings in the other three.
        click(rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows));
        assertEquals(13, shownIds(list).size());

        click(list, R.id.order_list_service_mode);
        // Each popup takes an option then its confirm button; the two filters stack, narrowing to
        // order 4.
        tapInPopup(R.id.pop_service_mode_type_layout03, R.id.pop_service_mode_sure);
        assertEquals(List.of("4", "2"), shownIds(list));
        click(list, R.id.order_list_order_state);
        tapInPopup(R.id.pop_order_status_layout07, R.id.pop_order_status_sure);
        assertEquals(List.of("4"), shownIds(list));
        assertTrue(Screens.visibleTexts(list).containsAll(List.of("待售后确认", "Mate 20", "确认完成")));
    }

    @Test
    public void payWithACouponThroughAlipayStaysUnpaidAndWeChatIsNotInstalled() throws Exception {
        loginCustomer();
        OrderListActivity list = openOrderList();
        rowButton(list, "2", R.id.order_list_order_pay).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("R202612020002", text(pay, R.id.dialog_order_pay_number));
        // The dialog shows how many coupons fit before one is chosen.
        assertEquals("1张可用", text(pay, R.id.dialog_order_pay_conpons));

        click(pay, R.id.dialog_order_pay_conpons_choose);
        CenterActivity coupons = Screens.next();
        ListView couponList = coupons.findViewById(R.id.fragment_coupons_listview);
        couponList.performItemClick(null, 0, 0);
        returnResult(coupons, list);
        assertEquals("-¥20.00", text(pay, R.id.dialog_order_pay_conpons));
        // The ¥20.00 coupon brings the order's ¥129.00 down to ¥109.00.
        assertEquals("¥109.00", text(pay, R.id.dialog_order_pay_actual_price));

        click(pay, R.id.dialog_order_pay_alipay);
        assertEquals("支付失败", toast());
        // The attempt records a ¥109.00 payment row even though it failed; it stays unpaid and the
        // coupon stays unused.
        JSONObject payment = state().where("repair_payments", "order_id", "2").get(0);
        assertEquals("109.00", payment.getString("amount"));
        assertEquals("0", payment.getString("paid"));
        assertEquals("0", order("2").getString("pay_status"));
        assertEquals("0", state().find("user_coupons", "id", "1").getString("status"));

        click(pay, R.id.dialog_order_pay_wxpay);
        assertEquals("您还没有安装微信", toast());
    }

    @Test
    public void whenAlipayAnswersPaidTheSuccessDialogShows() throws Exception {
        loginCustomer();
        OrderListActivity list = openOrderList();
        rowButton(list, "2", R.id.order_list_order_pay).performClick();
        // Readies the pay library's stub so the next pay call reports success, and the success
        // dialog follows.
        PayTask.payNextOrder();
        click(ShadowDialog.getLatestDialog(), R.id.dialog_order_pay_alipay);
        assertEquals("支付成功", text(ShadowDialog.getLatestDialog(), android.R.id.message));
    }

    @Test
    public void confirmTheAfterSalesDone() throws Exception {
        loginCustomer();
        OrderListActivity list = openOrderList();
        // On an order awaiting after-sales confirmation, the row's pay button confirms it; the
        // order becomes status "8" and the row shows the finished state.
        click(rowButton(list, "4", R.id.order_list_order_pay));
        assertEquals("8", order("4").getString("status"));
        assertEquals("售后完成", text(row(list, "4"), R.id.order_list_order_state));
    }
}
