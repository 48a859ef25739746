package com.fenronia.app

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import backend.StandInServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/** The stand-in backend (stubs/), one per test JVM: the app's ServiceLocator builds its client once. */
object StandIn {
    /**
     * Lazy, so the first test that reads this starts the server and every later test in the JVM
     * shares it, with its data and its acknowledgements.
     */
    val server: StandInServer by lazy {
        // The property must be set before anything builds the client, so tests read server before
        // starting any screen.
        StandInServer.start().also { System.setProperty("api.base.url", it.baseUrl()) }
    }
}

/**
 * Runs main-looper tasks until [done] holds; background threads post results to the main looper. The
 * looper's clock moves with the real one, so the app's delays (splash, debounce) come due.
 */
fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (done()) return
        // Checked after done(), so a result that lands on the last pass still counts.
        check(System.currentTimeMillis() < end) { "timed out" }
        // Gives background threads real time to finish before the next pass.
        Thread.sleep(20)
    }
}

/** Robolectric's active network has no capabilities; the app counts a network without INTERNET as offline. */
fun setOnline(online: Boolean) {
    val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    val caps = ShadowNetworkCapabilities.newInstance()
    // Offline leaves the capabilities empty.
    if (online) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
}
