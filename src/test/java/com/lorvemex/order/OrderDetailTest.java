/*
 * Checks the repair order detail screen and the actions reached from it and from the order list:
 * showing an order with its store and evaluation, cancelling, after-sales applications and
 * commenting on the engineer. Each test logs in the customer, opens the list, then a detail or a
 * row button, and reads back both the screen and the order row it changed. Orders are edited in
 * the stub's tables between steps to make the server refuse or allow an action.
 */
package com.lorvemex.order;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.lorvemex.R;
import com.lorvemex.activity.center.CenterActivity;
import com.lorvemex.activity.web.WebViewActivity;
import com.lorvemex.fragment.order.OrderAfterSalesActivity;
import com.lorvemex.fragment.order.OrderDetailActivity;
import com.lorvemex.fragment.order.OrderListActivity;
import com.lorvemex.host.Screens;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.lorvemex.host.Screens.click;
import static com.lorvemex.host.Screens.clickInDialog;
import static com.lorvemex.host.Screens.nextIntent;
import static com.lorvemex.host.Screens.returnResult;
import static com.lorvemex.host.Screens.text;
import static com.lorvemex.host.Screens.toast;
import static com.lorvemex.host.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The order detail, cancelling, applying for after-sales and commenting on the engineer. */
public class OrderDetailTest extends OrderScreens {

    @Test
    public void detailShowsTheOrderItsStoreAndTheEvaluation() throws Exception {
        loginCustomer();
        // Order 5 is already evaluated, so its evaluation text shows and cancel is hidden.
        OrderDetailActivity detail = openDetail(openOrderList(), "5");
        assertTrue(Screens.visibleTexts(detail).containsAll(List.of("订单编号：R202611100005", "已评价", "服务方式：上门维修",
                "iPhone X", "银色", "电池鼓包")));
        assertEquals("手机快修福田店", text(detail, R.id.order_detail_store_name));
        assertEquals("广东省深圳市南山区科技园南路18号", text(detail, R.id.order_detail_user_address));
        assertEquals("换电池很快，服务周到。", text(detail, R.id.order_detail_engineer_content));
        assertFalse(detail.findViewById(R.id.order_detail_cancel).isShown());

        click(detail, R.id.order_detail_store_location);
        Intent map = nextIntent();
        assertEquals(WebViewActivity.class.getName(), map.getComponent().getClassName());
        // The store location opens the in-app web view on the store's map URL from the order data.
        assertEquals(order("5").getJSONObject("store_data").getString("url"), map.getStringExtra("path"));
    }

    @Test
    public void cancelAnOrderNoEngineerTookYet() throws Exception {
        loginCustomer();
        OrderListActivity list = openOrderList();
        OrderDetailActivity detail = openDetail(list, "1");
        click(detail, R.id.order_detail_cancel);
        // Cancelling asks for confirmation first; the positive button sends it.
        clickInDialog(R.id.app_updata_positiveButton);
        assertEquals("订单已取消", toast());
        // A cancelled order is stored with status "4" and drops out of the list once the detail
        // hands its result back.
        assertEquals("4", order("1").getString("status"));
        assertTrue(detail.isFinishing());
        returnResult(detail, list);
        assertFalse(shownIds(list).contains("1"));
    }

    @Test
    public void cancelIsRefusedOnceAnEngineerTookTheOrder() throws Exception {
        loginCustomer();
        OrderDetailActivity detail = openDetail(openOrderList(), "1");
        // The order is changed after the detail has loaded, so the screen still offers cancel
        // while the server side refuses it.
        order("1").put("status", "1").put("status_name", "维修中").put("engineer_id", "1");
        click(detail, R.id.order_detail_cancel);
        clickInDialog(R.id.app_updata_positiveButton);
        assertEquals("工程师已接单，订单不能取消", toast());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void aFaultWhoseWarrantyRanOutCannotBeChosenForAfterSales() throws Exception {
        loginCustomer();
        // Set before the list opens, so both screens load the order with its warranty already
        // expired.
        order("3").put("paid_days_ago", "120");
        OrderListActivity list = openOrderList();
        OrderDetailActivity detail = openDetail(list, "3");
        assertFalse(detail.findViewById(R.id.order_detail_order_sales).isShown());
        // The list row's after-sales button still opens the screen, but choosing the fault shows
        // the out-of-warranty toast.
        rowButton(list, "3", R.id.order_list_order_sales).performClick();
        OrderAfterSalesActivity sales = Screens.next();
        ((ListView) sales.findViewById(R.id.order_after_sales_listview)).performItemClick(null, 1, 1);
        assertEquals(sales.getString(R.string.order_after_sales_out_time), toast());
        click(sales, R.id.order_after_sales_sure);
        // The fault was not accepted, so confirming leaves the order at status "2".
        assertEquals("2", order("3").getString("status"));
    }

    @Test
    public void applyForAfterSalesOnAFaultStillUnderWarranty() throws Exception {
        loginCustomer();
        OrderDetailActivity detail = openDetail(openOrderList(), "3");
        click(detail, R.id.order_detail_order_sales);
        OrderAfterSalesActivity sales = Screens.next();
        assertEquals("小米 8", text(sales, R.id.order_after_sales_phone_name));
        click(sales, R.id.order_after_sales_sure);
        // Confirming with no fault chosen only shows a toast.
        assertEquals("请选择需要售后的故障", toast());

        ListView faults = sales.findViewById(R.id.order_after_sales_listview);
        faults.performItemClick(null, 1, 1);
        type(sales, R.id.order_after_sales_problem, "充电仍然时好时坏");
        click(sales, R.id.order_after_sales_sure);
        JSONObject order = order("3");
        // An application sets status "6" and stores the chosen faults with the reason typed.
        assertEquals("6", order.getString("status"));
        assertEquals("3-1", order.getString("after_sale_planids"));
        assertEquals("充电仍然时好时坏", order.getString("after_sales_reason"));

        Dialog done = ShadowDialog.getLatestDialog();
        // The negative button of the done dialog closes the after-sales screen; the detail then
        // shows the new state and hides its after-sales button.
        click(done, R.id.app_updata_negativeButton);
        assertTrue(sales.isFinishing());
        returnResult(sales, detail);
        assertEquals("售后申请中", text(detail, R.id.order_detail_order_state));
        assertFalse(detail.findViewById(R.id.order_detail_order_sales).isShown());
    }

    @Test
    public void lowStarsNeedWordsThenTheCommentIsSaved() throws Exception {
        loginCustomer();
        OrderListActivity list = openOrderList();
        // On an order waiting for an evaluation, the row's pay button opens the comment screen.
        rowButton(list, "3", R.id.order_list_order_pay).performClick();
        CenterActivity comment = Screens.next();
        assertEquals("王师傅", text(comment, R.id.comment_engineer_name));
        // The second star gives a rank of 2; at that rank a written comment is required.
        click(comment, R.id.comment_star_image02);
        click(comment, R.id.comment_add);
        assertEquals("请填写评价内容", toast());
        assertNull(order("3").optJSONObject("evaluate"));

        type(comment, R.id.comment_edittext, "上门有点晚");
        click(comment, R.id.comment_add);
        assertEquals("评价成功", toast());
        JSONObject evaluate = order("3").getJSONObject("evaluate");
        assertEquals("2", evaluate.getString("order_rank"));
        assertEquals("上门有点晚", evaluate.getString("content"));
        // Saving the evaluation moves the order to status "3", and the row's button is no longer
        // visible after the result is handed back.
        assertEquals("3", order("3").getString("status"));
        assertTrue(comment.isFinishing());
        returnResult(comment, list);
        assertFalse(rowButton(list, "3", R.id.order_list_order_pay).getVisibility() == android.view.View.VISIBLE);
    }
}
