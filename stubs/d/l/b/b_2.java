// Stand-in for the obfuscated Kotlin runtime's DefaultConstructorMarker: callers only pass null.
package d.l.b;

public final class b_2 {
    private b_2() {
    }
}
