/*
 * Hosts the main screen, where a bottom bar (HomeState) switches between home, mall, join and mine
 * fragments kept in one container. Fragments are tracked by string tags ("1", "2", "31", "32",
 * "4"), and currentState holds the tag of the visible one; switchFragment hides that fragment and
 * adds or shows the next. SessionManager notifications swap the join tab between its two
 * fragments. homeState is assigned in initView, so initView must run before setListeners and
 * initData. Location starts after permission request 1 is granted, or from onResume when no
 * coordinates are stored, and HomeLocationListener clears locating and destroys the client.
 */
package com.lorvemex.activity;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.global.BaseFragmentActivity;
import com.lorvemex.global.SessionManager;
import com.lorvemex.mall.home.HomeBaseFragment;
import com.lorvemex.mall.home.JoinFragment;
import com.lorvemex.mall.home.JoinMineFragment;
import com.lorvemex.mall.home.MallFragment;
import com.lorvemex.mall.home.MineFragment;
import com.lorvemex.receiver.NetworkReceiver;
import com.lorvemex.view.baseitem.HomeState;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * 主页界面
 *
 */
public class HomeActivity extends BaseFragmentActivity implements View.OnClickListener, SessionManager.SessionListener {
    private HomeState homeState;
    private FragmentTransaction fragmentTransaction;
    /**
     * Registered in initData and unregistered in onDestroy to receive connectivity changes.
     */
    private NetworkReceiver networkReceiver = new NetworkReceiver();
    /**
     * Tag of the visible fragment. switchFragment reads it to find what to hide, so it is updated
     * only after each switch.
     */
    private String currentState = "1";
    /**
     * Every switch checks that this is true, sets it false, switches, then sets it true again;
     * onSessionChanged follows the same pattern.
     */
    private boolean canSwitch = true;//切换fragment期间为false
    /**
     * Time in ms of the last back press that showed the exit hint. Starting at 0 means the first
     * press always shows the hint.
     */
    private long lastBackPressTime = 0L;

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home);
        // Registered here so that onSessionChanged can swap the join fragment when the token or
        // join status changes.
        SessionManager.getInstance().addListener(this);
    }

    @Override
    protected void setListeners() {
        homeState.setItemClickListener(this);
    }

    @Override
    protected void initData() {
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Adds a top margin equal to the status bar height to the fragment container.
        setStatusBarPadding(true);
        canSwitch = false;
        // The home tab is selected and its fragment added first. At this point currentState is "1"
        // and no fragment has that tag, so switchFragment adds the fragment without hiding
        // anything.
        homeState.setState(R.id.state_item_layout01);

        switchFragment(HomeBaseFragment.getInstance(), "1");

        currentState = "1";
        canSwitch = true;
        // Asks for location, phone state, storage and camera permissions; if they are granted,
        // location then starts in onRequestPermissionsResult.
        requestPermissions();
    }

    @Override
    protected void initView() {
        // API 22 and below get the normal text color behind the status bar, and newer versions get
        // white.
        if (Build.VERSION.SDK_INT <= 22) {
            findViewById(R.id.home_status).setBackgroundColor(getResources().getColor(R.color.text_color_normal));
        } else {
            findViewById(R.id.home_status).setBackgroundColor(getResources().getColor(R.color.text_color_white));
        }
        homeState = (HomeState) findViewById(R.id.home_state);
    }

    @Override
    public void onClick(View v) {
        // A tab switches only when it is not already shown and no switch is running. currentState
        // is set after switchFragment so that switchFragment still sees the previous tag to hide.
        switch (v.getId()) {
            case R.id.state_item_layout01:/* 主页 */
                if (!currentState.equals("1") && canSwitch) {
                    canSwitch = false;
                    homeState.setState(v.getId());

                    switchFragment(HomeBaseFragment.getInstance(), "1");

                    currentState = "1";
                    canSwitch = true;
                }
                break;

            case R.id.state_item_layout02:/* 商城 */
                if (!currentState.equals("2") && canSwitch) {
                    canSwitch = false;
                    homeState.setState(v.getId());

                    switchFragment(MallFragment.getInstance(), "2");

                    currentState = "2";
                    canSwitch = true;
                }
                break;

            case R.id.state_item_layout03:/* 加盟 */
                // The join tab has two fragments: "32" when a token and a user exist and the
                // user's join status equals "1", otherwise "31". Example: a logged-in user with
                // join status "0" gets JoinFragment under tag "31".
                if (SessionManager.token != null && SessionManager.user != null && SessionManager.user.getJoinStatus() != null &&
                        SessionManager.user.getJoinStatus().equals("1")) {
                    if (!currentState.equals("32") && canSwitch) {
                        canSwitch = false;
                        homeState.setState(v.getId());

                        switchFragment(JoinMineFragment.getInstance(), "32");

                        currentState = "32";
                        canSwitch = true;
                    }
                } else {
                    if (!currentState.equals("31") && canSwitch) {
                        canSwitch = false;
                        homeState.setState(v.getId());

                        switchFragment(JoinFragment.getInstance(), "31");

                        currentState = "31";
                        canSwitch = true;
                    }
                }
                break;

            case R.id.state_item_layout04:/* 我的 */
                if (!currentState.equals("4") && canSwitch) {
                    // User info is refreshed on each switch to the mine tab, but not when that tab
                    // is already shown.
                    SessionManager.getInstance().refreshUserInfo();
                    canSwitch = false;
                    homeState.setState(v.getId());

                    switchFragment(MineFragment.getInstance(), "4");

                    currentState = "4";
                    canSwitch = true;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkReceiver);
        homeState.clearAnimation();
        // The client is stopped here only while a fix is pending; once HomeLocationListener gets a
        // result, it has already stopped and destroyed the client and cleared locating.
        if (locating && locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
    }

    //返回键
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Two back presses within 2000 ms leave the app. Example: a press at 0 ms shows
                // the hint and records 0, and a press at 1500 ms moves the task back; a press at
                // 2500 ms would show the hint again instead.
                long time = System.currentTimeMillis();
                if (time - lastBackPressTime > 2000) {
                    ToastUtils.showToast(AppPaths.getString2(R.string.home_back_system));
                    lastBackPressTime = time;
                } else {
                    // moveTaskToBack(false) moves the task only if this activity is its root. When
                    // it returns false, the system home screen is launched instead.
                    if (!moveTaskToBack(false)) {
                        Intent home = new Intent(Intent.ACTION_MAIN);
                        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        home.addCategory(Intent.CATEGORY_HOME);
                        startActivity(home);
                    }
                }
                break;
            default:
                // Keys other than back fall through to the default handling.
                return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    /**
     * Created in startLocation and destroyed by HomeLocationListener after the first result, or in
     * onDestroy if a fix is still pending.
     */
    public AMapLocationClient locationClient = null;
    public AMapLocationListener locationListener = new HomeLocationListener(this);
    public AMapLocationClientOption locationOption = null;
    /**
     * True from startLocation until a location result arrives. It keeps startLocation from running
     * twice and tells onDestroy whether the client is still active.
     */
    public boolean locating = false;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1:
                // Only the first result decides whether location starts; that result is coarse
                // location, given the order used in requestPermissions. An empty result, as from a
                // cancelled request, counts as denied and shows the permission toast.
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (!locating) {
                        startLocation();
                    }
                } else {
                    ToastUtils.showToast(AppPaths.getString2(R.string.address_add_location_permission));
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // BaseApplication.latitude and longitude hold the strings written by
        // HomeLocationListener. Both are null when there is no usable fix, including after a fix
        // outside the expected country.
        final String latitude = BaseApplication.latitude;
        final String longitude = BaseApplication.longitude;
        if (latitude == null || longitude == null) {
            // Location is retried on each resume that finds no coordinates, but only when both
            // location permissions are already held and no request is running.
            requestLocationIfNeeded();
        }
    }

    private void startLocation() {
        locating = true;
        locationClient = new AMapLocationClient(BaseApplication.appContext);
        locationClient.setLocationListener(locationListener);
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Asks for a single, fresh fix: one-shot mode with the location cache disabled and a 20000
        // ms HTTP timeout.
        locationOption.setOnceLocation(true);
        locationOption.setOnceLocationLatest(true);
        locationOption.setHttpTimeOut(20000L);
        locationOption.setLocationCacheEnable(false);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    private void requestPermissions() {
        // Requests all six permissions together if any one is missing, and the results come back
        // to onRequestPermissionsResult under request code 1.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[] { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA },
                    1);
        }
    }

    private void requestLocationIfNeeded() {
        // Unlike requestPermissions this never prompts the user; it starts location only when both
        // location permissions are held.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && !locating) {
            startLocation();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.remove("android:support:fragments");
        }
    }

    /**
     * Hides the fragment tagged currentState and adds or shows the given one in a single
     * transaction. A fragment that is neither added nor found by its tag is added under that tag;
     * otherwise it is only shown. Example: going from "1" to the mall the first time hides "1" and
     * adds MallFragment as "2", and later switches to "2" only show it.
     */
    private void switchFragment(Fragment fragment, String tag) {
        try {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment tempFragment;

            //先判断是否被add过
            if (!fragment.isAdded() && getSupportFragmentManager().findFragmentByTag(tag) == null) {
                tempFragment = getSupportFragmentManager().findFragmentByTag(currentState);
                if (tempFragment != null) {
                    fragmentTransaction.hide(tempFragment).add(R.id.home_fragment, fragment, tag);
                } else {
                    fragmentTransaction.add(R.id.home_fragment, fragment, tag);
                }
            } else {
                //隐藏当前的fragment，显示下一个
                tempFragment = getSupportFragmentManager().findFragmentByTag(currentState);
                if (tempFragment != null) {
                    fragmentTransaction.hide(tempFragment).show(fragment);
                } else {
                    fragmentTransaction.show(fragment);
                }
            }
            if (!isFinishing()) {
                // Committing with state loss allowed, then executing pending transactions, applies
                // the change at once, so isAdded and findFragmentByTag are current for the next
                // switch. While the activity is finishing, nothing is committed.
                fragmentTransaction.commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onSessionChanged() {
        if (currentState.equals("31") && canSwitch) {
            if (SessionManager.token != null && SessionManager.user != null && SessionManager.user.getJoinStatus() != null &&
                    SessionManager.user.getJoinStatus().equals("1")) {
                canSwitch = false;
                switchFragment(JoinMineFragment.getInstance(), "32");
                currentState = "32";
                canSwitch = true;
            }
        } else if (currentState.equals("32") && canSwitch) {
            if (SessionManager.token == null || SessionManager.user == null || SessionManager.user.getJoinStatus() == null ||
                    !SessionManager.user.getJoinStatus().equals("1")) {
                canSwitch = false;
                switchFragment(JoinFragment.getInstance(), "31");
                currentState = "31";
                canSwitch = true;
            }
        }
    }

    // 设置状态栏高度
    public void setStatusBarPadding(boolean show) {
        if (show) {
            //获取status_bar_height资源的ID
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            AutoFrameLayout homeFragment = (AutoFrameLayout) findViewById(R.id.home_fragment);
            RelativeLayout.LayoutParams layoutParams = (AutoRelativeLayout.LayoutParams) homeFragment.getLayoutParams();
            layoutParams.setMargins(0, statusBarHeight, 0, 0);
            homeFragment.setLayoutParams(layoutParams);
        } else {
            // Passing false resets the top margin to zero.
            AutoFrameLayout homeFragment = (AutoFrameLayout) findViewById(R.id.home_fragment);
            RelativeLayout.LayoutParams layoutParams = (AutoRelativeLayout.LayoutParams) homeFragment.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            homeFragment.setLayoutParams(layoutParams);
        }
    }
}
