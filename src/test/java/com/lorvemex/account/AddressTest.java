/*
 * Drives the address screens end to end through the Screens helpers, against the in-memory server
 * state that StubHost keeps. Each test launches a screen and types and clicks through it.
 * Screens.next follows the screen a click started, and returnResult hands a finished screen's
 * result back. The test then checks both the visible texts and the rows in state(). The logged-in
 * engineer starts with one default address, address_id 1, for 王师傅 at 广东省深圳市南山区科技园南路18号, and the
 * tests build on it.
 */
package com.lorvemex.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.lorvemex.R;
import com.lorvemex.activity.address.AddressAddActivity;
import com.lorvemex.activity.address.AddressListActivity;
import com.lorvemex.activity.login.LoginToActivity;
import com.lorvemex.fragment.order.OrderDetailActivity;
import com.lorvemex.global.SessionManager;
import com.lorvemex.host.Screens;
import com.lorvemex.host.StubHost;
import com.lorvemex.model.address.AddressData;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import static com.lorvemex.host.Screens.click;
import static com.lorvemex.host.Screens.pickRegion;
import static com.lorvemex.host.Screens.returnResult;
import static com.lorvemex.host.Screens.text;
import static com.lorvemex.host.Screens.toast;
import static com.lorvemex.host.Screens.type;
import static com.lorvemex.host.StubHost.ENGINEER;
import static com.lorvemex.host.StubHost.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The address list, adding an address, and the quick order. */
public class AddressTest extends AccountTest {

    /**
     * populateItems makes the ListView lay out its rows, so getChildAt works on a list that has
     * never been drawn.
     */
    private static ListView list(Activity screen) {
        ListView view = screen.findViewById(R.id.address_list_listview);
        shadowOf(view).populateItems();
        return view;
    }

    /**
     * The list's adapter is a HeaderViewListAdapter, so counting the wrapped adapter counts only
     * address rows and leaves out any header or footer.
     */
    private static int rows(Activity screen) {
        return ((HeaderViewListAdapter) list(screen).getAdapter()).getWrappedAdapter().getCount();
    }

    /**
     * Types the phone and asks the stub server for an SMS code, then types back the last code it
     * issued for that number; the wrong-code test shows that saving checks this code.
     */
    private void sendCode(Activity form, String phone) {
        type(form, R.id.address_add_phone, phone);
        click(form, R.id.address_add_code_obtain);
        type(form, R.id.address_add_code, state().lastCode(phone));
    }

    @Test
    public void listEditDeleteAndChooseAnAddress() throws Exception {
        StubHost.login(ENGINEER);
        // Adds a second, non-default address for user 1 beside the engineer's default one, so the
        // list shows two rows.
        state().insert("addresses", new JSONObject("{address_id:'9', user_id:'1', consignee:'李女士', mobile:'13900000009',"
                + " is_default:'0', province_id:'110000', province_name:'北京市', city_id:'110100', city_name:'市辖区',"
                + " area_id:'110105', area_name:'朝阳区', address_detail:'建国路1号'}"));
        AddressListActivity addresses = Screens.launch(new Intent(app, AddressListActivity.class));
        assertEquals(2, rows(addresses));
        List<String> shown = Screens.visibleTexts(addresses);
        assertTrue(shown.contains("广东省深圳市南山区科技园南路18号"));
        assertTrue(shown.contains("李女士"));
        assertEquals("only the default row says so", 1, Collections.frequency(shown, "默认地址"));
        assertFalse("the list is not empty", shown.contains("您还没有添加地址"));

        // Row 0 is the default address 1, and its edit button opens the form already filled with
        // that address.
        list(addresses).getChildAt(0).findViewById(R.id.address_list_change).performClick();
        AddressAddActivity edit = Screens.next();
        assertEquals("王师傅", text(edit, R.id.address_add_name));
        type(edit, R.id.address_add_name, "王大师傅");
        // Editing needs a fresh SMS code, just as adding does.
        sendCode(edit, ENGINEER);
        click(edit, R.id.address_add_sure);
        assertTrue(edit.isFinishing());
        // After the result comes back, the list reloads, so both the server row and the visible
        // list must show the new name.
        returnResult(edit, addresses);
        assertEquals("王大师傅", state().find("addresses", "address_id", "1").optString("consignee"));
        assertTrue(Screens.visibleTexts(addresses).contains("王大师傅"));

        // Row 1 is address 9; deleting it removes the server row and leaves one row in the list.
        click(list(addresses).getChildAt(1), R.id.address_list_delete);
        assertEquals("删除成功", toast());
        assertNull(state().find("addresses", "address_id", "9"));
        assertEquals(1, rows(addresses));

        // With type set to confimorder, the list acts as a chooser: tapping a row finishes the
        // screen with that AddressData as its result.
        Intent choose = new Intent(app, AddressListActivity.class).putExtra("type", "confimorder");
        AddressListActivity chooser = Screens.launch(choose);
        ListView view = list(chooser);
        view.performItemClick(view.getChildAt(0), 0, 0);
        assertTrue(chooser.isFinishing());
        AddressData chosen = shadowOf(chooser).getResultIntent().getParcelableExtra("address");
        assertEquals("1", chosen.getAddressId());
    }

    @Test
    public void addAnAddressAfterAnEmptyNameIsRefused() throws Exception {
        StubHost.login(ENGINEER);
        AddressListActivity addresses = Screens.launch(new Intent(app, AddressListActivity.class));
        click(addresses, R.id.address_list_add);
        AddressAddActivity form = Screens.next();
        // An empty form is refused at its first check, the name, before anything is sent.
        click(form, R.id.address_add_sure);
        assertEquals("请输入联系人姓名", toast());

        type(form, R.id.address_add_name, "张先生");
        sendCode(form, ENGINEER);
        click(form, R.id.address_add_area);
        // The expected area text and area_id 440304 below check what the two picks resolved to.
        pickRegion(1, 1); // 广东省, 深圳市, 福田区
        assertEquals("广东省深圳市福田区", text(form, R.id.address_add_area));
        type(form, R.id.address_add_address, "华强北路66号");
        // Ticking default makes the new address the default and must clear is_default on address
        // 1, so only one default remains.
        click(form, R.id.address_add_default_layout);
        click(form, R.id.address_add_sure);

        assertTrue(form.isFinishing());
        JSONObject saved = state().find("addresses", "consignee", "张先生");
        assertEquals("440304", saved.optString("area_id"));
        assertEquals("1", saved.optString("is_default"));
        assertEquals("0", state().find("addresses", "address_id", "1").optString("is_default"));
        returnResult(form, addresses);
        assertEquals(2, rows(addresses));
        assertTrue(Screens.visibleTexts(addresses).contains("广东省深圳市福田区华强北路66号"));
    }

    @Test
    @Config(shadows = ChinaGeocoder.class)
    public void locateFillsTheAreaAndTheServerRefusesAWrongCode() throws Exception {
        // ChinaGeocoder and deviceInShenzhen supply a last fix and an address, so locating works
        // without a network. The street field gets the address line with the area prefix taken
        // off.
        StubHost.login(ENGINEER);
        deviceInShenzhen(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        AddressAddActivity form = Screens.launch(new Intent(app, AddressAddActivity.class));
        type(form, R.id.address_add_name, "张先生");
        sendCode(form, ENGINEER);
        click(form, R.id.address_add_location);
        assertEquals("定位成功", toast());
        assertEquals("广东省深圳市南山区", text(form, R.id.address_add_area));
        assertEquals("科技园南路18号", text(form, R.id.address_add_address));

        // A wrong code is refused by the server, and the form stays open with its loading dialog
        // closed, so the right code can then be sent.
        type(form, R.id.address_add_code, "x");
        click(form, R.id.address_add_sure);
        assertEquals("验证码错误", toast());
        assertFalse(form.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        type(form, R.id.address_add_code, state().lastCode(ENGINEER));
        click(form, R.id.address_add_sure);
        // 440305 is the area_id saved for the located 南山区.
        assertEquals("440305", state().find("addresses", "consignee", "张先生").optString("area_id"));
    }

    @Test
    public void aQuickOrderFromTheHomePageOpensItsOrder() throws Exception {
        // Opened as quickorder with no login, the form hides the default toggle.
        AddressAddActivity form = Screens.launch(new Intent(app, AddressAddActivity.class).putExtra("type", "quickorder"));
        assertEquals(View.GONE, form.findViewById(R.id.address_add_default_layout).getVisibility());
        click(form, R.id.address_add_choose); // a saved address needs a login
        // The login screen opens over the form, which the test keeps filling.
        assertTrue(Screens.next() instanceof LoginToActivity);
        type(form, R.id.address_add_name, "赵先生");
        // NEW_PHONE has no user yet, so saving the quick order creates one. The session token
        // check below shows that this new user is then logged in.
        sendCode(form, NEW_PHONE);
        click(form, R.id.address_add_area);
        pickRegion(1, 1); // 广东省, 深圳市, 福田区
        type(form, R.id.address_add_address, "华强北路66号");
        click(form, R.id.address_add_sure);

        // The new order is marked is_quick and belongs to the new user, and the form then opens
        // that order's detail by its order_id.
        assertTrue(form.isFinishing());
        JSONObject user = state().find("users", "mobile", NEW_PHONE);
        JSONObject order = state().find("repair_orders", "user_id", user.optString("user_id"));
        assertEquals("1", order.optString("is_quick"));
        assertEquals(user, state().userByToken(SessionManager.token));
        OrderDetailActivity detail = Screens.next();
        assertEquals(order.optString("order_id"), detail.getIntent().getStringExtra("order_id"));
        assertTrue(Screens.visibleTexts(detail).contains("订单编号：" + order.optString("order_sn")));
    }
}
