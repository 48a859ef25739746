/*
 * Immutable value holding a category's id, display name and sort order. equals and hashCode both
 * use all three fields, so instances can serve as set or map keys and can be deduplicated;
 * PublishedEntryMapper builds them with names already trimmed.
 */
package app.published;

import kotlin.jvm.internal.Intrinsics;
import support.HashCodes;

public final class CategoryMeta {
    public final int categoryId;
    public final String categoryName;
    public final int sortOrder;

    /**
     * Arguments come as id, sortOrder, name, which is not the field order. A null name makes the
     * Kotlin check throw.
     */
    public CategoryMeta(int categoryId, int sortOrder, String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.categoryId = categoryId;
        this.categoryName = name;
        this.sortOrder = sortOrder;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CategoryMeta)) {
            return false;
        }
        CategoryMeta categoryMeta = (CategoryMeta) obj;
        if (this.categoryId != categoryMeta.categoryId) {
            return false;
        }
        // Null-safe comparison, but exact and case-sensitive, so News and news are different
        // categories.
        if (!Intrinsics.areEqual(this.categoryName, categoryMeta.categoryName)) {
            return false;
        }
        if (this.sortOrder != categoryMeta.sortOrder) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Built from the same three fields that equals compares, so equal metas get equal hashes.
        return Integer.hashCode(this.sortOrder) + HashCodes.combine(Integer.hashCode(this.categoryId) * 31, 31, this.categoryName);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "CategoryMeta(id=" + this.categoryId + ", name=" + this.categoryName + ", sortOrder=" + this.sortOrder + ")";
    }
}
