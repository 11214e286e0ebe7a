/*
 * Shows the user's product orders in a five-tab list that supports pull-to-refresh and loads more
 * pages as the user scrolls to the bottom. All loading goes through loadOrders, which keeps or
 * resets the shared orders list depending on pageIndex and then starts a background task. Small
 * runnables bring results and failures back to the UI thread. The idle flag blocks tab switches
 * and next-page loads while it is false. Row actions open other screens for a result, ask to
 * confirm receipt, or open a payment chooser; the payment outcome arrives by broadcast and either
 * updates the row in place or switches tab.
 */
package com.lorvemex.fragment.mall;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.activity.center.CenterMaxActivity;
import com.lorvemex.adapter.mall.OrderAdapter;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.dialog.AppUpdataDialog;
import com.lorvemex.dialog.Loading_view;
import com.lorvemex.dialog.PayChooseDialog;
import com.lorvemex.global.BaseActivity;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.model.mall.ProductData;
import com.lorvemex.utils.thread.ThreadPoolUtils;
import com.lorvemex.view.baseitem.TitleBarItem;
import com.lorvemex.view.padding.ListViewRefresh;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ProductOrderListActivity extends BaseActivity implements View.OnClickListener,
        AbsListView.OnScrollListener, NetworkMonitor.NetworkListener, OrderAdapter.OrderListener {

    private TextView tabText01;
    private TextView tabLine01;
    private TextView tabText02;
    private TextView tabLine02;
    private TextView tabText03;
    private TextView tabLine03;
    private TextView tabText04;
    private TextView tabLine04;
    private TextView tabText05;
    private TextView tabLine05;
    AutoRelativeLayout noneLayout;
    SwipeRefreshLayout refreshLayout;
    private ListView listView;

    /**
     * Footer row under the list that shows a loading or network-error state. While it is visible
     * and scrolled into view, it triggers the next page.
     */
    ListViewRefresh loadMoreView;
    Loading_view loadingView;
    /**
     * Created lazily by every method here that starts a network task, so it is non-null before any
     * of those tasks runs.
     */
    HttpPoster orderRepository;
    IWXAPI wxApi;
    /**
     * Backing list handed to the adapter. It is replaced by a fresh list when pageIndex is 0 and
     * kept as-is for later pages.
     */
    List<ProductData> orders;
    OrderAdapter adapter;
    /**
     * Order whose payment chooser was opened most recently. The pay-result receiver reads it to
     * update that row and then sets it to null.
     */
    String pendingOrderId;
    PayChooseDialog payDialog;

    private AppUpdataDialog confirmDialog;

    private PayResultReceiver payResultReceiver;
    /**
     * Item counts from the last onScroll call, footer row included. onScrollStateChanged compares
     * them to detect that the end of the list is on screen.
     */
    int totalCount;
    int lastVisible;

    /**
     * Selected tab index, 0 to 4. initData first sets it from the "choose" intent extra.
     */
    int currentTab = 0;
    /**
     * Read before a tab switch or a next-page load; while it is false, both are ignored.
     */
    boolean idle = true;
    /**
     * Zero-based page number. A value of 0 makes loadOrders start a new, empty list.
     */
    int pageIndex = 0;
    int pageSize = 10;
    /**
     * One request code is shared by the detail screen and the comment screen, so onActivityResult
     * handles both results the same way.
     */
    private int requestCode = 1234;
    /**
     * True only after an offline start, so that onNetworkChanged performs the first load exactly
     * once.
     */
    private boolean waitingForNetwork = false;

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_product_order_list);
    }

    @Override
    protected void initView() {
        loadingView = new Loading_view(this, R.style.CustomDialog);
        TitleBarItem titleBar = (TitleBarItem) findViewById(R.id.product_order_list_title);
        titleBar.setTitle(AppPaths.getString2(R.string.mine_text_order_title));
        tabText01 = (TextView) findViewById(R.id.product_order_list_tab_text01);
        tabLine01 = (TextView) findViewById(R.id.product_order_list_tab_line01);
        tabText02 = (TextView) findViewById(R.id.product_order_list_tab_text02);
        tabLine02 = (TextView) findViewById(R.id.product_order_list_tab_line02);
        tabText03 = (TextView) findViewById(R.id.product_order_list_tab_text03);
        tabLine03 = (TextView) findViewById(R.id.product_order_list_tab_line03);
        tabText04 = (TextView) findViewById(R.id.product_order_list_tab_text04);
        tabLine04 = (TextView) findViewById(R.id.product_order_list_tab_line04);
        tabText05 = (TextView) findViewById(R.id.product_order_list_tab_text05);
        tabLine05 = (TextView) findViewById(R.id.product_order_list_tab_line05);
        noneLayout = (AutoRelativeLayout) findViewById(R.id.product_order_list_none_layout);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.product_order_list_swiperefreshlayout);
        listView = (ListView) findViewById(R.id.product_order_list_listview);
        // The footer is added here, before initData sets the adapter, because older ListView
        // versions accept footers only before setAdapter is called.
        loadMoreView = new ListViewRefresh(BaseApplication.appContext);
        listView.addFooterView(loadMoreView);
    }

    @Override
    protected void initData() {
        payResultReceiver = new PayResultReceiver();
        IntentFilter payFilter = new IntentFilter();
        // Payment results arrive as broadcasts with this action. The receiver is unregistered in
        // onDestroy.
        payFilter.addAction("com.dangrixiu.receiver.ProductOrderListReceiver");
        registerReceiver(payResultReceiver, payFilter);
        currentTab = getIntent().getIntExtra("choose", 0);
        // currentTab already holds the extra at this point, so updateTabColors resets and then
        // highlights the same tab.
        updateTabColors(currentTab);
        adapter = new OrderAdapter(this);
        listView.setAdapter(adapter);
        if (NetworkMonitor.getInstance().isConnected()) {
            loadOrders();
        } else {
            // Offline start: the footer shows the error and this activity waits for a connectivity
            // callback to do the first load.
            waitingForNetwork = true;
            loadMoreView.showNetworkError();
            NetworkMonitor.getInstance().addListener(ProductOrderListActivity.this);
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
        }
    }

    @Override
    protected void setListeners() {
        refreshLayout.setOnRefreshListener(new OrderRefreshListener(this));
        listView.setOnScrollListener(this);
        loadMoreView.setOnClickListener(new OrderLoadMoreClickListener(this));
        findViewById(R.id.product_order_list_tab_layout01).setOnClickListener(this);
        findViewById(R.id.product_order_list_tab_layout02).setOnClickListener(this);
        findViewById(R.id.product_order_list_tab_layout03).setOnClickListener(this);
        findViewById(R.id.product_order_list_tab_layout04).setOnClickListener(this);
        findViewById(R.id.product_order_list_tab_layout05).setOnClickListener(this);
    }

    @Override
    public void onNetworkChanged() {
        // Only the offline-start case reloads. Later connectivity changes do nothing because the
        // flag has already been cleared.
        if (NetworkMonitor.getInstance().isConnected()) {
            if (waitingForNetwork) {
                waitingForNetwork = false;
                loadMoreView.showLoading();
                loadOrders();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.product_order_list_tab_layout01:
                switchTab(0);
                break;
            case R.id.product_order_list_tab_layout02:
                switchTab(1);
                break;
            case R.id.product_order_list_tab_layout03:
                switchTab(2);
                break;
            case R.id.product_order_list_tab_layout04:
                switchTab(3);
                break;
            case R.id.product_order_list_tab_layout05:
                switchTab(4);
                break;
            default:
                break;
        }
    }

    // 切换标签，current:要切换的标签
    final void switchTab(int current) {
        // 当前选中的是相同的标签就不再重复切换
        if (currentTab == current) {
            return;
        }
        // The highlight and pageIndex change only after the network and idle checks pass. A
        // rejected switch therefore leaves the previous tab and its list untouched, and currentTab
        // still names it.
        if (NetworkMonitor.getInstance().isConnected()) {
            if (!idle)
                return;
            updateTabColors(current);
            // Resetting the page makes loadOrders start a new list for the new tab instead of
            // keeping the old tab's rows.
            pageIndex = 0;
            loadMoreView.showLoading();
            // Hides the empty-state layout while the new tab's orders load.
            noneLayout.setVisibility(View.GONE);
            loadOrders();
        } else {
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
        }
    }

    /**
     * Un-highlights the tab stored in currentTab, stores current, then highlights the new one. For
     * example, going from 1 to 3 resets tabText02/tabLine02 and colors tabText04/tabLine04. For an
     * index outside 0 to 4, only currentTab changes.
     */
    private void updateTabColors(int current) {
        switch (currentTab) {
            case 0:
                tabText01.setTextColor(getResources().getColor(R.color.text_color_normal));
                tabLine01.setBackgroundColor(getResources().getColor(R.color.text_color_white));
                break;
            case 1:
                tabText02.setTextColor(getResources().getColor(R.color.text_color_normal));
                tabLine02.setBackgroundColor(getResources().getColor(R.color.text_color_white));
                break;
            case 2:
                tabText03.setTextColor(getResources().getColor(R.color.text_color_normal));
                tabLine03.setBackgroundColor(getResources().getColor(R.color.text_color_white));
                break;
            case 3:
                tabText04.setTextColor(getResources().getColor(R.color.text_color_normal));
                tabLine04.setBackgroundColor(getResources().getColor(R.color.text_color_white));
                break;
            case 4:
                tabText05.setTextColor(getResources().getColor(R.color.text_color_normal));
                tabLine05.setBackgroundColor(getResources().getColor(R.color.text_color_white));
                break;
            default:
                break;
        }
        currentTab = current;
        switch (currentTab) {
            case 0:
                tabText01.setTextColor(getResources().getColor(R.color.text_color_select));
                tabLine01.setBackgroundColor(getResources().getColor(R.color.text_color_select));
                break;
            case 1:
                tabText02.setTextColor(getResources().getColor(R.color.text_color_select));
                tabLine02.setBackgroundColor(getResources().getColor(R.color.text_color_select));
                break;
            case 2:
                tabText03.setTextColor(getResources().getColor(R.color.text_color_select));
                tabLine03.setBackgroundColor(getResources().getColor(R.color.text_color_select));
                break;
            case 3:
                tabText04.setTextColor(getResources().getColor(R.color.text_color_select));
                tabLine04.setBackgroundColor(getResources().getColor(R.color.text_color_select));
                break;
            case 4:
                tabText05.setTextColor(getResources().getColor(R.color.text_color_select));
                tabLine05.setBackgroundColor(getResources().getColor(R.color.text_color_select));
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: with first visible item 5 and 6 visible items, lastVisible is 11. With 10
        // orders plus the footer, totalItemCount is also 11, which means the end is reached.
        lastVisible = firstVisibleItem + visibleItemCount;
        totalCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The next page loads only when scrolling has stopped with the last row in view, the
        // footer visible and idle true. Offline, the footer shows an error and pageIndex is not
        // advanced.
        if (totalCount == lastVisible && scrollState == SCROLL_STATE_IDLE) {
            if (loadMoreView.getVisibility() == View.VISIBLE && idle) {
                if (NetworkMonitor.getInstance().isConnected()) {
                    // Advanced before the load. onLoadFailed steps it back if the request fails.
                    pageIndex++;
                    loadOrders();
                } else {
                    loadMoreView.showNetworkError();
                }
            }
        }
    }

    /**
     * Callers set pageIndex first. At 0, a new empty list is handed to the adapter before
     * LoadOrderListTask runs on a worker thread. At higher pages the existing list is kept; the
     * null check covers a first call made with pageIndex above 0.
     */
    final void loadOrders() {
        if (orderRepository == null) {
            orderRepository = new HttpPoster();
        }
        if (pageIndex == 0 || orders == null) {
            orders = new ArrayList<ProductData>();
        }
        adapter.setOrders(orders);
        ThreadPoolUtils.runTaskOnThread(new LoadOrderListTask(this));
    }

    /**
     * Posts the work to the UI thread, so callers on a worker thread can use this method.
     */
    final void dismissLoadingOnUi() {
        ThreadPoolUtils.runTaskOnUIThread(new DismissProgressTask(this));
    }

    /**
     * Rolls back the page counter bumped in onScrollStateChanged, so a retry asks for the same
     * page. Page 0 stays at 0 rather than going negative.
     */
    final void onLoadFailed() {
        if (pageIndex != 0) {
            --pageIndex;
        }
        ThreadPoolUtils.runTaskOnUIThread(new OrderListLoadMoreErrorTask(this));
    }

    /**
     * Posted to the UI thread for the same reason as dismissLoadingOnUi.
     */
    final void stopRefreshOnUiThread() {
        ThreadPoolUtils.runTaskOnUIThread(new OrderListRefreshStopTask(this));
    }

    @Override
    protected void onDestroy() {
        if (payDialog != null)
            payDialog.dismiss();
        if (confirmDialog != null)
            confirmDialog.dismiss();
        if (loadingView != null)
            loadingView.dismiss();
        super.onDestroy();
        if (payResultReceiver != null) {
            unregisterReceiver(payResultReceiver);
        }
        NetworkMonitor.getInstance().removeListener(ProductOrderListActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On tab 0, the returned order_id row gets the new status in place. On other tabs, the
        // status picks the tab to show: "CANCEL" and "FINISH" go to 0 and "WAITSEND" goes to 2.
        // "WAITCCOMMENT" updates in place if tab 4 is already shown and switches to 4 otherwise.
        if (requestCode == this.requestCode && Activity.RESULT_OK == resultCode) {
            String type = data.getStringExtra("type");
            if (currentTab == 0) {
                String orderId = data.getStringExtra("order_id");
                adapter.updateOrderStatus(orderId, type);
            } else if (type.equals("CANCEL")) {
                switchTab(0);
            } else if (type.equals("WAITCCOMMENT")) {
                if (currentTab == 4) {
                    String orderId = data.getStringExtra("order_id");
                    adapter.updateOrderStatus(orderId, type);
                } else {
                    switchTab(4);
                }
            } else if (type.equals("FINISH")) {
                switchTab(0);
            } else if (type.equals("WAITSEND")) {
                switchTab(2);
            }
        }
    }

    @Override
    public void onItemClick(String orderId) {
        Intent intent = new Intent(this, ProductOrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        // The result comes back to onActivityResult under requestCode.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCommentClick(String orderId) {
        Intent intent = new Intent(this, CenterMaxActivity.class);
        intent.putExtra("id", R.id.product_order_detail_state);
        intent.putExtra("orderId", orderId);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onLogisticsClick(String orderId) {
        Intent intent = new Intent(this, CenterMaxActivity.class);
        intent.putExtra("id", R.id.product_order_detail_logistics);
        intent.putExtra("orderId", orderId);
        // Started without requesting a result, so returning from this screen leaves the list
        // unchanged.
        startActivity(intent);
    }

    @Override
    public void onConfirmClick(String orderId) {
        // The positive button confirms receipt of orderId. The dialog is kept in confirmDialog so
        // onDestroy can dismiss it.
        confirmDialog = new AppUpdataDialog.Builder(this).setTitle(AppPaths.getString2(R.string.wallet_center_tip01))
                .setMessage(AppPaths.getString2(R.string.product_order_sure_comfirm))
                .setPositiveButton(AppPaths.getString2(R.string.dialog_text_sure), new ConfirmReceiptDialogListener(this, orderId))
                .setNegativeButton(AppPaths.getString2(R.string.dialog_text_cancel), new OrderListDialogDismissListener(this)).create();
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.setCancelable(true);
        confirmDialog.show();
    }

    @Override
    public void onPayClick(String orderId, String payType) {
        // Remembered so the pay-result broadcast knows which row to update.
        pendingOrderId = orderId;
        // The chosen payment method is passed back through OrderListPayChooseListener, which holds
        // this activity.
        payDialog = new PayChooseDialog.Builder(this).setChoice(payType, new OrderListPayChooseListener(this)).create();
        payDialog.setCanceledOnTouchOutside(true);
        payDialog.setCancelable(true);
        Window window = payDialog.getWindow();
        // The chooser is anchored to the bottom of the screen and uses the popup animation style.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.popup);
        payDialog.show();
    }

    final void payWithAlipay(String payType) {
        // Lazy creation, as in loadOrders, so the payment task always finds a repository.
        if (orderRepository == null)
            orderRepository = new HttpPoster();
        ThreadPoolUtils.runTaskOnThread(new OrderListAlipayTask(this, payType));
    }


    final void payWithWeChat(String payType) {
        // Same lazy creation as payWithAlipay, done before the WeChat task starts.
        if (orderRepository == null)
            orderRepository = new HttpPoster();
        ThreadPoolUtils.runTaskOnThread(new OrderListWeChatPayTask(this, payType));
    }

    /**
     * Handles payment broadcasts registered in initData.
     */
    private class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("type");
            // Only a "success" type acts; any other or missing type is ignored. On tab 0 the paid
            // row is marked "WAITSEND" in place; on other tabs the list switches to tab 2.
            if (type != null && type.equals("success")) {
                payDialog.dismiss();
                showPaySuccessDialog();
                if (currentTab == 0) {
                    adapter.updateOrderStatus(pendingOrderId, "WAITSEND");
                } else {
                    switchTab(2);
                }
                pendingOrderId = null;
            }

        }

    }

    final void confirmReceipt(String orderId) {
        // Lazy creation, as in the other task starters.
        if (orderRepository == null)
            orderRepository = new HttpPoster();
        // The loading view is shown on the UI thread before the background confirm task starts.
        loadingView.show();
        ThreadPoolUtils.runTaskOnThread(new OrderListConfirmReceiptTask(this, orderId));
    }

    final void showPaySuccessDialog() {
        // Both buttons close this message; OrderListDialogCancelListener and
        // OrderListCancelListener each receive the activity.
        new AlertDialog.Builder(this).setMessage(AppPaths.getString2(R.string.dialog_text_pay_succcess))
                .setPositiveButton(AppPaths.getString2(R.string.dialog_text_sure), new OrderListDialogCancelListener(this))
                .setNegativeButton(AppPaths.getString2(R.string.dialog_text_cancel), new OrderListCancelListener(this))
                .show();
    }
}
