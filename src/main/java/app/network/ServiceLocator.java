/*
 * Holds the process-wide network state: the application context, the shared interceptors, and lazy
 * holders for the cache, client and API service whose values come from ServiceFactory providers.
 * appContext must be assigned before the cache or the offline interceptor is used.
 */
package app.network;

import android.content.Context;

import com.fenronia.app.network.ApiService;

import lazy.SafeLazy;

import collections.ListUtils;

import java.util.List;

import okhttp3.Cache;

import app.data.CacheSizeCoroutine;

import pipeline.HeaderInterceptor;

import lang.Preconditions;

public abstract class ServiceLocator {
    public static Context appContext;
    /**
     * Query fragments for the four public published list and detail actions.
     */
    public static final List publicActions = ListUtils.of(new String[]{"action=getPublishedGamesPublic", "action=getPublishedAppsPublic", "action=getPublishedGamePublic", "action=getPublishedAppPublic"});
    public static final HeaderInterceptor extraInterceptor = new HeaderInterceptor(1);
    public static final CacheControlInterceptor cacheInterceptor = new CacheControlInterceptor(0);
    public static final CacheControlInterceptor networkInterceptor = new CacheControlInterceptor(1);
    public static final SafeLazy cacheLazy = new SafeLazy(ServiceFactory.CACHE_PROVIDER);
    public static final SafeLazy clientLazy = new SafeLazy(ServiceFactory.CLIENT_PROVIDER);
    public static final SafeLazy apiLazy = new SafeLazy(ServiceFactory.API_PROVIDER);

    public static final ApiService getApiService() {
        Object value = apiLazy.getValue();
        Preconditions.checkNotNullExpressionValue(value, "getValue(...)");
        return (ApiService) value;
    }

    /**
     * The HTTP response cache the client was built with.
     */
    public static final Cache getHttpCache() {
        return (Cache) cacheLazy.getValue();
    }

    /**
     * Removes the cached responses of the public list and detail actions and returns how many
     * were removed.
     */
    public static final int clearCache() {
        // The result is unboxed from Integer, so a null from invoke would throw
        // NullPointerException.
        return (Integer) new CacheSizeCoroutine(2, null).invoke(null, null);
    }
}
