/*
 * Posted by HotMaintenancePagerAdapter.instantiateItem after it removes the view, so the add
 * happens later on the UI thread; any exception from addView is swallowed.
 */
package com.lorvemex.adapter.homepager;

import android.view.View;
import android.view.ViewGroup;

class DeferredAddViewTask implements Runnable {

	final HotMaintenancePagerAdapter adapter;
	final ViewGroup container;
	final View child;

	DeferredAddViewTask(HotMaintenancePagerAdapter adapter, ViewGroup container, View child) {
		this.adapter = adapter;
		this.container = container;
		this.child = child;
	}

	@Override
	public void run() {
		try {
			container.addView(child);
		} catch (Exception e) {
		}
	}
}
