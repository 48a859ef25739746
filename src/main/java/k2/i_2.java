package k2;

import java.util.Collection;
import java.util.List;
import kotlin.collections.CollectionsKt;

/** Kotlin's collection functions, under the short names the app's Java code calls. */
public final class i_2 {
    public static Object S(List list, int index) {
        return CollectionsKt.getOrNull(list, index);
    }

    public static List Y(Iterable items, int size) {
        return CollectionsKt.chunked(items, size);
    }

    public static List a0(Collection items) {
        return CollectionsKt.toMutableList(items);
    }
}
