/*
 * Robolectric tests that host VersionListFragment in a bare AppCompatActivity and drive it against
 * the HTTP server reached through StandIn.server, using idleUntil to wait for background loads.
 * Each test gets a fresh activity from setUp and adds the fragment with start, and shown and row
 * wait on the adapter count or a laid-out row before asserting. setUp turns the network back on
 * for every test. Tests that change server data, the locale or the server's monitor restore or
 * release them before they end.
 */
package com.fenronia.app

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.network.ServiceLocator
import app.published.VersionListFragment
import app.published.VersionViewHolder
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.JsonArray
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Locale

/** VersionListFragment against the stand-in's 45 versions. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en")
class VersionsTest {
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        // The unused access runs StandIn's initialisation, if it has not run yet, before the
        // network switch and the activity.
        StandIn.server
        setOnline(true)
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    /** The versions tab as MainActivity builds it: no type filter. */
    private fun start(): VersionListFragment {
        val fragment = VersionListFragment().apply { arguments = Bundle().apply { putString("type", null) } }
        // commitNow attaches the fragment synchronously, so its views exist when start returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /**
     * Both the loading flag and the exact count must hold, so a page still in flight is not taken
     * as settled.
     */
    private fun VersionListFragment.shown(n: Int) = idleUntil { !loading && adapter.itemCount == n }

    private fun VersionListFragment.row(i: Int): VersionViewHolder {
        // findViewHolderForAdapterPosition gives null until the row is laid out, so the cast waits
        // for it.
        idleUntil { recyclerView.findViewHolderForAdapterPosition(i) != null }
        return recyclerView.findViewHolderForAdapterPosition(i) as VersionViewHolder
    }

    @Test
    fun pagesOfTwentyLoadAtTheEndUntilAShortPageAndRefreshStartsAgain() {
        val f = start()
        // 45 versions at 20 a page load as 20, 40 and then 45. The third reply holds only 5 rows,
        // fewer than a page, and that is when the test expects endReached.
        f.shown(20)
        f.recyclerView.scrollBy(0, 100_000)
        f.shown(40)
        f.recyclerView.scrollBy(0, 100_000)
        f.shown(45)
        assertTrue(f.endReached)
        // Leaving the bottom and coming back fires the end-of-list scroll again, and after
        // endReached it must start no load.
        f.recyclerView.scrollBy(0, -100)
        f.recyclerView.scrollBy(0, 100_000)
        assertFalse(f.loading)
        assertEquals(45, f.adapter.itemCount)

        // A pull at the top of the list: SwipeRefreshLayout calls its listener (no public trigger).
        f.recyclerView.scrollToPosition(0)
        // getDeclaredField throws NoSuchFieldException if the library renames this private field.
        val pull = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (pull.get(f.swipeRefresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        f.shown(20)
        assertFalse(f.endReached)
    }

    @Test
    fun chipColourFollowsTheType() {
        val f = start()
        f.shown(20)
        // The newest three: 1.22.0-preview.1 (内测版), then 正式版, then 测试版.
        for ((row, colour) in listOf(0 to R.color.chip_gray_bg, 1 to R.color.chip_green_bg, 2 to R.color.chip_blue_bg)) {
            assertEquals(activity.getColor(colour), f.row(row).typeChip.chipBackgroundColor!!.defaultColor)
        }
        assertEquals(activity.getString(R.string.versionBeta), f.row(2).typeChip.text.toString())
    }

    @Test
    fun rowSheetOffersDirectLinkInEnglishAndFullAndLiteInChinese() {
        val f = start()
        f.shown(20)
        f.row(0).itemView.performClick()
        var sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.btnFull)!!.visibility)
        sheet.findViewById<View>(R.id.btnDirect)!!.performClick()
        // nextStartedActivity takes the intent off the shadow's queue, so the later check sees
        // only the Lite click.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The server's url helper puts baseUrl() in front of a relative path from the data.
        assertEquals(StandIn.server.baseUrl() + "files/mc-1.22.0-preview.1.apk", intent.dataString)

        // The default locale is process-wide, so it is restored in finally even when an assertion
        // fails.
        val before = Locale.getDefault()
        try {
            Locale.setDefault(Locale.SIMPLIFIED_CHINESE)
            f.row(0).detailsButton.performClick()
            sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
            assertEquals(View.GONE, sheet.findViewById<View>(R.id.btnDirect)!!.visibility)
            assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.btnFull)!!.visibility)
            sheet.findViewById<View>(R.id.btnLite)!!.performClick()
            assertEquals(StandIn.server.baseUrl() + "files/mc-1.22.0-preview.1-lite.apk", shadowOf(activity).nextStartedActivity.dataString)
        } finally {
            Locale.setDefault(before)
        }
    }

    @Test
    fun offlineWithNothingCachedToastsTheHttpCode() {
        // With the cache emptied there is nothing to answer from offline, and the test expects
        // code 504 in the error_code text.
        ServiceLocator.getHttpCache().evictAll()
        setOnline(false)
        val f = start()
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.error_code, 504), ShadowToast.getTextOfLatestToast())
        assertEquals(0, f.adapter.itemCount)
    }

    @Test
    fun emptyListShowsTheNoDataView() {
        val data = StandIn.server.data()
        val versions = data.getAsJsonArray("versions")
        try {
            // The server reads this object on every request, so the next getVersions reply lists
            // this empty array.
            data.add("versions", JsonArray())
            ServiceLocator.getHttpCache().evictAll()
            val f = start()
            idleUntil { f.tvNoData.visibility == View.VISIBLE }
            // An empty first page is already shorter than a page, so endReached is expected at
            // once.
            assertTrue(f.endReached)
        } finally {
            data.add("versions", versions)
            // Emptying the cache again keeps the empty reply away from later tests.
            ServiceLocator.getHttpCache().evictAll()
        }
    }

    /** Leaving the tab while a page request waits on the server stops the load without an error toast. */
    @Test
    fun leavingDuringAPageRequestShowsNoError() {
        ServiceLocator.getHttpCache().evictAll()
        // The server's handle method is synchronized on this same object, which is why holding the
        // monitor holds back the request.
        synchronized(StandIn.server) { // the stand-in answers nothing until this block ends
            val f = start()
            val end = System.currentTimeMillis() + 500
            idleUntil { System.currentTimeMillis() > end }
            activity.supportFragmentManager.beginTransaction().remove(f).commitNow()
        }
        // Once the monitor is released the held request is answered, and this second gives that
        // reply time to reach the removed fragment.
        val end = System.currentTimeMillis() + 1000
        idleUntil { System.currentTimeMillis() > end }
        assertNull(ShadowToast.getTextOfLatestToast())
    }
}
