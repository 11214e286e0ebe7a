package com.lorvemex.global;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the plain screens: onCreate sets the layout, looks up the views, loads the data, then
 * sets the listeners on those views.
 */
public abstract class BaseActivity extends Activity {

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
