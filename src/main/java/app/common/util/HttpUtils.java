package app.common.util;

import app.util2.ClientProvider;
import app.util2.HttpClient;

import java.io.File;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Blocking HTTP helpers over the shared OkHttp client; failures give "" or null.
 */
public class HttpUtils {

    /** GET as text, answered from the one-hour cache when useCache and cached. */
    public static String get(String url, boolean useCache) {
        return HttpClient.get(url, useCache);
    }

    /** GET with the map appended as a query string. */
    public static String getWithParams(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(url);
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return get(sb.toString(), false);
    }

    /** POSTs the url's query string as a form to the url without it. */
    public static String getWithQueryString(String url) {
        int q = url.indexOf('?');
        Map<String, String> map = new java.util.LinkedHashMap<>();
        if (q >= 0) {
            for (String pair : url.substring(q + 1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), pair.substring(eq + 1));
                } else if (!pair.isEmpty()) {
                    map.put(pair, "");
                }
            }
            url = url.substring(0, q);
        }
        return HttpClient.requestWithParams(url, map, new okhttp3.Headers.Builder().build());
    }

    /** Downloads url into dir/name; null on failure. */
    public static File downloadToFile(String url, String dir, String name) {
        try (Response response = ClientProvider.getInstance().getClient()
                .newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            InputStream in = response.body().byteStream();
            return FileUtils.saveStreamToFile(in, dir, name);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
