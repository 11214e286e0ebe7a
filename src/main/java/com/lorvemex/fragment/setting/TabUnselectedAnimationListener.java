/*
 * When an animation ends, sets CouponFragment's tab text colors to white for tab one and normal
 * for tab two, the reverse of TabSelectedAnimationListener. Acting in onAnimationEnd means the
 * colors change only after the animation finishes.
 */
package com.lorvemex.fragment.setting;

import android.view.animation.Animation;

import com.lorvemex.R;

class TabUnselectedAnimationListener implements Animation.AnimationListener {

    final CouponFragment fragment;

    TabUnselectedAnimationListener(CouponFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.tabOne.setTextColor(fragment.getResources().getColor(R.color.text_color_white));
        fragment.tabTwo.setTextColor(fragment.getResources().getColor(R.color.text_color_normal));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
