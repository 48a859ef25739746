package app.published

import app.published.detail.PublishedDetailLoader
import com.fenronia.app.ui.SplashActivity
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

/** Kind 0 runs the splash loading work; any other kind navigates to the main screen after a fixed delay. */
class SplashNavigationCoroutine(private val kind: Int, private val activity: SplashActivity) {

    suspend fun run() {
        when (kind) {
        // coroutineScope makes run return only after the loader and any children it starts have
        // finished.
        0 -> coroutineScope { PublishedDetailLoader(activity).run() }
        else -> {
            // This is a fallback that navigates after 3000 ms. The caller cancels it once its own
            // navigation has happened.
            delay(3000L)
            SplashActivity.navigateToMain(activity)
            }
        }
    }
}
