/*
 * Immutable key and label pair for one category choice. The key is what filtering compares
 * against; the label is for display. Equality and hashing use both strings.
 */
package app.published;

import kotlin.jvm.internal.Intrinsics;

public final class CategoryOption {
    public final String key;
    public final String label;

    /**
     * Both arguments are checked for null, so hashCode and equals can use key and label directly.
     */
    public CategoryOption(String key, String label) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(label, "label");
        this.key = key;
        this.label = label;
    }

    @Override
    public final String toString() {
        return "CategoryOption(key=" + this.key + ", label=" + this.label + ')';
    }

    @Override
    public final int hashCode() {
        // Combines key then label with the multiply-by-31 scheme; swapping key and label would
        // give a different hash.
        int result = this.key.hashCode();
        result = result * 31 + this.label.hashCode();
        return result;
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof CategoryOption)) {
            return false;
        } else {
            CategoryOption option = (CategoryOption)other;
            if(!Intrinsics.areEqual(this.key, option.key)) {
                return false;
            } else if(!Intrinsics.areEqual(this.label, option.label)) {
                return false;
            } else {
                return true;
            }
        }
    }
}
