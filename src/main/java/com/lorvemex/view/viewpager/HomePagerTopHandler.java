/*
 * Auto-scroll loop for the top pager: message 1000 advances it one page with animation when the
 * adapter has real items and, unless pageCount is 1, schedules the next tick in 5000 ms.
 */
package com.lorvemex.view.viewpager;

import android.os.Handler;
import android.os.Message;

class HomePagerTopHandler extends Handler {

    final HomePagerTopView topView;

    HomePagerTopHandler(HomePagerTopView topView) {
        this.topView = topView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1000) {
            if(topView.adapter.getRealCount()!=0){
                topView.viewPager.setCurrentItem(
                        topView.viewPager.getCurrentItem() + 1, true);//滑动到下一项
            }
            if (topView.adapter.pageCount != 1) {
                // Dropping any pending 1000 first keeps ticks posted elsewhere from stacking into
                // a faster loop.
                topView.handler.removeMessages(1000);
                topView.handler.sendEmptyMessageDelayed(1000, 5000L);
            }
        }
    }
}
