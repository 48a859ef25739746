/*
 * Builds a screen of horizontally scrolling rows of published games and apps, fetched together
 * from the public API and reloaded by swipe or by the main screen. Each load fetches both lists
 * concurrently, turns each list into a latest row plus one row per named category, and rebuilds
 * the container's child views from scratch. An exception from either fetch shows the no-data text
 * and an error toast, and the progress bar and refresh spinner are cleared whatever the outcome.
 * The views are looked up in onViewCreated, so loading depends on that having run.
 */
package app.published

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.card.MaterialCardView
import com.fenronia.app.R
import com.fenronia.app.model.PublishedEntry
import app.network.ServiceLocator
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import java.util.Locale

class SectionsFragment : Fragment() {
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var sectionsContainer: LinearLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var tvNoData: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.layout_swipe_refresh, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        swipeRefresh = view.findViewById(R.id.swipeRefreshCommon)
        sectionsContainer = view.findViewById(R.id.sectionsContainer)
        progressBar = view.findViewById(R.id.progressBarCommon)
        tvNoData = view.findViewById(R.id.tvNoDataCommon)
        swipeRefresh.setOnRefreshListener { loadSections() }
        loadSections()
    }

    /** The main screen's refresh button. */
    fun refresh() = loadSections()

    private fun loadSections() {
        // A call with no view does nothing, because the lateinit views may be unset and
        // viewLifecycleOwner is unavailable then.
        if (view == null) return
        progressBar.visibility = View.VISIBLE
        swipeRefresh.isRefreshing = true

        // Scoped to the view's lifecycle, so the load is cancelled when the view is destroyed,
        // even if the fragment lives on.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // A failed fetch fails this scope, which rethrows here for the catch below
                // instead of failing the launch.
                coroutineScope {
                    // Any Chinese locale requests "zh"; every other language requests "en".
                    val lang = if (Locale.getDefault().language.startsWith("zh")) "zh" else "en"
                    // Both requests start before either is awaited, so they run at the same time;
                    // the game list is awaited first.
                    val gameTask = async { fetchPublished(type = "game", lang = lang) }
                    val appTask = async { fetchPublished(type = "app", lang = lang) }

                    val gameSections = buildSections(
                        type = "game",
                        title = getString(R.string.published_section_topic),
                        subtitle = getString(R.string.published_section_games),
                        entries = gameTask.await()
                    )
                    val appSections = buildSections(
                        type = "app",
                        title = getString(R.string.published_section_topic_apps),
                        subtitle = getString(R.string.published_section_apps),
                        entries = appTask.await()
                    )

                    // Games come before apps. This is empty only when both fetched lists were
                    // empty, since buildSections yields at least the latest row for any non-empty
                    // list.
                    val sections = (gameSections + appSections)
                    if (sections.isEmpty()) {
                        sectionsContainer.removeAllViews()
                        tvNoData.visibility = View.VISIBLE
                        Toast.makeText(context, getString(R.string.published_no_data), Toast.LENGTH_SHORT).show()
                    } else {
                        renderSections(sections)
                    }
                }
            } catch (e: CancellationException) {
                // Rethrown so the general catch below does not turn a cancelled load into an error
                // toast.
                throw e
            } catch (e: Exception) {
                tvNoData.visibility = View.VISIBLE
                sectionsContainer.removeAllViews()
                Toast.makeText(context, getString(R.string.published_error_retry, e.message), Toast.LENGTH_SHORT).show()
            } finally {
                // Runs on success, failure and cancellation alike, so the spinner never stays on.
                progressBar.visibility = View.GONE
                swipeRefresh.isRefreshing = false
            }
        }
    }

    private fun renderSections(sections: List<PublishedSection>) {
        // Clearing first makes each load replace the rows instead of appending to them.
        sectionsContainer.removeAllViews()
        if (sections.isEmpty()) {
            tvNoData.visibility = View.VISIBLE
            return
        }
        tvNoData.visibility = View.GONE

        sections.forEach { section ->
            val view = layoutInflater.inflate(R.layout.item_published_section, sectionsContainer, false)
            val tvSectionTitle = view.findViewById<TextView>(R.id.tvSectionTitle)
            val rv = view.findViewById<RecyclerView>(R.id.rvSectionList)
            val cardSection = view.findViewById<MaterialCardView>(R.id.cardSection)
            // Only "game" gets the game colours; any other content type gets the app colours.
            val isGameSection = section.contentType == "game"
            cardSection.setCardBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    if (isGameSection) R.color.section_card_game_bg else R.color.section_card_app_bg
                )
            )
            cardSection.setStrokeColor(
                ContextCompat.getColor(
                    requireContext(),
                    if (isGameSection) R.color.section_card_game_stroke else R.color.section_card_app_stroke
                )
            )
            cardSection.strokeWidth = resources.getDimensionPixelSize(R.dimen.section_card_stroke_width)
            tvSectionTitle.text = section.title

            // Each row gets its own adapter, and a click opens the item using that row's content
            // type.
            val adapter = EntryAdapter { item ->
                PublishedEntryOpen.open(requireContext(), item, section.contentType)
            }
            adapter.submitList(section.items.toList())
            // Each row holds at most six entries, so up to a whole row can be prefetched.
            val lm = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false).apply { initialPrefetchItemCount = 6 }
            rv.layoutManager = lm
            rv.adapter = adapter
            rv.setHasFixedSize(true)
            rv.isNestedScrollingEnabled = false
            sectionsContainer.addView(view)
        }
    }

    private fun buildSections(
        type: String,
        title: String,
        subtitle: String,
        entries: List<PublishedEntry>
    ): List<PublishedSection> {
        // An empty list yields no rows at all, not even the latest one.
        if (entries.isEmpty()) return emptyList()
        val result = mutableListOf<PublishedSection>()
        // The first six entries, in the order the server returned them, form the row titled with
        // the plain title.
        val latest = entries.take(6)
        if (latest.isNotEmpty()) {
            result += PublishedSection(type, title, latest)
        }
        // Per category, the sort order is the smallest non-null one among its entries and the name
        // is the first non-blank one. Example: category 3 with orders 5, null, 2 gets 2; category
        // 7 with no orders gets 999999 and sorts after it. Ties are broken by id.
        val metaList = entries
            .map { it.toCategoryMeta() }
            .filter { it.isNamedCategory() }
            .groupBy { it.categoryId }
            .map { (categoryId, list) ->
                CategoryMeta(
                    categoryId,
                    // Categories without any sort order go last
                    list.mapNotNull { it.sortOrder }.minOrNull() ?: 999999,
                    list.firstOrNull { it.categoryName.isNotBlank() }?.categoryName.orEmpty()
                )
            }
            .sortedWith(compareBy<CategoryMeta> { it.sortOrder }.thenBy { it.categoryId })
        // A positive id matches only entries of that id; an id of zero or less matches every entry
        // whose id is zero or less.
        metaList.forEach { meta ->
            val filtered = entries.filter { item ->
                if (meta.categoryId > 0) item.categoryId == meta.categoryId else item.categoryId <= 0
            }.take(6)
            if (filtered.isNotEmpty()) {
                // The row title combines the subtitle with the category name, and the row is
                // capped at six entries.
                result += PublishedSection(type, getString(R.string.published_section_topic_template, subtitle, meta.categoryName), filtered)
            }
        }
        return result
    }

    /**
     * Both types request the "latest" list. An unsuccessful response, a null body or success false
     * gives an empty list, while exceptions pass up to loadSections' catch.
     */
    internal suspend fun fetchPublished(type: String, lang: String): List<PublishedEntry> {
        val response = if (type == "app") {
            ServiceLocator.getApiService().getPublishedAppsPublic("latest", lang)
        } else {
            ServiceLocator.getApiService().getPublishedGamesPublic("latest", lang)
        }
        if (response.isSuccessful) {
            val body = response.body()
            if (body != null && body.success) return body.list
        }
        return emptyList()
    }
}
