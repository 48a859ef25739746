/*
 * Background WorkManager job that syncs notifications through NotificationHelper and reports
 * whether the sync succeeded.
 */
package com.fenronia.app.util

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.data.NotificationHelper

class AppNotificationWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        // Any Exception becomes Result.failure(), so WorkManager marks the run failed and does not
        // retry it.
        return try {
            NotificationHelper.syncNotifications(applicationContext)
            Result.success()
        } catch (e: Exception) {
            Result.failure()
        }
    }
}
