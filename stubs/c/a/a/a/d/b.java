// Stand-in for the obfuscated chart library's component base class (enabled, text colour, size).
package c.a.a.a.d;

import android.graphics.Color;

public class b {
    private boolean enabled = true;
    private int textColor = Color.GRAY;
    private float textSize = 10f;

    public void g(boolean enabled) {
        this.enabled = enabled;
    }

    public void h(int textColor) {
        this.textColor = textColor;
    }

    public void i(float textSize) {
        this.textSize = textSize;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }
}
