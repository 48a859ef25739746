/*
 * Saves a published-entry list for a category, keyword and tag to
 * cacheDir/published_list_cache_entries as <key>.json. The list is wrapped in a CacheEnvelope
 * stamped with the current time, and ReadPublishedListCoroutine reads the same path back. create
 * stores the scope and copies the captured values; invoke runs invokeSuspend at once and returns
 * Unit. Directory and write failures are swallowed, so callers get no sign that nothing was
 * cached.
 */
package app.data;

import kotlinx.coroutines.CoroutineScope;

import app.published.detail.ResultUtils;

import android.content.Context;

import common.CommonUtils;
import kotlin.coroutines.Continuation;
import files.FilesKt;
import functions.Function2;
import kotlin.Unit;
import suspending.SuspendLambda;

import java.io.File;
import java.util.List;

public final class WritePublishedListCoroutine extends SuspendLambda implements Function2 {
    public final Context $context;
    public final List $list;
    public final String $keyword;
    public final String $tag;
    public final String $category;
    public Object scope;

    public WritePublishedListCoroutine(String str, String str2, String str3, Context context, List list, Continuation continuation) {
        super(2, continuation);
        this.$category = str;
        this.$keyword = str2;
        this.$tag = str3;
        this.$context = context;
        this.$list = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        WritePublishedListCoroutine writePublishedListCoroutine;
        String str = this.$category;
        String str2 = this.$keyword;
        String str3 = this.$tag;
        Context context = this.$context;
        List list = this.$list;
        writePublishedListCoroutine = new WritePublishedListCoroutine(str, str2, str3, context, list, continuation);
        writePublishedListCoroutine.scope = obj;
        return writePublishedListCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        WritePublishedListCoroutine coroutine = (WritePublishedListCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultUtils.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        PublishedEntryLoader publishedEntryLoader = PublishedEntryLoader.INSTANCE;
        // The key must match the one ReadPublishedListCoroutine builds, or the stored list would
        // never be found.
        String key = PublishedEntryLoader.buildCacheKey(this.$category, this.$keyword, this.$tag);
        File cacheDirList = new File(this.$context.getCacheDir(), "published_list_cache_entries");
        File file = new File(cacheDirList, CommonUtils.concat(key, ".json"));
        // This time becomes savedAt, which the reader parses but does not use to reject old
        // entries.
        long now = System.currentTimeMillis();
        File parent = file.getParentFile();
        if (parent == null) {
            return Unit.INSTANCE;
        }
        // If mkdirs fails, the error is ignored; the write below then fails and is swallowed.
        if (!parent.exists()) {
            try {
                parent.mkdirs();
            } catch (Throwable th) {
                ResultUtils.createFailure(th);
            }
        }
        // The envelope is serialized with the fields list and savedAt, the object form the reader
        // tries first.
        String content = PublishedEntryLoader.gson.toJson(new CacheEnvelope(now, this.$list));
        try {
            // writeText replaces any earlier file for this key, so the latest list overwrites the
            // previous one.
            FilesKt.writeText(file, content);
        } catch (Throwable th2) {
            ResultUtils.createFailure(th2);
        }
        return Unit.INSTANCE;
    }
}
