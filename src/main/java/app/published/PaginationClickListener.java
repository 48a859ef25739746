/*
 * Routes a footer button tap to the adapter's callbacks: action 0 calls onPrev and any other value
 * calls onNext.
 */
package app.published;

import android.view.View;

public final class PaginationClickListener implements View.OnClickListener {
    public final PaginationFooterAdapter adapter;
    public final int action;

    public PaginationClickListener(PaginationFooterAdapter adapter, int action) {
        this.action = action;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        // PaginationFooterAdapter binds 0 to the prev button and 1 to the next button.
        switch (action) {
            case 0:
                adapter.onPrev.invoke();
                break;
            default:
                adapter.onNext.invoke();
                break;
        }
    }
}
