/*
 * Drives the Retrofit ApiService that ServiceLocator builds against StandIn.server. It checks each
 * endpoint's parsed body and its Cache-Control, the reuse of cached answers online and offline,
 * how the shared OkHttpClient rewrites caching headers, and which entries
 * ServiceLocator.clearCache removes. api and cache are getters, so each use asks ServiceLocator
 * again. setUp empties the HTTP cache so that no answer stored by an earlier test can satisfy a
 * request here.
 */
package com.fenronia.app

import app.network.ServiceLocator
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response
import java.net.InetSocketAddress

/** ApiService through ServiceLocator against the stand-in, and the HTTP cache rules. */
@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    private val api get() = ServiceLocator.getApiService()
    private val cache get() = ServiceLocator.getHttpCache()

    @Before
    fun setUp() {
        StandIn.server
        setOnline(true)
        cache.evictAll()
    }

    /**
     * Reads the header from the response the client hands back. Because the server sends no
     * Cache-Control, as the later test notes, each max-age asserted below is the one the client
     * sets for that endpoint.
     */
    private fun cacheControl(response: Response<*>) = response.headers()["Cache-Control"]

    @Test
    fun everyEndpointReturnsItsModelWithItsMaxAge() = runBlocking {
        val games = api.getPublishedGamesPublic(sort = "latest", lang = "en")
        // Lists are cached for 900 s and a single item's detail for 1800 s. Versions get 600 s,
        // the announcement 90 s, and update checks and notifications 60 s.
        assertEquals(13, games.body()!!.list.size)
        assertEquals("public, max-age=900", cacheControl(games))
        val apps = api.getPublishedAppsPublic(sort = "latest", lang = "en")
        assertEquals(12, apps.body()!!.list.size)
        assertEquals("public, max-age=900", cacheControl(apps))
        val game = api.getPublishedGamePublic(id = 101, lang = "en")
        assertEquals("Star Harbor", game.body()!!.item!!.nameEn)
        assertEquals("public, max-age=1800", cacheControl(game))
        val versions = api.getVersions(page = 1, perPage = 20, type = null, search = null)
        assertEquals("1.22.0-preview.1", versions.body()!!.list.first().version)
        // With 20 per page the first page comes back full.
        assertEquals(20, versions.body()!!.list.size)
        assertEquals("public, max-age=600", cacheControl(versions))
        val announcement = api.getAppAnnouncement()
        assertEquals(1, announcement.body()!!.is_enabled)
        assertEquals("public, max-age=90", cacheControl(announcement))
        val update = api.checkAppUpdate(25, "network-test", "model", "15", "2.7.0", "maker", "en")
        assertTrue(update.body()!!.has_update)
        assertEquals("2.8.0", update.body()!!.version!!.version_name)
        assertEquals("public, max-age=60", cacheControl(update))
        val notifications = api.getAppNotifications(deviceId = "network-test", lang = "en", targetVersion = 3)
        // For this device id and targetVersion 3, the server returns exactly ids 11, 12 and 13, in
        // that order.
        assertEquals(listOf(11, 12, 13), notifications.body()!!.notifications!!.map { it.id })
        assertEquals("public, max-age=60", cacheControl(notifications))
        // The acknowledgment comes back as a JSON map, read here by its success key.
        assertEquals(true, api.ackAppNotification(id = 11, deviceId = "network-test").body()!!["success"])
    }

    @Test
    fun listAnswersAreServedFromTheCacheAndOfflineOnlyFromIt() = runBlocking {
        val first = api.getPublishedAppsPublic(sort = "updated", lang = "zh")
        // OkHttp sets networkResponse only when it went to the server. A cache hit leaves it null,
        // which is how the next assertion tells the two cases apart.
        assertNotNull(first.raw().networkResponse)
        // Within its max-age the same request does not reach the server.
        val again = api.getPublishedAppsPublic(sort = "updated", lang = "zh")
        assertNull(again.raw().networkResponse)
        assertEquals(first.body(), again.body())
        // Offline, the cached updated/zh answer is still returned. hot_7d was never fetched, so it
        // gets 504, the code OkHttp gives when a request may only use the cache and nothing is
        // stored.
        setOnline(false)
        assertEquals(first.body(), api.getPublishedAppsPublic(sort = "updated", lang = "zh").body())
        assertEquals(504, api.getPublishedAppsPublic(sort = "hot_7d", lang = "zh").code())
    }

    @Test
    fun serverDirectivesAreKeptAndPragmaIsDropped() {
        // The stand-in sends neither header, so a small local server stands for one that does.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            if (ex.requestURI.query == "directive") ex.responseHeaders.add("Cache-Control", "no-store")
            ex.responseHeaders.add("Pragma", "no-cache")
            ex.sendResponseHeaders(200, -1)
            ex.close()
        }
        server.start()
        try {
            // Uses the very client ServiceLocator built, so its interceptors apply. The /other
            // path is stamped with 480 s, unlike the per-endpoint values in the first test.
            val client = ServiceLocator.clientLazy.value as OkHttpClient
            // use closes each response so the connection is released, and only the headers are
            // kept.
            fun headers(query: String) = client.newCall(Request.Builder()
                .url("http://127.0.0.1:${server.address.port}/other?$query").build()).execute().use { it.headers }
            val kept = headers("directive")
            assertEquals(listOf("no-store"), kept.values("Cache-Control"))
            assertNull(kept["Pragma"])
            val stamped = headers("none")
            assertEquals(listOf("public, max-age=480"), stamped.values("Cache-Control"))
            assertNull(stamped["Pragma"])
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun clearCacheRemovesOnlyPublicListAndDetailAnswers() = runBlocking {
        api.getPublishedGamesPublic(sort = "latest", lang = "en")
        api.getPublishedAppPublic(id = 201, lang = "en")
        api.getAppAnnouncement()
        // Of the three answers cached above, only the games list and app 201's detail count as
        // public list or detail entries. So 2 are removed and the announcement stays.
        assertEquals(2, ServiceLocator.clearCache())
        // Each cached URL names its endpoint in an action query parameter, which is what
        // substringAfter reads.
        assertEquals(listOf("getAppAnnouncement"), cache.urls().asSequence().map { it.substringAfter("action=") }.toList())
    }
}
