package w2;

import kotlin.jvm.internal.Intrinsics;

/** The Kotlin null checks, under the short names the app's Java code calls. */
public final class h_2 {
    public static void b(Object value) {
        // Throws NullPointerException when value is null.
        Intrinsics.checkNotNull(value);
    }

    public static void d(Object value, String expression) {
        // expression names the null value in the exception's message.
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void e(Object value, String parameterName) {
        Intrinsics.checkNotNullParameter(value, parameterName);
    }

    public static void i(String propertyName) {
        // Always throws; used where a lateinit property is read before being set.
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
