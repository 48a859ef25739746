package com.fenronia.app

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.network.ServiceLocator
import com.fenronia.app.ui.MainActivity
import com.fenronia.app.ui.SettingsActivity
import com.fenronia.app.ui.SplashActivity
import com.google.gson.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The launcher, the main screen's tabs, drawer and title-bar buttons. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @Before
    fun setUp() {
        // Read only for its side effect; the value is discarded.
        StandIn.server
        setOnline(true)
    }

    /** Starts the splash (the work between [whileStarting] may wrap) and returns how long (looper clock) it took to start MainActivity. */
    private fun splashToMain(whileStarting: (() -> Unit) -> Unit = { it() }): Long {
        ServiceLocator.getHttpCache().evictAll() // the preload asks the stand-in
        // Under Robolectric this clock only moves as the main looper is idled, so the result is
        // looper time, not wall time.
        val start = SystemClock.elapsedRealtime()
        lateinit var splash: SplashActivity
        var next: Intent? = null
        whileStarting {
            splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            idleUntil(15_000) { next = shadowOf(splash).nextStartedActivity; next != null }
        }
        val elapsed = SystemClock.elapsedRealtime() - start
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        assertTrue(splash.isFinishing)
        // Neither a late preload nor the fallback starts it a second time.
        val end = System.currentTimeMillis() + 1500
        idleUntil { System.currentTimeMillis() > end }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertNull(shadowOf(splash).nextStartedActivity)
        return elapsed
    }

    @Test
    fun launcherGoesOnToMainOnceWithinOneToThreeSeconds() {
        // At least the 1 s splash, but below the 3 s fallback.
        assertTrue(splashToMain() in 1000L until 3000L)
        // A stand-in that doesn't answer (its handler is synchronized on it) leaves it to the 3 s fallback.
        assertTrue(splashToMain { synchronized(StandIn.server) { it() } } >= 3000L)
        // A failing preload (the stand-in can't build the games list and drops the connection) still goes on.
        val data = StandIn.server.data()
        val games = data.get("games")
        try {
            data.add("games", JsonPrimitive("broken"))
            assertTrue(splashToMain() in 1000L until 3000L)
        } finally {
            data.add("games", games)
        }
    }

    /** Lets the drawer's slide finish: a second passes, then a frame is drawn (drawing moves the drawer). */
    private fun settle(main: MainActivity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val root = main.window.decorView
        root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun navigationItemsShowTheirPageAndTitleAndTheButtonsWork() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = main.tabs.value as List<*>
        val ids = listOf(R.id.nav_home, R.id.nav_published, R.id.nav_apps, R.id.nav_skins, R.id.nav_versions)
        val titles = listOf(R.string.games_list, R.string.published, R.string.app_list, R.string.search_title, R.string.version_list)
        assertEquals(listOf(main.sectionsFragment, main.gamesFragment, main.appsFragment, main.searchFragment, main.versionsFragment), tabs)
        fun assertShown(i: Int) {
            idleUntil { (tabs[i] as Fragment).isResumed }
            assertEquals(i, main.bottomPager.currentItem)
            assertEquals(main.getString(titles[i]), main.tvTitle.text.toString())
            assertEquals(ids[i], main.bottomNavigation.selectedItemId)
            assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.START))
        }
        // Reversed, so the first selection (the last page) differs from the page already shown,
        // and each later one does too.
        for (i in ids.indices.reversed()) {
            main.bottomNavigation.selectedItemId = ids[i]
            assertShown(i)
        }
        for (i in ids.indices) {
            main.findViewById<View>(R.id.btnOpenSource)!!.performClick()
            settle(main)
            assertTrue(main.drawerLayout.isDrawerOpen(GravityCompat.START))
            // Visits pages 2, 3, 4, 0, 1 in turn, so each target differs from the page shown
            // before it. For example, i = 3 opens page 0.
            main.navigationView.menu.performIdentifierAction(ids[(i + 2) % 5], 0)
            settle(main)
            assertShown((i + 2) % 5)
        }
        shadowOf(main).clearNextStartedActivities() // the notification permission request
        main.findViewById<View>(R.id.btnShare)!!.performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun refreshButtonReloadsTheShownTab() {
        val data = StandIn.server.data()
        // The rename changes the game objects in place, so the restore needs a deep copy taken
        // beforehand.
        val saved = data.deepCopy()
        fun rename(tag: String) = data.getAsJsonArray("games").forEach { it.asJsonObject.addProperty("name_en", "Game $tag") }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        fun evict() = ServiceLocator.getHttpCache().evictAll()
        fun refreshShows(fragment: Fragment, text: String, change: () -> Unit) {
            // A tab ignores the refresh while it is still loading.
            idleUntil { fragment.isResumed && views(fragment.requireView()).none { it is SwipeRefreshLayout && it.isRefreshing } }
            change()
            main.findViewById<View>(R.id.ibMenu)!!.performClick()
            idleUntil { text in shownText(fragment.requireView()) }
        }
        try {
            refreshShows(main.sectionsFragment, "Game A") { rename("A"); evict() }
            main.bottomNavigation.selectedItemId = R.id.nav_published
            // The games tab's refresh is forced: it bypasses the HTTP cache itself.
            refreshShows(main.gamesFragment, "Game B") { rename("B") }
            main.bottomNavigation.selectedItemId = R.id.nav_skins
            idleUntil { main.searchFragment.isResumed }
            // The search tab lists nothing until it has a query. Waiting for "Game B" first means
            // "Game C" can only come from the refresh.
            main.searchFragment.etSearch.setText("game")
            idleUntil { "Game B" in shownText(main.searchFragment.requireView()) }
            refreshShows(main.searchFragment, "Game C") { rename("C"); evict() }
            main.bottomNavigation.selectedItemId = R.id.nav_versions
            refreshShows(main.versionsFragment, "9.9.9") {
                data.getAsJsonArray("versions").forEach { it.asJsonObject.addProperty("version", "9.9.9") }
                evict()
            }
        } finally {
            // Puts back every top-level key from the copy.
            saved.entrySet().forEach { data.add(it.key, it.value) }
            evict() // the renamed lists stay cached otherwise
        }
    }
}

/**
 * Depth-first with each parent before its children, and v itself included.
 */
private fun views(v: View): Sequence<View> = sequenceOf(v) + ((v as? ViewGroup)?.children?.flatMap { views(it) } ?: emptySequence())

/** All text the shown views under [v] show, joined. */
private fun shownText(v: View): String = views(v).filter { it.isShown }.filterIsInstance<TextView>().joinToString("\n") { it.text }
