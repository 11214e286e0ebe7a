/*
 * Help center screen with four entries. The first three open a web page for a service description
 * type, titled after the entry, and the fourth opens a detail activity. initData wires the clicks
 * and onClick dispatches them by view id.
 */
package com.lorvemex.fragment.setting;

import android.content.Intent;
import android.view.View;

import com.lorvemex.R;
import com.lorvemex.activity.center.CenterHighActivity;
import com.lorvemex.activity.web.WebViewActivity;
import com.lorvemex.global.BaseFragment;
import com.lorvemex.common.AppPaths;

/**
 * 帮助中心页面
 */
public class HelpCenterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 打开详细页面
     */
    private void openCenterDetail(int id) {
        // The id extra carries whatever int the caller passes; onClick passes a view resource id.
        Intent intent = new Intent(getActivity(), CenterHighActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * 获取当前界面的名称
     */
    @Override
    public String getPageName() {
        return HelpCenterFragment.class.getSimpleName();
    }

    @Override
    protected void initData() {
        rootView.findViewById(R.id.fragment_help_center_layout01).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_help_center_layout02).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_help_center_layout03).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_help_center_layout04).setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // empty
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_help_center_layout01:
                // The type codes don't follow the entry order: the second entry asks for type 3
                // and the third for type 2.
                openServicePage("1", AppPaths.getString2(R.string.help_center_text01));
                break;
            case R.id.fragment_help_center_layout02:
                openServicePage("3", AppPaths.getString2(R.string.help_center_text02));
                break;
            case R.id.fragment_help_center_layout03:
                openServicePage("2", AppPaths.getString2(R.string.help_center_text03));
                break;
            case R.id.fragment_help_center_layout04:
                // The clicked view's resource id is passed, not a position.
                openCenterDetail(v.getId());
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_help_center;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void openServicePage(String type, String title) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        // type is appended to the query unencoded; the only values passed are single digits.
        intent.putExtra("path", "https://api.service.example/api/service/service_desc?type=" + type);
        intent.putExtra("title", title);
        startActivity(intent);
    }
}
