package com.lorvemex.home;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import com.lorvemex.activity.HomeActivity;
import com.lorvemex.global.SessionManager;
import com.lorvemex.host.AppTest;
import com.lorvemex.host.Screens;
import com.lorvemex.host.StubHost;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The home screen as a later start reaches it (past the splash), and what its tests share. */
abstract class HomeScreens extends AppTest {

    /** A later start: the splash, its second, then HomeActivity with the home tab. */
    static HomeActivity openHome() {
        SessionManager.preferences.edit().putBoolean("PREF_FIRST_KEY_4", true).commit();
        Screens.launchApp();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        HomeActivity home = Screens.next();
        StubHost.waitForTasks();
        return home;
    }

    static Fragment page(HomeActivity home, String tag) {
        return home.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The page a pager shows now. */
    static View currentPage(ViewGroup pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getWidth() > 0 && child.getLeft() == pager.getScrollX()) {
                return child;
            }
        }
        return null;
    }

    /**
     * Pull-to-refresh: what the layout does when a pull ends past the spinner's mark (the spinner
     * animation that then calls the listener only runs on a drawn screen).
     */
    static void pullDown(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        StubHost.waitForTasks();
    }
}
