package app.published

import android.view.View
import app.data.NotificationHelper
import app.network.ServiceLocator
import com.fenronia.app.model.AnnouncementResponse
import com.fenronia.app.ui.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/** The coroutine block MainActivity launches: kind 0 checks the announcement, kind 1 runs the notification sync. */
class AnnouncementCheck(private val activity: MainActivity, continuation: Continuation<*>?, private val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 0) checkAnnouncement(activity) else runNotificationSync(activity)
    }
}

/** What the announcement banner shows when there is no announcement to show. */
enum class AnnouncementState { HAS_NO_ANNOUNCEMENT, ERROR }

/** No announcement hides the banner; an error shows it with the error text (UiStateCoroutine's step 0). */
internal suspend fun updateUiState(activity: MainActivity, state: AnnouncementState) {
    when (state) {
        AnnouncementState.HAS_NO_ANNOUNCEMENT -> activity.announcementContainer.visibility = View.GONE
        AnnouncementState.ERROR -> coroutineScope(javaBlock(UiStateCoroutine(activity, null, 0)))
    }
}

/** Shows the banner with the announcement's text; the response has no icon and no link, so those stay hidden. */
internal fun showAnnouncement(activity: MainActivity, data: AnnouncementResponse) {
    activity.tvAnnouncement.text = data.content
    activity.ivAnnouncementIcon.visibility = View.GONE
    activity.btnAnnouncementDownload.visibility = View.GONE
    activity.announcementContainer.visibility = View.VISIBLE
}

internal suspend fun checkAnnouncement(activity: MainActivity) {
        try {
            val response = ServiceLocator.getApiService().getAppAnnouncement()

            // An unsuccessful response or an empty body is treated as "no announcement", not as an
            // error.
            if (!response.isSuccessful || response.body() == null) {
                withContext(Dispatchers.Main) {
                    updateUiState(activity, AnnouncementState.HAS_NO_ANNOUNCEMENT)
                }
                return
            }

            val data = response.body()!!
            // A missing flag counts as enabled; only an explicit value other than 1 hides the
            // announcement.
            val isEnabled = (data.is_enabled ?: 1) == 1
            if (data.success && isEnabled && !data.content.isNullOrEmpty()) {
                withContext(Dispatchers.Main) {
                    showAnnouncement(activity, data)
                }
            } else {
                withContext(Dispatchers.Main) {
                    updateUiState(activity, AnnouncementState.HAS_NO_ANNOUNCEMENT)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                updateUiState(activity, AnnouncementState.ERROR)
            }
        }
    }

    internal suspend fun runNotificationSync(activity: MainActivity) {
        NotificationHelper.syncNotifications(activity)
    }
