/*
 * Drives MainActivity against the JSON data StandIn.server serves, to check the announcement
 * banner, the update dialog and the download it enqueues. Each test edits the live data object
 * (its announcement and app_version entries) before starting the activity. For that reason setUp
 * keeps a deep copy, restore writes each saved top-level entry back, and both empty the HTTP cache
 * so a cached answer can't hide an edit. Checks for something that must not appear first idle a
 * fixed half second, since an absent dialog or toast has no moment to wait for.
 */
package com.fenronia.app

import android.app.DownloadManager
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.network.ServiceLocator
import com.fenronia.app.ui.MainActivity
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The announcement banner and the update check with its dialog, as MainActivity starts them. */
@RunWith(RobolectricTestRunner::class)
class AnnouncementUpdateTest {
    /**
     * A getter rather than a stored value, so every read sees the server's current data object.
     */
    private val data get() = StandIn.server.data()
    private val version get() = data.getAsJsonObject("app_version")
    /**
     * Filled in setUp before any test edits data; restore relies on it holding the untouched
     * entries.
     */
    private lateinit var saved: JsonObject

    @Before
    fun setUp() {
        // Evaluated only so the server is set up before its data is copied.
        StandIn.server
        setOnline(true)
        saved = data.deepCopy()
        ServiceLocator.getHttpCache().evictAll() // the announcement (90 s) and the update (60 s) are cached
    }

    @After
    fun restore() {
        // JsonObject.add replaces a member of the same name, so each saved value overwrites edits
        // such as is_force or version_code.
        saved.entrySet().forEach { data.add(it.key, it.value) }
        ServiceLocator.getHttpCache().evictAll()
    }

    private fun startMain() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Waits until some dialog has been shown, then casts it; tests that expect no dialog use
     * idleAWhile and getLatestDialog instead.
     */
    private fun updateDialog(): AlertDialog {
        idleUntil { ShadowDialog.getLatestDialog() != null }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /** The dialog's buttons post their click to the main looper. */
    private fun clickDownload(dialog: AlertDialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The shadow records each request enqueued on the activity's DownloadManager, so requestCount
     * and getRequest show what the click did.
     */
    private fun enqueued(main: MainActivity) = shadowOf(main.getSystemService(DownloadManager::class.java))

    /** The URL of the cached update check (its answer is in the cache once the request is done). */
    private fun updateCheckUrl() = ServiceLocator.getHttpCache().urls().asSequence().firstOrNull { "checkAppUpdate" in it }

    /** Lets the main looper run a while, for what must NOT show. */
    private fun idleAWhile() = (System.currentTimeMillis() + 500).let { end -> idleUntil { System.currentTimeMillis() > end } }

    @Test
    fun mainScreenShowsTheAnnouncementAndTheUpdateWhoseDownloadIsEnqueued() {
        val main = startMain()
        // The announcement arrives asynchronously, so the banner is waited for before its text is
        // compared with the served content.
        idleUntil { main.announcementContainer.visibility == View.VISIBLE }
        assertEquals(data.getAsJsonObject("announcement")["content"].asString, main.tvAnnouncement.text.toString())
        val dialog = updateDialog()
        // The title is the string resource formatted with the served version name, 2.8.0 here.
        assertEquals(main.getString(R.string.update_app_title, "2.8.0"), dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        assertEquals(version["update_log"].asString, dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Without is_force the dialog is cancelable and keeps its negative button, unlike the
        // forced case below.
        assertTrue(shadowOf(dialog).isCancelable)
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
        clickDownload(dialog)
        assertEquals(1, enqueued(main).requestCount)
        val request = shadowOf(enqueued(main).getRequest(0)) // the first id
        // The source is the server's base URL plus the file path, and the destination ends in the
        // Download folder with the same file name.
        assertEquals(StandIn.server.baseUrl() + "files/app-2.8.0.apk", request.uri.toString())
        assertTrue(request.destination.path!!.endsWith("/Download/app-2.8.0.apk"))
        assertEquals(main.getString(R.string.download_started), ShadowToast.getTextOfLatestToast())
        // A non-forced update leaves the activity open after the download starts.
        assertFalse(main.isFinishing)
    }

    @Test
    fun disabledAnnouncementHidesTheBannerAndAFailedCheckShowsTheErrorState() {
        // is_enabled 0 turns the banner off while the reply stays valid.
        data.getAsJsonObject("announcement").addProperty("is_enabled", 0)
        val disabled = startMain()
        // The announcement URL showing up in the cache marks that its answer has arrived; the
        // half-second idle then lets the UI react before GONE is asserted.
        idleUntil { ServiceLocator.getHttpCache().urls().asSequence().any { "getAppAnnouncement" in it } }
        idleAWhile()
        assertEquals(View.GONE, disabled.announcementContainer.visibility)
        updateDialog() // this start's update check is done before the next start's is watched
        // A reply the stand-in can't build (it drops the connection) fails both checks.
        data.getAsJsonObject("announcement").addProperty("is_enabled", "broken")
        version.addProperty("version_code", "broken")
        // Emptying the cache makes both checks reach the server again, and resetting the dialog
        // record keeps the first start's dialog from answering the later null check.
        ServiceLocator.getHttpCache().evictAll()
        ShadowDialog.reset()
        val failed = startMain()
        val error = failed.getString(R.string.restore_download_status_failed)
        // A failed announcement still shows the banner, with the failure text in place of content
        // and no download button.
        idleUntil { failed.announcementContainer.visibility == View.VISIBLE && failed.tvAnnouncement.text.toString() == error }
        assertEquals(View.GONE, failed.btnAnnouncementDownload.visibility)
        // The update check MainActivity starts is silent when it fails.
        idleAWhile()
        assertNull(ShadowDialog.getLatestDialog())
        assertNull(ShadowToast.getLatestToast())
    }

    @Test
    fun forcedUpdateCannotBeDismissedAndClosesTheAppOnceTheDownloadStarts() {
        version.addProperty("is_force", 1)
        val main = startMain()
        val dialog = updateDialog()
        assertFalse(shadowOf(dialog).isCancelable)
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
        clickDownload(dialog)
        assertEquals(1, enqueued(main).requestCount)
        // On the forced path, enqueuing the download finishes the activity.
        assertTrue(main.isFinishing)
    }

    @Test
    fun downloadUrlWithoutSchemeShowsTheInvalidUrlToast() {
        // An empty download_url has no scheme, so the click only toasts and enqueues nothing.
        version.addProperty("download_url", "")
        val main = startMain()
        clickDownload(updateDialog())
        assertEquals(main.getString(R.string.invalid_download_url), ShadowToast.getTextOfLatestToast())
        assertEquals(0, enqueued(main).requestCount)
    }

    @Test
    fun updateCheckSendsVersion25AndKeepsOneDeviceId() {
        version.addProperty("version_code", 25) // not above the app's own: no update
        startMain()
        // The check's URL appears in the cache only once its request is done, and it carries the
        // query parameters that were sent.
        idleUntil { updateCheckUrl() != null }
        // The device id is stored in app_prefs by the first start; the second start must send and
        // keep the same value.
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        val deviceId = prefs.getString("device_id", null)
        assertNotNull(deviceId)
        // Emptying the cache makes the second start send its own check and drops the first URL, so
        // updateCheckUrl finds the new one.
        ServiceLocator.getHttpCache().evictAll()
        startMain()
        idleUntil { updateCheckUrl() != null }
        val url = updateCheckUrl()!!
        // The URL is passed as the assertion message, so a failure shows what was sent.
        assertTrue(url, "version_code=25" in url && "version_name=2.7.0" in url && "device_id=$deviceId" in url)
        assertEquals(deviceId, prefs.getString("device_id", null))
        idleAWhile()
        assertNull(ShadowDialog.getLatestDialog())
        assertNull(ShadowToast.getLatestToast())
    }
}
