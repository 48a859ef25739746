package text;

import kotlin.text.StringsKt;

/** Kotlin's text checks, under the names the app's Java code calls. */
public final class TextChecks {
    public static boolean isBlank(CharSequence text) {
        // Blank means empty or made only of whitespace characters.
        return StringsKt.isBlank(text);
    }

    public static boolean startsWith(String text, String prefix) {
        // Case-sensitive, as ignoreCase is false.
        return StringsKt.startsWith(text, prefix, false);
    }

    public static String replace(String text, String oldValue, String newValue) {
        // Replaces every occurrence, case-sensitively.
        return StringsKt.replace(text, oldValue, newValue, false);
    }
}
