/*
 * A spacer view whose content layout is chosen by a size string. "max", "large", "medium" and
 * "small" each inflate their own layout, and every other value, including null, inflates the
 * default layout.
 */
package com.lorvemex.view.padding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.lorvemex.R;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * 自定义控件
 * <p/>
 * 按尺寸（max/large/medium/small）填充空白间距，其余取值使用默认布局
 */
public class PaddingViewSize extends AutoRelativeLayout {
    private Context context;
    private String size;

    /**
     * size is assigned before initView because initView reads it to choose the layout.
     */
    public PaddingViewSize(Context context, String size) {
        super(context);
        this.size = size;
        initView(context, null);
    }

    /**
     * This constructor never sets size, so it stays null and the default layout is used.
     */
    public PaddingViewSize(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public PaddingViewSize(Context context, AttributeSet attrs, int defStyle) {
        // This constructor drops defStyle and chains to the two-argument one, so it also gets the
        // default layout.
        this(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        // Null becomes empty, so the equals calls below cannot throw and fall through to the
        // default layout.
        if (size == null)
            size = "";
        // Matching is case-sensitive, so "Large" gets the default layout.
        if (size.equals("max")) {
            LayoutInflater.from(context).inflate(R.layout.padding_view_max, this);
        } else if (size.equals("large")) {
            LayoutInflater.from(context).inflate(R.layout.padding_view_large, this);
        } else if (size.equals("medium")) {
            LayoutInflater.from(context).inflate(R.layout.padding_view_medium, this);
        } else if (size.equals("small")) {
            LayoutInflater.from(context).inflate(R.layout.padding_view_small, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.padding_view, this);
        }
    }
}
