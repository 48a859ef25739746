/*
 * Resume frame for SearchFragment.fetchLists. On resume it stores the incoming value in data, sets
 * the top bit of label, and calls fetchLists again with false and itself.
 */
package app.published;

import continuation.ContinuationImpl;

public final class PublishedContinuation extends ContinuationImpl {
    public Object result;
    public SearchFragment repo;
    public int label;
    public Object data;
    public final SearchFragment owner;

    public PublishedContinuation(SearchFragment owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object data) {
        this.data = data;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchLists(false, this);
    }
}
