/*
 * Moves the cached published lists between the caller and disk: each function suspends while its
 * coroutine body runs on the IO dispatcher, so file work stays off the calling thread.
 */
package data

import android.content.Context
import app.data.ReadPublishedListCoroutine
import app.data.WritePublishedListCoroutine
import com.fenronia.app.model.PublishedEntry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The published-list cache: cacheDir/published_list_cache_entries/list_<type>_<sort>_<lang>.json. */
object CacheRepository {
    /** The cached list, or null when there is none or it can't be read. */
    suspend fun getPublishedList(type: String, sort: String, lang: String, context: Context): List<PublishedEntry>? =
        withContext(
            Dispatchers.IO,
            ReadPublishedListCoroutine(type, sort, lang, context, null) as suspend CoroutineScope.() -> List<PublishedEntry>?,
        )

    /**
     * Stores list in the file that getPublishedList reads back only when type, sort and lang all
     * match.
     */
    suspend fun writePublishedList(type: String, sort: String, lang: String, context: Context, list: List<PublishedEntry>) {
        withContext(Dispatchers.IO, WritePublishedListCoroutine(type, sort, lang, context, list, null) as suspend CoroutineScope.() -> Unit)
    }
}
