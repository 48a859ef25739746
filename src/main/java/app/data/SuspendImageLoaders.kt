package app.data

import android.content.Context
import java.io.File
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** ImageLoaders' cache members as the suspend functions its Kotlin callers use. */
object SuspendImageLoaders {
    /** Downloads the non-blank URLs into the image cache; a failed URL is skipped. */
    suspend fun cacheImages(context: Context, urls: List<String>) {
        // The block's value is returned at once unless it is the suspended marker; then the Java
        // member resumes the continuation later.
        suspendCoroutineUninterceptedOrReturn<Any?> { ImageLoaders.cacheImages(context, urls, it) }
    }

    /** The cached file of url, or null when the download failed or took over 5 seconds. */
    suspend fun fetch(context: Context, url: String): File? =
        // The Java block returns a failure as a bare Result.Failure, which withContext rethrows: null here.
        runCatching { suspendCoroutineUninterceptedOrReturn<Any?> { ImageLoaders.fetch(context, url, it) } }
            .onFailure { if (it is CancellationException) throw it }.getOrNull() as? File
}
