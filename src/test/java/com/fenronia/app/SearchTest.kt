/*
 * Drives the search page through MainActivity. setUp builds the main screen, selects the nav_skins
 * item that hosts searchFragment, and waits until the fragment's view exists. Each test types into
 * etSearch, waits on the main looper for results or the no-data view, and reads titles and
 * categories from the bound rows. A tap must start PublishedDetailActivity with the item's id,
 * type and title, and the clear button must list every app and then every game from
 * StandIn.server's data.
 */
package com.fenronia.app

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.published.SearchFragment
import app.published.SearchPublishedItem
import com.fenronia.app.ui.MainActivity
import com.fenronia.app.ui.PublishedDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The search tab (SearchFragment), reached through the main screen's bottom navigation. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    private lateinit var main: MainActivity
    private lateinit var search: SearchFragment

    @Before
    fun setUp() {
        StandIn.server
        setOnline(true)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.bottomNavigation.selectedItemId = R.id.nav_skins
        search = main.searchFragment
        idleUntil { search.view != null }
    }

    /**
     * A getter, so each use looks up the RecyclerView in the fragment's current view.
     */
    private val results get() = search.requireView().findViewById<RecyclerView>(R.id.recyclerView)

    /**
     * findViewHolderForAdapterPosition returns null for rows that are not laid out. So this works
     * only while every result fits on screen.
     */
    private fun shown(id: Int) = results.let { rv ->
        (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(id).text.toString() }
    }

    @Test
    fun typingListsTheMatchingGamesAndAppsAndATapOpensTheApp() {
        search.etSearch.setText("colo")
        // Checking both the item count and childCount waits for layout as well, since shown needs
        // the view holders to exist.
        idleUntil { results.adapter!!.itemCount > 0 && results.childCount > 0 }
        assertEquals(listOf("Color Picker", "Color Blocks"), shown(R.id.tvTitle))
        // An app with no category shows - in the middle slot. Here the app comes before the game.
        assertEquals(listOf("App · - · 1500 downloads", "Game · Puzzle · 15000 downloads"), shown(R.id.tvCategory))

        results.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(PublishedDetailActivity::class.java.name, intent.component!!.className)
        assertEquals(listOf<Any>(212, "app", "Color Picker"), listOf(intent.getIntExtra("id", 0), intent.getStringExtra("type")!!, intent.getStringExtra("title")!!))
    }

    /** No match shows the no-data view; the clear button empties the query and lists every app, then every game. */
    @Test
    fun noMatchShowsNoDataAndClearListsEverything() {
        search.etSearch.setText("zzz")
        idleUntil { search.tvNoData.visibility == View.VISIBLE }
        // The adapter must be empty as well, not only the no-data view shown.
        assertEquals(0, results.adapter!!.itemCount)

        val data = StandIn.server.data()
        // Pairs each entry's type with its id and sorts by id, so the order within each kind is
        // not checked.
        fun entries(key: String, type: String) = data.getAsJsonArray(key).map { type to it.asJsonObject["id"].asInt }.sortedBy { it.second }
        val apps = entries("apps", "app")
        val games = entries("games", "game")
        search.requireView().findViewById<View>(R.id.btnClear).performClick()
        // Clearing empties the query, and the list then holds every app and every game. The wait
        // ends once the full count is reached.
        idleUntil { results.adapter!!.itemCount == apps.size + games.size }
        assertEquals("", search.etSearch.text.toString())
        assertEquals(View.GONE, search.tvNoData.visibility)
        val shown = search.adapter.currentList.map { (it as SearchPublishedItem).let { item -> item.type to item.entry.id } }
        // Only the split is checked. The first apps.size items must be exactly the apps and the
        // rest exactly the games, in any order within each part.
        assertEquals(listOf(apps, games), listOf(shown.take(apps.size).sortedBy { it.second }, shown.drop(apps.size).sortedBy { it.second }))
    }
}
