package io;

import java.io.File;
import kotlin.io.FilesKt;

/** Kotlin's recursive delete (kotlin.io.FilesKt), under the name the cache code calls. */
public final class FileUtils {
    /**
     * False when anything inside could not be deleted; the rest are still attempted.
     */
    public static boolean deleteRecursively(File file) {
        return FilesKt.deleteRecursively(file);
    }
}
