package com.fenronia.app.network;

import com.fenronia.app.model.AnnouncementResponse;
import com.fenronia.app.model.ApiResponse;
import com.fenronia.app.model.AppNotificationResponse;
import com.fenronia.app.model.AppUpdateResponse;
import com.fenronia.app.model.PublishedDetailResponse;
import com.fenronia.app.model.PublishedListResponse;
import com.fenronia.app.model.SkinListResponse;

import continuations.Continuation;

import http.Field;
import http.FormEncoded;
import http.Get;
import http.Path;
import http.Post;
import http.Query;

import java.util.Map;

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
    Object getPublishedAppsPublic(
            @Query("sort") String sort,
            @Query("lang") String lang,
            Continuation<? super Response<PublishedListResponse>> continuation);

    /**
     * Same response shape as the apps list; only the action differs.
     */
    @Get("api.php?action=getPublishedGamesPublic")
    Object getPublishedGamesPublic(
            @Query("sort") String sort,
            @Query("lang") String lang,
            Continuation<? super Response<PublishedListResponse>> continuation);

    /**
     * Detail lookup by numeric id; lang selects the text language of the reply.
     */
    @Get("api.php?action=getPublishedAppPublic")
    Object getPublishedAppPublic(
            @Query("id") int id,
            @Query("lang") String lang,
            Continuation<? super Response<PublishedDetailResponse>> continuation);

    @Get("api.php?action=getPublishedGamePublic")
    Object getPublishedGamePublic(
            @Query("id") int id,
            @Query("lang") String lang,
            Continuation<? super Response<PublishedDetailResponse>> continuation);

    /**
     * Paged listing: page and limit control the window, and type and search narrow it.
     */
    @Get("api.php?action=getVersions")
    Object getVersions(
            @Query("page") int page,
            @Query("limit") int limit,
            @Query("type") String type,
            @Query("search") String search,
            Continuation<? super Response<ApiResponse>> continuation);

    @Get("api.php?action=getAppAnnouncement")
    Object getAppAnnouncement(
            Continuation<? super Response<AnnouncementResponse>> continuation);

    /**
     * Sends the installed version code with device details so the server can decide whether an
     * update applies.
     */
    @Get("api.php?action=checkAppUpdate")
    Object checkAppUpdate(
            @Query("version_code") int versionCode,
            @Query("device_id") String deviceId,
            @Query("device_model") String deviceModel,
            @Query("os_version") String osVersion,
            @Query("app_version_name") String appVersionName,
            @Query("manufacturer") String manufacturer,
            @Query("language") String language,
            Continuation<? super Response<AppUpdateResponse>> continuation);

    /**
     * Returns at most limit notifications for this device; read state is kept server side through
     * the ack call below.
     */
    @Get("api.php?action=getAppNotifications")
    Object getAppNotifications(
            @Query("device_id") String deviceId,
            @Query("language") String language,
            @Query("limit") int limit,
            Continuation<? super Response<AppNotificationResponse>> continuation);

    /**
     * Form encoded, so notification_id and device_id travel in the POST body, not the query
     * string.
     */
    @FormEncoded
    @Post("api.php?action=ackAppNotification")
    Object ackAppNotification(
            @Field("notification_id") int notificationId,
            @Field("device_id") String deviceId,
            Continuation<? super Response<Map<String, Object>>> continuation);

    // ---- Skins ----

    @Get("https://www.mcshuo.com/api/v1/skins")
    Object getSkins(
            @Query("page") int page,
            @Query("per_page") int perPage,
            @Query("search") String search,
            @Query("sort") String sort,
            @Query("type") String type,
            @Query("hot_limit") int hotLimit,
            Continuation<? super Response<SkinListResponse>> continuation);

    /**
     * Absolute URLs override the Retrofit base URL, so the skin calls go to a different host from
     * api.php. The id is placed in the path; hot_limit stays a query parameter.
     */
    @Get("https://www.mcshuo.com/api/v1/skins/{id}")
    Object getSkinDetail(
            @Path("id") int id,
            @Query("hot_limit") int hotLimit,
            Continuation<? super Response<SkinDetailResponse>> continuation);
}
