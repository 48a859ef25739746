package collections;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Kotlin's empty list, under the name the app's Java code reads. */
public final class EmptyList {
    /**
     * Shared and read-only: adding to it throws UnsupportedOperationException.
     */
    public static final List INSTANCE = CollectionsKt.emptyList();
}
