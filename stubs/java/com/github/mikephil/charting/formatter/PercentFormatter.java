/*
 * Stand-in for MPAndroidChart's PercentFormatter (com.github.mikephil.charting.formatter), which no
 * registry serves: writes a value in the given number format followed by " %".
 */
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class PercentFormatter extends ValueFormatter {

    private final DecimalFormat format;

    public PercentFormatter(DecimalFormat format) {
        this.format = format;
    }

    @Override
    public String getFormattedValue(float value) {
        return format.format(value) + " %";
    }
}
