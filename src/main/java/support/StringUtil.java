package support;

/** String building, under the name the app's Java code calls. */
public final class StringUtil {
    /** Appends both texts to the builder and returns the whole. */
    public static String concat(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
