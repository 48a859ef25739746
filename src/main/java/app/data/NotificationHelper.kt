/*
 * Pulls server announcements for this device and posts each as a system notification that opens
 * the app's launch activity, carrying any target URL as the "target_url" extra. syncNotifications
 * ensures the "version_updates" channel exists, reuses a stored random device id, queries the API
 * with it and the locale's language, then shows and acknowledges each item in turn; failures end
 * quietly, while cancellation is rethrown.
 */
package app.data

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.network.ServiceLocator
import com.fenronia.app.R
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CancellationException

object NotificationHelper {
    
    /**
     * Returns silently when notification permission is missing on Android 13 and later, or when
     * the package has no launch intent.
     */
    fun showNotification(context: Context, id: Int, title: String?, content: String?, targetUrl: String?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                return
            }
        }

        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        // 将跳转地址传递给宿主 Activity
        if (!targetUrl.isNullOrBlank()) {
            intent.putExtra("target_url", targetUrl)
        }
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        // The notification id is the request code, so each id has its own PendingIntent and a
        // repeat id replaces its target_url extra.
        val pendingIntent = PendingIntent.getActivity(
            context, id, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Must match the channel syncNotifications creates; on Android O and later, posts to a
        // channel that was never created are not shown.
        val builder = NotificationCompat.Builder(context, "version_updates")

        // Texts over 5120 characters keep only their first 5120; null stays null.
        val safeContent = if (content != null && content.length > 5120) content.substring(0, 5120) else content
        val safeTitle = if (title != null && title.length > 5120) title.substring(0, 5120) else title

        builder.setSmallIcon(R.drawable.ic_stat_cmv_update)
            .setContentTitle(safeTitle)
            .setContentText(safeContent)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            
        val bigTextStyle = NotificationCompat.BigTextStyle()
        bigTextStyle.bigText(safeContent)
        builder.setStyle(bigTextStyle)

        // Reusing an id that is already shown replaces that notification.
        NotificationManagerCompat.from(context).notify(id, builder.build())
    }

    suspend fun syncNotifications(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channelId = "version_updates"
            val channel = NotificationChannel(channelId, context.getString(R.string.notif_channel_announcements), importance).apply {
                description = context.getString(R.string.notif_channel_announcements_desc)
            }
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }

        try {
            // 获取或生成用来追踪“已读”状态的唯一设备标识
            val prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
            // Generated once and saved with apply, so later syncs send the same id.
            var deviceId = prefs.getString("device_id", null)
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString()
                prefs.edit().putString("device_id", deviceId).apply()
            }

            val lang = Locale.getDefault().language
            val api = ServiceLocator.getApiService()
            val response = api.getAppNotifications(deviceId = deviceId, lang = lang, targetVersion = 3)
            // A failed status, an empty body or success=false ends the sync without showing
            // anything.
            if (!response.isSuccessful) return
            val body = response.body() ?: return
            if (!body.success) return

            val notifications = body.notifications
            if (notifications.isNullOrEmpty()) return

            notifications.forEach { item ->
                // 弹出原生系统通知
                showNotification(context, item.id, item.title, item.content, item.target_url)
                
                // 立刻向服务器发送回执 (标记为已读)
                try {
                    // Ack failures are swallowed so the remaining items still show; cancellation
                    // is rethrown to stop the loop.
                    api.ackAppNotification(id = item.id, deviceId = deviceId)
                } catch (cancelled: CancellationException) {
                    throw cancelled
                } catch (ignored: Exception) { }
            }
        } catch (cancelled: CancellationException) {
            // Must come before the general catch, which would otherwise absorb cancellation.
            throw cancelled
        } catch (e: Exception) {
            // 忽略异常，不影响主界面
        }
    }
}
