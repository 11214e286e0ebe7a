/*
 * Shows the user's orders as a paged, filterable list and keeps each row in step with what other
 * screens and broadcasts report back. Two drop-down popups let the user toggle service-mode and
 * order-status rows. Each toggle only changes a pending flag array. The confirm button copies
 * pending into applied, resets pageIndex to 0 and calls loadOrders, which hands work to
 * ThreadPoolUtils tasks. Scrolling to the footer loads the next page. Payment runs in order:
 * onPayClick opens the pay dialog and records the order, onChooseCoupon may add a coupon,
 * onConfirm starts a pay task, and a "success" broadcast marks the order paid and clears that
 * payment state.
 */
package com.lorvemex.fragment.order;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.activity.center.CenterActivity;
import com.lorvemex.adapter2.OrderListAdapter;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.dialog.Loading_view;
import com.lorvemex.dialog.OrderPayDialog;
import com.lorvemex.widget.popup.CustomPopupWindow;
import com.lorvemex.global.BaseActivity;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.model.order.OrderData;
import com.lorvemex.model.order.OrderFailure;
import com.lorvemex.utils.thread.ThreadPoolUtils;
import com.lorvemex.view.baseitem.TitleBarItem;
import com.lorvemex.view.padding.ListViewRefresh;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as click, network, scroll, adapter-row and pay-dialog listener all at once, so onClick
 * dispatches on view ids from both the main layout and the two popup layouts.
 */
public class OrderListActivity extends BaseActivity implements View.OnClickListener, NetworkMonitor.NetworkListener, AbsListView.OnScrollListener, OrderListAdapter.OrderListCallback, OrderPayDialog.OrderPayActionListener {

    /**
     * Anchor view for the first showing of either popup; later showings in onClick anchor to the
     * tab layouts instead.
     */
    private AutoRelativeLayout orderStateLayout;
    /**
     * Tab buttons that open the popups; onClick makes the tapped one unclickable before it shows
     * or hides its popup.
     */
    AutoLinearLayout serviceModeLayout, orderStateLayout2;
    TextView serviceModeText, orderStateText, serviceModeImage, orderStateImage;
    /**
     * Both popups are created on the first tap of their tab and then reused, so each stays null
     * until that first tap.
     */
    CustomPopupWindow orderStatePopup;
    PopupWindow serviceModePopup;
    /**
     * Views inside the service-mode popup; they are null until showServiceModePopup inflates it,
     * which is why the refresh and toggle code only runs once the popup exists.
     */
    private TextView serviceModeText1, serviceModeTip1, serviceModeText2, serviceModeTip2;
    private TextView serviceModeText3, serviceModeTip3;
    /**
     * Views inside the order-status popup; suffixes 6 and 7 belong to array indexes 4 and 5.
     */
    private TextView orderStatusText1, orderStatusTip1, orderStatusText2, orderStatusTip2, orderStatusText3, orderStatusTip3;
    private TextView orderStatusText4, orderStatusTip4, orderStatusText6, orderStatusTip6, orderStatusText7, orderStatusTip7;
    SwipeRefreshLayout refreshLayout;
    private ListView listView;
    OrderListAdapter adapter;
    HttpPoster orderApi;
    AutoRelativeLayout noOrderLayout;
    /**
     * The list the adapter shows; loadOrders replaces it with a fresh list on page 0 and keeps it
     * on later pages, and result handlers edit it in place before notifying the adapter.
     */
    List<OrderData> orders;
    Loading_view loadingDialog;
    /**
     * Footer row added under the list; it switches between loading and network-error states, and
     * its visibility decides whether scrolling to the bottom loads another page.
     */
    ListViewRefresh footerView;

    /**
     * Set by showPayDialog and set back to null after a "success" broadcast; coupon results call
     * into it, so it must exist while the coupon screen is open.
     */
    OrderPayDialog payDialog;
    private OrderStatusReceiver statusReceiver;

    /**
     * Filter codes in the same index order as appliedServiceModes and popup rows 01 to 03.
     */
    private String[] serviceModeValues = {"1", "0", "2"};
    /**
     * Applied flags drive the request; pending flags hold what the user has toggled in the open
     * popup and are only copied over by the confirm button.
     */
    private boolean[] appliedServiceModes = {false, false, false};
    private boolean[] pendingServiceModes = {false, false, false};

    /**
     * Index 0 to 3 match popup rows 01 to 04, index 4 row 06 and index 5 row 07; an entry holding
     * two comma-joined codes makes one row select two statuses.
     */
    private String[] orderStateValues = {"0", "1", "2,8", "3", "5", "6,7"};
    private boolean[] appliedOrderStates = {false, false, false, false, false, false};
    private boolean[] pendingOrderStates = {false, false, false, false, false, false};

    Handler handler = new Handler();

    /**
     * Checked before every filter confirm, page load, payment and confirmation; this class reads
     * it but does not assign it after initialization.
     */
    boolean loadEnabled = true;
    /**
     * pageIndex is zero-based, and pageSize is 10. totalItems and lastVisiblePosition are copied
     * from onScroll so onScrollStateChanged can tell whether the list has reached the footer.
     */
    int pageIndex = 0, pageSize = 10, totalItems, lastVisiblePosition;

    /**
     * Payment state for the order in the open pay dialog; couponId stays null unless a coupon was
     * chosen.
     */
    String pendingOrderId, pendingOrderPrice, couponId;

    /**
     * Set only when the first load was skipped for lack of network, so onNetworkChanged reloads at
     * most once.
     */
    private boolean needReload = false;
    /**
     * Request codes that onActivityResult uses to tell which screen returned.
     */
    private int requestDetail = 1, requestComment = 2, requestCoupon = 3, requestAfterSales = 4;

    IWXAPI wxApi;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == requestDetail) {
            // 从订单详情返回
            String id = data.getStringExtra("order_id");
            String type = data.getStringExtra("type");
            if (type != null) {
                // Returns from detail after after-sales finished: the matching row gets status "8"
                // and the completed label.
                if (type.equals("complete")) {
                    // 售后完成->已完成
                    for (int j = 0; j < orders.size(); j++) {
                        if (orders.get(j).getOrderId().equals(id)) {
                            orders.get(j).setStatusName(AppPaths.getString2(R.string.order_list_after_sales_complete));
                            orders.get(j).setStatus("8");
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else if (type.equals("cancel")) {
                    // 取消订单
                    for (int i = 0; i < orders.size(); i++) {
                        // Cancel removes the matching row and re-sets the list on the adapter; a
                        // null id matches nothing.
                        if (id != null && orders.get(i).getOrderId().equals(id)) {
                            orders.remove(orders.get(i));
                            adapter.setOrders(orders);
                        }
                    }
                } else {
                    // 申请售后
                    for (int i = 0; i < orders.size(); i++) {
                        if (orders.get(i).getOrderId().equals(id)) {
                            orders.get(i).setIsAfterSale("0");// 售后次数清零
                            orders.get(i).setStatusName(AppPaths.getString2(R.string.order_list_after_sales));
                            orders.get(i).setStatus("6");
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            // Evaluation extras are checked apart from type, so one detail result can both change
            // status and fill in a review; only the first matching row is updated.
            if (data.getStringExtra("name") != null) {
                for (int j = 0; j < orders.size(); j++) {
                    if (orders.get(j).getOrderId().equals(id)) {
                        orders.get(j).setEvaluateUserName(data.getStringExtra("name"));
                        orders.get(j).setEvaluateOrderRank(data.getStringExtra("star"));
                        orders.get(j).setEvaluateContent(data.getStringExtra("comment"));
                        adapter.notifyDataSetChanged();// 立即评价->已评价
                        break;
                    }
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == requestComment) {
            // 立即评价
            String id = data.getStringExtra("order_id");
            for (int i = 0; i < orders.size(); i++) {
                if (orders.get(i).getOrderId().equals(id)) {
                    orders.get(i).setEvaluateUserName(data.getStringExtra("name"));
                    orders.get(i).setEvaluateOrderRank(data.getStringExtra("star"));
                    orders.get(i).setEvaluateContent(data.getStringExtra("comment"));
                    adapter.notifyDataSetChanged();//立即评价->已评价
                    break;
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == requestCoupon) {
            // 选择优惠券
            payDialog.showAmounts(data.getStringExtra("coupon_price"), pendingOrderPrice);
            couponId = data.getStringExtra("coupon_id");
        } else if (resultCode == Activity.RESULT_OK && requestCode == requestAfterSales) {
            // 申请售后返回
            String id = data.getStringExtra("order_id");
            String type = data.getStringExtra("type");
            if (type != null) {
                // "back" opens the order's detail screen, and the row is still marked as in
                // after-sales below.
                if (type.equals("back")) {
                    // 查看详情
                    Intent intent = new Intent(OrderListActivity.this, OrderDetailActivity.class);
                    intent.putExtra("order_id", id);
                    startActivityForResult(intent, requestDetail);
                }
            }
            for (int i = 0; i < orders.size(); i++) {
                if (orders.get(i).getOrderId().equals(id)) {
                    orders.get(i).setIsAfterSale("0");// 售后次数清零
                    orders.get(i).setStatusName(AppPaths.getString2(R.string.order_list_after_sales));
                    orders.get(i).setStatus("6");
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Tab taps open or close popups; row taps flip one pending flag and its highlight; the two
        // confirm buttons commit the flags and reload from page 0.
        switch (v.getId()) {
            case R.id.order_list_service_mode: //服务形式
                serviceModeText.setTextColor(getResources().getColor(R.color.text_color_select));
                serviceModeImage.setBackgroundResource(R.mipmap.order_type_show);
                serviceModeLayout.setClickable(false);
                if (serviceModePopup != null && serviceModePopup.isShowing()) {
                    serviceModePopup.dismiss();
                } else if (serviceModePopup != null) {
                    refreshServiceModeViews();
                    pendingServiceModes[0] = appliedServiceModes[0];
                    pendingServiceModes[1] = appliedServiceModes[1];
                    pendingServiceModes[2] = appliedServiceModes[2];
                    serviceModePopup.showAsDropDown(serviceModeLayout);
                } else {
                    // On the first open, applied and pending are still all false, because only the
                    // popup's own buttons change them, so no sync is needed.
                    showServiceModePopup();
                }
                break;
            case R.id.order_list_order_state: //订单状态
                orderStateText.setTextColor(getResources().getColor(R.color.text_color_select));
                orderStateImage.setBackgroundResource(R.mipmap.order_type_show);
                orderStateLayout2.setClickable(false);
                if (orderStatePopup != null && orderStatePopup.isShowing()) {
                    orderStatePopup.dismiss();
                } else if (orderStatePopup != null) {
                    refreshOrderStateViews();
                    pendingOrderStates[0] = appliedOrderStates[0];
                    pendingOrderStates[1] = appliedOrderStates[1];
                    pendingOrderStates[2] = appliedOrderStates[2];
                    pendingOrderStates[3] = appliedOrderStates[3];
                    pendingOrderStates[4] = appliedOrderStates[4];
                    pendingOrderStates[5] = appliedOrderStates[5];
                    orderStatePopup.showAsDropDown(orderStateLayout2);
                } else {
                    showOrderStatePopup();
                }
                break;
            case R.id.pop_service_mode_type_layout01: //上门维修
                // Toggles only the pending flag; the list is not filtered until the confirm button
                // is pressed.
                if (pendingServiceModes[0]) {
                    pendingServiceModes[0] = false;
                    serviceModeText1.setTextColor(getResources().getColor(R.color.text_color_normal));
                    serviceModeTip1.setVisibility(View.GONE);
                } else {
                    pendingServiceModes[0] = true;
                    serviceModeText1.setTextColor(getResources().getColor(R.color.text_color_select));
                    serviceModeTip1.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.pop_service_mode_type_layout02: //邮寄维修
                if (pendingServiceModes[1]) {
                    pendingServiceModes[1] = false;
                    serviceModeText2.setTextColor(getResources().getColor(R.color.text_color_normal));
                    serviceModeTip2.setVisibility(View.GONE);
                } else {
                    pendingServiceModes[1] = true;
                    serviceModeText2.setTextColor(getResources().getColor(R.color.text_color_select));
                    serviceModeTip2.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.pop_service_mode_type_layout03: //到店维修
                if (pendingServiceModes[2]) {
                    pendingServiceModes[2] = false;
                    serviceModeText3.setTextColor(getResources().getColor(R.color.text_color_normal));
                    serviceModeTip3.setVisibility(View.GONE);
                } else {
                    pendingServiceModes[2] = true;
                    serviceModeText3.setTextColor(getResources().getColor(R.color.text_color_select));
                    serviceModeTip3.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.pop_service_mode_sure:
                // If offline or loadEnabled is false, the popup stays open and the toggles stay
                // pending.
                if (NetworkMonitor.getInstance().isConnected()) {
                    if (loadEnabled) {
                        if (serviceModePopup != null && serviceModePopup.isShowing()) {
                            serviceModePopup.dismiss();
                        }
                        appliedServiceModes[0] = pendingServiceModes[0];
                        appliedServiceModes[1] = pendingServiceModes[1];
                        appliedServiceModes[2] = pendingServiceModes[2];
                        // A new filter always restarts at page 0, so loadOrders starts a new list
                        // instead of keeping earlier pages.
                        pageIndex = 0;
                        footerView.showLoading();
                        loadOrders();
                    }
                } else {
                    ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
                }
                break;
            case R.id.pop_order_status_layout01: // 待接单
                if (pendingOrderStates[0]) {
                    pendingOrderStates[0] = false;
                    orderStatusText1.setTextColor(getResources().getColor(R.color.text_color_normal));
                    orderStatusTip1.setVisibility(View.GONE);
                } else {
                    pendingOrderStates[0] = true;
                    orderStatusText1.setTextColor(getResources().getColor(R.color.text_color_select));
                    orderStatusTip1.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.pop_order_status_layout02: // 待支付
                if (pendingOrderStates[1]) {
                    pendingOrderStates[1] = false;
                    orderStatusText2.setTextColor(getResources().getColor(R.color.text_color_normal));
                    orderStatusTip2.setVisibility(View.GONE);
                } else {
                    pendingOrderStates[1] = true;
                    orderStatusText2.setTextColor(getResources().getColor(R.color.text_color_select));
                    orderStatusTip2.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.pop_order_status_layout03: // 待服务
                if (pendingOrderStates[2]) {
                    pendingOrderStates[2] = false;
                    orderStatusText3.setTextColor(getResources().getColor(R.color.text_color_normal));
                    orderStatusTip3.setVisibility(View.GONE);
                } else {
                    pendingOrderStates[2] = true;
                    orderStatusText3.setTextColor(getResources().getColor(R.color.text_color_select));
                    orderStatusTip3.setVisibility(View.VISIBLE);
                }
                break;
            // This row sets index 3, whose code is sent for both of the states named in its label.
            case R.id.pop_order_status_layout04: // 待评价、已评价
                if (pendingOrderStates[3]) {
                    pendingOrderStates[3] = false;
                    orderStatusText4.setTextColor(getResources().getColor(R.color.text_color_normal));
                    orderStatusTip4.setVisibility(View.GONE);
                } else {
                    pendingOrderStates[3] = true;
                    orderStatusText4.setTextColor(getResources().getColor(R.color.text_color_select));
                    orderStatusTip4.setVisibility(View.VISIBLE);
                }
                break;
            // Layout ids skip 05, so row 06 maps to array index 4.
            case R.id.pop_order_status_layout06:// 售后中
                if (pendingOrderStates[4]) {
                    pendingOrderStates[4] = false;
                    orderStatusText6.setTextColor(getResources().getColor(R.color.text_color_normal));
                    orderStatusTip6.setVisibility(View.GONE);
                } else {
                    pendingOrderStates[4] = true;
                    orderStatusText6.setTextColor(getResources().getColor(R.color.text_color_select));
                    orderStatusTip6.setVisibility(View.VISIBLE);
                }
                break;
            // Row 07 maps to the last array index, 5.
            case R.id.pop_order_status_layout07: // 待售后确认
                if (pendingOrderStates[5]) {
                    pendingOrderStates[5] = false;
                    orderStatusText7.setTextColor(getResources().getColor(R.color.text_color_normal));
                    orderStatusTip7.setVisibility(View.GONE);
                } else {
                    pendingOrderStates[5] = true;
                    orderStatusText7.setTextColor(getResources().getColor(R.color.text_color_select));
                    orderStatusTip7.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.pop_order_status_sure:
                if (NetworkMonitor.getInstance().isConnected()) {
                    if (loadEnabled) {
                        if (orderStatePopup != null && orderStatePopup.isShowing()) {
                            orderStatePopup.dismiss();
                        }
                        appliedOrderStates[0] = pendingOrderStates[0];
                        appliedOrderStates[1] = pendingOrderStates[1];
                        appliedOrderStates[2] = pendingOrderStates[2];
                        appliedOrderStates[3] = pendingOrderStates[3];
                        appliedOrderStates[4] = pendingOrderStates[4];
                        appliedOrderStates[5] = pendingOrderStates[5];
                        // Same commit order as the service-mode confirm: close the popup, copy
                        // pending to applied, reset the page, show the footer spinner, then load.
                        pageIndex = 0;
                        footerView.showLoading();
                        loadOrders();
                    }
                } else {
                    ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (statusReceiver != null) {
            unregisterReceiver(statusReceiver);
        }
        NetworkMonitor.getInstance().removeListener(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (serviceModePopup != null && serviceModePopup.isShowing()) {
                serviceModePopup.dismiss();
                return true;
            }
            if (orderStatePopup != null && orderStatePopup.isShowing()) {
                orderStatePopup.dismiss();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        lastVisiblePosition = firstVisibleItem + visibleItemCount;
        totalItems = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (totalItems == lastVisiblePosition && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (footerView.getVisibility() == View.VISIBLE)
            {
                if (loadEnabled) {
                    if (NetworkMonitor.getInstance().isConnected()) {
                        pageIndex++;
                        loadOrders();
                    } else {
                        footerView.showNetworkError();
                    }
                }
            }
        }
    }

    /**
     * Joins the codes of the applied service modes with commas, or returns null when none is
     * applied. Applied {true, false, true} gives "1" then ",2", so "1,2".
     */
    final String getSelectedServiceModes() {
        String list = null;
        for (int i = 0; i < serviceModeValues.length; i++) {
            if (appliedServiceModes[i]) {
                if (list == null) {
                    list = serviceModeValues[i];
                } else {
                    list += "," + serviceModeValues[i];
                }
            }
        }
        return list;
    }

    /**
     * Same joining for status codes. Applied indexes 1 and 2 give "1" + "," + "2,8" = "1,2,8".
     */
    final String getSelectedOrderStates() {
        String list = null;
        for (int i = 0; i < orderStateValues.length; i++) {
            if (appliedOrderStates[i]) {
                if (list == null) {
                    list = orderStateValues[i];
                } else {
                    list += "," + orderStateValues[i];
                }
            }
        }
        return list;
    }

    /**
     * Starts a new list for page 0, or when no list exists yet, and hands it to the adapter before
     * queuing the background load. Later pages keep the same list object.
     */
    final void loadOrders() {
        if (orderApi == null) {
            orderApi = new HttpPoster();
        }
        if (pageIndex == 0 || orders == null) {
            orders = new ArrayList<OrderData>();
        }
        adapter.setOrders(orders);
        ThreadPoolUtils.runTaskOnThread(new OrderListLoadRunnable(OrderListActivity.this));
    }

    /**
     * Paints the three popup rows from the applied flags, not the pending ones, so a reopened
     * popup shows what is in force.
     */
    private void refreshServiceModeViews() {
        if (appliedServiceModes[0]) {
            serviceModeText1.setTextColor(getResources().getColor(R.color.text_color_select));
            serviceModeTip1.setVisibility(View.VISIBLE);
        } else {
            serviceModeText1.setTextColor(getResources().getColor(R.color.text_color_normal));
            serviceModeTip1.setVisibility(View.GONE);
        }
        if (appliedServiceModes[1]) {
            serviceModeText2.setTextColor(getResources().getColor(R.color.text_color_select));
            serviceModeTip2.setVisibility(View.VISIBLE);
        } else {
            serviceModeText2.setTextColor(getResources().getColor(R.color.text_color_normal));
            serviceModeTip2.setVisibility(View.GONE);
        }
        if (appliedServiceModes[2]) {
            serviceModeText3.setTextColor(getResources().getColor(R.color.text_color_select));
            serviceModeTip3.setVisibility(View.VISIBLE);
        } else {
            serviceModeText3.setTextColor(getResources().getColor(R.color.text_color_normal));
            serviceModeTip3.setVisibility(View.GONE);
        }
    }

    /**
     * The same repaint for the six status rows, index by index.
     */
    private void refreshOrderStateViews() {
        if (appliedOrderStates[0]) {
            orderStatusText1.setTextColor(getResources().getColor(R.color.text_color_select));
            orderStatusTip1.setVisibility(View.VISIBLE);
        } else {
            orderStatusText1.setTextColor(getResources().getColor(R.color.text_color_normal));
            orderStatusTip1.setVisibility(View.GONE);
        }
        if (appliedOrderStates[1]) {
            orderStatusText2.setTextColor(getResources().getColor(R.color.text_color_select));
            orderStatusTip2.setVisibility(View.VISIBLE);
        } else {
            orderStatusText2.setTextColor(getResources().getColor(R.color.text_color_normal));
            orderStatusTip2.setVisibility(View.GONE);
        }
        if (appliedOrderStates[2]) {
            orderStatusText3.setTextColor(getResources().getColor(R.color.text_color_select));
            orderStatusTip3.setVisibility(View.VISIBLE);
        } else {
            orderStatusText3.setTextColor(getResources().getColor(R.color.text_color_normal));
            orderStatusTip3.setVisibility(View.GONE);
        }
        if (appliedOrderStates[3]) {
            orderStatusText4.setTextColor(getResources().getColor(R.color.text_color_select));
            orderStatusTip4.setVisibility(View.VISIBLE);
        } else {
            orderStatusText4.setTextColor(getResources().getColor(R.color.text_color_normal));
            orderStatusTip4.setVisibility(View.GONE);
        }
        if (appliedOrderStates[4]) {
            orderStatusText6.setTextColor(getResources().getColor(R.color.text_color_select));
            orderStatusTip6.setVisibility(View.VISIBLE);
        } else {
            orderStatusText6.setTextColor(getResources().getColor(R.color.text_color_normal));
            orderStatusTip6.setVisibility(View.GONE);
        }
        if (appliedOrderStates[5]) {
            orderStatusText7.setTextColor(getResources().getColor(R.color.text_color_select));
            orderStatusTip7.setVisibility(View.VISIBLE);
        } else {
            orderStatusText7.setTextColor(getResources().getColor(R.color.text_color_normal));
            orderStatusTip7.setVisibility(View.GONE);
        }
    }

    /**
     * Queues DismissOrderLoadingTask through runTaskOnUIThread so a background task can use it.
     */
    final void dismissLoadingOnUi() {
        ThreadPoolUtils.runTaskOnUIThread(new DismissOrderLoadingTask(OrderListActivity.this));
    }

    /**
     * Steps pageIndex back so the next bottom scroll asks for the same page again; page 0 stays 0.
     * Then it queues the footer error task on the UI thread.
     */
    final void rollbackPageAndRefresh() {
        if (pageIndex != 0) {
            pageIndex--;
        }
        ThreadPoolUtils.runTaskOnUIThread(new OrderListFooterErrorRunnable(OrderListActivity.this));
    }

    /**
     * Marks the pending order with status "2" and its label. If a coupon was used, it writes one
     * less than the first order's coupon count onto every row, since the count is shared. A count
     * of "3" makes each row "2". With a coupon set, the list must be non-empty and the count
     * numeric.
     */
    final void markOrdersPaid() {
        int remainingCoupons = -1;
        if (couponId != null) {
            remainingCoupons = Integer.parseInt(orders.get(0).getCouponNum()) - 1;
        }
        for (int i = 0; i < orders.size(); i++) {
            // Matching by pendingOrderId means this must run before the receiver clears that
            // field.
            if (orders.get(i).getOrderId().equals(pendingOrderId)) {
                orders.get(i).setStatus("2");
                orders.get(i).setStatusName(AppPaths.getString2(R.string.mine_text_state03));
            }

            if (couponId != null) {
                orders.get(i).setCouponNum("" + remainingCoupons);
            }
        }
        adapter.notifyDataSetChanged();
    }

    final void stopRefreshOnUiThread() {
        ThreadPoolUtils.runTaskOnUIThread(new OrderListStopRefreshRunnable(OrderListActivity.this));
    }

    /**
     * Listens for the action registered in initData.
     */
    private class OrderStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Success handling must call markOrdersPaid before clearing pendingOrderId and
            // couponId, because it reads both.
            if (intent.getStringExtra("type") != null && intent.getStringExtra("type").equals("success")) {
                payDialog.dismiss();
                showPaySuccessDialog();
                markOrdersPaid();
                payDialog = null;
                pendingOrderId = null;
                pendingOrderPrice = null;
                couponId = null;
            } else if (intent.getStringExtra("type") != null && intent.getStringExtra("type").equals("detail")) {
                String id = intent.getStringExtra("oder_id");
                for (int i = 0; i < orders.size(); i++) {
                    if (orders.get(i).getOrderId().equals(id)) {
                        orders.get(i).setStatus("2");
                        orders.get(i).setStatusName(AppPaths.getString2(R.string.mine_text_state03));
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Builds the full-screen service-mode popup on first use. Its backdrop view closes it through
     * DismissOrderListPopupListener, its rows and confirm button route to onClick, and its row
     * views are cached for repainting.
     */
    private void showServiceModePopup() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.pop_order_list_service_mode, null);
        serviceModePopup = new CustomPopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        serviceModePopup.setContentView(popupView);

        View view = popupView.findViewById(R.id.pop_service_mode_other);
        view.setOnClickListener(new DismissOrderListPopupListener(this));
        view = popupView.findViewById(R.id.pop_service_mode_type_layout01);
        view.setOnClickListener(this);
        view = popupView.findViewById(R.id.pop_service_mode_type_layout02);
        view.setOnClickListener(this);
        view = popupView.findViewById(R.id.pop_service_mode_type_layout03);
        view.setOnClickListener(this);
        view = popupView.findViewById(R.id.pop_service_mode_sure);
        view.setOnClickListener(this);

        serviceModeText1 = (TextView) popupView.findViewById(R.id.pop_service_mode_type_text01);
        serviceModeTip1 = (TextView) popupView.findViewById(R.id.pop_service_mode_type_tip01);
        serviceModeText2 = (TextView) popupView.findViewById(R.id.pop_service_mode_type_text02);
        serviceModeTip2 = (TextView) popupView.findViewById(R.id.pop_service_mode_type_tip02);
        serviceModeText3 = (TextView) popupView.findViewById(R.id.pop_service_mode_type_text03);
        serviceModeTip3 = (TextView) popupView.findViewById(R.id.pop_service_mode_type_tip03);

        serviceModePopup.setOutsideTouchable(true);
        // A background drawable is set together with outside touchability so that touches outside
        // the popup take effect on older PopupWindow versions.
        serviceModePopup.setBackgroundDrawable(new BitmapDrawable());
        serviceModePopup.showAsDropDown(orderStateLayout);
        // The dismiss listener is attached after the first showing and stays on the reused popup.
        serviceModePopup.setOnDismissListener(new PopupDismissHandler(this));
    }

    /**
     * Builds the order-status popup the same way with six rows; its backdrop uses
     * PopupCancelClickListener.
     */
    private void showOrderStatePopup() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.pop_order_list_order_status, null);
        orderStatePopup = new CustomPopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        orderStatePopup.setContentView(popupView);

        View view = popupView.findViewById(R.id.pop_order_status_other);
        view.setOnClickListener(new PopupCancelClickListener(this));
        view = popupView.findViewById(R.id.pop_order_status_layout01); // 待接单
        view.setOnClickListener(this);
        view = popupView.findViewById(R.id.pop_order_status_layout02); // 待支付
        view.setOnClickListener(this);
        view = popupView.findViewById(R.id.pop_order_status_layout03); // 待服务
        view.setOnClickListener(this);
        view = popupView.findViewById(R.id.pop_order_status_layout04); // 待评价、已评价
        view.setOnClickListener(this);
        view = popupView.findViewById(R.id.pop_order_status_layout06); // 售后中
        view.setOnClickListener(this);
        view = popupView.findViewById(R.id.pop_order_status_layout07); // 待售后确认
        view.setOnClickListener(this);
        view = popupView.findViewById(R.id.pop_order_status_sure);
        view.setOnClickListener(this);

        orderStatusText1 = (TextView) popupView.findViewById(R.id.pop_order_status_text01); // 待接单
        orderStatusTip1 = (TextView) popupView.findViewById(R.id.pop_order_status_tip01);
        orderStatusText2 = (TextView) popupView.findViewById(R.id.pop_order_status_text02); // 待支付
        orderStatusTip2 = (TextView) popupView.findViewById(R.id.pop_order_status_tip02);
        orderStatusText3 = (TextView) popupView.findViewById(R.id.pop_order_status_text03); // 待服务
        orderStatusTip3 = (TextView) popupView.findViewById(R.id.pop_order_status_tip03);
        orderStatusText4 = (TextView) popupView.findViewById(R.id.pop_order_status_text04); // 待评价、已评价
        orderStatusTip4 = (TextView) popupView.findViewById(R.id.pop_order_status_tip04);
        orderStatusText6 = (TextView) popupView.findViewById(R.id.pop_order_status_text06); // 售后中
        orderStatusTip6 = (TextView) popupView.findViewById(R.id.pop_order_status_tip06);
        orderStatusText7 = (TextView) popupView.findViewById(R.id.pop_order_status_text07); // 待售后确认
        orderStatusTip7 = (TextView) popupView.findViewById(R.id.pop_order_status_tip07);

        orderStatePopup.setOutsideTouchable(true);
        orderStatePopup.setBackgroundDrawable(new BitmapDrawable());
        orderStatePopup.showAsDropDown(orderStateLayout);
        orderStatePopup.setOnDismissListener(new PopupDismissListener(this));
    }

    /**
     * Confirms payment to the user; both buttons hand off to listener objects given this activity.
     */
    final void showPaySuccessDialog() {
        new AlertDialog.Builder(OrderListActivity.this)
                .setMessage(AppPaths.getString2(R.string.dialog_text_pay_succcess))
                .setPositiveButton(AppPaths.getString2(R.string.dialog_text_sure), new OrderListPopupCancelListener(this))
                .setNegativeButton(AppPaths.getString2(R.string.dialog_text_cancel), new OrderListDialogCancelListener(this))
                .show();
    }

    @Override
    protected void setListeners() {
        refreshLayout.setOnRefreshListener(new OrderListRefreshListener(this));

        serviceModeLayout.setOnClickListener(this);
        orderStateLayout2.setOnClickListener(this);
        listView.setOnScrollListener(this);

        footerView.setOnClickListener(new OrderListLoadMoreListener(this));
    }

    @Override
    protected void initView() {
        loadingDialog = new Loading_view(OrderListActivity.this, R.style.CustomDialog);

        orderStateLayout = (AutoRelativeLayout) findViewById(R.id.order_list_service_layout);
        serviceModeLayout = (AutoLinearLayout) findViewById(R.id.order_list_service_mode);
        serviceModeText = (TextView) findViewById(R.id.order_list_service_mode_text);
        serviceModeImage = (TextView) findViewById(R.id.order_list_service_mode_image);
        orderStateLayout2 = (AutoLinearLayout) findViewById(R.id.order_list_order_state);
        orderStateText = (TextView) findViewById(R.id.order_list_order_state_text);
        orderStateImage = (TextView) findViewById(R.id.order_list_order_state_image);
        noOrderLayout = (AutoRelativeLayout) findViewById(R.id.order_list_none_layout);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.order_list_swiperefreshlayout);
        listView = (ListView) findViewById(R.id.order_list_listview);
        // 底部添加加载中的布局文件
        footerView = new ListViewRefresh(BaseApplication.appContext);
        listView.addFooterView(footerView);
    }

    @Override
    protected void initData() {
        statusReceiver = new OrderStatusReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dangrixiu.receiver.OrderListReceiver");
        registerReceiver(statusReceiver, filter);

        // titlebar
        TitleBarItem titleBar = (TitleBarItem) findViewById(R.id.order_list_title);
        titleBar.setTitle(AppPaths.getString2(R.string.order_list_title));

        adapter = new OrderListAdapter(OrderListActivity.this);
        listView.setAdapter(adapter);

        if (NetworkMonitor.getInstance().isConnected()) {
            loadOrders();
        } else {
            needReload = true;
            footerView.showNetworkError();
            NetworkMonitor.getInstance().addListener(this);
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
        }
    }

    @Override
    public void onNetworkChanged() {
        if (NetworkMonitor.getInstance().isConnected() && needReload) {
            needReload = false;
            footerView.showLoading();
            loadOrders();
        }
    }

    @Override
    public void onChooseCoupon() {
        Intent intent = new Intent(OrderListActivity.this, CenterActivity.class);
        intent.putExtra("id", R.id.fragment_mine_tab_layout02);
        intent.putExtra("order_id", pendingOrderId);
        startActivityForResult(intent, requestCoupon);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_list);
    }

    @Override
    public void onConfirm(String payWay) {
        if (NetworkMonitor.getInstance().isConnected()) {
            if (loadEnabled) {
                if (payWay.equals("appWeixinPay")) {
                    wxApi = WXAPIFactory.createWXAPI(OrderListActivity.this, "YOUR_WX_APP_ID");
                    boolean isPaySupported = wxApi.isWXAppInstalled();
                    if (!isPaySupported) {
                        ToastUtils.showToast(AppPaths.getString2(R.string.order_detail_not_istall_wx));
                    } else {
                        wxApi.registerApp("YOUR_WX_APP_ID");
                        loadingDialog.show();
                        payWithWeixin(payWay);
                    }
                } else if (payWay.equals("alipayApp")) {
                    loadingDialog.show();
                    payWithAlipay(payWay);
                }
            }
        } else {
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
        }
    }

    /**
     * Resets couponId so a coupon picked for an earlier order is not carried into this one, then
     * builds a bottom-anchored dialog that cannot be cancelled by an outside touch.
     */
    private void showPayDialog(OrderData data) {
        pendingOrderId = data.getOrderId();
        pendingOrderPrice = data.getTotalPrice();
        couponId = null;
        OrderPayDialog.Builder builder = new OrderPayDialog.Builder(OrderListActivity.this);
        builder.setNumber(data.getOrderSn())
                .setTime(data.getAddTime())
                .setModel(combineModelName(data.getPhoneCat(), data.getPhoneName()))
                .setFailure(joinServiceItemNames(data.getFailureList()))
                .setCount(data.getCouponNum())
                .setPrice(data.getTotalPrice())
                .setListener(OrderListActivity.this);
        payDialog = builder.create();
        payDialog.setCanceledOnTouchOutside(false);// 点击外部不能取消弹出框
        Window dialogWindow = payDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.popup);
        payDialog.show();
    }

    @Override
    public void onServiceClick() {
        new AlertDialog.Builder(OrderListActivity.this)
                .setMessage(AppPaths.getString2(R.string.mine_text_tel_left) + AppPaths.getString2(R.string.home_text_bottom_tels))
                .setPositiveButton(AppPaths.getString2(R.string.dialog_text_sure), new DialPhoneListener(this))
                .setNegativeButton(AppPaths.getString2(R.string.dialog_text_cancel), new CancelDialogListener(this))
                .show();
    }

    @Override
    public void onDetailClick(String orderId) {
        Intent intent = new Intent(OrderListActivity.this, OrderDetailActivity.class);
        intent.putExtra("order_id", orderId);
        startActivityForResult(intent, requestDetail);
    }

    /**
     * Shows the loading dialog, then queues OrderListConfirmTask with the order id.
     */
    private void confirmOrder(String orderId) {
        if (orderApi == null) {
            orderApi = new HttpPoster();
        }
        loadingDialog.show();
        ThreadPoolUtils.runTaskOnThread(new OrderListConfirmTask(this, orderId));
    }

    @Override
    public void onSalesClick(String orderId) {
        Intent intent = new Intent(OrderListActivity.this, OrderAfterSalesActivity.class);
        intent.putExtra("order_id", orderId);
        startActivityForResult(intent, requestAfterSales);
    }

    @Override
    public void onPayClick(OrderData data) {
        if (data.getStatus().equals("1") && data.getIsExamine().equals("2")) { // 待支付
            showPayDialog(data);
        } else if ((data.getStatus().equals("2") || data.getStatus().equals("3") || data.getStatus().equals("8")) && data.getEvaluateContent() == null) {
            // 待服务、已完成、待评价 ——》立即评价
            Intent intent = new Intent(OrderListActivity.this, CenterActivity.class);
            intent.putExtra("id", 111111111);
            intent.putExtra("order_id", data.getOrderId());
            intent.putExtra("engineer_name", data.getEngineerName());
            intent.putExtra("engineer_pic", data.getEngineerPic());
            startActivityForResult(intent, requestComment);
        } else if (data.getStatus().equals("7") && data.getIsCommitAfterSale().equals("1")) {
            // 待售后确认
            if (NetworkMonitor.getInstance().isConnected()) {
                if (loadEnabled) {
                    confirmOrder(data.getOrderId());
                }
            } else {
                ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
            }
        }
    }

    /**
     * Creates the poster lazily, like the other request paths, before queuing PayOrderTask.
     */
    private void payWithAlipay(String payType) {
        if (orderApi == null) {
            orderApi = new HttpPoster();
        }
        ThreadPoolUtils.runTaskOnThread(new PayOrderTask(OrderListActivity.this, payType));
    }

    /**
     * Skips the category when the model name already contains it, ignoring case. Category "Phone"
     * and model "Phone X" give "Phone X"; "Tab" and "X1" give "Tab  X1", with two spaces.
     */
    private String combineModelName(String category, String modelName) {
        if (modelName.toLowerCase().contains(category.toLowerCase())) {
            return modelName;
        }
        return category + "  " + modelName;
    }

    /**
     * Joins fault names with "、"; names "A" and "B" give "A、B", and an empty list gives null.
     */
    private String joinServiceItemNames(List<OrderFailure> list) {
        String failureList = null;
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                failureList = list.get(i).getFaultName();
            } else {
                failureList += "、" + list.get(i).getFaultName();
            }
        }
        return failureList;
    }

    /**
     * Queues WxPayRequestListTask with the pay type after making sure the poster exists.
     */
    private void payWithWeixin(String payType) {
        if (orderApi == null) {
            orderApi = new HttpPoster();
        }
        ThreadPoolUtils.runTaskOnThread(new WxPayRequestListTask(this, payType));
    }

}
