/*
 * Performs blocking HTTP GET and form POST calls on the shared client from ClientProvider and
 * returns the bodies as UTF-8 strings. The GET methods can answer from CacheStore, keyed by the
 * exact URL string. They store successful non-empty bodies there, passing 3600 as the lifetime
 * argument. I/O failures return an empty string instead of throwing.
 */
package app.util2;

import android.text.TextUtils;

import com.cyrovia.md5.APP;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.Map;

public class HttpClient {
    public static String get(String url, boolean useCache, Headers headers) {
        return getWithHeaders(url, useCache, headers);
    }

    public static String getWithHeaders(String url, boolean useCache, Headers headers) {

        CacheStore cacheStore = CacheStore.get(APP.context);
        // An empty or missing cache entry counts as a miss and falls through to the network.
        if (useCache) {
            String string = cacheStore.getAsString(url);
            if (!TextUtils.isEmpty(string)) {
                return string;
            }
        }
        OkHttpClient client = ClientProvider.getInstance().getClient();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        // Replaces every header on the builder with the given set. The client's interceptor may
        // still append its user-agent and Referer afterwards.
        builder.headers(headers);
        builder.get();
        Request request = builder.build();
        String result;

        try {
            // execute blocks the calling thread, and bytes then reads the whole body into memory.
            Response response = client.newCall(request).execute();
            byte[] bytes = response.body().bytes();
            // The body is decoded as UTF-8 whatever charset the server declares.
            String body = new String(bytes, "utf-8");

            // Non-2xx bodies are still returned but never cached, so an error page is not served
            // on a later cached call.
            if (response.isSuccessful() && !TextUtils.isEmpty(body)) {
                cacheStore.put(url, body, 3600);
            }
            result = body;
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
        }

        return result;
    }
    public static String get(String url,boolean useCache){
        CacheStore cacheStore = CacheStore.get(APP.context);
        if (useCache) {
            String asString = cacheStore.getAsString(url);
            if (!TextUtils.isEmpty(asString)) {
                return asString;
            }
        }
        OkHttpClient client = ClientProvider.getInstance().getClient();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        // Unlike getWithHeaders, no caller headers are applied; only a referer equal to the URL is
        // set.
        requestBuilder.header("referer",url);
        requestBuilder.get();
        Request request = requestBuilder.build();
        try {
            Response response = client.newCall(request).execute();
            byte[] bytes = response.body().bytes();
            String body = new String(bytes, "utf-8");
            if (response.isSuccessful() && !TextUtils.isEmpty(body)) {
                cacheStore.put(url,body,3600);
            }
            return body;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
    public static String requestWithParams(String url, Map<String, String> params, Headers headers) {
        OkHttpClient client = ClientProvider.getInstance().getClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        // A null map sends an empty form body.
        if (params != null) {
            for (String key : params.keySet()) {
                formBuilder.add(key, params.get(key));
            }
        }
        FormBody formBody = formBuilder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.headers(headers);
        requestBuilder.post(formBody);
        Request request = requestBuilder.build();
        try {
            // Unlike the GET methods, any exception is caught, not only I/O. The body is returned
            // whatever the status code.
            return new String(client.newCall(request).execute().body().bytes(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
