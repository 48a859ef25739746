package support;

/** The step a data class's hashCode repeats for each field, under the name the app's Java code calls. */
public final class HashCodes {
    /** (a + s.hashCode()) * b: folds one more field into a running hash. */
    public static int combine(int a, int b, String s) {
        // s must not be null; e.g. a=1, b=31, s.hashCode()=2 gives (1+2)*31 = 93; overflow wraps.
        return (a + s.hashCode()) * b;
    }
}
