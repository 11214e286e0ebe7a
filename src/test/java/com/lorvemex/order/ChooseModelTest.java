/*
 * Exercises the model chooser opened from the home page: picking a brand then a model, switching
 * to the second device group, and searching models with a stored query history. One home activity
 * is kept across a test so each chooser returns its result to the same screen, and results are
 * passed back by hand from search to chooser to home. The shared session fields and preferences
 * are checked to see what the choice wrote.
 */
package com.lorvemex.order;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.activity.HomeActivity;
import com.lorvemex.activity.center.CenterHighActivity;
import com.lorvemex.fragment.order.SearchModelActivity;
import com.lorvemex.global.SessionManager;
import com.lorvemex.host.AppTest;
import com.lorvemex.host.Screens;
import com.lorvemex.host.StubHost;
import com.lorvemex.mall.home.HomeFragment;
import com.lorvemex.model.order.PhoneModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

import static com.lorvemex.host.Screens.click;
import static com.lorvemex.host.Screens.returnResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing brand and model, and searching models with history, from the home page's change button. */
public class ChooseModelTest extends AppTest {

    /**
     * Created on first use and kept for the rest of the test, so every chooser is opened from and
     * returns to the same home screen.
     */
    private HomeActivity home;

    /** The home page's "change model" button opens the model chooser. */
    private CenterHighActivity openChooser() {
        if (home == null) {
            home = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        }
        // The button lives in the home fragment, reached through its shared instance rather than
        // through the activity.
        HomeFragment.getInstance().getView().findViewById(R.id.fragment_home_change).performClick();
        CenterHighActivity chooser = Screens.next();
        return chooser;
    }

    private static void clickRow(ListView list, int position) {
        // Builds the row's view from the adapter so the click has a view to pass to the listener,
        // then waits for the work the click posts.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        StubHost.waitForTasks();
    }

    @Test
    public void brandThenModelIsChosenForTheHomePage() {
        CenterHighActivity chooser = openChooser();
        assertTrue(Screens.visibleTexts(chooser).containsAll(Arrays.asList("华为", "苹果", "小米", "Mate 20", "P20")));

        ListView brands = chooser.findViewById(R.id.choose_model_listview);
        // Brand row 1 is the second brand, whose models fill the grid next to the list.
        clickRow(brands, 1);
        GridView models = chooser.findViewById(R.id.choose_model_gridview);
        assertEquals("iPhone 8", ((PhoneModel) models.getAdapter().getItem(0)).getName());
        // Picking a model finishes the chooser with RESULT_OK; home learns the choice only when
        // the result is handed back.
        models.performItemClick(null, 1, 1);

        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        returnResult(chooser, home);
        // Grid position 1 is iPhone X, stored as model id "5"; the home text joins brand and model
        // with two spaces.
        assertEquals("5", SessionManager.phoneModelId);
        TextView modelText = HomeFragment.getInstance().getView().findViewById(R.id.fragment_home_model_text);
        assertEquals("苹果  iPhone X", modelText.getText().toString());

        // the second group: tablets
        chooser = openChooser();
        TextView change = chooser.findViewById(R.id.choose_model_change);
        // The switch shows the other group's heading and lists its models, here tablets.
        click(change);
        assertEquals(chooser.getString(R.string.choose_model_head_type01), change.getText().toString());
        assertTrue(Screens.visibleTexts(chooser).contains("M5 平板"));
    }

    @Test
    public void searchFindsAModelAndKeepsTheQueryInHistory() {
        CenterHighActivity chooser = openChooser();
        click(chooser, R.id.choose_model_search);
        SearchModelActivity search = Screens.next();
        EditText box = search.findViewById(R.id.search_model_edittext);
        box.setText("iphone");
        click(search, R.id.search_model_search);
        ListView results = search.findViewById(R.id.search_model_listview);
        // The result list has two rows besides the results, so two matches give a count of four.
        assertEquals(2, results.getAdapter().getCount() - 2);
        assertTrue(Screens.visibleTexts(search).containsAll(Arrays.asList("iPhone 8", "iPhone X")));
        // The query is saved lower-case as typed into the "HISTORYDATA" string set.
        assertEquals(new HashSet<>(Arrays.asList("iphone")),
                SessionManager.preferences.getStringSet("HISTORYDATA", null));

        // The row at position 2 is iPhone X; choosing it closes search and then the chooser, each
        // handing its result back in turn.
        clickRow(results, 2);
        assertTrue(search.isFinishing());
        returnResult(search, chooser);
        assertTrue(chooser.isFinishing());
        returnResult(chooser, home);
        assertEquals("苹果  iPhone X", SessionManager.phoneModelName);

        // the next search shows the history; a tag fills the box; the history can be cleared
        chooser = openChooser();
        click(chooser, R.id.choose_model_search);
        search = Screens.next();
        // The history panel is shown only when a query was saved before.
        assertTrue(search.findViewById(R.id.search_model_history_layout).isShown());
        assertTrue(Screens.visibleTexts(search).containsAll(Arrays.asList("iphone", "iPhone X")));
        click(search, R.id.search_model_history_delete);
        // Clearing leaves an empty set stored under the key rather than removing it.
        assertTrue(SessionManager.preferences.getStringSet("HISTORYDATA", null).isEmpty());
    }
}
