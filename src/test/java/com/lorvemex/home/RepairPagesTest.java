/*
 * Tests the home tab's screen, battery and memory repair pages, each opened by its tab in TABS and
 * found as a fragment with the tag "12" plus its index. With a device model on the server that
 * matches Build.MODEL, each page goes straight to CenterActivity with that phone and the type
 * index + 1. Without a match, the page first opens CenterHighActivity for a result to choose a
 * model. The memory page shows a tip dialog before asking for the model.
 */
package com.lorvemex.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.activity.HomeActivity;
import com.lorvemex.activity.center.CenterActivity;
import com.lorvemex.activity.center.CenterHighActivity;
import com.lorvemex.host.Screens;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import static com.lorvemex.host.Screens.awaitImage;
import static com.lorvemex.host.Screens.click;
import static com.lorvemex.host.Screens.nextIntent;
import static com.lorvemex.host.Screens.text;
import static com.lorvemex.host.StubHost.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screen, battery and memory repair pages of the home tab. */
public class RepairPagesTest extends HomeScreens {

    /**
     * In order: the screen, battery and memory pages; each index i maps to fragment tag 12 + i and
     * repair type i + 1.
     */
    private static final int[] TABS = {R.id.fragment_home_base_layout02, R.id.fragment_home_base_layout03,
            R.id.fragment_home_base_layout04};

    private static View openPage(HomeActivity home, int index) {
        click(home, TABS[index]);
        return page(home, String.valueOf(12 + index)).getView();
    }

    @Test
    public void eachRepairPageShowsItsPictureStepsAndCouponsAndRepairsTheKnownPhone() throws Exception {
        // Maps the emulated device's Build.MODEL to phone_id "2", so the page knows the phone
        // without asking.
        state().insert("device_models", new JSONObject().put("device", Build.MODEL).put("phone_id", "2")
                .put("phone_name", "iPhone 8"));
        HomeActivity home = openHome();
        for (int i = 0; i < TABS.length; i++) {
            View page = openPage(home, i);
            // Waits until the page's picture has loaded.
            awaitImage((ImageView) page.findViewById(R.id.fragment_screen_image));

            ViewPager steps = page.findViewById(R.id.fragment_screen_viewpager);
            TextView second = page.findViewById(R.id.fragment_screen_tab02);
            click(second);
            // After the pager has settled, its position modulo 3 must be 1; the modulo allows the
            // pager to hold the three steps more than once.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertEquals(1, steps.getCurrentItem() % 3);
            assertEquals(home.getResources().getColor(R.color.text_color_select), second.getCurrentTextColor());

            List<String> texts = Screens.visibleTexts(home);
            assertTrue(texts.contains("¥20.00") && texts.contains("满200元可用"));
            // The first coupon texts show, but the fourth coupon card stays hidden.
            assertEquals(View.GONE, page.findViewById(R.id.fragment_screen_conpons_layout04).getVisibility());

            click(page, R.id.fragment_screen_sure);
            Intent repair = nextIntent();
            assertEquals(CenterActivity.class.getName(), repair.getComponent().getClassName());
            assertEquals("2", repair.getStringExtra("phone_id"));
            // For example, the memory page, index 2, sends type "3".
            assertEquals(String.valueOf(i + 1), repair.getStringExtra("type"));
        }
    }

    @Test
    public void withoutAKnownPhoneRepairNowAsksForTheModelFirst() throws Exception {
        HomeActivity home = openHome();
        View screen = openPage(home, 0);
        click(screen, R.id.fragment_screen_sure);
        ShadowActivity shadow = shadowOf((Activity) home);
        // With no known model, the button opens CenterHighActivity for a result to choose one.
        ShadowActivity.IntentForResult choose = shadow.getNextStartedActivityForResult();
        assertEquals(CenterHighActivity.class.getName(), choose.intent.getComponent().getClassName());
        assertEquals(R.id.failure_choose_change, choose.intent.getIntExtra("id", 0));
        // Returning a chosen phone as the result leads straight to CenterActivity with that model.
        shadow.receiveResult(choose.intent, Activity.RESULT_OK,
                new Intent().putExtra("phone_id", "5").putExtra("phone_name", "iPhone X"));
        Intent repair = nextIntent();
        assertEquals(CenterActivity.class.getName(), repair.getComponent().getClassName());
        assertEquals("iPhone X", repair.getStringExtra("model"));

        View memory = openPage(home, 2);
        click(memory, R.id.fragment_screen_sure);
        Dialog onlyIphone = ShadowDialog.getLatestDialog();
        // The memory page first shows this tip, and only after confirming it is the model chooser
        // opened.
        assertEquals(home.getString(R.string.memory_grab_order_tip),
                text(onlyIphone, R.id.app_updata_message));
        click(onlyIphone, R.id.app_updata_positiveButton);
        assertEquals(CenterHighActivity.class.getName(), shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
