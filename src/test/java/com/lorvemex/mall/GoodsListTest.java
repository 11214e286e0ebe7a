/*
 * Drives the mall's category goods screen and its product search under Robolectric, using the
 * MallTestBase helpers to tap rows the way a finger would and to read row texts back. Each test
 * launches a screen from an Intent, taps tabs, rows or chips, and then checks the list order, the
 * next started Intent, or rows held in the stub host's state. The search test's steps depend on
 * their order, because each search adds to the saved history set and the history chips are rebuilt
 * from that set.
 */
package com.lorvemex.mall;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorvemex.R;
import com.lorvemex.activity.center.CenterActivity;
import com.lorvemex.activity.web.WebViewActivity;
import com.lorvemex.fragment.mall.ProductActivity;
import com.lorvemex.fragment.mall.SearchProductActivity;
import com.lorvemex.global.SessionManager;
import com.lorvemex.host.Screens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static com.lorvemex.host.Screens.click;
import static com.lorvemex.host.Screens.nextIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A category's goods with the sort tabs, the search, and goods with a link. */
public class GoodsListTest extends MallTestBase {

    /** As the mall tab's category grid starts it (CenterItemClickListener). */
    private static CenterActivity openCategory(String number, String title) {
        // The id extra is the same for every test, and only number and title change; the tests
        // show number "1" giving the two charger rows and number "2" giving a list whose third row
        // is the trade-in entry.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CenterActivity.class);
        intent.putExtra("id", 22222222);
        intent.putExtra("number", number);
        intent.putExtra("title", title);
        return Screens.launch(intent);
    }

    /**
     * Tapping tab02 reverses the default name order. Tapping tab03 twice sorts by price ascending
     * and then descending, so a second tap on the same tab flips the direction.
     */
    @Test
    public void categoryGoodsSortByTabsAndOpenTheProduct() {
        CenterActivity screen = openCategory("1", "手机配件");
        assertTrue(Screens.visibleTexts(screen).contains("手机配件"));
        RecyclerView list = screen.findViewById(R.id.access_type_recyclerview);
        // rowTexts reads only laid-out rows, so this compares what is on screen, which here is
        // both rows of a two-row list.
        assertEquals(Arrays.asList("Type-C 快充数据线", "20W PD 快充充电器"), rowTexts(list, R.id.item_mall_recycle_name));

        click(screen, R.id.access_type_tab02);
        assertEquals(Arrays.asList("20W PD 快充充电器", "Type-C 快充数据线"), rowTexts(list, R.id.item_mall_recycle_name));
        click(screen, R.id.access_type_layout_tab03);
        assertEquals(Arrays.asList("¥29.00", "¥59.00"), rowTexts(list, R.id.item_mall_recycle_price));
        click(screen, R.id.access_type_layout_tab03);
        assertEquals(Arrays.asList("¥59.00", "¥29.00"), rowTexts(list, R.id.item_mall_recycle_price));

        // After the descending price sort, row 1 is the ¥29.00 item, and it is expected to start
        // ProductActivity with goods_id "1".
        tapRow(list, 1);
        Intent next = nextIntent();
        assertEquals(ProductActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("goods_id"));
    }

    /**
     * A goods row that carries a link first raises its click_count in the stub's goods table
     * (goods_id "8" goes to "1") and then opens WebViewActivity instead of the product screen.
     */
    @Test
    public void goodsWithALinkAreCountedThenTheirPageOpens() {
        CenterActivity screen = openCategory("2", "数码周边");
        RecyclerView list = screen.findViewById(R.id.access_type_recyclerview);
        assertEquals("旧机换新活动", rowTexts(list, R.id.item_mall_recycle_name).get(2));
        tapRow(list, 2);
        assertEquals("1", row("goods", "goods_id", "8").optString("click_count"));
        WebViewActivity page = Screens.next();
        assertTrue(Screens.visibleTexts(page).contains("商品详情"));
        // The page's view is a third-party WebView wrapper; getView() yields the platform WebView
        // so that Robolectric's shadow can report the last URL it loaded.
        android.webkit.WebView web = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.activity_webview)).getView();
        assertEquals("https://shop.example/mall/activity/trade-in.html", shadowOf(web).getLastLoadedUrl());

        // a phone link is left to the page; a shop app's link opens in that app, not in the page
        WebViewActivity.PageWebViewClient links = page.new PageWebViewClient();
        assertFalse(links.shouldOverrideUrlLoading(null, "tel:110"));
        // Installing a package with this name into the shadow package manager comes before the
        // check, and the client is then expected to return true, claiming the link rather than
        // loading it in the page.
        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        shadowOf(page.getPackageManager()).installPackage(taobao);
        assertTrue(links.shouldOverrideUrlLoading(null, "tbopen://item?id=1"));
    }

    /**
     * Each step builds on the one before: one search stores one history keyword, clearing the
     * field shows one chip per keyword, and a later search adds a second chip.
     */
    @Test
    public void searchKeepsTheHistorySortsAndSearchesAgainFromAChip() {
        SearchProductActivity screen = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), SearchProductActivity.class));
        EditText edit = screen.findViewById(R.id.search_product_edittext);
        edit.setText("快充");
        click(screen, R.id.search_product_search);
        RecyclerView list = screen.findViewById(R.id.search_product_recyclerview);
        assertEquals(Arrays.asList("Type-C 快充数据线", "20W PD 快充充电器"), rowTexts(list, R.id.item_mall_recycle_name));
        assertEquals(Collections.singleton("快充"), SessionManager.preferences.getStringSet("PROHISTORYDATA", null));
        click(screen, R.id.search_product_layout_tab03);
        click(screen, R.id.search_product_layout_tab03);
        assertEquals(Arrays.asList("¥59.00", "¥29.00"), rowTexts(list, R.id.item_mall_recycle_price));

        // Clearing the field hides the result list and shows the history chips, which at this
        // point hold only "快充".
        click(screen, R.id.search_product_edittext_clear);
        assertFalse(list.isShown());
        ViewGroup chips = screen.findViewById(R.id.search_product_tablayout);
        assertEquals(1, chips.getChildCount());
        edit.setText("旧机");
        click(screen, R.id.search_product_search);
        assertEquals(Arrays.asList("旧机换新活动"), rowTexts(list, R.id.item_mall_recycle_name));
        tapRow(list, 0);
        assertEquals("1", row("goods", "goods_id", "8").optString("click_count"));
        assertEquals(WebViewActivity.class.getName(), nextIntent().getComponent().getClassName());

        click(screen, R.id.search_product_edittext_clear);
        assertEquals(2, chips.getChildCount());
        // Tapping a chip puts its keyword back into the field and runs the search again, so the
        // two "快充" results come back.
        click(chips.getChildAt(0), R.id.item_flow_textview);
        assertEquals("快充", edit.getText().toString());
        assertEquals(2, rowTexts(list, R.id.item_mall_recycle_name).size());

        edit.setText("不存在的商品");
        click(screen, R.id.search_product_search);
        assertTrue(screen.findViewById(R.id.search_product_none_layout).isShown());

        click(screen, R.id.search_product_edittext_clear);
        // Deleting the history leaves an empty set stored under the key rather than removing it,
        // so getStringSet with a null default still returns a set.
        click(screen, R.id.search_product_history_delete);
        assertEquals(0, chips.getChildCount());
        assertTrue(SessionManager.preferences.getStringSet("PROHISTORYDATA", null).isEmpty());
    }
}
