/*
 * Shows one ImageView per image name in a pager that looks endless, loading each image with
 * Picasso from a fixed base address plus the name. getCount reports Integer.MAX_VALUE so the user
 * can keep swiping. getRealCount gives the true number of images, and instantiateItem folds any
 * page position back onto one of them.
 */
package com.lorvemex.servicepager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvemex.global.BaseApplication;
import com.lorvemex.view.viewpager.LoopPagerAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 继承自LoopPagerAdapter，循环显示服务流程图片（http://static.example/ + 图片名），
 * pageCount为图片数
 */
public class ServiceProcessPager extends LoopPagerAdapter {

    private List<View> views = new ArrayList<>();

    public ServiceProcessPager(String[] imageNames) {
        pageCount = imageNames.length;
        for (int i = 0; i < imageNames.length; i++) {
            ImageView view = new ImageView(BaseApplication.appContext);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            Picasso.with(BaseApplication.appContext).load("http://static.example/" + imageNames[i]).into(view);
            views.add(view);
        }
    }

    @Override
    public int getCount() {
        // An empty list reports 0 pages, so the pager has no page to instantiate and the modulo
        // below never runs with a zero divisor.
        return views.size() != 0 ? Integer.MAX_VALUE : 0;
    }

    @Override
    public int getRealCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        // 每个图片只有一个View，先从容器移除，稍后再添加
        final View view = views.get(position % getRealCount());
        // The position is folded onto a real image: with 3 images, position 7 gives 7 % 3 = 1, the
        // second view. post defers the add to the container's message queue, after this call
        // returns.
        container.removeView(view);
        container.post(new Runnable() {
            @Override
            public void run() {
                try {
                    container.addView(view);
                } catch (Exception e) {
                }
            }
        });
        return view;
    }
}
