package ordering;

import app.published.CategoryMeta;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** A sort key, chosen by kind; 6 is a category's sort order (the category spinner's first key). */
public final class KeyComparator extends Lambda implements Function1 {
    public final int kind;

    public KeyComparator(int kind) {
        super(1);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        // Each kind returns sortOrder; obj must be a CategoryMeta or the cast throws.
        return ((CategoryMeta) obj).sortOrder;
    }
}
