package com.fenronia.app.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.published.SplashMinDelayCoroutine
import com.fenronia.app.R
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The launcher: shows the splash while the lists and the first covers preload, at least 1 s and at
 * most 3 s, then goes on to the main screen.
 */
class SplashActivity : AppCompatActivity() {
    private val navigated = AtomicBoolean(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // elapsedRealtime is monotonic, so a wall-clock change during the splash can't shorten or
        // stretch the 1 s minimum.
        val startTime = SystemClock.elapsedRealtime()
        lifecycleScope.launch { SplashMinDelayCoroutine(startTime, this@SplashActivity).run() }
    }

    companion object {
        /** Starts MainActivity and finishes the splash; only the first call does anything (the 3 s fallback and the preload both call it). */
        @JvmStatic
        fun navigateToMain(activity: SplashActivity) {
            // Atomic, so two callers racing on different threads still start MainActivity once.
            if (!activity.navigated.compareAndSet(false, true)) return
            activity.startActivity(Intent(activity, MainActivity::class.java))
            // A tapped notification's target_url (NotificationHelper) opens over the main screen.
            activity.intent.getStringExtra("target_url")?.let { url ->
                try {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: Exception) {
                    // An unparsable URL or one no app handles lands here; the main screen stays
                    // open.
                    Toast.makeText(activity, R.string.version_toast_cannot_open_link, Toast.LENGTH_SHORT).show()
                }
            }
            // Finished last, after both starts, so going back from the main screen doesn't return
            // to the splash.
            activity.finish()
        }
    }
}
