/*
 * Opens the full-size image viewer for an entry's cover when the cover on the detail screen is
 * tapped. The activity, entry and title are captured at construction, and each click passes the
 * entry's current cover URL and the stored title to the activity's showImageViewer.
 */
package app.published;

import android.view.View;

import com.fenronia.app.model.PublishedEntry;
import com.fenronia.app.ui.PublishedDetailActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DetailCoverClickListener implements View.OnClickListener {

    public final PublishedDetailActivity activity;

    public final PublishedEntry item;

    public final String title;

    public DetailCoverClickListener(PublishedDetailActivity activity, PublishedEntry item, String title) {
        this.activity = activity;
        this.item = item;
        this.title = title;
    }

    @Override
    public final void onClick(View view) {
        // Each captured value is checked before use, so a null activity, entry or title makes the
        // click throw instead of opening the viewer.
        PublishedDetailActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        PublishedEntry item = this.item;
        Intrinsics.checkNotNullParameter(item, "$item");
        String title = this.title;
        Intrinsics.checkNotNullParameter(title, "$title");
        activity.showImageViewer(item.getCoverUrl(), title);
    }
}
