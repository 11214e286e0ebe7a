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
 * 继承自LoopPagerAdapter: a looping pager of images, one page per URL. pageCount is the number of
 * images; the pager position modulo pageCount is the image shown.
 */
public class ServiceProcessPager extends LoopPagerAdapter {

    private List<View> views = new ArrayList<>();

    public ServiceProcessPager(String[] imageUrls) {
        pageCount = imageUrls.length;
        for (int i = 0; i < imageUrls.length; i++) {
            ImageView view = new ImageView(BaseApplication.appContext);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            Picasso.with(BaseApplication.appContext).load(imageUrls[i]).into(view);
            views.add(view);
        }
    }

    @Override
    public int getRealCount() {
        return views != null ? views.size() : 0;
    }

    /**
     * The huge count lets the pager scroll on as if endless while the real pages repeat.
     */
    @Override
    public int getCount() {
        return getRealCount() != 0 ? Integer.MAX_VALUE : 0;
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
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position % getRealCount());
        // A page view has one parent: it is detached now and added once the pager has destroyed
        // the page it showed before.
        container.removeView(view);
        container.post(new AddViewTask(this, container, view));
        return view;
    }
}
