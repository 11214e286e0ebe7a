/*
 * A status row for lists, inflated from a layout with a progress bar and one line of text. Each
 * show method first makes the row visible if it was GONE. showLoading then shows the spinner with
 * a loading message. showError and showNetworkError hide the spinner and show their error message.
 * Every message is read through AppPaths.getString2.
 */
package com.lorvemex.view.padding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * 自定义控件
 * <p/>
 * 列表刷新，加载更多界面ListViewRefresh
 */
public class ListViewRefresh extends AutoLinearLayout {
    private Context context;
    private ProgressBar progressBar;
    private TextView textView;

    public ListViewRefresh(Context context) {
        super(context);
        initView(context, null);
    }

    public ListViewRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ListViewRefresh(Context context, AttributeSet attrs, int defStyle) {
        // This constructor drops defStyle and chains to the two-argument constructor, so initView
        // runs exactly once.
        this(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.listview_refresh, this);
        progressBar = (ProgressBar) findViewById(R.id.listview_refresh_progressbar);
        // The spinner starts visible, before any show method is called.
        progressBar.setVisibility(View.VISIBLE);
        textView = (TextView) findViewById(R.id.listview_refresh_text);
    }

    /**
     * ListView 加载中
     */
    public void showLoading() {
        // Only GONE is changed to VISIBLE, so a row set to INVISIBLE stays hidden.
        if (getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
        }
        progressBar.setVisibility(View.VISIBLE);
        textView.setText(AppPaths.getString2(R.string.list_refresh_loading));
    }

    /**
     * ListView 加载错误
     */
    public void showError() {
        if (getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
        }
        // The spinner is hidden so the error message shows alone; showLoading turns it back on.
        progressBar.setVisibility(View.GONE);
        textView.setText(AppPaths.getString2(R.string.list_refresh_error));
    }
    /**
     * ListView 网络错误
     */
    public void showNetworkError() {
        if (getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
        }
        progressBar.setVisibility(View.GONE);
        textView.setText(AppPaths.getString2(R.string.list_refresh_network_error));
    }
}
