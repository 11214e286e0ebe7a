package com.lorvemex.adapter.homepager;

import android.view.View;
import android.view.ViewGroup;

class DeferredAddViewTask implements Runnable {

	final HotMaintenancePagerAdapter task;
	final ViewGroup container;
	final View child;

	DeferredAddViewTask(HotMaintenancePagerAdapter task, ViewGroup container, View child) {
		this.task = task;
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
