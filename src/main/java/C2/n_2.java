package C2;

import kotlin.text.StringsKt;

/** Kotlin's string functions, under the short names the app's Java code calls. */
public final class n_2 {
    /**
     * Case-sensitive: the false passed on is Kotlin's ignoreCase.
     */
    public static boolean b0(String text, String prefix) {
        return StringsKt.startsWith(text, prefix, false);
    }

    /**
     * True for an empty string and for one made only of whitespace.
     */
    public static boolean c0(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    /** startsWith(prefix, ignoreCase); the leading ints are the call's unused default-argument slots. */
    public static boolean d0(int unused1, int unused2, int unused3, String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    /**
     * Replaces every occurrence of oldValue, matching case exactly.
     */
    public static String e0(String text, String oldValue, String newValue) {
        return StringsKt.replace(text, oldValue, newValue, false);
    }
}
