/*
 * Tests three screens through StubHost and Robolectric shadows. The first test pages through the
 * message centre and marks messages read, one at a time and all at once. Others check the image
 * viewer's page counter and its gallery save, with and without the storage permission. The last
 * covers the web page's handling of app links and how it closes on a payment broadcast.
 * SERVICE_PAGE is the link that the stub's message 2 opens and the page the web test loads.
 */
package com.lorvemex.account;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.lorvemex.R;
import com.lorvemex.activity.center.ImageActivity;
import com.lorvemex.activity.center.MessageCenterActivity;
import com.lorvemex.activity.web.WebViewActivity;
import com.lorvemex.host.Screens;
import com.lorvemex.host.StubHost;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import static com.lorvemex.host.Screens.click;
import static com.lorvemex.host.Screens.nextIntent;
import static com.lorvemex.host.Screens.text;
import static com.lorvemex.host.Screens.toast;
import static com.lorvemex.host.StubHost.ENGINEER;
import static com.lorvemex.host.StubHost.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message centre, the image viewer and the web page. */
public class PagesTest extends AccountTest {

    private static final String SERVICE_PAGE = "https://service.example/api/service/service_desc?type=1";

    /**
     * Builds every row with getView instead of reading laid-out children, so the count includes
     * rows that are off screen.
     */
    private static int unread(ListView list) {
        BaseAdapter rows = (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        int unread = 0;
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getView(i, null, list).findViewById(R.id.item_message_unread_tip).getVisibility() == View.VISIBLE) {
                unread++;
            }
        }
        return unread;
    }

    @Test
    public void messagesArePagedAndMarkedReadOneOrAll() throws Exception {
        StubHost.login(ENGINEER);
        // rec_id 4 to 24 adds 21 unread messages. With the stub's own three, that makes 24, more
        // than the 20 on a page, and 23 unread means two of the stub's three start unread.
        for (int i = 4; i <= 24; i++) {
            state().insert("messages", new JSONObject("{user_id:'1', category:'1', type:'1', status:'1', send_time:'2026-12-16 08:00',"
                    + " data:'请查看订单', common_id:'0', img:'', url:'', is_view:'0'}")
                    .put("rec_id", "" + i).put("message_id", "" + i).put("message", "订单消息" + i));
        }
        MessageCenterActivity centre = Screens.launch(new Intent(app, MessageCenterActivity.class));
        ListView list = centre.findViewById(R.id.message_center_listview);
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        // The first page holds 20 rows, so the footer sits at position 20 of the header adapter.
        assertEquals(20, rows.getWrappedAdapter().getCount());
        click(rows.getView(20, null, list)); // the footer loads the next page
        assertEquals(24, rows.getWrappedAdapter().getCount());
        assertEquals(23, unread(list));

        // Position 22 is rec_id 2. Tapping it marks that message read on the server and opens its
        // link in the web page.
        list.performItemClick(null, 22, 22); // 服务说明更新, the one with a link
        // waitForTasks lets the read request finish before the server row is checked.
        StubHost.waitForTasks();
        assertEquals("1", state().find("messages", "rec_id", "2").optString("is_view"));
        assertEquals(22, unread(list));
        WebViewActivity page = Screens.next();
        assertEquals(SERVICE_PAGE, page.getIntent().getStringExtra("path"));
        assertTrue(Screens.visibleTexts(page).contains("服务说明更新"));

        // The bar's right text marks every message read, both in the rows and on the server.
        click(centre, R.id.base_bar_item_right_text);
        assertEquals(0, unread(list));
        assertTrue(state().where("messages", "is_view", "0").isEmpty());
    }

    private ImageActivity openImages() {
        String[] images = {"https://img.shop.example/goods/1_main.png", "https://img.shop.example/goods/2_main.png",
                "https://img.shop.example/goods/3_main.png"};
        // as a goods page's image pager opens it
        return Screens.launch(new Intent(app, ImageActivity.class).putExtra("id", 1).putExtra("path", images)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Test
    public void theImagePagerCountsAndSavesToTheGallery() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImageActivity images = openImages();
        // The id extra is the start index counted from 0, so id 1 shows 2/3, and setCurrentItem(2)
        // moves the counter to 3/3.
        assertEquals("2/3", text(images, R.id.image_pager));
        ((ViewPager) images.findViewById(R.id.image_viewPager)).setCurrentItem(2);
        assertEquals("3/3", text(images, R.id.image_pager));

        click(images, R.id.image_save);
        assertEquals("保存成功", toast());
        ShadowContentResolver gallery = shadowOf(app.getContentResolver());
        // A save inserts into MediaStore's external images table, and the first insert statement
        // shows that it reached the gallery.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getInsertStatements().get(0).getUri());
    }

    @Test
    public void withoutTheStoragePermissionNothingIsSaved() {
        ImageActivity images = openImages();
        click(images, R.id.image_save);
        // Without WRITE_EXTERNAL_STORAGE, the save stops at a toast and makes no insert.
        assertEquals("请允许存储权限后再保存图片", toast());
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
    }

    private static WebView systemWebView(WebViewActivity page) {
        // the X5 WebView runs on the system WebView when its own engine is not installed
        return (WebView) ((ViewGroup) page.findViewById(R.id.activity_webview)).getChildAt(0);
    }

    @Test
    public void theWebPageLoadsOffersTheShopAppAndClosesOnItsPayment() {
        WebViewActivity page = Screens.launch(new Intent(app, WebViewActivity.class)
                .putExtra("path", SERVICE_PAGE).putExtra("title", "服务说明").putExtra("order_id", "7"));
        WebView web = systemWebView(page);
        // The path extra is loaded unchanged, and the title extra appears on the screen.
        assertEquals(SERVICE_PAGE, shadowOf(web).getLastLoadedUrl());
        assertTrue(Screens.visibleTexts(page).contains("服务说明"));

        // The page's client handles this custom-scheme link. With no JD package installed nothing
        // is offered, but once the package is installed the same link shows the offer. The offer's
        // positive button starts an intent with the link as its data.
        String link = "openapp.jdmobile://virtual?params=goods";
        web.getWebViewClient().shouldOverrideUrlLoading(web, link);
        assertFalse("no JD app, no offer", ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        PackageInfo jd = new PackageInfo();
        jd.packageName = "com.jingdong.app.mall";
        shadowOf(app.getPackageManager()).installPackage(jd);
        web.getWebViewClient().shouldOverrideUrlLoading(web, link);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("是否打开京东客户端查看？", text(offer, R.id.app_updata_title));
        click(offer, R.id.app_updata_positiveButton);
        assertEquals(Uri.parse(link), nextIntent().getData());

        // The payment broadcast closes the page only when its id extra matches the order_id the
        // page was opened with, 7; an id of 8 leaves it open.
        app.sendBroadcast(new Intent("com.dangrixiu.receiver.WebPaySuccessReceiver").putExtra("id", "8"));
        StubHost.waitForTasks();
        assertFalse(page.isFinishing());
        app.sendBroadcast(new Intent("com.dangrixiu.receiver.WebPaySuccessReceiver").putExtra("id", "7"));
        StubHost.waitForTasks();
        assertTrue(page.isFinishing());
    }
}
