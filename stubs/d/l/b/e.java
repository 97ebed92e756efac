// Stand-in for the obfuscated Kotlin runtime's Lambda base class: hands on to kotlin-stdlib.
// Typed Lambda<Context>: its only subclasses also implement a_2<Context>, and Java rejects
// inheriting kotlin.Function with two different (or raw) type arguments.
package d.l.b;

import android.content.Context;
import kotlin.jvm.internal.Lambda;

public abstract class e extends Lambda<Context> {
    public e(int arity) {
        super(arity);
    }
}
