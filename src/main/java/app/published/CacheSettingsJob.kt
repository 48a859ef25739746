/*
 * Runs one of two settings actions for a SettingsActivity, moving only the disk-bound work onto
 * Dispatchers.IO and touching the activity's views after that work returns. CacheSettingsJob wraps
 * cacheSettingsJob as a suspend lambda object so it can be launched as a coroutine block. Mode 1
 * computes cache sizes and writes a formatted summary to tvCacheSummary. Other modes clear the
 * caches, reset the activity's clearing flag and buttons, then call refreshStats.
 */
package app.published

import android.widget.Toast
import app.cache.CacheClearer
import app.data.CacheSizeTask
import app.util.FormatUtils
import com.bumptech.glide.Glide
import com.fenronia.app.ui.SettingsActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// The form Java launches as a coroutine block: new CacheSettingsJob(activity, null, mode).
class CacheSettingsJob(private val activity: SettingsActivity, private val mode: Int) : suspend (CoroutineScope) -> Unit {
    /**
     * The continuation argument is discarded; only activity and mode are kept.
     */
    constructor(activity: SettingsActivity, continuation: Continuation<*>?, mode: Int) : this(activity, mode)

    override suspend fun invoke(scope: CoroutineScope) = cacheSettingsJob(activity, mode)
}

// Mode 1 reloads the cache summary; any other mode clears the caches.
suspend fun cacheSettingsJob(
    activity: SettingsActivity,
    mode: Int,
) {
    if (mode != 1) {
        withContext(Dispatchers.IO) {
            CacheClearer.clear(activity.applicationContext)
        }
        // runCatching keeps a failure in Glide's memory clearing from skipping the toast and the
        // button resets below.
        runCatching {
            Glide.get(activity.applicationContext).clearMemory()
        }
        Toast.makeText(activity, activity.getString(2131755265), 1).show()
        // These resets undo the clearing state so both buttons work again, and refreshStats is
        // called afterwards so the activity can update its stats.
        activity.isClearing = false
        activity.btnClearCache.isEnabled = true
        activity.btnRefreshStats.isEnabled = true
        activity.refreshStats()
        return
    }
    val byteSize =
        withContext(Dispatchers.IO) {
            CacheSizeTask.compute(activity.applicationContext)
        }
    // The total is the sum of the four byte counts, so 100, 200, 300 and 400 bytes are formatted
    // once as 1000 bytes, and each part is also formatted on its own.
    val totalFormatted =
        FormatUtils.formatSize(
            byteSize.detailBytes + byteSize.listBytes + byteSize.httpBytes + byteSize.imageBytes
        )
    val imageFormatted = FormatUtils.formatSize(byteSize.imageBytes)
    val detailFormatted = FormatUtils.formatSize(byteSize.detailBytes)
    val listFormatted = FormatUtils.formatSize(byteSize.listBytes)
    val httpFormatted = FormatUtils.formatSize(byteSize.httpBytes)
    // Format arguments follow the order total, image, detail, list, http, which the string
    // resource's placeholders must match.
    val str = activity.getString(
        2131755262,
        totalFormatted,
        imageFormatted,
        detailFormatted,
        listFormatted,
        httpFormatted
    )
    activity.tvCacheSummary.text = str
}
