/*
 * When an animation ends, sets CouponFragment's tab text colors to normal for tab one and white
 * for tab two; TabUnselectedAnimationListener does the reverse. Acting in onAnimationEnd means the
 * colors change only after the animation finishes.
 */
package com.lorvemex.fragment.setting;

import android.view.animation.Animation;

import com.lorvemex.R;

class TabSelectedAnimationListener implements Animation.AnimationListener {

    final CouponFragment fragment;

    TabSelectedAnimationListener(CouponFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.tabOne.setTextColor(fragment.getResources().getColor(R.color.text_color_normal));
        fragment.tabTwo.setTextColor(fragment.getResources().getColor(R.color.text_color_white));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
