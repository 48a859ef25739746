package j2;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/** Kotlin's lazy (synchronized), under the short names the app's Java code calls: a() is its value. */
public final class f_2 {
    private final Lazy lazy;

    public f_2(Function0 initializer) {
        this.lazy = LazyKt.lazy(initializer);
    }

    public Object a() {
        return lazy.getValue();
    }
}
