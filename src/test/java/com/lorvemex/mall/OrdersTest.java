/*
 * Exercises the mall's order list, an order's detail, its logistics page and the review form, each
 * against the stub host's mall_orders rows while logged in as ENGINEER. Every test launches a
 * screen from an Intent, taps rows, buttons and dialog buttons, and then checks both the view
 * texts and the order_status_code stored for the order (WAITPAY, WAITCCOMMENT, CANCEL, FINISH).
 * Screens hand results back to one another: the list opens the detail and the review form for a
 * result, and the detail and review set a result Intent whose "type" extra carries the new state.
 * The small helpers wrap launching these screens, finding the list, reading a status code and
 * counting data rows.
 */
package com.lorvemex.mall;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.lorvemex.R;
import com.lorvemex.activity.center.CenterMaxActivity;
import com.lorvemex.fragment.mall.ProductOrderDetailActivity;
import com.lorvemex.fragment.mall.ProductOrderListActivity;
import com.lorvemex.host.Screens;
import com.lorvemex.host.StubHost;
import com.lorvemex.view.padding.ListViewRefresh;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static com.lorvemex.host.Screens.click;
import static com.lorvemex.host.Screens.clickInDialog;
import static com.lorvemex.host.Screens.layout;
import static com.lorvemex.host.Screens.listRow;
import static com.lorvemex.host.Screens.nextIntent;
import static com.lorvemex.host.Screens.returnResult;
import static com.lorvemex.host.Screens.text;
import static com.lorvemex.host.Screens.toast;
import static com.lorvemex.host.Screens.type;
import static com.lorvemex.host.StubHost.ENGINEER;
import static com.lorvemex.host.StubHost.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mall order list, an order's detail, its logistics and the review. */
public class OrdersTest extends MallTestBase {

    /**
     * JUnit runs this before each test, so the stub's login is in place before any screen is
     * launched.
     */
    @Before
    public void logIn() throws Exception {
        StubHost.login(ENGINEER);
    }

    /** As the "mine" tab's order entries start it: choose 0 all, 1 unpaid ... 4 to review. */
    private static ProductOrderListActivity openOrders(int choose) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductOrderListActivity.class);
        intent.putExtra("choose", choose);
        return Screens.launch(intent);
    }

    private static ProductOrderDetailActivity openDetail(String orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductOrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        return Screens.launch(intent);
    }

    private static ListView orderList(Activity screen) {
        return screen.findViewById(R.id.product_order_list_listview);
    }

    /**
     * Reads the stored status code of the mall_orders row whose order_id matches, which lets tests
     * check state changes apart from the UI.
     */
    private static String order(String orderId) {
        return row("mall_orders", "order_id", orderId).optString("order_status_code");
    }

    /**
     * Header and footer views are left out of the count. For example, 10 orders plus the load-more
     * footer give an adapter count of 11, and this returns 10.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount();
    }

    /**
     * Six copies of unpaid order 5 are stored as ids 6 to 11, which makes 11 orders in all. The
     * "all" tab shows 10 of them with a footer below, and tapping the footer loads the 11th and
     * then hides the footer.
     */
    @Test
    public void theOrderListPagesByTabAndItsRowsPayConfirmAndReview() throws Exception {
        JSONObject unpaid = row("mall_orders", "order_id", "5");
        for (int id = 6; id <= 11; id++) {
            state().insert("mall_orders", new JSONObject(unpaid.toString()).put("order_id", String.valueOf(id)));
        }
        ProductOrderListActivity screen = openOrders(0);
        ListView list = orderList(screen);
        assertEquals(10, rows(list));
        View footer = listRow(list, 10);
        assertTrue(footer instanceof ListViewRefresh);
        click(footer);
        assertEquals(11, rows(list));
        assertFalse(footer.isShown());

        // The unpaid tab lists 7 orders, the original plus six copies; its last row, row 6,
        // carries order 5's number.
        click(screen, R.id.product_order_list_tab_layout02);
        assertEquals(7, rows(list));
        assertEquals("订单编号：202612101005", text(listRow(list, 6), R.id.product_order_number));
        click(listRow(list, 6), R.id.order_list_order_pay);
        // In the stub, paying through the zfb choice fails, so a toast appears and the order stays
        // WAITPAY.
        clickInDialog(R.id.dialog_pay_choose_zfb);
        assertEquals("支付失败", toast());
        assertEquals("WAITPAY", order("5"));

        click(screen, R.id.product_order_list_tab_layout04);
        assertEquals(1, rows(list));
        View shipped = listRow(list, 0);
        assertTrue(shipped.findViewById(R.id.order_list_order_logistics).isShown());
        // Confirming receipt of shipped order 3 sets it to WAITCCOMMENT, and the reloaded tab then
        // has 2 rows, the first of which offers the review button.
        click(shipped, R.id.order_list_order_comfirm);
        clickInDialog(R.id.app_updata_positiveButton);
        assertEquals("WAITCCOMMENT", order("3"));
        assertEquals(2, rows(list));
        click(listRow(list, 0), R.id.order_list_order_comment);
        // The review screen is started for a result with id equal to the detail state button's id
        // and with orderId "3", the same extras the review test builds by hand.
        ShadowActivity.IntentForResult review = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CenterMaxActivity.class.getName(), review.intent.getComponent().getClassName());
        assertEquals(R.id.product_order_detail_state, review.intent.getIntExtra("id", 0));
        assertEquals("3", review.intent.getStringExtra("orderId"));
    }

    @Test
    public void anUnpaidOrderIsCancelledFromItsDetailAndTheListShowsIt() {
        ProductOrderListActivity list = openOrders(1);
        click(listRow(orderList(list), 0), R.id.product_order_layout);
        // The list starts the detail for a result; the test launches that same Intent itself so
        // that it can later pass the detail's result back.
        ShadowActivity.IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
        assertEquals("5", opened.intent.getStringExtra("orderId"));
        ProductOrderDetailActivity detail = Screens.launch(opened.intent);
        assertEquals("等待买家付款", text(detail, R.id.product_order_detail_status));
        click(detail, R.id.product_order_detail_state);
        clickInDialog(R.id.dialog_pay_choose_zfb);
        assertEquals("WAITPAY", order("5"));

        // Cancelling after the failed payment sets CANCEL, changes the status text and hides the
        // pay button.
        click(detail, R.id.product_order_detail_cancel);
        clickInDialog(R.id.app_updata_positiveButton);
        assertEquals("CANCEL", order("5"));
        assertEquals("交易已取消", text(detail, R.id.product_order_detail_status));
        assertFalse(detail.findViewById(R.id.product_order_detail_state).isShown());

        // returnResult hands the detail's result to the list, which is then expected to show 5
        // rows with order 5 marked cancelled in row 0.
        returnResult(detail, list);
        ListView rows = orderList(list);
        assertEquals(5, rows(rows));
        assertEquals("已取消", text(listRow(rows, 0), R.id.product_order_status));
    }

    @Test
    public void aShippedOrdersDetailShowsTheCourierAndConfirmsTheReceipt() {
        // Order 3 is the shipped order; its detail fills in courier, tracking number, latest
        // status, receiver, total and payment method.
        ProductOrderDetailActivity detail = openDetail("3");
        layout(detail);
        assertEquals("顺丰速运", text(detail, R.id.product_order_detail_courier_name));
        assertEquals("SF1234567892", text(detail, R.id.product_order_detail_courier_number));
        assertTrue(text(detail, R.id.product_order_detail_courier_status).startsWith("【深圳市】快件已到达南山科技园营业点"));
        assertEquals("王师傅", text(detail, R.id.product_order_detail_name));
        assertEquals("¥39.80", text(detail, R.id.product_order_detail_total_price));
        assertEquals("支付方式：支付宝", text(detail, R.id.product_order_detail_order_pay_way));

        click(detail, R.id.product_order_detail_logistics);
        // The logistics button starts a screen whose id extra is the button's own view id.
        assertEquals(R.id.product_order_detail_logistics, nextIntent().getIntExtra("id", 0));

        // Confirming receipt here also sets a result Intent with type WAITCCOMMENT, and the same
        // button then reads 评价 to start the review.
        click(detail, R.id.product_order_detail_state);
        clickInDialog(R.id.app_updata_positiveButton);
        assertEquals("WAITCCOMMENT", order("3"));
        assertEquals("WAITCCOMMENT", shadowOf(detail).getResultIntent().getStringExtra("type"));
        assertEquals("评价", text(detail, R.id.product_order_detail_state));
    }

    @Test
    public void logisticsShowTheAddressTheStatusAndTheTimeline() {
        // Tab 3's first row has a logistics button, and the logistics screen it opens shows the
        // address, the latest status and a timeline whose row 3 holds the pickup entry.
        ProductOrderListActivity list = openOrders(3);
        click(listRow(orderList(list), 0), R.id.order_list_order_logistics);
        CenterMaxActivity screen = Screens.next();
        layout(screen);
        assertEquals("广东省深圳市南山区科技园南路18号", text(screen, R.id.logistics_address));
        assertTrue(text(screen, R.id.logistics_now_status).startsWith("【深圳市】快件已到达南山科技园营业点"));
        ListView timeline = screen.findViewById(R.id.logistics_listview);
        assertEquals("【广州市】商家已发货，顺丰速运已揽收", text(listRow(timeline, 3), R.id.logistucs_list_content));
    }

    private static Uri photo(String name) throws Exception {
        // Writes a short fixed byte sequence into a file in the cache directory and returns its
        // file Uri, so that the review screen has real files to copy.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3});
        }
        return Uri.fromFile(file);
    }

    /**
     * The review form is opened directly with the detail state button's id and order 2, which
     * starts as WAITCCOMMENT.
     */
    @Test
    public void aReviewNeedsTextForLowStarsAndIsStoredWithItsTwoPhotos() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CenterMaxActivity.class);
        intent.putExtra("id", R.id.product_order_detail_state);
        intent.putExtra("orderId", "2");
        CenterMaxActivity screen = Screens.launch(intent);

        // With two stars and no text, submitting is refused with a toast, and the order status
        // stays unchanged.
        click(screen, R.id.pro_evalution_star02);
        click(screen, R.id.pro_evalution_sure);
        assertEquals("请填写评价内容", toast());
        assertEquals("WAITCCOMMENT", order("2"));

        GridView grid = screen.findViewById(R.id.pro_evalution_gridview);
        layout(screen);
        // Tapping the first grid cell starts a chooser for a result, which stands in for the photo
        // picker.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        Intent picked = new Intent();
        // Both files come back as items of one ClipData, which is the form a multi-select result
        // takes; waitForTasks lets background handling finish before the grid is counted.
        ClipData clip = ClipData.newRawUri("", photo("a.png"));
        clip.addItem(new ClipData.Item(photo("b.png")));
        picked.setClipData(clip);
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        StubHost.waitForTasks();
        layout(screen);
        // Two picked photos give three cells, so the grid keeps one cell beyond the photos.
        assertEquals(3, grid.getCount());

        type(screen, R.id.pro_evalution_content, "包装有点破损");
        click(screen, R.id.pro_evalution_sure);
        // With text present, submitting finishes the screen with type FINISH. It stores
        // service_rank "2" from the second star, the text, and two image paths under a files
        // directory instead of the cache paths passed in.
        assertEquals("评价成功", toast());
        assertTrue(screen.isFinishing());
        assertEquals("FINISH", shadowOf(screen).getResultIntent().getStringExtra("type"));
        JSONObject comment = row("mall_orders", "order_id", "2").getJSONObject("comment");
        assertEquals("2", comment.getString("service_rank"));
        assertEquals("包装有点破损", comment.getString("content"));
        JSONArray photos = comment.getJSONArray("img");
        assertEquals(2, photos.length());
        assertTrue(photos.getString(0).contains("/files/"));
        assertEquals("FINISH", order("2"));
    }
}
