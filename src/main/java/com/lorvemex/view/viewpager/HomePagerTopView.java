package com.lorvemex.view.viewpager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.lorvemex.R;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * 顶部轮播: a looping ViewPager that moves on by itself every 5 s, with page dots in a
 * ViewPagerStateView. Dragging pauses the timer until the pager is idle again.
 */
public class HomePagerTopView extends AutoRelativeLayout implements ViewPager.OnPageChangeListener {

    LoopPagerAdapter adapter;

    Handler handler = new HomePagerTopHandler(this);

    ViewPager viewPager;

    private ViewPagerStateView stateView;
    private int normalRes = R.drawable.circle_shap_white;
    private int selectRes = R.drawable.circle_white;
    private boolean isDragging;

    public HomePagerTopView(Context context) {
        this(context, null);
    }

    public HomePagerTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(this);
        addView(viewPager);
    }

    /**
     * The dot drawables for the pages; call before setPagerAdapter.
     */
    public void setStateColor(int normalRes, int selectRes) {
        this.normalRes = normalRes;
        this.selectRes = selectRes;
    }

    /**
     * Sets the adapter, starts at a middle page that shows the first real page, lays out one dot
     * per page and starts the timer when there is more than one page.
     */
    public void setPagerAdapter(LoopPagerAdapter adapter, ViewPagerStateView stateView) {
        if (adapter == null) {
            return;
        }
        this.adapter = adapter;
        this.stateView = stateView;
        handler.removeMessages(1000);
        viewPager.setAdapter(adapter);
        if (adapter.pageCount > 0 && adapter.getRealCount() != 0) {
            int index = adapter.getCount() / 2 - (adapter.getCount() / 2) % adapter.pageCount;
            viewPager.setCurrentItem(index, false);
        }
        if (stateView != null) {
            stateView.setCount(adapter.pageCount, normalRes, selectRes);
        }
        if (adapter.pageCount != 1) {
            handler.sendEmptyMessageDelayed(1000, 5000L);
        }
    }

    /**
     * Shows the adapter's new data: the pager stays near where it is (setting the adapter again
     * would make the pager walk every position back to the first) but on the first page, where
     * the dots and timer start over.
     */
    public void refresh() {
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        if (adapter.pageCount > 0) {
            int current = viewPager.getCurrentItem();
            viewPager.setCurrentItem(current - current % adapter.pageCount, false);
        }
        if (stateView != null) {
            stateView.setCount(adapter.pageCount, normalRes, selectRes);
        }
        handler.removeMessages(1000);
        if (adapter.pageCount != 1) {
            handler.sendEmptyMessageDelayed(1000, 5000L);
        }
    }

    /**
     * Stops the timer.
     */
    public void stopAutoScroll() {
        handler.removeCallbacksAndMessages(null);
        isDragging = false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (stateView != null && adapter != null && adapter.pageCount > 0) {
            stateView.setPage(position % adapter.pageCount);
        }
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
                if (isDragging && adapter.pageCount != 1) {
                    handler.removeMessages(1000);
                    handler.sendEmptyMessageDelayed(1000, 5000L);
                }
                isDragging = false;
                break;
            default:
                break;
        }
    }
}
