/*
 * Continuation for SectionsFragment.fetchPublished. It keeps the resumed value in result and its
 * state in label, and when resumed it calls fetchPublished again with itself.
 */
package app.published;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SectionsFragment owner;

    public SuspendContinuation(SectionsFragment sectionsFragment, ContinuationImpl continuation) {
        super(continuation);
        this.owner = sectionsFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label before re-entering, which marks this call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return SectionsFragment.fetchPublished(this.owner, null, null, this);
    }
}
