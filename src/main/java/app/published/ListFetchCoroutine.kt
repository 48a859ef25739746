package app.published

class ListFetchCoroutine(private val kind: Int, private val repository: SectionsFragment, private val keyword: String) {

    suspend fun run(): Any? {
        return try {
            when (kind) {
        0 -> repository.fetchPublished("app", keyword)
        else -> repository.fetchPublished("game", keyword)
    }
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e // cancellation is no failure: it goes on to the caller
        } catch (e: Throwable) {
            // Any other failure yields an empty list, so callers see no failure or null from this
            // call.
            emptyList<Any>()
        }
    }
}
