/*
 * Pull-to-refresh layout that lets horizontal swipes reach its children: once a move drifts
 * sideways past the touch slop, the rest of that gesture is not intercepted, while other moves go
 * to SwipeRefreshLayout's own handling.
 */
package com.lorvemex.view.viewpager;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class VpSwipeRefreshLayout extends SwipeRefreshLayout {
    private float downX;
    private float downY;
    /**
     * Scaled touch slop: the pixel distance a move must exceed to count as a swipe.
     */
    private final int mTouchSlop;
    private boolean isIntercepting;

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                isIntercepting = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // After a sideways decision the gesture stays with the child until up or cancel
                // resets the flag.
                if (isIntercepting) {
                    return false;
                }
                float curY = ev.getY();
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(curY - downY);

                // 横向滑动时不拦截，交给子View处理
                if (dx > mTouchSlop && dx > dy) {
                    isIntercepting = true;
                    return false;
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                isIntercepting = false;
                break;
            case MotionEvent.ACTION_UP:
                isIntercepting = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }


}
