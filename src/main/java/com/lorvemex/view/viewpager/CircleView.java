package com.lorvemex.view.viewpager;

import android.content.Context;
import android.graphics.drawable.InsetDrawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * 指示点: one page dot drawn from the given drawable. Its width is the whole dot pitch (the dot
 * plus the gap on both sides), so ViewPagerStateView can move the selected dot by whole widths.
 */
public class CircleView extends View {

    public CircleView(Context context, int drawableRes) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int dot = (int) (8 * density + 0.5f);
        int gap = (int) (4 * density + 0.5f);
        setBackgroundDrawable(new InsetDrawable(context.getResources().getDrawable(drawableRes), gap, 0, gap, 0));
        setLayoutParams(new ViewGroup.LayoutParams(dot + 2 * gap, dot));
    }
}
