/*
 * Tests the engineer's dashboard on the join tab against the stub server's repair_orders rows: the
 * tab counts, paging, accepting an order to grab, and the call, route, code and scan buttons.
 * openDashboard is the shared setup, and every test calls it first. It logs in the seeded user,
 * opens the join tab, clears leftover activity-for-result intents and selects the first order tab.
 * It also stores the home activity and the order ListView in the test's fields. In that list, row
 * 0 is a header and the last row is the load-more footer, so the order rows run from 1 to count -
 * 2. orders() counts rows on the server to give the figures the tabs should show.
 */
package com.lorvemex.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.activity.HomeActivity;
import com.lorvemex.activity.center.MyCaptureActivity;
import com.lorvemex.host.Screens;
import com.lorvemex.host.StubHost;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static com.lorvemex.host.Screens.awaitImage;
import static com.lorvemex.host.Screens.click;
import static com.lorvemex.host.Screens.clickInDialog;
import static com.lorvemex.host.Screens.listRow;
import static com.lorvemex.host.Screens.nextIntent;
import static com.lorvemex.host.Screens.text;
import static com.lorvemex.host.Screens.toast;
import static com.lorvemex.host.StubHost.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The joined engineer's dashboard on the join tab. */
public class EngineerTest extends HomeScreens {

    private HomeActivity home;
    private ListView list;

    /** The seeded engineer, logged in, on his 处理中 tab; takes orders from the grab tab too. */
    private void openDashboard() throws Exception {
        // is_directly is set on user 1's row before login, so the session sees the new value.
        state().find("users", "user_id", "1").put("is_directly", "0");
        StubHost.login("13900000001");
        home = openHome();
        click(home, R.id.state_item_layout03);
        list = home.findViewById(R.id.fragment_join_mine_listview);
        // Drains every intent started for result that is still queued, so later checks of
        // getNextStartedActivityForResult see only what the test itself started.
        while (shadowOf((Activity) home).getNextStartedActivityForResult() != null) {
            // the permissions the home screen asked for at its start
        }
        // the dashboard outlives its screen: it opens on the tab it showed last
        click(home, R.id.fragment_join_mine_tab_layout01);
    }

    /**
     * Counts repair_orders rows for engineer "1" whose status is any of the given ones; for
     * example orders("6", "7") gives the expected after-sales count, and no statuses gives 0.
     */
    private static int orders(String... statuses) {
        int count = 0;
        for (JSONObject order : state().rows("repair_orders")) {
            if (Arrays.asList(statuses).contains(order.optString("status")) && "1".equals(order.optString("engineer_id"))) {
                count++;
            }
        }
        return count;
    }

    /** The load-more footer, which shows while the pages so far were full. */
    private View footer() {
        // The footer is the adapter's last row; asserting that it is visible makes any test that
        // clicks it fail at once if paging has already ended.
        View footer = listRow(list, list.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, footer.getVisibility());
        return footer;
    }

    @Test
    public void dashboardShowsTheStatsAndEachOrderTabPagesThroughItsOrders() throws Exception {
        JSONObject done = state().find("repair_orders", "order_id", "5");
        // Copies order 5 twenty times, with ids 100 to 119 and order numbers to match, so the
        // completed tab has enough orders to need several pages.
        for (int i = 0; i < 20; i++) {
            state().insert("repair_orders", new JSONObject(done.toString()).put("order_id", String.valueOf(100 + i))
                    .put("order_sn", "R2026100" + (100 + i)));
        }
        openDashboard();
        List<String> texts = Screens.visibleTexts(home);
        assertTrue(texts.containsAll(Arrays.asList("王师傅", "139****0001", "Id：1")));
        // Each tab label must show the server's count for its statuses; the grab tab always shows
        // one order.
        assertEquals("处理中(" + orders("1") + ")", text(home, R.id.fragment_join_mine_tab_text01));
        assertEquals("已完成(" + orders("2", "3", "8") + ")", text(home, R.id.fragment_join_mine_tab_text03));
        assertEquals("售后(" + orders("6", "7") + ")", text(home, R.id.fragment_join_mine_tab_text02));
        assertEquals("待接单(1)", text(home, R.id.fragment_join_mine_tab_text04));

        // 处理中: the engineer's order under repair
        View first = listRow(list, 1);
        // Row 1 is the first order, because row 0 is the header.
        assertEquals("订单编号：R202612020002", text(first, R.id.order_list_order_num));

        click(home, R.id.fragment_join_mine_tab_layout02);
        assertEquals("订单编号：R202611200004", text(listRow(list, 1), R.id.order_list_order_num));
        click(home, R.id.fragment_join_mine_tab_layout03);
        // A page holds 10 orders; the 2 subtracted rows are the header and the footer.
        assertEquals(10, list.getAdapter().getCount() - 2);
        click(footer());
        // One footer click adds a second page of 10, for 20 in total.
        assertEquals(20, list.getAdapter().getCount() - 2);
        click(footer());
        // The third click loads the rest, and the footer then hides because the last page was not
        // full.
        assertEquals(orders("2", "3", "8"), list.getAdapter().getCount() - 2);
        assertEquals(View.GONE, listRow(list, list.getAdapter().getCount() - 1).getVisibility());
    }

    @Test
    public void acceptingAnOrderToGrabMakesItTheEngineersOnTheServer() throws Exception {
        openDashboard();
        click(home, R.id.fragment_join_mine_tab_layout04);
        View order = listRow(list, 1);
        assertEquals("订单编号：R202612010001", text(order, R.id.order_list_order_num));
        // The accept button on the grab tab needs a confirmation in the dialog before anything is
        // sent.
        click(order, R.id.order_list_order_state03);
        clickInDialog(R.id.app_updata_positiveButton);

        JSONObject accepted = state().find("repair_orders", "order_id", "1");
        // On the server the order now belongs to engineer "1" with status "1", the same status
        // that orders("1") counts for the first tab.
        assertEquals("1", accepted.getString("engineer_id"));
        assertEquals("1", accepted.getString("status"));
        assertEquals("接单成功", toast());
        // The accepted order's detail screen is opened for a result, with the order id as an
        // extra.
        Intent detail = shadowOf((Activity) home).getNextStartedActivityForResult().intent;
        assertEquals("1", detail.getStringExtra("order_id"));
        // The list has switched back to the first tab, which now holds 2 orders, and that tab's
        // label has the selected colour.
        assertEquals(2, list.getAdapter().getCount() - 2);
        assertEquals(home.getResources().getColor(R.color.text_color_select),
                ((TextView) home.findViewById(R.id.fragment_join_mine_tab_text01)).getCurrentTextColor());
    }

    @Test
    public void anOrderAnotherEngineerTookFirstStaysHis() throws Exception {
        openDashboard();
        click(home, R.id.fragment_join_mine_tab_layout04);
        View order = listRow(list, 1);
        // The server row changes after the list was loaded, so the screen still offers the order,
        // but the server refuses it.
        state().find("repair_orders", "order_id", "1").put("engineer_id", "9").put("status", "1");
        click(order, R.id.order_list_order_state03);
        clickInDialog(R.id.app_updata_positiveButton);
        assertEquals("该订单已被接单", toast());
        assertEquals("9", state().find("repair_orders", "order_id", "1").getString("engineer_id"));
        // With the accept refused, no detail screen is opened.
        assertNull(shadowOf((Activity) home).getNextStartedActivityForResult());
    }

    @Test
    public void theEngineerCallsTheCustomerFollowsTheRouteShowsHisCodeAndScans() throws Exception {
        openDashboard();
        View order = listRow(list, 1);
        click(order, R.id.order_list_order_state02);
        Dialog call = ShadowDialog.getLatestDialog();
        // The call dialog names the customer's number, and confirming it starts a tel: intent for
        // that number.
        assertEquals("拨打客户电话：13900000001", text(call, android.R.id.message));
        click(((android.support.v7.app.AlertDialog) call).getButton(Dialog.BUTTON_POSITIVE));
        assertEquals("tel:13900000001", nextIntent().getDataString());

        click(order, R.id.order_list_order_state01);
        Intent route = nextIntent();
        // The route screen gets a path ending in this order's route query, and launching that
        // intent opens the navigation page.
        assertTrue(route.getStringExtra("path").endsWith("/api/engineer/route?order_id=2"));
        assertTrue(Screens.visibleTexts(Screens.launch(route)).contains("路线导航"));

        click(home, R.id.fragment_join_mine_code);
        ImageView code = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_wx_pay_image);
        // Waits until the engineer's code image has loaded into the dialog.
        awaitImage(code);

        click(home, R.id.fragment_join_mine_sweep);
        // Without the camera permission the scan button only shows a toast; once the permission is
        // granted, the capture screen is started for a result.
        assertEquals("请允许相机权限", toast());
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(home, R.id.fragment_join_mine_sweep);
        ShadowActivity.IntentForResult scan = shadowOf((Activity) home).getNextStartedActivityForResult();
        assertEquals(MyCaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
    }
}
