/*
 * Works like CenterActivity for a different set of screens: the "id" extra picks both the title
 * and the fragment, which goes into center_high_framelayout. The suggestion screen is the only one
 * given a right-hand title text, and tapping it opens the suggestion history, or the login screen
 * if there is no session token. Unknown or missing ids fall back to the choose-model fragment and
 * title.
 */
package com.lorvemex.activity.center;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lorvemex.R;
import com.lorvemex.activity.login.LoginToActivity;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.fragment.join.BankCardListFragment;
import com.lorvemex.fragment.join.WalletCenterFragment;
import com.lorvemex.fragment.join.TransactionDetailFragment;
import com.lorvemex.fragment.join.WithdrawFragment;
import com.lorvemex.fragment.order.ChooseModelFragment;
import com.lorvemex.fragment.order.ConfirmOrderFragment;
import com.lorvemex.fragment.setting.AboutFragment;
import com.lorvemex.fragment.setting.SuggestionsListActivity;
import com.lorvemex.fragment.setting.SuggestionFragment;
import com.lorvemex.global.BaseFragmentActivity;
import com.lorvemex.global.SessionManager;
import com.lorvemex.view.baseitem.TitleBarItem;

public class CenterHighActivity extends BaseFragmentActivity implements View.OnClickListener {
    private TitleBarItem titleBar;
    /**
     * Kept as a field because onClick needs it after setup, to know which screen is showing.
     */
    private int targetId;

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_center_high);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListeners() {
        titleBar = (TitleBarItem) findViewById(R.id.center_high_titlebaritem);
        initDefaults();

        // A missing extra gives 0, which hits the fallback branches.
        targetId = getIntent().getIntExtra("id", 0);
        titleBar.setTitle(getTitleText(targetId));

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.center_high_framelayout, createFragment(targetId));
        ft.commit();
    }

    /**
     * Only the right-hand title text is handled here, and it is installed only for the suggestion
     * screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.base_bar_item_right_text) {
            if (targetId == R.id.fragment_help_center_layout04) {
                // A null token is treated as not logged in, so the user gets a tip and the login
                // screen instead of the history list.
                if (SessionManager.token == null) {
                    ToastUtils.showToast(AppPaths.getString2(R.string.login_to_tip));
                    startActivity(new Intent(this, LoginToActivity.class));
                } else {
                    startActivity(new Intent(this, SuggestionsListActivity.class));
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private Fragment createFragment(int targetId) {
        switch (targetId) {
            case R.id.fragment_help_center_layout04:
                // Passing this as the listener routes taps on the new right text to onClick.
                titleBar.setRightText(R.string.suggestion_history_text, this);
                return new SuggestionFragment();
            case R.id.fragment_setting_about_layout03:
                return new AboutFragment();
            case R.id.failure_choose_change:
                return new ChooseModelFragment();
            case R.id.failure_choose_next:
                return new ConfirmOrderFragment();
            case R.id.fragment_wallet_layout01:
                return new WithdrawFragment();
            case R.id.fragment_wallet_layout02:
                return new BankCardListFragment();
            case R.id.fragment_wallet_layout03:
                return new WalletCenterFragment();
            case R.id.fragment_wallet_detail:
                // Only the transaction detail screen is locked to portrait.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return new TransactionDetailFragment();
        }
        // Fallback for unmatched ids, paired with the fallback title at the end of getTitleText.
        return new ChooseModelFragment();
    }

    private String getTitleText(int targetId) {
        switch (targetId) {
            case R.id.fragment_help_center_layout04:
                return AppPaths.getString2(R.string.help_center_text04);
            case R.id.fragment_setting_about_layout03:
                return AppPaths.getString2(R.string.setting_about_text);
            case R.id.failure_choose_change:
                return AppPaths.getString2(R.string.center_activity_high_choose_model);
            case R.id.failure_choose_next:
                return AppPaths.getString2(R.string.center_activity_high_confirm_order);
            case R.id.fragment_wallet_layout01:
                return AppPaths.getString2(R.string.join_wallet_layout01);
            case R.id.fragment_wallet_layout02:
                return AppPaths.getString2(R.string.join_wallet_layout02);
            case R.id.fragment_wallet_layout03:
                return AppPaths.getString2(R.string.join_wallet_layout03);
            case R.id.fragment_wallet_detail:
                return AppPaths.getString2(R.string.transaction_detail_title);
        }
        return AppPaths.getString2(R.string.center_activity_high_choose_model);
    }

    private void initDefaults() {
    }
}
