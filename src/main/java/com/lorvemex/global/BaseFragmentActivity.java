package com.lorvemex.global;

import android.support.v4.app.FragmentActivity;
import android.os.Bundle;

/**
 * Base of the screens that host support fragments: onCreate sets the layout, looks up the views, loads the data, then
 * sets the listeners on those views.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(savedInstanceState);
		initView();
		initData();
		setListeners();
	}

	protected abstract void setContentLayout(Bundle savedInstanceState);

	protected abstract void initView();

	protected abstract void initData();

	protected abstract void setListeners();
}
