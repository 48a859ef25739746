/*
 * Shows a searchable list of published apps and games, filtered as the user types. Each text
 * change cancels the previous search job and starts a new one that waits 350 ms, so only a pause
 * in typing runs a filter. Filtering first loads both lists from the API and keeps them behind the
 * loaded flag. It then matches the lowercased query against each entry's combined text on
 * Dispatchers.Default and submits app matches ahead of game matches to the adapter.
 */
package app.published

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.ServiceLocator
import com.fenronia.app.R
import com.fenronia.app.model.PublishedEntry
import androidx.fragment.app.Fragment
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchFragment : Fragment() {
    lateinit var etSearch: EditText
    private lateinit var btnClear: ImageButton
    private lateinit var recyclerView: RecyclerView
    lateinit var tvNoData: TextView
    lateinit var adapter: EntryAdapter
    /**
     * Pending debounced search; the text listener cancels it before storing the next one.
     */
    private var job: Job? = null
    private var publishedApps: List<PublishedEntry> = emptyList()
    private var publishedGames: List<PublishedEntry> = publishedApps
    /**
     * Set only after both lists load successfully; while false, every filter tries the network
     * fetch again.
     */
    private var loaded = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_search, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        etSearch = view.findViewById(R.id.etSearch)
        btnClear = view.findViewById(R.id.btnClear)
        recyclerView = view.findViewById(R.id.recyclerView)
        tvNoData = view.findViewById(R.id.tvNoData)

        // The cast holds because filterLists only creates SearchPublishedItem instances.
        adapter =
            EntryAdapter({ item ->
                PublishedEntryOpen.open(requireContext(), (item as SearchPublishedItem).entry, item.type)
            }, 0)

        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter

        // Setting empty text also fires the text listener, which starts a search for the empty
        // query, and a blank query matches every entry.
        btnClear.setOnClickListener {
            etSearch.setText("")
            btnClear.visibility = View.GONE
        }

        etSearch.addTextChangedListener { text ->
            btnClear.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
            job?.cancel()
            val keyword = text.toString()
            job =
                lifecycleScope.launch {
                    delayedSearch(keyword)
                }
        }
    }

    // Waits briefly so that fast typing does not trigger a filter per keystroke.
    private suspend fun delayedSearch(query: String) {
        delay(350)
        applyFilter(query, false)
    }

    internal suspend fun applyFilter(
        query: String,
        forceRefresh: Boolean,
    ) {
        // On a failed fetch the list is emptied and the no-data view shown, so results from an
        // earlier search do not stay visible.
        if (!fetchLists(forceRefresh)) {
            adapter.submitItems(emptyList<SearchPublishedItem>())
            tvNoData.visibility = View.VISIBLE
            return
        }
        // matchesQuery lowercases entry text the same way, making the substring test
        // case-insensitive in the default locale.
        val keyword = query.lowercase(Locale.getDefault())
        val filtered =
            withContext(Dispatchers.Default) { filterLists(keyword) }
        adapter.submitItems(filtered)
        tvNoData.visibility = if (filtered.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun filterLists(query: String): List<HomeItem> {
        val results = ArrayList<HomeItem>()
        // Each result is tagged "app" or "game", and the click handler passes that type when
        // opening it.
        publishedApps.filter { app -> matchesQuery(app, query) }.mapTo(results) { SearchPublishedItem(it, "app") }
        publishedGames.filter { game -> matchesQuery(game, query) }.mapTo(results) { SearchPublishedItem(it, "game") }
        return results
    }

    private suspend fun fetchLists(forceRefresh: Boolean): Boolean {
        if (loaded && !forceRefresh) {
            return true
        }
        try {
            // Any language code starting with "zh" selects "zh"; every other language selects
            // "en".
            val lang = if (Locale.getDefault().language.startsWith("zh")) "zh" else "en"
            // Both requests start before either is awaited, so they run at the same time on the
            // view lifecycle scope.
            val gamesReq =
                viewLifecycleOwner.lifecycleScope.async {
                    ServiceLocator.getApiService().getPublishedGamesPublic("latest", lang)
                }
            val appsReq =
                viewLifecycleOwner.lifecycleScope.async {
                    ServiceLocator.getApiService().getPublishedAppsPublic("latest", lang)
                }
            val gamesRes = gamesReq.await()
            val appsRes = appsReq.await()
            val gamesBody = gamesRes.body()
            val appsBody = appsRes.body()
            // A failed response, a missing body or a false success flag on either side rejects
            // both, leaving the cached lists and loaded unchanged.
            if (!gamesRes.isSuccessful || !appsRes.isSuccessful || gamesBody == null || appsBody == null || !gamesBody.success || !appsBody.success) {
                return false
            }
            publishedGames = gamesBody.list
            publishedApps = appsBody.list
            loaded = true
            return true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return false
        }
    }

    private fun matchesQuery(
        entry: PublishedEntry,
        query: String,
    ): Boolean {
        // A blank query returns true, so every entry matches and the full list shows.
        var isBlank: Boolean
        if (!query.isBlank()) {
            isBlank = false
        } else {
            isBlank = true
        }
        if (isBlank) {
            return isBlank
        }
        // Names, category and intros are joined with spaces, so a query can match any of them or
        // text spanning a field boundary.
        val sb = StringBuilder()
        sb.append(entry.displayName)
        sb.append(' ')
        sb.append(entry.displaySubName)
        sb.append(' ')
        sb.append(entry.nameZh)
        sb.append(' ')
        sb.append(entry.nameEn)
        sb.append(' ')
        sb.append(entry.categoryName)
        sb.append(' ')
        sb.append(entry.intro)
        sb.append(' ')
        sb.append(entry.introZh)
        sb.append(' ')
        sb.append(entry.introEn)
        val text = sb.toString()
        val locale = Locale.getDefault()
        val fullText = text.lowercase(locale)
        return fullText.contains(query, false)
    }
}
