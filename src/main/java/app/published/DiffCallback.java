/*
 * One DiffUtil item callback shared by several list adapters. kind picks the element type: 0
 * PublishedEntry, 1 PublishedUiModel, 2 SearchPublishedItem, and any other value Version. Item
 * identity is decided by ids, and content by each type's equals.
 */
package app.published;

import androidx.recyclerview.widget.DiffUtil;

import com.fenronia.app.model.PublishedEntry;
import com.fenronia.app.model.Version;

public final class DiffCallback extends DiffUtil.ItemCallback {
    public final int kind;

    public DiffCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean areContentsTheSame(Object obj, Object obj2) {
        // Both arguments are cast to the type for this kind. An adapter must therefore be given
        // the kind that matches its items, or the cast throws during diffing.
        switch (this.kind) {
            case 0:
                return ((PublishedEntry) obj).equals((PublishedEntry) obj2);
            case 1:
                return ((PublishedUiModel) obj).equals((PublishedUiModel) obj2);
            case 2:
                return ((SearchPublishedItem) obj).equals((SearchPublishedItem) obj2);
            default:
                return ((Version) obj).equals((Version) obj2);
        }
    }

    @Override
    public final boolean areItemsTheSame(Object oldItem, Object newItem) {
        switch (this.kind) {
            case 0:
                PublishedEntry publishedEntry = (PublishedEntry) oldItem;
                PublishedEntry publishedEntry2 = (PublishedEntry) newItem;
                return publishedEntry.getId() == publishedEntry2.getId();
            case 1:
                PublishedUiModel publishedUiModel = (PublishedUiModel) oldItem;
                PublishedUiModel publishedUiModel2 = (PublishedUiModel) newItem;
                // UI models are matched by the id of their wrapped entry. A model whose other
                // fields change is treated as an update to the same row, not as a remove plus an
                // insert.
                return publishedUiModel.entry.getId() == publishedUiModel2.entry.getId();
            case 2:
                SearchPublishedItem searchPublishedItem = (SearchPublishedItem) oldItem;
                SearchPublishedItem searchPublishedItem2 = (SearchPublishedItem) newItem;
                // The same entry under two types counts as two items: type a with id 5 and type b
                // with id 5 are different rows.
                return searchPublishedItem.type.equals(searchPublishedItem2.type) && searchPublishedItem.entry.getId() == searchPublishedItem2.entry.getId();
            default:
                Version version = (Version) oldItem;
                Version version2 = (Version) newItem;
                return version.getId() == version2.getId();
        }
    }
}
