package com.lorvemex.mall;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvemex.host.AppTest;
import com.lorvemex.host.StubHost;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static com.lorvemex.host.Screens.layout;
import static com.lorvemex.host.Screens.listRow;
import static com.lorvemex.host.StubHost.state;

/** Shared steps of the mall's tests. */
abstract class MallTestBase extends AppTest {

    static JSONObject row(String table, String field, String value) {
        return state().find(table, field, value);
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

    /** Taps the list's row at the position (headers counted). */
    static void tapListRow(ListView list, int position) {
        list.performItemClick(listRow(list, position), position, list.getItemIdAtPosition(position));
        StubHost.waitForTasks();
    }
}
