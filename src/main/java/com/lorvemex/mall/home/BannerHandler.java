/*
 * Auto-scrolls the banner: each message 1000 advances the screen fragment's pager one page with
 * animation and reposts itself after 5000 ms, looping until those messages are removed.
 */
package com.lorvemex.mall.home;

import android.os.Handler;
import android.os.Message;

class BannerHandler extends Handler {

    final ScreenFragment owner;

    BannerHandler(ScreenFragment ownerActivity) {
        owner = ownerActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // advance the pager and schedule the next auto scroll
            case 1000:
                owner.viewPager.setCurrentItem(owner.viewPager.getCurrentItem() + 1, true);
                owner.scrollHandler.sendEmptyMessageDelayed(1000, 5000);
        }
    }
}
