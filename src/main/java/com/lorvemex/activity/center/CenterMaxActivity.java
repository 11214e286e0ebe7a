/*
 * Third host in the same pattern, for three screens: record list, product evaluation and
 * logistics. setListeners reads the "id" extra, sets the title from getTitleText and adds the
 * matching fragment to center_max_framelayout. A missing or unknown id falls back to the record
 * list fragment and the record title. Unlike the other hosts it handles no clicks.
 */
package com.lorvemex.activity.center;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.fragment.join.RecordListFragment;
import com.lorvemex.fragment.mall.LogisticsFragment;
import com.lorvemex.fragment.mall.ProductEvaluationFragment;
import com.lorvemex.global.BaseFragmentActivity;
import com.lorvemex.view.baseitem.TitleBarItem;

public class CenterMaxActivity extends BaseFragmentActivity {
    private TitleBarItem titleBar;
    private int targetId;

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_center_max);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListeners() {
        titleBar = (TitleBarItem) findViewById(R.id.center_max_titlebaritem);
        initDefaults();

        targetId = getIntent().getIntExtra("id", 0);
        titleBar.setTitle(getTitleText(targetId));

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.center_max_framelayout, createFragment(targetId));
        ft.commit();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returns a new fragment on each call; a new screen needs a case here and in getTitleText.
     */
    private Fragment createFragment(int targetId) {
        switch (targetId) {
            case R.id.transaction_detail_with_record:
                return new RecordListFragment();
            case R.id.product_order_detail_state:
                return new ProductEvaluationFragment();
            case R.id.product_order_detail_logistics:
                return new LogisticsFragment();
        }
        // Fallback for unmatched ids, agreeing with the fallback title so the two never disagree.
        return new RecordListFragment();
    }

    private String getTitleText(int targetId) {
        switch (targetId) {
            case R.id.transaction_detail_with_record:
                return AppPaths.getString2(R.string.with_record_title);
            case R.id.product_order_detail_state:
                return AppPaths.getString2(R.string.product_order_evalution_title);
            case R.id.product_order_detail_logistics:
                return AppPaths.getString2(R.string.product_order_logistics_title);
        }
        return AppPaths.getString2(R.string.with_record_title);
    }

    private void initDefaults() {
    }
}
