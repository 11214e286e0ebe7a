/*
 * Title bar inflated from base_bar_item with a back area, a title and a right-hand text. The back
 * area finishes the host activity by default through BackButtonListener; setBackClickListener
 * replaces that, and setRightText shows the right text, looked up from res, with its own listener.
 */
package com.lorvemex.view.baseitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class TitleBarItem extends AutoRelativeLayout {

	private Context context;
	private AutoLinearLayout backLayout;
	private TextView titleText;
	private TextView rightText;

	public TitleBarItem(Context context) {
		super(context);
		init(context, null);
	}

	public TitleBarItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * defStyle is not passed on; this uses the two-argument constructor.
	 */
	public TitleBarItem(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.base_bar_item, this);
		backLayout = (AutoLinearLayout) findViewById(R.id.base_bar_item_back);
		titleText = (TextView) findViewById(R.id.base_bar_item_title);
		rightText = (TextView) findViewById(R.id.base_bar_item_right_text);
		// The default listener casts context to Activity, so a non-Activity context fails on
		// click.
		backLayout.setOnClickListener(new BackButtonListener(TitleBarItem.this, context));
	}

	public void setBackClickListener(OnClickListener listener) {
		backLayout.setOnClickListener(listener);
	}

	public void setRightText(int res, OnClickListener listener) {
		rightText.setVisibility(VISIBLE);
		rightText.setText(AppPaths.getString2(res));
		rightText.setOnClickListener(listener);
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

}
