/*
 * Reads a cached published-entry list for a category, keyword and tag from
 * cacheDir/published_list_cache_entries; WritePublishedListCoroutine writes the same files. invoke
 * creates a fresh instance that holds the scope and runs invokeSuspend directly. The file is read
 * first as an envelope object with savedAt and list, and then as a bare list. A missing file or a
 * read or parse failure returns null. A successful read updates the file's modification time and
 * returns only the list.
 */
package app.data;

import kotlinx.coroutines.CoroutineScope;

import app.published.detail.ResultUtils;

import android.content.Context;

import common.CommonUtils;
import kotlin.coroutines.Continuation;
import files.FilesKt;
import functions.Function2;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import kotlin.Result.Failure;
import kotlin.Unit;
import suspending.SuspendLambda;
import util.AppUtils;

import java.io.File;
import java.util.List;

public final class ReadPublishedListCoroutine extends SuspendLambda implements Function2 {
    public final Context $context;
    public final String $keyword;
    public final String $tag;
    public final String $category;
    public Object scope;

    public ReadPublishedListCoroutine(String str, String str2, String str3, Context context, Continuation continuation) {
        super(2, continuation);
        this.$category = str;
        this.$keyword = str2;
        this.$tag = str3;
        this.$context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ReadPublishedListCoroutine readPublishedListCoroutine;
        String str = this.$category;
        String str2 = this.$keyword;
        String str3 = this.$tag;
        Context context = this.$context;
        readPublishedListCoroutine = new ReadPublishedListCoroutine(str, str2, str3, context, continuation);
        readPublishedListCoroutine.scope = obj;
        return readPublishedListCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReadPublishedListCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultUtils.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        PublishedEntryLoader publishedEntryLoader = PublishedEntryLoader.INSTANCE;
        // Uses the same key builder as the writer, so both resolve to the same file name.
        String key = PublishedEntryLoader.buildCacheKey(this.$category, this.$keyword, this.$tag);
        File cacheDirList = new File(this.$context.getCacheDir(), "published_list_cache_entries");
        File file = new File(cacheDirList, CommonUtils.concat(key, ".json"));
        // A missing path and a directory both count as a cache miss.
        if (!file.exists()) {
            return null;
        }
        if (!file.isFile()) {
            return null;
        }
        Object readText;
        try {
            readText = FilesKt.readText(file);
        } catch (Throwable th) {
            readText = ResultUtils.createFailure(th);
        }
        // A read error becomes null, which ends the lookup.
        String text = (String) (readText instanceof Failure ? null : readText);
        if (text == null) {
            return null;
        }
        PublishedEntryLoader publishedEntryLoader2 = PublishedEntryLoader.INSTANCE;
        Object parsed;
        try {
            parsed = AppUtils.parseJson(text);
        } catch (Throwable th2) {
            parsed = ResultUtils.createFailure(th2);
        }
        JsonElement element = (JsonElement) (parsed instanceof Failure ? null : parsed);
        JsonObject jsonObject;
        if (element != null) {
            // A top-level array or primitive is not an envelope; jsonObject stays null, so the
            // bare-list fallback handles it.
            if (!(element instanceof JsonObject)) {
                element = null;
            }
            if (element != null) {
                jsonObject = element.getAsJsonObject();
            } else {
                jsonObject = null;
            }
        } else {
            jsonObject = null;
        }
        CacheEnvelope cacheEnvelope;
        if (jsonObject != null) {
            JsonObject members = jsonObject;
            // A missing or JSON-null savedAt becomes 0. A non-numeric value makes getAsLong throw,
            // and nothing here catches that.
            JsonElement savedAtElement = (JsonElement) members.get("savedAt");
            long savedAt;
            if (savedAtElement != null) {
                if (savedAtElement instanceof JsonNull) {
                    savedAtElement = null;
                }
                if (savedAtElement != null) {
                    savedAt = savedAtElement.getAsLong();
                } else {
                    savedAt = 0L;
                }
            } else {
                savedAt = 0L;
            }
            // When parseEntries returns null, for example for an object without "list", the
            // envelope stays null and the fallback below runs.
            List items = PublishedEntryLoader.parseEntries((JsonElement) members.get("list"));
            if (items != null) {
                cacheEnvelope = new CacheEnvelope(savedAt, items);
            } else {
                cacheEnvelope = null;
            }
        } else {
            cacheEnvelope = null;
        }
        // Fall back to a cache file that holds only the bare list
        if (cacheEnvelope == null) {
            // The text is parsed again and the whole element is given to parseEntries, so a file
            // holding only a list still loads, with savedAt set to 0.
            PublishedEntryLoader publishedEntryLoader3 = PublishedEntryLoader.INSTANCE;
            Object reparsed;
            try {
                reparsed = AppUtils.parseJson(text);
            } catch (Throwable th3) {
                reparsed = ResultUtils.createFailure(th3);
            }
            List items = PublishedEntryLoader.parseEntries((JsonElement) (reparsed instanceof Failure ? null : reparsed));
            if (items == null) {
                cacheEnvelope = null;
            } else {
                cacheEnvelope = new CacheEnvelope(0L, items);
            }
            // Neither form gave a list, so the lookup is a miss.
            if (cacheEnvelope == null) {
                return null;
            }
        }
        try {
            // Records the read in the file's modification time; a failure to do so is ignored and
            // the list is still returned.
            file.setLastModified(System.currentTimeMillis());
        } catch (Throwable th4) {
            ResultUtils.createFailure(th4);
        }
        // savedAt is not compared against any age here, so an entry is returned however old it is.
        return cacheEnvelope.list;
    }
}
