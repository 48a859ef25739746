package refresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.published.PublishedFragment;

/**
 * A pull-to-refresh, chosen by kind. Kind 5 is a games or apps list: a forced reload.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final int kind;
    public final Object target;

    public RefreshListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Every refresh casts target to PublishedFragment and forces a reload, so target must be one
     * whatever the kind.
     */
    @Override
    public final void onRefresh() {
        ((PublishedFragment) target).loadEntries(true);
    }
}
