/*
 * Stand-in for MPAndroidChart's ValueFormatter (com.github.mikephil.charting.formatter), which no
 * registry serves: turns a value into the text the chart writes.
 */
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {

    public abstract String getFormattedValue(float value);
}
