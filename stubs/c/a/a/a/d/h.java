// Stand-in for the obfuscated chart library's x axis.
package c.a.a.a.d;

public class h extends a {
    public enum a_2 {
        BOTTOM
    }

    private a_2 position = a_2.BOTTOM;

    public void N(a_2 position) {
        this.position = position;
    }
}
