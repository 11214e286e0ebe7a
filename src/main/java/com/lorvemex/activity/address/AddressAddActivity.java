/*
 * Drives a form for adding or editing a shipping address, or for confirming one for a quick order.
 * initData reads the intent extras "address" and "type" to pick the mode, and makes sure
 * AddressRepository.provinces is loaded, either from a Realm AppData row, from the network, or
 * once the network comes back. The area can be set through CityPickerView or through a one-shot
 * AMap location fix; both paths write province, city and district names and codes into shared
 * fields. Submitting checks the inputs in a fixed order, then runs SubmitAddressTask or
 * SubmitQuickOrderTask on a worker thread while a loading dialog shows. Verify-code requests are
 * gated by AppPaths.counter and canRequest, and AddressCodeHandler repaints the code button.
 */
package com.lorvemex.activity.address;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lorvemex.R;
import com.lorvemex.activity.login.LoginToActivity;
import com.lorvemex.c.model.AppData;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.media.AddressRepository;
import com.lorvemex.dialog.Loading_view;
import com.lorvemex.global.BaseActivity;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.global.SessionManager;
import com.lorvemex.model.address.AddressData;
import com.lorvemex.utils.thread.ThreadPoolUtils;
import com.lorvemex.view.baseitem.TitleBarItem;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.zhy.autolayout.AutoLinearLayout;

import io.realm.RealmQuery;

/**
 * Implements NetworkListener only so a region-data load blocked by being offline can be retried in
 * onNetworkChanged.
 */
public class AddressAddActivity extends BaseActivity implements View.OnClickListener, NetworkMonitor.NetworkListener {
    private TitleBarItem titleBar;
    private TextView topTip;
    /**
     * Created in the constructor, so it is ready before initView posts its first tick; onDestroy
     * clears its queue.
     */
    Handler codeHandler;
    private AutoLinearLayout locationLayout;
    private ImageView defaultImage;
    private TextView defaultText;
    private AutoLinearLayout defaultLayout;
    private TextView sureButton;
    /**
     * Request code for picking a saved address from AddressListActivity; onActivityResult only
     * reacts to this code.
     */
    private int addressRequestCode = 1;
    AddressData addressData;
    EditText nameInput;
    EditText phoneInput;
    EditText codeInput;
    Button codeButton;
    TextView areaText;
    EditText addressInput;
    /**
     * Cleared when a code request starts so repeated taps do nothing; the submit button is also
     * ignored while it is false.
     */
    boolean canRequest = true;

    /**
     * Message code for the first delayed tick that initView posts when a countdown is already
     * running.
     */
    private final int requestWhat = 0x457;
    Loading_view loadingView;
    private InputMethodManager inputMethodManager;

    /**
     * Ids and names of the chosen region; an empty province means nothing is chosen yet, and
     * showAreaPicker then opens without a preselection.
     */
    String provinceCode = "";
    String cityCode = "";
    String districtCode = "";
    String province = "";
    String city = "";
    String district = "";

    HttpPoster addressApi;
    /**
     * String flag, "1" for default address and "0" otherwise, toggled by the default row and
     * overwritten by fillFormFromAddress.
     */
    String isDefault = "0";
    private TextView chooseButton;
    private String orderType;
    private CityConfig cityConfig;
    CityPickerView cityPicker;
    String codeUniqueId;
    /**
     * Set when region data is missing while offline; onNetworkChanged clears it and fetches once.
     */
    private boolean pendingNetworkLoad = false;
    /**
     * Realm row with id "2" whose data value AddressRepository.getProvinces parses into the
     * province tree.
     */
    AppData regionRecord;

    public AddressAddActivity() {
        codeHandler = new AddressCodeHandler(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to addressRequestCode is handled; it overwrites every form field
        // with the picked address.
        if (resultCode == RESULT_OK && requestCode == addressRequestCode) {
            addressData = data.getParcelableExtra("address");
            fillFormFromAddress();
        }
    }

    //点击事件监听
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.address_add_code_obtain:
                // Order matters: network check, then the countdown and canRequest guard, and only
                // then is canRequest cleared before the task starts.
                if (!NetworkMonitor.getInstance().isConnected()) {
                    ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
                    return;
                }
                if (AppPaths.counter != 0 || !canRequest) {
                    return;
                }
                hideKeyboard();
                canRequest = false;
                obtainVerifyCode();
                break;
            case R.id.address_add_area:
                hideKeyboard();
                // A null province list means the region data is still loading, so the picker
                // cannot be built yet.
                if (AddressRepository.provinces != null) {
                    showAreaPicker();
                    return;
                }
                ToastUtils.showToast(AppPaths.getString2(R.string.address_add_init_ongong));
                break;
            case R.id.address_add_location:
                // All five permissions must already be granted; if any is missing, all five are
                // requested under code 1 and onRequestPermissionsResult takes over.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    if (AddressRepository.provinces != null) {
                        // While a fix is pending, further taps are ignored so that only one client
                        // runs at a time.
                        if (!this.locating) {
                            startLocation();
                            return;
                        }
                        return;
                    }
                    ToastUtils.showToast(AppPaths.getString2(R.string.address_add_init_ongong));
                    return;
                }
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                break;
            case R.id.address_add_choose:
                // Picking a saved address needs a session token; without one the user is sent to
                // the login screen.
                if (SessionManager.token == null) {
                    ToastUtils.showToast(AppPaths.getString2(R.string.login_to_tip));
                    startActivity(new Intent(this, LoginToActivity.class));
                    return;
                }
                Intent intent = new Intent(this, AddressListActivity.class);
                intent.putExtra("type", this.orderType);
                startActivityForResult(intent, addressRequestCode);
                break;
            case R.id.address_add_default_layout:
                // Toggles between "0" and "1"; any value other than "0", for example one copied
                // from a loaded address, becomes "0".
                if (isDefault.equals("0")) {
                    isDefault = "1";
                    defaultImage.setImageResource(R.mipmap.confirm_order_icon03);
                    defaultText.setTextColor(getResources().getColor(R.color.text_color_select));
                    return;
                }
                isDefault = "0";
                defaultImage.setImageResource(R.mipmap.confirm_order_icon02);
                this.defaultText.setTextColor(getResources().getColor(R.color.text_color_normal));
                break;
            case R.id.address_add_sure:
                // Checks run in order: name, phone, phone equal to AppPaths.codeSentToPhone when a
                // code was sent, code, area, detail, network. The first failure shows a toast and
                // stops; for example, editing the phone after a code was sent shows the phone_tip2
                // message.
                if (TextUtils.isEmpty(this.nameInput.getText().toString())) {
                    ToastUtils.showToast(AppPaths.getString2(R.string.address_add_name_tip));
                    return;
                } else if (TextUtils.isEmpty(this.phoneInput.getText().toString())) {
                    ToastUtils.showToast(AppPaths.getString2(R.string.address_add_phone_tip));
                    return;
                } else if (AppPaths.codeSentToPhone != null && !AppPaths.codeSentToPhone.equals(this.phoneInput.getText().toString())) {
                    ToastUtils.showToast(AppPaths.getString2(R.string.address_add_phone_tip2));
                    return;
                }
                else if (TextUtils.isEmpty(this.codeInput.getText().toString())) {
                    ToastUtils.showToast(AppPaths.getString2(R.string.address_add_code_tip2));
                    return;
                }
                else if (TextUtils.isEmpty(this.areaText.getText().toString())) {
                    ToastUtils.showToast(AppPaths.getString2(R.string.address_add_area_tip));
                    return;
                }
                else if (TextUtils.isEmpty(this.addressInput.getText().toString())) {
                    ToastUtils.showToast(AppPaths.getString2(R.string.address_add_detail_tip));
                    return;
                }
                else if (!NetworkMonitor.getInstance().isConnected()) {
                    ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
                    return;
                }
                // If a code request has cleared canRequest, the tap is dropped silently even when
                // every field is valid.
                if (this.canRequest) {
                    hideKeyboard();
                    // Only the exact type "quickorder" goes to the quick-order task; a null or any
                    // other type saves the address.
                    if (this.orderType == null || !this.orderType.equals("quickorder")) {
                        submitAddress();
                        return;
                    } else {
                        submitQuickOrder();
                        return;
                    }
                }
                return;
            default:
                break;
        }
    }

    //摧毁方法
    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkMonitor.getInstance().removeListener(this);
        // Drops pending countdown ticks so the handler does not touch this activity's views after
        // it is destroyed.
        codeHandler.removeCallbacksAndMessages(null);
        // The client is only torn down while a fix is pending, because AddressLocationListener
        // already stops and destroys it when a result arrives.
        if (locating && locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the requestPermissions call in onClick; only the first result, coarse
        // location, is checked before starting the fix.
        if (requestCode == 1) {
            if (grantResults!=null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (AddressRepository.provinces != null) {
                    if (!this.locating) {
                        startLocation();
                        return;
                    }
                    return;
                }
                ToastUtils.showToast(AppPaths.getString2(R.string.address_add_init_ongong));
                return;
            }
            ToastUtils.showToast(AppPaths.getString2(R.string.address_add_location_permission));
        }
    }

    /**
     * The HttpPoster is created lazily and shared by the code, submit and quick-order paths.
     */
    private void obtainVerifyCode() {
        if (this.addressApi == null) {
            this.addressApi = new HttpPoster();
        }
        ThreadPoolUtils.runTaskOnThread(new SendCodeTask(this));
    }

    /**
     * Hides the keyboard using the window token of the first focusable input, checked in form
     * order; it does nothing without an active input method.
     */
    private void hideKeyboard() {
        if (this.inputMethodManager != null && this.inputMethodManager.isActive()) {
            if (this.nameInput.isFocusable()) {
                this.inputMethodManager.hideSoftInputFromWindow(this.nameInput.getWindowToken(), 0);
            } else if (this.phoneInput.isFocusable()) {
                this.inputMethodManager.hideSoftInputFromWindow(this.phoneInput.getWindowToken(), 0);
            } else if (this.codeInput.isFocusable()) {
                this.inputMethodManager.hideSoftInputFromWindow(this.codeInput.getWindowToken(), 0);
            } else if (this.addressInput.isFocusable()) {
                this.inputMethodManager.hideSoftInputFromWindow(this.addressInput.getWindowToken(), 0);
            }
        }
    }

    private void fetchRegionData() {
        ThreadPoolUtils.runTaskOnThread(new FetchRegionDataTask(this));
    }

    /**
     * Needs a non-null addressData with a non-null consignee; it copies ids as well as names so a
     * later submit sends the stored region codes.
     */
    private void fillFormFromAddress() {
        nameInput.setText(addressData.getConsignee());
        phoneInput.setText(addressData.getMobile());
        // The area label joins the three names with no separator, e.g. "A" + "B" + "C" gives
        // "ABC".
        areaText.setText(addressData.getProvinceName() + addressData.getCityName() + addressData.getAreaName());
        addressInput.setText(addressData.getAddressDetail());
        // Puts the cursor at the end of the consignee name.
        nameInput.setSelection(addressData.getConsignee().length());
        provinceCode = addressData.getProvinceId();
        cityCode = addressData.getCityId();
        districtCode = addressData.getAreaId();
        province = addressData.getProvinceName();
        city = addressData.getCityName();
        district = addressData.getAreaName();
        isDefault = addressData.getIsDefault();
        // Any value other than "1" shows the unselected icon and colour.
        if (addressData.getIsDefault().equals("1")) {
            defaultImage.setImageResource(R.mipmap.confirm_order_icon03);
            defaultText.setTextColor(getResources().getColor(R.color.text_color_select));
            return;
        }
        defaultImage.setImageResource(R.mipmap.confirm_order_icon02);
        defaultText.setTextColor(getResources().getColor(R.color.text_color_normal));
    }

    /**
     * Posts the dialog change to the UI thread so worker-thread tasks can call it.
     */
    final void hideLoadingOnUi() {
        ThreadPoolUtils.runTaskOnUIThread(new HideProgressTask(this));
    }

    final void showLoadingOnUi() {
        ThreadPoolUtils.runTaskOnUIThread(new ShowProgressTask(this));
    }

    /**
     * When a province is already known, the picker opens on the current province, city and
     * district; all three wheels are non-cyclic.
     */
    private void showAreaPicker() {
        if (this.province.equals("")) {
            this.cityConfig = new CityConfig.Builder()
                    .provinceCyclic(false)
                    .cityCyclic(false)
                    .districtCyclic(false)
                    .build();
        } else {
            this.cityConfig = new CityConfig.Builder()
                    .province(this.province)
                    .city(this.city)
                    .district(this.district)
                    .provinceCyclic(false)
                    .cityCyclic(false)
                    .districtCyclic(false)
                    .build();
        }
        this.cityPicker.setConfig(this.cityConfig);
        // CityPickListener receives the selection and is given this activity.
        this.cityPicker.setOnCityItemClickListener(new CityPickListener(this));
        this.cityPicker.showCityPicker();
    }

    private void submitAddress() {
        if (this.addressApi == null) {
            this.addressApi = new HttpPoster();
        }
        // The dialog is shown on the calling UI thread before the worker task starts.
        this.loadingView.show();
        ThreadPoolUtils.runTaskOnThread(new SubmitAddressTask(this));
    }

    private void submitQuickOrder() {
        if (this.addressApi == null) {
            this.addressApi = new HttpPoster();
        }
        this.loadingView.show();
        ThreadPoolUtils.runTaskOnThread(new SubmitQuickOrderTask(this));
    }

    //开启地址解析
    public AMapLocationClient locationClient = null;
    /**
     * Built at field initialisation with this activity, so it exists before any fix starts.
     */
    public AMapLocationListener locationListener = new AddressLocationListener(this);
    public AMapLocationClientOption locationOption = null;
    /**
     * True from startLocation until AddressLocationListener gets a result; read by onClick,
     * onRequestPermissionsResult and onDestroy.
     */
    public boolean locating = false;

    private void startLocation() {
        // Set first so a tap arriving during setup is already ignored.
        this.locating = true;
        ToastUtils.showToast(AppPaths.getString2(R.string.address_add_get_location));
        // A new client, built on the application context, is created for every fix.
        this.locationClient = new AMapLocationClient(BaseApplication.appContext);
        this.locationClient.setLocationListener(this.locationListener);
        this.locationOption = new AMapLocationClientOption();
        this.locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Requests a single, most recent, high-accuracy fix with a 20000 ms HTTP timeout and no
        // cached result.
        this.locationOption.setOnceLocation(true);
        this.locationOption.setOnceLocationLatest(true);
        this.locationOption.setHttpTimeOut(20000L);
        this.locationOption.setLocationCacheEnable(false);
        this.locationClient.setLocationOption(this.locationOption);
        this.locationClient.startLocation();
    }

    //网络监听方法
    @Override
    public void onNetworkChanged() {
        // Acts only when connected and a load is pending; the flag is cleared first so later
        // changes do not fetch again.
        if (NetworkMonitor.getInstance().isConnected() && this.pendingNetworkLoad) {
            this.pendingNetworkLoad = false;
            fetchRegionData();
        }
    }

    //设置监听
    @Override
    protected void setListeners() {
        this.areaText.setOnClickListener(this);
        this.codeButton.setOnClickListener(this);
        this.locationLayout.setOnClickListener(this);
        this.defaultLayout.setOnClickListener(this);
        this.sureButton.setOnClickListener(this);
        this.chooseButton.setOnClickListener(this);
    }

    //控件初始化
    @Override
    protected void initView() {
        this.inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        this.loadingView = new Loading_view(this, R.style.CustomDialog);
        this.titleBar = findViewById(R.id.address_add_titlebar);
        this.topTip = findViewById(R.id.address_add_top_tip);
        this.nameInput = findViewById(R.id.address_add_name);
        this.phoneInput = findViewById(R.id.address_add_phone);
        this.codeInput = findViewById(R.id.address_add_code);
        this.areaText = findViewById(R.id.address_add_area);
        this.addressInput = findViewById(R.id.address_add_address);
        this.codeButton = findViewById(R.id.address_add_code_obtain);
        this.locationLayout = findViewById(R.id.address_add_location);
        this.defaultLayout = findViewById(R.id.address_add_default_layout);
        this.defaultImage = findViewById(R.id.address_add_default_image);
        this.defaultText = findViewById(R.id.address_add_default_text);
        this.sureButton = findViewById(R.id.address_add_sure);
        this.chooseButton = findViewById(R.id.address_add_choose);
        // AppPaths.counter is static, so a countdown started by an earlier instance still blocks
        // the button here; the first repaint is posted after 998 ms.
        if (AppPaths.counter != 0) {
            this.codeButton.setText(AppPaths.counter + AppPaths.getString2(R.string.address_add_code_again));
            this.codeButton.setClickable(false);
            if (this.codeHandler != null) {
                this.codeHandler.sendEmptyMessageDelayed(requestWhat, 998);
                return;
            }
            return;
        }
        this.codeButton.setClickable(true);
    }

    //数据初始化
    @Override
    protected void initData() {
        // The "address" extra switches the screen to edit mode and prefills the form.
        this.addressData = getIntent().getParcelableExtra("address");
        if (this.addressData != null) {
            this.titleBar.setTitle(AppPaths.getString2(R.string.address_change_title));
            this.sureButton.setText(AppPaths.getString2(R.string.address_change_sure));
            fillFormFromAddress();
        } else {
            this.titleBar.setTitle(AppPaths.getString2(R.string.address_add_title));
            this.sureButton.setText(AppPaths.getString2(R.string.address_add_sure));
        }
        this.orderType = getIntent().getStringExtra("type");
        // Quick-order mode overrides the titles from the branch above, hides the default toggle
        // and shows the saved-address chooser.
        if (this.orderType != null && this.orderType.equals("quickorder")) {
            this.titleBar.setTitle(AppPaths.getString2(R.string.address_quick_order));
            this.topTip.setText(AppPaths.getString2(R.string.address_add_confim_tip));
            this.sureButton.setText(AppPaths.getString2(R.string.address_quick_order));
            this.defaultLayout.setVisibility(View.GONE);
            this.chooseButton.setVisibility(View.VISIBLE);
        }
        if (AddressRepository.provinces == null) {
            // Looks up the cached region data in Realm, stored under id "2", before trying the
            // network.
            RealmQuery<AppData> addressQuery = SessionManager.realm.where(AppData.class);
            addressQuery.equalTo("id", "2");
            this.regionRecord = addressQuery.findFirst();
            if (this.regionRecord != null) {
                AddressRepository.getProvinces(this.regionRecord.getDataValue());
            } else if (NetworkMonitor.getInstance().isConnected()) {
                fetchRegionData();
            } else {
                // Offline with no cache: mark the load as pending and listen for connectivity.
                this.pendingNetworkLoad = true;
                NetworkMonitor.getInstance().addListener(this);
                ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
            }
        }
        // The picker object is created here, but its init runs on a worker thread through
        // AddressPickerInitTask; showAreaPicker uses it later.
        this.cityPicker = new CityPickerView();
        ThreadPoolUtils.runTaskOnThread(new AddressPickerInitTask(this));
    }

    //布局文件获取
    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_address_add);
    }
}
