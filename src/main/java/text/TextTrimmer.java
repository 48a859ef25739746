package text;

import kotlin.text.StringsKt;

/** Kotlin's trim, under the name the app's Java code calls. */
public final class TextTrimmer {
    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }
}
