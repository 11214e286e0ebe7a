/*
 * Stand-in for MPAndroidChart's ColorTemplate (com.github.mikephil.charting.utils), which no
 * registry serves: named palettes for chart slices. The colours are this stand-in's own choice.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    /** Soft greens, yellows and blues. */
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(180, 225, 160), Color.rgb(250, 235, 150), Color.rgb(250, 200, 150),
            Color.rgb(150, 210, 245), Color.rgb(250, 160, 160)
    };
    /** Bright warm colours. */
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(230, 80, 130), Color.rgb(250, 150, 40), Color.rgb(250, 210, 30),
            Color.rgb(110, 200, 90), Color.rgb(60, 170, 220)
    };
    /** Strong primary colours. */
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(200, 40, 40), Color.rgb(40, 120, 200), Color.rgb(250, 180, 0),
            Color.rgb(60, 160, 80), Color.rgb(140, 70, 170)
    };
    /** Muted blues and greys. */
    public static final int[] LIBERTY_COLORS = {
            Color.rgb(210, 230, 235), Color.rgb(160, 200, 215), Color.rgb(120, 165, 190),
            Color.rgb(90, 130, 160), Color.rgb(60, 95, 125)
    };
    /** Pale pastels. */
    public static final int[] PASTEL_COLORS = {
            Color.rgb(90, 110, 140), Color.rgb(170, 150, 200), Color.rgb(240, 180, 200),
            Color.rgb(190, 225, 210), Color.rgb(245, 215, 170)
    };

    /** Android's holo blue. */
    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
