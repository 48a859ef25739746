package files;

import java.io.File;
import kotlin.text.Charsets;

/** Kotlin's file text helpers (kotlin.io.FilesKt), in the UTF-8 forms the cache code calls. */
public final class FilesKt {
    /**
     * Replaces the whole file, creating it when absent; the parent directory must already exist.
     */
    public static void writeText(File file, String text) {
        kotlin.io.FilesKt.writeText(file, text, Charsets.UTF_8);
    }

    public static String readText(File file) {
        return kotlin.io.FilesKt.readText(file, Charsets.UTF_8);
    }
}
