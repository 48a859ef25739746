package app.data;

import app.published.detail.ResultUtils;

import com.fenronia.app.model.PublishedEntry;

import files.FilesKt;
import json.Gson;
import json.JsonElement;
import json.JsonNull;
import results.Failure;
import stdlib.TextNormalizer;

import java.io.File;
import java.util.Locale;

public final class PublishedCache {
    public static final Gson gson = new Gson();

    public static final String buildDetailKey(int page, String category, String searchKeyword) {
        String trimmedCategory = TextNormalizer.trim(category).toString();
        Locale locale = Locale.ROOT;
        String lowerCategory = trimmedCategory.toLowerCase(locale);
        String lowerSearchKeyword = TextNormalizer.trim(searchKeyword).toString().toLowerCase(locale);
        return "detail_" + lowerCategory + "_" + page + "_" + lowerSearchKeyword;
    }

    public static final void writeEntry(File file, long savedAt, PublishedEntry entry) {
        File parentFile = file.getParentFile();
        if (parentFile == null) {
            return;
        }
        if (!parentFile.exists()) {
            try {
                parentFile.mkdirs();
            } catch (Throwable th) {
                ResultUtils.createFailure(th);
            }
        }
        String json = gson.toJson(new TimestampedEntry(savedAt, entry));
        try {
            FilesKt.writeText(file, json);
        } catch (Throwable th) {
            ResultUtils.createFailure(th);
        }
    }

    public static PublishedEntry readEntry(JsonElement element) {
        PublishedEntry entry = null;
        Object value = null;
        if (element != null) {
            if (element instanceof JsonNull) {
                return null;
            }
            Object parsed;
            try {
                parsed = (PublishedEntry) gson.fromJson(element);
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
}
