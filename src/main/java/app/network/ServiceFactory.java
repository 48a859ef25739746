/*
 * Builds the three network objects that ServiceLocator holds, picking one by kind: 0 gives the
 * on-disk HTTP cache, 1 the Retrofit API service, and any other kind the OkHttp client. The
 * products depend on each other through ServiceLocator. Creating the API service reads clientLazy,
 * and creating the client reads cacheLazy. The cache and the offline interceptor both read
 * ServiceLocator.appContext, so it has to be set before these are built and used, or they throw.
 */
package app.network;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import pipeline.HeaderInterceptor;

import com.google.gson.Gson;

import android.content.Context;

import com.fenronia.app.network.ApiService;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import lang.EntryActionListener;
import lang.Preconditions;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ServiceFactory extends EntryActionListener implements function.ServiceSupplier {
    /**
     * All three providers pass id 0 to the superclass; only kind tells them apart.
     */
    public static final ServiceFactory CACHE_PROVIDER = new ServiceFactory(0, 0);
    public static final ServiceFactory API_PROVIDER = new ServiceFactory(0, 1);
    public static final ServiceFactory CLIENT_PROVIDER = new ServiceFactory(0, 2);
    public final int kind;

    public ServiceFactory(int id, int kind) {
        super(id);
        this.kind = kind;
    }

    @Override // function.ServiceSupplier
    public Object create() {
        switch (this.kind) {
            case 0:
                Context context = ServiceLocator.appContext;
                if (context == null) {
                    Preconditions.throwUninitialized("appContext");
                    throw null;
                }
                File fileDir = context.getCacheDir();
                File httpCacheDir = new File(fileDir, "http_cache");
                Context context2 = ServiceLocator.appContext;
                if (context2 == null) {
                    Preconditions.throwUninitialized("appContext");
                    throw null;
                }
                // 95% of the usable space, but never below 64 MiB.
                long fileUsed = context2.getCacheDir().getUsableSpace();
                long fileSafe = (long) (fileUsed * 0.95);
                return new Cache(httpCacheDir, Math.max(fileSafe, 67108864L));
            case 1:
                // The system property api.base.url, when set, replaces the code's own base URL.
                HttpUrl baseUrl = HttpUrl.get(System.getProperty("api.base.url", "https://api.example/"));
                List pathSegments = baseUrl.pathSegments();
                // A trailing slash shows as an empty last path segment: a base path /v1/ yields
                // the segments v1 and an empty string, while /v1 ends in v1 and is rejected.
                if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                    throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
                }
                // Reading clientLazy here can trigger building the client and, through it, the
                // cache.
                OkHttpClient client = (OkHttpClient) ServiceLocator.clientLazy.getValue();
                Objects.requireNonNull(client, "client == null");
                Gson gson = new Gson();
                Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(client).addConverterFactory(GsonConverterFactory.create(gson)).build();
                Class service = ApiService.class;
                if (!service.isInterface()) {
                    throw new IllegalArgumentException("API declarations must be interfaces.");
                }
                // Walks breadth-first over ApiService and all its superinterfaces. Any of them
                // that declares type parameters stops creation with a message naming it, and also
                // naming ApiService when the one at fault is a superinterface.
                ArrayDeque check = new ArrayDeque(1);
                check.add(service);
                while (!check.isEmpty()) {
                    Class current = (Class) check.removeFirst();
                    if (current.getTypeParameters().length != 0) {
                        StringBuilder sb = new StringBuilder("Type parameters are unsupported on ");
                        sb.append(current.getName());
                        if (current != service) {
                            sb.append(" which is an interface of ");
                            sb.append(service.getName());
                        }
                        throw new IllegalArgumentException(sb.toString());
                    }
                    Collections.addAll(check, current.getInterfaces());
                }
                Object apiService = retrofit.create(service);
                return apiService;
            default:
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                // The cache is fetched through cacheLazy, the same holder that getHttpCache reads.
                builder.cache((Cache) ServiceLocator.cacheLazy.getValue());
                builder.connectTimeout(12L, TimeUnit.SECONDS);
                builder.readTimeout(20L, TimeUnit.SECONDS);
                builder.writeTimeout(20L, TimeUnit.SECONDS);
                CacheControlInterceptor cacheInterceptor = ServiceLocator.cacheInterceptor;
                Preconditions.checkNotNullParameter(cacheInterceptor, "interceptor");
                // Application interceptors run in the order they are added, so the type 0 offline
                // rewrite happens before extraInterceptor sees the request. The type 1 interceptor
                // sits on the network side and runs only for requests that reach the network.
                builder.addInterceptor(cacheInterceptor);
                CacheControlInterceptor networkInterceptor = ServiceLocator.networkInterceptor;
                Preconditions.checkNotNullParameter(networkInterceptor, "interceptor");
                builder.addNetworkInterceptor(networkInterceptor);
                HeaderInterceptor extraInterceptor = ServiceLocator.extraInterceptor;
                Preconditions.checkNotNullParameter(extraInterceptor, "interceptor");
                builder.addInterceptor(extraInterceptor);
                return builder.build();
        }
    }
}
