package k2;

import kotlin.collections.CollectionsKt;

/** The capacity Kotlin's map {} starts its list with, under the short name the app's Java code calls. */
public final class k {
    public static int P(Iterable items) {
        return CollectionsKt.collectionSizeOrDefault(items, 10);
    }
}
