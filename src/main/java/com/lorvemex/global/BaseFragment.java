package com.lorvemex.global;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the fragments: the layout of getLayoutId() is inflated into rootView, then initView
 * looks up the views, initData sets the listeners and afterInit starts the loading.
 */
public abstract class BaseFragment extends Fragment {

	protected View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(getLayoutId(), container, false);
		initView();
		initData();
		afterInit();
		return rootView;
	}

	protected abstract int getLayoutId();

	protected String getPageName() {
		return getClass().getSimpleName();
	}

	protected abstract void initView();

	protected abstract void initData();

	protected void afterInit() {
	}
}
