/*
 * Holds one row of the published-entries list together with the adapter that created it. The
 * constructor looks up the cover image and the title, summary, size and date texts once, so the
 * adapter can fill them on each bind without searching the view tree again. It keeps no other
 * state.
 */
package app.published;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenronia.app.R;

import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView;

public final class PublishedViewHolder extends RecyclerView.ViewHolder {

    public final EntryAdapter adapter;
    public final ImageView coverImage;
    public final TextView titleText;
    public final TextView summaryText;
    public final TextView sizeText;
    public final TextView dateText;

    public PublishedViewHolder(EntryAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        // Each lookup is checked for null and then cast. A row layout missing one of these ids
        // therefore throws during construction, and a view of the wrong type fails the cast,
        // rather than failing later during binding.
        View findViewById = view.findViewById(R.id.coverImage);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.coverImage = (ImageView) findViewById;
        View findViewById2 = view.findViewById(R.id.titleText);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.titleText = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.summaryText);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.summaryText = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.sizeText);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.sizeText = (TextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.dateText);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        this.dateText = (TextView) findViewById5;
    }
}
