package suspending;

import kotlin.coroutines.Continuation;

/** Kotlin's base class of a coroutine body (a suspend lambda), under the name the app's Java code extends. */
public abstract class SuspendLambda extends kotlin.coroutines.jvm.internal.SuspendLambda {
    public SuspendLambda(int arity, Continuation completion) {
        // Arguments go straight to Kotlin's constructor; this class adds no behaviour.
        super(arity, completion);
    }
}
