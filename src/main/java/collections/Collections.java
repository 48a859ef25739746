package collections;

import kotlin.collections.CollectionsKt;

/** The capacity Kotlin's map {} starts its list with, under the name the app's Java code calls. */
public final class Collections {
    /**
     * A Collection gives its size; any other Iterable gives 10.
     */
    public static int sizeOf(Iterable items) {
        return CollectionsKt.collectionSizeOrDefault(items, 10);
    }
}
