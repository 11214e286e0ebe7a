package com.lorvemex.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.lorvemex.R;
import com.lorvemex.activity.HomeActivity;
import com.lorvemex.activity.center.CenterActivity;
import com.lorvemex.host.AppTest;
import com.lorvemex.host.Screens;
import com.lorvemex.host.StubHost;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The setting part's screens as the user reaches them: the rows of Mine, tab 4 of home. */
abstract class MineRows extends AppTest {

    /** A phone no user has yet: each job is tried as a new user would. */
    static final String NEW_PHONE = "13700000123";

    HomeActivity home;

    /** Home as the splash opens it, on the Mine tab. */
    HomeActivity openMine() {
        home = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // the storage permission request home makes at start is the system's screen, not ours
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        home.findViewById(R.id.state_item_layout04).performClick();
        StubHost.waitForTasks();
        return home;
    }

    /** Taps a row of Mine and starts the screen it asks for. */
    <T extends Activity> T tapMineRow(int rowId) {
        if (home == null) {
            openMine();
        }
        home.findViewById(rowId).performClick();
        StubHost.waitForTasks();
        return Screens.next();
    }

    /** The CenterActivity a caller outside Mine starts, with that caller's extras. */
    static Intent center(int id) {
        return new Intent(RuntimeEnvironment.getApplication(), CenterActivity.class).putExtra("id", id);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        StubHost.waitForTasks();
    }

    static JSONObject serverUser(String phone) {
        return StubHost.server().state().find("users", "mobile", phone);
    }

    /** The texts of the dialog on screen. */
    static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("a dialog is shown", dialog != null && dialog.isShowing());
        List<String> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(android.view.View view, List<String> texts) {
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return;
        }
        if (view instanceof android.widget.TextView) {
            texts.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
