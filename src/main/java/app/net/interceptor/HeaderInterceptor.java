package app.net.interceptor;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the given common values to every request as headers.
 */
public class HeaderInterceptor implements Interceptor {
    public final Map<String, Object> headers;

    public HeaderInterceptor(Map<String, Object> headers) {
        this.headers = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        if (headers != null) {
            for (Map.Entry<String, Object> e : headers.entrySet()) {
                builder.header(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return chain.proceed(builder.build());
    }
}
