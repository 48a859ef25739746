/*
 * Runs one of two network jobs, chosen by kind. Kind 0 fetches 20 versions for the fragment's
 * current page and type. It replaces or appends the adapter list according to flag, then advances
 * the page or marks the end, and always clears the loading and refresh indicators. Other kinds
 * gather device details and a stored device id, then ask the server for an app update. The reply
 * goes to the update dialog on the main thread, and when flag is set, failures show an error
 * state. The class is itself a suspend function of CoroutineScope, so it can be passed directly as
 * a coroutine block.
 */
package app.published

import android.content.Context
import android.os.Build
import android.widget.Toast
import androidx.core.view.isVisible
import app.data.ShowUpdateDialogCoroutine
import app.network.ServiceLocator
import com.fenronia.app.ui.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

/** Kind 0 loads a page of versions into a [VersionListFragment]; any other kind checks [MainActivity] for an app update. */
class VersionAndUpdateCoroutine(private val kind: Int, private val flag: Boolean, private val target: Any) : suspend (CoroutineScope) -> Unit {
    /** The form Java launches as a coroutine block: (target, flag, continuation = null, kind). */
    constructor(target: Any, flag: Boolean, continuation: Continuation<*>?, kind: Int) : this(kind, flag, target)

    /**
     * The scope argument is unused; all the work happens in run.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        when (kind) {
        0 -> {
            val fragment = target as VersionListFragment
            try {
                val resp = ServiceLocator.getApiService().getVersions(page = fragment.page, perPage = 20, type = fragment.type, null)
                val body = resp.body()
                if (resp.isSuccessful && body != null) {
                    val newList = body.list
                    // When flag is true, the page replaces the whole list, as on a refresh; when
                    // false, it is added after the existing items.
                    if (flag) {
                        fragment.adapter.submitList(newList.toMutableList())
                    } else {
                        fragment.adapter.appendItems(newList)
                    }
                    // A short page means no more data. For example, 13 items sets endReached and
                    // leaves page unchanged, while a full 20 moves page forward for the next
                    // request.
                    if (newList.isEmpty() || newList.size < 20) {
                        fragment.endReached = true
                    } else {
                        fragment.page += 1
                    }
                    // The empty-state text depends on the adapter's total after this update, not
                    // on the size of this page.
                    fragment.tvNoData.isVisible = fragment.adapter.itemCount == 0
                } else {
                    val errorMsg = when (resp.code()) {
                        404 -> fragment.getString(com.fenronia.app.R.string.error_not_found)
                        500, 502, 503 -> fragment.getString(com.fenronia.app.R.string.error_server)
                        else -> fragment.getString(com.fenronia.app.R.string.error_code, resp.code())
                    }
                    Toast.makeText(fragment.context, errorMsg, Toast.LENGTH_SHORT).show()
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                val errorMsg = when (e) {
                    is java.net.SocketTimeoutException -> fragment.getString(com.fenronia.app.R.string.error_timeout)
                    is java.net.UnknownHostException -> fragment.getString(com.fenronia.app.R.string.error_network, "DNS/Connection")
                    else -> fragment.getString(com.fenronia.app.R.string.error_network, e.message)
                }
                Toast.makeText(fragment.context, errorMsg, Toast.LENGTH_SHORT).show()
            } finally {
                // Resetting loading here on success, failure and cancellation lets ScrollHandler
                // request the next page again.
                fragment.loading = false
                fragment.swipeRefresh.isRefreshing = false
                fragment.progressBar.isVisible = false
            }
            }
        else -> {
            val activity = target as MainActivity
            try {
                val service = ServiceLocator.getApiService()
                val prefs = activity.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
                // The id is created once and saved, so every later update check sends the same
                // value.
                var deviceId = prefs.getString("device_id", null)
                if (deviceId == null) {
                    deviceId = java.util.UUID.randomUUID().toString()
                    prefs.edit().putString("device_id", deviceId).apply()
                }
                val model = Build.MODEL ?: "Unknown"
                val osVer = Build.VERSION.RELEASE ?: "Unknown"
                val brand = Build.MANUFACTURER ?: "Unknown"
                val language = Locale.getDefault().language

                val resp = service.checkAppUpdate(
                    25, deviceId, model, osVer, "2.7.0", brand, language
                )
                val body = resp.body()
                if (resp.isSuccessful && body != null) {
                    // The dialog is built on the main thread because it touches views, and flag is
                    // passed on to it.
                    withContext(Dispatchers.Main, javaBlock(ShowUpdateDialogCoroutine(body, activity, flag, null)))
                } else {
                    // Only a check with flag set reports a non-success response; otherwise the
                    // failure is silent.
                    if (flag) {
                        withContext(Dispatchers.Main, javaBlock(UiStateCoroutine(activity, null, 3)))
                    }
                }
            } catch (e: Exception) { e.printStackTrace(); 
                // Exceptions are printed, and with flag set they show UI state 4 instead of state
                // 3.
                if (flag) {
                withContext(Dispatchers.Main, javaBlock(UiStateCoroutine(activity, null, 4)))
            } }
            }
        }
    }
}

/** A coroutine body written in Java (a compiled suspend lambda) as the block type withContext takes. */
@Suppress("UNCHECKED_CAST")
internal fun javaBlock(body: Any): suspend CoroutineScope.() -> Any? = body as suspend CoroutineScope.() -> Any?
