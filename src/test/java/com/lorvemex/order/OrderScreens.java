package com.lorvemex.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.activity.HomeActivity;
import com.lorvemex.fragment.order.OrderDetailActivity;
import com.lorvemex.fragment.order.OrderListActivity;
import com.lorvemex.host.AppTest;
import com.lorvemex.host.Screens;
import com.lorvemex.host.StubHost;
import com.lorvemex.mall.home.MineFragment;
import com.lorvemex.model.order.OrderData;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import server.State;

import static org.robolectric.Shadows.shadowOf;

/** The seeded customer's order screens, opened as the app opens them. */
abstract class OrderScreens extends AppTest {

    State state;

    void loginCustomer() throws Exception {
        StubHost.login("13900000001");
        state = StubHost.server().state();
    }

    JSONObject order(String id) {
        return state.find("repair_orders", "order_id", id);
    }

    /** "Mine" tab, then its repair-order entry. */
    OrderListActivity openOrderList() {
        HomeActivity home = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        home.findViewById(R.id.state_item_layout04).performClick();
        StubHost.waitForTasks();
        MineFragment.getInstance().getView().findViewById(R.id.fragment_mine_tab_layout01).performClick();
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
                return rows.getAdapter().getView(i, null, rows);
            }
        }
        throw new AssertionError("no row of order " + orderId);
    }

    static View rowButton(OrderListActivity list, String orderId, int button) {
        return row(list, orderId).findViewById(button);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Hands a finished screen's answer back to the screen that started it. */
    static void returnResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        StubHost.waitForTasks();
    }
}
