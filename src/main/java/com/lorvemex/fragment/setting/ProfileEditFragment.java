/*
 * Edits the profile held in SessionManager.user: avatar, nickname, wx number, sex and
 * province/city. afterInit shows the saved values as hints and makes sure AddressRepository holds
 * province data. It takes that data from the Realm AppData row with id "2", or else runs
 * FetchAddressDataTask, at once when online or after the next network change, and then sets up the
 * city picker on a worker thread. Tapping the avatar opens the image picker, and onActivityResult
 * uploads the cropped file through FileUploadTask behind the loading view. Confirming runs
 * UpdateUserInfoTask on a worker thread behind the same loading view.
 */
package com.lorvemex.fragment.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.media.AddressRepository;
import com.lorvemex.media.FileUploadTask;
import com.lorvemex.c.model.AppData;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.dialog.AppUpdataDialog;
import com.lorvemex.dialog.Loading_view;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.global.BaseFragment;
import com.lorvemex.global.SessionManager;
import com.lorvemex.utils.thread.ThreadPoolUtils;
import com.lorvemex.view.baseitem.CircleImageView;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.List;

import io.realm.RealmQuery;

public class ProfileEditFragment extends BaseFragment implements
   View.OnClickListener, NetworkMonitor.NetworkListener {

    CircleImageView headImage;

    EditText nickEdit;

    EditText wxNumEdit;

    TextView sexText;
    TextView areaText;

    private InputMethodManager inputMethodManager;

    AppData addressData;
    /**
     * Labels in stored order: a saved sex of 1 maps to index 0 and 2 maps to index 1, while 0
     * means unset.
     */
    String[] sexOptions = {
        AppPaths.getString2(R.string.login_to_male),
        AppPaths.getString2(R.string.login_to_femalie)
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing result intent ends here without any upload.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Check network before uploading image
            if (!NetworkMonitor.getInstance().isConnected()) {
                // The network is checked before the request code, so any OK result while offline
                // only shows this toast.
                ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
                return;
            }
            // Only the avatar request that openImagePicker started with the same requestCode (123)
            // is handled.
            if (requestCode == this.requestCode) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                try {
                    // Only the first selected item is used, through its cropped and compressed
                    // copy; an empty list makes get(0) throw into the catch below, so nothing is
                    // uploaded.
                    String path =selectList.get(0).getCompressPath(); 
                    uploadImage(path);
                } catch (Exception e) {

                }
            }
        }

    }

    private void openImagePicker() {
        // Opens the gallery, with the camera offered, for one image that is cropped to a fixed 1:1
        // frame at 500 by 500 and compressed; the result comes back through onActivityResult under
        // requestCode.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(1)
                .previewImage(true)
                .isCamera(true)
                .imageFormat(".png")
                .isZoomAnim(true)
                .enableCrop(true)
                .compress(true)
                .cropCompressQuality(50)
                .withAspectRatio(1, 1)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(true)
                .previewEggs(false)
                .rotateEnabled(false)
                .scaleEnabled(true)
                .isDragFrame(true)
                .cropWH(500, 500)
                .forResult(requestCode);
    }

    String imagePath;


    @Override
    protected void initView() {
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        loadingView = new Loading_view(getActivity(), R.style.CustomDialog);
        headImage = rootView.findViewById(R.id.fragment_information_head);
        nickEdit = rootView.findViewById(R.id.fragment_information_nick);
        wxNumEdit = rootView.findViewById(R.id.fragment_information_wxnum);
        sexText = rootView.findViewById(R.id.fragment_information_sex);
        areaText = rootView.findViewById(R.id.fragment_information_area);
    }

    @Override
    protected void afterInit() {
        // 加载头像
        if (SessionManager.user.getAvatar() != null && !SessionManager.user.getAvatar().equals("") && !SessionManager.user.getAvatar().equals("null")) {

            // An avatar that is empty or the text "null" takes the else branch and the default
            // image; a Picasso load error falls back to the same image.
            Picasso.with(BaseApplication.appContext).load(SessionManager.user.getAvatar()).error(R.mipmap.mine_login_default_image).
               into(headImage);

        } else {
            headImage.setImageResource(R.mipmap.mine_login_default_image);
        }

        // Saved values are set as hints, so the fields' text itself starts empty.
        nickEdit.setHint(SessionManager.user.getNickName());

        wxNumEdit.setHint(SessionManager.user.getWechat());

        try {
            // A sex that is not a number is reset to 0 in the catch, and 0 shows no hint. Example:
            // "2" shows sexOptions[1]. A value of 3 throws in the array lookup and is also reset
            // to 0.
            sexIndex = Integer.parseInt(SessionManager.user.getSex());
            if (sexIndex != 0) {
                sexText.setHint(sexOptions[sexIndex - 1]);
            }
        } catch (Exception e) {
            sexIndex = 0;
        }

        // An empty province code means no saved area. The fields then stay "", and the picker
        // opens without a preselection. getProvince must not return null here.
        if (!SessionManager.user.getProvince().equals("")) {
            provinceCode = SessionManager.user.getProvince();
            cityCode = SessionManager.user.getCity();
            provinceName = SessionManager.user.getProvinceName();
            cityName = SessionManager.user.getCityName();
            areaText.setHint( provinceName + " "+cityName);
        }

        //清除微信授权
        UMShareAPI.get(getActivity()).deleteOauth(getActivity(), SHARE_MEDIA.WEIXIN, null);

        // This block is skipped when AddressRepository.provinces is already filled, for example by
        // an earlier opening of this page.
        if (AddressRepository.provinces == null) {
            RealmQuery<AppData> query = SessionManager.realm.where(AppData.class);

            // Address data is looked up locally first, as the AppData row with id "2"; its value
            // goes to AddressRepository.getProvinces.
            query.equalTo("id", "2");
            addressData = query.findFirst();
            if (addressData != null) {
                AddressRepository.getProvinces(addressData.getDataValue());
            } else {
                // Check network before loading address data
                if (NetworkMonitor.getInstance().isConnected()) {
                    loadAddressData();
                } else {
                    // waitingForNetwork makes onNetworkChanged retry just once; the listener stays
                    // registered until onDestroy.
                    waitingForNetwork = true;
                    NetworkMonitor.getInstance().addListener(this);
                    ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
                }
            }
        }

        // cityPicker is created here on the main thread before CityPickerInitTask is queued with
        // this fragment.
        cityPicker = new CityPickerView();
        ThreadPoolUtils.runTaskOnThread(new CityPickerInitTask(this));
    }

    Loading_view loadingView;
    private int requestCode = 123;
    /**
     * Read before every submit, here in onClick and in SaveProfileListener; no code in this file
     * changes it.
     */
    boolean readyToSubmit = true;

    public String getImagePath() {
        return imagePath;
    }

    HttpPoster httpUtils;

    /**
     * httpUtils is created on first use and reused by later submits; the loading view is shown
     * before the task is queued.
     */
    final void submitProfile() {

        if (httpUtils == null) {
            httpUtils = new HttpPoster();

        }
        loadingView.show();
        ThreadPoolUtils.runTaskOnThread(new UpdateUserInfoTask(this));

    }

    public void showConfirmDialog() {
        Dialog mDialog;

        // The positive button goes through SaveProfileListener, which checks the network and
        // readyToSubmit again before submitting.
        mDialog = new AppUpdataDialog.Builder(getActivity()).setTopText(AppPaths.getString2(R.string.wallet_center_tip01)).setTitle(AppPaths.getString2(R.string.information_msg_tip)).setPositiveButton(AppPaths.getString2(R.string.information_sure_msg), new SaveProfileListener(this)).setNegativeButton(AppPaths.getString2(R.string.dialog_text_cancel), new DialogFinishListener(this)).create();
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        mDialog.show();

    }

    /**
     * sexIndex counts from 1, and 0 means unset. The empty province and city strings mean no saved
     * area, and showCityPicker tests provinceName to decide on a preselection.
     */
    int sexIndex = 0;
    String provinceCode = "";
    String cityCode = "";
    String provinceName = "";
    String cityName = "";

    @Override
    public void onClick(View view) {
        // Every click first hides the keyboard opened for the nickname field, before any dialog or
        // picker appears.
        hideKeyboard();
        switch (view.getId()) {
            case R.id.fragment_information_area:
                // Until province data has arrived, the picker is not shown and an address-init
                // toast appears instead.
                if (AddressRepository.provinces != null) {
                    showCityPicker();
                } else {
                    ToastUtils.showToast(AppPaths.getString2(R.string.address_add_init_ongong));
                }
                break;
            case R.id.fragment_information_head:
            case R.id.fragment_information_head_tip: // Combined case for image selection
                openImagePicker();
                break;
            case R.id.fragment_information_sex:

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setItems(sexOptions, new GenderDialogClickListener(this));
                builder.show();
                break;
            case R.id.fragment_information_sure:

                // Check network before submitting profile
                if (!NetworkMonitor.getInstance().isConnected()) {
                    ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
                    return;
                }

                // After the network check, readyToSubmit still blocks the submit while it is
                // false.
                if (readyToSubmit) {
                    submitProfile();
                }
                break;
            default:
                break;
        }
    }

    CityPickerView cityPicker;
    private CityConfig cityConfig;

    private void showCityPicker() {
        // With no saved province the picker opens at its defaults; otherwise it preselects the
        // saved province and city names.
        if (provinceName.equals("")) {
            cityConfig = new CityConfig.Builder()
                    .setCityWheelType(CityConfig.WheelType.PRO_CITY)
                    //是否循环滚动				
                    .provinceCyclic(false)
                    .cityCyclic(false)
                    .build();

        } else {
            cityConfig = new CityConfig.Builder()
                    .setCityWheelType(CityConfig.WheelType.PRO_CITY)
                    //是否循环滚动				
                    .province(provinceName)
                    .city(cityName)
                    .provinceCyclic(false)
                    .cityCyclic(false)
                    .build();

        }
        // The config and the click listener are set anew on every opening, just before the picker
        // is shown.
        cityPicker.setConfig(cityConfig);
        //监听选择点击事件及返回结果
        cityPicker.setOnCityItemClickListener(new CityPickListener(this));

        cityPicker.showCityPicker();

    }


    private void hideKeyboard() {
        // The keyboard is hidden only while the input method is active, using the nickname field's
        // window token.
        if (inputMethodManager != null &&
                inputMethodManager.isActive() && nickEdit.isFocusable()) {
            this.inputMethodManager.hideSoftInputFromWindow(nickEdit.getWindowToken(), 0);
        }
    }

    private void loadAddressData() {
        // Network check for this is already done before calling loadAddressData initially.
        ThreadPoolUtils.runTaskOnThread(new FetchAddressDataTask(this)); // Use dedicated Runnable for this
    }

    /**
     * Background tasks call this so that the loading view is closed on the main thread.
     */
    final void hideLoading() {
        ThreadPoolUtils.runTaskOnUIThread(new UiUpdateRunnable(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_information;
    }

    @Override
    protected void initData() {

        headImage.setOnClickListener(this);
        rootView.findViewById(R.id.fragment_information_head_tip).setOnClickListener(this);
        sexText.setOnClickListener(this);
        areaText.setOnClickListener(this);
        rootView.findViewById(R.id.fragment_information_sure).setOnClickListener(this);
    }

    @Override
    public String getPageName() {
        return ProfileEditFragment.class.getSimpleName();
    }

    private void uploadImage(String path) {

        loadingView.show();
        // The chosen file is sent to the upload endpoint, and AvatarResponseListener receives the
        // result; the loading view shown above stays open meanwhile.
        new FileUploadTask(new File(path), new AvatarResponseListener(this), 0).execute(
           "https://app.service.example/api/upload/img_upload");
    }

    private boolean waitingForNetwork = false;

    @Override
    public void onNetworkChanged() {
        // A reconnect with no pending load is ignored, and the flag is cleared before loading, so
        // later change events do not queue the load again.
        if (NetworkMonitor.getInstance().isConnected() && waitingForNetwork) {
            waitingForNetwork = false;
            loadAddressData(); // Retry loading address data when network becomes available
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // This removes the listener added in afterInit; removeListener is also called when no
        // listener was ever added.
        NetworkMonitor.getInstance().removeListener(this);
    }
}
