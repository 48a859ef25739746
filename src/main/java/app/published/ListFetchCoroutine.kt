package app.published

class ListFetchCoroutine(private val kind: Int, private val repository: SectionsFragment, private val keyword: String) {

    suspend fun run(): Any? {
        return try {
            when (kind) {
        0 -> repository.fetchPublished("app", keyword)
        else -> repository.fetchPublished("game", keyword)
    }
        } catch (e: Throwable) {
            // Any failure yields an empty list, so callers never see an exception or null from
            // this call.
            emptyList<Any>()
        }
    }
}
