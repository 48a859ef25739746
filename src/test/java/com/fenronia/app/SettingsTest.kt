/*
 * Fills the app's caches and then drives SettingsActivity. loadListAndDetail shows the games list
 * in a PublishedFragment and opens game 101's detail, waiting until both cache directories hold
 * files. openSettings waits until the summary shows all five lines, and clickClear presses the
 * clear button and then one button of the confirmation dialog. The en qualifier fixes the label
 * text that sizes splits on.
 */
package com.fenronia.app

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.published.PublishedFragment
import com.fenronia.app.ui.PublishedDetailActivity
import com.fenronia.app.ui.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** SettingsActivity: cache sizes and clearing them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en")
class SettingsTest {
    /**
     * Getters, so each use reads the current application's cache directory.
     */
    private val cacheDir get() = RuntimeEnvironment.getApplication().cacheDir
    private val detailDir get() = File(cacheDir, "published_detail_cache_entries")
    private val listDir get() = File(cacheDir, "published_list_cache_entries")

    @Before
    fun setUp() {
        StandIn.server
        setOnline(true)
    }

    /** The games tab's list and game 101's detail, loaded as their screens load them. */
    private fun loadListAndDetail() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The fragment takes its type from its arguments, and a bare AppCompatActivity hosts it.
        val list = PublishedFragment().apply { arguments = Bundle().apply { putString("type", "game") } }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, list).commitNow()
        val intent = Intent(host, PublishedDetailActivity::class.java).putExtra("id", 101).putExtra("type", "game")
        Robolectric.buildActivity(PublishedDetailActivity::class.java, intent).setup()
        // File.list() returns null while a directory does not exist, so isNullOrEmpty covers both
        // a missing and an empty directory.
        idleUntil { !listDir.list().isNullOrEmpty() && !detailDir.list().isNullOrEmpty() }
    }

    /** The summary's lines by label: Total, Images, Details, Lists, HTTP. */
    private fun sizes(a: SettingsActivity): Map<String, String> =
        a.tvCacheSummary.text.lines().associate { it.substringBefore(": ") to it.substringAfter(": ") }

    private fun openSettings(): SettingsActivity {
        val a = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // The summary is filled in after the screen is set up. Until then, fewer than five lines
        // split into label and size.
        idleUntil { sizes(a).size == 5 }
        return a
    }

    private fun clickClear(a: SettingsActivity, button: Int) {
        a.btnClearCache.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
    }

    @Test
    fun showsSizesAndClearAllConfirmedEmptiesEveryCache() {
        loadListAndDetail()
        val a = openSettings()
        // Each label doubles as the assertion message. Images is not checked.
        for (label in listOf("Details", "Lists", "HTTP", "Total")) assertNotEquals(label, "0 B", sizes(a)[label])

        clickClear(a, DialogInterface.BUTTON_POSITIVE)
        // The done toast and the zero total are waited for separately, so no order between the two
        // is assumed.
        idleUntil { ShadowToast.getTextOfLatestToast() == a.getString(R.string.settings_clear_done) }
        idleUntil { sizes(a)["Total"] == "0 B" }
        // The whole text must equal the template with 0 B in all five slots.
        assertEquals(a.getString(R.string.settings_cache_summary, "0 B", "0 B", "0 B", "0 B", "0 B"), a.tvCacheSummary.text.toString())
        // Both buttons must be enabled again once the clear has finished.
        assertTrue(a.btnClearCache.isEnabled && a.btnRefreshStats.isEnabled)
    }

    @Test
    fun cancellingTheConfirmationLeavesTheCaches() {
        loadListAndDetail()
        val a = openSettings()
        val before = sizes(a)
        clickClear(a, DialogInterface.BUTTON_NEGATIVE)
        // A cancelled clear gives no event to wait for, so this waits 500 ms of real time while
        // still running the looper.
        val end = System.currentTimeMillis() + 500
        idleUntil { System.currentTimeMillis() > end } // a clear, had one started, would be done
        assertEquals(before, sizes(a))
        assertTrue(!detailDir.list().isNullOrEmpty() && !listDir.list().isNullOrEmpty())
    }

    @Test
    fun refreshRecomputesAndBackCloses() {
        val a = openSettings()
        // Before anything is loaded the detail cache reads 0 B, so a changed value after the click
        // shows the refresh picked up the new files.
        assertEquals("0 B", sizes(a)["Details"])
        loadListAndDetail()
        a.btnRefreshStats.performClick()
        idleUntil { sizes(a)["Details"] != "0 B" }

        a.findViewById<android.view.View>(R.id.btnBack).performClick()
        assertTrue(a.isFinishing)
    }
}
