/*
 * Drives the repair booking flow from home. Picking the first model in the chooser and handing the
 * result back to home opens the fault screen, where a colour and faults are chosen and the shown
 * price is checked. The first test checks the validation toasts, the three-fault limit and that a
 * logged-out user is sent to login; the second logs in, seeds a default address, confirms, and
 * checks both the order row stored by the stub server and the detail screen that opens. Both tests
 * rely on the stub server's seeded model, colours, fault prices and store.
 */
package com.lorvemex.order;

import android.content.Intent;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.lorvemex.R;
import com.lorvemex.activity.HomeActivity;
import com.lorvemex.activity.center.CenterActivity;
import com.lorvemex.activity.center.CenterHighActivity;
import com.lorvemex.activity.login.LoginToActivity;
import com.lorvemex.fragment.order.OrderDetailActivity;
import com.lorvemex.host.AppTest;
import com.lorvemex.host.Screens;
import com.lorvemex.host.StubHost;
import com.lorvemex.mall.home.HomeFragment;
import com.lorvemex.model.order.PhoneFaultData;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.lorvemex.host.Screens.click;
import static com.lorvemex.host.Screens.returnResult;
import static com.lorvemex.host.Screens.text;
import static com.lorvemex.host.Screens.toast;
import static com.lorvemex.host.StubHost.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Colour and faults with the price, then confirming: the order is created and its detail opens. */
public class RepairOrderTest extends AppTest {

    /** Home's "repair now" with no model chosen yet: the chooser first, then the fault screen. */
    private CenterActivity openFaultScreen() {
        HomeActivity home = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // With no model chosen yet, the home fragment's repair button starts the model chooser.
        HomeFragment.getInstance().getView().findViewById(R.id.fragment_home_immediately).performClick();
        CenterHighActivity chooser = Screens.next();
        ((GridView) chooser.findViewById(R.id.choose_model_gridview)).performItemClick(null, 0, 0);
        // Home receives the chooser's result and only then starts the fault screen.
        returnResult(chooser, home);
        return Screens.next();
    }

    /** Taps the fault row of that name: a category opens or closes, a sub-fault is chosen. */
    private static void tapFault(CenterActivity screen, String name) {
        ListView list = screen.findViewById(R.id.failure_choose_listview);
        // The ListView wraps the fault adapter with header views, so indices are taken from the
        // wrapped adapter and header rows are not counted.
        Adapter faults = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < faults.getCount(); i++) {
            PhoneFaultData fault = (PhoneFaultData) faults.getItem(i);
            if (fault.getName().equals(name)) {
                // A row with no spec id is a category and is tapped on its first layout; a row
                // with a spec id is a sub-fault and is tapped on its second layout.
                int row = fault.getSpecId() == null ? R.id.item_failure_choose_fail_layout01 : R.id.item_failure_choose_fail_layout02;
                click(faults.getView(i, null, list), row);
                return;
            }
        }
        // A name that is not in the adapter fails the test.
        throw new AssertionError("no fault row " + name);
    }

    private static String price(CenterActivity screen) {
        return text(screen, R.id.failure_choose_price);
    }

    private static void chooseColourAndFaults(CenterActivity screen) {
        ((GridView) screen.findViewById(R.id.failure_choose_gridview)).performItemClick(null, 1, 1);
        // Each category is tapped before its own sub-fault; the colour at grid position 1 was
        // picked on the line above.
        tapFault(screen, "屏幕问题");
        tapFault(screen, "屏幕碎裂");
        tapFault(screen, "电池问题");
        tapFault(screen, "电池老化");
    }

    @Test
    public void colourAndFaultsShowThePriceAndAFourthFaultIsRefused() {
        CenterActivity screen = openFaultScreen();
        assertTrue(Screens.visibleTexts(screen).containsAll(List.of("华为  Mate 20", "亮黑色", "极光色", "屏幕问题")));
        // Tapping next with nothing chosen warns about the colour; the fault warning only appears
        // once a colour is set.
        click(screen, R.id.failure_choose_next);
        assertEquals("请选择手机颜色", toast());
        ((GridView) screen.findViewById(R.id.failure_choose_gridview)).performItemClick(null, 1, 1);
        click(screen, R.id.failure_choose_next);
        assertEquals("请选择手机故障", toast());

        chooseColourAndFaults(screen);
        // Screen breakage plus battery ageing show 528.00 with the seeded prices; adding the
        // charging fault raises the total by 99.00 to 627.00.
        assertEquals("¥528.00", price(screen));
        tapFault(screen, "充电问题");
        tapFault(screen, "无法充电");
        assertEquals("¥627.00", price(screen));
        // A fourth sub-fault is refused with the three-fault toast, and the price stays at 627.00.
        tapFault(screen, "主板问题");
        tapFault(screen, "无法开机");
        assertEquals("最多只能选择3项故障", toast());
        assertEquals("¥627.00", price(screen));

        // a new user must log in before the order is confirmed
        click(screen, R.id.failure_choose_next);
        // No one is logged in during this test, so next leads to the login screen instead of the
        // confirmation.
        assertTrue(Screens.next() instanceof LoginToActivity);
    }

    @Test
    public void confirmCreatesTheOrderAndOpensItsDetail() throws Exception {
        // Logging in first lets next reach the confirmation. The seeded address is marked default,
        // so the confirm screen shows it as province, city, area and detail joined without spaces.
        StubHost.login("13800000002");
        String userId = state().find("users", "mobile", "13800000002").getString("user_id");
        state().insert("addresses", new JSONObject().put("address_id", state().nextId("addresses", "address_id"))
                .put("user_id", userId).put("consignee", "李女士").put("mobile", "13800000002").put("is_default", "1")
                .put("province_id", "440000").put("province_name", "广东省").put("city_id", "440300")
                .put("city_name", "深圳市").put("area_id", "440305").put("area_name", "南山区").put("address_detail", "科苑路8号"));
        CenterActivity faults = openFaultScreen();
        chooseColourAndFaults(faults);
        click(faults, R.id.failure_choose_next);
        CenterHighActivity confirm = Screens.next();
        assertTrue(Screens.visibleTexts(confirm).containsAll(List.of("华为  Mate 20", "极光色", "屏幕碎裂", "电池老化", "¥528.00")));
        assertEquals("广东省深圳市南山区科苑路8号", text(confirm, R.id.confirm_order_user_address));

        // Choosing the third service row fills in the store name; the stored order then has type
        // "2" and store_id "1".
        click(confirm, R.id.confirm_order_fuwu_layout03);
        assertEquals("手机快修南山店", text(confirm, R.id.confirm_order_shop_name));
        click(confirm, R.id.confirm_order_sure);

        // Reads back, from server state, the order that the confirm tap created for this user.
        JSONObject order = state().where("repair_orders", "user_id", userId).get(0);
        assertEquals("2", order.getString("type"));
        assertEquals("1", order.getString("store_id"));
        // The colour picked at grid position 1 is stored as colour_id "2".
        assertEquals("2", order.getString("color_id"));
        assertEquals("528.00", order.getString("predict_price"));
        assertEquals("0", order.getString("status"));
        assertEquals("下单成功", toast());
        // The confirm screen finishes itself and opens the detail screen with the new order's id
        // as an extra.
        assertTrue(confirm.isFinishing());
        OrderDetailActivity detail = Screens.next();
        assertNotNull(detail);
        assertEquals(order.getString("order_id"), detail.getIntent().getStringExtra("order_id"));
        assertTrue(Screens.visibleTexts(detail).contains("订单编号：" + order.getString("order_sn")));
    }
}
