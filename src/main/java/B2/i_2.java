package B2;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/** Kotlin's joinToString on a sequence, under the short name the app's Java code calls. */
public final class i_2 {
    /** joinToString(separator); the int is the call's default-argument mask. */
    public static String V(Sequence items, CharSequence separator, int defaultsMask) {
        return SequencesKt.joinToString(items, separator, "", "", -1, "...", null);
    }
}
