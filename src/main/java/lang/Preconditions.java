/*
 * Forwards each call unchanged to Kotlin's Intrinsics: both checks throw on a null value and
 * otherwise return, and throwUninitialized always throws.
 */
package lang;

import kotlin.jvm.internal.Intrinsics;

/** The Kotlin null checks, under the names the network classes call. */
public final class Preconditions {
    public static void checkNotNullExpressionValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkNotNullParameter(Object value, String parameterName) {
        Intrinsics.checkNotNullParameter(value, parameterName);
    }

    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
