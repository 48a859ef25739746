package app.published

import android.widget.Toast
import app.cache.CacheClearer
import app.data.CacheSizeTask
import app.util.FormatUtils
import com.bumptech.glide.Glide
import com.fenronia.app.ui.SettingsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Mode 1 reloads the cache summary; any other mode clears the caches.
suspend fun cacheSettingsJob(
    activity: SettingsActivity,
    mode: Int,
) {
    // Clearing runs on the IO dispatcher. The buttons are enabled again only after it finishes,
    // and the summary is then reloaded.
    if (mode != 1) {
        withContext(Dispatchers.IO) {
            CacheClearer.clear(activity.applicationContext)
        }
        // A failure while clearing Glide's memory cache is ignored, so the toast and button reset
        // still happen.
        runCatching {
            Glide.get(activity.applicationContext).clearMemory()
        }
        Toast.makeText(activity, activity.getString(2131755265), 1).show()
        activity.clearing = false
        activity.btnClearCache.isEnabled = true
        activity.btnRefreshStats.isEnabled = true
        activity.refreshStats()
        return
    }
    val byteSize =
        withContext(Dispatchers.IO) {
            CacheSizeTask.compute(activity.applicationContext)
        }
    val totalFormatted =
        FormatUtils.formatSize(
            byteSize.imageBytes + byteSize.audioBytes + byteSize.videoBytes + byteSize.otherBytes
        )
    val imageFormatted = FormatUtils.formatSize(byteSize.imageBytes)
    val audioFormatted = FormatUtils.formatSize(byteSize.audioBytes)
    val videoFormatted = FormatUtils.formatSize(byteSize.videoBytes)
    val otherFormatted = FormatUtils.formatSize(byteSize.otherBytes)
    val str = activity.getString(
        2131755262,
        totalFormatted,
        imageFormatted,
        audioFormatted,
        videoFormatted,
        otherFormatted
    )
    activity.tvCacheSummary.text = str
}
