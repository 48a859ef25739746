package text;

import kotlin.text.StringsKt;

/** Kotlin's text functions, under the names the app's Java code calls. */
public final class TextNormalizer {
    public static CharSequence trim(CharSequence text) {
        // Strips leading and trailing characters that Char.isWhitespace accepts.
        return StringsKt.trim(text);
    }

    public static boolean containsIgnoreCase(CharSequence text, CharSequence other, boolean ignoreCase) {
        // Case folding follows ignoreCase; false makes this a case-sensitive contains.
        return StringsKt.contains(text, other, ignoreCase);
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }
}
