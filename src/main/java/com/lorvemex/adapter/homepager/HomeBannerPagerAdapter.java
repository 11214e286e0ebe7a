/*
 * Supplies pages to a looping banner pager: getCount reports Integer.MAX_VALUE whenever any view
 * exists, and instantiateItem folds each position onto the views list by modulo getRealCount. The
 * one-argument constructor fills three blank banners with plain ImageViews, while setBanners and
 * the two-argument constructor build one HomeImageView per banner with a click listener for its
 * link. Both pad short input first and keep pageCount as the caller's size, and setBanners then
 * calls notifyDataSetChanged.
 */
package com.lorvemex.adapter.homepager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvemex.global.BaseApplication;
import com.lorvemex.model.homepager.HomeBanner;
import com.lorvemex.view.viewpager.HomeImageView;
import com.lorvemex.view.viewpager.LoopPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerPagerAdapter extends LoopPagerAdapter {

    private List<HomeBanner> banners;

    private List<View> views;

    Context context;

    public HomeBannerPagerAdapter(Context context) {
        this.context = context;
        pageCount = 1;
        banners = new ArrayList<>();
        banners.add(new HomeBanner());
        banners.add(new HomeBanner());
        banners.add(new HomeBanner());

        views = new ArrayList<View>();
        for (int i = 0; i < banners.size(); i++) {
            ImageView view = new ImageView(BaseApplication.appContext);
            views.add(view);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // An empty views list, as left by setBanners with no banners, reports 0 pages, so
        // instantiateItem never takes a modulo by zero.
        return views != null && !views.isEmpty() ? Integer.MAX_VALUE : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        // With four views, position 1000002 gives 1000002 % 4 = 2, the third view.
        final View child = views.get(position % getRealCount());
        // The child is detached from the container before being handed to the posted AddViewTask,
        // and it is returned at once, before that task runs.
        container.removeView(child);
        container.post(new AddViewTask(this, container, child));
        return child;
    }


    public void setBanners(List<HomeBanner> banners) {
        // pageCount keeps the real banner count while the views are padded: one banner becomes
        // three views and two become four (A, B, A, B), so with modulo indexing neighbouring pages
        // never share one View object and the images still alternate.
        pageCount = banners.size();
        if (banners.size() == 1) {
            this.banners = new ArrayList<>();
            this.banners.add(banners.get(0));
            this.banners.add(banners.get(0));
            this.banners.add(banners.get(0));
        } else if (banners.size() == 2) {
            this.banners = new ArrayList<>();
            this.banners.add(banners.get(0));
            this.banners.add(banners.get(1));
            this.banners.add(banners.get(0));
            this.banners.add(banners.get(1));
        } else {
            // Three or more banners use the caller's list itself rather than a copy.
            this.banners = banners;
        }
        views = new ArrayList<>();
        for (int i = 0; i < this.banners.size(); i++) {
            HomeImageView view = new HomeImageView(BaseApplication.appContext);
            view.setImage(this.banners.get(i).getAdCode());

            final String url = this.banners.get(i).getAdLink();
            view.setOnClickListener(new HomeBannerClickListener(this, url));
            views.add(view);
        }
        notifyDataSetChanged();
    }

    public HomeBannerPagerAdapter(Context context, List<HomeBanner> banners) {
        this.context = context;
        pageCount = banners.size();
        if (banners.size() == 1) {
            this.banners = new ArrayList<>();
            this.banners.add(banners.get(0));
            this.banners.add(banners.get(0));
            this.banners.add(banners.get(0));
        } else if (banners.size() == 2) {
            this.banners = new ArrayList<>();
            this.banners.add(banners.get(0));
            this.banners.add(banners.get(1));
            this.banners.add(banners.get(0));
            this.banners.add(banners.get(1));
        } else {
            this.banners = banners;
        }
        views = new ArrayList<>();
        for (int i = 0; i < this.banners.size(); i++) {
            HomeImageView view = new HomeImageView(BaseApplication.appContext);
            view.setImage(this.banners.get(i).getAdCode());

            final String url = this.banners.get(i).getAdLink();
            view.setOnClickListener(new HomeBannerUrlClickListener(this, url));
            views.add(view);
        }
    }


    @Override
    public int getRealCount() {
        return views != null ? views.size() : 0;
    }

}
