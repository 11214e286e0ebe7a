/*
 * Stand-in for MPAndroidChart's Highlight (com.github.mikephil.charting.highlight), which no
 * registry serves: names the slice (by its index in the data set) that the chart pulls out by the
 * set's selection shift.
 */
package com.github.mikephil.charting.highlight;

public class Highlight {

    private final float x;

    public Highlight(float x) {
        this.x = x;
    }

    public float getX() {
        return x;
    }
}
