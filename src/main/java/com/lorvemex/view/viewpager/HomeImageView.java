package com.lorvemex.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorvemex.global.BaseApplication;
import com.squareup.picasso.Picasso;

/**
 * 首页轮播的一页: one banner image filling the page.
 */
public class HomeImageView extends ImageView {

    public HomeImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public HomeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    /**
     * An empty URL or the text "null" leaves the page blank.
     */
    public void setImage(String url) {
        if (url != null && !url.equals("") && !url.equals("null")) {
            Picasso.with(BaseApplication.appContext).load(url).into(this);
        }
    }
}
