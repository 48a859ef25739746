package collections;

import java.util.Set;
import kotlin.collections.CollectionsKt;

/** Kotlin's collection functions, under the names the app's Java code calls. */
public final class CollectionUtils {
    /**
     * The size when items is a Collection, otherwise 10; used as a starting capacity.
     */
    public static int sizeOrDefault(Iterable items) {
        return CollectionsKt.collectionSizeOrDefault(items, 10);
    }

    public static Set toSet(Iterable items) {
        return CollectionsKt.toSet(items);
    }
}
