/*
 * A single tappable text item inflated from a layout. setText shows a label and binds a click
 * listener that passes the given position and label back to the caller's listener.
 */
package com.lorvemex.view.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.lorvemex.R;
import com.zhy.autolayout.AutoLinearLayout;

public class FlowTextView extends AutoLinearLayout {

    private TextView textView;

    public FlowTextView(Context context) {
        super(context);
        initView(context, null);
    }

    public FlowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public FlowTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflating with this as the root makes the layout's views children of this view, so
        // findViewById can then find the text view.
        LayoutInflater.from(context).inflate(R.layout.item_flow_texts, this);
        textView = (TextView) findViewById(R.id.item_flow_textview);
    }

    public void setText(int position, String name, OnFlowItemClickListener listener) {
        textView.setText(name);
        // Each call replaces the previous click listener, so a reused view reports its latest
        // position and label.
        textView.setOnClickListener(new FlowTextClickListener(this, listener, position, name));
    }

    /**
     * Receives the position and label passed to setText for the tapped item.
     */
    public interface OnFlowItemClickListener {
        void onItemClick(int position, String name);
    }
}
