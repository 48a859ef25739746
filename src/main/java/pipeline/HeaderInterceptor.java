package pipeline;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The last application interceptor of the client. It adds no header of its own and passes each
 * request on unchanged.
 */
public final class HeaderInterceptor implements Interceptor {
    public final int kind;

    public HeaderInterceptor(int kind) {
        this.kind = kind;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Passes the request on as received, so later interceptors and the network see it
        // unchanged.
        return chain.proceed(chain.request());
    }
}
