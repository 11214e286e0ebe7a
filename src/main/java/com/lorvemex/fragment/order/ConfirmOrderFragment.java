/*
 * Drives the confirm-order form: afterInit reads the phone model, color, fault list and address
 * from the host activity's intent and shows them in a ListView whose header holds the phone
 * details and whose footer holds the address, service-type and store sections. The user changes
 * the address or store in other activities, and onActivityResult writes the result back into
 * fields. selectServiceType keeps serviceType, the highlighted icon and storeId in step.
 * Package-private fields are shared with the task classes that get this fragment, such as
 * ServiceIconRefresher. The sure button checks address, service type, store and network before
 * submitOrder queues SubmitOrderTask.
 */
package com.lorvemex.fragment.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.activity.address.AddressListActivity;
import com.lorvemex.activity.center.CenterActivity;
import com.lorvemex.activity.web.WebViewActivity;
import com.lorvemex.adapter2.FailureCaseAdapter;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.dialog.AppUpdataDialog;
import com.lorvemex.dialog.Loading_view;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.global.BaseFragment;
import com.lorvemex.model.address.AddressData;
import com.lorvemex.model.homepager.StoresData;
import com.lorvemex.model.order.ColorData;
import com.lorvemex.model.order.PhoneFaultData;
import com.lorvemex.utils.thread.ThreadPoolUtils;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmOrderFragment extends BaseFragment implements View.OnClickListener{

    private TextView phoneNameView;

    private TextView phoneColorView;

    private TextView forecastPriceView;

    private AutoLinearLayout addMsgLayout;

    private AutoRelativeLayout msgLayout;

    private TextView userNameView;

    private TextView userPhoneView;

    private TextView userAddressView;

    private ListView failureListView;

    private TextView priceView;

    private View headView;

    private View footView;

    /**
     * Comes from the intent's failureList extra; it feeds the adapter and is joined into a comma
     * list by joinFailureIds.
     */
    private List<PhoneFaultData> failureList;

    String modelId;                      // 手机型号ID

    ColorData phoneColor;                // 手机颜色

    AddressData addressData;                   // 地址信息
    /**
     * Request codes matched in onActivityResult: 1 and 2 take the same path (new address, clear
     * stores, reload), and 3 carries a store choice.
     */
    private int requestAddress = 1;
    private int requestAddressChange = 2;
    private int requestStore = 3;

    /**
     * While true, the address rows open the address list and the sure button may submit. When
     * false, tapping add-address shows an after-sales tip and reloads store options instead.
     */
    boolean addressEditable = true;            // 地址是否可修改
    private AutoRelativeLayout shopLayout;
    private TextView shopNameView;
    private TextView shopPhoneView;
    private TextView shopAddressView;
    String storeId;                      // 门店ID
    /**
     * Holds 0, 1 or 2 once chosen. selectServiceType reads the old value to un-highlight it before
     * storing the new one.
     */
    int serviceType = -1;                     // 服务方式：-1表示未选择
    ImageView serviceImage1;             // 服务方式1图标
    TextView serviceText1;               // 服务方式1字体
    boolean serviceEnabled1 = true;      // 服务方式1是否可行
    ImageView serviceImage2;             // 服务方式0图标
    TextView serviceText2;               // 服务方式0字体
    boolean serviceEnabled2 = true;      // 服务方式0是否可行
    ImageView serviceImage3;             // 服务方式2图标
    TextView serviceText3;               // 服务方式2字体
    boolean serviceEnabled3 = true;      // 服务方式2是否可行
    /**
     * ServiceIconRefresher calls equals on these flags and treats "0" as not offered, so they must
     * be set before it runs. Flag1 pairs with type 1, flag2 with type 0 and flag3 with type 2.
     */
    String serviceFlag1;                // 服务方式1标识
    String serviceFlag2;                // 服务方式0标识
    String serviceFlag3;                // 服务方式2标识

    /**
     * One store per service type. A type is highlighted and supplies storeId only while its slot
     * is non-null, and all three slots are cleared when the address changes.
     */
    StoresData selectedStore1;           // 服务方式1的门店
    StoresData selectedStore0;           // 服务方式0的门店
    StoresData selectedStore2;           // 服务方式2的门店
    /**
     * ServiceIconRefresher passes this value to selectServiceType after its repaint, to put the
     * highlight back.
     */
    int defaultServiceType;              // 刷新后要选中的服务方式

    /**
     * Shown by submitOrder just before SubmitOrderTask is queued. dismissLoadingOnUi closes it
     * from the UI thread.
     */
    Loading_view loadingView;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_confirm_order;
    }
    @Override
    protected void initData() {
        // footView and addMsgLayout are assigned in initView, so initView must have run before
        // this method or these calls fail on null.
        rootView.findViewById(R.id.confirm_order_xieyi_layout).setOnClickListener(this);

        rootView.findViewById(R.id.confirm_order_sure).setOnClickListener(this);

        footView.findViewById(R.id.confirm_order_failure_change).setOnClickListener(this);

        addMsgLayout.setOnClickListener(this);     // 增加地址
        footView.findViewById(R.id.confirm_order_msg_replace).setOnClickListener(this); // 更换地址
        footView.findViewById(R.id.confirm_order_msg_change).setOnClickListener(this);
        footView.findViewById(R.id.confirm_order_shop_change).setOnClickListener(this);

        footView.findViewById(R.id.confirm_order_fuwu_layout01).setOnClickListener(this);
        footView.findViewById(R.id.confirm_order_fuwu_layout02).setOnClickListener(this);
        footView.findViewById(R.id.confirm_order_fuwu_layout03).setOnClickListener(this);

    }

    @Override
    protected void initView() {
        loadingView = new Loading_view(getActivity(), R.style.CustomDialog);

        failureListView = (ListView) rootView.findViewById(R.id.confirm_order_listview);
        priceView = (TextView) rootView.findViewById(R.id.confirm_order_price);

        // Inflated without a parent because the view becomes a ListView header. Phone info,
        // address, service and store sections therefore scroll together with the fault rows.
        headView = getActivity().getLayoutInflater().inflate(R.layout.fragment_confirm_order_head, null);
        phoneNameView = (TextView) headView.findViewById(R.id.confirm_order_phone_name);
        phoneColorView = (TextView) headView.findViewById(R.id.confirm_order_phone_color);

        footView = getActivity().getLayoutInflater().inflate(R.layout.fragment_confirm_order_foot, null);
        forecastPriceView = (TextView) footView.findViewById(R.id.confirm_order_forecast_price);
        addMsgLayout = (AutoLinearLayout) footView.findViewById(R.id.confirm_order_add_msg_layout);
        msgLayout = (AutoRelativeLayout) footView.findViewById(R.id.confirm_order_msg_layout);
        userNameView = (TextView) footView.findViewById(R.id.confirm_order_user_name);
        userPhoneView = (TextView) footView.findViewById(R.id.confirm_order_user_phone);
        userAddressView = (TextView) footView.findViewById(R.id.confirm_order_user_address);

        serviceImage1 = (ImageView)footView.findViewById(R.id.confirm_order_fuwu_image01);
        serviceText1 = (TextView)footView.findViewById(R.id.confirm_order_fuwu_text01);
        serviceImage2 = (ImageView)footView.findViewById(R.id.confirm_order_fuwu_image02);
        serviceText2 = (TextView)footView.findViewById(R.id.confirm_order_fuwu_text02);
        serviceImage3 = (ImageView)footView.findViewById(R.id.confirm_order_fuwu_image03);
        serviceText3 = (TextView)footView.findViewById(R.id.confirm_order_fuwu_text03);

        shopLayout = (AutoRelativeLayout)footView.findViewById(R.id.confirm_order_shop_layout);
        shopNameView = (TextView)footView.findViewById(R.id.confirm_order_shop_name);
        shopPhoneView = (TextView)footView.findViewById(R.id.confirm_order_shop_phone);
        shopAddressView = (TextView)footView.findViewById(R.id.confirm_order_shop_address);


        // Header and footer are added here, before afterInit calls setAdapter; older platform
        // versions reject header and footer views added after an adapter is set.
        failureListView.addHeaderView(headView);
        failureListView.addFooterView(footView);
    }

    @Override
    protected void afterInit() {
        // Every value comes from the host activity's intent. phoneColor must be present because
        // getName is called on it directly, and the modelPrice extra fills both the footer
        // estimate and the bottom price.
        modelId = getActivity().getIntent().getStringExtra("modelId");

        phoneColor = getActivity().getIntent().getParcelableExtra("color");
        failureList = getActivity().getIntent().getParcelableArrayListExtra("failureList");
        addressData = getActivity().getIntent().getParcelableExtra("address");

        phoneNameView.setText(getActivity().getIntent().getStringExtra("modelName"));
        phoneColorView.setText(phoneColor.getName());

        forecastPriceView.setText(getActivity().getIntent().getStringExtra("modelPrice"));

        priceView.setText(getActivity().getIntent().getStringExtra("modelPrice"));

        failureListView.setAdapter(new FailureCaseAdapter(failureList, false));

        // The address is shown at once, but stores load only when online. Offline, storeId stays
        // null, and the sure button reloads the stores later if addressEditable is true.
        refreshAddressView();
        if (NetworkMonitor.getInstance().isConnected()) {
            loadStoreOptions();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled; a cancelled child activity leaves every field unchanged. data
        // is read without a null check.
        if( resultCode == Activity.RESULT_OK ) {
            if(requestCode == requestAddress || requestCode == requestAddressChange  ){  // 重新选择地址或做地址选择
                addressData = data.getParcelableExtra("address");
                addMsgLayout.setVisibility(View.GONE);
                msgLayout.setVisibility(View.VISIBLE);
                refreshAddressView();   // 刷新地址信息

                // 清空服务方式数据
                shopLayout.setVisibility(View.GONE);
                selectedStore1 = null;
                selectedStore0 = null;
                selectedStore2 = null;
                storeId = null;

                loadStoreOptions();
            }
            else if (requestCode == requestStore) { // 选择门店
                // The chosen store goes into the slot of the type that was active when the chooser
                // opened. The fwway extra, defaulting to 0, then picks the type to highlight.
                // Example: with serviceType 2 and fwway 2, selectedStore2 is replaced, and storeId
                // and the shop rows show the new store.
                if (serviceType == 1) {
                    selectedStore1 = data.getParcelableExtra("stroe");
                } else if(serviceType == 0) {
                    selectedStore0 = data.getParcelableExtra("stroe");
                }else if(serviceType == 2) {
                    selectedStore2 = data.getParcelableExtra("stroe");
                }

                // 刷新门店信息
                selectServiceType(data.getIntExtra("fwway", 0));
            }
        }
    }

    /**
     * Shows either the filled address block or the add-address prompt, never both. The address
     * line joins province, city, area and detail with no separators.
     */
    final void refreshAddressView() {
        if (addressData != null) {
            addMsgLayout.setVisibility(View.GONE);
            msgLayout.setVisibility(View.VISIBLE);
            userNameView.setText(addressData.getConsignee());
            userPhoneView.setText(addressData.getMobile());
            userAddressView.setText(addressData.getProvinceName() + addressData.getCityName() + addressData.getAreaName() + addressData.getAddressDetail());
        } else {
            addMsgLayout.setVisibility(View.VISIBLE);
            msgLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Created lazily by loadStoreOptions and submitOrder before their tasks are queued; later
     * calls reuse the same instance.
     */
    HttpPoster httpHelper;

    /**
     * 加载服务方式设置
     */
    private void loadStoreOptions() {
        if (httpHelper == null) {
            httpHelper = new HttpPoster();
        }

        ThreadPoolUtils.runTaskOnThread(new LoadStoreOptionsTask(this));
    }

    /**
     * Sends the dismissal through ThreadPoolUtils.runTaskOnUIThread, so code off the UI thread
     * does not touch the dialog directly.
     */
    final void dismissLoadingOnUi() {
        ThreadPoolUtils.runTaskOnUIThread(new DismissConfirmDialogTask(this));
    }

    /**
     * 刷新可用方式
     */
    final void refreshServiceIcons() {
        // Hands ServiceIconRefresher to ThreadPoolUtils.runTaskOnUIThread, because that task
        // repaints views and calls selectServiceType.
        ThreadPoolUtils.runTaskOnUIThread(new ServiceIconRefresher(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_order_xieyi_layout: { // 网页
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("path", "https://app.example/api/service/service_desc?type=3");
                intent.putExtra("title", AppPaths.getString2(R.string.help_center_text02));
                startActivity(intent);
                break;
            }
            // The checks run in order and the first one that fails shows its tip. Example: address
            // set and serviceType 0, but selectedStore0 was null, so storeId is null; stores are
            // reloaded (if editable) and tip06 shows. When every check passes, the order is
            // submitted only while addressEditable is true.
            case R.id.confirm_order_sure: {
                if (addressData == null) {
                    ToastUtils.showToast(AppPaths.getString2(R.string.confirm_order_failure_tip03));
                } else if (serviceType == -1) {
                    ToastUtils.showToast(AppPaths.getString2(R.string.confirm_order_failure_tip04));
                } else if (storeId == null) {
                    if(addressEditable) {
                        // 缺少门店信息则先加载门店信息
                        loadStoreOptions();
                    }
                    ToastUtils.showToast(AppPaths.getString2(R.string.confirm_order_failure_tip06));
                } else if (NetworkMonitor.getInstance().isConnected()) {
                    if(addressEditable) {
                        submitOrder();
                    }
                } else {
                    ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
                }
                break;
            }
            // Returns RESULT_CANCELED with the current address attached, so the previous screen
            // can keep it, then closes this screen.
            case R.id.confirm_order_failure_change: {
                Intent intent = new Intent();
                intent.putExtra("address", addressData);
                getActivity().setResult(Activity.RESULT_CANCELED, intent);
                getActivity().finish();
                break;
            }
            case R.id.confirm_order_add_msg_layout: { // 增加收货人信息
                if(addressEditable){
                    Intent intent = new Intent(getActivity(), AddressListActivity.class);
                    intent.putExtra("type", "confimorder");
                    startActivityForResult(intent, requestAddress);
                }
                else{
                    ToastUtils.showToast(AppPaths.getString2(R.string.order_after_sales_address_tip));
                    // 缺少门店信息则先加载门店信息
                    loadStoreOptions();
                }
                break;
            }
            // The replace and change rows both open the same address list with requestAddress, as
            // the add row does.
            case R.id.confirm_order_msg_replace: {
                if(addressEditable){
                    Intent intent = new Intent(getActivity(), AddressListActivity.class);
                    intent.putExtra("type", "confimorder");
                    startActivityForResult(intent, requestAddress);
                }
                break;
            }
            case R.id.confirm_order_msg_change: {
                if(addressEditable){
                    Intent intent = new Intent(getActivity(), AddressListActivity.class);
                    intent.putExtra("type", "confimorder");
                    startActivityForResult(intent, requestAddress);
                }
                break;
            }
            // Sends the active type as fwway and the address ID to the store chooser. This calls
            // getAddressId, so it needs a non-null addressData.
            case R.id.confirm_order_shop_change: {
                Intent intent = new Intent(getActivity(), CenterActivity.class);
                intent.putExtra("id", R.id.fragment_mine_choose_layout02);
                intent.putExtra("type", "choose");
                intent.putExtra("fwway", serviceType);
                intent.putExtra("addressId", addressData.getAddressId());
                startActivityForResult(intent, requestStore);
                break;
            }
            // The first row maps to type 1 and the third to type 2. If either is disabled,
            // showAfterSalesDialog runs instead. The second row maps to type 0 and does nothing
            // when disabled.
            case R.id.confirm_order_fuwu_layout01: {
                if (serviceEnabled1) {
                    selectServiceType(1);
                } else {
                    showAfterSalesDialog();
                }
                break;
            }
            case R.id.confirm_order_fuwu_layout02: {
                if (serviceEnabled2) {
                    selectServiceType(0);
                }
                break;
            }
            case R.id.confirm_order_fuwu_layout03: {
                if (serviceEnabled3) {
                    selectServiceType(2);
                } else {
                    showAfterSalesDialog();
                }
                break;
            }
        }
    }

    /**
     * 拼接故障ID，以逗号分隔
     */
    final String joinFailureIds() {
        // Needs at least one fault, because get(0) is read first. Example: ids "5", "9", "12" give
        // "5,9,12".
        String str = failureList.get(0).getId();
        for (int i = 1; i < failureList.size(); i++) {
            str += "," + failureList.get(i).getId();
        }
        return str;
    }

    /**
     * The old type is reset to the normal icon only if it is enabled, so a disabled type keeps its
     * gray look. The new type is highlighted and sets storeId only if its store slot is filled.
     * Any value other than 0, 1 or 2 matches no case in either switch. Example: going from 1 to 0
     * with selectedStore0 set resets icon 1, highlights icon 2, shows the shop rows and copies
     * that store's ID.
     */
    final void selectServiceType(int serviceTypeIndex) {
        // 取消原有服务选择
        switch (this.serviceType) {
            case 0:
                if(serviceEnabled2) {
                    serviceImage2.setImageResource(R.mipmap.confirm_order_icon02);
                    serviceText2.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.text_color_normal));
                }
                break;
            case 1:
                if(serviceEnabled1) {
                    serviceImage1.setImageResource(R.mipmap.confirm_order_icon02);
                    serviceText1.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.text_color_normal));
                }
                break;
            case 2:
                if(serviceEnabled3) {
                    serviceImage3.setImageResource(R.mipmap.confirm_order_icon02);
                    serviceText3.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.text_color_normal));
                }
                break;
        }

        // 选择新的服务方式
        this.serviceType = serviceTypeIndex;
        switch (this.serviceType) {
            case 0:
                if(selectedStore0 != null) {
                    serviceImage2.setImageResource(R.mipmap.confirm_order_icon03);
                    serviceText2.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.text_color_select));

                    // 显示门店地址
                    shopLayout.setVisibility(View.VISIBLE);
                    shopNameView.setText(selectedStore0.getSuppliersName());
                    shopPhoneView.setText(selectedStore0.getSuppliersPhoneName());
                    shopAddressView.setText(selectedStore0.getAddress());

                    // 门店ID
                    storeId = selectedStore0.getSuppliersId();
                }
                break;
            // Type 1 hides the shop rows, but still takes its store's ID for storeId.
            case 1:
                if(selectedStore1 != null) {
                    serviceImage1.setImageResource(R.mipmap.confirm_order_icon03);
                    serviceText1.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.text_color_select));

                    // 隐藏门店地址
                    shopLayout.setVisibility(View.GONE);

                    // 门店ID
                    storeId = selectedStore1.getSuppliersId();
                }
                break;
            case 2:
                if(selectedStore2 != null) {
                    serviceImage3.setImageResource(R.mipmap.confirm_order_icon03);
                    serviceText3.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.text_color_select));

                    // 显示门店地址
                    shopLayout.setVisibility(View.VISIBLE);
                    shopNameView.setText(selectedStore2.getSuppliersName());
                    shopPhoneView.setText(selectedStore2.getSuppliersPhoneName());
                    shopAddressView.setText(selectedStore2.getAddress());

                    // 门店ID
                    storeId = selectedStore2.getSuppliersId();
                }
                break;
        }
    }

    /**
     * msg01 is used when types 1 and 2 are both disabled, and msg02 when only type 1 is. If only
     * type 2 is disabled, msg stays null and tapping its row shows nothing.
     */
    private void showAfterSalesDialog() {
        String msg = null;
        if(serviceEnabled1 == false && serviceEnabled3 == false){
            msg = AppPaths.getString2(R.string.order_after_sales_msg01);
        }
        else if(serviceEnabled1 == false){
            msg = AppPaths.getString2(R.string.order_after_sales_msg02);
        }

        if(msg != null) {
            Dialog dialog = new AppUpdataDialog.Builder(getActivity())
                    .setTopText(AppPaths.getString2(R.string.order_after_sales_tip))
                    .setMessage(msg)
                    .setPositiveButton(AppPaths.getString2(R.string.dialog_text_sure),
                            new ConfirmDialogCancelListener(this)).create();
            // The dialog can be closed by tapping outside it, by the back key, or by the positive
            // button, whose listener gets this fragment.
            dialog.setCanceledOnTouchOutside(true); // 设置点击屏幕外Dialog消失
            dialog.setCancelable(true);// 设置按钮是否可以按返回键取消,false则不能取消
            dialog.show();
        }

    }

    /**
     * Every one of the sixteen keys is read with getString, which throws JSONException when a key
     * is missing. Any missing key turns the whole result into null, so callers must check for
     * null.
     */
    final StoresData parseStore(JSONObject jsonobject) {
        try {
            StoresData store = new StoresData();

            store.setSuppliersId(jsonobject.getString("suppliers_id"));
            store.setServerType(jsonobject.getString("server_type"));
            store.setLon(jsonobject.getString("lon"));
            store.setLat(jsonobject.getString("lat"));
            store.setSuppliersName(jsonobject.getString("suppliers_name"));
            store.setSuppliersImg(jsonobject.getString("suppliers_img"));
            store.setSuppliersDesc(jsonobject.getString("suppliers_desc"));
            store.setSuppliersContacts(jsonobject.getString("suppliers_contacts"));
            store.setSuppliersPhone(jsonobject.getString("suppliers_phone"));
            store.setProvinceId(jsonobject.getString("province_id"));
            store.setCityId(jsonobject.getString("city_id"));
            store.setDistrictId(jsonobject.getString("district_id"));
            store.setAddress(jsonobject.getString("address"));
            store.setDistance(jsonobject.getString("distance"));
            store.setSuppliersPhoneName(jsonobject.getString("suppliers_phone_name"));
            store.setUrl(jsonobject.getString("url"));

            return store;
        } catch (JSONException ex) {
            return null;
        }
    }

    /**
     * The loading dialog is shown on the calling (UI) thread before SubmitOrderTask is queued with
     * this fragment.
     */
    private void submitOrder() {
        if (httpHelper == null) {
            httpHelper = new HttpPoster();
        }

        // 显示加载窗口
        loadingView.show();

        ThreadPoolUtils.runTaskOnThread(new SubmitOrderTask(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return ConfirmOrderFragment.class.getSimpleName();
    }

}
