/*
 * Spinner selection listener shared by two spinners on PublishedFragment, told apart by kind. Kind
 * 0 turns a position into a category key and refilters. Any other kind turns a position into a
 * sort name and reloads entries. Each path writes the fragment's state only when the choice
 * actually changed. It also does nothing while the fragment's matching suppress flag is set.
 */
package app.published;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class CategorySpinnerListener implements AdapterView.OnItemSelectedListener {
    /**
     * 0 selects the category branch; every other value selects the sort branch.
     */
    public final int kind;
    public final PublishedFragment owner;

    public CategorySpinnerListener(PublishedFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    private final void onSpinnerAttached(AdapterView it) {
    }

    private final void onSpinnerDetached(AdapterView it) {
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
            case 0:
                PublishedFragment owner = this.owner;
                // While suppressCategorySelection is true, selections are dropped without touching
                // owner.category.
                if (!owner.suppressCategorySelection) {
                    List localCategories = owner.categories;
                    // An out-of-range position falls back to the "__all__" key; with three
                    // categories (last index 2), position 5 yields "__all__".
                    CategoryOption category = (CategoryOption) (position >= 0 && position <= CollectionsKt.getLastIndex(localCategories) ? localCategories.get(position) : new CategoryOption("__all__", ""));
                    // Only a changed key triggers filterByCategory, so reselecting the current
                    // category does no work.
                    if (!Intrinsics.areEqual(category.key, owner.category)) {
                        owner.category = category.key;
                        PublishedFragment.filterByCategory(owner);
                    }
                }

                break;

            default:
                owner = this.owner;
                if (!owner.suppressSortSelection) {
                    // getOrNull returns null past the end of the sort list, and that case falls
                    // back to "latest".
                    String selectedSort = (String) CollectionsKt.getOrNull(PublishedFragment.getSortOptions(), position);
                    if (selectedSort == null) {
                        selectedSort = "latest";
                    }

                    if (!selectedSort.equals(owner.sort)) {
                        owner.sort = selectedSort;
                        // A new sort order needs fresh data, so entries are reloaded with false
                        // rather than only refiltered.
                        owner.loadEntries(false);
                    }
                }
                break;
        }

    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
        // No branch does anything, so clearing the selection leaves the category and sort
        // unchanged.
        switch (kind) {
            case 0:
                return;
        }
    }
}
