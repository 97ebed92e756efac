// Stand-in for the chart library's line data set (entries plus how to draw them).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public class LineDataSet {
    private final List<Entry> entries;
    private final String label;
    private boolean drawCircles = true;
    private boolean drawFilled = false;
    private int color = Color.BLUE;
    private int fillColor = Color.BLUE;
    private float valueTextSize = 10f;
    private boolean drawValues = true;
    private ValueFormatter formatter;

    /**
     * Null entries stay null here, while the library substitutes an empty list and computes
     * minimum and maximum.
     */
    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setDrawCircles(boolean drawCircles) {
        this.drawCircles = drawCircles;
    }

    public void setDrawFilled(boolean drawFilled) {
        this.drawFilled = drawFilled;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setValueTextSize(float valueTextSize) {
        // Stored as given, while the library converts dp to pixels.
        this.valueTextSize = valueTextSize;
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.formatter = formatter;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public boolean isDrawFilled() {
        return drawFilled;
    }

    public int getColor() {
        return color;
    }

    public int getFillColor() {
        return fillColor;
    }
}
