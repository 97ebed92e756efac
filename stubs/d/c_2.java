// Stand-in for the obfuscated Kotlin runtime's KotlinVersion holder: hands on to kotlin-stdlib.
package d;

import kotlin.KotlinVersion;

public final class c_2 {
    public static final KotlinVersion k = KotlinVersion.CURRENT;

    private c_2() {
    }
}
