/*
 * Runs a store-join application form: the user enters contact and address details, confirms a
 * phone number with an SMS code, picks a region by wheel picker or by location, photographs up to
 * four documents and submits. initData reads the "msg" extra and shows a review page, a success
 * page, a rejected page with the earlier answers prefilled, or an empty form. Captured photos go
 * from CameraActivity back through onActivityResult into uploadImage, while SMS, submit, location
 * and city-data work runs on pool threads through the helper task classes. canRequest, agreeState,
 * AppPaths.counter and the shared region fields tie these paths together. initView must run before
 * setListeners and initData, since both use the widgets it looks up.
 */
package com.lorvemex.activity.center;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lorvemex.R;
import com.lorvemex.activity.web.WebViewActivity;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.media.AddressRepository;
import com.lorvemex.media.FileUploadTask;
import com.lorvemex.c.model.AppData;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.dialog.Loading_view;
import com.lorvemex.global.BaseActivity;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.global.SessionManager;
import com.lorvemex.model.homepager.JoinMsg;
import com.lorvemex.model.homepager.StoresData;
import com.lorvemex.ocrhelper.CameraActivity;
import com.lorvemex.utils.thread.ThreadPoolUtils;
import com.lorvemex.view.baseitem.TitleBarItem;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.File;

import io.realm.RealmQuery;

/**
 * Serves as the click listener for every control it wires up, and as a NetworkMonitor listener so
 * city data can be fetched once connectivity returns.
 */
public class StoresJoinActivity extends BaseActivity implements View.OnClickListener, NetworkMonitor.NetworkListener {

	/**
	 * Set in initView; hideKeyboard skips its work while this is null.
	 */
	private InputMethodManager inputMethodManager;
	/**
	 * uploadImage shows this dialog directly, while showLoadingTask and hideLoadingTask post to
	 * the UI thread so that work on other threads can toggle it.
	 */
	Loading_view loadingView;
	//验证码倒计时的消息码
	final int countdownMessageId = 1111;
	//获取验证码后的handler对象
	Handler handler = new StoreCodeCountdownHandler(this);
	//服务条款标签
	private int agreeState = 0;
	/**
	 * The front ID card request has the same value, 1111, as countdownMessageId, which is only used
	 * as a handler message code.
	 */
	final int idCardFrontRequest = 1111;
	/**
	 * Each photo request code is paired in onClick with a contentType and an AppPaths picture
	 * file, and onActivityResult uses the same code to pick the path field and the upload slot.
	 */
	final int idCardBackRequest = 2222;
	final int generalRequest3 = 3333;
	final int generalRequest4 = 4444;
	/**
	 * Result code for the store chooser, whose result supplies storeId and the chosen store's
	 * name.
	 */
	private final int storeRequest = 5555;
	//地址选择城市对象
	private CityConfig cityConfig;
	//页面标题、省市区id与名称、门店id
	String title, provinceId = "", cityId = "", areaId = "", provinceName = "", cityName = "",
			districtName = "", storeId;
	//页面控件
	EditText nameInput, phoneInput, codeInput, storeNameInput, storeAddressInput;
	TextView storeChooseText, storeAreaText;
	private TextView agreeImage;
	/**
	 * The Realm AppData row with id "2", whose value AddressRepository parses into the province
	 * list.
	 */
	AppData regionRecord;
	ScrollView scrollLayout;
	private AutoLinearLayout errorLayout;
	AutoLinearLayout successLayout, reviewLayout, imageTip01, imageTip02, imageTip03, imageTip04;
	Button obtainButton;
	ImageView image01, image02, image03, image04;
	//上传图片的本地路径
	String idCardFrontPath = null, idCardBackPath = null, generalPath3 = null,
			generalPath4 = null;
	//上传图片的在线路径
	String idCardFrontUrl = null, idCardBackUrl = null, generalUrl3 = null,
			generalUrl4 = null;
	/**
	 * Set to false just before an SMS or submit request starts, so repeated taps are ignored while
	 * it stays false.
	 */
	boolean canRequest = true;
	/**
	 * Comes from the "msg" extra; null means a first-time application.
	 */
	private JoinMsg joinMsg;
	/**
	 * Created lazily by whichever of submitJoin or requestSmsCode runs first.
	 */
	HttpPoster joinApi;
	/**
	 * True only when no cached city data exists and the device was offline; onNetworkChanged
	 * clears it and fetches the data once.
	 */
	private boolean waitingForNetwork = false;
	String codeUniqueId;
	/**
	 * Created in initCityData; showCityPicker configures it afresh on each use.
	 */
	CityPickerView cityPicker;

	////////////////////////////////////////// 获取定位信息相关 /////////////////////////////////////////////

	//声明AMapLocationClient类对象
	public AMapLocationClient locationClient = null;
	//声明定位回调监听器
	public AMapLocationListener locationListener = new LocateResultListener(this);
	//声明AMapLocationClientOption对象
	public AMapLocationClientOption locationOption = null;
	/**
	 * Set by startLocation so a second tap cannot start another client; onDestroy stops and
	 * destroys the client only while this is true.
	 */
	public boolean locating = false;

	///////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are ignored unless the result is RESULT_OK and the Intent is non-null.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (null != data) {
				String type;
				// Only a camera result whose contentType is "IDCardFront" starts an upload.
				if (requestCode == idCardFrontRequest) {
					type = data.getStringExtra("contentType");
					if (!TextUtils.isEmpty(type)) {
						idCardFrontPath = AppPaths.getPic1File(
								getApplicationContext()).getAbsolutePath();
						if ("IDCardFront".equals(type)) {
							uploadImage(idCardFrontPath, idCardFrontRequest);
						}
					}
				} else if (requestCode == idCardBackRequest) {
					type = data.getStringExtra("contentType");
					if (!TextUtils.isEmpty(type)) {
						idCardBackPath = AppPaths.getPic2File(
								getApplicationContext()).getAbsolutePath();
						if ("IDCardBack".equals(type)) {
							uploadImage(idCardBackPath, idCardBackRequest);
						}
					}
				} else if (requestCode == generalRequest3) {
					type = data.getStringExtra("contentType");
					if (!TextUtils.isEmpty(type)) {
						generalPath3 = AppPaths.getPic3File(
								getApplicationContext()).getAbsolutePath();
						if ("general".equals(type)) {
							uploadImage(generalPath3, generalRequest3);
						}
					}
				} else if (requestCode == generalRequest4) {
					type = data.getStringExtra("contentType");
					if (!TextUtils.isEmpty(type)) {
						generalPath4 = AppPaths.getPic4File(
								getApplicationContext()).getAbsolutePath();
						if ("general".equals(type)) {
							uploadImage(generalPath4, generalRequest4);
						}
					}
				} else if (requestCode == storeRequest) {
					// The chooser returns a StoresData parcel under the key "stroe"; its name
					// fills the chooser text and its id becomes storeId.
					StoresData stores = data.getParcelableExtra("stroe");
					storeChooseText.setText(stores.getSuppliersName());
					storeId = stores.getSuppliersId();
				}
			}
		}
	}

	/**
	 * 控件点击监听
	 * */
	@Override
	public void onClick(View view) {
		// Dispatches on the clicked view's id; ids not listed fall through to default and do
		// nothing.
		switch (view.getId()) {
			case R.id.stores_join_jiameng:
				// The two help links open the same service page with type "4" or "3" and a
				// matching title.
				openWebPage("4", AppPaths.getString2(R.string.store_join_jiameng_tip));
				break;
			case R.id.stores_join_weixiu:
				openWebPage("3", AppPaths.getString2(R.string.help_center_text02));
				break;
			case R.id.stores_join_agree_layout:
				// Toggles between 0 and 1 and swaps the checkbox icon to match.
				if (agreeState == 0) {
					agreeState = 1;
					agreeImage.setBackgroundResource(R.mipmap.confirm_order_icon03);
				} else {
					agreeState = 0;
					agreeImage.setBackgroundResource(R.mipmap.confirm_order_icon02);
				}
				break;
			// Each photo tile opens the camera with a contentType and its own output file; the
			// result returns to onActivityResult under the same request code.
			case R.id.stores_join_image_layout01:
				startCamera("IDCardFront", idCardFrontRequest, AppPaths.getPic1File(
						getApplication()).getAbsolutePath());
				break;
			case R.id.stores_join_image_layout02:
				startCamera("IDCardBack", idCardBackRequest, AppPaths.getPic2File(
						getApplication()).getAbsolutePath());
				break;
			case R.id.stores_join_image_layout03:
				startCamera("general", generalRequest3, AppPaths.getPic3File(
						getApplication()).getAbsolutePath());
				break;
			case R.id.stores_join_image_layout04:
				startCamera("general", generalRequest4, AppPaths.getPic4File(
						getApplication()).getAbsolutePath());
				break;
			case R.id.stores_join_store_choose:
				// Opens CenterActivity in "choose" mode and waits for a store under storeRequest.
				Intent intent = new Intent(StoresJoinActivity.this,
						CenterActivity.class);
				intent.putExtra("id", R.id.fragment_mine_choose_layout02);
				intent.putExtra("type", "choose");
				startActivityForResult(intent, storeRequest);
				break;
			case R.id.stores_join_store_area:
				hideKeyboard();
				// The picker needs the parsed province list, so until AddressRepository.provinces
				// is loaded the user only gets a toast.
				if (AddressRepository.provinces == null) {
					ToastUtils.showToast(AppPaths.getString2(R.string.address_add_init_ongong));
				} else {
					showCityPicker();
				}
				break;
			case R.id.stores_join_location:
				checkLocationPermission();
				break;
			case R.id.address_add_sure:
				// Checks run in a fixed order and only the first failure is shown: name, phone,
				// phone match, code, area, address, agreement. The phone-match check applies only
				// after a code has been sent (codeSentToPhone non-null) and rejects a number
				// edited since then. The store name, store choice and photos are not checked here.
				if (TextUtils.isEmpty(nameInput.getText().toString())) {
					ToastUtils.showToast(AppPaths.getString2(R.string.address_add_name_tip));
				} else if (TextUtils.isEmpty(phoneInput.getText().toString())) {
					ToastUtils.showToast(AppPaths.getString2(R.string.address_add_phone_tip));
				} else if (AppPaths.codeSentToPhone != null && !AppPaths.codeSentToPhone.equals(phoneInput.getText().toString())) {
					ToastUtils.showToast(AppPaths.getString2(R.string.address_add_phone_tip2));
				} else if (TextUtils.isEmpty(codeInput.getText().toString())) {
					ToastUtils.showToast(AppPaths.getString2(R.string.address_add_code_tip2));
				} else if (TextUtils.isEmpty(storeAreaText.getText().toString())) {
					ToastUtils.showToast(AppPaths.getString2(R.string.address_add_area_tip));
				} else if (TextUtils.isEmpty(storeAddressInput.getText().toString())) {
					ToastUtils.showToast(AppPaths.getString2(R.string.address_add_detail_tip));
				} else if (agreeState == 0) {
					ToastUtils.showToast(AppPaths.getString2(R.string.store_join_agree_tips));
				} else {
					hideKeyboard();
					if (!NetworkMonitor.getInstance().isConnected()) {
						ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
					} else {
						// When connected, only the first tap submits, because canRequest is
						// cleared before submitJoin runs.
						if (canRequest) {
							canRequest = false;
							submitJoin();
						}
					}
				}
				break;
			case R.id.stores_join_error_contact:
				// Shows a contact-number prompt, with the number built from two string resources
				// and handlers for the confirm and cancel buttons.
				new AlertDialog.Builder(StoresJoinActivity.this)
						.setMessage(AppPaths.getString2(R.string.mine_text_tel_left)+ AppPaths.getString2(R.string.home_text_bottom_tels))
						.setPositiveButton(AppPaths.getString2(R.string.dialog_text_sure), new CallPhoneDialogListener(this))
						.setNegativeButton(AppPaths.getString2(R.string.dialog_text_cancel), new CancelDialogListener(this)).show();
				break;
			case R.id.stores_join_error_back:
				// Leaves the rejected page and shows the prefilled form so the user can edit and
				// resubmit.
				errorLayout.setVisibility(View.GONE);
				scrollLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.stores_join_obatin:
				if (!NetworkMonitor.getInstance().isConnected()) {
					ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
				} else {
					// A code can be requested only when AppPaths.counter is 0, meaning no
					// countdown is running, and only once while canRequest is false.
					if (AppPaths.counter == 0) {
						if (canRequest) {
							canRequest = false;
							requestSmsCode();
						}
					}
				}
				break;
			case R.id.base_bar_item_back:
				hideKeyboard();
				// Only the editable form asks for confirmation before leaving; the review, success
				// and error pages close straight away.
				if (scrollLayout.getVisibility() == View.VISIBLE) {
					showBackDialog();
				} else {
					finish();
				}
				break;
			default:
				break;
		}
	}


	@Override
	protected void onDestroy() {
		// Unregisters the network listener, stops any location client still running, and drops
		// queued countdown messages so none reach this activity after it is destroyed.
		super.onDestroy();
		NetworkMonitor.getInstance().removeListener(this);
		if (locating && locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * 获取地理位置权限申请回调
	 * */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Request code 1 matches checkLocationPermission; only the first result is checked, which
		// is ACCESS_COARSE_LOCATION in that request's order.
		if (requestCode == 1) {
			if (grantResults != null && grantResults.length > 0 &&
					grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (AddressRepository.provinces != null) {
					if (!locating) {
						startLocation();
					}
				} else {
					ToastUtils.showToast(AppPaths.getString2(R.string.address_add_init_ongong));
				}
			} else {
				ToastUtils.showToast(AppPaths.getString2(R.string.address_add_location_permission));
			}
		}
	}

	/**
	 * 显示加载动画
	 * */
	final void showLoadingTask() {
		// Posted to the UI thread so that code on a worker thread can call it.
		ThreadPoolUtils.runTaskOnUIThread(new ShowDialogTask(this));
	}

	/**
	 * 隐藏加载动画
	 * */
	final void hideLoadingTask() {
		ThreadPoolUtils.runTaskOnUIThread(new DismissDialogTask(this));
	}

	/**
	 * 提示是否退出加盟
	 * */
	private void showBackDialog() {
		// Asks for confirmation before leaving the form; ExitDialogClickListener and
		// CancelDialogClickListener handle the two buttons.
		new AlertDialog.Builder(StoresJoinActivity.this)
				.setMessage(AppPaths.getString2(R.string.store_join_back))
				.setPositiveButton(AppPaths.getString2(R.string.dialog_text_sure), new ExitDialogClickListener(this))
				.setNegativeButton(AppPaths.getString2(R.string.dialog_text_cancel), new CancelDialogClickListener(this))
				.show();
	}

	/**
	 * 显示城市选择器
	 * */
	private void showCityPicker() {
		// An empty provinceName means no region has been chosen yet, so the wheels open at their
		// defaults; otherwise they start at the current province, city and district. No wheel
		// wraps around.
		if (provinceName.equals("")) {
			cityConfig = new CityConfig.Builder().provinceCyclic(false)
					.cityCyclic(false).districtCyclic(false).build();
		} else {
			cityConfig = new CityConfig.Builder().province(provinceName)
					.city(cityName).district(districtName).provinceCyclic(false)
					.cityCyclic(false).districtCyclic(false).build();
		}
		cityPicker.setConfig(cityConfig);
		cityPicker.setOnCityItemClickListener(new StoresJoinCityPickerListener(this));
		cityPicker.showCityPicker();
	}

	/**
	 * 检查获取地理位置权限
	 * */
	private void checkLocationPermission() {
		// Location starts only if all five permissions are granted; if any one is missing, all
		// five are requested together with request code 1, and the answer arrives in
		// onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
				PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
				PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
				== PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED) {
			if (AddressRepository.provinces != null) {
				if (!locating) {
					startLocation();
				}
			} else {
				ToastUtils.showToast(AppPaths.getString2(R.string.address_add_init_ongong));
			}
		} else {
			ActivityCompat.requestPermissions(this, new String[]{
					Manifest.permission.ACCESS_COARSE_LOCATION,
					Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
		}
	}

	/**
	 * 提交加盟申请
	 * */
	private void submitJoin() {
		// Creates the HttpPoster on first use and runs the submission on a pool thread through
		// SubmitJoinRunnable.
		if (joinApi == null) {
			joinApi = new HttpPoster();
		}
		ThreadPoolUtils.runTaskOnThread(new SubmitJoinRunnable(this));
	}

	/**
	 * 开始获取定位信息
	 * */
	private void startLocation() {
		// locating is set before the client starts so that taps arriving while it runs are
		// ignored. The options ask for one high-accuracy fix, wait for the latest fix, allow a
		// 20000 ms network timeout and skip cached results; the fix goes to LocateResultListener.
		locating = true;
		ToastUtils.showToast(AppPaths.getString2(R.string.address_add_get_location));
		locationClient = new AMapLocationClient(BaseApplication.appContext);
		locationClient.setLocationListener(locationListener);
		locationOption = new AMapLocationClientOption();
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		locationOption.setOnceLocation(true);
		locationOption.setOnceLocationLatest(true);
		locationOption.setHttpTimeOut(20000);
		locationOption.setLocationCacheEnable(false);
		locationClient.setLocationOption(locationOption);
		locationClient.startLocation();
	}

	/**
	 * 请求短信
	 * */
	private void requestSmsCode() {
		// Shares the lazily created joinApi with submitJoin and sends the code from a pool thread.
		if (joinApi == null) {
			joinApi = new HttpPoster();
		}
		ThreadPoolUtils.runTaskOnThread(new SendCodeTask(this));
	}

	/**
	 * 隐藏软键盘
	 * */
	private void hideKeyboard() {
		// Tests isFocusable rather than current focus, so the first focusable field supplies the
		// window token. All these fields sit in the same window, so any of their tokens dismisses
		// the keyboard.
		if (inputMethodManager != null && inputMethodManager.isActive()) {
			if (nameInput.isFocusable()) {
				inputMethodManager.hideSoftInputFromWindow(
						nameInput.getWindowToken(), 0);
			} else if (phoneInput.isFocusable()) {
				inputMethodManager.hideSoftInputFromWindow(
						phoneInput.getWindowToken(), 0);
			} else if (codeInput.isFocusable()) {
				inputMethodManager.hideSoftInputFromWindow(
						codeInput.getWindowToken(), 0);
			} else if (storeNameInput.isFocusable()) {
				inputMethodManager.hideSoftInputFromWindow(
						storeNameInput.getWindowToken(), 0);
			} else if (storeAddressInput.isFocusable()) {
				inputMethodManager.hideSoftInputFromWindow(
						storeAddressInput.getWindowToken(), 0);
			}
		}
	}

	private void loadAddressData() {
		// Fetches the address data on a pool thread through LoadAddressDataTask.
		ThreadPoolUtils.runTaskOnThread(new LoadAddressDataTask(this));
	}

	/**
	 * Tries three sources for the province list in order. If a cached Realm row exists it is
	 * parsed; if not and the device is online, the list is fetched now; if offline,
	 * waitingForNetwork is set and a listener waits for connectivity. The picker and
	 * StoresJoinInitTask are set up in every case.
	 */
	private void initCityData() {
		//加载城市数据，本地没有时从网络获取
		if (AddressRepository.provinces == null) {
			RealmQuery<AppData> realmQuery = SessionManager.realm.where(
					AppData.class);
			realmQuery.equalTo("id", "2");
			regionRecord = realmQuery.findFirst();
			if (regionRecord != null) {
				AddressRepository.getProvinces(regionRecord.getDataValue());
			} else {
				if (NetworkMonitor.getInstance().isConnected()) {
					loadAddressData();
				} else {
					waitingForNetwork = true;
					NetworkMonitor.getInstance().addListener(this);
				}
			}
		}
		cityPicker = new CityPickerView();
		ThreadPoolUtils.runTaskOnThread(new StoresJoinInitTask(this));
		if (!NetworkMonitor.getInstance().isConnected()) {
			ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
		}
	}

	@Override
	public void onNetworkChanged() {
		// Fetches only after going back online, and only once, because waitingForNetwork is
		// cleared before loadAddressData runs.
		if (NetworkMonitor.getInstance().isConnected()) {
			if (waitingForNetwork) {
				waitingForNetwork = false;
				loadAddressData();
			}
		}
	}

	/**
	 * 绑定监听
	 * */
	@Override
	protected void setListeners() {
		// Uses obtainButton, storeChooseText and storeAreaText, which initView assigns, so it must
		// run after initView.
		TitleBarItem join_title = findViewById(R.id.stores_join_title);
		join_title.setBackClickListener(this);
		obtainButton.setOnClickListener(this);
		storeChooseText.setOnClickListener(this);
		storeAreaText.setOnClickListener(this);
		findViewById(R.id.stores_join_location).setOnClickListener(this);
		findViewById(R.id.stores_join_agree_layout).setOnClickListener(this);
		findViewById(R.id.stores_join_jiameng).setOnClickListener(this);
		findViewById(R.id.stores_join_weixiu).setOnClickListener(this);
		findViewById(R.id.stores_join_image_layout01).setOnClickListener(this);
		findViewById(R.id.stores_join_image_layout02).setOnClickListener(this);
		findViewById(R.id.stores_join_image_layout03).setOnClickListener(this);
		findViewById(R.id.stores_join_image_layout04).setOnClickListener(this);
		findViewById(R.id.stores_join_error_back).setOnClickListener(this);
		findViewById(R.id.stores_join_error_contact).setOnClickListener(this);
		findViewById(R.id.address_add_sure).setOnClickListener(this);
	}

	/**
	 * 初始化控件
	 * */
	@Override
	protected void initView() {
		// Sets up the shared keyboard manager and loading dialog before any handler can use them.
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		loadingView = new Loading_view(this, R.style.CustomDialog);
		// 初始化页面标题
		title = getIntent().getStringExtra("title");
		TitleBarItem title_view = findViewById(R.id.stores_join_title);
		title_view.setTitle(title);
		scrollLayout = findViewById(R.id.stores_data_layout);
		// Letting the ScrollView take focus before its children allows FocusOnTouchListener to
		// pull focus away from the text fields when the background is touched.
		scrollLayout.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);
		scrollLayout.setFocusable(true);
		scrollLayout.setFocusableInTouchMode(true);
		scrollLayout.setOnTouchListener(new FocusOnTouchListener(this));
		//获取控件
		nameInput = findViewById(R.id.stores_join_name);
		phoneInput = findViewById(R.id.stores_join_phone);
		codeInput = findViewById(R.id.stores_join_code);
		obtainButton = findViewById(R.id.stores_join_obatin);
		storeChooseText = findViewById(R.id.stores_join_store_choose);
		storeNameInput = findViewById(R.id.stores_join_store_name);
		storeAreaText = findViewById(R.id.stores_join_store_area);
		storeAddressInput = findViewById(R.id.stores_join_store_address);
		agreeImage = findViewById(R.id.stores_join_agree_image);
		image01 = findViewById(R.id.stores_join_image01);
		imageTip01 = findViewById(R.id.stores_join_image_tip01);
		image02 = findViewById(R.id.stores_join_image02);
		imageTip02 = findViewById(R.id.stores_join_image_tip02);
		image03 = findViewById(R.id.stores_join_image03);
		imageTip03 = findViewById(R.id.stores_join_image_tip03);
		image04 = findViewById(R.id.stores_join_image04);
		imageTip04 = findViewById(R.id.stores_join_image_tip04);
		errorLayout = findViewById(R.id.stores_join_error_layout);
		reviewLayout = findViewById(R.id.stores_join_review_layout);
		successLayout = findViewById(R.id.stores_join_success_layout);
		// 根据加盟类型初始化UI
		if (title.equals(AppPaths.getString2(R.string.join_text_type01))) {
			storeNameInput.setVisibility(View.VISIBLE);
			storeChooseText.setVisibility(View.GONE);
			findViewById(R.id.stores_join_image_layout04).setVisibility(
					View.VISIBLE);
			storeAreaText.setHint(AppPaths.getString2(R.string.store_join_store_area_tip));
			storeAddressInput.setHint(AppPaths.getString2(R.string.store_join_store_address_tip));
		} else {
			storeNameInput.setVisibility(View.GONE);
			storeChooseText.setVisibility(View.VISIBLE);
			findViewById(R.id.stores_join_image_layout04).setVisibility(
					View.GONE);
			storeAreaText.setHint(AppPaths.getString2(R.string.store_join_user_area_tip));
			storeAddressInput.setHint(AppPaths.getString2(R.string.store_join_user_address_tip));
		}
		if (AppPaths.counter != 0) {
			// With 45 seconds left, the button reads "45" followed by the resend text.
			obtainButton.setText(AppPaths.counter + AppPaths.getString2(R.string.address_add_code_again));
			obtainButton.setClickable(false);
			if (handler != null) {
				// AppPaths.counter outlives this activity, so a countdown started on an earlier
				// visit resumes here. The button stays disabled, and the first tick is posted just
				// under a second later with countdownMessageId as the message code.
				handler.sendEmptyMessageDelayed(countdownMessageId, 998);
			}
		} else {
			obtainButton.setClickable(true);
		}
	}

	/**
	 * 初始化数据
	 * */
	@Override
	protected void initData() {
		// 加盟再次提交或正常提交
		joinMsg = getIntent().getParcelableExtra("msg");
		// status "0" shows the review page, "-1" the rejected page with answers prefilled, "1" the
		// success page, and anything else, or no msg at all, the empty form.
		if (joinMsg != null && joinMsg.getStatus().equals("0")) {
			scrollLayout.setVisibility(View.GONE);
			reviewLayout.setVisibility(View.VISIBLE);
		} else if (joinMsg != null && joinMsg.getStatus().equals("-1")) {
			scrollLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			nameInput.setText(joinMsg.getName());
			phoneInput.setText(joinMsg.getMobile());
			storeAreaText.setText(joinMsg.getProvinceName()
					+ joinMsg.getCityName() + joinMsg.getAreaName());
			storeAddressInput.setText(joinMsg.getAddress());
			provinceId = joinMsg.getProvinceId();
			cityId = joinMsg.getCityId();
			areaId = joinMsg.getAreaId();
			provinceName = joinMsg.getProvinceName();
			cityName = joinMsg.getCityName();
			districtName = joinMsg.getAreaName();
			// A photo URL counts as present only if it is neither empty nor the literal text
			// "null". A present URL fills the same field an upload would fill, hides the tile hint
			// and loads the image with Picasso.
			if (!joinMsg.getIdCartFont().equals("")
					&& !joinMsg.getIdCartFont().equals("null")) {
				idCardFrontUrl = joinMsg.getIdCartFont();
				imageTip01.setVisibility(View.GONE);
				Picasso.with(BaseApplication.appContext)
						.load(joinMsg.getIdCartFont()).into(image01);
			}
			if (!joinMsg.getIdCartReverse().equals("")
					&& !joinMsg.getIdCartReverse().equals("null")) {
				idCardBackUrl = joinMsg.getIdCartReverse();
				imageTip02.setVisibility(View.GONE);
				Picasso.with(BaseApplication.appContext)
						.load(joinMsg.getIdCartReverse()).into(image02);
			}
			if (!joinMsg.getIdCartPeople().equals("")
					&& !joinMsg.getIdCartPeople().equals("null")) {
				generalUrl3 = joinMsg.getIdCartPeople();
				imageTip03.setVisibility(View.GONE);
				Picasso.with(BaseApplication.appContext)
						.load(joinMsg.getIdCartPeople()).into(image03);
			}
			// type "1" restores the license photo and the typed store name; type "0" restores the
			// chosen store and its supplier id only when a store name is present.
			if (joinMsg.getType().equals("1")) {
				if (!joinMsg.getSupplierLicense().equals("")
						&& !joinMsg.getSupplierLicense().equals("null")) {
					generalUrl4 = joinMsg.getSupplierLicense();
					Picasso.with(BaseApplication.appContext)
							.load(joinMsg.getSupplierLicense()).into(image04);
					imageTip04.setVisibility(View.GONE);
				}
				storeNameInput.setText(joinMsg.getStoreName());
			} else if (joinMsg.getType().equals("0")
					&& !joinMsg.getStoreName().equals("")
					&& !joinMsg.getStoreName().equals("null")) {
				storeChooseText.setText(joinMsg.getStoreName());
				storeId = joinMsg.getSuppliersId();
			}
			// City data and picker setup run only for a resubmission or a fresh form. The review and
			// success pages never need the picker.
			initCityData();
		} else if (joinMsg != null && joinMsg.getStatus().equals("1")) {
			scrollLayout.setVisibility(View.GONE);
			successLayout.setVisibility(View.VISIBLE);
			// On approval only the user info is refreshed; no city data is loaded.
			SessionManager.getInstance().refreshUserInfo();
		} else {
			initCityData();
		}
	}

	@Override
	protected void setContentLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_stores_join);
	}

	/**
	 * Requires a connection first, because a captured photo is uploaded as soon as the camera
	 * returns. Camera permission is only checked here, never requested; without it the user just
	 * sees a toast.
	 */
	private void startCamera(String flag, int requestCode, String filePath) {
		if (NetworkMonitor.getInstance().isConnected()) {
			hideKeyboard();
			int hasCameraPermission = ContextCompat.checkSelfPermission(this,
					Manifest.permission.CAMERA);
			if (hasCameraPermission != PackageManager.PERMISSION_GRANTED){
				ToastUtils.showToast(AppPaths.getString2(R.string.join_order_detail_none_premiss));
			} else {
				Intent intent = new Intent(StoresJoinActivity.this,
						CameraActivity.class);
				intent.putExtra("outputFilePath", filePath);
				intent.putExtra("contentType", flag);
				startActivityForResult(intent, requestCode);
			}
		} else {
			ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
		}
	}

	private void openWebPage(String type, String title) {
		Intent intent = new Intent(StoresJoinActivity.this, WebViewActivity.class);
		// The type value is appended to the page query, so "4" and "3" select different service
		// pages.
		intent.putExtra("path", "https://portal.example/api/service/service_desc?type=" + type);
		intent.putExtra("title", title);
		startActivity(intent);
	}

	private void uploadImage(String imgPath, int imageReqCode) {
		// The dialog is shown before the task starts. The request code travels with the task so
		// ImageUploadCallback can tell which of the four slots the returned URL belongs to.
		loadingView.show();
		String url = "https://portal.example/api/upload/img_upload";
		FileUploadTask uploadTask = new FileUploadTask(new File(imgPath),
				new ImageUploadCallback(this), imageReqCode);
		uploadTask.execute(url);
	}
}
