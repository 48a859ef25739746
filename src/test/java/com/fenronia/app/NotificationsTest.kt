package com.fenronia.app

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.network.ServiceLocator
import com.fenronia.app.ui.MainActivity
import com.fenronia.app.ui.SplashActivity
import com.fenronia.app.util.AppNotificationWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/** App schedules the poll; AppNotificationWorker, run by WorkManager, posts and acknowledges. */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val manager = app.getSystemService(NotificationManager::class.java)

    @Before
    fun setUp() {
        StandIn.server
        setOnline(true)
    }

    /** Runs the worker once through the WorkManager App initialised; returns what it posted. */
    private fun runWorker(): List<Notification> {
        // Cleared first, so allNotifications holds only what this run posts.
        manager.cancelAll()
        val workManager = WorkManager.getInstance(app)
        val request = OneTimeWorkRequest.Builder(AppNotificationWorker::class.java).build()
        workManager.enqueue(request)
        idleUntil { workManager.getWorkInfoById(request.id).get().state.isFinished }
        // The work succeeds even when nothing is posted, as in the denied-permission test.
        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(request.id).get().state)
        return shadowOf(manager).allNotifications
    }

    private fun shown(posted: List<Notification>) = posted.map {
        val tap = shadowOf(it.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, tap.component!!.className)
        listOf(it.extras.getString(Notification.EXTRA_TITLE), it.extras.getCharSequence(Notification.EXTRA_TEXT)?.toString(),
            it.extras.getCharSequence(Notification.EXTRA_BIG_TEXT)?.toString(), tap.getStringExtra("target_url"))
    }.toSet()

    /**
     * WorkManager keeps the context it was first made with for the whole test JVM, and earlier tests'
     * main screens may have synced (and acknowledged) for that context's device: start from a new device.
     */
    private fun newDevice() {
        val context = (WorkManager.getInstance(app) as WorkManagerImpl).applicationContext
        // commit writes synchronously, so the worker sees the new id as soon as it starts.
        context.getSharedPreferences("app_prefs", 0).edit().putString("device_id", UUID.randomUUID().toString()).commit()
    }

    /** The app caches getAppNotifications for 60 s: dropping that answer stands for the time to the next poll. */
    private fun laterPoll() {
        val urls = ServiceLocator.getHttpCache().urls()
        // OkHttp's Cache.urls() iterator supports remove(), which evicts that entry.
        while (urls.hasNext()) if (urls.next().contains("action=getAppNotifications")) urls.remove()
    }

    @Test
    fun appSchedulesThePollAndTheWorkerPostsEachPendingNotificationOnce() {
        // One unique poll, waiting for its next run.
        val polls = WorkManager.getInstance(app).getWorkInfosForUniqueWork("app_notification_poll").get()
        assertEquals(1, polls.size)
        assertEquals(WorkInfo.State.ENQUEUED, polls[0].state)
        assertTrue(AppNotificationWorker::class.java.name in polls[0].tags)

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        newDevice()
        val pending = StandIn.server.data().getAsJsonArray("notifications").map { it.asJsonObject }.map {
            val target = it["target_url"].asString
            listOf(it["title"].asString, it["content"].asString, it["content"].asString,
                if (target.isEmpty()) null else StandIn.server.baseUrl() + target)
        }
        // At most 3 a poll; each acknowledged one never comes again.
        assertEquals(pending.take(3).toSet(), shown(runWorker()))
        laterPoll()
        assertEquals(pending.drop(3).toSet(), shown(runWorker()))
        laterPoll()
        assertEquals(emptyList<Notification>(), runWorker())
    }

    /** A tap starts the splash with the notification's own intent: the main screen, then its target_url if it has one. */
    @Test
    fun aTappedNotificationOpensItsTargetUrlAfterTheMainScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        newDevice()
        val taps = runWorker().map { shadowOf(it.contentIntent).savedIntent }
        // One tap with a target and one without; both kinds must be among the posted
        // notifications.
        for (tap in listOf(taps.first { it.hasExtra("target_url") }, taps.first { !it.hasExtra("target_url") })) {
            val splash = Robolectric.buildActivity(SplashActivity::class.java, tap).setup().get()
            idleUntil { splash.isFinishing }
            // nextStartedActivity gives the most recent first.
            val started = generateSequence { shadowOf(splash).nextStartedActivity }.map { it.component?.className ?: "${it.action} ${it.dataString}" }
            // Reversed into start order: MainActivity first, then the VIEW intent only when there
            // is a target_url.
            assertEquals(listOf(MainActivity::class.java.name) + listOfNotNull(tap.getStringExtra("target_url")?.let { "${Intent.ACTION_VIEW} $it" }), started.toList().asReversed())
        }
    }

    @Test
    fun withoutThePermissionNothingIsPosted() {
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        newDevice()
        assertEquals(emptyList<Notification>(), runWorker())
        // The channel exists even when posting is denied.
        assertNotNull(manager.getNotificationChannel("version_updates"))
    }
}
