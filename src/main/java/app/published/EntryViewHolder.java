/*
 * Row holder for the full entry layout. It finds the icon, title, subtitle, category label and
 * action button once in the constructor; compared with the compact holder, it adds the category
 * text and the button.
 */
package app.published;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.fenronia.app.R;

import kotlin.jvm.internal.Intrinsics;

public final class EntryViewHolder extends RecyclerView.ViewHolder {

    public final EntryAdapter adapter;
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView categoryView;
    /**
     * The holder itself attaches no listener to this button.
     */
    public final MaterialButton actionButton;

    public EntryViewHolder(EntryAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        View findViewById = itemView.findViewById(R.id.imgIcon);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.iconView = (ImageView) findViewById;

        View findViewById2 = itemView.findViewById(R.id.tvTitle);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.titleView = (TextView) findViewById2;

        View findViewById3 = itemView.findViewById(R.id.tvSubtitle);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.subtitleView = (TextView) findViewById3;

        // The category and action views must exist in this layout. A missing id makes the null
        // check throw while the holder is created.
        View findViewById4 = itemView.findViewById(R.id.tvCategory);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.categoryView = (TextView) findViewById4;

        View findViewById5 = itemView.findViewById(R.id.btnAction);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        this.actionButton = (MaterialButton) findViewById5;
    }
}
