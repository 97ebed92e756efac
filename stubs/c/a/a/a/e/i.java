// Stand-in for the obfuscated chart library's data entry (an x, y point).
package c.a.a.a.e;

public class i {
    private final int x;
    private final float y;

    public i(int x, float y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
