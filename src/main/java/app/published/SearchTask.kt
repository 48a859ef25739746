package app.published

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * A coroutine block that runs the search tab's search for [keyword] again; kind 1 (the main
 * screen's refresh button) first reloads both lists from the server.
 */
class SearchTask(
    private val fragment: SearchFragment,
    private val keyword: String,
    continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is unused; kind 1 passes true to applyFilter, every other kind false.
     */
    override suspend fun invoke(scope: CoroutineScope) = fragment.applyFilter(keyword, kind == 1)
}
