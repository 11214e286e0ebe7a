/*
 * Feeds a looping image pager from URL strings by reporting a near-endless count and mapping
 * positions to real views by modulo. setImageUrls pads one or two URLs to three or four, builds a
 * center-cropped ImageView with a Picasso load and a click listener for each entry, then notifies
 * the pager.
 */
package com.lorvemex.adapter.mall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvemex.global.BaseApplication;
import com.lorvemex.view.viewpager.LoopPagerAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ProductPagerAdapter extends LoopPagerAdapter {
    private List<View> views;
    String[] imageUrls;
    Context context;

    public ProductPagerAdapter(Context context) {
        this.context = context;
        // Before setImageUrls runs, three blank views back one logical page.
        pageCount = 1;
        imageUrls = new String[3];
        views = new ArrayList<>();
        for (int i = 0; i < imageUrls.length; i++) {
            ImageView imageView = new ImageView(BaseApplication.appContext);
            views.add(imageView);
        }
    }

    @Override
    public int getCount() {
        if (views != null) {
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
        // For example, position 10 with 3 views gives view 1.
        final View view = views.get(position % getRealCount());
        // Views are reused across laps, so each one is detached from the container before a
        // ViewAttachRunnable is posted with it.
        container.removeView(view);
        container.post(new ViewAttachRunnable(this, container, view));
        return view;
    }

    public void setImageUrls(String[] imageUrls) {
        // pageCount holds the caller's length: [a] becomes [a,a,a] and [a,b] becomes [a,b,a,b], so
        // getRealCount is 3 or 4 while pageCount stays 1 or 2.
        pageCount = imageUrls.length;
        if (imageUrls.length == 1) {
            this.imageUrls = new String[3];
            this.imageUrls[0] = imageUrls[0];
            this.imageUrls[1] = imageUrls[0];
            this.imageUrls[2] = imageUrls[0];
        } else if (imageUrls.length == 2) {
            this.imageUrls = new String[4];
            this.imageUrls[0] = imageUrls[0];
            this.imageUrls[1] = imageUrls[1];
            this.imageUrls[2] = imageUrls[0];
            this.imageUrls[3] = imageUrls[1];
        } else {
            this.imageUrls = imageUrls;
        }
        views = new ArrayList<>();
        for (int i = 0; i < this.imageUrls.length; i++) {
            ImageView imageView = new ImageView(BaseApplication.appContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Empty or literal null URLs get no Picasso load and stay blank.
            if (!this.imageUrls[i].equals("")
                    && !this.imageUrls[i].equals("null")) {
                Picasso.with(BaseApplication.appContext)
                        .load(this.imageUrls[i])
                        .into(imageView);
            }
            // The listener gets i, an index into the padded array, so for [a,b] index 2 refers to
            // a again.
            imageView.setOnClickListener(new ProductImageClickListener(this, i));
            views.add(imageView);
        }
        notifyDataSetChanged();
    }
}
