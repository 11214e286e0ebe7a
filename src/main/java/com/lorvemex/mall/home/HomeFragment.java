/*
 * The home screen first shows data cached in Realm, then refreshes from the network. It fills a
 * greeting, a banner pager, a hot-repair pager, a bottom image and the chosen phone model. The
 * cached record and each network body go through parseHomeData, which fills the banners,
 * hotRepairs, bottomImageUrl and coupons fields plus SessionManager's phone model.
 * onHomeDataLoaded then pushes those values into the adapters and views. With no connection at
 * start, it waits for one NetworkMonitor callback before loading. The update path runs
 * parseUpdateInfo, then showUpdateTip, startDownload and installApk; onDestroy unregisters both
 * receivers, stops auto-scroll and drops the network listener.
 */
package com.lorvemex.mall.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.activity.address.AddressAddActivity;
import com.lorvemex.activity.center.CenterActivity;
import com.lorvemex.activity.center.CenterHighActivity;
import com.lorvemex.activity.login.LoginToActivity;
import com.lorvemex.adapter.homepager.HomeBannerPagerAdapter;
import com.lorvemex.adapter.homepager.HotMaintenancePagerAdapter;
import com.lorvemex.c.model.AppData;
import com.lorvemex.c.model.AppUpdateMsg;
import com.lorvemex.c.model.CouponActive;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.download.ApkDownloader;
import com.lorvemex.dialog.ConponsDialog;
import com.lorvemex.dialog.UpdataTipDialog;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.global.BaseFragment;
import com.lorvemex.global.SessionManager;
import com.lorvemex.model.homepager.HomeBanner;
import com.lorvemex.model.order.PhoneHot;
import com.lorvemex.utils.thread.ThreadPoolUtils;
import com.lorvemex.view.viewpager.HomePagerTopView;
import com.lorvemex.view.viewpager.HomePagerView;
import com.lorvemex.view.viewpager.ViewPagerStateView;
import com.squareup.picasso.Picasso;

import io.realm.RealmQuery;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment
        implements View.OnClickListener, NetworkMonitor.NetworkListener {
    /**
     * Holds the "bottom_img" value from the last parse; views load it only when it is non-null,
     * non-empty and not the literal "null".
     */
    private String bottomImageUrl;
    /**
     * Stays null until a parse succeeds; each successful parse replaces it with a new list.
     */
    private List<HomeBanner> banners;
    /**
     * Key is the index of each inner array in "hot_repair", so keys run 0..n-1 in server order.
     */
    private Map<Integer, List<PhoneHot>> hotRepairs;
    /**
     * Tells onActivityResult which pick came back; this code and immediateRequestCode must differ,
     * or the immediate flow would never open CenterActivity.
     */
    private int phoneRequestCode = 1;
    private int immediateRequestCode = 2;

    SwipeRefreshLayout refreshLayout;
    private TextView timeTipView, modelText, immediatelyView, bottomText;
    private ImageView bottomImage;
    private HomePagerTopView topPager;
    private ViewPagerStateView topState;
    private HomeBannerPagerAdapter topAdapter;
    private HomePagerView bottomPager;
    private ViewPagerStateView bottomState;
    private HotMaintenancePagerAdapter hotRepairAdapter;

    /**
     * Checked by HomeFragmentReceiver before it starts a refresh.
     */
    boolean networkRefreshEnabled = true;
    // set when a refresh was started because the network came back
    boolean reconnectRefresh = false;

    AppData homeRecord;
    /**
     * True once cached data parsed or a receiver-triggered refresh began; while true,
     * onHomeDataLoaded shows no parse-error toast.
     */
    boolean dataLoaded = false;
    // set to re-render even when the fetched data equals the cache
    boolean needsRefresh = false;

    /**
     * Rebuilt on each showCouponDialog, so it always shows the current coupons.
     */
    ConponsDialog couponDialog;
    /**
     * Starts as "0" and is overwritten from "coupon_show" on each successful parse.
     */
    String couponShow = "0";

    /**
     * Created lazily by refreshHomeData and grabCouponsOrLogin before they hand work to a pool
     * thread.
     */
    HttpPoster userHelper;

    // 助手
    private HomeFragmentReceiver homeReceiver;
    private ApkDownloader apkDownloader;
    /**
     * Non-null only while registered, which keeps startDownload from registering a second copy.
     */
    private BroadcastReceiver downloadReceiver;
    /**
     * Used both as the receiver's filter and as the action given to ApkDownloader, so the two
     * always match.
     */
    private String downloadCompleteAction = "com.drx.downloadComplete.home";

    // 数据
    AppData regionRecord;
    /**
     * Filled by parseUpdateInfo; showUpdateTip and startDownload read it without a null check.
     */
    AppUpdateMsg updateInfo;
    /**
     * Null until the first successful parse; the bottom-image click does nothing while it is null.
     */
    List<CouponActive> coupons;

    private static HomeFragment instance;

    /**
     * Set only when afterInit finds no connection; onNetworkChanged acts on it once and clears it.
     */
    private boolean waitingForNetwork = false;

    /**
     * Returns the same fragment on each call until onDestroy clears the instance, then creates a
     * new one.
     */
    public static HomeFragment getInstance() {
        if (instance == null) {
            instance = new HomeFragment();
        }
        return instance;
    }

    @Override
    protected String getPageName() {
        return HomeFragment.class.getSimpleName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.fragment_home_swiperefreshlayout);
        timeTipView = (TextView) rootView.findViewById(R.id.fragment_home_time_tip);
        modelText = (TextView) rootView.findViewById(R.id.fragment_home_model_text);
        immediatelyView = (TextView) rootView.findViewById(R.id.fragment_home_immediately);
        bottomImage = (ImageView) rootView.findViewById(R.id.fragment_home_bottom_image);
        bottomText = (TextView) rootView.findViewById(R.id.fragment_home_bottom_text);

        SpannableStringBuilder builder = new SpannableStringBuilder(AppPaths.getString2(R.string.home_text_bottom_tip));
        ForegroundColorSpan span = new ForegroundColorSpan(getResources()
                .getColor(R.color.text_color_select));
        // Colours characters 13 to 24 of the tip text; the string must be at least 25 characters
        // long, or setSpan throws IndexOutOfBoundsException.
        builder.setSpan(span, 13, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        bottomText.setText(builder);

        topPager = (HomePagerTopView) rootView.findViewById(R.id.fragment_home_viewpager01);
        topState = (ViewPagerStateView) rootView.findViewById(R.id.fragment_home_state01);
        bottomPager = (HomePagerView) rootView.findViewById(R.id.fragment_home_viewpager02);
        bottomState = (ViewPagerStateView) rootView.findViewById(R.id.fragment_home_state02);

        updateGreeting();

        // Looks up the cached record with id "1"; if it parses (200), the adapters start with the
        // cached lists instead of empty ones.
        RealmQuery query = SessionManager.realm.where(AppData.class);
        query.equalTo("id","1");
        homeRecord = (AppData) query.findFirst();
        // parseHomeData runs before the adapters and the model text below, because it fills
        // banners and hotRepairs and overwrites SessionManager's phone model.
        if (homeRecord != null && parseHomeData(homeRecord.getDataValue()) == 200) {
            dataLoaded = true;

            topAdapter = new HomeBannerPagerAdapter(getActivity(), banners);
            hotRepairAdapter = new HotMaintenancePagerAdapter(hotRepairs);
        } else {
            topAdapter = new HomeBannerPagerAdapter(getActivity());
            hotRepairAdapter = new HotMaintenancePagerAdapter();
        }
        topPager.setPagerAdapter(topAdapter, topState);
        bottomPager.setPagerAdapter(hotRepairAdapter, bottomState);

        // The literal "null" is skipped along with empty text, so Picasso only gets a real URL.
        if (bottomImageUrl != null && !bottomImageUrl.equals("") && !bottomImageUrl.equals("null")) {
            Picasso.with(BaseApplication.appContext).load(bottomImageUrl).into(bottomImage);
        }

        // The model counts as unset when the id is null, "0", empty or "null"; onClick and
        // onHomeDataLoaded use the same test.
        if (SessionManager.phoneModelId == null
                || SessionManager.phoneModelId.equals("0")
                || SessionManager.phoneModelId.equals("")
                || SessionManager.phoneModelId.equals("null")) {
            modelText.setText(AppPaths.getString2(R.string.home_text_nodel_nofind));
        } else {
            modelText.setText(SessionManager.phoneModelName);
        }
    }

    @Override
    protected void initData() {
        // HomeRefreshListener gets this fragment so a swipe can reach its refresh methods.
        refreshLayout.setOnRefreshListener(new HomeRefreshListener(this));

        rootView.findViewById(R.id.fragment_home_quick_order).setOnClickListener(this);
        immediatelyView.setOnClickListener(this);
        rootView.findViewById(R.id.fragment_home_change).setOnClickListener(this);
        bottomImage.setOnClickListener(this);
        bottomText.setOnClickListener(this);
    }

    /**
     * Runs after the views and listeners exist, so a refresh started here can update them.
     */
    @Override
    protected void afterInit() {
        homeReceiver = new HomeFragmentReceiver();
        IntentFilter homeFilter = new IntentFilter();
        // 将过滤器的内容设置为自定义的action
        homeFilter.addAction("com.dangrixiu.receiver.HomeFragmentReceiver");
        getActivity().registerReceiver(homeReceiver, homeFilter);

        // When online, home data and region data load at once; otherwise loading waits for
        // onNetworkChanged.
        if (NetworkMonitor.getInstance().isConnected()) {
            refreshHomeData();
            loadRegionDataAsync();
        } else {
            waitingForNetwork = true;
            // The listener is added only on this offline path; onDestroy removes it either way.
            NetworkMonitor.getInstance().addListener(this);
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.fragment_home_quick_order:
                intent = new Intent(getActivity(), AddressAddActivity.class);
                intent.putExtra("type", "quickorder");
                startActivity(intent);
                break;

            // With no model chosen, the user must pick one first; onActivityResult with
            // immediateRequestCode then opens CenterActivity.
            case R.id.fragment_home_immediately:
                if (SessionManager.phoneModelId == null
                        || SessionManager.phoneModelId.equals("0")
                        || SessionManager.phoneModelId.equals("")
                        || SessionManager.phoneModelId.equals("null")) {
                    intent = new Intent(getActivity(), CenterHighActivity.class);
                    intent.putExtra("id", v.getId());
                    startActivityForResult(intent, immediateRequestCode);
                    return;
                }

                // Passes the same three extras that the onActivityResult path sends after a pick.
                intent = new Intent(getActivity(), CenterActivity.class);
                intent.putExtra("model", SessionManager.phoneModelName);
                intent.putExtra("phone_id", SessionManager.phoneModelId);
                intent.putExtra("id", v.getId());
                startActivity(intent);
                break;

            case R.id.fragment_home_change:
                // 手机型号选择
                intent = new Intent(getActivity(), CenterHighActivity.class);
                intent.putExtra("id", v.getId());
                startActivityForResult(intent, phoneRequestCode);
                break;

            case R.id.fragment_home_bottom_image:
                // Coupons exist only after a parse; before that the click is ignored.
                if (coupons != null) {
                    showCouponDialog();
                }
                break;

            case R.id.fragment_home_bottom_text:
                String numberPre = AppPaths.getString2(R.string.mine_text_tel_left);
                String number = AppPaths.getString2(R.string.home_text_bottom_tels);

                // The message joins the prefix and number strings; DialPhoneListener gets this
                // fragment to act on "sure".
                new AlertDialog.Builder(getActivity())
                        .setMessage(numberPre+number)
                        .setPositiveButton(AppPaths.getString2(R.string.dialog_text_sure), new DialPhoneListener(this))
                        .setNegativeButton(AppPaths.getString2(R.string.dialog_text_cancel), new HomeCancelListener(this))
                        .show();
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On RESULT_OK, data is assumed non-null; both branches save the picked phone to
        // SessionManager and show its name.
        if (resultCode == Activity.RESULT_OK && phoneRequestCode == requestCode) {
            SessionManager.phoneModelId = data.getStringExtra("phone_id");
            SessionManager.phoneModelName = data.getStringExtra("phone_name");
            modelText.setText(SessionManager.phoneModelName);
        } else if (resultCode == Activity.RESULT_OK && immediateRequestCode == requestCode) {
            SessionManager.phoneModelId = data.getStringExtra("phone_id");
            SessionManager.phoneModelName = data.getStringExtra("phone_name");
            modelText.setText(SessionManager.phoneModelName);

            Intent intent = new Intent(getActivity(), CenterActivity.class);
            intent.putExtra("model", SessionManager.phoneModelName);
            intent.putExtra("phone_id", SessionManager.phoneModelId);
            intent.putExtra("id", R.id.fragment_home_immediately);
            startActivity(intent);
        }
    }

    @Override
    public void onNetworkChanged() {
        // Acts only when connected while still waiting; clearing waitingForNetwork keeps later
        // callbacks from reloading again.
        if (NetworkMonitor.getInstance().isConnected() && waitingForNetwork) {
            // Marks this refresh as started by reconnection; it also refreshes the session's user
            // info before reloading.
            reconnectRefresh = true;
            waitingForNetwork = false;
            SessionManager.getInstance().refreshUserInfo();
            refreshHomeData();
            loadRegionDataAsync();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared instance only if it is this one, so a newer fragment stays registered.
        if (instance == this) {
            instance = null;
        }
        // Each receiver is unregistered only if it was created, because unregistering one that was
        // never registered throws IllegalArgumentException.
        if (downloadReceiver != null) getActivity().unregisterReceiver(downloadReceiver);
        if (homeReceiver != null) getActivity().unregisterReceiver(homeReceiver);
        // the next activity gets a new fragment, which registers and downloads afresh
        downloadReceiver = null;
        apkDownloader = null;

        // Stops both pagers from auto-scrolling after the fragment is gone.
        topPager.stopAutoScroll();
        bottomPager.stopAutoScroll();
        // Removing the listener is also done when it was never added.
        NetworkMonitor.getInstance().removeListener(this);
    }

    private void loadRegionDataAsync() {
        // Runs AddressDataTask on a pool thread, off the UI thread.
        ThreadPoolUtils.runTaskOnThread(new AddressDataTask(this));
    }

    final void stopRefreshingOnUi() {
        // Posts StopRefreshTask2 to the UI thread, so worker threads can call this.
        ThreadPoolUtils.runTaskOnUIThread(new StopRefreshTask2(this));
    }

    public void updateGreeting() {
        // "HH" gives 00–23, so the branches cover every hour: 0–11 shows tip01, 12–17 tip02, 18–23
        // tip03; for example, 14 shows tip02.
        String time = new SimpleDateFormat("HH").format(new Date());
        if (Integer.parseInt(time) >= 0 && Integer.parseInt(time) < 12) {
            timeTipView.setText(AppPaths.getString2(R.string.home_text_tip01));
        } else if (Integer.parseInt(time) >= 12 && Integer.parseInt(time) < 18) {
            timeTipView.setText(AppPaths.getString2(R.string.home_text_tip02));
        } else {
            timeTipView.setText(AppPaths.getString2(R.string.home_text_tip03));
        }
    }

    /**
     * Reacts to the custom action registered in afterInit: if online and enabled, it reloads; if
     * offline, it only shows a toast.
     */
    private class HomeFragmentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetworkMonitor.getInstance().isConnected()) {
                if (networkRefreshEnabled) {
                    reconnectRefresh = false;
                    // Setting dataLoaded first means a parse failure from this refresh shows no
                    // error toast.
                    dataLoaded = true;
                    refreshHomeData();
                }
            } else {
                ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
            }
        }
    }

    /**
     * Turns an array of arrays into a map keyed by outer index; for example, [[a,b],[c]] becomes
     * {0:[a,b],1:[c]}. A missing key in any item throws JSONException.
     */
    private Map<Integer, List<PhoneHot>> parseHotRepairs(JSONArray hotRepairsArray)
            throws JSONException {
        Map<Integer, List<PhoneHot>> hotRepairs = new HashMap<>();
        for (int i=0; i<hotRepairsArray.length(); i++) {
            JSONArray repairArray = hotRepairsArray.getJSONArray(i);
            List<PhoneHot> repairs = new ArrayList<>();

            for (int j = 0; j<repairArray.length(); j++) {
                PhoneHot phone = new PhoneHot();
                phone.setPhoneId(repairArray.getJSONObject(j).getString("phone_id"));
                phone.setPrice(repairArray.getJSONObject(j).getString("price"));
                phone.setFaultId(repairArray.getJSONObject(j).getString("fault_id"));
                phone.setPhoneName(repairArray.getJSONObject(j).getString("phone_name"));
                phone.setFaultName(repairArray.getJSONObject(j).getString("fault_name"));
                phone.setImg(repairArray.getJSONObject(j).getString("img"));
                repairs.add(phone);
            }
            hotRepairs.put(i, repairs);
        }
        return hotRepairs;
    }

    /**
     * Each banner object must have "ad_code" and "ad_link", or JSONException ends the whole parse.
     */
    private List<HomeBanner> parseBanners(JSONArray bannerArray) throws JSONException {
        List<HomeBanner> banners = new ArrayList<>();

        for (int i=0; i<bannerArray.length(); i++) {
            HomeBanner banner = new HomeBanner();
            banner.setAdCode(bannerArray.getJSONObject(i).getString("ad_code"));
            banner.setAdLink(bannerArray.getJSONObject(i).getString("ad_link"));
            banners.add(banner);
        }
        return banners;
    }

    /**
     * Returns 200 when every key under "data" parses, and 400 on any JSONException. Fields are set
     * in order, so a failure at a later key leaves earlier fields already replaced.
     */
    private int parseHomeData(String data) {
        JSONObject object;
        try {
            object = new JSONObject(data);
            banners = parseBanners(object.getJSONObject("data").getJSONArray("banner"));
            hotRepairs = parseHotRepairs(object.getJSONObject("data")
                    .getJSONArray("hot_repair"));
            bottomImageUrl = object.getJSONObject("data").getString("bottom_img");

            // Overwrites the shared phone model with the server's value, replacing any earlier
            // pick.
            SessionManager.phoneModelId = object.getJSONObject("data").getString("phone_id");
            SessionManager.phoneModelName = object.getJSONObject("data").getString("phone_name");

            parseCoupons(object);

            return 200;
        } catch (JSONException e) {
            return 400;
        }
    }

    /**
     * Builds a new list on each call; the list field is replaced only after "coupon_show" and
     * "coupon_list" are read.
     */
    private void parseCoupons(JSONObject object) throws JSONException {
        couponShow = object.getJSONObject("data").getString("coupon_show");
        JSONArray couponArray = object.getJSONObject("data").getJSONArray("coupon_list");

        coupons = new ArrayList<>();
        for (int i=0; i<couponArray.length(); i++) {
            CouponActive coupon = new CouponActive();
            coupon.setId(couponArray.getJSONObject(i).getString("id"));
            coupon.setName(couponArray.getJSONObject(i).getString("name"));
            coupon.setCouponType(couponArray.getJSONObject(i).getString("coupon_type"));
            coupon.setType(couponArray.getJSONObject(i).getString("type"));
            coupon.setMoney(couponArray.getJSONObject(i).getString("money"));
            coupon.setCondition(couponArray.getJSONObject(i).getString("condition"));
            coupon.setGetUpLimit(couponArray.getJSONObject(i).getString("get_up_limit"));
            coupon.setCreateNum(couponArray.getJSONObject(i).getString("createnum"));
            coupon.setSendNum(couponArray.getJSONObject(i).getString("send_num"));
            coupon.setUseNum(couponArray.getJSONObject(i).getString("use_num"));
            coupon.setSendStartTime(couponArray.getJSONObject(i).getString("send_start_time"));
            coupon.setSendEndTime(couponArray.getJSONObject(i).getString("send_end_time"));
            coupon.setUseStartTime(couponArray.getJSONObject(i).getString("use_start_time"));
            coupon.setUseEndTime(couponArray.getJSONObject(i).getString("use_end_time"));
            coupon.setAddTime(couponArray.getJSONObject(i).getString("add_time"));
            coupon.setModifyTime(couponArray.getJSONObject(i).getString("modify_time"));
            coupon.setStatus(couponArray.getJSONObject(i).getString("status"));
            coupon.setUseType(couponArray.getJSONObject(i).getString("use_type"));
            coupons.add(coupon);
        }
    }

    /**
     * Reads "version_info" only when "is_update" is "1"; otherwise only the flag is set and the
     * other fields stay unset.
     */
    void parseUpdateInfo(JSONObject object) throws JSONException {
        updateInfo = new AppUpdateMsg();
        updateInfo.setIsUpdata(object.getJSONObject("data").getString("is_update"));

        if (updateInfo.getIsUpdata().equals("1")) {
            updateInfo.setVersion(object.getJSONObject("data").getJSONObject("version_info").getString("version"));
            updateInfo.setTitle(object.getJSONObject("data").getJSONObject("version_info").getString("title"));
            updateInfo.setDesc(object.getJSONObject("data").getJSONObject("version_info").getString("desc"));
            updateInfo.setVersionNum(object.getJSONObject("data").getJSONObject("version_info").getString("version_num"));
            updateInfo.setUrl(object.getJSONObject("data").getJSONObject("version_info").getString("url"));
            // The mandatory flag comes from the nested "is_update" inside "version_info", not from
            // the outer one.
            updateInfo.setMandatory(object.getJSONObject("data").getJSONObject("version_info").getString("is_update"));

            JSONArray descArray = object.getJSONObject("data").getJSONObject("version_info")
                    .getJSONArray("function");
            String desc = null;
            // Numbers the feature lines from 1; for example, ["a","b"] becomes "1.a\n2.b", and an
            // empty array leaves desc null.
            for (int i=0; i<descArray.length(); i++) {
                if (i==0)
                    desc = "1." + descArray.getString(i);
                else
                    desc += "\n" + (i + 1) + "." + descArray.getString(i);
            }
            updateInfo.setFunction(desc);
        }
    }

    /**
     * Defaults to the "already received" text and switches to "receive" if any coupon has type
     * "0"; for example, types ["1","0"] give "receive". Needs a non-null coupon list.
     */
    final String getGrabOrderText() {
        String text = AppPaths.getString2(R.string.memory_grab_order_receive_already);

        for (int i=0; i<coupons.size(); i++) {
            if (coupons.get(i).getType().equals("0")) {
                text = AppPaths.getString2(R.string.memory_grab_order_receive);
            }
        }

        return text;
    }

    /**
     * Without a token it opens login; otherwise GetCouponRunnable runs on a pool thread, with
     * userHelper made first.
     */
    final void grabCouponsOrLogin() {
        if (SessionManager.token == null) {
            startActivity(new Intent(getActivity(), LoginToActivity.class));
        } else {
            if (userHelper == null) userHelper = new HttpPoster();
            ThreadPoolUtils.runTaskOnThread(new GetCouponRunnable(this));
        }
    }

    final void refreshHomeData() {
        if (userHelper == null) userHelper = new HttpPoster();
        // Updates the greeting on every refresh, so it matches the current hour.
        updateGreeting();
        ThreadPoolUtils.runTaskOnThread(new ServiceIndexFetchTask(this));
    }

    /**
     * A successful parse reloads the bottom image and the model text. Each adapter is swapped only
     * when its new list is non-empty, so an empty list from the server keeps the pages already
     * shown.
     */
    final void onHomeDataLoaded(String body) {
        if (parseHomeData(body) == 200) {
            if (bottomImageUrl != null && !bottomImageUrl.equals("")
                    && !bottomImageUrl.equals("null")) {
                Picasso.with(BaseApplication.appContext).load(bottomImageUrl).into(bottomImage);
            }

            if (SessionManager.phoneModelId == null
                    || SessionManager.phoneModelId.equals("0")
                    || SessionManager.phoneModelId.equals("")
                    || SessionManager.phoneModelId.equals("null")) {
                modelText.setText(AppPaths.getString2(R.string.home_text_nodel_nofind));
            } else {
                modelText.setText(SessionManager.phoneModelName);
            }

            if (banners.size() != 0) {
                topAdapter.setBanners(banners);
                topPager.refresh();
            }

            if (hotRepairs.size() != 0) {
                hotRepairAdapter.setDataMap(hotRepairs);
                bottomPager.refresh();
            }
        } else {
            // A parse error shows a toast only when nothing was loaded before; the UI-thread
            // variant is used for the toast.
            if (!dataLoaded)
                ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }
    }

    /**
     * Registers a DownloadReceiver for downloadCompleteAction and keeps it, so onDestroy can
     * unregister it.
     */
    private void registerDownloadReceiver() {
        IntentFilter filter = new IntentFilter(downloadCompleteAction);
        downloadReceiver = new DownloadReceiver(this);
        getActivity().registerReceiver(downloadReceiver, filter);
    }

    /**
     * The positive button text depends on whether any coupon is still unclaimed; the dialog closes
     * on back or an outside touch.
     */
    private void showCouponDialog() {
        couponDialog = new ConponsDialog.Builder(getActivity())
                .setCoupons(coupons)
                .setPositiveButton(getGrabOrderText(), new GrabOrderClickListener(this))
                .create();
        couponDialog.setCanceledOnTouchOutside(true);
        couponDialog.setCancelable(true);
        couponDialog.show();
    }

    final void showUpdateTip() {
        // The mandatory flag hides the negative button; an outside touch never dismisses the
        // dialog.
        Dialog tipDialog = new UpdataTipDialog.Builder(getActivity())
                .setHideNegative(updateInfo.getMandatory())
                .setTitle(updateInfo.getVersion())
                .setMessage(updateInfo.getFunction())
                .setNegativeButton(AppPaths.getString2(R.string.dialog_updata_app_cancel),
                        new CancelClickListener2(this))
                .setPositiveButton(AppPaths.getString2(R.string.dialog_updata_app_sure),
                        new PermissionConfirmListener(this))
                .create();
        tipDialog.setCanceledOnTouchOutside(false);

        // Only a non-mandatory update ("0") can be dismissed with back.
        if (updateInfo.getMandatory().equals("0")) {
            tipDialog.setCancelable(true);
        } else {
            tipDialog.setCancelable(false);
        }

        tipDialog.show();
    }

    final void startDownload() {
        // A single downloader per fragment; it is reused on retries after a failed install check.
        if (apkDownloader == null)
            apkDownloader = new ApkDownloader(getActivity(), downloadCompleteAction);

        // An empty or "null" URL starts nothing and only shows a toast.
        if (updateInfo.getUrl() != null && !updateInfo.getUrl().equals("")
                && !updateInfo.getUrl().equals("null")) {
            // listening before the download starts: a short one can end before the next line
            if (downloadReceiver == null) registerDownloadReceiver();

            apkDownloader.start(updateInfo.getUrl());
        } else {
            ToastUtils.showToast(AppPaths.getString2(R.string.home_text_updata_none_url));
        }
    }

    final void installApk(String updataSavePath, long contentLength) {
        // A saved file whose size differs from contentLength counts as broken; for example, 1000
        // expected vs 998 saved shows the error and reopens the update dialog for a retry.
        if (contentLength != new File(updataSavePath).length()) {
            ToastUtils.showToast(AppPaths.getString2(R.string.home_text_updata_error));
            showUpdateTip();
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(getActivity(),
                        "com.lorvemex.fileprovider", new File(updataSavePath));
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(new File(updataSavePath)),
                        "application/vnd.android.package-archive");
            }

            // addFlags keeps the read grant set by setFlags above; NEW_TASK is added on both
            // paths.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
