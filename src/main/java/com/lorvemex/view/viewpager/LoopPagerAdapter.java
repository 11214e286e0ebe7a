package com.lorvemex.view.viewpager;

import android.support.v4.view.PagerAdapter;

/**
 * Pager的适配器，继承自PagerAdapter，用于循环滑动，
 * pageCount为循环的页数
 */
public abstract class LoopPagerAdapter extends PagerAdapter {

	public int pageCount;

	public abstract int getRealCount();

	/**
	 * New data brings new views: when the data changes, the pages the pager holds are dropped and
	 * made again, where they are.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
