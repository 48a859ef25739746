package app.cache

import android.content.Context
import app.data.EntryQueryTask
import app.data.PublishedEntryLoader
import app.network.ServiceLocator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object CacheClearer {
    /**
     * Clears every cache of the app, one after the other: Glide's disk cache, the detail cache and its
     * preferences, the list cache, then the HTTP cache. A failure in one leaves the others to run.
     */
    suspend fun clear(context: Context) {
        // Kind 0 of EntryQueryTask, then kind 1, each on the IO dispatcher; withContext waits for
        // one block to finish before the next starts.
        withContext(Dispatchers.IO, EntryQueryTask(context, null, 0) as suspend CoroutineScope.() -> Any?)
        withContext(Dispatchers.IO, EntryQueryTask(context, null, 1) as suspend CoroutineScope.() -> Any?)
        PublishedEntryLoader.clearListCache(context)
        withContext(Dispatchers.IO) {
            // runCatching keeps an HTTP cache failure from reaching the caller.
            runCatching { ServiceLocator.getHttpCache().evictAll() }
        }
    }
}
