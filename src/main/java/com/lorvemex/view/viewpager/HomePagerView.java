package com.lorvemex.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import com.lorvemex.R;

/**
 * 热门维修轮播: the looping pager of HomePagerTopView, moved on by HomePagerHandler, with grey and
 * blue page dots.
 */
public class HomePagerView extends HomePagerTopView {

    public HomePagerView(Context context) {
        this(context, null);
    }

    public HomePagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new HomePagerHandler(this);
        setStateColor(R.drawable.circle_gray, R.drawable.circle_blue);
    }
}
