/*
 * Runs the join application from the home screen's join tab as a new user. openJoin logs NEW_PHONE
 * in, grants the camera and opens the tab once per test. Each call then taps a join-type button
 * and returns the join form that the tap started. fillForm and takeIdPhotos fill the parts both
 * join types share, and takePhoto answers the camera and waits for the upload. The tests check the
 * toast, the visible layouts and the join_applications row the stub server stores.
 */
package com.lorvemex.account;

import android.Manifest;
import android.view.View;
import android.widget.ListView;

import com.lorvemex.R;
import com.lorvemex.activity.HomeActivity;
import com.lorvemex.activity.center.CenterActivity;
import com.lorvemex.activity.center.StoresJoinActivity;
import com.lorvemex.host.Screens;
import com.lorvemex.host.StubHost;
import com.lorvemex.ocrhelper.CameraActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.lorvemex.host.Screens.answerCamera;
import static com.lorvemex.host.Screens.click;
import static com.lorvemex.host.Screens.openTab;
import static com.lorvemex.host.Screens.pickRegion;
import static com.lorvemex.host.Screens.returnResult;
import static com.lorvemex.host.Screens.text;
import static com.lorvemex.host.Screens.toast;
import static com.lorvemex.host.Screens.type;
import static com.lorvemex.host.StubHost.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The join application, from the join tab. */
public class JoinTest extends AccountTest {

    /**
     * Set by the first openJoin of a test. JUnit makes a new instance for each test, so every test
     * logs in afresh.
     */
    private HomeActivity home;

    /** The join tab's button of the join type, as a new logged-in user. */
    private StoresJoinActivity openJoin(int button) throws Exception {
        // Only the first call logs in and opens the tab, so a second openJoin in the same test
        // reuses the home screen and the same user.
        if (home == null) {
            StubHost.login(NEW_PHONE);
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
            home = openTab(R.id.state_item_layout03);
        }
        click(home, button);
        // Screens.next returns the screen the click started, here the join form.
        return Screens.next();
    }

    /** Name, phone and SMS code, area 广东省深圳市南山区 by the picker, the address. */
    private void fillForm(StoresJoinActivity join) {
        type(join, R.id.stores_join_name, "钱师傅");
        type(join, R.id.stores_join_phone, NEW_PHONE);
        // The code has to be requested before lastCode has one to return for this phone.
        click(join, R.id.stores_join_obatin);
        type(join, R.id.stores_join_code, state().lastCode(NEW_PHONE));
        click(join, R.id.stores_join_store_area);
        // Three picks: province, city and district. The assertion checks that they resolved to
        // 南山区.
        pickRegion(1, 1, 1);
        assertEquals("广东省深圳市南山区", text(join, R.id.stores_join_store_area));
        type(join, R.id.stores_join_store_address, "科技园南路18号");
        click(join, R.id.stores_join_agree_layout);
    }

    /** The photo slot's camera takes a JPEG into the file it names, and it is uploaded. */
    private void takePhoto(StoresJoinActivity join, int slot) throws Exception {
        click(join, slot);
        // answerCamera completes the camera request the slot started and returns its intent, which
        // must target CameraActivity.
        assertEquals(CameraActivity.class.getName(), answerCamera(join).getComponent().getClassName());
        // the upload shows the loading dialog until its answer; waitForTasks can look before the
        // AsyncTask's thread has taken it up
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            // The loop runs at most 100 rounds, so an upload that never ends fails the toast
            // assertion instead of hanging the test.
            StubHost.waitForTasks();
        }
        assertEquals("上传成功", toast());
    }

    /** The ID card's two sides and the applicant's photo. */
    private void takeIdPhotos(StoresJoinActivity join) throws Exception {
        // Slots 01 to 03 are the two ID card sides and the applicant's photo; licence slot 04 is
        // left for the new-store test.
        for (int slot : new int[]{R.id.stores_join_image_layout01, R.id.stores_join_image_layout02,
                R.id.stores_join_image_layout03}) {
            takePhoto(join, slot);
        }
    }

    @Test
    public void joinAStoreFromTheListThenTheReviewPageShows() throws Exception {
        StoresJoinActivity join = openJoin(R.id.fragment_join02);
        // Button 02 opens the join type for an existing store, headed 已有门店.
        assertTrue(Screens.visibleTexts(join).contains("已有门店"));
        fillForm(join);

        // The store is chosen from the outlets list in CenterActivity, and the first row's name
        // comes back into the choose field.
        click(join, R.id.stores_join_store_choose);
        CenterActivity stores = Screens.next();
        ListView list = stores.findViewById(R.id.fragment_repair_outlets_listview);
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(stores.isFinishing());
        returnResult(stores, join);
        assertEquals("手机快修南山店", text(join, R.id.stores_join_store_choose));

        takeIdPhotos(join);
        click(join, R.id.address_add_sure);

        assertEquals("提交成功", toast());
        assertEquals(View.VISIBLE, join.findViewById(R.id.stores_join_success_layout).getVisibility());
        // The stored application is pending (status 0) and is tied to store 1 from the list and
        // area 440305 from the picker. Its photo field holds an uploaded file path.
        JSONObject application = state().find("join_applications", "mobile", NEW_PHONE);
        assertEquals("0", application.optString("status"));
        assertEquals("1", application.optString("suppliers_id"));
        assertEquals("440305", application.optString("area_id"));
        assertTrue(application.optString("IDCart_people").contains("/files/"));

        // Reopening as the same user shows the review layout and hides the form, because an
        // application is now on file.
        join.finish();
        StoresJoinActivity again = openJoin(R.id.fragment_join02);
        assertEquals(View.VISIBLE, again.findViewById(R.id.stores_join_review_layout).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.stores_data_layout).getVisibility());
    }

    @Test
    public void aNewStoreNeedsItsLicencePhoto() throws Exception {
        // Button 01 is for a new store, which also needs a store name and the licence photo in
        // slot 04.
        StoresJoinActivity join = openJoin(R.id.fragment_join01);
        fillForm(join);
        type(join, R.id.stores_join_store_name, "钱记手机维修");
        takeIdPhotos(join);
        click(join, R.id.address_add_sure);
        // Without the licence, nothing reaches the server: no success layout appears and no row is
        // stored.
        assertEquals("请上传营业执照照片", toast());
        assertFalse(join.findViewById(R.id.stores_join_success_layout).isShown());
        assertEquals(null, state().find("join_applications", "mobile", NEW_PHONE));

        takePhoto(join, R.id.stores_join_image_layout04);
        // With every photo in place, a wrong code is still refused and the loading dialog closes.
        // The right code then stores an application of type 1 with the licence path.
        type(join, R.id.stores_join_code, "x");
        click(join, R.id.address_add_sure);
        assertEquals("验证码错误", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        type(join, R.id.stores_join_code, state().lastCode(NEW_PHONE));
        click(join, R.id.address_add_sure);
        JSONObject application = state().find("join_applications", "mobile", NEW_PHONE);
        assertEquals("1", application.optString("type"));
        assertEquals("钱记手机维修", application.optString("store_name"));
        assertTrue(application.optString("supplier_license").contains("/files/"));
    }
}
