package listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.published.VersionListFragment;

/**
 * A pull-to-refresh, chosen by kind. Kind 3 is the versions tab: it loads again from page 1.
 */
public final class RefreshAction implements SwipeRefreshLayout.OnRefreshListener {
    public final int kind;
    public final Object target;

    public RefreshAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * target must be a VersionListFragment; true asks for a reload from page 1.
     */
    @Override
    public final void onRefresh() {
        ((VersionListFragment) target).loadVersions(true);
    }
}
