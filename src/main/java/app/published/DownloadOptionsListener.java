/*
 * Shows a bottom sheet of download choices when the download control on the detail screen is
 * clicked, but only if the listener was built with canDownload true. Each click builds a new sheet
 * from the options layout and hands its three buttons to the activity's bindDownloadButton. Each
 * button gets its entry URL and the tracking URL stored under its own key. The sheet is shown only
 * after all three buttons are bound.
 */
package app.published;

import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.fenronia.app.R;
import com.fenronia.app.model.PublishedEntry;
import com.fenronia.app.ui.PublishedDetailActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadOptionsListener implements View.OnClickListener {

    public final boolean canDownload;
    public final PublishedDetailActivity activity;

    public final PublishedEntry item;

    public DownloadOptionsListener(boolean canDownload, PublishedDetailActivity activity, PublishedEntry item) {
        this.canDownload = canDownload;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        PublishedDetailActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        PublishedEntry item = this.item;
        Intrinsics.checkNotNullParameter(item, "$item");
        // When canDownload is false the click does nothing, so no sheet is created or shown.
        if (this.canDownload) {
            BottomSheetDialog dialog = new BottomSheetDialog(activity);
            // The layout is inflated without a parent, and setContentView then places it inside
            // the sheet.
            View sheetView = LayoutInflater.from(activity).inflate(R.layout.layout_download_options, null);
            dialog.setContentView(sheetView);
            MaterialButton quarkButton = sheetView.findViewById(R.id.quarkButton);
            MaterialButton xunleiButton = sheetView.findViewById(R.id.xunleiButton);
            MaterialButton otherButton = sheetView.findViewById(R.id.otherButton);
            // If a button id is missing from the inflated layout, the lookup returns null and this
            // check throws before any binding happens.
            Intrinsics.checkNotNull(quarkButton);
            // The same dialog is passed to every binding, so all three buttons act on the one
            // sheet shown below.
            activity.bindDownloadButton(quarkButton, item.getQuarkDownloadUrl(), item.getDownloadTrackUrls().get("quark"), dialog);
            Intrinsics.checkNotNull(xunleiButton);
            activity.bindDownloadButton(xunleiButton, item.getXunleiDownloadUrl(), item.getDownloadTrackUrls().get("xunlei"), dialog);
            Intrinsics.checkNotNull(otherButton);
            activity.bindDownloadButton(otherButton, item.getOtherDownloadUrl(), item.getDownloadTrackUrls().get("other"), dialog);
            dialog.show();
        }
    }
}
