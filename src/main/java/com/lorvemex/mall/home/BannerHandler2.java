/*
 * Drives auto-scrolling of the host GrabOrderFragment's pager: each message 1000 moves it one page
 * ahead with animation, then queues another 1000 on the host's scrollHandler 5000 ms later.
 */
package com.lorvemex.mall.home;

import android.os.Handler;
import android.os.Message;

class BannerHandler2 extends Handler {
    final GrabOrderFragment bannerHost;

    BannerHandler2(GrabOrderFragment fragment) {
        super();
        this.bannerHost = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1000) {
            bannerHost.pager.setCurrentItem(bannerHost.pager.getCurrentItem() + 1, true);
            bannerHost.scrollHandler.sendEmptyMessageDelayed(1000, 5000);
        }
    }
}
