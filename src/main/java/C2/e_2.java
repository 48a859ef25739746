package C2;

import kotlin.text.Regex;

/** Kotlin's Regex, under the short name the app's Java code calls: l is its compiled Pattern. */
public final class e_2 {
    public final Object l;

    public e_2(String pattern) {
        this.l = new Regex(pattern).toPattern();
    }
}
