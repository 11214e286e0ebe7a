/*
 * Feeds a looping banner pager by reporting a near-endless page count and mapping each position
 * onto its real views by modulo. setProducts pads short product lists, builds one clickable image
 * view per entry and notifies the pager. instantiateItem detaches a reused view and posts an
 * AddViewRunnable to attach it later.
 */
package com.lorvemex.adapter.mall;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvemex.global.BaseApplication;
import com.lorvemex.model.mall.MallGoods;
import com.lorvemex.view.viewpager.LoopPagerAdapter;
import com.lorvemex.view.viewpager.MallImageView;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends LoopPagerAdapter {

    private List<MallGoods> products;
    private List<View> views;


    ProductClickListener listener;

    public BannerPagerAdapter(ProductClickListener listener) {
        this.listener = listener;
        // Until setProducts runs, one logical page is reported while three blank ImageViews back
        // the pager.
        pageCount = 1;
        products = new ArrayList<>();
        products.add(new MallGoods());
        products.add(new MallGoods());
        products.add(new MallGoods());

        views = new ArrayList<>();
        for (int i = 0; i < products.size(); i++) {
            ImageView imageView = new ImageView(BaseApplication.appContext);
            views.add(imageView);
        }
    }

    @Override
    public int getCount() {
        if (views != null) {
            // The count is effectively endless so the pager can keep scrolling, while getRealCount
            // gives the true number of views.
            return Integer.MAX_VALUE;
        }
        return 0;
    }

    @Override
    public int getRealCount() {
        if (views != null) {
            return views.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object vo) {
        return view == vo;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A virtual position maps to a real view, e.g. position 7 with 4 views gives index 3.
        final View view = views.get(position % getRealCount());
        // The same view objects are reused on every lap, so the view is detached first in case it
        // still has a parent.
        container.removeView(view);
        container.post(new AddViewRunnable(this, container, view));
        return view;
    }

    public void setProducts(List<MallGoods> products) {
        // pageCount keeps the caller's count, but the padded list may be longer: two products
        // [A,B] become [A,B,A,B], so pageCount is 2 while getRealCount is 4.
        pageCount = products.size();
        if (products.size() == 1) {
            this.products = new ArrayList<>();
            this.products.add(products.get(0));
            this.products.add(products.get(0));
            this.products.add(products.get(0));
        } else if (products.size() == 2) {
            this.products = new ArrayList<>();
            this.products.add(products.get(0));
            this.products.add(products.get(1));
            this.products.add(products.get(0));
            this.products.add(products.get(1));
        } else {
            this.products = products;
        }
        views = new ArrayList<>();
        for (int i = 0; i < this.products.size(); i++) {
            MallImageView imageView = new MallImageView(BaseApplication.appContext);
            imageView.setImage(this.products.get(i).getOriginalImg());
            String productId = this.products.get(i).getGoodsId();
            String url = this.products.get(i).getUrl();
            // Each view carries its own product's id and url, so a padded copy reports the
            // same product.
            imageView.setOnClickListener(new ImageClickListener(this, productId, url));
            views.add(imageView);
        }
        notifyDataSetChanged();
    }

    public interface ProductClickListener {
        void onProductClick(String productId, String url);
    }
}
