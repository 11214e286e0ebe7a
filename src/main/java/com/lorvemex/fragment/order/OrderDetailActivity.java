/*
 * Shows one order's details in a ListView whose header and footer views hold the order fields, and
 * drives the actions the order's status allows: cancel, pay, open CenterActivity, confirm
 * completion and after-sales. initData registers the payment-result receiver, reads order_id and
 * starts a fetch; when offline it sets pendingLoad and waits for onNetworkChanged. Network work
 * goes to task classes in this package through ThreadPoolUtils.runTaskOnThread, all sharing one
 * lazily created HttpPoster in repository. FillViewsTask, stopRefreshOnUiThread and
 * dismissLoadingOnUi bring UI updates back to the main thread. Sub-screens answer through
 * onActivityResult, keyed by three request codes, and changes reach the caller through
 * resultIntent.
 */
package com.lorvemex.fragment.order;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.activity.center.CenterActivity;
import com.lorvemex.activity.web.WebViewActivity;
import com.lorvemex.adapter2.FailureCaseAdapter;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.dialog.AppUpdataDialog;
import com.lorvemex.dialog.Loading_view;
import com.lorvemex.dialog.OrderPayDialog;
import com.lorvemex.global.BaseActivity;
import com.lorvemex.model.order.OrderDetailData;
import com.lorvemex.model.order.PhoneFaultData;
import com.lorvemex.utils.thread.ThreadPoolUtils;
import com.lorvemex.view.baseitem.TitleBarItem;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

/**
 * Serves as click handler for the footer buttons, as network listener for deferred loads, and as
 * listener for the pay dialog's coupon and confirm callbacks.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener,
        NetworkMonitor.NetworkListener, OrderPayDialog.OrderPayActionListener {
    private View headView;
    private View footView;
    private TextView orderNumText;
    private TextView orderTimeText;
    private TextView orderWayText;
    private TextView doorTimeText;
    private TextView orderStateText;
    private AutoLinearLayout phoneLayout;
    private TextView phoneNameText;
    private TextView phoneColorText;
    private ListView failureListView;
    private AutoLinearLayout forecastPriceLayout;
    private TextView afterSaleReasonText;
    private TextView forecastPriceTipText;
    private TextView forecastPriceText;
    private TextView userNameText;
    private TextView userPhoneText;
    private TextView userAddressText;
    private TextView storeNameText;
    private TextView storePhoneText;
    private TextView storeAddressText;
    private TextView cancelButton;
    private TextView afterSalesButton;
    private TextView statusButton;
    private AutoLinearLayout engineerLayout;
    private TextView engineerNameText;
    private ImageView starImage1;
    private ImageView starImage2;
    private ImageView starImage3;
    private ImageView starImage4;
    private ImageView starImage5;
    private TextView engineerContentText;
    private FailureCaseAdapter adapter;
    /**
     * Fields without private are read or written by listener and task classes in this package; for
     * example, ConfirmCancelListener reads enabled and orderId.
     */
    SwipeRefreshLayout swipeRefreshLayout;
    String couponId;
    OrderDetailData order;
    /**
     * Gate checked before cancel, complete, refresh and pay; when false, those actions are skipped
     * without any message.
     */
    boolean enabled = true;
    /**
     * Built on first need by showPayDialog and then reused; set back to null after a successful
     * payment so that the next dialog is rebuilt from the current order data.
     */
    OrderPayDialog payDialog;

    private AppUpdataDialog cancelDialog;

    /**
     * Request codes matched in onActivityResult: 1 for CenterActivity opened by the status button,
     * 2 for coupon choice via onChooseCoupon, 3 for OrderAfterSalesActivity.
     */
    private int centerRequestCode = 1;
    private int couponRequestCode = 2;
    private int afterSalesRequestCode = 3;
    /**
     * One intent is reused for every setResult call, so extras from an earlier result stay in it
     * unless a later result overwrites the same key.
     */
    Intent resultIntent = new Intent();
    HttpPoster repository;
    String orderId;
    Loading_view loadingView;
    IWXAPI wxApi;
    private OrderStateReceiver receiver;

    /**
     * Private, called only from the status button when status is "7" and isCommitAfterSale is "1".
     * It shows the loading view, then runs OrderDetailConfirmTask off the UI thread.
     */
    private void completeOrder() {

        if (repository == null) {
            repository = new HttpPoster();
        }

        loadingView.show();

        ThreadPoolUtils.runTaskOnThread(new OrderDetailConfirmTask(this));
    }

    /**
     * Posts OrderDetailStopRefreshTask to the UI thread, so code running in the background can end
     * the swipe-refresh state.
     */
    final void stopRefreshOnUiThread() {

        ThreadPoolUtils.runTaskOnUIThread(new OrderDetailStopRefreshTask(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A CenterActivity result passes order_id, name, star and comment on to the caller, then
        // reloads the order so that its new data shows.
        if (resultCode == RESULT_OK && centerRequestCode == requestCode) {
            resultIntent.putExtra("order_id", orderId);
            resultIntent.putExtra("name", data.getStringExtra("name"));
            resultIntent.putExtra("star", data.getStringExtra("star"));
            resultIntent.putExtra("comment", data.getStringExtra("comment"));
            setResult(RESULT_OK, resultIntent);

            if (NetworkMonitor.getInstance().isConnected()) {

                if(enabled) {
                    refreshOrder();
                }
            }else{
                // When offline, pendingLoad together with the registered network listener makes
                // onNetworkChanged run the reload once the connection returns.
                pendingLoad=true;
                NetworkMonitor.getInstance().addListener(this);
                ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
                return;
            }

        } else if (resultCode == RESULT_OK && requestCode == couponRequestCode) {

            // This request code is used only by onChooseCoupon, which the pay dialog calls. The
            // dialog redraws its amounts from the coupon price and the predicted price, and
            // couponId is stored for later use.
            payDialog.showAmounts(data.getStringExtra("coupon_price"), order.getPredictPrice());
            couponId = data.getStringExtra("coupon_id");
        } else if (resultCode == RESULT_OK && requestCode == afterSalesRequestCode) {
            // An after-sales result replaces orderId and hands order_id and type to the caller.
            // Type "back" keeps this screen and reloads it; any other type, null included, closes
            // the screen.
            orderId = data.getStringExtra("order_id");
            String type = data.getStringExtra("type");
            resultIntent.putExtra("order_id", orderId);
            resultIntent.putExtra("type", type);
            setResult(RESULT_OK, resultIntent);
            if (type != null && type.equals("back")) {
                if (enabled) {

                    refreshOrder();
                }
            } else {

                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_detail_cancel:
                // Cancel asks for confirmation first: ConfirmCancelListener performs the cancel,
                // and CancelClickListener only closes the dialog. The dialog is kept in
                // cancelDialog so that onDestroy can dismiss it.
                cancelDialog= new AppUpdataDialog.Builder(this)
                .setTitle(AppPaths.getString2(R.string.wallet_center_tip01))
                .setMessage(AppPaths.getString2(R.string.order_detail_cancel_sure))
                .setPositiveButton(AppPaths.getString2(R.string.dialog_text_sure), new ConfirmCancelListener(this))
                .setNegativeButton(AppPaths.getString2(R.string.dialog_text_cancel),new CancelClickListener(this))
                .create();
                
                cancelDialog.setCanceledOnTouchOutside(true);
                cancelDialog.setCancelable(true);
                cancelDialog.show();

                break;
            case R.id.order_detail_order_sales:
                // Opens after-sales for this order; its answer returns under
                // afterSalesRequestCode.
                Intent afterSalesIntent = new Intent(this, OrderAfterSalesActivity.class);
                afterSalesIntent.putExtra("order_id", orderId);
                startActivityForResult(afterSalesIntent, afterSalesRequestCode);
                break;
            case R.id.order_detail_order_status:
                if (order != null) {
                    // The branches follow the labels fillViews puts on statusButton, with extra
                    // payStatus checks. Status "1" with isExamine "2" and payStatus "0" opens the
                    // pay dialog. Status "2", "3" or "8" with payStatus "1" opens CenterActivity.
                    // Status "7" with isCommitAfterSale "1" confirms completion. Any other case
                    // does nothing.
                    if (order.getStatus().equals("1") && order.getIsExamine().equals("2") && order.getPayStatus().equals("0")) {
                        showPayDialog();
                    } else if ((order.getStatus().equals("2") || order.getStatus().equals("3") ||
                            order.getStatus().equals("8")) && order.getPayStatus().equals("1")) {
                        Intent intent = new Intent(this, CenterActivity.class);
                        intent.putExtra("id", 111111111);
                        intent.putExtra("order_id", orderId);
                        intent.putExtra("engineer_name", order.getEngineerName());
                        intent.putExtra("engineer_pic", order.getEngineerPic());
                        startActivityForResult(intent, centerRequestCode);
                    } else if (order.getStatus().equals("7") && order.getIsCommitAfterSale().equals("1")) {
                        // Completion needs a connection, the enabled gate and a known orderId; if
                        // offline, only a toast is shown.
                        if (NetworkMonitor.getInstance().isConnected()) {
                            if (enabled) {
                                if (orderId != null) {
                                    completeOrder();

                                }
                            }
                        } else {
                            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
                            return;
                        }

                    }
                }
                break;
            case R.id.order_detail_store_location:
                // Opens the store page URL from the order in WebViewActivity, titled with the
                // store name; the tap is ignored until the order has loaded.
                if (order != null) {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("path", order.getStoreUrl());
                    intent.putExtra("title", order.getStoreName());
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed while the window still exists, and the receiver and network
        // listener are released so neither calls into a finished activity.
        if (payDialog != null) {
            payDialog.dismiss();
        }
        if(cancelDialog!=null){
            cancelDialog.dismiss();
        }
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        NetworkMonitor.getInstance().removeListener(this);
    }

    /**
     * Case-insensitive containment check. With "apple" and "Apple iPhone X", it returns "Apple
     * iPhone X"; with "Huawei" and "Mate 10", it returns "Huawei  Mate 10", joined by two spaces.
     * A null argument throws NullPointerException.
     */
    private String combineText(String left, String right) {
        if (right.toLowerCase().contains(left.toLowerCase())) {
            return right;
        } else {
            return left + "  " + right;
        }
    }

    /**
     * Called by ConfirmCancelListener after its connection, enabled and orderId checks. It shows
     * the loading view and runs CancelOrderTask in the background.
     */
    final void cancelOrder() {
        if (repository == null) {
            repository = new HttpPoster();
        }

        loadingView.show();

        ThreadPoolUtils.runTaskOnThread(new CancelOrderTask(this));
    }

    /**
     * Runs OrderDetailFetchTask in the background without showing the loading view. Callers in
     * this class check connectivity first and fall back to pendingLoad when offline.
     */
    final void refreshOrder() {

        if (repository == null) {
            repository = new HttpPoster();
        }

        ThreadPoolUtils.runTaskOnThread(new OrderDetailFetchTask(this));
    }

    /**
     * Writes the order into the header and footer views and sets visibility from the status. It
     * must run on the UI thread and needs order to be non-null, since the first line dereferences
     * it. Several checks treat both "" and the literal "null" as absent.
     */
    final void fillViews() {

        orderNumText.setText(AppPaths.getString2(R.string.order_detail_order_num)+order.getOrderSn());

        // Statuses "6", "7" and "8" show the after-sales time with its label; any other status
        // shows the order time.
        if (order.getStatus().equals("6")||order.getStatus().equals("7")||order.getStatus().equals("8")) {
            orderTimeText.setText(AppPaths.getString2(R.string.order_detail_order_sales_time) + order.getAddTimeAfterSales());
        } else {
            orderTimeText.setText(AppPaths.getString2(R.string.order_detail_order_time) + order.getAddTime());
        }

        // The service type line is hidden when the value is "" or "null"; otherwise it is shown
        // with its label prepended.
        if (order.getServerType().equals("") || order.getServerType().equals("null")) {
            orderWayText.setVisibility(View.GONE);
        } else {
            orderWayText.setVisibility(View.VISIBLE);
            orderWayText.setText(AppPaths.getString2(R.string.order_detail_order_state)+order.getServerType());
        }

        if (order.getServerTime().equals("")) {
            doorTimeText.setVisibility(View.GONE);
        } else {
            doorTimeText.setVisibility(View.VISIBLE);
            doorTimeText.setText(AppPaths.getString2(R.string.order_detail_door_time) + order.getServerTime());
        }

        orderStateText.setText(order.getStatusName());

        // With no phone name, the phone block and the price block are hidden, and for status "0"
        // the state text is replaced by the order_detail_quick string.
        if (order.getPhoneName().equals("null") || order.getPhoneName().equals("")) {
            phoneLayout.setVisibility(View.GONE);
            forecastPriceLayout.setVisibility(View.GONE);

            if (order.getStatus().equals("0")) {
                orderStateText.setText(AppPaths.getString2(R.string.order_detail_quick));
            }
        } else {
            phoneLayout.setVisibility(View.VISIBLE);
            phoneNameText.setText(order.getPhoneName());
            phoneColorText.setText(order.getColorName());
            forecastPriceLayout.setVisibility(View.VISIBLE);

            // For the same three statuses, the after-sales reason replaces the predicted price,
            // falling back to the "none" string when the reason is empty.
            if (order.getStatus().equals("6")||order.getStatus().equals("7")||order.getStatus().equals("8")) {

                afterSaleReasonText.setVisibility(View.VISIBLE);
                forecastPriceTipText.setVisibility(View.GONE);
                forecastPriceText.setVisibility(View.GONE);

                if (order.getAfterSalesReason().equals("") || order.getAfterSalesReason().equals("null")) {
                    afterSaleReasonText.setText(AppPaths.getString2(R.string.confirm_order_after_sales_tip)+AppPaths.getString2(R.string.confirm_order_after_sales_none));
                } else {
                    afterSaleReasonText.setText(AppPaths.getString2(R.string.confirm_order_after_sales_tip)+order.getAfterSalesReason());
                }
            } else {

                afterSaleReasonText.setVisibility(View.GONE);
                forecastPriceTipText.setVisibility(View.VISIBLE);
                forecastPriceText.setVisibility(View.VISIBLE);
                // Price is prefixed with the yuan sign; for example, "199" shows as "¥199".
                forecastPriceText.setText("¥" + order.getPredictPrice());
            }
        }

        userNameText.setText(order.getAddress().getConsignee());
        userPhoneText.setText(order.getAddress().getMobile());
        // Province, city, area and detail are concatenated with no separators.
        userAddressText.setText(order.getAddress().getProvinceName() + order.getAddress().getCityName() + order.getAddress().getAreaName() + order.getAddress().getAddressDetail());

        storeNameText.setText(order.getStoreName());
        storePhoneText.setText(order.getStoreMobile());
        storeAddressText.setText(order.getStoreAddress());


        // Cancel is offered only while status is "0", matching the status in which onClick can
        // show the cancel dialog.
        if (order.getStatus().equals("0")) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        // The first matching branch sets the label. For example, status "2" with evaluateContent
        // already set matches no branch, so the button is hidden.
        if (order.getStatus().equals("1") && order.getIsExamine().equals("2")) {
            statusButton.setText(AppPaths.getString2(R.string.order_detail_pay));
            statusButton.setVisibility(View.VISIBLE);
        } else if ((order.getStatus().equals("2") || order.getStatus().equals("3") ||
                order.getStatus().equals("8")) && order.getEvaluateContent() == null) {
            statusButton.setText(AppPaths.getString2(R.string.order_detail_comment));
            statusButton.setVisibility(View.VISIBLE);
        } else if (order.getStatus().equals("7") && order.getIsCommitAfterSale().equals("1")) {
            statusButton.setText(AppPaths.getString2(R.string.order_detail_complete));
            statusButton.setVisibility(View.VISIBLE);
        } else {
            statusButton.setVisibility(View.GONE);
        }

        // After-sales needs both isAfterSale and isWarranty to be "1".
        if (order.getIsAfterSale().equals("1") && order.getIsWarranty().equals("1")) {
            afterSalesButton.setVisibility(View.VISIBLE);
        } else {
            afterSalesButton.setVisibility(View.GONE);
        }

        int star;
        // A non-null evaluateContent means an evaluation exists, even when it is "" or "null". In
        // that case the name and stars show but the text view is hidden.
        if (order.getEvaluateContent() != null) {
            engineerNameText.setText(order.getEvaluateUserName());

            if (order.getEvaluateContent().equals("") || order.getEvaluateContent().equals("null")) {
                engineerContentText.setVisibility(View.GONE);
            } else {
                engineerContentText.setVisibility(View.VISIBLE);
                engineerContentText.setText(order.getEvaluateContent());
            }
            // Rank must parse as an integer or NumberFormatException is thrown. For example, "3"
            // selects stars 1 to 3, any value of 5 or more selects all five, and 0 or below
            // selects none.
            star = Integer.parseInt(order.getEvaluateOrderRank());
            if (star >= 1) {
                starImage1.setBackgroundResource(R.mipmap.comment_icon_select);
            }
            if (star >= 2) {
                starImage2.setBackgroundResource(R.mipmap.comment_icon_select);
            }
            if (star >= 3) {
                starImage3.setBackgroundResource(R.mipmap.comment_icon_select);
            }
            if (star >= 4) {
                starImage4.setBackgroundResource(R.mipmap.comment_icon_select);
            }
            if (star >= 5) {
                starImage5.setBackgroundResource(R.mipmap.comment_icon_select);
            }

            engineerLayout.setVisibility(View.VISIBLE);
        } else {
            engineerLayout.setVisibility(View.GONE);
        }

        // Adapter type follows isExamine but is forced to "2" once isCommitAfterSale is "1"; the
        // type is set before the fault list is handed over.
        adapter.setType(order.getIsExamine());
        if (order.getIsCommitAfterSale().equals("1")) {

            adapter.setType("2");
        }
        adapter.setFaults(order.getFaultDataList());
    }

    /**
     * Posts DismissDialogTask to the UI thread so that background work can close the loading view.
     */
    final void dismissLoadingOnUi() {
        ThreadPoolUtils.runTaskOnUIThread(new DismissDialogTask(this));
    }

    /**
     * Tells the order list that an order changed, using a broadcast whose type is "detail". The id
     * goes under the key "oder_id", which receivers must read exactly as written.
     */
    final void notifyOrderListChanged() {

        Intent intent = new Intent();
        intent.setAction("com.dangrixiu.receiver.OrderListReceiver");
        intent.putExtra("type", "detail");
        intent.putExtra("oder_id", orderId);
        sendBroadcast(intent);
    }

    /**
     * Reuses an existing dialog, so its contents reflect the order as it was when the dialog was
     * first built, until the receiver clears payDialog.
     */
    private void showPayDialog() {
        if (payDialog == null) {
            // Model text merges phone category and name through combineText; fault names are
            // joined by joinFaultNames; price and coupon count come straight from the order.
            payDialog = new OrderPayDialog
                    .Builder(this).setNumber(order.getOrderSn())
                    .setTime(order.getAddTime())
                    .setModel(combineText(order.getPhoneCat(), order.getPhoneName()))
                    .setFailure(joinFaultNames(order.getFaultDataList()))
                    .setCount(order.getCouponNum())
                    .setPrice(order.getPredictPrice())
                    .setListener(this)
                    .create();
            // The dialog can't be closed by an outside touch; it is placed at the bottom of the
            // screen with the popup animation style.
            payDialog.setCanceledOnTouchOutside(false);
            Window window = payDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.popup);
        }

        payDialog.show();
    }

    /**
     * Shown after a successful payment; its buttons delegate to OrderDetailPositiveListener and
     * OrderDetailNegativeListener.
     */
    final void showPaySuccessDialog() {
        new AlertDialog.Builder(this)
                .setMessage(AppPaths.getString2(R.string.dialog_text_pay_succcess))
                .setPositiveButton(AppPaths.getString2(R.string.dialog_text_sure), new OrderDetailPositiveListener(this))
                .setNegativeButton(AppPaths.getString2(R.string.dialog_text_cancel), new OrderDetailNegativeListener(this))
                .show();
    }

    /**
     * Registered in initData for the OrderDetailReceiver action and unregistered in onDestroy.
     */
    private class OrderStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("type");
            // Only type "success" acts: the order is marked status "2" locally, so the screen
            // updates without a new fetch. payDialog and couponId are cleared so that a later
            // payment starts from scratch.
            if (type != null) {
                if (type.equals("success")) {
                    payDialog.dismiss();
                    showPaySuccessDialog();
                    order.setStatus("2");
                    order.setStatusName(AppPaths.getString2(R.string.mine_text_state03));
                    payDialog = null;
                    couponId = null;
                    fillViews();
                }
            }

        }

    }

    /**
     * Called by the pay dialog. It opens CenterActivity on the tab given by that layout id, and
     * the chosen coupon returns under couponRequestCode.
     */
    @Override
    public void onChooseCoupon() {
        Intent intent = new Intent(this, CenterActivity.class);
        intent.putExtra("id", R.id.fragment_mine_tab_layout02);
        intent.putExtra("order_id", orderId);
        startActivityForResult(intent, couponRequestCode);
    }

    /**
     * Needs the views found in initView. The store location view sits inside the footer, so it is
     * looked up there rather than on the activity.
     */
    @Override
    protected void setListeners() {
        swipeRefreshLayout.setOnRefreshListener(new OrderDetailRefreshListener(this));

        cancelButton.setOnClickListener(this);
        afterSalesButton.setOnClickListener(this);
        statusButton.setOnClickListener(this);
        footView.findViewById(R.id.order_detail_store_location).setOnClickListener(this);
    }

    /**
     * Builds the loading view first, since every action that shows it assumes it exists.
     */
    @Override
    protected void initView() {

        loadingView = new Loading_view(this, R.style.CustomDialog);
        swipeRefreshLayout = findViewById(R.id.order_detail_swiperefreshlayout);
        failureListView = findViewById(R.id.order_detail_failure_listview);

        // Header and footer layouts are inflated without a parent, because the ListView attaches
        // them itself.
        headView = getLayoutInflater().inflate(R.layout.activity_order_detail_head, null);
        orderNumText = headView.findViewById(R.id.order_detail_order_num);
        orderTimeText = headView.findViewById(R.id.order_detail_order_time);
        orderWayText = headView.findViewById(R.id.order_detail_order_way);
        doorTimeText = headView.findViewById(R.id.order_detail_door_time);
        orderStateText = headView.findViewById(R.id.order_detail_order_state);
        phoneLayout = headView.findViewById(R.id.order_detail_phone_layout);
        phoneNameText = headView.findViewById(R.id.order_detail_phone_name);
        phoneColorText = headView.findViewById(R.id.order_detail_phone_color);

        footView = getLayoutInflater().inflate(R.layout.activity_order_detail_foot, null);
        forecastPriceLayout = footView.findViewById(R.id.order_detail_forecast_price_layout);
        afterSaleReasonText = footView.findViewById(R.id.order_detail_after_sale_reason);
        forecastPriceTipText = footView.findViewById(R.id.order_detail_forecast_price_tip);
        forecastPriceText = footView.findViewById(R.id.order_detail_forecast_price);
        userNameText = footView.findViewById(R.id.order_detail_user_name);
        userPhoneText = footView.findViewById(R.id.order_detail_user_phone);
        userAddressText = footView.findViewById(R.id.order_detail_user_address);
        storeNameText = footView.findViewById(R.id.order_detail_store_name);
        storePhoneText = footView.findViewById(R.id.order_detail_store_phone);
        storeAddressText = footView.findViewById(R.id.order_detail_store_address);
        cancelButton = footView.findViewById(R.id.order_detail_cancel);
        afterSalesButton = footView.findViewById(R.id.order_detail_order_sales);
        statusButton = footView.findViewById(R.id.order_detail_order_status);
        engineerLayout = footView.findViewById(R.id.order_detail_engineer_layout);
        engineerNameText = footView.findViewById(R.id.order_detail_engineer_name);
        starImage1 = footView.findViewById(R.id.order_detail_engineer_image01);
        starImage2 = footView.findViewById(R.id.order_detail_engineer_image02);
        starImage3 = footView.findViewById(R.id.order_detail_engineer_image03);
        starImage4 = footView.findViewById(R.id.order_detail_engineer_image04);
        starImage5 = footView.findViewById(R.id.order_detail_engineer_image05);
        engineerContentText = footView.findViewById(R.id.order_detail_engineer_content);

        // Header and footer are attached before the adapter is set, so the list shows them around
        // the fault rows from the start.
        failureListView.addHeaderView(headView);
        failureListView.addFooterView(footView);

        adapter = new FailureCaseAdapter(null, true);
        failureListView.setAdapter(adapter);
    }

    /**
     * Registers the payment receiver, reads order_id from the launching intent and starts the
     * first load, or defers it until the network returns.
     */
    @Override
    protected void initData() {
        receiver = new OrderStateReceiver();
        //注册广播接收器,处理支付结果
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dangrixiu.receiver.OrderDetailReceiver");
        registerReceiver(receiver, filter);
        //标题栏
        TitleBarItem title = findViewById(R.id.order_detail_title);
        title.setTitle(AppPaths.getString2(R.string.order_detail_title));
        // orderId may be null if the launcher didn't pass it; the cancel and complete paths check
        // for that.
        orderId = this.getIntent().getStringExtra("order_id");

        if (NetworkMonitor.getInstance().isConnected()) {

            refreshOrder();
        }else{
            pendingLoad=true;
            NetworkMonitor.getInstance().addListener(this);
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
        }

        // A "success" value for quick_confirm from the launcher adds a confirmation dialog whose
        // button is handled by OrderDetailCloseListener.
        String quickConfirm = this.getIntent().getStringExtra("quick_confirm");
        if (quickConfirm != null && quickConfirm.equals("success")) {
            new AlertDialog.Builder(this)
                    .setTitle(AppPaths.getString2(R.string.confirm_order_success))
                    .setMessage(AppPaths.getString2(R.string.confirm_order_success_tip))
                    .setPositiveButton(AppPaths.getString2(R.string.dialog_text_sure), new OrderDetailCloseListener(this))
                    .show();
        }
    }

    /**
     * Set when a load was skipped for lack of network; cleared by onNetworkChanged when the
     * deferred load starts.
     */
    private boolean pendingLoad=false;
    /**
     * Runs the deferred load once connectivity returns. pendingLoad is cleared only when the load
     * actually starts, so if enabled is false the load stays pending for a later change.
     */
    @Override
    public void onNetworkChanged() {
        if(NetworkMonitor.getInstance().isConnected()){
            if(pendingLoad){
                if(enabled) {
                    pendingLoad = false;
                    refreshOrder();
                }
            }
        }
    }

    /**
     * Runs AlipayDetailPayTask in the background with the chosen pay type; onConfirm shows the
     * loading view just before this call.
     */
    private void payWithAlipay(String type) {
        if (repository == null) {
            repository = new HttpPoster();
        }

        ThreadPoolUtils.runTaskOnThread(new AlipayDetailPayTask(this, type));
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_detail);
    }


    /**
     * Pay dialog confirmation. "appWeixinPay" needs the WeChat app to be installed and the app to
     * be registered with the SDK before the request task runs; "alipayApp" goes straight to the
     * Alipay task. Other types, or a false enabled gate, do nothing.
     */
    @Override
    public void onConfirm(String type) {
        if (NetworkMonitor.getInstance().isConnected()) {

            if (enabled) {
                if (type.equals("appWeixinPay")) {
                    wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

                    // If WeChat is missing, a toast is shown and the loading view is never opened.
                    if (!wxApi.isWXAppInstalled()) {
                        ToastUtils.showToast(AppPaths.getString2(R.string.order_detail_not_istall_wx));
                        return;
                    }

                    wxApi.registerApp("YOUR_WECHAT_APP_ID");

                    loadingView.show();
                    payWithWeixin(type);
                } else if (type.equals("alipayApp")) {
                    loadingView.show();
                    payWithAlipay(type);
                }

            }

        } else {
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
            return;
        }


    }

    /**
     * Joins names with "、"; for example, ["Screen", "Battery"] gives "Screen、Battery". An empty
     * list returns null, and a null list throws NullPointerException.
     */
    private String joinFaultNames(List<PhoneFaultData> list) {

        String res=null;
        for (int i = 0; i < list.size(); i ++) {
            if (i == 0) {
                res= list.get(i).getName();
            } else {
                res +="、"+ list.get(i).getName();
            }
        }

        return res;
    }

    /**
     * Runs WxPayRequestDetailTask in the background with the chosen pay type, after onConfirm has
     * registered the WeChat API in wxApi.
     */
    private void payWithWeixin(String type) {
        if (repository == null) {
            repository = new HttpPoster();
        }
        ThreadPoolUtils.runTaskOnThread(new WxPayRequestDetailTask(this, type));
    }


}
