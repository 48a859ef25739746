package lang;

import kotlin.jvm.internal.Lambda;

/** Kotlin's base class of a lambda, under the name the network classes extend. */
public abstract class EntryActionListener extends Lambda {
    /**
     * arity is the lambda's parameter count, as Kotlin reports it.
     */
    public EntryActionListener(int arity) {
        super(arity);
    }
}
