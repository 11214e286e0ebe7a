package com.lorvemex.fragment.mall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 商城分类标签页：只作为SlidingTabLayout所绑定ViewPager的页，本身没有内容，
 * 商品列表由MallFragment按选中的标签加载
 */
public class MallTabFragment extends Fragment {

    /** The page of one tab; the tab's title is shown by the tab strip, not by the page. */
    public static MallTabFragment newInstance(String title) {
        return new MallTabFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(getActivity());
    }
}
