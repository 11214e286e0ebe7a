package com.lorvemex.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvemex.host.AppTest;
import com.lorvemex.host.StubHost;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.State;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the mall's tests. */
abstract class MallTestBase extends AppTest {

    static final String ENGINEER = "13900000001";

    static State state() {
        return StubHost.server().state();
    }

    static JSONObject row(String table, String field, String value) {
        return state().find(table, field, value);
    }

    /** Lays the window out, as a frame would. */
    static void layout(Activity activity) {
        layout(activity.getWindow().getDecorView());
    }

    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row at the adapter position, as a finger would. */
    static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout(list.getRootView());
        tap(list.getLayoutManager().findViewByPosition(position));
    }

    /** A finger's tap at the centre of the laid-out view: down, then up, sent to its window. */
    static void tap(View view) {
        View root = view.getRootView();
        layout(root);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        StubHost.waitForTasks();
    }

    static void click(View view) {
        view.performClick();
        StubHost.waitForTasks();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of one view of each laid-out row of a list, in order. */
    static List<String> rowTexts(RecyclerView list, int id) {
        layout(list.getRootView());
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /** The view with the text under root, or null. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of a list at the position (headers counted), scrolled into view. */
    static View listRow(ListView list, int position) {
        list.setSelection(position);
        layout(list.getRootView());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps the list's row at the position (headers counted). */
    static void tapListRow(ListView list, int position) {
        list.performItemClick(listRow(list, position), position, list.getItemIdAtPosition(position));
        StubHost.waitForTasks();
    }

    /** Clicks the view with the id in the dialog shown last. */
    static void clickInDialog(int id) {
        View view = ShadowDialog.getLatestDialog().findViewById(id);
        click(view);
    }

    /** The next activity the app asked for, without starting it. */
    static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
