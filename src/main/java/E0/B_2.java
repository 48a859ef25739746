package E0;

import kotlin.ResultKt;

/** Kotlin's Result check, under the short name the app's Java code calls. */
public final class B_2 {
    public static void R(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
