/*
 * Helpers for cached published-entry lists: builds normalized cache keys, turns a JSON array into
 * PublishedEntry objects with a shared Gson, and runs cache clearing and sizing on the IO
 * dispatcher.
 */
package app.data

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.fenronia.app.model.PublishedEntry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object PublishedEntryLoader {
  @JvmField val gson = Gson()

  /**
   * Parts are trimmed and lowercased, so (" Apps ", "Top", "US") gives "list_apps_top_us" and
   * inputs differing only in case share one key.
   */
  @JvmStatic
  fun buildCacheKey(endpoint: String, browse: String, region: String): String =
    "list_${endpoint.trim().lowercase()}_${browse.trim().lowercase()}_${region.trim().lowercase()}"

  @JvmStatic
  fun parseEntries(json: JsonElement?): List<PublishedEntry>? {
    // Null or JSON null counts as an empty list, while any other non-array yields null; null
    // elements and ones Gson cannot convert are skipped, so [entry, null, 5] gives one entry.
    if (json == null || json.isJsonNull) return emptyList()
    if (!json.isJsonArray) return null
    val array = json.asJsonArray
    return buildList(array.size()) {
      for (i in 0 until array.size()) {
        val element = array.get(i)
        val entry = (if (element == null || element.isJsonNull) null else runCatching {
          gson.fromJson(element, PublishedEntry::class.java)
        }.getOrNull()) ?: continue
        add(entry)
      }
    }
  }

  /** Deletes the list cache directory; true when it is gone, false when the delete failed. */
  suspend fun clearListCache(context: Context): Boolean =
    (withContext(Dispatchers.IO, EntryQueryTask(context, null, 2) as suspend CoroutineScope.() -> Any?) as Result<*>).getOrNull() == true

  /** Bytes of the regular files in the list cache directory; 0 when it is missing. */
  suspend fun listCacheSize(context: Context): Long =
    withContext(Dispatchers.IO, CacheSizeCoroutine(context, null, 1) as suspend CoroutineScope.() -> Long)
}
