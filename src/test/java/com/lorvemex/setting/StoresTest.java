/*
 * Drives the store list reached from the mine tab in two modes. In browsing, a row tap keeps the
 * screen open, and the row's phone and address areas open a dial confirmation and a map web page.
 * In choosing, launch extras narrow the list to stores that fit an address and a service way, and
 * a tap returns the picked store as the activity result. Both tests read rows through row, which
 * builds each row from the list's adapter rather than from laid-out children.
 */
package com.lorvemex.setting;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.lorvemex.R;
import com.lorvemex.activity.center.CenterActivity;
import com.lorvemex.activity.web.WebViewActivity;
import com.lorvemex.host.Screens;
import com.lorvemex.host.StubHost;
import com.lorvemex.model.homepager.StoresData;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.lorvemex.host.Screens.click;
import static com.lorvemex.host.Screens.nextIntent;
import static com.lorvemex.host.Screens.text;
import static com.lorvemex.host.StubHost.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stores, to call, to find on the map, or to choose one for an order. */
public class StoresTest extends MineRows {

    /**
     * Builds the row view at the given adapter position with no recycled view, so it works even
     * before the ListView has laid out any children. Each call returns a fresh view, so clicks
     * must go to the one view the test holds.
     */
    private static View row(Activity screen, int position) {
        ListView list = screen.findViewById(R.id.fragment_repair_outlets_listview);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void aStoreIsCalledAndFoundOnTheMap() {
        Application app = RuntimeEnvironment.getApplication();
        CenterActivity stores = tapMineRow(R.id.fragment_mine_choose_layout02);
        assertTrue(Screens.visibleTexts(stores).contains("门店列表"));
        ListView list = stores.findViewById(R.id.fragment_repair_outlets_listview);
        // Without type or address extras, all five stores are listed.
        assertEquals(5, list.getAdapter().getCount());
        View first = row(stores, 0);
        assertEquals("手机快修南山店", text(first, R.id.item_repair_outlets_name));

        // In browse mode a tap must not finish the screen, unlike in choose mode in the next test.
        list.performItemClick(first, 0, 0);
        assertFalse("browsing returns no store", stores.isFinishing());

        click(first, R.id.item_repair_outlets_phone_layout);
        // The phone area raises an AlertDialog. Only its positive button turns it into an
        // ACTION_DIAL intent, whose tel: data drops the hyphen and space of the shown number.
        AlertDialog call = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogTexts().contains("拨打客服电话：0755-2688 0001"));
        click(call.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent dial = nextIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:075526880001", dial.getDataString());

        click(first, R.id.item_repair_outlets_address_layout);
        WebViewActivity map = Screens.next();
        assertTrue(Screens.visibleTexts(map).contains("手机快修南山店"));
        // The map page is a WebViewActivity whose path extra ends in the store's suppliers_id,
        // which is 1 for the first row.
        assertTrue(map.getIntent().getStringExtra("path").endsWith("store_map?suppliers_id=1"));
    }

    @Test
    public void theOrderChoosesAStoreNearItsAddressForItsServiceType() throws Exception {
        // Logs in the new-phone user and inserts a default address into the server state, so the
        // store screen can look it up by the id passed in the extras.
        StubHost.login(NEW_PHONE);
        String addressId = state().nextId("addresses", "address_id");
        state().insert("addresses", new JSONObject().put("address_id", addressId)
                .put("user_id", serverUser(NEW_PHONE).getString("user_id")).put("consignee", "林女士")
                .put("mobile", NEW_PHONE).put("is_default", "1").put("province_id", "440000")
                .put("province_name", "广东省").put("city_id", "440100").put("city_name", "广州市")
                .put("area_id", "440106").put("area_name", "天河区").put("address_detail", "天河路1号"));

        // as the order confirmation's store row starts it, for an on-site repair
        CenterActivity stores = Screens.launch(center(R.id.fragment_mine_choose_layout02)
                .putExtra("type", "choose").putExtra("fwway", 1).putExtra("addressId", addressId));
        ListView list = stores.findViewById(R.id.fragment_repair_outlets_listview);
        // With fwway 1 and an address in Guangzhou, one store remains, so position 0 is that
        // store.
        assertEquals("the one Guangzhou store that comes on site", 1, list.getAdapter().getCount());
        list.performItemClick(row(stores, 0), 0, 0);

        // In choose mode the tap finishes the screen with RESULT_OK. The result carries the store
        // as a parcelable under the key stroe, which the reader must match exactly, and it echoes
        // fwway back.
        assertTrue(stores.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(stores).getResultCode());
        Intent chosen = shadowOf(stores).getResultIntent();
        StoresData store = chosen.getParcelableExtra("stroe");
        assertEquals("3", store.getSuppliersId());
        assertEquals("手机快修天河店", store.getSuppliersName());
        assertEquals(1, chosen.getIntExtra("fwway", -1));
    }
}
