package com.lorvemex.home;

import android.view.KeyEvent;

import com.lorvemex.R;
import com.lorvemex.activity.HomeActivity;
import com.lorvemex.host.StubHost;
import com.lorvemex.mall.home.HomeBaseFragment;
import com.lorvemex.mall.home.JoinFragment;
import com.lorvemex.mall.home.JoinMineFragment;
import com.lorvemex.mall.home.MallFragment;
import com.lorvemex.mall.home.MineFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.lorvemex.host.Screens.click;
import static com.lorvemex.host.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bottom bar's four tabs, the join tab by session, and leaving with Back. */
public class ShellTest extends HomeScreens {

    private static void assertShown(HomeActivity home, String tag, Class<?> type, String... hidden) {
        assertTrue(type.isInstance(page(home, tag)));
        assertTrue(page(home, tag).isVisible());
        for (String other : hidden) {
            assertFalse(other + " is hidden", page(home, other).isVisible());
        }
    }

    @Test
    public void eachTabShowsItsPageAndTheJoinTabFollowsTheSession() throws Exception {
        HomeActivity home = openHome();
        assertShown(home, "1", HomeBaseFragment.class);
        click(home, R.id.state_item_layout02);
        assertShown(home, "2", MallFragment.class, "1");
        click(home, R.id.state_item_layout03);
        assertShown(home, "31", JoinFragment.class, "1", "2");
        click(home, R.id.state_item_layout04);
        assertShown(home, "4", MineFragment.class, "1", "2", "31");

        click(home, R.id.state_item_layout03);
        StubHost.login("13900000001");
        assertShown(home, "32", JoinMineFragment.class, "31", "4");
        click(home, R.id.state_item_layout01);
        assertShown(home, "1", HomeBaseFragment.class, "32");
    }

    @Test
    public void aJoinedEngineerGetsHisDashboardOnTheJoinTab() throws Exception {
        StubHost.login("13900000001");
        HomeActivity home = openHome();
        click(home, R.id.state_item_layout03);
        assertShown(home, "32", JoinMineFragment.class, "1");
        assertNull(page(home, "31"));
    }

    private static void pressBack(HomeActivity home) {
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void oneBackPressWarnsTwoWithinTwoSecondsLeave() throws Exception {
        HomeActivity home = openHome();
        String warning = home.getString(R.string.home_back_system);
        pressBack(home);
        assertEquals(warning, toast());
        Thread.sleep(2100);
        ShadowToast.reset();
        pressBack(home);
        assertEquals("a press after 2 s only warns again", warning, toast());
        assertFalse(shadowOf(home).isTaskMovedToBack());
        pressBack(home);
        assertTrue(shadowOf(home).isTaskMovedToBack());
    }
}
