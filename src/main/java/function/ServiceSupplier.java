package function;

import kotlin.jvm.functions.Function0;

/** Kotlin's no-argument function, under the name the network classes implement: invoke runs create. */
public interface ServiceSupplier extends Function0 {
    Object create();

    @Override
    default Object invoke() {
        // Each invoke calls create again; nothing is cached here.
        return create();
    }
}
