/*
 * Shared helpers for the detail cache: one Gson instance, building the cache key, writing an entry
 * as timestamped JSON, and parsing an entry back from a JSON element. write and detailCacheSize
 * run SaveDetailEntryCoroutine and CacheSizeCoroutine synchronously by calling invoke with a null
 * scope and continuation; neither one suspends.
 */
package app.data;

import android.content.Context;

import app.published.detail.ResultUtils;

import com.fenronia.app.model.PublishedEntry;

import files.FilesKt;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import kotlin.Result.Failure;
import text.TextNormalizer;

import java.io.File;
import java.util.Locale;

public final class PublishedCache {
    public static final Gson gson = new Gson();

    /**
     * Trims both strings and lowercases them with Locale.ROOT, so the key does not depend on the
     * device language. For example, page 2, category " News " and keyword "Cat" give
     * "detail_news_2_cat".
     */
    public static final String buildDetailKey(int page, String category, String searchKeyword) {
        String trimmedCategory = TextNormalizer.trim(category).toString();
        Locale locale = Locale.ROOT;
        String lowerCategory = trimmedCategory.toLowerCase(locale);
        String lowerSearchKeyword = TextNormalizer.trim(searchKeyword).toString().toLowerCase(locale);
        return "detail_" + lowerCategory + "_" + page + "_" + lowerSearchKeyword;
    }

    public static final void writeEntry(File file, long savedAt, PublishedEntry entry) {
        File parentFile = file.getParentFile();
        // A path without a parent directory is silently not written.
        if (parentFile == null) {
            return;
        }
        if (!parentFile.exists()) {
            // If mkdirs fails, the error is ignored; the write below then fails and is swallowed
            // too.
            try {
                parentFile.mkdirs();
            } catch (Throwable th) {
                ResultUtils.createFailure(th);
            }
        }
        // TimestampedEntry bundles savedAt with the entry, so the file records when it was cached.
        String json = gson.toJson(new TimestampedEntry(savedAt, entry));
        try {
            // Write errors are dropped, so the caller gets no sign that nothing was saved.
            FilesKt.writeText(file, json);
        } catch (Throwable th) {
            ResultUtils.createFailure(th);
        }
    }

    /**
     * Returns null for a null element, a JSON null, or an element Gson cannot map to
     * PublishedEntry; parse errors are swallowed, not thrown.
     */
    public static PublishedEntry parseEntry(JsonElement element) {
        PublishedEntry entry = null;
        Object value = null;
        if (element != null) {
            if (element instanceof JsonNull) {
                return null;
            }
            Object parsed;
            try {
                parsed = gson.fromJson(element, PublishedEntry.class);
            } catch (Throwable th) {
                parsed = ResultUtils.createFailure(th);
            }
            if (!(parsed instanceof Failure)) {
                value = parsed;
            }
            entry = (PublishedEntry) value;
        }
        return entry;
    }

    /** Saves one entry's detail to cacheDir/published_detail_cache_entries with the current time. */
    public static void write(Context context, String entryType, int entryId, String language, PublishedEntry entry) {
        // The arguments map onto the key parts: entryType becomes the category, entryId the page
        // and language the keyword. An entry of type "Post", id 7 and language "en" is stored as
        // detail_post_7_en.json.
        new SaveDetailEntryCoroutine(entryType, entryId, language, context, entry, null).invoke(null, null);
    }

    /** Bytes of the regular files in the detail cache directory; 0 when it is missing. */
    public static long detailCacheSize(Context context) {
        // Unboxes the Long that variant 0 returns.
        return (Long) new CacheSizeCoroutine(context, null, 0).invoke(null, null);
    }
}
