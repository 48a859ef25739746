/*
 * Pairs a published entry with the summary text to display for it, with value equality over both
 * fields.
 */
package app.published;

import com.fenronia.app.model.PublishedEntry;

import kotlin.jvm.internal.Intrinsics;

public final class PublishedUiModel {

    public final PublishedEntry entry;

    public final String summary;

    public PublishedUiModel(PublishedEntry entry, String summary) {
        this.entry = entry;
        this.summary = summary;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PublishedUiModel)) return false;
        PublishedUiModel other = (PublishedUiModel) o;
        // Intrinsics.areEqual tolerates nulls, so two models with null fields in the same places
        // still compare equal.
        if (!Intrinsics.areEqual(this.entry, other.entry)) return false;
        if (!Intrinsics.areEqual(this.summary, other.summary)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // For example, an entry hash of 2 and a summary hash of 5 give 2 * 31 + 5 = 67. Both
        // fields are dereferenced here, so a null entry or summary throws even though equals
        // accepts it.
        int hash = this.entry.hashCode();
        return this.summary.hashCode() + hash * 31;
    }

    @Override
    public final String toString() {
        return "PublishedUiModel(entry=" + this.entry + ", summary=" + this.summary + ")";
    }
}
