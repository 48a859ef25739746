package app.published

import app.data.NotificationHelper
import app.network.ServiceLocator
import com.fenronia.app.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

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
