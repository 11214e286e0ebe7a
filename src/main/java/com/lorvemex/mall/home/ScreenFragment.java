/*
 * Drives the screen page with its top image, an auto-scrolling banner whose three tabs follow the
 * shown page, up to four coupon cards and a confirm button. afterInit starts the banner and posts
 * the first tick. BannerHandler, onClick and onPageScrollStateChanged all post or remove message
 * 1000 on scrollHandler to pace the auto-scroll. Coupons are parsed from the cached AppData row
 * with id "1" and bound again each time the fragment is shown. A coupon card opens ConponsDialog,
 * whose positive button goes to ReceiveOrderClickListener, and requestExchange runs
 * CouponExchangeTask once the user is logged in.
 */
package com.lorvemex.mall.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.activity.center.CenterActivity;
import com.lorvemex.activity.center.CenterHighActivity;
import com.lorvemex.activity.login.LoginToActivity;
import com.lorvemex.c.model.AppData;
import com.lorvemex.c.model.CouponActive;
import com.lorvemex.common.AppPaths;
import com.lorvemex.dialog.ConponsDialog;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.global.BaseFragment;
import com.lorvemex.global.SessionManager;
import com.lorvemex.servicepager.ServiceProcessPager;
import com.lorvemex.utils.thread.ThreadPoolUtils;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScreenFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * getInstance hands out this shared instance; onDestroy clears it only while it still points
     * at this fragment.
     */
    private static ScreenFragment instance;

    /**
     * Created lazily, and every later call returns the same fragment until it is destroyed.
     */
    public static ScreenFragment getInstance() {
        if (instance == null) {
            instance = new ScreenFragment();
        }
        return instance;
    }

    private ImageView screenImage;
    private TextView tab01;
    private TextView tab02;
    private TextView tab03;
    /**
     * Package-visible so BannerHandler can step it forward.
     */
    ViewPager viewPager;
    /**
     * Holds one page per centerImageNames entry; its pageCount is the modulus that maps a pager
     * position to a tab index in onClick and onPageSelected.
     */
    private ServiceProcessPager bannerAdapter;

    private TextView tipText;
    private AutoRelativeLayout coupon1Layout;
    private TextView coupon1Money;
    private TextView coupon1Condition;
    private AutoRelativeLayout coupon2Layout;
    private TextView coupon2Money;
    private TextView coupon2Condition;
    private AutoRelativeLayout coupon3Layout;
    private TextView coupon3Money;
    private TextView coupon3Condition;
    private AutoRelativeLayout coupon4Layout;
    private TextView coupon4Money;
    private TextView coupon4Condition;
    /**
     * Set anew by showCouponDialog and closed by DismissAndNotifyTask after a successful exchange;
     * null until the first dialog opens.
     */
    ConponsDialog couponDialog;

    /**
     * Appended to the image host base in afterInit and loaded into screenImage.
     */
    private String topImageName = "battery_top_image.png";

    /**
     * Listed in tab order, since position modulo pageCount selects the tab to highlight.
     */
    private String[] centerImageNames = {"battery_center_image01.png", "battery_center_image02.png", "battery_center_image03.png"};

    /**
     * Request code for CenterHighActivity; onActivityResult only reacts to this code.
     */
    private int centerRequestCode = 2;
    /**
     * CouponExchangeTask clears this from its construction until the end of its run.
     */
    boolean requestEnabled = true;
    /**
     * Created without a Looper argument, so it is tied to the thread that builds the fragment;
     * message 1000 on it is the auto-scroll tick.
     */
    Handler scrollHandler = new BannerHandler(this);
    /**
     * Set by parseCoupons from data.coupon_show and starts as "0".
     */
    String couponShow = "0";
    /**
     * Null before the first parse and after a failed one; otherwise holds the parsed coupons in
     * server order, which DismissAndNotifyTask edits in place.
     */
    List<CouponActive> coupons;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_screen;
    }

    @Override
    protected String getPageName() {
        return ScreenFragment.class.getSimpleName();
    }

    /**
     * Uses the views found in initView, so it must run after that method; the confirm button is
     * wired by id without a field.
     */
    @Override
    protected void initData() {
        tab01.setOnClickListener(this);
        tab02.setOnClickListener(this);
        tab03.setOnClickListener(this);
        coupon1Layout.setOnClickListener(this);
        coupon2Layout.setOnClickListener(this);
        coupon3Layout.setOnClickListener(this);
        coupon4Layout.setOnClickListener(this);
        rootView.findViewById(R.id.fragment_screen_sure).setOnClickListener(this);
    }

    /**
     * Finds every view once from rootView; each of the four coupon cards has a layout, a money
     * text and a condition text.
     */
    @Override
    protected void initView() {
        screenImage = rootView.findViewById(R.id.fragment_screen_image);
        tab01 = rootView.findViewById(R.id.fragment_screen_tab01);
        tab02 = rootView.findViewById(R.id.fragment_screen_tab02);
        tab03 = rootView.findViewById(R.id.fragment_screen_tab03);
        viewPager = rootView.findViewById(R.id.fragment_screen_viewpager);
        tipText = rootView.findViewById(R.id.fragment_screen_tip);
        coupon1Layout = rootView.findViewById(R.id.fragment_screen_conpons_layout01);
        coupon1Money = rootView.findViewById(R.id.fragment_screen_conpons_money01);
        coupon1Condition = rootView.findViewById(R.id.fragment_screen_conpons_condition01);
        coupon2Layout = rootView.findViewById(R.id.fragment_screen_conpons_layout02);
        coupon2Money = rootView.findViewById(R.id.fragment_screen_conpons_money02);
        coupon2Condition = rootView.findViewById(R.id.fragment_screen_conpons_condition02);
        coupon3Layout = rootView.findViewById(R.id.fragment_screen_conpons_layout03);
        coupon3Money = rootView.findViewById(R.id.fragment_screen_conpons_money03);
        coupon3Condition = rootView.findViewById(R.id.fragment_screen_conpons_condition03);
        coupon4Layout = rootView.findViewById(R.id.fragment_screen_conpons_layout04);
        coupon4Money = rootView.findViewById(R.id.fragment_screen_conpons_money04);
        coupon4Condition = rootView.findViewById(R.id.fragment_screen_conpons_condition04);
    }

    @Override
    protected void afterInit() {
        Picasso.with(BaseApplication.appContext).load("http://img.shop.example/" + topImageName).into(screenImage);
        bannerAdapter = new ServiceProcessPager(centerImageNames);
        viewPager.setAdapter(bannerAdapter);
        viewPager.addOnPageChangeListener(this);
        // Starts near the middle of the adapter, on a position that maps to the first tab, so the
        // user can swipe either way. For example, with a count of 1000 and pageCount 3, 500 - 500
        // % 3 = 498, and 498 % 3 = 0.
        viewPager.setCurrentItem(bannerAdapter.getCount() / 2 - (bannerAdapter.getCount() / 2) % bannerAdapter.pageCount, false);
        // The first tick; each later one is posted by BannerHandler as it handles the previous
        // tick.
        scrollHandler.sendEmptyMessageDelayed(1000, 5000);
        // Binds coupons for the first display; onHiddenChanged binds them again on later displays.
        bindCouponViews();
    }

    /**
     * Resets all three tabs to the normal style, then styles only the chosen one; an index outside
     * 0 to 2 leaves all three normal.
     */
    private void highlightTab(int index) {
        tab01.setBackgroundResource(R.drawable.background_screen_text_normal);
        tab01.setTextColor(getResources().getColor(R.color.text_color_normal));
        tab02.setBackgroundResource(R.drawable.background_screen_text_normal);
        tab02.setTextColor(getResources().getColor(R.color.text_color_normal));
        tab03.setBackgroundResource(R.drawable.background_screen_text_normal);
        tab03.setTextColor(getResources().getColor(R.color.text_color_normal));
        switch (index) {
            case 0:
                tab01.setBackgroundResource(R.drawable.background_screen_text_select);
                tab01.setTextColor(getResources().getColor(R.color.text_color_select));
                break;
            case 1:
                tab02.setBackgroundResource(R.drawable.background_screen_text_select);
                tab02.setTextColor(getResources().getColor(R.color.text_color_select));
                break;
            case 2:
                tab03.setBackgroundResource(R.drawable.background_screen_text_select);
                tab03.setTextColor(getResources().getColor(R.color.text_color_select));
                break;
            default:
        }
    }

    /**
     * Returns 200 when the whole document parses and 400 on any JSONException, which also sets
     * coupons to null. Every field is read with getString, so one coupon missing one key fails the
     * whole parse. couponShow is assigned before the list is read, so it can change even when the
     * result is 400. For example, coupon_show "1" with a two-item coupon_list yields two coupons
     * and 200.
     */
    private int parseCoupons(String json) {
        try {
            JSONObject root = new JSONObject(json);
            couponShow = root.getJSONObject("data").getString("coupon_show");
            JSONArray couponArray = root.getJSONObject("data").getJSONArray("coupon_list");
            // A new list replaces the old objects, so types that DismissAndNotifyTask set to "1"
            // are replaced by the cached values on the next parse.
            coupons = new ArrayList<>();
            for (int i = 0; i < couponArray.length(); i++) {
                CouponActive couponActive = new CouponActive();
                couponActive.setId(couponArray.getJSONObject(i).getString("id"));
                couponActive.setName(couponArray.getJSONObject(i).getString("name"));
                couponActive.setCouponType(couponArray.getJSONObject(i).getString("coupon_type"));
                couponActive.setType(couponArray.getJSONObject(i).getString("type"));
                couponActive.setMoney(couponArray.getJSONObject(i).getString("money"));
                couponActive.setCondition(couponArray.getJSONObject(i).getString("condition"));
                couponActive.setGetUpLimit(couponArray.getJSONObject(i).getString("get_up_limit"));
                couponActive.setCreateNum(couponArray.getJSONObject(i).getString("createnum"));
                couponActive.setSendNum(couponArray.getJSONObject(i).getString("send_num"));
                couponActive.setUseNum(couponArray.getJSONObject(i).getString("use_num"));
                couponActive.setSendStartTime(couponArray.getJSONObject(i).getString("send_start_time"));
                couponActive.setSendEndTime(couponArray.getJSONObject(i).getString("send_end_time"));
                couponActive.setUseStartTime(couponArray.getJSONObject(i).getString("use_start_time"));
                couponActive.setUseEndTime(couponArray.getJSONObject(i).getString("use_end_time"));
                couponActive.setAddTime(couponArray.getJSONObject(i).getString("add_time"));
                couponActive.setModifyTime(couponArray.getJSONObject(i).getString("modify_time"));
                couponActive.setStatus(couponArray.getJSONObject(i).getString("status"));
                couponActive.setUseType(couponArray.getJSONObject(i).getString("use_type"));
                coupons.add(couponActive);
            }
            return 200;
        } catch (JSONException e) {
            coupons = null;
            return 400;
        }
    }

    /**
     * Reads the AppData row with id "1" from the session's Realm and fills the cards when its
     * stored JSON parses. Each card has its own try block, so a missing list entry throws and
     * hides only that card. With two coupons, cards 1 and 2 show while 3 and 4 are hidden. If the
     * row is absent or the parse fails, the cards keep their earlier visibility.
     */
    private void bindCouponViews() {
        io.realm.RealmQuery<AppData> appDataRow = SessionManager.realm.where(AppData.class);
        appDataRow.equalTo("id", "1");
        AppData appData = appDataRow.findFirst();
        if (appData != null) {
            if (parseCoupons(appData.getDataValue()) == 200) {
                try {
                    tipText.setVisibility(View.VISIBLE);
                    coupon1Layout.setVisibility(View.VISIBLE);
                    coupon1Money.setText("¥" + coupons.get(0).getMoney());
                    // The condition is cut at its first dot before formatting, so "100.00" is
                    // shown as "100".
                    coupon1Condition.setText(AppPaths.getStringWithArg(R.string.memory_grab_order_use_tip, coupons.get(0).getCondition().split("\\.")[0]));
                } catch (Exception e) {
                    // The tip line follows the first card, so with an empty list both are hidden.
                    tipText.setVisibility(View.GONE);
                    coupon1Layout.setVisibility(View.GONE);
                }
                try {
                    coupon2Layout.setVisibility(View.VISIBLE);
                    coupon2Money.setText("¥" + coupons.get(1).getMoney());
                    coupon2Condition.setText(AppPaths.getStringWithArg(R.string.memory_grab_order_use_tip, coupons.get(1).getCondition().split("\\.")[0]));
                } catch (Exception e) {
                    coupon2Layout.setVisibility(View.GONE);
                }
                try {
                    coupon3Layout.setVisibility(View.VISIBLE);
                    coupon3Money.setText("¥" + coupons.get(2).getMoney());
                    coupon3Condition.setText(AppPaths.getStringWithArg(R.string.memory_grab_order_use_tip, coupons.get(2).getCondition().split("\\.")[0]));
                } catch (Exception e) {
                    coupon3Layout.setVisibility(View.GONE);
                }
                try {
                    coupon4Layout.setVisibility(View.VISIBLE);
                    coupon4Money.setText("¥" + coupons.get(3).getMoney());
                    coupon4Condition.setText(AppPaths.getStringWithArg(R.string.memory_grab_order_use_tip, coupons.get(3).getCondition().split("\\.")[0]));
                } catch (Exception e) {
                    coupon4Layout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Rebinds the cards each time the fragment is shown again, using whatever the cached row holds
     * at that moment.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            bindCouponViews();
        }
    }

    /**
     * Starts from the already-received label and switches to the receive label if any coupon has
     * type "0". Needs coupons to be non-null; within this class only showCouponDialog calls it,
     * and onClick checks coupons first.
     */
    final String getCouponButtonText() {
        String result = AppPaths.getString2(R.string.memory_grab_order_receive_already);
        for (int i = 0; i < coupons.size(); i++) {
            if (coupons.get(i).getType().equals("0")) {
                result = AppPaths.getString2(R.string.memory_grab_order_receive);
            }
        }
        return result;
    }

    /**
     * Marks a user drag, so the idle state that follows posts the tick again; a scroll that
     * reaches idle without a drag does not.
     */
    private boolean userDragging;

    @Override
    public void onClick(View v) {
        int currentTabItem;
        // Tab index of the page now shown, or 0 while no adapter is set.
        if (bannerAdapter != null) {
            currentTabItem = viewPager.getCurrentItem() % bannerAdapter.pageCount;
        } else {
            currentTabItem = 0;
        }
        switch (v.getId()) {
            // The cases for 0, 1 and 2 treat the pages as a ring of three: from index 2, tab01
            // moves forward one page, because the next page after 2 is 0, instead of moving back
            // two.
            case R.id.fragment_screen_tab01:
                if (currentTabItem == 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
                } else if (currentTabItem == 2) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                }
                // Only an actual move restarts the tick, so the next auto-scroll comes a full 5
                // seconds after the tap; tapping the tab already shown leaves the pending tick
                // alone.
                if (currentTabItem != 0) {
                    scrollHandler.removeMessages(1000);
                    scrollHandler.sendEmptyMessageDelayed(1000, 5000);
                }
                break;
            case R.id.fragment_screen_tab02:
                if (currentTabItem == 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                } else if (currentTabItem == 2) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
                }
                if (currentTabItem != 1) {
                    scrollHandler.removeMessages(1000);
                    scrollHandler.sendEmptyMessageDelayed(1000, 5000);
                }
                break;
            case R.id.fragment_screen_tab03:
                if (currentTabItem == 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
                } else if (currentTabItem == 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                }
                if (currentTabItem != 2) {
                    scrollHandler.removeMessages(1000);
                    scrollHandler.sendEmptyMessageDelayed(1000, 5000);
                }
                break;
            case R.id.fragment_screen_sure:
                // A phoneModelId of null, "", "0" or the text "null" counts as unset. Only a set value
                // goes straight to CenterActivity; otherwise CenterHighActivity is opened for a
                // result.
                if (SessionManager.phoneModelId != null && !SessionManager.phoneModelId.equals("0") && !SessionManager.phoneModelId.equals("") && !SessionManager.phoneModelId.equals("null")) {
                    Intent intent = new Intent(getActivity(), CenterActivity.class);
                    intent.putExtra("model", SessionManager.phoneModelName);
                    intent.putExtra("phone_id", SessionManager.phoneModelId);
                    intent.putExtra("type", "2");
                    intent.putExtra("id", R.id.fragment_home_immediately);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), CenterHighActivity.class);
                    intent.putExtra("id", R.id.failure_choose_change);
                    // The chosen model comes back through onActivityResult under
                    // centerRequestCode.
                    startActivityForResult(intent, centerRequestCode);
                }
                break;
            // All four cards open the same dialog listing every coupon; a tap does nothing while
            // coupons is null.
            case R.id.fragment_screen_conpons_layout01:
                if (coupons != null) {
                    showCouponDialog();
                }
                break;
            case R.id.fragment_screen_conpons_layout02:
                if (coupons != null) {
                    showCouponDialog();
                }
                break;
            case R.id.fragment_screen_conpons_layout03:
                if (coupons != null) {
                    showCouponDialog();
                }
                break;
            case R.id.fragment_screen_conpons_layout04:
                if (coupons != null) {
                    showCouponDialog();
                }
                break;
        }
    }

    /**
     * Builds a new dialog on each call and keeps it so DismissAndNotifyTask can close it; the
     * button text is computed at that moment from the coupons' types.
     */
    private void showCouponDialog() {
        couponDialog = new ConponsDialog
                .Builder(getActivity())
                .setCoupons(coupons)
                .setPositiveButton(getCouponButtonText(), new ReceiveOrderClickListener(this))
                .create();
        couponDialog.setCanceledOnTouchOutside(true);
        couponDialog.setCancelable(true);
        couponDialog.show();
    }

    /**
     * Without a token the user is sent to the login screen and nothing is requested; otherwise
     * CouponExchangeTask runs on a pool thread, and its constructor clears requestEnabled straight
     * away.
     */
    final void requestExchange() {
        if (SessionManager.token == null) {
            startActivity(new Intent(getActivity(), LoginToActivity.class));
        } else {
            ThreadPoolUtils.runTaskOnThread(new CouponExchangeTask(this));
        }
    }

    @Override
    public void onPageScrolled(int selected, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Maps the position to a tab by modulo, so both automatic and manual scrolls keep the
     * highlight in step.
     */
    @Override
    public void onPageSelected(int selected) {
        highlightTab(selected % bannerAdapter.pageCount);
    }

    /**
     * Dragging removes the pending tick so the pager does not advance while held; the idle state
     * after a drag posts a single tick, resuming the 5 second cycle.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                if (userDragging) {
                    scrollHandler.sendEmptyMessageDelayed(1000, 5000);
                    userDragging = false;
                }
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                scrollHandler.removeMessages(1000);
                userDragging = true;
                break;
        }
    }

    /**
     * Handles only a RESULT_OK reply to centerRequestCode, opening CenterActivity with the
     * returned phone_name and phone_id and the same extras as the direct path in onClick.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (centerRequestCode == requestCode) {
                String model = data.getStringExtra("phone_name");
                String phoneId = data.getStringExtra("phone_id");
                Intent intent = new Intent(getActivity(), CenterActivity.class);
                intent.putExtra("model", model);
                intent.putExtra("phone_id", phoneId);
                intent.putExtra("type", "2");
                intent.putExtra("id", R.id.fragment_home_immediately);
                startActivity(intent);
            }
        }
    }

    /**
     * Drops pending ticks so BannerHandler stops moving the pager, and clears the shared instance
     * only if it is still this one, so a newer instance from getInstance is kept.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        scrollHandler.removeMessages(1000);
        userDragging = false;
        if (instance == this) {
            instance = null;
        }
    }
}
