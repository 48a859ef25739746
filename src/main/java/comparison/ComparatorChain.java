package comparison;

import java.util.Comparator;

import app.published.CategoryMeta;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;

/**
 * The category spinner's order, chosen by kind: 3 compares by the key it is given (compareBy); 4
 * runs the comparator it is given, then the category id breaks ties (thenBy).
 */
public final class ComparatorChain implements Comparator {
    public final int kind;
    public final Object target;

    public ComparatorChain(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (kind) {
            case 3: {
                Function1 key = (Function1) target;
                // compareValues puts a null key before any non-null one.
                return ComparisonsKt.compareValues((Comparable) key.invoke(a), (Comparable) key.invoke(b));
            }
            // Every kind but 3 comes here, so target must be a Comparator and both items
            // CategoryMeta.
            default: {
                int result = ((Comparator) target).compare(a, b);
                // Ties on categoryId return 0.
                return result != 0 ? result : ComparisonsKt.compareValues(((CategoryMeta) a).categoryId, ((CategoryMeta) b).categoryId);
            }
        }
    }
}
