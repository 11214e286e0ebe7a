/*
 * Checkout screen for cart items passed in the intent extra cart_list. It shows them with totals
 * and loads the default delivery address in the background, waiting for connectivity if offline.
 * The user can pick another address through AddressListActivity, then submit the order. Payment
 * runs through a dialog and WeChat or Alipay tasks. A broadcast receiver waits for a payment
 * result and, on success, opens the order detail for orderId and closes this screen. Fields such
 * as orderId, selectedAddress, addressEditable and httpClient are package-visible, so the task and
 * listener objects given this activity can reach them.
 */
package com.lorvemex.fragment.mall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.activity.address.AddressListActivity;
import com.lorvemex.adapter.mall.CartAdapter;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.dialog.Loading_view;
import com.lorvemex.dialog.PayChooseDialog;
import com.lorvemex.global.BaseActivity;
import com.lorvemex.model.address.AddressData;
import com.lorvemex.model.mall.CartDate;
import com.lorvemex.utils.thread.ThreadPoolUtils;
import com.lorvemex.view.baseitem.TitleBarItem;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class PlaceOrderActivity extends BaseActivity implements CartAdapter.CartListener, View.OnClickListener, NetworkMonitor.NetworkListener {

    private ListView listView;//列表
    private TextView totalPriceView;//总价
    private TextView totalCountView;//去支付
    private View headerView;//头部
    AutoLinearLayout addAddressLayout;//新增地址
    AutoRelativeLayout messageLayout;//收货人信息
    TextView userNameView;
    TextView userPhoneView;
    TextView userAddressView;
    private View footerView;
    private TextView footerPriceView;//尾部商品总价格
    EditText noteInput;//商品备注


    PayChooseDialog payDialog;
    /**
     * Null until an address is loaded or picked; submitting is blocked while it is null.
     */
    AddressData selectedAddress;//收货地址数据
    CartAdapter adapter;
    private PaymentResultReceiver paymentReceiver;
    Loading_view loadingView;//加载loading
    String orderId;
    /**
     * Created lazily by whichever request runs first, then shared by the address, submit and
     * payment tasks.
     */
    HttpPoster httpClient;
    List<CartDate> cartList;
    IWXAPI wxApi;
    /**
     * Matched in onActivityResult to accept an address returned by AddressListActivity.
     */
    private int addressRequestCode = 1;//收货地址请求码
    /**
     * True only while waiting for connectivity to load the default address; cleared on the first
     * connected callback so the load runs once.
     */
    private boolean pendingLoad = false;
    /**
     * When false, the address cannot be changed and the pay button does nothing, even with an
     * address set.
     */
    boolean addressEditable = true;//是否允许修改地址，默认允许

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other results leave the current address and header untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == addressRequestCode) {
                selectedAddress = data.getParcelableExtra("address");
                addAddressLayout.setVisibility(View.GONE);
                messageLayout.setVisibility(View.VISIBLE);
                userNameView.setText(selectedAddress.getConsignee());
                userPhoneView.setText(selectedAddress.getMobile());
                // Province, city, area and detail are joined with no separator.
                userAddressView.setText(selectedAddress.getProvinceName() + selectedAddress.getCityName() + selectedAddress.getAreaName() + selectedAddress.getAddressDetail());
            }
        }
    }

    @Override
    protected void initView() {
        loadingView = new Loading_view(this, R.style.CustomDialog);

        TitleBarItem title = (TitleBarItem) findViewById(R.id.place_order_title);
        title.setTitle(AppPaths.getString(R.string.place_order_title));

        listView = (ListView) findViewById(R.id.place_order_listview);
        totalPriceView = (TextView) findViewById(R.id.place_order_total_price);
        totalCountView = (TextView) findViewById(R.id.place_order_total_count);

        // Inflated without a parent because ListView adds it as a header row.
        headerView = getLayoutInflater().inflate(R.layout.activity_place_order_head, null);
        addAddressLayout = (AutoLinearLayout) headerView.findViewById(R.id.place_order_add_layout);
        messageLayout = (AutoRelativeLayout) headerView.findViewById(R.id.place_order_msg_layout);
        userNameView = (TextView) headerView.findViewById(R.id.place_order_user_name);
        userPhoneView = (TextView) headerView.findViewById(R.id.place_order_user_phone);
        userAddressView = (TextView) headerView.findViewById(R.id.place_order_user_address);

        footerView = getLayoutInflater().inflate(R.layout.activity_place_order_foot, null);
        footerPriceView = (TextView) footerView.findViewById(R.id.place_order_price);
        noteInput = (EditText) footerView.findViewById(R.id.place_order_note);

        // ListView on older Android versions accepts header and footer views only before
        // setAdapter, which initData calls.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
    }

    @Override
    protected void initData() {
        // Listens for payment results; unregistered in onDestroy.
        paymentReceiver = new PaymentResultReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dangrixiu.receiver.PlaceOrderReceiver");
        registerReceiver(paymentReceiver, intentFilter);//注册广播

        Intent intent = getIntent();
        cartList = intent.getParcelableArrayListExtra("cart_list");

        adapter = new CartAdapter(this);
        // Rows here show no selection checkbox.
        adapter.setCheckable(false);
        listView.setAdapter(adapter);
        adapter.setItems(cartList);
        // Header bar and list footer both show the same adapter total.
        totalPriceView.setText("¥" + adapter.getTotalPrice());
        footerPriceView.setText("¥" + adapter.getTotalPrice());
        totalCountView.setText(AppPaths.getStringWithArg(R.string.shop_cart_all_count, "" + adapter.getSelectedCount()));

        // Offline: registers for network changes and defers the address load to onNetworkChanged.
        if (NetworkMonitor.getInstance().isConnected()) {
            loadDefaultAddress();
        } else {
            pendingLoad = true;
            NetworkMonitor.getInstance().addListener(this);
        }
    }

    @Override
    public void onNetworkChanged() {
        if (NetworkMonitor.getInstance().isConnected()) {
            if (pendingLoad) {
                pendingLoad = false;
                loadDefaultAddress();
            }
        }
    }

    /*
     * @方法：获取默认地址
     *
     */
    private void loadDefaultAddress() {
        if (httpClient == null) httpClient = new HttpPoster();
        // Runs DefaultAddressTask off the UI thread after making sure the shared HttpPoster
        // exists.
        ThreadPoolUtils.runTaskOnThread(new DefaultAddressTask(this));
    }

    @Override
    protected void setListeners() {
        totalCountView.setOnClickListener(this);
        addAddressLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_place_order);
    }

    @Override
    public void onImageClick(String url) {
    }

    @Override
    public void onAddClick(int position) {
        // Quantities are stored as strings, so each click parses, changes and writes the number
        // back. The range is 1 to 99: 98 becomes 99, and a click at 99 does nothing.
        int oldNum = Integer.parseInt(adapter.getCartItem(position).getGoodsNum());
        if (oldNum < 99) {
            adapter.getCartItem(position).setGoodsNum((oldNum + 1) + "");
            adapter.notifyDataSetChanged();
            // Totals are recomputed after each change so both price views and the count stay in
            // step with the rows.
            totalPriceView.setText("¥" + adapter.getTotalPrice());
            footerPriceView.setText("¥" + adapter.getTotalPrice());
            totalCountView.setText(AppPaths.getStringWithArg(R.string.shop_cart_all_count, "" + adapter.getSelectedCount()));
        }
    }

    @Override
    public void onSubClick(int position) {
        int oldNum = Integer.parseInt(adapter.getCartItem(position).getGoodsNum());
        // A quantity of 1 cannot go lower; 2 becomes 1.
        if (oldNum > 1) {
            adapter.getCartItem(position).setGoodsNum((oldNum - 1) + "");
            adapter.notifyDataSetChanged();
            totalPriceView.setText("¥" + adapter.getTotalPrice());
            footerPriceView.setText("¥" + adapter.getTotalPrice());
            totalCountView.setText(AppPaths.getStringWithArg(R.string.shop_cart_all_count, "" + adapter.getSelectedCount()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Submitting requires a connection, a selected address and an editable address,
            // checked in that order.
            case R.id.place_order_total_count:
                if (NetworkMonitor.getInstance().isConnected()) {
                    if (selectedAddress == null) {
                        ToastUtils.showToast(AppPaths.getString(R.string.place_order_add_address_tip));
                    } else {
                        if (addressEditable) {
                            submitOrder();
                        }
                    }
                } else {
                    ToastUtils.showToast(AppPaths.getString(R.string.network_error));
                }
                break;
            case R.id.place_order_add_layout:
                // Editable addresses open the picker; otherwise tapping retries the default
                // address load if none has arrived.
                if (addressEditable) {
                    Intent addAddress = new Intent(this, AddressListActivity.class);
                    addAddress.putExtra("type", "confimorder");
                    startActivityForResult(addAddress, addressRequestCode);
                } else {
                    if (selectedAddress == null) {
                        ToastUtils.showToast(AppPaths.getString(R.string.order_after_sales_address_tip));
                        loadDefaultAddress();//重新获取地址数据
                    }
                }
                break;
            case R.id.place_order_msg_layout:
                if (addressEditable) {
                    Intent address = new Intent(this, AddressListActivity.class);
                    address.putExtra("type", "confimorder");
                    startActivityForResult(address, addressRequestCode);
                }
                break;
        }
    }

    /*
     * @方法 提交订单
     *
     */
    private void submitOrder() {
        if (httpClient == null) httpClient = new HttpPoster();
        // Loading is shown before the task starts; background tasks hide it through
        // dismissLoadingOnUi.
        loadingView.show();
        ThreadPoolUtils.runTaskOnThread(new SubmitOrderTask(this));//提交订单
    }

    /**
     * Starts the WeChat payment request for payType on the thread pool, sharing httpClient.
     */
    final void payWithWeChat(final String payType) {
        if (httpClient == null) httpClient = new HttpPoster();
        ThreadPoolUtils.runTaskOnThread(new PlaceOrderWeChatPayTask(this, payType));
    }

    /**
     * The dialog cannot be cancelled by back or an outside tap. It is dismissed on a successful
     * payment broadcast or in onDestroy. It shows the adapter's total price and hands the user's
     * choice to PlaceOrderPayChooseListener.
     */
    final void showPayDialog() {
        payDialog = new PayChooseDialog.Builder(this)
                .setChoice(adapter.getTotalPrice(), new PlaceOrderPayChooseListener(this))
                .create();
        payDialog.setCanceledOnTouchOutside(false);
        payDialog.setCancelable(false);
        Window window = payDialog.getWindow();
        // Slides in from the bottom using the popup animation style.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.popup);

        payDialog.show();
    }

    final void payOrder(final String type) {
        if (httpClient == null) httpClient = new HttpPoster();
        // Starts PlaceOrderAlipayTask with the chosen type on the thread pool.
        ThreadPoolUtils.runTaskOnThread(new PlaceOrderAlipayTask(this, type));
    }

    final void dismissLoadingOnUi() {
        // Posts the dismiss to the UI thread so it can be called from worker threads.
        ThreadPoolUtils.runTaskOnUIThread(new PlaceOrderDismissTask(this));
    }

    @Override
    protected void onDestroy() {
        // Dismissed first so the dialog window does not outlive the activity.
        if (payDialog != null) payDialog.dismiss();
        if (paymentReceiver != null) unregisterReceiver(paymentReceiver);//取消注册广播接收器
        super.onDestroy();
        // Also needed when initData never registered this listener.
        NetworkMonitor.getInstance().removeListener(this);
    }

    /**
     * @ClassName PaymentResultReceiver
     * @Description 支付结果回调
     */
    private class PaymentResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a type of success acts; any other or missing value is ignored and the payment
            // dialog stays open.
            if (intent.getStringExtra("type") != null && intent.getStringExtra("type").equals("success")) {
                payDialog.dismiss();
                Intent detail = new Intent(PlaceOrderActivity.this, ProductOrderDetailActivity.class);
                // orderId is the order created earlier by the submit flow.
                detail.putExtra("orderId", orderId);
                startActivity(detail);
                finish();
            }
        }
    }

}
