package text;

import kotlin.text.StringsKt;

/** Kotlin's toIntOrNull, under the name the app's Java code calls. */
public final class Strings {
    public static Integer toIntOrNull(String text) {
        return StringsKt.toIntOrNull(text);
    }
}
