/*
 * Row holder for item_version. It keeps the version text, type chip, release time and details
 * button, found once at creation, so VersionAdapter can fill them on every bind.
 */
package app.published;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.fenronia.app.R;

import kotlin.jvm.internal.Intrinsics;

public final class VersionViewHolder extends RecyclerView.ViewHolder {

    /**
     * VersionAdapter.onBindViewHolder takes the click callbacks for this row's listeners from this
     * adapter.
     */
    public final VersionAdapter adapter;
    public final TextView versionView;
    public final Chip typeChip;
    public final TextView releaseTimeView;
    public final MaterialButton detailsButton;

    public VersionViewHolder(VersionAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        // Each lookup throws at creation if the layout lacks the id, so a broken layout change
        // shows up as soon as the first row is built.
        View findViewById = itemView.findViewById(R.id.tvVersion);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.versionView = (TextView) findViewById;

        View findViewById2 = itemView.findViewById(R.id.chipType);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.typeChip = (Chip) findViewById2;

        View findViewById3 = itemView.findViewById(R.id.tvReleaseTime);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.releaseTimeView = (TextView) findViewById3;

        View findViewById4 = itemView.findViewById(R.id.btnDetails);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.detailsButton = (MaterialButton) findViewById4;
    }
}
