/*
 * Fragment that shows a top banner image, a three-tab image carousel, up to four coupon slots and
 * a confirm button. afterInit loads the banner, starts the carousel in the middle of the adapter
 * range, schedules the first message to scrollHandler and fills the coupons. refreshCoupons reads
 * a stored AppData record, parses its JSON into the coupons list and shows one slot per entry. It
 * runs again each time the fragment is shown. Tab taps and page drags move the pager and re-arm
 * the delayed message, and onPageSelected keeps the tab highlight in step. The confirm button
 * either asks the user to pick a phone model (answered in onActivityResult) or opens
 * CenterActivity straight away.
 */
package com.lorvemex.mall.home;

import android.annotation.SuppressLint;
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
import com.lorvemex.common.AppPaths;
import com.lorvemex.c.model.AppData;
import com.lorvemex.c.model.CouponActive;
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

import io.realm.RealmQuery;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢单界面
 *
 */
public class GrabOrderFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * One shared instance, created on the first getInstance() call and returned on every call
     * after that until the fragment is destroyed.
     */
    private static GrabOrderFragment instance;

    private ImageView topImage;

    private TextView tabOne;
    private TextView tabTwo;
    private TextView tabThree;
    ViewPager pager;

    private TextView couponTip;
    private AutoRelativeLayout couponLayout1;
    private TextView couponMoney1;
    private TextView couponCondition1;

    private AutoRelativeLayout couponLayout2;
    private TextView couponMoney2;
    private TextView couponCondition2;

    private AutoRelativeLayout couponLayout3;
    private TextView couponMoney3;
    private TextView couponCondition3;

    private AutoRelativeLayout couponLayout4;
    private TextView couponMoney4;
    private TextView couponCondition4;

    /* -- 数据成员 -- */

    private ServiceProcessPager pagerAdapter;
    /**
     * True from the moment the user starts dragging until the pager next goes idle, so the idle
     * state can tell a finished drag from a programmatic scroll.
     */
    private boolean pageDragging;

    /**
     * File name added to the image base URL in afterInit to build the banner address.
     */
    private String topImageName = "screen_top_image1.png";
    /**
     * One image per carousel page, handed to ServiceProcessPager.
     */
    private String[] centerImageNames = new String[]{
            "screen_center_image01.png",
            "screen_center_image02.png",
            "screen_center_image03.png",
    };

    /* -- 选择旧机换机 -- */
    private int requestCode = 2;

    /* -- 轮播线程 -- */

    boolean canRequest = true;
    /**
     * BannerHandler2 is given this fragment. Every scheduling call below uses message code 1000
     * with a 5000 ms delay, and removeMessages(1000) cancels the pending one before a new one is
     * queued.
     */
    Handler scrollHandler = new BannerHandler2(this);

    /* -- 优惠券 -- */

    List<CouponActive> coupons;
    /**
     * Rebuilt on every coupon tap. The field only keeps the most recent dialog.
     */
    ConponsDialog couponDialog;
    /**
     * Set from data.coupon_show on each parse. It is assigned before the coupon list is read, so a
     * parse that fails later still leaves the new value here.
     */
    String couponShow = "0";

    /**
     * 获得GrabOrderFragment对象
     *
     * @return GrabOrderFragment对象
     */
    public static GrabOrderFragment getInstance() {
        // Lazily creates the shared instance. onDestroy clears it, so the next call after a
        // destroy builds a fresh fragment.
        if (instance == null) {
            instance = new GrabOrderFragment();
        }
        return instance;
    }

    @Override
    protected String getPageName() {
        return GrabOrderFragment.class.getSimpleName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_screen;
    }

    @Override
    protected void initData() {
        // Uses the views assigned in initView, so initView must run before this or these calls
        // would hit null fields.
        tabOne.setOnClickListener(this);
        tabTwo.setOnClickListener(this);
        tabThree.setOnClickListener(this);
        couponLayout1.setOnClickListener(this);
        couponLayout2.setOnClickListener(this);
        couponLayout3.setOnClickListener(this);
        couponLayout4.setOnClickListener(this);
        // The confirm layout is only needed for its click listener, so it is not kept in a field.
        View sureLayout = rootView.findViewById(R.id.fragment_screen_sure);
        sureLayout.setOnClickListener(this);

    }

    @Override
    protected void initView() {
    	// Only looks views up. Listeners are attached in initData and content is set in afterInit.
    	topImage = (ImageView) rootView.findViewById(R.id.fragment_screen_image);

        tabOne = (TextView) rootView.findViewById(R.id.fragment_screen_tab01);
        tabTwo = (TextView) rootView.findViewById(R.id.fragment_screen_tab02);
        tabThree = (TextView) rootView.findViewById(R.id.fragment_screen_tab03);
        pager = (ViewPager) rootView.findViewById(R.id.fragment_screen_viewpager);
        couponTip = (TextView) rootView.findViewById(R.id.fragment_screen_tip);
        couponLayout1 = (AutoRelativeLayout) rootView.findViewById(R.id.fragment_screen_conpons_layout01);
        couponMoney1 = (TextView) rootView.findViewById(R.id.fragment_screen_conpons_money01);
        couponCondition1 = (TextView) rootView.findViewById(R.id.fragment_screen_conpons_condition01);

        couponLayout2 = (AutoRelativeLayout) rootView.findViewById(R.id.fragment_screen_conpons_layout02);
        couponMoney2 = (TextView) rootView.findViewById(R.id.fragment_screen_conpons_money02);
        couponCondition2 = (TextView) rootView.findViewById(R.id.fragment_screen_conpons_condition02);

        couponLayout3 = (AutoRelativeLayout) rootView.findViewById(R.id.fragment_screen_conpons_layout03);
        couponMoney3 = (TextView) rootView.findViewById(R.id.fragment_screen_conpons_money03);
        couponCondition3 = (TextView) rootView.findViewById(R.id.fragment_screen_conpons_condition03);

        couponLayout4 = (AutoRelativeLayout) rootView.findViewById(R.id.fragment_screen_conpons_layout04);
        couponMoney4 = (TextView) rootView.findViewById(R.id.fragment_screen_conpons_money04);
        couponCondition4 = (TextView) rootView.findViewById(R.id.fragment_screen_conpons_condition04);
	}

    @Override
    protected void afterInit() {
        //显示置顶大图
        Picasso.with(BaseApplication.appContext).load("http://img.repairshop.example/" + topImageName).into(topImage);
        //中部轮播
        pagerAdapter = new ServiceProcessPager(centerImageNames);
        // The adapter is created before the listener is added and before setCurrentItem, so
        // onPageSelected always finds pagerAdapter non-null.
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(this);
        // Starts near the middle so the user can swipe both ways, rounded down to a multiple of
        // pageCount so the first page shown maps to tab 0. For example, if getCount() were 1000
        // and pageCount 3, then 500 - 500 % 3 = 498, and 498 % 3 = 0.
        pager.setCurrentItem(pagerAdapter.getCount() / 2 - (pagerAdapter.getCount() / 2) % pagerAdapter.pageCount, false);
        // First auto-scroll message. Later ones are re-armed by tab taps and by the idle state
        // after a drag.
        scrollHandler.sendEmptyMessageDelayed(1000, 5000);
        refreshCoupons();
    }

    @SuppressLint("SetTextI18n")
    private void refreshCoupons() {
        // The coupon data is read from the local Realm store, from the AppData row whose id is
        // "1".
        RealmQuery query = SessionManager.realm.where(AppData.class);
        query.equalTo("id", "1");
        AppData record = (AppData)query.findFirst();
        // With no stored record the slots keep whatever visibility they had before.
        if(record == null) return;
        int code = parseCoupons(record.getDataValue());
        // On a parse failure the slots are also left unchanged, while coupons has become null so
        // coupon taps do nothing.
        if(code != 200) return;
        try {
            couponTip.setVisibility(View.VISIBLE);
            couponLayout1.setVisibility(View.VISIBLE);
            // Each slot has its own try block. With only two coupons, get(2) and get(3) throw, so
            // slots 3 and 4 are hidden while slots 1 and 2 show.
            couponMoney1.setText("¥" + coupons.get(0).getMoney());
            // The condition is cut at the first dot, so "100.00" becomes "100" before it goes into
            // the string resource.
            couponCondition1.setText(AppPaths.getStringWithArg(R.string.memory_grab_order_use_tip,
                    coupons.get(0).getCondition().split("\\.")[0]));
        } catch(Exception e) {
            // An empty list hides the tip text along with slot 1. The other slots hide only
            // themselves.
            couponTip.setVisibility(View.GONE);
            couponLayout1.setVisibility(View.GONE);
        }
        try {
            couponLayout2.setVisibility(View.VISIBLE);
            couponMoney2.setText("¥" + coupons.get(1).getMoney());
            couponCondition2.setText(AppPaths.getStringWithArg(R.string.memory_grab_order_use_tip,
                    coupons.get(1).getCondition().split("\\.")[0]));
        } catch(Exception e) {
            couponLayout2.setVisibility(View.GONE);
        }
        try {
            couponLayout3.setVisibility(View.VISIBLE);
            couponMoney3.setText("¥" + coupons.get(2).getMoney());
            couponCondition3.setText(AppPaths.getStringWithArg(R.string.memory_grab_order_use_tip,
                    coupons.get(2).getCondition().split("\\.")[0]));
        } catch(Exception e) {
            couponLayout3.setVisibility(View.GONE);
        }
        try {
            couponLayout4.setVisibility(View.VISIBLE);
            couponMoney4.setText("¥" + coupons.get(3).getMoney());
            couponCondition4.setText(AppPaths.getStringWithArg(R.string.memory_grab_order_use_tip,
                    coupons.get(3).getCondition().split("\\.")[0]));
        } catch(Exception e) {
            couponLayout4.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("ConstantConditions")
	private int parseCoupons(String coupons){
		try {
			JSONObject jsonObject=new JSONObject(coupons);
			couponShow = jsonObject.getJSONObject("data").getString("coupon_show");
			JSONArray couponList=jsonObject.getJSONObject("data").getJSONArray("coupon_list");
			// A new list replaces the previous one, so coupons from an older parse do not carry
			// over.
			this.coupons = new ArrayList<>();
			// Every listed key must be present in each entry. getString throws on a missing one,
			// which drops the whole list.
			for(int n=0;n<couponList.length();n++){
				CouponActive coupon=new CouponActive();
				coupon.setId(couponList.getJSONObject(n).getString("id"));
				coupon.setName(couponList.getJSONObject(n).getString("name"));
				coupon.setCouponType(couponList.getJSONObject(n).getString("coupon_type"));
				coupon.setType(couponList.getJSONObject(n).getString("type"));
				coupon.setMoney(couponList.getJSONObject(n).getString("money"));
				coupon.setCondition(couponList.getJSONObject(n).getString("condition"));
				coupon.setGetUpLimit(couponList.getJSONObject(n).getString("get_up_limit"));
				coupon.setCreateNum(couponList.getJSONObject(n).getString("createnum"));
				coupon.setSendNum(couponList.getJSONObject(n).getString("send_num"));
				coupon.setUseNum(couponList.getJSONObject(n).getString("use_num"));
				coupon.setSendStartTime(couponList.getJSONObject(n).getString("send_start_time"));
				coupon.setSendEndTime(couponList.getJSONObject(n).getString("send_end_time"));
				coupon.setUseStartTime(couponList.getJSONObject(n).getString("use_start_time"));
				coupon.setUseEndTime(couponList.getJSONObject(n).getString("use_end_time"));
				coupon.setAddTime(couponList.getJSONObject(n).getString("add_time"));
				coupon.setModifyTime(couponList.getJSONObject(n).getString("modify_time"));
				coupon.setStatus(couponList.getJSONObject(n).getString("status"));
				coupon.setUseType(couponList.getJSONObject(n).getString("use_type"));
				this.coupons.add(coupon);
			}
		} catch (JSONException e) {
			// Null is the signal onClick checks to ignore coupon taps.
			this.coupons = null;
			return 400;
		}
		return 200;
	}

    @SuppressWarnings("deprecation")
    private void updateTabs(int position) {
        // All three tabs are reset first, so exactly one is highlighted for positions 0 to 2 and
        // none for any other value.
        tabOne.setBackgroundResource(R.drawable.background_screen_text_normal);
        tabOne.setTextColor(getResources().getColor(R.color.text_color_normal));
        tabTwo.setBackgroundResource(R.drawable.background_screen_text_normal);
        tabTwo.setTextColor(getResources().getColor(R.color.text_color_normal));
        tabThree.setBackgroundResource(R.drawable.background_screen_text_normal);
        tabThree.setTextColor(getResources().getColor(R.color.text_color_normal));
        switch (position) {
            case 0:
                tabOne.setBackgroundResource(R.drawable.background_screen_text_select);
                tabOne.setTextColor(getResources().getColor(R.color.text_color_select));
                break;
            case 1:
                tabTwo.setBackgroundResource(R.drawable.background_screen_text_select);
                tabTwo.setTextColor(getResources().getColor(R.color.text_color_select));
                break;
            case 2:
                tabThree.setBackgroundResource(R.drawable.background_screen_text_select);
                tabThree.setTextColor(getResources().getColor(R.color.text_color_select));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Stays 0 before afterInit creates the adapter. The modulo turns the large pager index
        // into a tab index.
        int realPosition = 0;
        if(pagerAdapter != null) realPosition = pager.getCurrentItem() % pagerAdapter.pageCount;
        switch (v.getId()) {
            case R.id.fragment_screen_tab01:
                // Each tab moves the pager one page in the direction of the target. From tab 3
                // (index 2), a +1 step goes to the next cycle's index 0 instead of moving back two
                // pages.
                if (realPosition == 1) pager.setCurrentItem(pager.getCurrentItem() - 1, true);
                else if(realPosition == 2) pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                //如果当前项不是第一个项目，则刷新轮播线程
                if(realPosition != 0) {
                    // The timer restarts only when the page actually changes, so tapping the
                    // current tab leaves the pending message alone.
                    scrollHandler.removeMessages(1000);
                    scrollHandler.sendEmptyMessageDelayed(1000, 5000);
                }
                break;
            case R.id.fragment_screen_tab02:
                if (realPosition == 0) pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                else if(realPosition == 2) pager.setCurrentItem(pager.getCurrentItem() - 1, true);
                //如果当前项不是第二个项目，则刷新轮播线程
                if(realPosition != 1) {
                    scrollHandler.removeMessages(1000);
                    scrollHandler.sendEmptyMessageDelayed(1000, 5000);
                }
                break;
            case R.id.fragment_screen_tab03:
                if (realPosition == 0) pager.setCurrentItem(pager.getCurrentItem() - 1, true);
                else if(realPosition == 1) pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                //如果当前项不是第三个项目，则刷新轮播线程
                if(realPosition != 2) {
                    scrollHandler.removeMessages(1000);
                    scrollHandler.sendEmptyMessageDelayed(1000, 5000);
                }
                break;
            case R.id.fragment_screen_sure:
                //没有机型信息，先选择机型
                if (SessionManager.phoneModelId == null || SessionManager.phoneModelId.equals("0")
                		|| SessionManager.phoneModelId.equals("") || SessionManager.phoneModelId.equals("null")){
                	// Null, "0", empty and the literal "null" all count as no model chosen. The
                	// picker is started for a result under requestCode 2, which onActivityResult
                	// then matches.
                	Intent collectIntent = new Intent(getActivity(), CenterHighActivity.class);
                	collectIntent.putExtra("id", R.id.failure_choose_change);
                	startActivityForResult(collectIntent, requestCode);
                } else {
                	//已有机型信息，直接进入
                	Intent centerIntent = new Intent(getActivity(), CenterActivity.class);
            		// phoneModelName is passed as "model" and phoneModelId as "phone_id".
            		centerIntent.putExtra("model", SessionManager.phoneModelName);
            		centerIntent.putExtra("phone_id", SessionManager.phoneModelId);
            		// The same extras are built in onActivityResult, except that there the model
            		// comes from the picker's result.
            		centerIntent.putExtra("type", "1");
            		centerIntent.putExtra("id", R.id.fragment_home_immediately);
            		startActivity(centerIntent);
                }
                break;
            case R.id.fragment_screen_conpons_layout01:
            	// 优惠券按钮
            	if (coupons == null) break;
            	showCouponDialog();
                break;
            case R.id.fragment_screen_conpons_layout02:
            	// 优惠券按钮
            	if (coupons == null) break;
            	showCouponDialog();
                break;
            case R.id.fragment_screen_conpons_layout03:
            	// 优惠券按钮
            	if (coupons == null) break;
            	showCouponDialog();
                break;
            case R.id.fragment_screen_conpons_layout04:
            	// 优惠券按钮
            	if (coupons == null) break;
            	showCouponDialog();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //移除轮播消息
        scrollHandler.removeMessages(1000);
        // Cleared so a recreated view does not start out thinking a drag is in progress.
        pageDragging = false;
        // The static field is cleared only if it still points at this object, so destroying an
        // older instance does not drop a newer one.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-reads the stored coupon data each time the fragment is shown, so slots reflect data
        // saved while it was hidden.
        if(!hidden) {
            refreshCoupons();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // A drag cancels auto-scroll. Only the idle state that follows a drag reschedules it, so
        // programmatic scrolls do not queue a second message.
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                if (pageDragging) {
                    // The pending message was removed when the drag began, so this queues the only
                    // one.
                    scrollHandler.sendEmptyMessageDelayed(1000, 5000);
                    pageDragging = false;
                }
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                scrollHandler.removeMessages(1000);
                pageDragging = true;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Maps the large adapter index to a tab index. For example, with pageCount 3, position 499
        // gives tab 1.
        int realPosition = position % pagerAdapter.pageCount;
        updateTabs(realPosition);
    }

    final void openCouponsOrLogin() {
        // Without a session token the user is sent to log in. With one, CouponExchangeTask2 runs
        // on a pool thread instead of the UI thread.
        if(SessionManager.token == null) {
            Intent collectIntent = new Intent(getActivity(), LoginToActivity.class);
            startActivity(collectIntent);
        } else {
            ThreadPoolUtils.runTaskOnThread(new CouponExchangeTask2(GrabOrderFragment.this));
        }
    }

    final String getGrabStatusText() {
        // Starts with the "already received" text and switches to the "receive" text if any coupon
        // has type "0". For example, types "1","0","1" give the "receive" text. Needs coupons to
        // be non-null.
        String grabStatus = AppPaths.getString2(R.string.memory_grab_order_receive_already);
        for (int n = 0; n < coupons.size(); n++) {
            if (coupons.get(n).getType().equals("0")) {
                grabStatus = AppPaths.getString2(R.string.memory_grab_order_receive);
            }
        }

        return grabStatus;
    }

    private void showCouponDialog() {
    	// The dialog lists the current coupons, and its positive button label comes from
    	// getGrabStatusText.
    	couponDialog = new ConponsDialog.Builder(getActivity())
    	.setCoupons(coupons)
    	.setPositiveButton(getGrabStatusText(),
    			new GrabOrderDialogListener(GrabOrderFragment.this))
    	.create();
    	couponDialog.setCanceledOnTouchOutside(true);
    	couponDialog.setCancelable(true);
    	couponDialog.show();
    }

    @Override
	public void onActivityResult(int requestCode2, int resultCode2, Intent data) {
        super.onActivityResult(requestCode2, resultCode2, data);
        // Only a RESULT_OK answer to the model-picker request continues. A cancel does nothing.
        if(resultCode2 == Activity.RESULT_OK) {
        	if (requestCode2 == requestCode) {
        		Intent centerIntent = new Intent(getActivity(), CenterActivity.class);
        		// The picker returns the model as "phone_name", which is passed on under the
        		// "model" key that CenterActivity is also given in onClick.
        		centerIntent.putExtra("model", data.getStringExtra("phone_name"));
        		centerIntent.putExtra("phone_id", data.getStringExtra("phone_id"));
        		centerIntent.putExtra("type", "1");
        		centerIntent.putExtra("id", R.id.fragment_home_immediately);
        		startActivity(centerIntent);
        	}
        }
    }
}
