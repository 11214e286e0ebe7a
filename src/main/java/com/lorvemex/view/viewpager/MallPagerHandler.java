/*
 * Runs the mall pager's auto-scroll: each message 1000 steps the pager one page forward with
 * animation when real items exist, then posts 1000 again after 5000 ms.
 */
package com.lorvemex.view.viewpager;

import android.os.Handler;
import android.os.Message;

class MallPagerHandler extends Handler {

    final MallPagerView pagerView;

    MallPagerHandler(MallPagerView pagerView) {
        this.pagerView = pagerView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1000) {
            if(pagerView.adapter.getRealCount()!=0){
                pagerView.viewPager.setCurrentItem(
                        pagerView.viewPager.getCurrentItem() + 1, true);//滑动到下一项
            }
            // A pageCount of 1 ends the loop here.
            if (pagerView.adapter.pageCount != 1) {
                pagerView.handler.sendEmptyMessageDelayed(1000, 5000L);
            }
        }
    }
}
