package app.data

import android.content.Context
import app.network.ServiceLocator
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CacheSizeTask(private val context: Context) {
  suspend operator fun invoke(scope: CoroutineScope): CacheStats {
    val appCtx = context.applicationContext
    val imageCacheDir = File(appCtx.cacheDir, "image_manager_disk_cache")
    // Both limits are read on the IO dispatcher so any storage access stays off the caller's
    // thread.
    val maxDataBytes = withContext(Dispatchers.IO) { PublishedCache.getCacheLimitBytes(appCtx) }
    val maxImageBytes = withContext(Dispatchers.IO) { PublishedCache.getImageCacheLimitBytes(appCtx) }
    // Size of the HTTP response cache; 0 when it cannot be read
    val httpCacheSize = try {
      ServiceLocator.httpCache.size()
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
      maxDataBytes = maxDataBytes,
      maxImageBytes = maxImageBytes,
      currentImageBytes = httpCacheSize,
      currentDataBytes = imageCacheSize,
    )
  }
}
