// Stand-in for the obfuscated chart library's line data set (entries plus how to draw them).
package c.a.a.a.e;

import android.graphics.Color;

import c.a.a.a.f.d;

import java.util.List;

public class k {
    private final List<i> entries;
    private final String label;
    private boolean drawCircles = true;
    private boolean drawFilled = false;
    private int color = Color.BLUE;
    private int fillColor = Color.BLUE;
    private float valueTextSize = 10f;
    private boolean drawValues = true;
    private d formatter;

    public k(List<i> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void w0(boolean drawCircles) {
        this.drawCircles = drawCircles;
    }

    public void u0(boolean drawFilled) {
        this.drawFilled = drawFilled;
    }

    public void m0(int color) {
        this.color = color;
    }

    public void v0(int fillColor) {
        this.fillColor = fillColor;
    }

    public void n0(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    public void R(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public void m(d formatter) {
        this.formatter = formatter;
    }

    public List<i> getEntries() {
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
