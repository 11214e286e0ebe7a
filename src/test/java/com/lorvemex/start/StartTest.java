/*
 * Follows the launch. The splash waits about a second, then opens the guide on a first start and
 * home on later starts, and it ignores back in the meantime. A tap on a guide page opens home.
 * Time moves only through the main looper, so each delay is checked by idling to just before it
 * and then to just after it.
 */
package com.lorvemex.start;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.lorvemex.R;
import com.lorvemex.activity.GuideActivity;
import com.lorvemex.activity.HomeActivity;
import com.lorvemex.global.SessionManager;
import com.lorvemex.host.Screens;
import com.lorvemex.host.AppTest;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch through the splash, and the guide. */
public class StartTest extends AppTest {

    /**
     * Advances the main looper's clock by ms and runs any posted task that falls due in that time.
     * This is how the splash delay elapses.
     */
    private static void passSplashDelay(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void firstStartShowsTheGuideOnceThenLaterStartsGoHome() {
        Activity splash = Screens.launchApp();
        // At 900 ms nothing has started. After 200 more, 1100 in total, the splash has moved on,
        // so the delay ends between the two.
        passSplashDelay(900);
        assertNull("the splash waits a second", Screens.next());
        passSplashDelay(200);
        assertTrue(splash.isFinishing());
        assertTrue(Screens.next() instanceof GuideActivity);
        // The first start stores PREF_FIRST_KEY_4 as true, and that sends the next launch straight
        // home.
        assertTrue(SessionManager.preferences.getBoolean("PREF_FIRST_KEY_4", false));

        Screens.launchApp();
        passSplashDelay(1100);
        HomeActivity home = Screens.next();
        assertTrue(home.findViewById(R.id.home_fragment).isShown());
        // Home opens on its home fragment, the one tagged 1.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("1").isVisible());
    }

    @Test
    public void backIsSwallowedOnTheSplash() {
        Activity splash = Screens.launchApp();
        View window = splash.getWindow().getDecorView();
        // A full down and up pair is dispatched through the decor view, so the activity's key
        // handling sees a complete back press.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(splash.isFinishing());
        // The swallowed back press leaves the timer running, so the guide still follows.
        passSplashDelay(1100);
        assertTrue(Screens.next() instanceof GuideActivity);
    }

    @Test
    public void aTapOnAGuidePageOpensHome() {
        Screens.launchApp();
        passSplashDelay(1100);
        GuideActivity guide = Screens.next();
        ViewPager pager = guide.findViewById(R.id.guide_viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // Paging to the last of the three pages and idling lets the pager lay that page out. The
        // pager's last child is then clicked.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        assertTrue(guide.isFinishing());
        assertTrue(Screens.next() instanceof HomeActivity);
        // Only finishing is asserted, since destruction has not happened by this point.
        assertFalse(guide.isDestroyed());
    }
}
