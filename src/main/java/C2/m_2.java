package C2;

import kotlin.text.StringsKt;

/** Kotlin's toIntOrNull, under the short name the app's Java code calls. */
public final class m_2 {
    public static Integer Z(String text) {
        return StringsKt.toIntOrNull(text);
    }
}
