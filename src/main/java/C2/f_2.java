package C2;

import kotlin.sequences.Sequence;
import kotlin.text.StringsKt;

/** Kotlin's string functions, under the short names the app's Java code calls. */
public final class f_2 {
    public static CharSequence w0(CharSequence text) {
        return StringsKt.trim(text);
    }

    public static Sequence p0(CharSequence text) {
        return StringsKt.lineSequence(text);
    }
}
