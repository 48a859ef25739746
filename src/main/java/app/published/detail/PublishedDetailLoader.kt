/*
 * Loads published app and game data for several screens and fills the image cache, using one
 * coroutine block whose kind field selects the work. The detail path reads a per-entry JSON file
 * on the IO dispatcher and shows it. It then asks the public API and binds the remote item
 * together with the cached one. Whether a cached entry exists decides if a failure closes the
 * screen or only shows a hint. The other paths hand cover or screenshot URLs to the suspend image
 * loader.
 */
package app.published.detail

import android.content.Context
import android.view.View
import android.widget.Toast
import app.data.SuspendImageLoaders as ImageLoaders
import app.data.PublishedCache
import app.data.TimestampedEntry
import app.network.ServiceLocator
import app.published.PublishedFragment
import com.fenronia.app.R
import com.fenronia.app.model.PublishedEntry
import com.fenronia.app.model.PublishedListResponse
import com.fenronia.app.ui.PublishedDetailActivity
import java.io.File
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import retrofit2.Response

/**
 * A coroutine block, chosen by kind: 3 loads the detail into a [PublishedDetailActivity], 4
 * prefetches its screenshots chunk by chunk, 5 prefetches the covers a [PublishedFragment] gathered,
 * and the splash's form (a context alone) preloads the lists and up to six covers.
 */
class PublishedDetailLoader private constructor(private val kind: Int, private val target: Any, private val urls: List<*>?) : suspend (CoroutineScope) -> Unit {
    /** The forms Java launches as coroutine blocks: (target, continuation = null, kind) and (target, urls, continuation = null, kind). */
    constructor(target: Any, continuation: Continuation<*>?, kind: Int) : this(kind, target, null)
    /**
     * The continuation argument is ignored; only target, urls and kind are kept.
     */
    constructor(target: Any, urls: List<*>?, continuation: Continuation<*>?, kind: Int) : this(kind, target, urls)
    /**
     * Kind 0 reaches the else branch of run, so a bare context always runs loadPage.
     */
    constructor(context: Context) : this(0, context, null)

    override suspend fun invoke(scope: CoroutineScope) = run()

    @Suppress("UNCHECKED_CAST")
    suspend fun run() {
        when (kind) {
            3 -> loadDetail(target as PublishedDetailActivity)
            // urls holds chunks, each a list of strings, which are cached one after another; a
            // null urls list does nothing.
            4 -> for (chunk in urls.orEmpty()) loadImages(target as Context, chunk as List<String>)
            5 -> loadAllImages(target as PublishedFragment, urls as ArrayList<String>)
            else -> loadPage(target as Context)
        }
    }

    /**
     * 先读取本机缓存并展示，再请求网络刷新详情；远端简介非空时写回缓存。
     */
    suspend fun loadDetail(activity: PublishedDetailActivity) {
        // Only the language code is compared, so "zh" gives "zh" while "fr" or "en" both give
        // "en", and the API and cache key see just these two values.
        val normalizedLanguage = if (Locale.getDefault().language.startsWith("zh")) "zh" else "en"
        val cachedEntry = withContext(Dispatchers.IO) {
            readCachedEntry(activity, activity.entryType, activity.entryId, normalizedLanguage)
        }
        // The cached entry is shown before the network call, so the screen has content while it
        // waits.
        if (cachedEntry != null) {
            activity.bindEntry(cachedEntry, null)
        }
        try {
            val response = if (activity.entryType == "app") {
                ServiceLocator.getApiService().getPublishedAppPublic(activity.entryId, normalizedLanguage)
            } else {
                ServiceLocator.getApiService().getPublishedGamePublic(activity.entryId, normalizedLanguage)
            }
            val body = response.body()
            // An HTTP failure or empty body finishes the activity only when no cached entry is
            // shown, as on the other failure paths.
            if (!response.isSuccessful || body == null) {
                // This toast with the HTTP code appears even when a cached entry is already shown.
                Toast.makeText(activity, activity.getString(R.string.published_load_failed_with_code, response.code()), Toast.LENGTH_SHORT).show()
                if (cachedEntry == null) activity.finish()
                return
            }
            val item = body.item
            // A successful HTTP reply can still report failure through success being false or item
            // being null.
            if (!body.success || item == null) {
                if (cachedEntry == null) {
                    Toast.makeText(activity, body.message ?: activity.getString(R.string.published_load_failed), Toast.LENGTH_SHORT).show()
                    activity.finish()
                } else {
                    // 远端返回失败但已有缓存时继续展示缓存内容，只给出提示。
                    Toast.makeText(activity, activity.getString(R.string.published_load_network_history_hint), Toast.LENGTH_SHORT).show()
                }
                return
            }
            // The cached entry is passed as the second argument here, while the first bind passed
            // null.
            activity.bindEntry(item, cachedEntry)
            val remoteIntro = PublishedDetailActivity.pickIntro(item, null)
            // Only an item with a non-blank intro is written, so a remote item without one leaves
            // the existing cache file untouched.
            if (remoteIntro.isNotBlank()) {
                withContext(Dispatchers.IO) {
                    PublishedCache.write(activity, activity.entryType, activity.entryId, normalizedLanguage, item)
                }
            }
        } catch (cancelled: CancellationException) {
            // Rethrowing keeps cancellation out of the generic handler below, so a cancelled load
            // shows no toast and does not finish the activity.
            throw cancelled
        } catch (error: Exception) {
            if (cachedEntry == null) {
                Toast.makeText(activity, activity.getString(R.string.published_load_failed_with_message, error.message), Toast.LENGTH_SHORT).show()
                activity.finish()
            } else {
                // 网络异常且已有缓存时只提示，不关闭页面。
                Toast.makeText(activity, activity.getString(R.string.published_load_network_history_hint), Toast.LENGTH_SHORT).show()
            }
        } finally {
            // Runs on every exit, including the early returns and cancellation.
            activity.progressBar.visibility = View.GONE
        }
    }

    /**
     * 把图片地址交给图片缓存下载，失败时忽略。
     */
    suspend fun loadImages(context: Context, urls: List<String>) {
        // Any exception from the loader is caught and dropped, so one failing chunk does not stop
        // run from trying the next.
        runCatching {
            ImageLoaders.cacheImages(context.applicationContext, urls)
        }
    }

    /**
     * 把 Fragment 收集到的图片地址交给图片缓存下载，失败时忽略。
     */
    suspend fun loadAllImages(fragment: PublishedFragment, urls: ArrayList<String>) {
        runCatching {
            // requireContext throws when the fragment is not attached, and that error is dropped
            // as well.
            ImageLoaders.cacheImages(fragment.requireContext().applicationContext, urls)
        }
    }

    /**
     * Starts one fetch per URL at once and returns the files in input order. If any fetch throws,
     * coroutineScope cancels the rest and rethrows.
     */
    suspend fun prefetchCovers(context: Context, coverUrls: List<String>): List<File?> {
        return coroutineScope {
            coverUrls.map { coverUrl ->
                async { ImageLoaders.fetch(context, coverUrl) }
            }.awaitAll()
        }
    }

    /**
     * 读取独立详情缓存文件，兼容尚未写入独立文件的旧 SharedPreferences 历史缓存。
     * 读取成功后更新文件的修改时间。
     */
    suspend fun readCachedEntry(context: Context, entryType: String, entryId: Int, language: String): PublishedEntry? {
        val key = PublishedCache.buildDetailKey(entryId, entryType, language)
        // For example, the file is the key followed by .json, inside
        // published_detail_cache_entries under the cache directory.
        val file = File(File(context.cacheDir, "published_detail_cache_entries"), "$key.json")
        val now = System.currentTimeMillis()
        // A file that cannot be read or parsed leaves cached null, and the lookup falls through to
        // the preferences.
        if (file.exists() && file.isFile) {
            val cached = runCatching { file.readText() }
                .getOrNull()
                ?.let { content ->
                    val root = runCatching { JsonParser.parseString(content) }.getOrNull() as? JsonObject
                    // An object with an item field uses the wrapped format; anything else,
                    // including an object without item, is parsed whole as an entry.
                    if (root != null && root.has("item")) {
                        // 新格式：{ "item": ..., "savedAt": ... }
                        PublishedCache.parseEntry(root["item"])?.let { item ->
                            val savedAt = root["savedAt"]?.takeIf { it !is JsonNull }?.asLong ?: 0L
                            // A missing or JSON-null savedAt becomes 0. Only the entry is
                            // returned, so savedAt does not change the result.
                            TimestampedEntry(savedAt, item)
                        }
                    } else {
                        // 旧格式：文件内容直接是条目本身
                        val legacyRoot = runCatching { JsonParser.parseString(content) }.getOrNull()
                        PublishedCache.parseEntry(legacyRoot)?.let { item -> TimestampedEntry(0L, item) }
                    }
                }
            if (cached != null) {
                // A failure to touch the file is ignored, and the entry is still returned.
                runCatching { file.setLastModified(now) }
                return cached.entry
            }
        }
        val legacyPrefs = context.getSharedPreferences("published_detail_cache", Context.MODE_PRIVATE)
        val legacyContent = legacyPrefs.getString(key, null) ?: return null
        val entry = runCatching {
            PublishedCache.gson.fromJson(legacyContent, PublishedEntry::class.java)
        }.getOrNull() ?: return null
        // The preference value is removed and the entry is written into the file, so later reads
        // take the file path.
        legacyPrefs.edit().remove(key).apply()
        PublishedCache.writeEntry(file, now, entry)
        return entry
    }

    /**
     * 同时拉取应用和游戏列表，收集非空封面地址，最多预取 6 张。
     */
    suspend fun loadPage(context: Context) {
        coroutineScope {
            val appContext = context.applicationContext
            val normalizedLanguage = if (Locale.getDefault().language.startsWith("zh")) "zh" else "en"
            // Both list requests run at the same time on IO. An exception from either propagates
            // out of coroutineScope and cancels the other.
            val appCall = async(Dispatchers.IO) {
                ServiceLocator.getApiService().getPublishedAppsPublic("latest", normalizedLanguage)
            }
            val gameCall = async(Dispatchers.IO) {
                ServiceLocator.getApiService().getPublishedGamesPublic("latest", normalizedLanguage)
            }
            val appResponse: Response<PublishedListResponse>? = appCall.await()
            val gameResponse: Response<PublishedListResponse>? = gameCall.await()
            // buildSet keeps insertion order and drops duplicates, so app covers come before game
            // covers. Null, blank and whitespace-only URLs are skipped.
            val allUrls = buildSet {
                addAll(
                    appResponse?.body()?.list
                        ?.mapNotNull { entry -> entry.coverUrl?.takeIf { !it.isBlank() } }
                        ?: emptyList()
                )
                addAll(
                    gameResponse?.body()?.list
                        ?.mapNotNull { entry -> entry.coverUrl?.takeIf { !it.isBlank() } }
                        ?: emptyList()
                )
            }
            // For example, 4 app covers and 5 game covers with one shared give 8 URLs, and take(6)
            // keeps the 4 app covers and the first 2 game covers.
            val uniqueUrls = allUrls.distinct().take(6)
            // With no covers, no image request is made.
            if (uniqueUrls.isNotEmpty()) {
                withContext(Dispatchers.IO) {
                    ImageLoaders.cacheImages(appContext, uniqueUrls)
                }
            }
        }
    }
}
