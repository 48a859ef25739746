/*
 * Exercises ImageLoaders and SuspendImageLoaders on images served by StandIn.server, and uses
 * Glide's own API to look into its disk cache. loaded tells a decoded bitmap from a resource
 * drawable, looking at the last layer of a cross-fade, and tests wait on it because Glide loads
 * asynchronously. Glide is torn down after each test so its singleton and caches start fresh.
 */
package com.fenronia.app

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.widget.ImageView
import app.cache.CacheClearer
import app.data.ImageLoaders
import app.data.SuspendImageLoaders
import com.bumptech.glide.Glide
import com.fenronia.app.ui.PublishedDetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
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
import java.io.File
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit

/** ImageLoaders on Glide's public API, images from the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ImagesTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Image URLs live under img/ on the server.
     */
    private fun img(name: String) = StandIn.server.baseUrl() + "img/" + name

    /** A decoded image (not a resource), under the cross-fade's TransitionDrawable where there is one. */
    private fun loaded(d: Drawable?): Boolean =
        ((if (d is TransitionDrawable) d.getDrawable(d.numberOfLayers - 1) else d) as? BitmapDrawable)
            ?.let { shadowOf(it).createdFromResId <= 0 } ?: false

    @Before
    fun setUp() {
        StandIn.server
        setOnline(true)
    }

    @After
    fun tearDown() = Glide.tearDown()

    @Test
    fun detailCoverAndViewerLoadTheStandInImages() {
        val intent = Intent(app, PublishedDetailActivity::class.java).putExtra("id", 101).putExtra("type", "game")
        val activity = Robolectric.buildActivity(PublishedDetailActivity::class.java, intent).setup().get()
        val cover = activity.findViewById<ImageView>(R.id.ivCover)
        idleUntil { loaded(cover.drawable) } // loadCover
        cover.performClick() // the viewer: loadFull
        // The cover click opens a dialog whose full-size view loads separately.
        val full = ShadowDialog.getLatestDialog().findViewById<ImageView>(R.id.ivFullscreen)
        idleUntil { loaded(full.drawable) }
    }

    @Test
    fun blankUrlShowsTheFallbackInTheViewerAndNothingOnACover() {
        val view = ImageView(app)
        // A blank URL in the viewer sets a fallback resource at once, so its id can be read
        // without waiting, while a blank cover URL leaves the view empty.
        ImageLoaders.loadFull(view, "  ")
        assertEquals(2131623938, shadowOf(view.drawable).createdFromResId)
        ImageLoaders.loadCover(view, " \n")
        assertNull(view.drawable)
    }

    @Test
    fun fetchAndCacheImagesFillGlidesDiskCacheAndClearingEmptiesIt() {
        // fetch returns the downloaded file, whose bytes must equal the served file read from the
        // stubs directory.
        val file = runBlocking { SuspendImageLoaders.fetch(app, img("cover_teal.png")) }!!
        assertArrayEquals(File("stubs/backend/img/cover_teal.png").readBytes(), file.readBytes())
        assertNull(runBlocking { SuspendImageLoaders.fetch(app, img("missing.png")) }) // a failure is null, not thrown

        // Trimmed, blanks dropped, a failing URL skipped; the others land in the disk cache.
        runBlocking { SuspendImageLoaders.cacheImages(app, listOf(img("missing.png"), "  ", " ${img("qrcode.png")} ")) }
        // Asks Glide's disk cache only, with no network. It runs on Dispatchers.IO because Glide
        // allows a blocking get only off the main thread, and runCatching turns a miss into a
        // failure the test can check.
        val fromCache = {
            runBlocking(Dispatchers.IO) {
                runCatching { Glide.with(app).downloadOnly().load(img("qrcode.png")).onlyRetrieveFromCache(true).submit().get(5, TimeUnit.SECONDS) }
            }
        }
        // Equal lengths show that the cached copy is the whole file.
        assertEquals(File("stubs/backend/img/qrcode.png").length(), fromCache().getOrThrow().length())

        runBlocking { CacheClearer.clear(app) } // EntryQueryTask kind 0 clears Glide's disk cache on IO
        // After clearing, the cache-only load fails, and get reports that as an
        // ExecutionException.
        assertTrue(fromCache().exceptionOrNull() is ExecutionException)
    }
}
