package app.published

import android.os.SystemClock
import com.fenronia.app.ui.SplashActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashMinDelayCoroutine(private val startTime: Long, private val activity: SplashActivity) {

    suspend fun run() {
        // A supervisor scope: a failed load fails only its own job, so await() below throws it and
        // the rest still runs.
        supervisorScope {
            // The load runs on IO while the fallback timer runs alongside it in the same scope.
            val currentNavJob = async(Dispatchers.IO) { SplashNavigationCoroutine(0, activity).run() }
            val appNavJob = launch { SplashNavigationCoroutine(1, activity).run() }

            try {
                currentNavJob.await()
            } catch (e: Throwable) {
                // A failed load still continues to the main screen
            }

            val currentTime = SystemClock.elapsedRealtime()
            val elapsedTime = currentTime - startTime

            // Ensure at least 1000ms has passed
            val remainingTime = 1000L - elapsedTime
            if (remainingTime > 0) {
                delay(remainingTime)
            } else {
        delay(0)
            }

            SplashActivity.navigateToMain(activity)
            // Cancelling the fallback keeps it from calling navigateToMain a second time. Without
            // this, the scope would also wait the full 3000 ms.
            appNavJob.cancel()
        }
    }
}
