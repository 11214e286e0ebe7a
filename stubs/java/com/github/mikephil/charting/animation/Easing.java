/*
 * Stand-in for MPAndroidChart's Easing (com.github.mikephil.charting.animation), which no registry
 * serves: the easing curve a chart animation runs along.
 */
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    /** A curve from 0 to 1 over the animation's time. */
    public interface EasingFunction extends TimeInterpolator {
    }

    /** Speeds up over the first half and slows down over the second. */
    public static final EasingFunction EaseInOutQuad = new EasingFunction() {
        @Override
        public float getInterpolation(float t) {
            return t < 0.5f ? 2f * t * t : 1f - 2f * (1f - t) * (1f - t);
        }
    };
}
