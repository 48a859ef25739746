/*
 * Kotlin one-argument callback that VersionListFragment hands to VersionAdapter for both click
 * kinds. For either action value, it opens the download bottom sheet for the clicked Version and
 * returns Unit.
 */
package app.published;

import com.fenronia.app.model.Version;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class VersionDialogLambda extends Lambda implements Function1 {
    public final int action;
    public final VersionListFragment fragment;

    public VersionDialogLambda(VersionListFragment versionListFragment, int i) {
        super(1);
        this.action = i;
        this.fragment = versionListFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.action) {
            case 0:
                Version version = (Version) obj;
                // A null Version fails here, before the dialog is built.
                Intrinsics.checkNotNullParameter(version, "it");
                VersionListFragment.showVersionDialog(this.fragment, version);
                return Unit.INSTANCE;
            default:
                Version version2 = (Version) obj;
                Intrinsics.checkNotNullParameter(version2, "it");
                VersionListFragment.showVersionDialog(this.fragment, version2);
                return Unit.INSTANCE;
        }
    }
}
