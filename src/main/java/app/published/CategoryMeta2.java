/*
 * Immutable value holding a category's numeric id, display name and sort position. Equality and
 * hashing cover all three fields, so two instances match only when id, name and sortOrder all
 * agree. The constructor takes sortOrder before name, which is the reverse of the field order.
 */
package app.published;

import kotlin.jvm.internal.Intrinsics;

public final class CategoryMeta2 {
    public final int id;
    public final String name;
    public final int sortOrder;

    /**
     * Rejects a null name up front with the Kotlin intrinsic check, so name is never null and
     * hashCode can call name.hashCode() without a guard.
     */
    public CategoryMeta2(int id, int sortOrder, String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.id = id;
        this.name = name;
        this.sortOrder = sortOrder;
    }

    @Override
    public final String toString() {
        return "CategoryMeta(id=" + this.id + ", name=" + this.name + ", sortOrder=" + this.sortOrder + ')';
    }

    @Override
    public final int hashCode() {
        // Folds the three fields in with the usual multiply-by-31 scheme, in the same fields that
        // equals compares, so equal objects hash alike.
        int result = Integer.hashCode(this.id);
        result = result * 31 + this.name.hashCode();
        result = result * 31 + Integer.hashCode(this.sortOrder);
        return result;
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof CategoryMeta2)) {
            return false;
        } else {
            CategoryMeta2 meta = (CategoryMeta2)other;
            if(this.id != meta.id) {
                return false;
            } else if(!Intrinsics.areEqual(this.name, meta.name)) {
                return false;
            } else if(this.sortOrder != meta.sortOrder) {
                return false;
            } else {
                return true;
            }
        }
    }
}
