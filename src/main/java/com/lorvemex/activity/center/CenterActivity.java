/*
 * Hosts one of many screens, chosen by the int "id" extra of the launching intent, which is
 * usually the view id that was tapped. setListeners reads that id, sets the title bar text from
 * getTitleText and adds the fragment from createFragment to the frame layout in one transaction.
 * Both switches use the same keys, so a new screen needs a case in each of them, or its title and
 * fragment will not match. A missing id reads as 0, matches no case, and falls back to the
 * failure-choose fragment and its title. For the profile-edit screen the activity keeps the
 * fragment, so leaving the screen can first ask the user to confirm.
 */
package com.lorvemex.activity.center;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.fragment.join.AccessorieListFragment;
import com.lorvemex.fragment.join.OrderSurePayFragment;
import com.lorvemex.fragment.join.WalletFragment;
import com.lorvemex.fragment.join.EvaluationFragment;
import com.lorvemex.fragment.join.JoinOrderStatisFragment;
import com.lorvemex.fragment.join.OrderDealFragment;
import com.lorvemex.fragment.join.RankingListFragment;
import com.lorvemex.fragment.mall.MallGoodsFragment;
import com.lorvemex.fragment.order.CommentFragment;
import com.lorvemex.fragment.order.FailureChooseFragment;
import com.lorvemex.fragment.setting.CouponFragment;
import com.lorvemex.fragment.setting.HelpCenterFragment;
import com.lorvemex.fragment.setting.ProfileEditFragment;
import com.lorvemex.fragment.setting.ServiceProcessFragment;
import com.lorvemex.fragment.setting.SettingFragment;
import com.lorvemex.fragment.setting.StoresListFragment;
import com.lorvemex.global.BaseFragmentActivity;
import com.lorvemex.view.baseitem.TitleBarItem;

public class CenterActivity extends BaseFragmentActivity implements View.OnClickListener {
    private TitleBarItem titleBar;
    /**
     * Stays null except in the profile-edit case of createFragment, and that null is what lets
     * onClick and onKeyUp fall through to their default behaviour.
     */
    private ProfileEditFragment profileEditFragment;

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_center);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListeners() {
        // The title bar must be found before createFragment runs, because the profile-edit case
        // registers a back listener on it.
        titleBar = (TitleBarItem) findViewById(R.id.center_titlebaritem);
        initDefaults();

        // With no extra the value is 0, so both switches take their fallback branches.
        int targetId = getIntent().getIntExtra("id", 0);
        titleBar.setTitle(getTitleText(targetId));

        // The chosen fragment is added inside a single transaction and committed straight away.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.center_framelayout, createFragment(targetId));
        ft.commit();
    }

    @Override
    public void onClick(View v) {
        // Only the profile-edit case installs this listener and sets profileEditFragment. A non-null
        // image path asks for confirmation instead of closing.
        if (v.getId() == R.id.base_bar_item_back) {
            if (profileEditFragment != null) {
                if (profileEditFragment.getImagePath() != null) {
                    profileEditFragment.showConfirmDialog();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Only the key-up of back is intercepted, and only while the profile-edit fragment holds an
     * image path. Returning true consumes it so the confirm dialog replaces the normal back
     * handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (profileEditFragment != null && profileEditFragment.getImagePath() != null) {
                profileEditFragment.showConfirmDialog();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Returns a new instance on each call. Two of the cases also change the activity: profile-edit
     * wires the back button to this class and stores the fragment, and the accessory list locks
     * the screen to portrait.
     */
    private Fragment createFragment(int targetId) {
        switch (targetId) {
            case R.id.join_oorder_detail_sure01:
                return new OrderDealFragment();
            case R.id.join_oorder_detail_sure02:
                return new OrderSurePayFragment();
            case R.id.fragment_home_immediately:
                return new FailureChooseFragment();
            case R.id.fragment_mine_user_layout:
                titleBar.setBackClickListener(this);
                profileEditFragment = new ProfileEditFragment();
                return profileEditFragment;
            case R.id.fragment_mine_tab_layout02:
                return new CouponFragment();
            case R.id.fragment_mine_choose_layout02:
                return new StoresListFragment();
            case R.id.fragment_mine_choose_layout03:
                return new ServiceProcessFragment();
            case R.id.fragment_mine_choose_layout04:
                return new HelpCenterFragment();
            case R.id.fragment_mine_setting:
                return new SettingFragment();
            case R.id.fragment_join_mine_layout01:
                return new JoinOrderStatisFragment();
            case R.id.fragment_join_mine_layout02:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return new AccessorieListFragment();
            case R.id.fragment_join_mine_layout03:
                return new WalletFragment();
            case R.id.fragment_join_mine_layout04:
                return new EvaluationFragment();
            case R.id.fragment_join_mine_ranking_layout:
                return new RankingListFragment();
            // Two literal ids with no resource constant; getTitleText must keep matching values
            // for these screens to get their titles.
            case 111111111:
                return new CommentFragment();
            case 22222222:
                return new MallGoodsFragment();
        }
        // Fallback for ids with no case, including the default 0, and paired with the fallback
        // title in getTitleText.
        return new FailureChooseFragment();
    }

    /**
     * Maps the same ids as createFragment to title strings through AppPaths.getString2.
     */
    private String getTitleText(int targetId) {
        switch (targetId) {
            case R.id.join_oorder_detail_sure01:
                return AppPaths.getString2(R.string.center_activity_order_deal);
            case R.id.join_oorder_detail_sure02:
                return AppPaths.getString2(R.string.join_order_detail_sure02);
            case R.id.fragment_home_immediately:
                return AppPaths.getString2(R.string.center_activity_failure_choose);
            case R.id.fragment_mine_user_layout:
                return AppPaths.getString2(R.string.center_activity_msg_change);
            case R.id.fragment_mine_tab_layout02:
                return AppPaths.getString2(R.string.center_activity_coupons);
            case R.id.fragment_mine_choose_layout02:
                return AppPaths.getString2(R.string.mine_text_choose02);
            case R.id.fragment_mine_choose_layout03:
                return AppPaths.getString2(R.string.mine_text_choose03);
            case R.id.fragment_mine_choose_layout04:
                return AppPaths.getString2(R.string.mine_text_choose04);
            case R.id.fragment_mine_setting:
                return AppPaths.getString2(R.string.center_activity_setting);
            case R.id.fragment_join_mine_layout01:
                return AppPaths.getString2(R.string.join_mine_type01);
            case R.id.fragment_join_mine_layout02:
                return AppPaths.getString2(R.string.join_mine_type02);
            case R.id.fragment_join_mine_layout03:
                return AppPaths.getString2(R.string.join_mine_type03);
            case R.id.fragment_join_mine_layout04:
                return AppPaths.getString2(R.string.join_mine_type04);
            case R.id.fragment_join_mine_ranking_layout:
                return AppPaths.getString2(R.string.join_mine_title);
            case 111111111:
                return AppPaths.getString2(R.string.center_activity_comment);
            case 22222222:
                // This screen alone takes its title from the "title" string extra, which is null
                // when the intent does not carry it.
                return getIntent().getStringExtra("title");
        }
        return AppPaths.getString2(R.string.center_activity_failure_choose);
    }

    private void initDefaults() {
    }
}
