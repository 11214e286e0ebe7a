/*
 * Builds one ServiceProcessView per title, filled with the image, title and content at the same
 * index, and serves those views to a ViewPager. refresh rebuilds the whole list and notifies the
 * pager, and getItemPosition then reports the old views as gone so the pager replaces them.
 * instantiateItem hands out the stored view rather than creating one. It detaches the view first
 * and re-adds it later through AddViewTask.
 */
package com.lorvemex.servicepager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lorvemex.global.BaseApplication;
import com.lorvemex.view.viewpager.ServiceProcessView;

import java.util.ArrayList;
import java.util.List;

/**
 * 继承自PagerAdapter
 */
public class ServicePagerAdapter extends PagerAdapter {

    /**
     * 用于视图的列表
     */
    private List<View> views = new ArrayList<>();

    /**
     * ServicePagerAdapter的构造函数
     * @param titles 这是标题的列表
     * @param contents 这是对应与标题的内容数组
     * @param imgs 这是对应于标题和内容的图片数组
     */
    public ServicePagerAdapter(String[] titles, String[] contents, String[] imgs) {
        // contents and imgs must be at least as long as titles, because each index of titles reads
        // the same index from both arrays.
        for (int i = 0; i < titles.length; i++){
            ServiceProcessView view = new ServiceProcessView(BaseApplication.appContext);
            view.setData(imgs[i], titles[i], contents[i]);
            views.add(view);
        }
    }

    /**
     * 刷新viewPager界面
     * @param titles 标题数组
     * @param contents 内容数组
     * @param imgs 图片数组
     */
    public void refresh(String[] titles, String[] contents, String[] imgs){
        /*清空视图列表后重新添加视图*/
        views = new ArrayList<>();
        for (int i = 0; i < titles.length; i++){
            ServiceProcessView view = new ServiceProcessView(BaseApplication.appContext);
            view.setData(imgs[i], titles[i], contents[i]);
            views.add(view);
        }
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // After refresh swaps in a new list, the old views are no longer contained, so they get
        // POSITION_NONE and the pager destroys and re-instantiates each page.
        return views.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
    }

    @Override
    public int getCount() {
        if (views != null) {
            return views.size();
        }
        return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = views.get(position % getViewCount());

        container.removeView(view);
        container.post(new AddViewTask(this, container, view));

        return view;
    }

    public int getViewCount() {
        if (views != null) {
            return views.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
