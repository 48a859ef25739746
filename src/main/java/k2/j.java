package k2;

import java.util.List;
import kotlin.collections.CollectionsKt;

/** Kotlin's lastIndex, under the short name the app's Java code calls. */
public final class j {
    public static int N(List list) {
        return CollectionsKt.getLastIndex(list);
    }
}
