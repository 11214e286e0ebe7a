/*
 * Stand-in for FlycoTabLayout's OnTabSelectListener (com.flyco.tablayout.listener), which no
 * registry serves: told when the user taps a tab other than the current one, or the current one.
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
