/*
 * Shows a header image loaded by URL, a three-page image pager tied to three tab labels, and up to
 * four coupon cards built from JSON cached in Realm. The pager's raw index is reduced modulo
 * adapter.pageCount to get the page, and a delayed message 1000 on autoScrollHandler is cancelled
 * while the user drags or switches tabs and posted again 5 seconds later. Coupon cards open a
 * coupon dialog, and the confirm button either opens CenterActivity directly or first asks through
 * a dialog. The coupons list and couponShow are filled by parseCoupons and are package-visible.
 * One shared instance is handed out by getInstance and dropped in onDestroy.
 */
package com.lorvemex.mall.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.activity.center.CenterActivity;
import com.lorvemex.activity.login.LoginToActivity;
import com.lorvemex.c.model.AppData;
import com.lorvemex.c.model.CouponActive;
import com.lorvemex.common.AppPaths;
import com.lorvemex.dialog.AppUpdataDialog;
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

public class CouponScreenFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ImageView topImage;
    private TextView tab01, tab02, tab03;
    private TextView tip;
    private TextView couponMoney01, couponMoney02, couponMoney03, couponMoney04;
    private TextView couponCondition01, couponCondition02, couponCondition03, couponCondition04;
    private AutoRelativeLayout couponLayout01, couponLayout02, couponLayout03, couponLayout04;

    /**
     * Appended to the image base URL in afterInit to load the header picture.
     */
    private String topImageName = "memory_top_image.png";
    /**
     * One image name per pager page, passed to ServiceProcessPager in afterInit.
     */
    private String[] centerImageNames = {"memory_center_image01.png", "memory_center_image02.png", "memory_center_image03.png"};

    /**
     * Null until parseCoupons succeeds, and set back to null when parsing fails; onClick checks it
     * before opening the coupon dialog.
     */
    List<CouponActive> coupons;
    ViewPager viewPager;
    ServiceProcessPager adapter;
    ConponsDialog couponDialog;

    /**
     * Compared with the incoming code in onActivityResult; only a RESULT_OK result with code 2
     * goes on to CenterActivity.
     */
    int requestCode = 2;
    /**
     * True from the start of a user drag until the pager settles to idle; tells
     * onPageScrollStateChanged whether to post the message again.
     */
    private boolean dragging;
    boolean canRequest = true;

    /**
     * Every post here uses what 1000 and a 5000 ms delay; removing 1000 before the tab-click posts
     * keeps a single message pending.
     */
    Handler autoScrollHandler = new AutoScrollHandler(this);
    /**
     * Static slot behind getInstance, cleared in onDestroy.
     */
    private static CouponScreenFragment instance;

    /**
     * Stays "0" until parseCoupons reads data.coupon_show.
     */
    String couponShow = "0";

    /**
     * Without a session token the login screen opens instead; with one, CouponGrabTask is handed
     * to ThreadPoolUtils to run off the UI thread.
     */
    final void requestCouponsOrLogin(){
        if (SessionManager.token == null){
            startActivity(new Intent(getActivity(), LoginToActivity.class));
        }else {
            ThreadPoolUtils.runTaskOnThread(new CouponGrabTask(this));
        }
    }

    /**
     * Starts from the already-received text and switches to the receive text if any coupon has
     * type "0"; for types ["1", "0"] it returns the receive text, and an empty list keeps the
     * already-received text. Needs coupons to be non-null.
     */
    final String getGrabButtonText(){
        String content = AppPaths.getString2(R.string.memory_grab_order_receive_already);
        for (int i = 0; i < coupons.size(); i++) {
            if (coupons.get(i).getType().equals("0")){
                content = AppPaths.getString2(R.string.memory_grab_order_receive);
            }
        }
        return content;
    }

    /**
     * Reads the AppData record with id "1" from Realm and fills up to four cards from its JSON;
     * with no record or a parse failure it returns early and the views keep what they showed
     * before.
     */
    private void  refreshCouponViews(){
        io.realm.RealmQuery<AppData> realmQuery = SessionManager.realm.where(AppData.class);
        realmQuery.equalTo("id", "1");
        AppData appData = realmQuery.findFirst();
        if (appData == null){
            return;
        }
        String dataValue = appData.getDataValue();
        if (parseCoupons(dataValue) != 200){
            return;
        }
        // Each card sits in its own try block: reading past the end of the list throws and that
        // card is hidden. With two coupons, cards 1 and 2 show and cards 3 and 4 are hidden; the
        // tip follows card 1, so an empty list hides it as well.
        try {
            tip.setVisibility(View.VISIBLE);
            couponLayout01.setVisibility(View.VISIBLE);
            couponMoney01.setText("¥" + coupons.get(0).getMoney());
            // Only the part before the first dot is shown, so a condition of "99.00" becomes "99".
            couponCondition01.setText(AppPaths.getStringWithArg(R.string.memory_grab_order_use_tip,
                    coupons.get(0).getCondition().split("\\.")[0]));
        }catch (Exception e){
            tip.setVisibility(View.GONE);
            couponLayout01.setVisibility(View.GONE);
        }

        try {
            couponLayout02.setVisibility(View.VISIBLE);
            couponMoney02.setText("¥" + coupons.get(1).getMoney());
            couponCondition02.setText(AppPaths.getStringWithArg(R.string.memory_grab_order_use_tip,
                    coupons.get(1).getCondition().split("\\.")[0]));
        }catch (Exception e){
            couponLayout02.setVisibility(View.GONE);
        }

        try {
            couponLayout03.setVisibility(View.VISIBLE);
            couponMoney03.setText("¥" + coupons.get(2).getMoney());
            couponCondition03.setText(AppPaths.getStringWithArg(R.string.memory_grab_order_use_tip,
                    coupons.get(2).getCondition().split("\\.")[0]));
        }catch (Exception e){
            couponLayout03.setVisibility(View.GONE);
        }

        try {
            couponLayout04.setVisibility(View.VISIBLE);
            couponMoney04.setText("¥" + coupons.get(3).getMoney());
            couponCondition04.setText(AppPaths.getStringWithArg(R.string.memory_grab_order_use_tip,
                    coupons.get(3).getCondition().split("\\.")[0]));
        }catch (Exception e){
            couponLayout04.setVisibility(View.GONE);
        }
    }

    /**
     * 抢优惠券
     */
    private void showCouponDialog(){
        // The button text is worked out from coupons when the dialog opens, and the dialog is kept
        // in couponDialog so it can be dismissed later.
        couponDialog= new ConponsDialog.Builder(getActivity()).setCoupons(coupons)
                .setPositiveButton(getGrabButtonText(), new GrabOrderConfirmListener(this))
                .create();
        couponDialog.setCanceledOnTouchOutside(true);
        couponDialog.setCancelable(true);
        couponDialog.show();
    }

    /**
     * Confirmation shown when no usable phone model is stored or the model does not match the
     * resource text checked in onClick.
     */
    private void showConfirmDialog(){
        Dialog commonDialog = new AppUpdataDialog.Builder(getActivity()).setTopText(AppPaths.getString2(R.string.wallet_center_tip01))
                .setMessage(AppPaths.getString2(R.string.memory_grab_order_tip))
                .setPositiveButton(AppPaths.getString2(R.string.memory_grab_order_choose), new GrabOrderCenterListener(this))
                .setNegativeButton(AppPaths.getString2(R.string.dialog_text_cancel), new GrabOrderCancelListener(this))
                .create();
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.setCancelable(true);
        commonDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Opens CenterActivity with the phone_name and phone_id returned in the result, using the
        // same type and id extras as the direct path in onClick.
        if (resultCode == Activity.RESULT_OK){
            if (this.requestCode == requestCode) {
                Intent m = new Intent(getActivity(), CenterActivity.class);
                m.putExtra("model", data.getStringExtra("phone_name"));
                m.putExtra("phone_id", data.getStringExtra("phone_id"));
                m.putExtra("type", "3");
                m.putExtra("id", R.id.fragment_home_immediately);
                startActivity(m);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int position = 0;
        if (adapter != null){
            // The pager index is mapped onto the real page: with pageCount 3, item 7 gives
            // position 1. Before the adapter exists the position is 0.
            position = viewPager.getCurrentItem() % adapter.pageCount;
        }
        switch (v.getId()) {
            case R.id.fragment_screen_sure:
                // A usable model id is non-null and not "0", empty or the text "null"; with one
                // whose name contains the resource text, CenterActivity opens at once, and every
                // other case asks through showConfirmDialog.
                if (SessionManager.phoneModelId != null && !SessionManager.phoneModelId.equals("0")
                        && !SessionManager.phoneModelId.equals("") && !SessionManager.phoneModelId.equals("null")) {
                    // phoneModelName must be non-null whenever phoneModelId passes the check above.
                    if (SessionManager.phoneModelName.contains(AppPaths.getString2(R.string.home_text_nodel_apple))) {
                        Intent intent = new Intent(getActivity(), CenterActivity.class);
                        intent.putExtra("model", SessionManager.phoneModelName);
                        intent.putExtra("phone_id", SessionManager.phoneModelId);
                        intent.putExtra("type", "3");
                        intent.putExtra("id", R.id.fragment_home_immediately);
                        startActivity(intent);
                    } else {
                        /**
                         * 选择机型维修
                         */
                        showConfirmDialog();
                    }
                }else {
                    showConfirmDialog();
                }
                break;
            // Tab 1 targets page 0: from page 1 it steps back one, and from page 2 it steps
            // forward one, which with pageCount 3 wraps to page 0.
            case R.id.fragment_screen_tab01:
                if (position == 1){
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
                }else if (position == 2){
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                }
                // The pending message is replaced only when the page changes, so the next one
                // comes 5 seconds after the click.
                if (position != 0){
                    autoScrollHandler.removeMessages(1000);
                    autoScrollHandler.sendEmptyMessageDelayed(1000, 5000);
                }
                break;
            // Tab 2 targets page 1, one step forward from page 0 or one step back from page 2.
            case R.id.fragment_screen_tab02:
                if (position == 0){
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                }else if (position == 2){
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
                }
                if (position != 1){
                    autoScrollHandler.removeMessages(1000);
                    autoScrollHandler.sendEmptyMessageDelayed(1000, 5000);
                }
                break;
            // Tab 3 targets page 2; from page 0 a step back wraps to page 2 when pageCount is 3.
            case R.id.fragment_screen_tab03:
                if (position == 0){
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
                }else if (position == 1){
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                }
                if (position != 2){
                    autoScrollHandler.removeMessages(1000);
                    autoScrollHandler.sendEmptyMessageDelayed(1000, 5000);
                }
                break;
            // All four cards open the same dialog showing the whole list; before a successful
            // parse a tap does nothing.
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
     * 清除handle
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending message so it is not delivered to a destroyed fragment; the singleton
        // is cleared only if it is this object, so a newer instance from getInstance is kept.
        autoScrollHandler.removeMessages(1000);
        dragging = false;
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the cached coupons each time the fragment is shown again.
        if (!hidden) {
            refreshCouponViews();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                // The drag removed the pending message, so one is posted here once the pager
                // settles; an idle state that follows no drag posts nothing.
                if (dragging) {
                    autoScrollHandler.sendEmptyMessageDelayed(1000, 5000);
                }
                dragging = false;
                break;

            case ViewPager.SCROLL_STATE_DRAGGING:
                autoScrollHandler.removeMessages(1000);
                dragging = true;
                break;

            case ViewPager.SCROLL_STATE_SETTLING:
                break;

            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Maps the raw index to page 0..pageCount-1; adapter is already set because the listener
        // is added after it in afterInit.
        int newPosition = i % adapter.pageCount;
        highlightTab(newPosition);
    }

    /**
     * Returns the same fragment on every call after the first, until it is destroyed.
     */
    public static CouponScreenFragment getInstance() {
        if (instance == null) {
            instance = new CouponScreenFragment();
        }
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_screen;
    }

    @Override
    protected String getPageName() {
        return CouponScreenFragment.class.getSimpleName();
    }

    @Override
    protected void initData() {
        // Uses the views found in initView, so initView must run first.
        tab01.setOnClickListener(this);
        tab02.setOnClickListener(this);
        tab03.setOnClickListener(this);
        couponLayout01.setOnClickListener(this);
        couponLayout02.setOnClickListener(this);
        couponLayout03.setOnClickListener(this);
        couponLayout04.setOnClickListener(this);
        rootView.findViewById(R.id.fragment_screen_sure).setOnClickListener(this);
    }

    @Override
    protected void initView() {
        topImage = (ImageView)rootView.findViewById(R.id.fragment_screen_image);
        tab01 = (TextView) rootView.findViewById(R.id.fragment_screen_tab01);
        tab02 = (TextView) rootView.findViewById(R.id.fragment_screen_tab02);
        tab03 = (TextView) rootView.findViewById(R.id.fragment_screen_tab03);
        viewPager = (ViewPager) rootView.findViewById(R.id.fragment_screen_viewpager);
        tip = (TextView) rootView.findViewById(R.id.fragment_screen_tip);
        couponLayout01 = (AutoRelativeLayout) rootView.findViewById(R.id.fragment_screen_conpons_layout01);
        couponMoney01 = (TextView) rootView.findViewById(R.id.fragment_screen_conpons_money01);
        couponCondition01 = (TextView) rootView.findViewById(R.id.fragment_screen_conpons_condition01);
        couponLayout02 = (AutoRelativeLayout) rootView.findViewById(R.id.fragment_screen_conpons_layout02);
        couponMoney02 = (TextView) rootView.findViewById(R.id.fragment_screen_conpons_money02);
        couponCondition02 = (TextView) rootView.findViewById(R.id.fragment_screen_conpons_condition02);
        couponLayout03 = (AutoRelativeLayout) rootView.findViewById(R.id.fragment_screen_conpons_layout03);
        couponMoney03 = (TextView) rootView.findViewById(R.id.fragment_screen_conpons_money03);
        couponCondition03 = (TextView) rootView.findViewById(R.id.fragment_screen_conpons_condition03);
        couponLayout04 = (AutoRelativeLayout) rootView.findViewById(R.id.fragment_screen_conpons_layout04);
        couponMoney04 = (TextView) rootView.findViewById(R.id.fragment_screen_conpons_money04);
        couponCondition04 = (TextView) rootView.findViewById(R.id.fragment_screen_conpons_condition04);
    }

    @Override
    protected void afterInit() {
        Picasso.with(BaseApplication.appContext).load("http://img.shop.example/" + topImageName).into(topImage);
        adapter = new ServiceProcessPager(centerImageNames);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        // Starts near the middle of the adapter, rounded down to a multiple of pageCount so the
        // page is 0; for example, with a count of 1000 and pageCount 3, 500 - 500 % 3 = 498, and
        // 498 % 3 = 0.
        viewPager.setCurrentItem(adapter.getCount() / 2 - (adapter.getCount() / 2) % adapter.pageCount, false);
        // Posts the first delayed message; later ones are posted again by tab clicks and by the
        // end of a drag.
        autoScrollHandler.sendEmptyMessageDelayed(1000, 5000);
        refreshCouponViews();
    }

    /**
     * 高亮的TabBar
     * @param position
     */
    private void highlightTab(int position){
        // Resets all three tabs before selecting one, so a position outside 0 to 2 leaves every
        // tab unselected.
        tab01.setBackgroundResource(R.drawable.background_screen_text_normal);
        tab01.setTextColor(getResources().getColor(R.color.text_color_normal));
        tab02.setBackgroundResource(R.drawable.background_screen_text_normal);
        tab02.setTextColor(getResources().getColor(R.color.text_color_normal));
        tab03.setBackgroundResource(R.drawable.background_screen_text_normal);
        tab03.setTextColor(getResources().getColor(R.color.text_color_normal));
        switch (position){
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
        }
    }

    /**
     * Returns 200 after building a fresh coupons list, or 400 on any JSONException; every key is
     * read with getString, so a single missing field rejects the whole list. An empty coupon_list
     * gives an empty list and 200.
     */
    private int parseCoupons(String listValue){
        try {
            JSONObject jsonObject = new JSONObject(listValue);
            // couponShow is stored before the list is read, so it can change even when the parse
            // then fails.
            couponShow = jsonObject.getJSONObject("data").getString("coupon_show");
            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("coupon_list");
            coupons = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                CouponActive coupon = new CouponActive();
                coupon.setId(jsonArray.getJSONObject(i).getString("id"));
                coupon.setName(jsonArray.getJSONObject(i).getString("name"));
                coupon.setCouponType(jsonArray.getJSONObject(i).getString("coupon_type"));
                coupon.setType(jsonArray.getJSONObject(i).getString("type"));
                coupon.setMoney(jsonArray.getJSONObject(i).getString("money"));
                coupon.setCondition(jsonArray.getJSONObject(i).getString("condition"));
                coupon.setGetUpLimit(jsonArray.getJSONObject(i).getString("get_up_limit"));
                coupon.setCreateNum(jsonArray.getJSONObject(i).getString("createnum"));
                coupon.setSendNum(jsonArray.getJSONObject(i).getString("send_num"));
                coupon.setUseNum(jsonArray.getJSONObject(i).getString("use_num"));
                coupon.setSendStartTime(jsonArray.getJSONObject(i).getString("send_start_time"));
                coupon.setSendEndTime(jsonArray.getJSONObject(i).getString("send_end_time"));
                coupon.setUseStartTime(jsonArray.getJSONObject(i).getString("use_start_time"));
                coupon.setUseEndTime(jsonArray.getJSONObject(i).getString("use_end_time"));
                coupon.setAddTime(jsonArray.getJSONObject(i).getString("add_time"));
                coupon.setModifyTime(jsonArray.getJSONObject(i).getString("modify_time"));
                coupon.setStatus(jsonArray.getJSONObject(i).getString("status"));
                coupon.setUseType(jsonArray.getJSONObject(i).getString("use_type"));
                coupons.add(coupon);
            }

            return 200;
        } catch (JSONException e) {
            // Leaves no half-built or stale list for onClick and getGrabButtonText to use.
            coupons = null;
            return 400;
        }
    }

}
