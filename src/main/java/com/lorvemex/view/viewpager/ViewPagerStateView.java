/*
 * Draws a page indicator: setCount fills an inner linear layout with one normal-style CircleView
 * per page and adds a single selected-style CircleView on top, and setPage slides that selected
 * dot from the previous page to the new one. The slide is measured in multiples of the dot's own
 * width, so page n sits n widths from its start. Until setCount runs, setPage only records the
 * page.
 */
package com.lorvemex.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.lorvemex.R;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class ViewPagerStateView extends AutoRelativeLayout {
    private AutoLinearLayout indicatorLayout;
    private CircleView selectedView;

    /**
     * Number of pages from the last setCount; setPage treats count - 1 as the last page.
     */
    private int count;
    private Context context;
    /**
     * Page the selected dot was last moved to, used as the start of the next slide.
     */
    private int currentPage = 0;
    private long animDuration = 200;

    public ViewPagerStateView(Context context) {
        super(context);
        initView(context,null);
    }

    private void initView(Context context, AttributeSet attrs){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.viewpager_state_view,this);
        indicatorLayout = findViewById(R.id.viewpager_state_layout);
    }

    public ViewPagerStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);

    }

    public ViewPagerStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    public TranslateAnimation createForwardAnimation(float fromXDelta, float toXDelta, long duration){
        // RELATIVE_TO_SELF scales deltas by the dot's width: from 1 to 3 moves it from one width
        // to three widths right, and fill-after keeps it there once the animation ends.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                fromXDelta,Animation.RELATIVE_TO_SELF,toXDelta,Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF,0.0f);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        return animation;
    }

    public TranslateAnimation createBackwardAnimation(float fromXDelta,float toXDelta,long duration){
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                fromXDelta,Animation.RELATIVE_TO_SELF,toXDelta,Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF,0.0f);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        return animation;
    }

    @Override
    public void clearAnimation() {
        // Only the selected dot's animation is cleared; this layout's own animation is not, since
        // super is not called.
        if(selectedView!=null){
            selectedView.clearAnimation();
        }
    }

    public void setCount(int count,int normalRes,int selectRes){
        if(selectedView!=null){
            selectedView.clearAnimation();
        }
        // Old dots, the old selected dot and its slide are removed before rebuilding, so repeated
        // calls don't stack indicators.
        indicatorLayout.removeAllViews();
        if(selectedView!=null){
            removeView(selectedView);
        }
        currentPage = 0;

        this.count = count;
        for(int i=0;i<count;i++){
            CircleView view = new CircleView(context,normalRes);
            indicatorLayout.addView(view);
        }
        selectedView = new CircleView(context,selectRes);
        addView(selectedView);
    }

    public void setPage(int page){
        if(selectedView!=null){
            // Both factories build the same translation, so these branches differ only in which
            // one is called.
            if(page==count-1){
                selectedView.startAnimation(createForwardAnimation(currentPage,page,animDuration));
            }else if(page==0){
                selectedView.startAnimation(createBackwardAnimation(currentPage,page,animDuration));
            }else if(page<currentPage){
                selectedView.startAnimation(createBackwardAnimation(currentPage,page,animDuration));
            }else {
                selectedView.startAnimation(createForwardAnimation(currentPage,page,animDuration));
            }
        }
        currentPage = page;
    }

}
