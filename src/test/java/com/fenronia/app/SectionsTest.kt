/*
 * Checks the home page of MainActivity. home() builds the activity and waits until
 * sectionsContainer has rows, and rows() maps each section title to its RecyclerView. The tests
 * check the row titles, order and sizes, the intent a tap starts, and recovery from a failed
 * refresh triggered by the ibMenu button.
 */
package com.fenronia.app

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.network.ServiceLocator
import com.fenronia.app.ui.MainActivity
import com.fenronia.app.ui.PublishedDetailActivity
import com.google.gson.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The home tab (SectionsFragment), the main screen's first page. */
@RunWith(RobolectricTestRunner::class)
class SectionsTest {
    @Before
    fun setUp() {
        StandIn.server
        setOnline(true)
    }

    private fun home(): Pair<MainActivity, LinearLayout> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val sections = main.findViewById<LinearLayout>(R.id.sectionsContainer)
        idleUntil { sections.childCount > 0 }
        return main to sections
    }

    /**
     * Keys rows by title, so two rows with the same title would merge into one. associate keeps
     * insertion order, so iteration follows the order on screen.
     */
    private fun rows(sections: LinearLayout) = (0 until sections.childCount).map { sections.getChildAt(it) }
        .associate { it.findViewById<TextView>(R.id.tvSectionTitle).text.toString() to it.findViewById<RecyclerView>(R.id.rvSectionList) }

    @Test
    fun homeShowsLatestAndCategoryRowsGamesFirstAndOpensAnAppWithItsType() {
        val (main, sections) = home()
        val rows = rows(sections)
        // The list is compared in map order, so titles, their order and each row's item count are
        // all checked at once.
        assertEquals(
            listOf("Latest games" to 6, "Games · Adventure" to 3, "Games · Puzzle" to 3, "Games · Strategy" to 3, "Latest apps" to 6, "Apps · Tools" to 4, "Apps · Media" to 4),
            rows.map { it.key to it.value.adapter!!.itemCount },
        )

        // The first card in Latest apps is app 204, and the started intent must carry its id, its
        // type and its title.
        rows.getValue("Latest apps").findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(PublishedDetailActivity::class.java.name, intent.component!!.className)
        assertEquals(listOf<Any>(204, "app", "Clipboard Plus"), listOf(intent.getIntExtra("id", 0), intent.getStringExtra("type")!!, intent.getStringExtra("title")!!))
    }

    /**
     * A fetch that fails mid-way (the stand-in drops the games request unanswered, as a stopped server would) ends in the
     * failure toast, not a crash; the next refresh brings the rows back.
     */
    @Test
    fun failedFetchOnRefreshShowsTheToastAndTheAppRecovers() {
        val (main, sections) = home()
        val data = StandIn.server.data()
        val games = data["games"]
        // Formats the retry message with a NUL as its argument and cuts there, keeping only the
        // fixed text before it. The toast is then matched by that prefix, whatever error text
        // follows.
        val failure = main.getString(R.string.published_error_retry, "\u0000").substringBefore("\u0000")
        try {
            // Swapping the games array for a string makes the server drop the games request, as
            // the comment above says. Evicting the HTTP cache keeps an earlier stored answer from
            // hiding the failure.
            data.add("games", JsonPrimitive("unavailable"))
            ServiceLocator.getHttpCache().evictAll()
            main.findViewById<View>(R.id.ibMenu).performClick()
            idleUntil { ShadowToast.getTextOfLatestToast()?.startsWith(failure) == true }
            // After the failure all rows are gone and the common no-data view shows.
            assertEquals(0, sections.childCount)
            assertEquals(View.VISIBLE, main.findViewById<View>(R.id.tvNoDataCommon).visibility)
        } finally {
            // Restored in finally so the shared server data is whole for later tests, even if an
            // assertion above fails.
            data.add("games", games)
        }
        assertFalse(main.isFinishing)
        main.findViewById<View>(R.id.ibMenu).performClick()
        // Seven rows, as in the first test, show the failed state does not persist once the data
        // is back.
        idleUntil { sections.childCount == 7 }
    }
}
