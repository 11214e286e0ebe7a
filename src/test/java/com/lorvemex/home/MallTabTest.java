/*
 * Tests the mall tab against the stub server's goods, goods_category and cart tables: the category
 * grid, the goods list paged by scrolling, theme tabs and the cart badge. openMall opens the home
 * screen and selects the mall tab, then keeps the goods RecyclerView. scrollGoods gathers the
 * names of the rows as they load, and names() builds the expected names from server rows.
 * cartCount sums the server's cart for user "1", giving the figure the badge must show.
 */
package com.lorvemex.home;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.activity.HomeActivity;
import com.lorvemex.activity.center.CenterActivity;
import com.lorvemex.host.Screens;
import com.lorvemex.host.StubHost;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static com.lorvemex.host.Screens.click;
import static com.lorvemex.host.Screens.nextIntent;
import static com.lorvemex.host.Screens.text;
import static com.lorvemex.host.Screens.withText;
import static com.lorvemex.host.StubHost.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mall tab. */
public class MallTabTest extends HomeScreens {

    private HomeActivity home;
    private RecyclerView goods;

    private void openMall() {
        home = openHome();
        click(home, R.id.state_item_layout02);
        goods = home.findViewById(R.id.fragment_mall_recyclerview);
    }

    /** The goods rows' names, as the list is scrolled to its end (which asks for the next page). */
    private List<String> scrollGoods() {
        // Starts at position 1 because position 0 is not a goods row. The count is read again on
        // each pass, so rows from the next page, loaded while the tasks are awaited, are also
        // visited.
        List<String> names = new ArrayList<>();
        for (int i = 1; i < goods.getAdapter().getItemCount(); i++) {
            goods.scrollToPosition(i);
            StubHost.waitForTasks();
            // Rows without a name view, such as the end footer, are skipped.
            TextView name = goods.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_mall_recycle_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private static List<String> names(List<JSONObject> rows) {
        List<String> names = new ArrayList<>();
        for (JSONObject row : rows) {
            // Goods rows carry goods_name and category rows carry name, so one helper serves both.
            names.add(row.optString(row.has("goods_name") ? "goods_name" : "name"));
        }
        return names;
    }

    private static String cartCount() {
        int count = 0;
        for (JSONObject row : state().where("cart", "user_id", "1")) {
            // Sums goods_num over the rows; a missing or non-numeric value makes parseInt throw
            // and the test fail.
            count += Integer.parseInt(row.optString("goods_num"));
        }
        return String.valueOf(count);
    }

    @Test
    public void mallShowsCategoriesGoodsAndThemesPageByPageAndTheCartBadge() throws Exception {
        JSONObject film = state().find("goods", "goods_id", "3");
        // Copies goods 3 eight times, as ids 20 to 27, so the lists run to more than one page.
        for (int i = 0; i < 8; i++) {
            state().insert("goods", new JSONObject(film.toString()).put("goods_id", String.valueOf(20 + i))
                    .put("goods_name", "防窥膜 " + i));
        }
        StubHost.login("13900000001");
        openMall();
        List<String> texts = Screens.visibleTexts(home);
        assertTrue(texts.containsAll(names(state().rows("goods_category"))));
        assertTrue(texts.contains("推荐") && texts.contains("保护工具"));
        assertEquals(cartCount(), text(home, R.id.fragment_mall_cart_num));

        GridView categories = home.findViewById(R.id.fragment_mall_viewpager_gridview);
        // Tapping the second category opens CenterActivity with that category's number and title.
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        Intent category = nextIntent();
        assertEquals(CenterActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("2", category.getStringExtra("number"));
        assertEquals("数码周边", category.getStringExtra("title"));

        // The first tab lists exactly the hot goods, in the server's order, once every page has
        // loaded.
        assertEquals(names(state().where("goods", "is_hot", "1")), scrollGoods());
        // Scrolls back to the top and runs pending layout work so the theme tabs can be tapped.
        goods.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        click(withText(home.findViewById(R.id.fragment_mall_tablayout), "保护工具"));
        List<String> theme = names(state().where("goods", "theme_id", "2"));
        // The theme's first good fills the top slot, and the rest make up the list.
        assertEquals(theme.get(0), text(home, R.id.fragment_mall_top_goods_name));
        assertEquals(theme.subList(1, theme.size()), scrollGoods());
        // The row after the last theme good shows the end-of-list text.
        assertEquals("没有更多了", ((TextView) goods.findViewHolderForAdapterPosition(theme.size()).itemView).getText());

        // A cart row with 2 items is added on the server; leaving the tab and coming back must
        // refresh the badge to the new sum.
        state().insert("cart", new JSONObject(state().rows("cart").get(0).toString()).put("id", "9").put("goods_num", "2"));
        click(home, R.id.state_item_layout01);
        click(home, R.id.state_item_layout02);
        assertEquals(cartCount(), text(home, R.id.fragment_mall_cart_num));
    }
}
