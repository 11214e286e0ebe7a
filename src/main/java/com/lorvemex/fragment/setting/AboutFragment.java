/*
 * Shows a static about page: BaseFragment inflates the layout returned by getLayoutId, and the
 * three init hooks stay empty because the page has no data to load or views to wire.
 */
package com.lorvemex.fragment.setting;

import com.lorvemex.R;
import com.lorvemex.global.BaseFragment;

/**
 * 关于
 *
 * 仅仅是介绍页面
 */

public class AboutFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about;
    }

    @Override
    public String getPageName() {
        return AboutFragment.class.getSimpleName();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void afterInit() {

    }


}
