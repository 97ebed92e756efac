// Stand-in for the chart library's value formatter: turns a data value into its text.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
    /**
     * Abstract here, while the library's method is concrete and returns String.valueOf(value).
     */
    public abstract String getFormattedValue(float value);
}
