/*
 * Checks the games and apps lists of PublishedFragment: paging with its footer, sort and category
 * filters, opening the detail, keeping a list for offline use, and leaving during a request.
 * titles reads the title of each bound row, so it sees only rows the RecyclerView has laid out;
 * the tall screen qualifier gives room for a whole page. footer reads the last adapter position,
 * where the page controls sit. showing waits until the titles equal the expected list in order.
 */
package com.fenronia.app

import android.os.Bundle
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.network.ServiceLocator
import app.published.PublishedFragment
import com.fenronia.app.ui.MainActivity
import com.fenronia.app.ui.PublishedDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The games and apps tabs (PublishedFragment) in the main screen's pager. Tall, so a page and its footer lay out. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2400dp")
class ListsTest {
    @Before
    fun setUp() {
        StandIn.server
        setOnline(true)
    }

    /**
     * Starts MainActivity and selects a bottom-navigation item; the published item shows the games
     * tab.
     */
    private fun mainOn(navId: Int) = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { it.bottomNavigation.selectedItemId = navId }

    /**
     * mapNotNull skips positions without a bound view holder, so only laid-out rows are listed.
     */
    private fun titles(f: PublishedFragment) = f.recyclerView.let { rv ->
        (0 until rv.adapter!!.itemCount).mapNotNull { rv.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.titleText)?.text?.toString() }
    }

    /**
     * The footer is the adapter's last item, after the page's rows.
     */
    private fun footer(f: PublishedFragment, id: Int): View = f.recyclerView.let { it.findViewHolderForAdapterPosition(it.adapter!!.itemCount - 1)!!.itemView.findViewById(id) }

    private fun showing(f: PublishedFragment, vararg names: String) = idleUntil { f.view != null && titles(f) == names.toList() }

    @Test
    fun gamesTabPagesSortsFiltersAndOpensTheDetail() {
        val main = mainOn(R.id.nav_published)
        val games = main.gamesFragment
        // Ten games fill page 1 and three fill page 2, as the footer text and the disabled buttons
        // confirm.
        showing(games, "Pixel Runner", "Star Harbor", "Color Blocks", "River Towns", "Gear Puzzle", "Lantern Road", "Paper Planes", "Iron Frontier", "Tide Keeper", "Snow Trail")
        assertEquals("Page 1 of 2", (footer(games, R.id.tv_page_info) as TextView).text.toString())
        assertFalse(footer(games, R.id.btn_prev).isEnabled)
        footer(games, R.id.btn_next).performClick()
        showing(games, "Word Garden", "Kingdom Ledger", "Night Fishing")
        assertFalse(footer(games, R.id.btn_next).isEnabled)
        footer(games, R.id.btn_prev).performClick()
        // Going back loads page 1 again, seen as ten rows.
        idleUntil { titles(games).size == 10 }

        // The expected order below is what this sort gives on the served data.
        games.view!!.findViewById<Spinner>(R.id.spinner_sort).setSelection(4) // most downloaded
        showing(games, "Color Blocks", "Night Fishing", "Iron Frontier", "Lantern Road", "Star Harbor", "Kingdom Ledger", "Gear Puzzle", "Snow Trail", "River Towns", "Tide Keeper")
        val categories = games.view!!.findViewById<Spinner>(R.id.spinner_category)
        // The category spinner lists an all-categories entry and then the categories found in the
        // data, so position 2 picks Puzzle.
        assertEquals(listOf("All categories", "Adventure", "Puzzle", "Strategy"), (0 until categories.count).map { categories.getItemAtPosition(it) })
        categories.setSelection(2)
        showing(games, "Color Blocks", "Gear Puzzle", "Word Garden")

        // The row click starts the detail with id, type and title extras for the first filtered
        // game, Color Blocks (105).
        games.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(PublishedDetailActivity::class.java.name, intent.component!!.className)
        assertEquals(listOf<Any>(105, "game", "Color Blocks"), listOf(intent.getIntExtra("id", 0), intent.getStringExtra("type")!!, intent.getStringExtra("title")!!))
    }

    /** Offline, the apps tab shows an error until a list is cached, then the cached list without one. Hosted alone: other tabs toast too. */
    @Test
    fun appsTabKeepsItsListForOfflineUse() {
        // Offline with nothing cached, the request reports 504, which the toast text includes.
        val error = RuntimeEnvironment.getApplication().getString(R.string.err_server_http, 504)
        // Each call hosts a new fragment, given the app type through its arguments, in a fresh
        // FragmentActivity.
        fun appsTab() = PublishedFragment().apply { arguments = Bundle().apply { putString("type", "app") } }.also {
            Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
        }
        ServiceLocator.getHttpCache().evictAll()
        setOnline(false)
        val apps = appsTab()
        // Offline and uncached, the first load only toasts and shows no rows.
        idleUntil { ShadowToast.showedToast(error) }
        assertTrue(titles(apps).isEmpty())

        setOnline(true)
        // refresh(true) loads again now that the network is back, and the answer is kept for
        // offline use.
        apps.refresh(true)
        idleUntil { titles(apps).size == 10 && titles(apps)[0] == "Clipboard Plus" }
        apps.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val intent = shadowOf(apps.requireActivity()).nextStartedActivity
        assertEquals(listOf<Any>(204, "app"), listOf(intent.getIntExtra("id", 0), intent.getStringExtra("type")!!))

        // With the HTTP cache empty and the network off, only the list the fragment kept can fill
        // the new tab.
        ServiceLocator.getHttpCache().evictAll()
        setOnline(false)
        ShadowToast.reset()
        val again = appsTab()
        // loading false with rows shown marks the kept list as in place; it must match the earlier
        // one and bring no error toast.
        idleUntil { !again.loading && titles(again).isNotEmpty() }
        assertEquals(titles(apps), titles(again))
        assertFalse(ShadowToast.showedToast(error))
    }

    /** Leaving the tab while its request waits on the server stops the load without an error toast. */
    @Test
    fun leavingTheTabDuringItsRequestShowsNoError() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val apps = PublishedFragment().apply { arguments = Bundle().apply { putString("type", "app") } }
        ServiceLocator.getHttpCache().evictAll()
        synchronized(StandIn.server) { // the stand-in answers nothing until this block ends
            // Added inside the block, so the fragment's request goes out but can't be answered
            // yet.
            host.supportFragmentManager.beginTransaction().add(android.R.id.content, apps).commitNow()
            val end = System.currentTimeMillis() + 500
            idleUntil { System.currentTimeMillis() > end }
            // Removed before the block ends, so the request completes only after the fragment is
            // gone.
            host.supportFragmentManager.beginTransaction().remove(apps).commitNow()
        }
        // A second of idling after the block lets a late answer or failure reach the UI, and none
        // of them may toast.
        val end = System.currentTimeMillis() + 1000
        idleUntil { System.currentTimeMillis() > end }
        assertNull(ShadowToast.getTextOfLatestToast())
    }
}
