// Stand-in for the obfuscated chart library's chart description (a text drawn at the bottom right).
package c.a.a.a.d;

public class c_2 extends b {
    private String text = "";

    public c_2() {
    }

    public void m(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
