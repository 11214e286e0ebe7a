package com.lorvemex.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvemex.activity.HomeActivity;
import com.lorvemex.global.SessionManager;
import com.lorvemex.host.AppTest;
import com.lorvemex.host.Screens;
import com.lorvemex.host.StubHost;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import server.State;

import static org.robolectric.Shadows.shadowOf;

/** The home screen as a later start reaches it (past the splash), and what its tests share. */
abstract class HomeScreens extends AppTest {

    static State server() {
        return StubHost.server().state();
    }

    /** A later start: the splash, its second, then HomeActivity with the home tab. */
    static HomeActivity openHome() {
        SessionManager.preferences.edit().putBoolean("PREF_FIRST_KEY_4", true).commit();
        Screens.launchApp();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        HomeActivity home = Screens.next();
        StubHost.waitForTasks();
        return home;
    }

    static void tap(View view) {
        view.performClick();
        StubHost.waitForTasks();
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    static Fragment page(HomeActivity home, String tag) {
        return home.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The activity the app asked for last, without starting it; null when none. */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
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

    /** The shown TextView with this text under the root, or null. */
    static TextView withText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls a list so that its row (counting the header) is on top, and returns the row. */
    static View row(ListView list, int position) {
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }
}
