/*
 * Handler that moves the coupon pager forward one page for each message 1000 and queues the next
 * one five seconds later, so a single sent message keeps the pager turning while that message
 * stays queued.
 */
package com.lorvemex.mall.home;

import android.os.Handler;
import android.os.Message;

class AutoScrollHandler extends Handler {
    final CouponScreenFragment fragment;

    AutoScrollHandler(CouponScreenFragment couponScreenFragment) {
        this.fragment = couponScreenFragment;
    }

    public void handleMessage(Message msg) {
        // 自动翻到下一页，5秒后再次发送
        if (msg.what == 1000) {
            this.fragment.viewPager.setCurrentItem(this.fragment.viewPager.getCurrentItem() + 1, true);
            this.fragment.autoScrollHandler.sendEmptyMessageDelayed(1000, 5000L);
        }
    }
}
