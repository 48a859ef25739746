package k2;

import java.util.List;
import kotlin.collections.CollectionsKt;

/** Kotlin's empty list, under the short name the app's Java code reads. */
public final class q_2 {
    public static final List k = CollectionsKt.emptyList();
}
