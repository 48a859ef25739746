package app.network;

import text.TextNormalizer;

import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okhttp3.Interceptor.Chain;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import lang.Preconditions;

public final class CacheControlInterceptor implements Interceptor {
    public final int type;

    public CacheControlInterceptor(int type) {
        this.type = type;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        HttpUrl url;
        Response response;
        switch (this.type) {
            case 0:
                Request request = chain.request();
                // appContext must be set before the first request; the check runs on every
                // request, not once.
                Context context = ServiceLocator.appContext;
                if (context == null) {
                    Preconditions.throwUninitialized("appContext");
                    throw null;
                }
                ConnectivityManager cm = null;
                Object svc = context.getSystemService("connectivity");
                if (svc instanceof ConnectivityManager) {
                    cm = (ConnectivityManager) svc;
                }
                // Online only when an active network exists and reports capability 12; a missing
                // service, network or capabilities object counts as offline.
                boolean online = false;
                if (cm != null) {
                    Network active = cm.getActiveNetwork();
                    if (active != null) {
                        NetworkCapabilities caps = cm.getNetworkCapabilities(active);
                        if (caps != null) {
                            online = caps.hasCapability(12);
                        }
                    }
                }
                if (!online) {
                    // Offline: answer only from the cache, however stale.
                    Request.Builder reqBuilder = request.newBuilder();
                    long maxStaleSeconds = TimeUnit.SECONDS.toSeconds(Integer.MAX_VALUE);
                    // Converting seconds to seconds leaves Integer.MAX_VALUE unchanged, so
                    // maxStale is 2147483647 and the header reads max-stale=2147483647,
                    // only-if-cached.
                    int maxStale = maxStaleSeconds <= 2147483647L ? (int) maxStaleSeconds : Integer.MAX_VALUE;
                    CacheControl offlineCache = new CacheControl.Builder().maxStale(maxStale, TimeUnit.SECONDS).onlyIfCached().build();
                    String header = offlineCache.toString();
                    if (header.length() == 0) {
                        reqBuilder.removeHeader("Cache-Control");
                    } else {
                        reqBuilder.header("Cache-Control", header);
                    }
                    request = reqBuilder.build();
                }
                // When online, the request goes out unchanged, so normal cache validation applies.
                return chain.proceed(request);
            default:
                Request req = chain.request();
                Response res = chain.proceed(req);
                url = req.url();
                String path = url.toString();
                // A missing header is treated as empty, which holds none of the directives and so
                // gets a max-age.
                String cacheHeader = res.header("Cache-Control");
                if (cacheHeader == null) {
                    cacheHeader = "";
                }
                // Responses without caching directives get a max-age chosen by endpoint.
                if (!TextNormalizer.containsIgnoreCase(cacheHeader, "max-age=", true)
                        && !TextNormalizer.containsIgnoreCase(cacheHeader, "no-store", true)
                        && !TextNormalizer.containsIgnoreCase(cacheHeader, "no-cache", true)) {
                    int ttl;
                    // The URL is tested in this order and the first match wins, so a URL
                    // containing both action=getVersions and /api/v1/skins gets 600. Results:
                    // checkAppUpdate or getAppNotifications 60, ackAppNotification 0,
                    // getAppAnnouncement 90, the plural published lists 900, getVersions 600,
                    // skins 360, the singular published details 1800, anything else 480.
                    if (!TextNormalizer.containsIgnoreCase(path, "action=checkAppUpdate", true)
                            && !TextNormalizer.containsIgnoreCase(path, "action=getAppNotifications", true)) {
                        if (TextNormalizer.containsIgnoreCase(path, "action=ackAppNotification", true)) {
                            ttl = 0;
                        } else if (TextNormalizer.containsIgnoreCase(path, "action=getAppAnnouncement", true)) {
                            ttl = 90;
                        } else if (!TextNormalizer.containsIgnoreCase(path, "action=getPublishedGamesPublic", true)
                                && !TextNormalizer.containsIgnoreCase(path, "action=getPublishedAppsPublic", true)) {
                            if (TextNormalizer.containsIgnoreCase(path, "action=getVersions", true)) {
                                ttl = 600;
                            } else if (TextNormalizer.containsIgnoreCase(path, "/api/v1/skins", true)) {
                                ttl = 360;
                            } else if (TextNormalizer.containsIgnoreCase(path, "action=getPublishedGamePublic", true)
                                    || TextNormalizer.containsIgnoreCase(path, "action=getPublishedAppPublic", true)) {
                                ttl = 1800;
                            } else {
                                ttl = 480;
                            }
                        } else {
                            ttl = 900;
                        }
                    } else {
                        ttl = 60;
                    }
                    Response.Builder builder = res.newBuilder();
                    String cacheValue = "public, max-age=" + ttl;
                    Headers.Builder headers = res.headers().newBuilder();
                    // removeAll before add leaves exactly one Cache-Control value; for a ttl of 90
                    // it reads public, max-age=90.
                    headers.removeAll("Cache-Control");
                    headers.add("Cache-Control", cacheValue);
                    headers.removeAll("Pragma");
                    builder.headers(headers.build());
                    response = builder.build();
                } else {
                    // Responses that carry their own directives keep them unchanged.
                    Response.Builder builder2 = res.newBuilder();
                    builder2.removeHeader("Pragma");
                    response = builder2.build();
                }
                return response;
        }
    }
}
