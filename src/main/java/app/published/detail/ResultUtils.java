package app.published.detail;

import kotlin.ResultKt;

/** Kotlin's Result helpers (kotlin.ResultKt), under the name the app's Java code calls. */
public final class ResultUtils {
    /**
     * Throws the held exception when result is a failed Result's value; otherwise returns.
     */
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    public static Object createFailure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }
}
