/*
 * Shows one shop order in a pull-to-refresh list, with status, courier and address in a header
 * view, goods rows from OrderGoodsAdapter, and prices, times, payment and the buyer's evaluation
 * in a footer view. initData registers a status broadcast receiver and reads the order id. It then
 * queues a fetch task if the device is online, or waits for a network callback if not.
 * bindOrderData turns orderDetail into text and visibility, keyed mostly on the order status code.
 * The bottom buttons open confirm, pay or comment flows, and the success and comment-done paths
 * set an activity result and fetch the order again.
 */
package com.lorvemex.fragment.mall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.activity.center.CenterMaxActivity;
import com.lorvemex.adapter.mall.OrderGoodsAdapter;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.dialog.AppUpdataDialog;
import com.lorvemex.dialog.Loading_view;
import com.lorvemex.dialog.PayChooseDialog;
import com.lorvemex.global.BaseActivity;
import com.lorvemex.model.mall.ProductData;
import com.lorvemex.utils.thread.ThreadPoolUtils;
import com.lorvemex.view.baseitem.TitleBarItem;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;

/**
 * 订单详情
 */
public class ProductOrderDetailActivity extends BaseActivity implements
        View.OnClickListener,NetworkMonitor.NetworkListener {

    /*
    * 定义变量
    * */
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the head view, the goods rows and the foot view; initView adds the header and footer
     * before the adapter is set.
     */
    private ListView listView;

    private TextView cancelButton;
    private TextView logisticsButton;
    private TextView stateButton;

    /**
     * Inflated with no parent, so its child views are looked up through headView itself rather
     * than through the activity.
     */
    private View headView;
    private TextView tipImageText;
    private TextView statusText;
    private AutoRelativeLayout courierLayout;
    private TextView courierNameText;
    private TextView courierNumberText;
    private TextView courierStatusText;

    private TextView nameText;
    private TextView phoneText;
    private TextView addressText;

    OrderGoodsAdapter adapter;

    /**
     * Inflated the same way as headView; it holds the price, time, payment and evaluation views.
     */
    private View footView;
    private TextView totalPriceText;
    private TextView tab02Text;
    private TextView courierPriceText;
    private TextView orderNumberText;
    private TextView orderTimeText;
    private TextView payWayText;
    private TextView payTimeText;
    private TextView courierWayText;
    private TextView courierFeeText;
    private TextView deliveryTimeText;
    private TextView clinchTimeText;

    /**
     * Created lazily by each method that queues network work, so whichever runs first creates it
     * and later calls reuse it.
     */
    HttpPoster dataRepository;
    IWXAPI wxApi;
    /**
     * Shared by the cancel dialog and the confirm-receipt dialog; only the one built last is kept,
     * and that one is dismissed on a success broadcast and in onDestroy.
     */
    AppUpdataDialog confirmDialog;
    /**
     * Shown by cancelOrder and confirmReceipt before their tasks are queued, and dismissed from
     * pool threads through dismissLoadingOnUi.
     */
    Loading_view loadingView;
    private PayChooseDialog payChooseDialog;

    private TextView priceText;
    private ImageView statusImage;

    /**
     * Read from the "orderId" extra, and sent back in activity results under the key "order_id".
     */
    String orderId;
    private OrderStatusReceiver statusReceiver;

    /**
     * Stays null until a fetch fills it in; onClick checks for null, but bindOrderData reads it
     * directly, so it must be set before that call.
     */
    ProductData orderDetail;

    private AutoRelativeLayout evaluationLayout;
    private TextView evaluationTimeText;
    private ImageView evaluationStar1;
    private ImageView evaluationStar2;
    private ImageView evaluationStar3;
    private ImageView evaluationStar4;
    private ImageView evaluationStar5;
    private TextView evaluationCommentText;

    /**
     * Acts as a gate before a refetch: when it is false, the refresh spinner is switched back off
     * and no second fetch is queued.
     */
    boolean idle=true;
    /**
     * Set only when the first load finds no network; onNetworkChanged uses it so that the deferred
     * fetch happens once.
     */
    private boolean waitingNetwork=false;

    @Override
    protected void setContentLayout(Bundle paramBundle) {
        setContentView(R.layout.activity_product_order_detail);
    }

    @Override
    protected void initView() {
        // Built here so that cancelOrder and confirmReceipt can show it later; onDestroy dismisses
        // it to avoid a leaked window.
        loadingView=new Loading_view(this, R.style.CustomDialog);

        this.<TitleBarItem> findViewById(R.id.product_order_detail_title)// 设置标题
                .setTitle(AppPaths.getString2(R.string.order_detail_title));

        this.swipeRefreshLayout = this
                .<SwipeRefreshLayout> findViewById(R.id.product_order_detail_swiperefreshlayout);

        this.listView = this.<ListView> findViewById(R.id.product_order_detail_listview);// listview

        this.cancelButton = this.<TextView> findViewById(R.id.product_order_detail_cancel);

        this.logisticsButton = this.<TextView> findViewById(R.id.product_order_detail_logistics);

        this.stateButton = this.<TextView> findViewById(R.id.product_order_detail_state);

        // The parent is passed as null because the list view takes ownership of this view through
        // addHeaderView below.
        this.headView = this.getLayoutInflater().inflate(R.layout.activity_product_order_detail_head, null);

        this.tipImageText = this.headView.<TextView> findViewById(R.id.product_order_detail_tip_image);

        this.statusText = this.headView.<TextView> findViewById(R.id.product_order_detail_status);

        this.statusImage = this.headView.<ImageView> findViewById(R.id.product_order_detail_status_image);

        this.priceText = this.headView.<TextView> findViewById(R.id.product_order_detail_price);

        this.courierLayout = this.headView
                .<AutoRelativeLayout> findViewById(R.id.product_order_detail_courier_layout);

        this.courierNameText = this.headView.<TextView> findViewById(R.id.product_order_detail_courier_name);

        this.courierNumberText = this.headView
                .<TextView> findViewById(R.id.product_order_detail_courier_number);

        this.courierStatusText = this.headView
                .<TextView> findViewById(R.id.product_order_detail_courier_status);

        this.nameText = this.headView.<TextView> findViewById(R.id.product_order_detail_name);

        this.phoneText = this.headView.<TextView> findViewById(R.id.product_order_detail_phone);

        this.addressText = this.headView.<TextView> findViewById(R.id.product_order_detail_address);

        this.footView = this.getLayoutInflater().inflate(R.layout.activity_product_order_detail_foot, null);

        this.totalPriceText = this.footView
                .<TextView> findViewById(R.id.product_order_detail_total_price);

        this.tab02Text = this.footView.<TextView> findViewById(R.id.product_order_detail_tab02);

        this.courierPriceText = this.footView
                .<TextView> findViewById(R.id.product_order_detail_courier_price);

        this.orderNumberText = this.footView
                .<TextView> findViewById(R.id.product_order_detail_order_number);

        this.orderTimeText = this.footView.<TextView> findViewById(R.id.product_order_detail_order_time);

        this.payWayText = this.footView.<TextView> findViewById(R.id.product_order_detail_order_pay_way);

        this.payTimeText = this.footView.<TextView> findViewById(R.id.product_order_detail_order_pay_time);

        this.courierWayText = this.footView
                .<TextView> findViewById(R.id.product_order_detail_order_courier_way);

        this.courierFeeText = this.footView
                .<TextView> findViewById(R.id.product_order_detail_order_courier_fee);

        this.deliveryTimeText = this.footView
                .<TextView> findViewById(R.id.product_order_detail_order_delivery_time);

        this.clinchTimeText = this.footView
                .<TextView> findViewById(R.id.product_order_detail_order_clinch_time);

        evaluationLayout=this.footView.findViewById(R.id.product_order_detail_evalution_layout);

        evaluationTimeText=this.footView.findViewById(R.id.product_order_detail_evalution_time);

        evaluationStar1=this.footView.findViewById(R.id.product_order_detail_evalution_star01);

        evaluationStar2=this.footView.findViewById(R.id.product_order_detail_evalution_star02);

        evaluationStar3=this.footView.findViewById(R.id.product_order_detail_evalution_star03);

        evaluationStar4=this.footView.findViewById(R.id.product_order_detail_evalution_star04);

        evaluationStar5=this.footView.findViewById(R.id.product_order_detail_evalution_star05);

        evaluationCommentText=this.footView.findViewById(R.id.product_order_detail_evalution_comment);

        // Header and footer are added before setAdapter, which older platform versions require or
        // they throw on addHeaderView.
        this.listView.addHeaderView(this.headView);

        this.listView.addFooterView(this.footView);

        // The adapter starts with an empty list, so only the header and footer show until the
        // goods are loaded.
        adapter = new OrderGoodsAdapter(new ArrayList<>());// adapter

        this.listView.setAdapter(adapter);// listview

    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {

        // 注册广播
        statusReceiver = new OrderStatusReceiver();
        // The action string must match the one used by whatever sends the pay result; the receiver
        // is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dangrixiu.receiver.ProductOrderDetailReceiver");
        registerReceiver(statusReceiver, filter);

        // This may be null if the extra is missing; it is passed on unchanged to the tasks and the
        // results.
        orderId = getIntent().getStringExtra("orderId");

        // 加载数据
        if(NetworkMonitor.getInstance().isConnected()){
            // The spinner is switched on before the fetch is queued, so the user sees loading
            // while the task runs on a pool thread.
            swipeRefreshLayout.setRefreshing(true);
            fetchOrder();
        }else{
            // Offline start: the flag plus the listener let onNetworkChanged run the first fetch
            // once a connection appears.
            waitingNetwork=true;
            NetworkMonitor.getInstance().addListener(this);
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
        }
    }

    /**
     * Makes sure the HttpPoster exists and then queues FetchOrderDetailTask on a pool thread;
     * callers are the ones that manage the spinner and the idle gate.
     */
    final void fetchOrder() {

        if (dataRepository == null) {
            dataRepository = new HttpPoster();
        }

        ThreadPoolUtils.runTaskOnThread(new FetchOrderDetailTask(this));// 加载订单详情
    }

    /**
     * Posts DismissLoadingTask to the UI thread, so that code on a pool thread can close the
     * loading dialog.
     */
    final void dismissLoadingOnUi() {

        ThreadPoolUtils.runTaskOnUIThread(new DismissLoadingTask(this));
    }

    /**
     * 加载action
     */
    @Override
    protected void setListeners() {
        // A pull gesture goes to OrderDetailRefreshListener, which is given this activity.
        this.swipeRefreshLayout.setOnRefreshListener(new OrderDetailRefreshListener(this));// listener
        // All four clickable views share onClick, which picks the action by view id.
        this.courierLayout.setOnClickListener(ProductOrderDetailActivity.this);
        this.cancelButton.setOnClickListener(ProductOrderDetailActivity.this);
        this.logisticsButton.setOnClickListener(ProductOrderDetailActivity.this);
        this.stateButton.setOnClickListener(ProductOrderDetailActivity.this);
    }

    /*
     * 付款成功,待发货，取消通知ui---------------------------------------------
     */
    private  int requestCode=2345;
    /**
     * The dialog is built fresh on each call and is not kept in a field, so onDestroy does not
     * dismiss it; the positive and negative buttons get separate listeners that are given this
     * activity.
     */
    final void showPaySuccessDialog(){

        new AlertDialog.Builder(this)
                .setMessage(
                        AppPaths.getString2(R.string.dialog_text_pay_succcess))
                .setPositiveButton(
                        AppPaths.getString2(R.string.dialog_text_sure),
                        new CancelDialogClickListener(this))
                .setNegativeButton(
                        AppPaths.getString2(R.string.dialog_text_cancel),
                        new OrderDetailCancelListener(this)).show();
    }

    /**
     * setResult only records the result, which is delivered when the activity finishes; a later
     * setResult, such as the FINISH one in onActivityResult, replaces it.
     */
    final void setResultWaitSend(){
        Intent intent = new Intent();
        intent.putExtra("order_id", orderId);
        intent.putExtra("type", "WAITSEND");
        ProductOrderDetailActivity.this.setResult(RESULT_OK, intent);
    }

    /*
     * 绑定数据
     * -------------------------------------------------------------------
	 */
    final void bindOrderData() {

        // 图片提示
        if (orderDetail.getOrderStatusCode().equals("WAITPAY")) {
            // The tip and the amount due appear only for WAITPAY, for example the price label
            // followed by "¥" and the order amount.
            this.tipImageText.setVisibility(View.VISIBLE);
            this.priceText.setVisibility(View.VISIBLE);
            this.priceText.setText(AppPaths
                    .getString2(R.string.product_order_detail_price)
                    + "¥" + orderDetail.getOrderAmount());
        } else {
            this.tipImageText.setVisibility(View.GONE);
            this.priceText.setVisibility(View.GONE);
        }

        // status text
        if (orderDetail.getOrderStatusCode().equals("WAITPAY")) {
            // For WAITPAY, the postage sits in the footer price line, the courier-fee line is
            // hidden, and no status image is shown.
            this.statusText.setText(AppPaths
                    .getString2(R.string.product_order_status01));
            this.tab02Text.setVisibility(View.VISIBLE);
            this.courierPriceText.setVisibility(View.VISIBLE);
            this.courierPriceText.setText("¥" + orderDetail.getPostage());
            this.courierWayText
                    .setText(AppPaths
                            .getString2(R.string.product_order_courier_way));
            this.courierFeeText.setVisibility(View.GONE);
            this.statusImage.setVisibility(View.GONE);
        } else if (orderDetail.getOrderStatusCode().equals("WAITSEND")) {
            // WAITSEND uses the same footer layout as WAITPAY but shows the first status image.
            this.statusText.setText(AppPaths
                    .getString2(R.string.product_order_status02));
            this.tab02Text.setVisibility(View.VISIBLE);
            this.courierPriceText.setVisibility(View.VISIBLE);
            this.courierPriceText.setText("¥" + orderDetail.getPostage());
            this.courierWayText
                    .setText(AppPaths
                            .getString2(R.string.product_order_courier_way));
            this.courierFeeText.setVisibility(View.GONE);
            this.statusImage.setVisibility(View.VISIBLE);
            this.statusImage.setImageResource(R.mipmap.pro_status_image01);
        } else if (orderDetail.getOrderStatusCode().equals("WAITRECEIVE")) {
            // For WAITRECEIVE, the status string is formatted with a newline plus the
            // auto-receiving value. The courier line switches to the shipping name, and the
            // postage moves from courierPriceText into courierFeeText.
            this.statusText.setText(AppPaths.getStringWithArg(
                    R.string.product_order_status03, "\n"
                            + orderDetail.getAutoReceiving()));
            this.tab02Text.setVisibility(View.GONE);
            this.courierPriceText.setVisibility(View.GONE);
            this.courierWayText.setText(AppPaths
                    .getString2(R.string.product_order_courier_msg)
                    + orderDetail.getShippingName());
            this.courierFeeText
                    .setText(AppPaths
                            .getString2(R.string.product_order_courier_fee)
                            + "¥" + orderDetail.getPostage());
            this.courierFeeText.setVisibility(View.VISIBLE);
            this.statusImage.setVisibility(View.VISIBLE);
            this.statusImage.setImageResource(R.mipmap.pro_status_image02);
        } else if (orderDetail.getOrderStatusCode().equals("CANCEL")||orderDetail.getOrderStatusCode().equals("CANCELLED")) {
            // Both the CANCEL and CANCELLED codes get the cancelled text and the fifth status
            // image.
            this.statusText.setText(AppPaths
                    .getString2(R.string.product_order_status04));
            this.tab02Text.setVisibility(View.VISIBLE);
            this.courierPriceText.setVisibility(View.VISIBLE);
            this.courierPriceText.setText("¥" + orderDetail.getPostage());
            this.courierWayText
                    .setText(AppPaths
                            .getString2(R.string.product_order_courier_way));
            this.courierFeeText.setVisibility(View.GONE);
            this.statusImage.setVisibility(View.VISIBLE);
            this.statusImage.setImageResource(R.mipmap.pro_status_image05);
        } else {
            // Every other code lands here. FINISH gets a fixed two-line text, and any other code,
            // such as PORTIONSEND, shows the description from the order data.
            if (orderDetail.getOrderStatusCode().equals("FINISH")) {
                this.statusText.setText(AppPaths
                        .getString2(R.string.product_order_status05)
                        + "\n"
                        + AppPaths
                        .getString2(R.string.product_order_thanks));
            } else {
                this.statusText.setText(orderDetail.getOrderStatusDesc());
            }
            this.tab02Text.setVisibility(View.GONE);
            this.courierPriceText.setVisibility(View.GONE);
            this.courierWayText.setText(AppPaths
                    .getString2(R.string.product_order_courier_msg)
                    + orderDetail.getShippingName());
            this.courierFeeText
                    .setText(AppPaths
                            .getString2(R.string.product_order_courier_fee)
                            + "¥" + orderDetail.getPostage());
            this.courierFeeText.setVisibility(View.VISIBLE);
            // The image is hidden by default in this branch and shown again only for WAITCCOMMENT
            // or FINISH.
            this.statusImage.setVisibility(View.GONE);
            if (orderDetail.getOrderStatusCode().equals("WAITCCOMMENT")) {
                this.statusImage.setVisibility(View.VISIBLE);
                this.statusImage.setImageResource(R.mipmap.pro_status_image03);
            }else if(orderDetail.getOrderStatusCode().equals("FINISH")){
                this.statusImage.setVisibility(View.VISIBLE);
                this.statusImage.setImageResource(R.mipmap.pro_status_image04);
            }
        }

        // 物流信息
        if (orderDetail.getOrderStatusCode().equals("PORTIONSEND")
                || orderDetail.getOrderStatusCode().equals("WAITRECEIVE")
                || orderDetail.getOrderStatusCode().equals("WAITCCOMMENT")
                || orderDetail.getOrderStatusCode().equals("FINISH")) {
            // The courier block appears for PORTIONSEND, WAITRECEIVE, WAITCCOMMENT and FINISH,
            // together with the delivery time in the footer.
            this.courierLayout.setVisibility(View.VISIBLE);
            this.courierNameText.setText(orderDetail.getShippingName());
            this.courierNumberText.setText(orderDetail.getInvoiceNo());
            // With an empty courier list a fixed message is shown; otherwise the first entry's
            // context text is shown as the latest tracking line.
            if (orderDetail.getCourierList().size() == 0) {
                this.courierStatusText
                        .setText(AppPaths
                                .getString2(R.string.product_order_none_msg));
            } else {
                this.courierStatusText.setText(orderDetail
                        .getCourierList().get(0)
                        .getContext());
            }
            this.deliveryTimeText.setVisibility(View.VISIBLE);
            this.deliveryTimeText
                    .setText(AppPaths.getString2(R.string.product_order_delivery_time)
                            + orderDetail.getShippingTime());
        } else {
            this.courierLayout.setVisibility(View.GONE);
            this.deliveryTimeText.setVisibility(View.GONE);
        }

        // The bottom logistics button appears only for WAITRECEIVE; in the other shipped states
        // the same screen is still reachable by tapping the courier block.
        if(orderDetail.getOrderStatusCode().equals("WAITRECEIVE")){
            this.logisticsButton.setVisibility(View.VISIBLE);
        }else{
            this.logisticsButton.setVisibility(View.GONE);
        }


        // 收货地址
        this.nameText.setText(orderDetail.getConsignee());
        // The consignee, phone, address and total are set for every status, with no visibility
        // change.
        this.phoneText.setText(orderDetail.getMobile());
        this.addressText.setText(orderDetail.getUserAddress());

        this.totalPriceText.setText("¥" + orderDetail.getOrderAmount());

        // 其他信息
        this.orderNumberText.setText(AppPaths
                .getString2(R.string.order_detail_order_num)
                + orderDetail.getOrderSn());
        // The order number and time use a label string followed by the raw value, for example the
        // order-number label and then the order sn.
        this.orderTimeText.setText(AppPaths
                .getString2(R.string.product_order_detail_time)
                + orderDetail.getAddTime());

        // 支付
        if(orderDetail.getPayStatus().equals("0")){

            // A pay status of exactly "0" hides the pay way and pay time; any other value,
            // including an empty one, shows both lines.
            this.payWayText.setVisibility(View.GONE);
            this.payTimeText.setVisibility(View.GONE);
        }else{
            this.payWayText.setVisibility(View.VISIBLE);
            this.payTimeText.setVisibility(View.VISIBLE);
            this.payWayText.setText(AppPaths
                    .getString2(R.string.product_order_pay_way)
                    + orderDetail.getPayName());
            this.payTimeText.setText(AppPaths
                    .getString2(R.string.product_order_pay_time)
                    + orderDetail.getPayTime());

        }

        // 加载按钮
        if (orderDetail.getOrderStatusCode().equals("WAITPAY")) {
            // Cancelling is offered only while the order is unpaid.
            this.cancelButton.setVisibility(View.VISIBLE);
        } else {
            this.cancelButton.setVisibility(View.GONE);
        }

        if (orderDetail.getOrderStatusCode().equals("WAITPAY")) { // 付款
            // The state button's label follows the same three codes that onClick branches on: pay
            // for WAITPAY, confirm for WAITRECEIVE and comment for WAITCCOMMENT. For any other
            // code the button is hidden.
            this.stateButton.setVisibility(View.VISIBLE);
            this.stateButton.setText(AppPaths
                    .getString2(R.string.order_list_type04));
        } else if (orderDetail.getOrderStatusCode().equals("WAITRECEIVE")
                ) {
            this.stateButton.setVisibility(View.VISIBLE);
            this.stateButton.setText(AppPaths
                    .getString2(R.string.product_order_confirm));
        } else if (orderDetail.getOrderStatusCode().equals("WAITCCOMMENT")) { // 评论
            this.stateButton.setVisibility(View.VISIBLE);
            this.stateButton.setText(AppPaths
                    .getString2(R.string.order_detail_comment));
        } else {
            this.stateButton.setVisibility(View.GONE);
        }

        // 成交时间
        if (orderDetail.getOrderStatusCode().equals("WAITCCOMMENT")
                || orderDetail.getOrderStatusCode().equals("FINISH")) {
            // The deal time is shown only once receipt is confirmed, that is for WAITCCOMMENT or
            // FINISH.
            this.clinchTimeText.setVisibility(View.VISIBLE);
            this.clinchTimeText
                    .setText(AppPaths.getString2(R.string.product_order_clinch_time)
                            + orderDetail.getConfirmTime());
        } else {
            this.clinchTimeText.setVisibility(View.GONE);
        }


        // 评论
        if (orderDetail.getEvalutionAddTime().equals("") ||
                orderDetail.getEvalutionAddTime().equals("null")){
            // The evaluation block is hidden when the add time is empty or is the literal text
            // "null".
            this.evaluationLayout.setVisibility(View.GONE);
        }else{
            this.evaluationLayout.setVisibility(View.VISIBLE);

            evaluationTimeText.setText(orderDetail.getEvalutionAddTime());

            if(orderDetail.getEvalutionContent().equals("null") ||
                    orderDetail.getEvalutionContent().equals("")){
                // Content that is empty or is the text "null" shows a fixed no-evaluation message
                // instead.
                this.evaluationCommentText.setText(AppPaths.getString2(R.string.product_order_none_evalution));
            }else{
                this.evaluationCommentText.setText(orderDetail.getEvalutionContent());
            }

            try {
                // Each star is shown when the rank reaches its position. For example, "3" shows
                // stars 1 to 3 and hides 4 and 5, any value of 5 or more shows all five, and 0 or
                // a negative value shows none.
                int evaluationStar=Integer.parseInt(orderDetail.getEvalutionServiceRank());
                if(evaluationStar>=1){
                    this.evaluationStar1.setVisibility(View.VISIBLE);
                }else{
                    this.evaluationStar1.setVisibility(View.GONE);
                }

                if(evaluationStar>=2){
                    this.evaluationStar2.setVisibility(View.VISIBLE);
                }else{
                    this.evaluationStar2.setVisibility(View.GONE);
                }

                if(evaluationStar>=3){
                    this.evaluationStar3.setVisibility(View.VISIBLE);
                }else{
                    this.evaluationStar3.setVisibility(View.GONE);
                }

                if(evaluationStar>=4){
                    this.evaluationStar4.setVisibility(View.VISIBLE);
                }else{
                    this.evaluationStar4.setVisibility(View.GONE);
                }

                if(evaluationStar>=5){
                    this.evaluationStar5.setVisibility(View.VISIBLE);
                }else{
                    this.evaluationStar5.setVisibility(View.GONE);
                }

            } catch (Exception e) {

                // A rank that is not a number, such as "abc", throws during parsing and ends here,
                // so all stars are hidden.
                this.evaluationStar1.setVisibility(View.GONE);
                this.evaluationStar2.setVisibility(View.GONE);
                this.evaluationStar3.setVisibility(View.GONE);
                this.evaluationStar4.setVisibility(View.GONE);
                this.evaluationStar5.setVisibility(View.GONE);
            }

        }

    }

    /**
     * ********************************************************************************************************
     * OnClickListener
     */
    @Override
    public void onClick(View v) {
        // Clicks are handled by view id. The two logistics ids open the same screen, and the state
        // button acts on the current status code.
        switch (v.getId()) {
            case R.id.product_order_detail_cancel: // 取消
                // The positive button goes on to CancelOrderConfirmListener. The dialog is kept in
                // confirmDialog so that a success broadcast or onDestroy can dismiss it.
                this.confirmDialog = new AppUpdataDialog.Builder(this)
                        .setTitle(
                                AppPaths.getString2(R.string.wallet_center_tip01))
                        .setMessage(
                                AppPaths.getString2(R.string.order_detail_cancel_sure))
                        .setPositiveButton(
                                AppPaths.getString2(R.string.dialog_text_sure),
                                new CancelOrderConfirmListener(this))
                        .setNegativeButton(
                                AppPaths.getString2(R.string.dialog_text_cancel),
                                new DialogCancelListener(this))
                        .create();
                this.confirmDialog.setCanceledOnTouchOutside(true);
                this.confirmDialog.setCancelable(true);
                this.confirmDialog.show();
                break;
            // Opens CenterMaxActivity with the logistics id as its "id" extra, plus the address
            // and the courier list; the cast needs getCourierList to return an ArrayList of
            // Parcelable items.
            case R.id.product_order_detail_courier_layout://物流信息
                if(orderDetail!=null){
                    Intent intent=new Intent(this,CenterMaxActivity.class);
                    intent.putExtra("id",R.id.product_order_detail_logistics);
                    intent.putExtra("address",orderDetail.getUserAddress());
                    intent.putParcelableArrayListExtra("courier_list", (ArrayList<? extends Parcelable>) orderDetail.getCourierList());
                    startActivity(intent);
                }
                break;
            // Does exactly what the courier-block case does, with the same extras and target.
            case R.id.product_order_detail_logistics://物流信息
                if(orderDetail!=null){
                    Intent intent=new Intent(this,CenterMaxActivity.class);
                    intent.putExtra("id",R.id.product_order_detail_logistics);
                    intent.putExtra("address",orderDetail.getUserAddress());
                    intent.putParcelableArrayListExtra("courier_list", (ArrayList<? extends Parcelable>) orderDetail.getCourierList());
                    startActivity(intent);
                }
                break;
            case R.id.product_order_detail_state:
                if(orderDetail!=null){
                    if (orderDetail.getOrderStatusCode().equals("WAITPAY")) {
                        // The pay chooser gets the order amount and a PayChooseListener, and is
                        // anchored to the bottom of the window with the popup animation style.
                        this.payChooseDialog = new PayChooseDialog.Builder(this)
                                .setChoice(orderDetail.getOrderAmount(), new PayChooseListener(this)).create();
                        this.payChooseDialog.setCanceledOnTouchOutside(true);
                        this.payChooseDialog.setCancelable(true);
                        Window dialogWindow = payChooseDialog.getWindow();
                        dialogWindow.setGravity(Gravity.BOTTOM);
                        dialogWindow.setWindowAnimations(R.style.popup);
                        payChooseDialog.show();
                    } else if (orderDetail.getOrderStatusCode().equals("WAITRECEIVE")) {
                        // The positive button goes on to ConfirmReceiptConfirmListener; it reuses
                        // confirmDialog, replacing any cancel dialog kept there.
                        this.confirmDialog = new AppUpdataDialog.Builder(this)
                                .setTitle(
                                        AppPaths.getString2(R.string.wallet_center_tip01))
                                .setMessage(
                                        AppPaths.getString2(R.string.product_order_sure_comfirm))
                                .setPositiveButton(
                                        AppPaths.getString2(R.string.dialog_text_sure),
                                        new ConfirmReceiptConfirmListener(this))
                                .setNegativeButton(
                                        AppPaths.getString2(R.string.dialog_text_cancel),
                                        new PayCancelListener(this))
                                .create();
                        this.confirmDialog.setCanceledOnTouchOutside(true);
                        this.confirmDialog.setCancelable(true);
                        this.confirmDialog.show();
                    } else if (orderDetail.getOrderStatusCode().equals("WAITCCOMMENT")) {
                        // The comment screen is started for a result with requestCode, and
                        // onActivityResult compares against that same code.
                        Intent intent=new Intent(this,CenterMaxActivity.class);
                        intent.putExtra("id",R.id.product_order_detail_state);
                        intent.putExtra("orderId",orderId);
                        startActivityForResult(intent,requestCode);
                    }
                }
                break;
        }
    }

    /**
     * Queues PayRequestTask with the chosen pay type; unlike cancel and confirm, no loading dialog
     * is shown first.
     */
    final void payWithWeChat(String payType) {

        if (this.dataRepository == null) {
            this.dataRepository = new HttpPoster();
        }

        ThreadPoolUtils.runTaskOnThread(new PayRequestTask(this,payType));
    }

    /**
     * Queues PayOrderTask with the chosen pay type, after the same lazy HttpPoster setup.
     */
    final void payWithAlipay(String payType) {

        if (this.dataRepository == null) {
            this.dataRepository = new HttpPoster();
        }

        ThreadPoolUtils.runTaskOnThread(new PayOrderTask(this,payType));
    }

    /**
     * Shows the loading dialog before queueing ConfirmOrderTask, so it must be called on the UI
     * thread, as dialog calls require.
     */
    final void confirmReceipt() {

        if (this.dataRepository == null) {
            this.dataRepository = new HttpPoster();
        }

        this.loadingView.show();

        ThreadPoolUtils.runTaskOnThread(new ConfirmOrderTask(this));
    }

    /**
     * Same pattern as confirmReceipt: lazy HttpPoster, loading dialog on the UI thread, then
     * CancelOrderTask on a pool thread.
     */
    final void cancelOrder() {

        if (this.dataRepository == null) {
            this.dataRepository = new HttpPoster();
        }

        this.loadingView.show();

        ThreadPoolUtils.runTaskOnThread(new CancelOrderTask(this));
    }

    /**
     * Lets pool-thread code stop the refresh spinner by posting StopRefreshTask to the UI thread.
     */
    final void stopRefreshOnUiThread() {

        ThreadPoolUtils.runTaskOnUIThread(new StopRefreshTask(this));
    }

    @Override
    protected void onDestroy() {
        // Open dialogs are dismissed so their windows do not outlive the activity. The receiver
        // from initData is unregistered, and the network listener is removed even if it was never
        // added.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        if (statusReceiver != null) {
            unregisterReceiver(statusReceiver);
        }
        if(loadingView!=null){
            this.loadingView.dismiss();
        }
        if(payChooseDialog!=null){
            this.payChooseDialog.dismiss();
        }
        super.onDestroy();
        NetworkMonitor.getInstance().removeListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the comment screen returns OK, the result becomes FINISH, replacing any earlier
        // one. The order is refetched only when online and idle; otherwise the spinner is switched
        // straight back off.
        if(requestCode==this.requestCode&&resultCode==RESULT_OK){
            Intent intent = new Intent();
            intent.putExtra("order_id", orderId);
            intent.putExtra("type", "FINISH");
            ProductOrderDetailActivity.this.setResult(RESULT_OK, intent);
            //刷新
            swipeRefreshLayout.setRefreshing(true);
            if(NetworkMonitor.getInstance().isConnected()){
                if(this.idle){
                    fetchOrder();
                }else{
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
            else{
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Reacts only to a "type" extra equal to "success". It closes any confirm dialog, shows the
     * pay-success dialog, records a WAITSEND result, and refetches under the same online and idle
     * gate as onActivityResult.
     */
    private class OrderStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context paramContext,
                              Intent paramIntent) {
            if (paramIntent.getStringExtra("type") != null
                    && paramIntent.getStringExtra("type").equals("success")) {
                if (ProductOrderDetailActivity.this.confirmDialog != null) {
                    ProductOrderDetailActivity.this.confirmDialog.dismiss();
                }
                showPaySuccessDialog();
                setResultWaitSend();
                swipeRefreshLayout.setRefreshing(true);
                if(NetworkMonitor.getInstance().isConnected()){
                    if(idle){
                        fetchOrder();
                    }else{
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }else{
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }
    }

    /**
     * Fetches only when initData deferred the first load. The flag is cleared first, so later
     * connectivity changes do not refetch, and the spinner is not turned on for this fetch.
     */
    @Override
    public void onNetworkChanged() {
        if(NetworkMonitor.getInstance().isConnected()){
            if(waitingNetwork){
                this.waitingNetwork=false;
                fetchOrder();
            }
        }
    }
}
