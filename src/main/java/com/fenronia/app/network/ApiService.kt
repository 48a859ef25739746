/*
 * Declares suspend calls to the server's api.php actions and to the two skin endpoints. The
 * api.php calls use paths relative to the client's base address, while the skin calls name a full
 * URL on a different host. Each call returns a retrofit2 Response, so callers read the status and
 * the body themselves rather than receiving the model directly. Most parameters are sent as query
 * values. ackAppNotification is the only call that sends a form-encoded POST body.
 */
package com.fenronia.app.network;

import com.fenronia.app.model.AnnouncementResponse;
import com.fenronia.app.model.ApiResponse;
import com.fenronia.app.model.AppNotificationResponse;
import com.fenronia.app.model.AppUpdateResponse;
import com.fenronia.app.model.PublishedDetailResponse;
import com.fenronia.app.model.PublishedListResponse;
import com.fenronia.app.model.SkinListResponse;

import http.Field;
import http.FormEncoded;
import http.Get;
import http.Path;
import http.Post;
import http.Query;

import retrofit2.Response;

import skins.SkinDetailResponse;

/**
 * Retrofit interface for the api.php actions and the public skin endpoints.
 *
 * GET  /api.php?action=getPublishedAppsPublic   — published apps list
 * GET  /api.php?action=getPublishedGamesPublic  — published games list
 * GET  /api.php?action=getPublishedAppPublic    — single published app detail
 * GET  /api.php?action=getPublishedGamePublic   — single published game detail
 * GET  /api.php?action=getVersions              — versions list
 * GET  /api.php?action=getAppAnnouncement       — app announcement
 * GET  /api.php?action=checkAppUpdate           — app update check
 * GET  /api.php?action=getAppNotifications      — app notifications
 * POST /api.php?action=ackAppNotification       — acknowledge a notification
 */
public interface ApiService {

    // ---- Published list / detail ----

    @Get("api.php?action=getPublishedAppsPublic")
    suspend fun getPublishedAppsPublic(
            @Query("sort") sort: String,
            @Query("lang") lang: String): Response<PublishedListResponse>

    /**
     * Uses the same sort and lang parameters and the same response type as the apps list; the two
     * lists differ only in the action value.
     */
    @Get("api.php?action=getPublishedGamesPublic")
    suspend fun getPublishedGamesPublic(
            @Query("sort") sort: String,
            @Query("lang") lang: String): Response<PublishedListResponse>

    /**
     * The app detail and the game detail both decode into PublishedDetailResponse, and each is
     * selected by a numeric id.
     */
    @Get("api.php?action=getPublishedAppPublic")
    suspend fun getPublishedAppPublic(
            @Query("id") id: Int,
            @Query("lang") lang: String): Response<PublishedDetailResponse>

    @Get("api.php?action=getPublishedGamePublic")
    suspend fun getPublishedGamePublic(
            @Query("id") id: Int,
            @Query("lang") lang: String): Response<PublishedDetailResponse>

    /**
     * The Kotlin parameter perPage is sent under the query name limit. type and search are
     * nullable, unlike the Int paging values.
     */
    @Get("api.php?action=getVersions")
    suspend fun getVersions(
            @Query("page") page: Int,
            @Query("limit") perPage: Int,
            @Query("type") type: String?,
            @Query("search") search: String?): Response<ApiResponse>

    /**
     * Takes no parameters, so every device gets the same request.
     */
    @Get("api.php?action=getAppAnnouncement")
    suspend fun getAppAnnouncement(): Response<AnnouncementResponse>

    /**
     * Sends the device description as seven query values on a GET. Only versionCode is numeric;
     * the rest are plain strings.
     */
    @Get("api.php?action=checkAppUpdate")
    suspend fun checkAppUpdate(
            @Query("version_code") versionCode: Int,
            @Query("device_id") deviceId: String,
            @Query("device_model") deviceModel: String,
            @Query("os_version") osVersion: String,
            @Query("app_version_name") appVersionName: String,
            @Query("manufacturer") manufacturer: String,
            @Query("language") language: String): Response<AppUpdateResponse>

    /**
     * The parameter named targetVersion is sent under the query name limit. Language is sent as
     * "language" here, whereas the list calls use "lang".
     */
    @Get("api.php?action=getAppNotifications")
    suspend fun getAppNotifications(
            @Query("device_id") deviceId: String,
            @Query("language") lang: String,
            @Query("limit") targetVersion: Int): Response<AppNotificationResponse>

    /**
     * FormEncoded and Field place notification_id and device_id in the POST body instead of the
     * query string. The reply is decoded as an untyped String-to-Any map.
     */
    @FormEncoded
    @Post("api.php?action=ackAppNotification")
    suspend fun ackAppNotification(
            @Field("notification_id") id: Int,
            @Field("device_id") deviceId: String): Response<Map<String, Any>>

    // ---- Skins ----

    @Get("https://www.mcshuo.com/api/v1/skins")
    suspend fun getSkins(
            @Query("page") page: Int,
            @Query("per_page") perPage: Int,
            @Query("search") search: String?,
            @Query("sort") sort: String?,
            @Query("type") type: String?,
            @Query("hot_limit") hotLimit: Int): Response<SkinListResponse>

    /**
     * The {id} placeholder in the path is filled from id. As with getSkins, hot_limit is also sent
     * as a query value.
     */
    @Get("https://www.mcshuo.com/api/v1/skins/{id}")
    suspend fun getSkinDetail(
            @Path("id") id: Int,
            @Query("hot_limit") hotLimit: Int): Response<SkinDetailResponse>
}
