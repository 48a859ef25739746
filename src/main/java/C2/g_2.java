package C2;

import kotlin.text.StringsKt;

/** Kotlin's trimIndent, under the short name the app's Java code calls. */
public final class g_2 {
    public static String X(String text) {
        return StringsKt.trimIndent(text);
    }
}
