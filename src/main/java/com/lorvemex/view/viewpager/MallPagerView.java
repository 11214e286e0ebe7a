/*
 * Hosts a looping, auto-scrolling mall pager: the constructor adds a full-size
 * WrapContentHeightViewPager and listens to its scroll states, setPagerAdapter jumps near the
 * middle and starts a 5-second tick run by MallPagerHandler, and drags pause and resume that tick.
 * setPagerAdapter must come before any scroll-state change, recenterPage or stopAutoScroll, since
 * each reads adapter.
 */
package com.lorvemex.view.viewpager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.zhy.autolayout.AutoRelativeLayout;

public class MallPagerView extends AutoRelativeLayout implements ViewPager.OnPageChangeListener {

    /**
     * Read by MallPagerHandler for its real-item and pageCount checks.
     */
    LoopPagerAdapter adapter;

    Handler handler = new MallPagerHandler(this);

    ViewPager viewPager;

    /**
     * Set when a drag starts so the following idle state restarts auto-scroll; idle reached
     * without a drag leaves the timer alone.
     */
    private boolean isDragging;

    public MallPagerView(Context context){
        this(context,null);
    }

    public MallPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        viewPager = new WrapContentHeightViewPager(context);
        viewPager.setOnPageChangeListener(this);
        viewPager.setLayoutParams(layoutParams);
        addView(viewPager);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                if (adapter.pageCount != 1) {
                    handler.removeMessages(1000);
                }
                isDragging = true;
                break;
            case ViewPager.SCROLL_STATE_IDLE:
                if (isDragging) {
                    if (adapter.pageCount != 1)
                        handler.sendEmptyMessageDelayed(1000,
                                5000L);
                }
                isDragging = false;
                break;
            default:
                break;

        }
    }

    /**
     * 给ViewPager设置适配器，并设置滑动到中间的某个图片实现可多次循环滑动
     */
    public void setPagerAdapter(LoopPagerAdapter adapter) {
        if (adapter == null) {
            return;
        }
        this.adapter = adapter;
        viewPager.setAdapter(this.adapter);
        //设置ViewPager的当前项为中间项
        int index = this.adapter.getCount() / 2
                - (this.adapter.getCount() / 2) % this.adapter.pageCount;
        if(this.adapter.getRealCount()!=0){
            viewPager.setCurrentItem(index, true);
        }
        if (this.adapter.pageCount != 1) {
            handler.sendEmptyMessageDelayed(1000, 5000L);
        }
    }

    public void recenterPage() {
        handler.removeCallbacksAndMessages(null);
        // Steps forward 2 * pageCount - start pages without animation, landing on a multiple of
        // pageCount: pageCount 3 at item 499 gives start 1, five steps, item 504.
        int startPosition = viewPager.getCurrentItem()%adapter.pageCount;
        for(int i=startPosition;i<adapter.pageCount*2;i++){
            viewPager.setCurrentItem(viewPager.getCurrentItem()+1,false);
        }
        if (adapter.pageCount != 1)
            handler.sendEmptyMessageDelayed(1000, 5000L);
    }

    public void stopAutoScroll() {
        if (adapter.pageCount != 1) {
            handler.removeCallbacksAndMessages(null);
        }
        // Cleared so an idle state after this does not restart the tick.
        isDragging = false;
    }
}
