package com.lorvemex.servicepager;

import com.lorvemex.view.viewpager.LoopPagerAdapter;

/**
 * 继承自LoopPagerAdapter，没有额外内容
 */
public class ServiceProcessPager extends LoopPagerAdapter {

}
