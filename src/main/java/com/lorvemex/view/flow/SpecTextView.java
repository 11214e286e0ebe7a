/*
 * A text item that shows an option in a selected or normal style and reports its position when
 * tapped. setText stores the position and listener in package-visible fields, picks the background
 * and text color from the status string, and sets the label. The click listener reads those fields
 * when a tap happens.
 */
package com.lorvemex.view.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.lorvemex.R;
import com.zhy.autolayout.AutoLinearLayout;

public class SpecTextView extends AutoLinearLayout {

    private TextView textView;
    /**
     * This and position are read by SpecClickListener at click time.
     */
    OnSpecSelectListener listener;
    int position;

    public SpecTextView(Context context) {
        super(context);
        initView(context, null);
    }

    public SpecTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public SpecTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.item_spec_texts, this);
        textView = (TextView) findViewById(R.id.item_spec_textview);
    }

    public void setText(int position, String selectStatus, String curText, OnSpecSelectListener listener) {
        this.position = position;
        this.listener = listener;
        // Only the exact string "1" selects the item. Null or any other value, such as "0", gives
        // the normal style.
        if (selectStatus != null && selectStatus.equals("1")) {
            textView.setBackgroundResource(R.drawable.background_spec_select);
            textView.setTextColor(getResources().getColor(R.color.text_color_white));
        } else {
            textView.setBackgroundResource(R.drawable.background_spec_normal);
            textView.setTextColor(getResources().getColor(R.color.text_color_normal));
        }
        textView.setText(curText);
        // The background and color are set together in each branch, so a reused view never keeps
        // the previous style.
        textView.setOnClickListener(new SpecClickListener(this));
    }

    public interface OnSpecSelectListener {
        void onSelect(int position);
    }

}
