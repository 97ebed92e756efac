// Stand-in for the obfuscated Kotlin runtime's Function0: hands on to kotlin-stdlib.
package d.l.a;

import kotlin.Function;

public interface a_2<R> extends Function<R> {
    R a();
}
