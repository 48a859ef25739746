package app.data

import android.content.Context
import app.network.ServiceLocator
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class CacheSizeTask(private val context: Context) {
  companion object {
    /** The sizes of the detail, list, HTTP and image caches (the settings screen's summary). */
    suspend fun compute(context: Context): CacheStats = coroutineScope { CacheSizeTask(context)(this) }
  }

  suspend operator fun invoke(scope: CoroutineScope): CacheStats {
    val appCtx = context.applicationContext
    val imageCacheDir = File(appCtx.cacheDir, "image_manager_disk_cache")
    // Both sizes are read on the IO dispatcher so any storage access stays off the caller's
    // thread.
    val detailBytes = withContext(Dispatchers.IO) { PublishedCache.detailCacheSize(appCtx) }
    val listBytes = withContext(Dispatchers.IO) { PublishedEntryLoader.listCacheSize(appCtx) }
    // Size of the HTTP response cache; 0 when it cannot be read
    val httpCacheSize = try {
      ServiceLocator.getHttpCache().size()
    } catch (e: Throwable) {
      0L
    }
    // A missing directory leaves the size at 0.
    var imageCacheSize = 0L
    if (imageCacheDir.exists()) {
      // Walks subdirectories too but sums only regular files, since a directory's own length is
      // not content.
      for (file in imageCacheDir.walkTopDown().filter { it.isFile }) {
        imageCacheSize += file.length()
      }
    }
    return CacheStats(
      detailBytes,
      listBytes,
      httpCacheSize,
      imageCacheSize,
    )
  }
}
