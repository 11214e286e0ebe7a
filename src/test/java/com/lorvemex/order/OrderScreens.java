/*
 * Test base for the order screens: it logs in a seeded customer through StubHost, reads orders
 * straight from the stub server's repair_orders table, and reaches the list and detail screens by
 * real taps. Call openOrderList first, because openDetail and the row lookups all take the list
 * screen it returns. Row lookups scan the list adapter's order items, leave out the footer views,
 * and build the matching row afresh so that its buttons can be clicked.
 */
package com.lorvemex.order;

import android.view.View;
import android.widget.ListView;

import com.lorvemex.R;
import com.lorvemex.fragment.order.OrderDetailActivity;
import com.lorvemex.fragment.order.OrderListActivity;
import com.lorvemex.host.AppTest;
import com.lorvemex.host.Screens;
import com.lorvemex.host.StubHost;
import com.lorvemex.mall.home.MineFragment;
import com.lorvemex.model.order.OrderData;

import org.json.JSONObject;

import static com.lorvemex.host.Screens.openTab;
import static com.lorvemex.host.StubHost.state;

/** The seeded customer's order screens, opened as the app opens them. */
abstract class OrderScreens extends AppTest {

    void loginCustomer() throws Exception {
        StubHost.login("13900000001");
    }

    JSONObject order(String id) {
        // The order comes from the stub server's state, not from what the screen shows.
        return state().find("repair_orders", "order_id", id);
    }

    /** "Mine" tab, then its repair-order entry. */
    OrderListActivity openOrderList() {
        // The fourth bottom tab is Mine, and it must be open before MineFragment's instance has a
        // view to tap.
        openTab(R.id.state_item_layout04);
        MineFragment.getInstance().getView().findViewById(R.id.fragment_mine_tab_layout01).performClick();
        // The tap starts the list activity, and Screens.next returns that started screen.
        return Screens.next();
    }

    /** The list's "detail" button on the order's row. */
    OrderDetailActivity openDetail(OrderListActivity list, String orderId) {
        rowButton(list, orderId, R.id.order_list_order_detail).performClick();
        return Screens.next();
    }

    static java.util.List<String> shownIds(OrderListActivity list) {
        ListView rows = list.findViewById(R.id.order_list_listview);
        java.util.List<String> ids = new java.util.ArrayList<>();
        // Footer views come last in the adapter count, so subtracting them leaves only order rows;
        // with 5 items and 1 footer, indices 0 to 3 are read.
        for (int i = 0; i < rows.getAdapter().getCount() - rows.getFooterViewsCount(); i++) {
            ids.add(((OrderData) rows.getAdapter().getItem(i)).getOrderId());
        }
        return ids;
    }

    /** The row showing the order. */
    static View row(OrderListActivity list, String orderId) {
        ListView rows = list.findViewById(R.id.order_list_listview);
        for (int i = 0; i < rows.getAdapter().getCount() - rows.getFooterViewsCount(); i++) {
            if (((OrderData) rows.getAdapter().getItem(i)).getOrderId().equals(orderId)) {
                // getView with no recycled view builds a fresh row, so its buttons respond to
                // clicks without the ListView being laid out.
                return rows.getAdapter().getView(i, null, rows);
            }
        }
        // An order that is not among the loaded rows fails the test here instead of returning
        // null.
        throw new AssertionError("no row of order " + orderId);
    }

    static View rowButton(OrderListActivity list, String orderId, int button) {
        return row(list, orderId).findViewById(button);
    }

}
