/*
 * Runs one of three background jobs. Two of them sum the byte lengths of the files under the
 * detail or the list cache directory in the app's cache dir. The third deletes OkHttp cache
 * entries whose URL contains any string in ServiceLocator.publicActions. create builds a fresh
 * instance that carries the captured Context, or for variant 2 the coroutine scope, and invoke
 * runs that instance straight through invokeSuspend with Unit. No step suspends, so the value
 * comes back directly; PublishedCache.detailCacheSize relies on this to call variant 0
 * synchronously.
 */
package app.data;

import kotlinx.coroutines.CoroutineScope;

import app.published.detail.ResultUtils;

import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.io.FileWalkDirection;
import functions.Function2;
import com.google.gson.Gson;
import okhttp3.Cache;
import kotlin.Result.Failure;
import kotlin.Unit;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import app.network.ServiceLocator;
import kotlin.io.FilesKt;
import text.TextNormalizer;
import suspending.SuspendLambda;

import java.io.File;
import java.util.Iterator;
import java.util.List;

// variant 0: size of the detail cache, 1: size of the list cache, 2: removal of matching cached keys
public final class CacheSizeCoroutine extends SuspendLambda implements Function2 {
    public final int variant;
    /**
     * The Context for variants 0 and 1; for variant 2, create puts the coroutine scope here.
     */
    public Object captured;

    /**
     * Used only for variant 2; captured is filled in afterwards by create.
     */
    public CacheSizeCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
        this.variant = 2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each call yields a new instance, so the instance that invoke runs never shares state
        // with the template it was created from.
        switch (this.variant) {
            case 0:
                return new CacheSizeCoroutine((Context) this.captured, continuation, 0);
            case 1:
                return new CacheSizeCoroutine((Context) this.captured, continuation, 1);
            default:
                CacheSizeCoroutine cacheSizeCoroutine = new CacheSizeCoroutine(2, continuation);
                cacheSizeCoroutine.captured = obj;
                return cacheSizeCoroutine;
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                return ((CacheSizeCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((CacheSizeCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((CacheSizeCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The walk order has no effect on the sum; total is shared by both size branches and
        // starts at 0.
        FileWalkDirection direction = FileWalkDirection.TOP_DOWN;
        long total = 0L;
        switch (this.variant) {
            case 0: {
                // Rethrows if the coroutine was resumed with a failed result; otherwise the value
                // is ignored.
                ResultUtils.throwOnFailure(obj);
                Gson gson = PublishedCache.gson;
                Context context = (Context) this.captured;
                File file = new File(context.getCacheDir(), "published_detail_cache_entries");
                Long size;
                // A missing directory reports 0 instead of walking a path that does not exist.
                if (!file.exists()) {
                    size = new Long(0L);
                } else {
                    // The walk yields the root directory and every descendant, and the filter
                    // decides which ones count. For example, files of 1200 and 300 bytes give
                    // 1500.
                    Sequence filterWalk = SequencesKt.filter(FilesKt.walk(file, direction), CacheEntryFilter.IS_FILE);
                    Iterator walkIterator = filterWalk.iterator();
                    while (walkIterator.hasNext()) {
                        total += ((File) walkIterator.next()).length();
                    }
                    size = new Long(total);
                }
                return size;
            }
            case 1: {
                ResultUtils.throwOnFailure(obj);
                PublishedEntryLoader publishedEntryLoader = PublishedEntryLoader.INSTANCE;
                Context context2 = (Context) this.captured;
                File file2 = new File(context2.getCacheDir(), "published_list_cache_entries");
                Long size;
                if (!file2.exists()) {
                    size = new Long(0L);
                } else {
                    // Same summation as variant 0, but over the list cache directory and with
                    // CacheEntryFilter.IS_FILE_ALT as the filter.
                    Sequence fileFilterWalk = SequencesKt.filter(FilesKt.walk(file2, direction), CacheEntryFilter.IS_FILE_ALT);
                    Iterator walkIterator = fileFilterWalk.iterator();
                    while (walkIterator.hasNext()) {
                        total += ((File) walkIterator.next()).length();
                    }
                    size = new Long(total);
                }
                return size;
            }
            default: {
                ResultUtils.throwOnFailure(obj);
                CoroutineScope coroutineScope = (CoroutineScope) this.captured;
                Object result;
                try {
                    // urls() iterates the cache's stored request URLs, and its remove() evicts the
                    // current entry from the cache.
                    Cache keys = ServiceLocator.getHttpCache();
                    keys.getClass();
                    Iterator<String> keyIterator = keys.urls();
                    int removed = 0;
                    while (keyIterator.hasNext()) {
                        String str = (String) keyIterator.next();
                        List prefixes = ServiceLocator.publicActions;
                        // An empty action list skips every key, so nothing is removed and the
                        // result is 0.
                        if (prefixes != null && prefixes.isEmpty()) {
                            continue;
                        }
                        Iterator prefixIterator = prefixes.iterator();
                        while (prefixIterator.hasNext()) {
                            // This is a case-insensitive substring test. A URL ending in
                            // "/api/Like?id=3" matches the string "like" and is evicted. The break
                            // stops after the first match, so each URL is removed and counted at
                            // most once.
                            if (TextNormalizer.containsIgnoreCase(str, (String) prefixIterator.next(), true)) {
                                keyIterator.remove();
                                removed++;
                                break;
                            }
                        }
                    }
                    result = new Integer(removed);
                } catch (Throwable th) {
                    result = ResultUtils.createFailure(th);
                }
                Integer zero = new Integer(0);
                // A failure is reported as 0 removed, so the caller cannot tell an error apart
                // from having nothing to delete.
                return result instanceof Failure ? zero : result;
            }
        }
    }

    /**
     * The constructor for the two size variants; the job is selected by variant and the Context is
     * stored in captured.
     */
    public CacheSizeCoroutine(Context context, Continuation continuation, int variant) {
        super(2, continuation);
        this.variant = variant;
        this.captured = context;
    }
}
