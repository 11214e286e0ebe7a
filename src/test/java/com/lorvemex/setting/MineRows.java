package com.lorvemex.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.lorvemex.R;
import com.lorvemex.activity.HomeActivity;
import com.lorvemex.activity.center.CenterActivity;
import com.lorvemex.host.AppTest;
import com.lorvemex.host.Screens;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.lorvemex.host.Screens.click;
import static com.lorvemex.host.Screens.openTab;
import static com.lorvemex.host.StubHost.state;
import static org.junit.Assert.assertTrue;

/** The setting part's screens as the user reaches them: the rows of Mine, tab 4 of home. */
abstract class MineRows extends AppTest {

    /** A phone no user has yet: each screen is tried as a new user would. */
    static final String NEW_PHONE = "13700000123";

    HomeActivity home;

    /** Home as the splash opens it, on the Mine tab. */
    void openMine() {
        home = openTab(R.id.state_item_layout04);
    }

    /** Taps a row of Mine and starts the screen it asks for. */
    <T extends Activity> T tapMineRow(int rowId) {
        if (home == null) {
            openMine();
        }
        click(home, rowId);
        return Screens.next();
    }

    /** The CenterActivity a caller outside Mine starts, with that caller's extras. */
    static Intent center(int id) {
        return new Intent(RuntimeEnvironment.getApplication(), CenterActivity.class).putExtra("id", id);
    }

    static JSONObject serverUser(String phone) {
        return state().find("users", "mobile", phone);
    }

    /** The texts of the dialog on screen. */
    static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("a dialog is shown", dialog != null && dialog.isShowing());
        return Screens.visibleTexts(dialog.getWindow().getDecorView());
    }
}
