// Stand-in for the obfuscated chart library's value formatter interface.
package c.a.a.a.f;

public interface d {
    String a(float value);
}
