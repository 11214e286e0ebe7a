/*
 * Tests the repair home tab against the stub server's tables: the banners, hot repairs and their
 * cache, the hotline dialog, the update offer and the coupon dialog. Each test reaches the home
 * screen through openHome. It then taps views and checks the intents started, the dialogs and
 * toasts shown, and the rows the server recorded. The home data is cached in the Realm AppData row
 * with id "1", and that cache must follow a pull-to-refresh. The coupon tests read the server's
 * user_coupons rows to see which coupons were received.
 */
package com.lorvemex.home;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;

import com.lorvemex.R;
import com.lorvemex.activity.HomeActivity;
import com.lorvemex.activity.center.CenterActivity;
import com.lorvemex.activity.login.LoginToActivity;
import com.lorvemex.activity.web.WebViewActivity;
import com.lorvemex.c.model.AppData;
import com.lorvemex.common.AppPaths;
import com.lorvemex.dialog.ConponsDialog;
import com.lorvemex.dialog.UpdataTipDialog;
import com.lorvemex.global.SessionManager;
import com.lorvemex.host.Screens;
import com.lorvemex.host.StubHost;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import static com.lorvemex.host.Screens.click;
import static com.lorvemex.host.Screens.nextIntent;
import static com.lorvemex.host.Screens.text;
import static com.lorvemex.host.Screens.toast;
import static com.lorvemex.host.StubHost.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The repair home page, its coupons, its hotline and the update it offers. */
public class HomePageTest extends HomeScreens {

    @Test
    public void homePageShowsTheServersBannersAndHotRepairsAndCachesThem() throws Exception {
        // Every hot repair row on the server must appear by phone name and by its price prefixed
        // with ¥.
        HomeActivity home = openHome();
        List<String> texts = Screens.visibleTexts(home);
        for (JSONObject repair : state().rows("hot_repairs")) {
            assertTrue(texts.contains(repair.getString("phone_name")));
            assertTrue(texts.contains("¥" + repair.getString("price")));
        }
        // The home reply is cached as JSON in the AppData row with id "1"; the test compares the
        // first banner's ad_code in data.banner with the server's first banner.
        AppData cached = SessionManager.realm.where(AppData.class).equalTo("id", "1").findFirst();
        assertEquals(state().rows("home_banners").get(0).getString("ad_code"), new JSONObject(cached.getDataValue())
                .getJSONObject("data").getJSONArray("banner").getJSONObject(0).getString("ad_code"));

        // The pager's first child holds the pages, and currentPage picks the one whose left edge
        // equals the scroll offset.
        ViewGroup banners = (ViewGroup) ((ViewGroup) home.findViewById(R.id.fragment_home_viewpager01)).getChildAt(0);
        click(currentPage(banners));
        Intent web = nextIntent();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // Tapping the shown banner opens WebViewActivity with the banner's ad_link as its path.
        assertEquals(state().rows("home_banners").get(0).getString("ad_link"), web.getStringExtra("path"));

        ViewGroup hot = (ViewGroup) ((ViewGroup) home.findViewById(R.id.fragment_home_viewpager02)).getChildAt(0);
        // The second slot of the shown hot page opens CenterActivity for the second hot repair
        // row, passing its phone_id and fault_id.
        click(currentPage(hot), R.id.hot_maintenance_layout02);
        Intent faults = nextIntent();
        JSONObject second = state().rows("hot_repairs").get(1);
        assertEquals(CenterActivity.class.getName(), faults.getComponent().getClassName());
        assertEquals(second.getString("phone_id"), faults.getStringExtra("phone_id"));
        assertEquals(second.getString("fault_id"), faults.getStringExtra("fault_id"));
        List<String> choice = Screens.visibleTexts(Screens.launch(faults));
        assertTrue(choice.contains(second.getString("phone_name")) && choice.contains("¥" + second.getString("price")));

        // The server row is changed and the page is pulled to refresh; the new name must appear
        // both on screen and in the cached JSON.
        state().rows("hot_repairs").get(0).put("phone_name", "荣耀 V30");
        pullDown((SwipeRefreshLayout) home.findViewById(R.id.fragment_home_swiperefreshlayout));
        assertTrue(Screens.visibleTexts(home).contains("荣耀 V30"));
        assertTrue(SessionManager.realm.where(AppData.class).equalTo("id", "1").findFirst().getDataValue().contains("荣耀 V30"));
    }

    @Test
    public void theHotlineDialogShowsTheNumberItDials() {
        HomeActivity home = openHome();
        click(home, R.id.fragment_home_bottom_text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = text(dialog, android.R.id.message);
        click(((android.support.v7.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE));
        Intent dial = nextIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        String number = dial.getData().getSchemeSpecificPart();
        // The shown message may contain dashes and text before the number, so the dashes are
        // removed and only the ending has to match the dialed number.
        assertTrue(shown + " dials " + number, shown.replace("-", "").endsWith(number));
    }

    @Test
    public void anUpdateOnOfferIsDownloadedAndHandedToTheInstaller() throws Exception {
        // With version_num set to "5" on the server, the home screen opens the update dialog
        // titled "1.0.5" as soon as it starts.
        state().object("app_version").put("version_num", "5");
        HomeActivity home = openHome();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof UpdataTipDialog && tip.isShowing());
        assertEquals("1.0.5", text(tip, R.id.updata_tip_title));
        assertTrue(text(tip, R.id.updata_tip_message).startsWith("1.优化下单流程"));

        // Both storage permissions are granted before confirming, so the APK can be written to
        // AppPaths.apkPath and handed on as an APK-typed ACTION_VIEW intent.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        click(tip, R.id.updata_tip_positiveButton);
        Intent install = nextIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(AppPaths.apkPath).length() > 0);
    }

    /**
     * Taps the bottom image and returns the dialog it opened.
     */
    private static Dialog openCoupons(HomeActivity home) {
        click(home, R.id.fragment_home_bottom_image);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void receivingTheCouponsNeedsALoginThenTheyShowReceived() throws Exception {
        HomeActivity home = openHome();
        Dialog coupons = openCoupons(home);
        assertTrue(coupons instanceof ConponsDialog);
        assertEquals("立即领取", text(coupons, R.id.dialog_conpons_positiveButton));
        click(coupons, R.id.dialog_conpons_positiveButton);
        // While logged out, the receive button only sends the user to the login screen and
        // receives nothing.
        assertEquals(LoginToActivity.class.getName(), nextIntent().getComponent().getClassName());

        // The login happens while the same dialog is still open, so the next click receives all
        // the coupons at once.
        StubHost.login("13800000002");
        String userId = state().find("users", "mobile", "13800000002").getString("user_id");
        click(coupons, R.id.dialog_conpons_positiveButton);
        assertEquals("领取成功", toast());
        assertFalse(coupons.isShowing());
        // Three user_coupons rows now exist for this user.
        assertEquals(3, state().where("user_coupons", "uid", userId).size());

        Dialog again = openCoupons(home);
        // Reopening the dialog marks the button and the cards as already received.
        assertEquals("已领取", text(again, R.id.dialog_conpons_positiveButton));
        assertEquals("已领取", text(again, R.id.dialog_conpons_obtain01));
        click(again, R.id.dialog_conpons_positiveButton);
        assertEquals("暂无可领取的优惠券", toast());
        // A second attempt adds no duplicate rows.
        assertEquals(3, state().where("user_coupons", "uid", userId).size());
    }

    @Test
    public void aSingleCouponIsReceivedFromItsCardInTheDialog() throws Exception {
        StubHost.login("13800000002");
        String userId = state().find("users", "mobile", "13800000002").getString("user_id");
        HomeActivity home = openHome();
        Dialog coupons = openCoupons(home);
        assertEquals("点击领取", text(coupons, R.id.dialog_conpons_obtain02));
        // Tapping one card receives only that card's coupon, cid "2"; the other card and the main
        // button still offer to receive.
        click(coupons, R.id.dialog_conpons_layout02);
        assertEquals("已领取", text(coupons, R.id.dialog_conpons_obtain02));
        assertEquals("点击领取", text(coupons, R.id.dialog_conpons_obtain01));
        assertEquals("立即领取", text(coupons, R.id.dialog_conpons_positiveButton));
        List<JSONObject> held = state().where("user_coupons", "uid", userId);
        assertEquals(1, held.size());
        assertEquals("2", held.get(0).getString("cid"));
    }
}
