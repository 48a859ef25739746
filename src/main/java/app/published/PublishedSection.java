/*
 * Value type for one titled group of published items together with its content type. Equality and
 * hashing use all three fields, so two sections with equal lists compare equal.
 */
package app.published;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import support.HashCodes;

public final class PublishedSection {

    public final String contentType;
    public final String title;
    public final List items;

    /**
     * contentType and title must be non-null, while items may be null. The list is stored as
     * given, not copied.
     */
    public PublishedSection(String contentType, String title, List items) {
        Intrinsics.checkNotNullParameter(contentType, "contentType");
        Intrinsics.checkNotNullParameter(title, "title");
        this.contentType = contentType;
        this.title = title;
        this.items = items;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PublishedSection)) {
            return false;
        }
        PublishedSection publishedSection = (PublishedSection) obj;
        if (!Intrinsics.areEqual(this.contentType, publishedSection.contentType)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, publishedSection.title)) {
            return false;
        }
        // Lists are compared element by element through List.equals, so sections built from
        // separate but equal lists match.
        if (!Intrinsics.areEqual(this.items, publishedSection.items)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Items are not checked for null on construction, so null items hash as 0.
        return (this.items == null ? 0 : this.items.hashCode()) + HashCodes.combine(this.contentType.hashCode() * 31, 31, this.title);
    }

    @Override
    public final String toString() {
        return "PublishedSection(contentType=" + this.contentType + ", title=" + this.title + ", items=" + this.items + ")";
    }
}
