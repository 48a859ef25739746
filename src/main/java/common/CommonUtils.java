package common;

/** String concatenation, as the app's Java code calls it. */
public final class CommonUtils {
    /**
     * A null first gives "null"; a null second is appended as "null" too.
     */
    public static String concat(Object first, Object second) {
        return String.valueOf(first) + second;
    }
}
