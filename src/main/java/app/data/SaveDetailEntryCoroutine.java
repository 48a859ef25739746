/*
 * Writes one PublishedEntry to cacheDir/published_detail_cache_entries as <key>.json, with the key
 * from PublishedCache.buildDetailKey and the current time as savedAt. create copies the captured
 * values into a fresh instance. invoke runs that instance at once and returns Unit, discarding the
 * value from invokeSuspend. PublishedCache.write drives this synchronously.
 */
package app.data;

import kotlinx.coroutines.CoroutineScope;

import app.published.detail.ResultUtils;

import android.content.Context;

import com.fenronia.app.model.PublishedEntry;

import common.CommonUtils;
import kotlin.coroutines.Continuation;
import functions.Function2;
import com.google.gson.Gson;
import kotlin.Unit;
import suspending.SuspendLambda;

import java.io.File;

public final class SaveDetailEntryCoroutine extends SuspendLambda implements Function2 {
    public final String $category;
    public final Context $context;
    public final PublishedEntry $entry;
    public final int $page;
    public final String $searchKeyword;

    public SaveDetailEntryCoroutine(String str, int i, String str2, Context context, PublishedEntry publishedEntry, Continuation continuation) {
        super(2, continuation);
        this.$category = str;
        this.$page = i;
        this.$searchKeyword = str2;
        this.$context = context;
        this.$entry = publishedEntry;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is not kept; this job needs only the captured values.
        return new SaveDetailEntryCoroutine(this.$category, this.$page, this.$searchKeyword, this.$context, this.$entry, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaveDetailEntryCoroutine coroutine = (SaveDetailEntryCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultUtils.throwOnFailure(obj);
        Gson gson = PublishedCache.gson;
        // buildDetailKey takes the page first. Category "post", page 7 and keyword "en" give
        // detail_post_7_en, so the file is detail_post_7_en.json.
        String key = PublishedCache.buildDetailKey(this.$page, this.$category, this.$searchKeyword);
        File cacheDirDetail = new File(this.$context.getCacheDir(), "published_detail_cache_entries");
        File file = new File(cacheDirDetail, CommonUtils.concat(key, ".json"));
        // writeEntry swallows directory and write errors, so a failed save still completes with
        // Unit.
        PublishedCache.writeEntry(file, System.currentTimeMillis(), this.$entry);
        return Unit.INSTANCE;
    }
}
