/*
 * Opens PublishedDetailActivity with the extras the list uses and checks what it shows for entries
 * in StandIn.server's data: metadata, the HTML intro, screenshots, the download sheet, the image
 * viewer and how the screen closes. open runs the activity through its full lifecycle and, when a
 * name is given, idles until the name text matches, which marks that the detail has been answered.
 * Tests that change the served data or go offline empty the HTTP cache first so the screen asks
 * again. The one test that edits the data puts it back in a finally block.
 */
package com.fenronia.app

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import app.network.ServiceLocator
import app.published.CoverViewHolder
import com.fenronia.app.ui.PublishedDetailActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** PublishedDetailActivity against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en")
class DetailTest {
    @Before
    fun setUp() {
        StandIn.server
        setOnline(true)
    }

    /** Starts the screen with the extras PublishedEntryOpen puts, and waits until it shows [name]. */
    private fun open(id: Int, type: String, name: String? = null): PublishedDetailActivity {
        // The three extras are id, type and title; id 0 is what invalidIdToastsAndCloses uses to
        // reach the rejection path.
        val intent = Intent(RuntimeEnvironment.getApplication(), PublishedDetailActivity::class.java)
            .putExtra("id", id).putExtra("type", type).putExtra("title", "From the list")
        val activity = Robolectric.buildActivity(PublishedDetailActivity::class.java, intent).setup().get()
        // With no name nothing is waited for, which a screen that closes instead of loading needs.
        if (name != null) idleUntil { activity.tvName.text.toString() == name }
        return activity
    }

    /**
     * Absolute URL on the server, the form the served links and tracked download URLs take.
     */
    private fun url(path: String) = StandIn.server.baseUrl() + path

    @Test
    fun showsAppDetailAndOpensTrackedDownloadAndCoverViewer() {
        val a = open(207, "app", "Podcast Nest")
        assertEquals("Media", a.tvMetaCategoryValue.text.toString())
        assertEquals("1800", a.tvMetaDownloadsValue.text.toString())
        assertEquals("2023/11/08", a.tvMetaUpdatedValue.text.toString()) // served as 2023-11-8
        // The intro is loaded as data with a base URL; the shadow keeps the last such call, so its
        // HTML can be searched.
        val html = shadowOf(a.webIntro).lastLoadDataWithBaseURL.data
        assertTrue(html, html.contains("<h1>Podcast Nest</h1>") && html.contains("<table>"))
        // The index reads position / count, so the first of three screenshots shows 1 / 3.
        assertEquals("1 / 3", a.tvScreenshotIndex.text.toString())

        a.btnDownloadMain.performClick()
        // The download button opens a bottom sheet of link buttons, and a link the entry lacks is
        // hidden.
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.xunleiButton)!!.visibility)
        sheet.findViewById<View>(R.id.quarkButton)!!.performClick()
        // The tap starts a VIEW intent instead of downloading in-app; for entry 207 the URL is its
        // tracked files/track-... path rather than the link itself.
        val browser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(url("files/track-a207-quark"), browser.dataString)

        // Tapping the cover opens a dialog that holds the full-size image view.
        a.ivCover.performClick()
        val viewer = ShadowDialog.getLatestDialog()
        assertTrue(viewer.isShowing)
        assertNotNull(viewer.findViewById<ImageView>(R.id.ivFullscreen))
    }

    @Test
    fun linkWithoutTrackedUrlOpensItsOwnAndEmptyLinksAreHidden() {
        val a = open(203, "app", "Unit Converter")
        a.btnDownloadMain.performClick()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.xunleiButton)!!.visibility)
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.otherButton)!!.visibility)
        // Entry 203 has no tracked URL, so the button opens the link's own file URL.
        sheet.findViewById<View>(R.id.quarkButton)!!.performClick()
        assertEquals(url("files/a203-quark.apk"), shadowOf(a).nextStartedActivity.dataString)
    }

    @Test
    fun screenshotTapOpensViewer() {
        val a = open(104, "game", "Gear Puzzle")
        // Screenshot rows bind after layout, so a row is waited for before the first one is
        // tapped.
        idleUntil { a.rvScreenshots.childCount > 0 }
        a.rvScreenshots.getChildAt(0).performClick()
        assertNotNull(ShadowDialog.getLatestDialog().findViewById<ImageView>(R.id.ivFullscreen))
    }

    @Test
    fun introHttpLinksOpenInTheBrowser() {
        val a = open(201, "app", "Quick Notes")
        val client = shadowOf(a.webIntro).webViewClient
        // Calls the WebViewClient directly with a minimal request, as a tap in the intro would;
        // only the URL matters to the assertions.
        fun tap(url: String) = client.shouldOverrideUrlLoading(a.webIntro, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        // An http(s) link is taken over (true) and passed to a VIEW intent, while about:blank is
        // left to the WebView (false) and starts nothing.
        assertTrue(tap("https://example.com/quick-notes"))
        assertEquals("https://example.com/quick-notes", shadowOf(a).nextStartedActivity.dataString)
        assertFalse(tap("about:blank"))
        assertNull(shadowOf(a).nextStartedActivity)
    }

    @Test
    fun datesInOtherFormsAreShownAsYearMonthDay() {
        // Game 104 was created "2024年3月5日"; with no update time that date stands in.
        val game = StandIn.server.data().getAsJsonArray("games").map { it.asJsonObject }.first { it["id"].asInt == 104 }
        // Kept so the finally block can put the original value back for later tests.
        val updated = game["updated_at"]
        try {
            // Emptying the update time, and evicting the cached detail, makes the screen parse the
            // 年月日 creation date into zero-padded year/month/day.
            game.addProperty("updated_at", "")
            ServiceLocator.getHttpCache().evictAll()
            val a = open(104, "game", "Gear Puzzle")
            idleUntil { a.tvMetaUpdatedValue.text.toString() == "2024/03/05" }
        } finally {
            // Eviction after restoring keeps the edited detail out of later tests.
            game.add("updated_at", updated)
            ServiceLocator.getHttpCache().evictAll()
        }
    }

    @Test
    fun savedDetailIsShownWhenOffline() {
        open(205, "app", "Tune Box")
        // The first open writes its answer to a file under the cache directory, named by type, id
        // and language; with the en qualifier that is detail_app_205_en.json.
        val dir = File(RuntimeEnvironment.getApplication().cacheDir, "published_detail_cache_entries")
        idleUntil { File(dir, "detail_app_205_en.json").isFile }
        ServiceLocator.getHttpCache().evictAll()
        // With the HTTP cache empty and the network off, the second open can only get its data
        // from that saved file.
        setOnline(false)
        val a = open(205, "app", "Tune Box")
        assertEquals("Media", a.tvMetaCategoryValue.text.toString())
        assertEquals("6800", a.tvMetaDownloadsValue.text.toString())
        assertFalse(a.isFinishing) // the request's 504 keeps the saved detail open
    }

    @Test
    fun aRecycledScreenshotWithABlankUrlKeepsTheBrokenImage() {
        val a = open(104, "game", "Gear Puzzle")
        // The adapter's urls list is edited directly and rows are bound by hand, without layout.
        val adapter = a.screenshotAdapter
        val holder = adapter.onCreateViewHolder(a.rvScreenshots, 0) as CoverViewHolder
        // A reachable image, then a blank URL, so the same holder is rebound to the blank one
        // while the first load is still pending.
        adapter.urls.apply { clear(); add(url("img/cover_blue.png?recycled")); add(" ") }
        adapter.onBindViewHolder(holder, 0) // its load is still pending when the row is rebound
        adapter.onBindViewHolder(holder, 1)
        // A fixed 1.5 s wait lets the pending load finish; had it still set its image, the
        // broken-image drawable would be gone.
        val end = System.currentTimeMillis() + 1500
        idleUntil { System.currentTimeMillis() > end }
        assertEquals(R.drawable.ic_broken_image, shadowOf(holder.coverImage.drawable).createdFromResId)
    }

    @Test
    fun invalidIdToastsAndCloses() {
        // No name is passed because the screen finishes instead of loading.
        val a = open(0, "app")
        assertEquals(a.getString(R.string.invalid_entry), ShadowToast.getTextOfLatestToast())
        assertTrue(a.isFinishing)
    }

    @Test
    fun backButtonAndLeftEdgeSwipeClose() {
        val a = open(201, "app", "Quick Notes")
        a.findViewById<ImageButton>(R.id.btnBack).performClick()
        assertTrue(a.isFinishing)

        val inner = open(201, "app", "Quick Notes")
        // Starting 200 px from the left is outside the edge zone, so the same gesture doesn't
        // close; starting at 5 px does.
        swipe(inner, 200f)
        assertFalse(inner.isFinishing) // starts too far from the left edge
        val edge = open(201, "app", "Quick Notes")
        swipe(edge, 5f)
        assertTrue(edge.isFinishing)
    }

    private fun swipe(a: PublishedDetailActivity, fromX: Float) {
        // One timestamp serves as down time and event time for all three events: down, then move
        // and up 150 px to the right at the same height.
        val t = SystemClock.uptimeMillis()
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to fromX, MotionEvent.ACTION_MOVE to fromX + 150f, MotionEvent.ACTION_UP to fromX + 150f)) {
            // Sent through dispatchTouchEvent, so the activity's own touch handling sees the
            // gesture.
            a.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 300f, 0))
        }
    }
}
