package collections;

import java.util.List;
import kotlin.collections.CollectionsKt;

/** Kotlin's list functions, under the names the app's Java code calls. */
public final class ListUtils {
    /**
     * An empty array gives Kotlin's shared empty list, not a new one.
     */
    public static List of(Object[] items) {
        return CollectionsKt.listOf(items);
    }

    public static List toList(Iterable items) {
        return CollectionsKt.toList(items);
    }
}
