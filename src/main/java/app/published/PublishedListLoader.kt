/*
 * Loads the published app or game list for the fragment in two stages. First it shows any cached
 * list at once, then it fetches from the network, replaces the list and rewrites the cache.
 * Results reach the fragment by setting allEntries and then calling buildCategories and
 * filterByCategory, in that order, on both paths. Error toasts appear only when nothing came from
 * the cache. The finally block resets the fragment's loading flag and indicators whatever the
 * outcome.
 */
package app.published

import android.content.Context
import com.fenronia.app.R
import data.CacheRepository
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.network.ServiceLocator

/** A coroutine block that loads the fragment's list (PublishedFragment.loadEntries launches it). */
class PublishedListLoader(
    private val clearCache: Boolean,
    private val context: Context,
    private val fragment: PublishedFragment,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Any language code starting with "zh" maps to "zh", and every other code, such as "fr",
        // maps to "en"; the same value keys both the cache read and the API request.
        val language = if (java.util.Locale.getDefault().language.startsWith("zh")) "zh" else "en"
        // Later error paths check this flag and stay silent once cached content is on screen.
        var loadedFromCache = false

        try {
            // Drop the cached data first when a forced reload is requested
            if (clearCache) {
                withContext(Dispatchers.IO) {
                    ServiceLocator.clearCache()
                }
            }

            // 1. Immediately load from cache for instant content display
            val cachedList = withContext(Dispatchers.IO) {
                CacheRepository.getPublishedList(
                    fragment.type, fragment.sort, language, context
                )
            }

            // A null list and an empty list are handled the same way: the flag stays false, so a
            // later failure still shows a toast.
            if (!cachedList.isNullOrEmpty()) {
                fragment.allEntries = cachedList
                fragment.buildCategories(cachedList)
                fragment.filterByCategory()
                loadedFromCache = true
            }

            // 2. Fetch fresh data from network
            val response = if (fragment.type == "app") {
                ServiceLocator.getApiService().getPublishedAppsPublic(
                    fragment.sort, lang = language
                )
            } else {
                ServiceLocator.getApiService().getPublishedGamesPublic(
                    fragment.sort, lang = language
                )
            }
            // A non-2xx status or an empty body goes to the else branch, which shows the HTTP
            // status code.
            if (response.isSuccessful && response.body() != null) {
                val body = response.body()!!
                // When success is false and cached data is already shown, the cached list stays
                // and no message appears.
                if (body.success) {
                    fragment.allEntries = body.list
                    fragment.buildCategories(body.list)
                    fragment.filterByCategory()
                    // Cache the fresh data
                    withContext(Dispatchers.IO) {
                        // The write runs on IO after the UI update and uses the same type, sort
                        // and language key as the read.
                        CacheRepository.writePublishedList(
                            fragment.type, fragment.sort, language, context, body.list
                        )
                    }
                } else if (!loadedFromCache) {
                    // The server's message is preferred, with the generic error string used when
                    // it is null.
                    val errMsg = body.message ?: fragment.getString(R.string.err_server)
                    android.widget.Toast.makeText(
                        fragment.requireContext(),
                        errMsg,
                        android.widget.Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                if (!loadedFromCache) {
                    android.widget.Toast.makeText(
                        fragment.requireContext(),
                        fragment.getString(R.string.err_server_http, response.code()),
                        android.widget.Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } catch (e: CancellationException) {
            // Rethrown so cancellation propagates instead of being swallowed by the generic catch
            // below; the finally block still runs.
            throw e
        } catch (e: Exception) {
            // If we have cached data, don't show network error
            if (!loadedFromCache) {
                android.widget.Toast.makeText(
                    fragment.requireContext(),
                    fragment.getString(R.string.err_network, e.message),
                    android.widget.Toast.LENGTH_SHORT
                ).show()
            }
        } finally {
            // Runs after success, errors and cancellation alike, so the loading flag, spinner and
            // refresh indicator are always reset.
            fragment.loading = false
            fragment.progressBar.visibility = android.view.View.GONE
            fragment.swipeRefresh.isRefreshing = false
        }
    }
}
