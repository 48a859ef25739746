/*
 * The resumable state for the suspending PublishedEntryLoader.loadEntries. When resumed,
 * invokeSuspend keeps the incoming result, sets the sign bit of label, which suspend functions use
 * to tell a resumption from a fresh call, and calls loadEntries again with itself. A
 * COROUTINE_SUSPENDED marker is passed straight through; any other value is wrapped in a Result.
 */
package app.data;

import intrinsics.CoroutineSingletons;
import results.Result;
import suspending.ContinuationImpl;

public final class ReadListContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final PublishedEntryLoader loader;

    public ReadListContinuation(PublishedEntryLoader publishedEntryLoader, ContinuationImpl continuation) {
        super(continuation);
        this.loader = publishedEntryLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object entries = this.loader.loadEntries(null, this);
        if (entries == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return entries;
        }
        return new Result(entries);
    }
}
