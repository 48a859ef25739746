/*
 * Resume frame for SearchFragment.applyFilter. The resumed value goes into result, the top bit of
 * label is set, and applyFilter is re-entered with null, false and this frame.
 */
package app.published;

import continuation.ContinuationImpl;

public final class PublishedUrlContinuation extends ContinuationImpl {
    public Object result;
    public SearchFragment repo;
    public int label;
    public String url;
    public final SearchFragment owner;

    public PublishedUrlContinuation(SearchFragment owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object data) {
        this.result = data;
        this.label |= Integer.MIN_VALUE;
        return SearchFragment.applyFilter(this.owner, null, false, this);
    }
}
