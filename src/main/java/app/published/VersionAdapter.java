/*
 * RecyclerView list adapter for Version rows. It inflates item_version rows into VersionViewHolder
 * and fills in the version name, release time and a colour-coded type chip. Row clicks and
 * details-button clicks are routed to the two callbacks given at construction. Lists are diffed
 * with DiffCallback kind 3, which treats versions with the same id as the same row, and
 * appendItems grows the list page by page.
 */
package app.published;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.fenronia.app.R;
import com.fenronia.app.model.Version;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import support.ColorLookup;

public final class VersionAdapter extends ListAdapter {
    /**
     * Kind 3 falls through to DiffCallback's Version branch; one shared instance serves every
     * VersionAdapter.
     */
    public static final DiffCallback DIFF_CALLBACK = new DiffCallback(3);
    public final VersionDialogLambda onItemClick;
    public final VersionDialogLambda onActionClick;

    public VersionAdapter(VersionDialogLambda onItemClick, VersionDialogLambda onActionClick) {
        super(DIFF_CALLBACK);
        this.onItemClick = onItemClick;
        this.onActionClick = onActionClick;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        VersionViewHolder versionViewHolder = (VersionViewHolder) viewHolder;
        Object item = getItem(i);
        Intrinsics.checkNotNullExpressionValue(item, "getItem(...)");
        Version version = (Version) item;
        VersionAdapter adapter = versionViewHolder.adapter;
        Chip typeChip = versionViewHolder.typeChip;
        versionViewHolder.versionView.setText(version.getVersion());
        versionViewHolder.releaseTimeView.setText(version.getReleaseTime());
        View view = versionViewHolder.itemView;
        Context context = view.getContext();
        // Only the two exact literal types get string resources and green or blue colours. Any
        // other value, including null, is shown as its own text on grey.
        if (Intrinsics.areEqual(version.getType(), "正式版")) {
            typeChip.setText(context.getString(R.string.versionStable));
            typeChip.setChipBackgroundColor(ColorStateList.valueOf(ColorLookup.getColor(context, R.color.chip_green_bg)));
            typeChip.setTextColor(ColorLookup.getColor(context, R.color.chip_green_text));
        } else if (Intrinsics.areEqual(version.getType(), "测试版")) {
            typeChip.setText(context.getString(R.string.versionBeta));
            typeChip.setChipBackgroundColor(ColorStateList.valueOf(ColorLookup.getColor(context, R.color.chip_blue_bg)));
            typeChip.setTextColor(ColorLookup.getColor(context, R.color.chip_blue_text));
        } else {
            typeChip.setText(version.getType());
            typeChip.setChipBackgroundColor(ColorStateList.valueOf(ColorLookup.getColor(context, R.color.chip_gray_bg)));
            typeChip.setTextColor(ColorLookup.getColor(context, R.color.chip_gray_text));
        }
        // Listeners are rebuilt on every bind, so a recycled row reports the version now bound to
        // it rather than the one it showed before.
        view.setOnClickListener(new VersionClickListener(adapter, version, 0));
        versionViewHolder.detailsButton.setOnClickListener(new VersionClickListener(adapter, version, 1));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_version, viewGroup, false);
        Intrinsics.checkNotNull(inflate);
        return new VersionViewHolder(this, inflate);
    }

    public final void appendItems(List list) {
        Intrinsics.checkNotNullParameter(list, "list");
        // An empty page returns early, so no diff pass is started.
        if (list.isEmpty()) {
            return;
        }
        List list2 = getCurrentList();
        Intrinsics.checkNotNullExpressionValue(list2, "getCurrentList(...)");
        // Builds a new list of current plus new rows, because ListAdapter ignores a resubmitted
        // list that is the same instance. Ids keep existing rows in place: 20 shown plus 20
        // fetched gives 40, and only the last 20 are inserted.
        submitList(CollectionsKt.plus(list2, list), null);
    }
}
