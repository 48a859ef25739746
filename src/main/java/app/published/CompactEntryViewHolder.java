/*
 * Row holder for the compact entry layout. It finds the icon, title and subtitle views once, when
 * the row is created, so each bind can set them without repeating findViewById.
 */
package app.published;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenronia.app.R;

import kotlin.jvm.internal.Intrinsics;

public final class CompactEntryViewHolder extends RecyclerView.ViewHolder {

    public final EntryAdapter adapter;
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView subtitleView;

    public CompactEntryViewHolder(EntryAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        // If the inflated layout lacks any of these ids, the null check throws while the holder is
        // built, not later during binding.
        View findViewById = itemView.findViewById(R.id.imgIcon);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.iconView = (ImageView) findViewById;

        View findViewById2 = itemView.findViewById(R.id.tvTitle);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.titleView = (TextView) findViewById2;

        View findViewById3 = itemView.findViewById(R.id.tvSubtitle);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.subtitleView = (TextView) findViewById3;
    }
}
