/*
 * Requests the "latest" published list for the given browse value, from the apps endpoint when
 * endpoint is 0 and the games endpoint otherwise, returning null instead of throwing on any
 * failure.
 */
package app.data

import app.network.ServiceLocator
import com.fenronia.app.model.PublishedListResponse
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

class PublishedContentFetcher(
  private val endpoint: Int,
  private val browse: String,
) {
  suspend operator fun invoke(scope: CoroutineScope): Response<PublishedListResponse>? = runCatching {
    val api = ServiceLocator.getApiService()
    if (endpoint == 0) api.getPublishedAppsPublic("latest", browse) else api.getPublishedGamesPublic("latest", browse)
  }.getOrNull()
}
