package lazy;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/** Kotlin's synchronized lazy value, under the name the network classes construct. */
public final class SafeLazy implements Lazy {
    private final Lazy lazy;

    public SafeLazy(Function0 initializer) {
        // Synchronized: initializer runs at most once when it succeeds; if it throws, the next
        // getValue runs it again.
        this.lazy = LazyKt.lazy(initializer);
    }

    @Override
    public Object getValue() {
        return lazy.getValue();
    }

    @Override
    public boolean isInitialized() {
        return lazy.isInitialized();
    }
}
