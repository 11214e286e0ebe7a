/*
 * Collects what an after-sales request for an order needs and submits it on a worker thread: an
 * address, one of three service types (0, 1, 2) with a store for each, and the selected faults. On
 * start it loads the order and the store options on pool threads. When offline, it registers as a
 * network listener and loads once a connection appears. The address comes back from
 * AddressListActivity and the store from CenterActivity. Both arrive in onActivityResult, keyed by
 * two request codes, and feed selectService, which highlights the chosen service and copies its
 * store's id into storeId. Submitting checks, in order, the address, the service type, storeId and
 * the selected faults, then shows the loading dialog and hands the work to a pool thread.
 */
package com.lorvemex.fragment.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.activity.address.AddressListActivity;
import com.lorvemex.activity.center.CenterActivity;
import com.lorvemex.adapter.AfterSalesAdapter;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.dialog.AppUpdataDialog;
import com.lorvemex.dialog.Loading_view;
import com.lorvemex.global.BaseActivity;
import com.lorvemex.model.address.AddressData;
import com.lorvemex.model.homepager.StoresData;
import com.lorvemex.model.order.OrderDetailData;
import com.lorvemex.utils.thread.ThreadPoolUtils;
import com.lorvemex.view.baseitem.TitleBarItem;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderAfterSalesActivity extends BaseActivity implements View.OnClickListener, NetworkMonitor.NetworkListener {
    /**
     * Starts empty in initView; its rows sit in solutionList between headerView and footerView.
     */
    AfterSalesAdapter faultAdapter;
    EditText problemInput;
    AutoLinearLayout addMsgLayout;
    AutoRelativeLayout userMsgLayout;
    TextView userNameView, userPhoneView, userAddressView;
    ImageView serviceIcon1, serviceIcon2, serviceIcon3;
    TextView serviceText1, serviceText2, serviceText3;
    private AutoRelativeLayout shopLayout;
    private TextView shopNameView, shopPhoneView, shopAddressView;
    private ListView solutionList;
    private View headerView;
    private View footerView;
    Loading_view loadingView;
    /**
     * Request code for the store picker; it must differ from addressRequestCode (1) so
     * onActivityResult can tell the two results apart.
     */
    private int shopRequestCode = 3;
    TextView orderNumView, orderTimeView, phoneNameView, phoneColorView;
    /**
     * submitRequest is created lazily by whichever of loadOrderInfo or submitOrder runs first, and
     * both share it.
     */
    HttpPoster detailRequest, submitRequest;
    AddressData address;
    OrderDetailData order;
    /**
     * Gates loadOrderInfo in initData and onNetworkChanged, and the submit path in onClick.
     */
    boolean idle = true;
    /**
     * When false, tapping the add-address layout asks for the store options again instead of
     * opening the address list, and submitOrder skips its reload when storeId is null.
     */
    boolean dataReady = true;
    /**
     * -1 means no service is chosen and makes submitOrder stop. 0, 1 and 2 pick mailStore,
     * doorStore and shopStore in selectService and onActivityResult.
     */
    int serviceType = -1;
    private int addressRequestCode = 1;
    /**
     * A false flag stops selectService from resetting that service's icon. Tapping a disabled door
     * or shop option opens showServiceDialog, while a tap on disabled mail does nothing.
     */
    boolean doorServiceEnabled = true;
    boolean shopServiceEnabled = true;
    boolean mailServiceEnabled = true;
    String orderId;
    int defaultServiceType;
    /**
     * storeId is copied from the chosen store in selectService; after a new address it is null
     * until a store is chosen again, which blocks submitOrder.
     */
    String storeId, homeNum, sendNum, toShopNum;
    /**
     * One store per service type; all three are cleared together when the address changes.
     */
    StoresData shopStore, doorStore, mailStore;
    /**
     * Set only when initData finds no connection, so onNetworkChanged loads the data once and
     * ignores later network changes.
     */
    private boolean waitingForNetwork = false;

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_order_after_sales);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker returns here, leaving the address, stores and service as
        // they were.
        if (resultCode != RESULT_OK) return;
        if (requestCode == addressRequestCode) {
            // A new address invalidates every store, so all three slots and storeId are cleared
            // and the store options are requested again; until a store is picked, submitOrder
            // stops at its null-storeId check.
            address = data.getParcelableExtra("address");
            addMsgLayout.setVisibility(View.GONE);
            userMsgLayout.setVisibility(View.VISIBLE);
            refreshAddressView();
            shopLayout.setVisibility(View.GONE);
            shopStore = null;
            doorStore = null;
            mailStore = null;
            storeId = null;
            loadStoreOptions();
        } else if (requestCode == shopRequestCode) {
            // The returned store fills the slot of the service that was active when the picker
            // opened, which is the same serviceType onClick sent as fwway.
            if (this.serviceType ==1) {
                doorStore = data.getParcelableExtra("stroe");
            } else
                if (this.serviceType ==0) {
                mailStore = data.getParcelableExtra("stroe");
            } else
                if (this.serviceType ==2) {
                shopStore = data.getParcelableExtra("stroe");
            }
            // fwway falls back to 0 when absent. Example: with serviceType 2 and fwway 2,
            // shopStore is replaced, and selectService(2) shows its name, phone and address and
            // puts its id in storeId.
            int fwway = data.getIntExtra("fwway", 0);
            selectService(fwway);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_after_sales_add_msg_layout:
                // While dataReady is false the address list is not opened; the user gets a tip and
                // the store options are requested again.
                if (!dataReady) {
                    ToastUtils.showToast(AppPaths.getString2(R.string.order_after_sales_address_tip));
                    loadStoreOptions();
                } else {
                    Intent intent = new Intent(OrderAfterSalesActivity.this, AddressListActivity.class);
                    intent.putExtra("type", "confimorder");
                    this.startActivityForResult(intent, addressRequestCode);
                }

                break;
            case R.id.order_after_sales_fuwu_layout01:
                // A disabled door or shop option opens the explanation dialog; the mail case below
                // just ignores a tap when disabled.
                if (doorServiceEnabled) {
                    selectService(1);
                } else {
                    showServiceDialog();
                }
                break;
            case R.id.order_after_sales_fuwu_layout02:
                if (mailServiceEnabled) {
                    selectService(0);
                }
                break;
            case R.id.order_after_sales_fuwu_layout03:
                if (shopServiceEnabled) {
                    selectService(2);
                } else {
                    showServiceDialog();
                }
                break;
            case R.id.order_after_sales_msg_change:
                Intent addressIntent = new Intent(OrderAfterSalesActivity.this, AddressListActivity.class);
                addressIntent.putExtra("type", "confimorder");
                this.startActivityForResult(addressIntent, addressRequestCode);
                break;
            case R.id.order_after_sales_shop_change:
                // The picker gets the current serviceType as fwway and the address id, so
                // this.address must already be set when this button is tapped.
                Intent storeIntent = new Intent(OrderAfterSalesActivity.this, CenterActivity.class);
                storeIntent.putExtra("id", R.id.fragment_mine_choose_layout02);
                storeIntent.putExtra("type", "choose");
                storeIntent.putExtra("fwway", this.serviceType);
                storeIntent.putExtra("addressId", this.address.getAddressId());
                this.startActivityForResult(storeIntent, shopRequestCode);
                break;
            case R.id.order_after_sales_sure:
                // If no fault has a first solution with a positive remaining time, the tap does
                // nothing and shows no message.
                boolean flags = hasChargeableFault();
                if (flags) {
                    if (NetworkMonitor.getInstance().isConnected()) {
                        // Submitting also requires idle, not just connectivity.
                        if (idle) {
                            submitOrder();
                        }
                    } else {
                        ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with addListener in initData so the monitor stops calling back into this finished
        // activity.
        NetworkMonitor.getInstance().removeListener(this);
        super.onDestroy();
    }

    private void submitOrder() {
        if (this.submitRequest == null) {
            this.submitRequest = new HttpPoster();
        }
        // Each check below shows its own toast and returns before the loading dialog appears, so a
        // failed check leaves no dialog to dismiss.
        if (this.address == null) {
            ToastUtils.showToast(AppPaths.getString2(R.string.confirm_order_failure_tip03));
            return;
        }
        if (this.serviceType == -1) {
            ToastUtils.showToast(AppPaths.getString2(R.string.confirm_order_failure_tip04));
            return;
        }
        // A null storeId means no store fits the chosen service. The store options are reloaded,
        // but not while dataReady is false.
        if (this.storeId == null) {
            if (dataReady) {
                loadStoreOptions();
            }
            ToastUtils.showToast(AppPaths.getString2(R.string.confirm_order_failure_tip06));
            return;
        }
        // null from getSelectedPlanIds() means no fault is selected.
        if (faultAdapter.getSelectedPlanIds() == null) {
            ToastUtils.showToast(AppPaths.getString2(R.string.order_after_sales_fault));
            return;
        }
        // The dialog is shown on the UI thread before the submit runnable is handed to a pool
        // thread.
        loadingView.show();
        ThreadPoolUtils.runTaskOnThread(new OrderAfterSalesSubmitRunnable(this));
    }

    /**
     * Posts OrderAfterSalesDismissRunnable to the UI thread.
     */
    final void dismissLoadingOnUi() {
        ThreadPoolUtils.runTaskOnUIThread(new OrderAfterSalesDismissRunnable(this));
    }

    /**
     * Lets pool-thread work refresh the service options by posting ServiceOptionsUpdater to the UI
     * thread.
     */
    final void updateOnUi() {
        ThreadPoolUtils.runTaskOnUIThread(new ServiceOptionsUpdater(this));
    }

    /**
     * Switches between the add-address prompt and the filled address block. The address line joins
     * province, city, area and detail with no separator.
     */
    private void refreshAddressView() {
        if (address != null) {
            addMsgLayout.setVisibility(View.GONE);
            userMsgLayout.setVisibility(View.VISIBLE);
            userNameView.setText(address.getConsignee());
            userPhoneView.setText(address.getMobile());
            userAddressView.setText(address.getProvinceName() + address.getCityName() + address.getAreaName() + address.getAddressDetail());
        } else {
            addMsgLayout.setVisibility(View.VISIBLE);
            userMsgLayout.setVisibility(View.GONE);
        }
    }

    private void loadOrderInfo() {
        // The poster is also created here, so whichever of loading and submitting runs first
        // creates the shared submitRequest.
        if (submitRequest == null) {
            submitRequest = new HttpPoster();
        }
        ThreadPoolUtils.runTaskOnThread(new LoadOrderDetailTask(this));
    }

    private void showServiceDialog() {
        String message = null;
        // Both door and shop disabled gives msg01, and only door disabled gives msg02; when
        // message stays null, no dialog is built.
        if (!doorServiceEnabled && !shopServiceEnabled) {
            message = AppPaths.getString2(R.string.order_after_sales_msg01);
        } else if (!doorServiceEnabled) {
            message = AppPaths.getString2(R.string.order_after_sales_msg02);
        }
        if (message != null) {
            AppUpdataDialog.Builder builder = new AppUpdataDialog.Builder(this);
            builder.setTopText(AppPaths.getString2(R.string.order_after_sales_tip));
            builder.setMessage(message);
            builder.setPositiveButton(AppPaths.getString2(R.string.dialog_text_sure), new AfterSalesDialogCancelListener(this));
            Dialog dialog = builder.create();
            // Besides the positive button, the dialog also closes on a touch outside it or on
            // back.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    /**
     * Store options use their own detailRequest, separate from the order and submit requests.
     */
    private void loadStoreOptions() {
        if (detailRequest == null) {
            detailRequest = new HttpPoster();
        }
        ThreadPoolUtils.runTaskOnThread(new LoadAfterSalesDataTask(this));
    }

    /**
     * Every key is read with getString, so a single missing field makes the whole result null
     * rather than a half-filled store; callers must check for null.
     */
    StoresData parseStore(JSONObject jsonObject) {
        try {
            StoresData store = new StoresData();
            store.setSuppliersId(jsonObject.getString("suppliers_id"));
            store.setServerType(jsonObject.getString("server_type"));
            store.setLon(jsonObject.getString("lon"));
            store.setLat(jsonObject.getString("lat"));
            store.setSuppliersName(jsonObject.getString("suppliers_name"));
            store.setSuppliersImg(jsonObject.getString("suppliers_img"));
            store.setSuppliersDesc(jsonObject.getString("suppliers_desc"));
            store.setSuppliersContacts(jsonObject.getString("suppliers_contacts"));
            store.setSuppliersPhone(jsonObject.getString("suppliers_phone"));
            store.setProvinceId(jsonObject.getString("province_id"));
            store.setCityId(jsonObject.getString("city_id"));
            store.setDistrictId(jsonObject.getString("district_id"));
            store.setAddress(jsonObject.getString("address"));
            store.setDistance(jsonObject.getString("distance"));
            store.setSuppliersPhoneName(jsonObject.getString("suppliers_phone_name"));
            store.setUrl(jsonObject.getString("url"));
            return store;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Works in two passes. First the previous serviceType's icon and text return to normal, but
     * only if that service is enabled. Then the new tag is stored, and if its store is loaded it
     * is highlighted and its id goes to storeId. Example: switching from 1 to 2 with shopStore set
     * resets icon1, highlights icon3, shows the shop block and sets storeId to shopStore's id.
     */
    final void selectService(int serviceTag) {
        switch (this.serviceType) {
            case 0:
                if (mailServiceEnabled) {
                    serviceIcon2.setImageResource(R.mipmap.confirm_order_icon02);
                    serviceText2.setTextColor(getResources().getColor(R.color.text_color_normal));
                }
                break;
            case 1:
                if (doorServiceEnabled) {
                    serviceIcon1.setImageResource(R.mipmap.confirm_order_icon02);
                    serviceText1.setTextColor(getResources().getColor(R.color.text_color_normal));
                }
                break;
            case 2:
                if (shopServiceEnabled) {
                    serviceIcon3.setImageResource(R.mipmap.confirm_order_icon02);
                    serviceText3.setTextColor(getResources().getColor(R.color.text_color_normal));
                }
                break;
        }
        this.serviceType = serviceTag;
        switch (serviceTag) {
            case 0:
                if (this.mailStore != null) {
                    serviceIcon2.setImageResource(R.mipmap.confirm_order_icon03);
                    serviceText2.setTextColor(getResources().getColor(R.color.text_color_select));
                    this.shopLayout.setVisibility(View.VISIBLE);
                    this.shopNameView.setText(mailStore.getSuppliersName());
                    this.shopPhoneView.setText(mailStore.getSuppliersPhoneName());
                    this.shopAddressView.setText(mailStore.getAddress());
                    this.storeId = this.mailStore.getSuppliersId();
                }
                break;
            case 1:
                if (this.doorStore != null) {
                    serviceIcon1.setImageResource(R.mipmap.confirm_order_icon03);
                    serviceText1.setTextColor(getResources().getColor(R.color.text_color_select));
                    // Door service has no store block to show, so it is hidden; mail and shop fill
                    // the block with their store.
                    this.shopLayout.setVisibility(View.GONE);
                    this.storeId = this.doorStore.getSuppliersId();
                }
                break;
            case 2:
                if (this.shopStore != null) {
                    serviceIcon3.setImageResource(R.mipmap.confirm_order_icon03);
                    serviceText3.setTextColor(getResources().getColor(R.color.text_color_select));
                    this.shopLayout.setVisibility(View.VISIBLE);
                    this.shopNameView.setText(shopStore.getSuppliersName());
                    this.shopPhoneView.setText(shopStore.getSuppliersPhoneName());
                    this.shopAddressView.setText(shopStore.getAddress());
                    this.storeId = this.shopStore.getSuppliersId();
                }
                break;
        }
    }

    @Override
    protected void initData() {
        // Read from the launching intent's order_id extra; it may be null.
        this.orderId = getIntent().getStringExtra("order_id");
        if (NetworkMonitor.getInstance().isConnected()) {
            if (this.idle) {
                this.loadOrderInfo();
            }
            this.loadStoreOptions();
        } else {
            // Starting offline skips both loads; the flag and the listener let onNetworkChanged
            // run them when a connection appears.
            this.waitingForNetwork = true;
            NetworkMonitor.getInstance().addListener(this);
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
        }
    }

    @Override
    protected void setListeners() {
        // Every button lives in footerView, so initView must have run first or these lookups fail.
        footerView.findViewById(R.id.order_after_sales_msg_change).setOnClickListener(this);
        footerView.findViewById(R.id.order_after_sales_shop_change).setOnClickListener(this);
        footerView.findViewById(R.id.order_after_sales_fuwu_layout01).setOnClickListener(this);
        footerView.findViewById(R.id.order_after_sales_fuwu_layout02).setOnClickListener(this);
        footerView.findViewById(R.id.order_after_sales_fuwu_layout03).setOnClickListener(this);
        footerView.findViewById(R.id.order_after_sales_sure).setOnClickListener(this);
        addMsgLayout.setOnClickListener(this);
        solutionList.setOnItemClickListener(new OrderAfterSalesItemClickListener(this));
    }

    @Override
    protected void initView() {
        this.loadingView = new Loading_view(this, R.style.CustomDialog);
        TitleBarItem titleBarItem = (TitleBarItem) findViewById(R.id.order_after_sales_title);
        titleBarItem.setTitle(AppPaths.getString2(R.string.order_detail_title));
        solutionList = (ListView) findViewById(R.id.order_after_sales_listview);
        // Header and footer are inflated with no parent and attached to the list, so they scroll
        // together with the fault rows.
        headerView = getLayoutInflater().inflate(R.layout.activity_order_after_sales_head, null);
        orderNumView = (TextView) headerView.findViewById(R.id.order_after_sales_num);
        orderTimeView = (TextView) headerView.findViewById(R.id.order_after_sales_time);
        phoneNameView = (TextView) headerView.findViewById(R.id.order_after_sales_phone_name);
        phoneColorView = (TextView) headerView.findViewById(R.id.order_after_sales_phone_color);
        footerView = getLayoutInflater().inflate(R.layout.activity_order_after_sales_foot, null);
        problemInput = (EditText) footerView.findViewById(R.id.order_after_sales_problem);
        addMsgLayout = (AutoLinearLayout) footerView.findViewById(R.id.order_after_sales_add_msg_layout);
        userMsgLayout = (AutoRelativeLayout) footerView.findViewById(R.id.order_after_sales_msg_layout);
        userNameView = (TextView) footerView.findViewById(R.id.order_after_sales_user_name);
        userPhoneView = (TextView) footerView.findViewById(R.id.order_after_sales_user_phone);
        userAddressView = (TextView) footerView.findViewById(R.id.order_after_sales_user_address);
        serviceIcon1 = (ImageView) footerView.findViewById(R.id.order_after_sales_fuwu_image01);
        serviceText1 = (TextView) footerView.findViewById(R.id.order_after_sales_fuwu_text01);
        serviceIcon2 = (ImageView) footerView.findViewById(R.id.order_after_sales_fuwu_image02);
        serviceText2 = (TextView) footerView.findViewById(R.id.order_after_sales_fuwu_text02);
        serviceIcon3 = (ImageView) footerView.findViewById(R.id.order_after_sales_fuwu_image03);
        serviceText3 = (TextView) footerView.findViewById(R.id.order_after_sales_fuwu_text03);
        shopLayout = (AutoRelativeLayout) footerView.findViewById(R.id.order_after_sales_shop_layout);
        shopNameView = (TextView) footerView.findViewById(R.id.order_after_sales_shop_name);
        shopPhoneView = (TextView) footerView.findViewById(R.id.order_after_sales_shop_phone);
        shopAddressView = (TextView) footerView.findViewById(R.id.order_after_sales_shop_address);
        // Header and footer are added before setAdapter, which ListView requires on older Android
        // versions.
        solutionList.addHeaderView(headerView);
        solutionList.addFooterView(footerView);
        faultAdapter = new AfterSalesAdapter(new ArrayList<>());
        solutionList.setAdapter(faultAdapter);
    }

    @Override
    public void onNetworkChanged() {
        if (NetworkMonitor.getInstance().isConnected()) {
            // The flag is cleared before loading, so repeated connected callbacks start no further
            // loads; when idle is false the flag stays set for a later callback.
            if (this.waitingForNetwork && idle) {
                this.waitingForNetwork = false;
                loadOrderInfo();
                loadStoreOptions();
            }
        }
    }

    // True when the first solution of any fault has a value above zero
    private boolean hasChargeableFault() {
        // A fault without solutions is skipped. A first solution needs a numeric remaining time,
        // or parseInt throws.
        if (this.order != null) {
            // Example: faults whose first-solution times are 0 and 3 return true at the second; a
            // null order, or all zeros, gives false.
            for (int i = 0; i < this.order.getFaultDataList().size(); i++) {
                if (this.order.getFaultDataList().get(i).getSolutions().isEmpty()) {
                    continue;
                }
                int remainingTime = Integer.parseInt(this.order.getFaultDataList().get(i).getSolutions().get(0).getRemainingTime());
                if (remainingTime > 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
