package com.fenronia.app

import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import app.published.CompactEntryViewHolder
import app.published.EntryAdapter
import app.published.EntryViewHolder
import app.published.PublishedViewHolder
import app.published.SearchPublishedItem
import com.fenronia.app.model.PublishedEntry
import listeners.EntryListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import text.CategoryListener

/** The literal layout, string and mipmap ids resolve to what their callers mean. */
@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun entryLayoutsHoldTheirHoldersViewsAndTheRowsFormatTheirStrings() {
        // The holders' layouts are inflated with the app theme applied.
        val parent = FrameLayout(ContextThemeWrapper(app, R.style.Theme_Fenronia))
        // No cover, intro or category: the fallbacks show.
        val entry = PublishedEntry(id = 1, nameEn = "Star", downloadTotal = 7)

        // 2131427389: the home card; the holder finds its views (of their classes) or throws.
        EntryAdapter(null as EntryListener?).onCreateViewHolder(parent, 0) as CompactEntryViewHolder

        // 2131427392: the games/apps list row.
        val list = EntryAdapter(null as CategoryListener?)
        list.submitEntries(listOf(entry), null)
        val row = list.onCreateViewHolder(parent, 0) as PublishedViewHolder
        list.onBindViewHolder(row, 0)
        assertEquals("No data", row.summaryText.text.toString()) // 2131755220
        assertEquals("No data", row.sizeText.text.toString())
        assertEquals("7 downloads", row.dateText.text.toString()) // 2131755231
        // Without a cover, the row shows this mipmap.
        assertEquals(2131623938, shadowOf(row.coverImage.drawable).createdFromResId) // the mipmap resolves

        // 2131427391: a search result; 2131755250 with 2131755252 / 2131755253.
        val search = EntryAdapter({ _: Any? -> }, 0)
        search.submitItems(listOf(SearchPublishedItem(entry, "app"), SearchPublishedItem(entry.copy(categoryName = "Tools"), "game")))
        val hit = search.onCreateViewHolder(parent, 0) as EntryViewHolder
        search.onBindViewHolder(hit, 0)
        // With no category, "-" fills its place, and the type is capitalised.
        assertEquals("App · - · 7 downloads", hit.categoryView.text.toString())
        search.onBindViewHolder(hit, 1)
        // With a category, its name appears between the type and the count.
        assertEquals("Game · Tools · 7 downloads", hit.categoryView.text.toString())
    }

    @Test
    fun settingsStringsTakeTheirCallersArguments() {
        // CacheSettingsJob: total, images, details, lists, HTTP; then the toast after clearing.
        assertEquals(
            "Total: 15 KB\nImages: 1 KB\nDetails: 2 KB\nLists: 3 KB\nHTTP: 9 KB",
            app.getString(2131755262, "15 KB", "1 KB", "2 KB", "3 KB", "9 KB"),
        )
        assertEquals("Caches cleared", app.getString(2131755265))
    }
}
