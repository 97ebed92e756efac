// Stand-in for the obfuscated chart library's axis base class (range and what to draw).
package c.a.a.a.d;

public class a extends b {
    private float maximum = 100f;
    private float minimum = 0f;
    private boolean drawAxisLine = true;
    private boolean drawGridLines = true;
    private boolean drawLabels = true;

    public void D(float maximum) {
        this.maximum = maximum;
    }

    public void E(float minimum) {
        this.minimum = minimum;
    }

    public void F(boolean drawAxisLine) {
        this.drawAxisLine = drawAxisLine;
    }

    public void G(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public void H(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }

    public float getMaximum() {
        return maximum;
    }

    public float getMinimum() {
        return minimum;
    }
}
