/*
 * Click listener that opens one stored URL through the owning VersionListFragment.
 */
package app.published;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class LinkClickListener implements View.OnClickListener {
    public final int action;
    public final VersionListFragment fragment;
    public final String url;

    /**
     * Parameters come as fragment, url, action. The fragment creates it with action 0 and with
     * action 1, and both lead to openUrl, which shows a toast when the link is empty or cannot be
     * opened.
     */
    public LinkClickListener(VersionListFragment versionListFragment, String str, int i) {
        this.action = i;
        this.fragment = versionListFragment;
        this.url = str;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        VersionListFragment versionListFragment = this.fragment;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(versionListFragment, "this$0");
                versionListFragment.openUrl(this.url);
                break;
            default:
                Intrinsics.checkNotNullParameter(versionListFragment, "this$0");
                versionListFragment.openUrl(this.url);
                break;
        }
    }
}
