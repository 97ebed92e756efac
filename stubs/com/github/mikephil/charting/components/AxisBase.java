// Stand-in for the chart library's axis base class (range and what to draw).
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {
    /**
     * An unset range stays 0 to 100 here; the real library fits it to the data.
     */
    private float maximum = 100f;
    private float minimum = 0f;
    private boolean drawAxisLine = true;
    private boolean drawGridLines = true;
    private boolean drawLabels = true;

    public void setAxisMaximum(float maximum) {
        this.maximum = maximum;
    }

    public void setAxisMinimum(float minimum) {
        this.minimum = minimum;
    }

    public void setDrawAxisLine(boolean drawAxisLine) {
        this.drawAxisLine = drawAxisLine;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public void setDrawLabels(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }

    public float getMaximum() {
        return maximum;
    }

    public float getMinimum() {
        return minimum;
    }
}
