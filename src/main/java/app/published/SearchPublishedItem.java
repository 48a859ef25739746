/*
 * Pairs a PublishedEntry with a type string for search results. Equality compares both, and
 * DiffCallback kind 2 uses the same pair as row identity.
 */
package app.published;

import com.fenronia.app.model.PublishedEntry;

import kotlin.jvm.internal.Intrinsics;

public final class SearchPublishedItem {

    public final String type;
    public final PublishedEntry entry;

    /**
     * Arguments come as entry, then type; only entry is null-checked.
     */
    public SearchPublishedItem(PublishedEntry entry, String type) {
        Intrinsics.checkNotNullParameter(entry, "entry");
        this.type = type;
        this.entry = entry;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SearchPublishedItem)) {
            return false;
        }
        SearchPublishedItem searchPublishedItem = (SearchPublishedItem) obj;
        if (!Intrinsics.areEqual(this.type, searchPublishedItem.type)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.entry, searchPublishedItem.entry)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the same two fields as equals, so equal items hash alike.
        return this.entry.hashCode() + this.type.hashCode() * 31;
    }

    @Override
    public final String toString() {
        return "SearchPublishedItem(type=" + this.type + ", entry=" + this.entry + ")";
    }
}
