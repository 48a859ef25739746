/*
 * Click handler for a link button in a bottom-sheet dialog on the published detail screen. A click
 * dismisses the dialog and then asks the activity to open one of two URLs. It checks the tracked
 * URL with a helper and opens the raw URL when that check passes, otherwise the tracked one. It
 * has no state beyond the four values it captures.
 */
package app.published;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fenronia.app.ui.PublishedDetailActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public final class DetailDialogClickListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;
    public final String trackedUrl;
    public final String rawUrl;
    public final PublishedDetailActivity activity;

    public DetailDialogClickListener(BottomSheetDialog dialog, String trackedUrl, String rawUrl, PublishedDetailActivity activity) {
        this.dialog = dialog;
        this.trackedUrl = trackedUrl;
        this.rawUrl = rawUrl;
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        Regex datePattern = PublishedDetailActivity.DATE_PATTERN;
        BottomSheetDialog dialog = this.dialog;
        // Each captured value goes through a Kotlin null check, so a null dialog, URL or activity
        // fails here before anything is dismissed.
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        String trackedUrl = this.trackedUrl;
        Intrinsics.checkNotNullParameter(trackedUrl, "$tracked");
        String rawUrl = this.rawUrl;
        Intrinsics.checkNotNullParameter(rawUrl, "$raw");
        PublishedDetailActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // The sheet is dismissed before openUrl runs, so it is not left showing behind whatever
        // the URL opens.
        dialog.dismiss();
        activity.openUrl(C2.n_2.c0(trackedUrl) ? rawUrl : trackedUrl);
    }
}
