package app.xigua;

import app.common.util.ConfigKeys;
import app.util2.ClientProvider;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts filter queries to the cinema album endpoint under ConfigKeys.XIGUA: fetchAlbums builds a
 * JSON body for a channel and page, then postJson sends it synchronously with OkHttp and returns
 * the raw response text.
 */
public class CinemaApi {
    /**
     * Media type given to every request body that postJson builds.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Only channel 301 (movie filter) and 302 (TV series filter) send a request; any other id, or
     * a JSON or network failure, returns the empty string. The 1-based page becomes offset (page -
     * 1) * pageSize, e.g. page 3 with size 20 gives offset 40.
     */
    public String fetchAlbums(long channelId, int page, int pageSize) {
        String result = "";
        try {
            if (channelId == 301) {//电影
                String fmt1 = "{\"pinyin\":\"dianying\",\"filters\":{\"tag\":\"全部类型\",\"area\":\"全部地区\",\"type\":\"电影\",\"sort\":\"综合排序\",\"paid\":\"免费\"},\"offset\":0,\"limit\":%s}";
                String req = String.format(fmt1, pageSize);
                JSONObject wrapper = new JSONObject(req);
                // Replaces the template's offset of 0; limit was already filled from pageSize by
                // String.format.
                wrapper.put("offset", (page - 1) * pageSize);

                // Browser-style Content-Type, Referer and User-Agent go with the request; postJson
                // installs them with Request.Builder.headers, which replaces any headers set
                // before it.
                Headers.Builder cacheBuilder3 = new Headers.Builder();
                cacheBuilder3.set("Content-Type", "application/json; charset=utf-8");
                cacheBuilder3.set("Referer", "https://www.ixigua.com/cinema/filter/dianying/?tag=%E5%96%9C%E5%89%A7");
                cacheBuilder3.set("User-Agent", "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/80.0.3987.87 Safari/537.36 SE 2.X MetaSr 1.0");
                Headers cacheControl = cacheBuilder3.build();
                result = postJson(ConfigKeys.XIGUA + "/api/cinema/filterv2/albums", wrapper.toString(), cacheControl);
            } else if (channelId == 302) {//电视剧
                String fmt2 = "{\"pinyin\":\"dianshiju\",\"filters\":{\"type\":\"电视剧\",\"area\":\"全部地区\",\"tag\":\"全部类型\",\"sort\":\"综合排序\",\"paid\":\"免费\"},\"offset\":0,\"limit\":%s}";
                String req = String.format(fmt2, pageSize);
                JSONObject wrapper = new JSONObject(req);
                wrapper.put("offset", (page - 1) * pageSize);

                Headers.Builder cacheBuilder3 = new Headers.Builder();
                cacheBuilder3.set("Content-Type", "application/json; charset=utf-8");
                cacheBuilder3.set("Referer", "https://www.ixigua.com/cinema/filter/dianshiju/?paid=%E5%85%8D%E8%B4%B9&wid_try=1");
                cacheBuilder3.set("User-Agent", "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/80.0.3987.87 Safari/537.36 SE 2.X MetaSr 1.0");
                Headers cacheControl = cacheBuilder3.build();
                result = postJson(ConfigKeys.XIGUA + "/api/cinema/filterv2/albums", wrapper.toString(), cacheControl);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sends json as a POST body to the given URL; null headers leave the builder's defaults.
     * execute blocks the calling thread, so on Android this must run off the main thread. A
     * non-2xx response is closed and becomes an IOException; otherwise the whole body is read into
     * one string.
     */
    public String postJson(String path, String json, Headers cacheControl) throws IOException {
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, json);
        Request.Builder builder = new Request.Builder();
        if (cacheControl != null)
            builder.headers(cacheControl);
        builder.url(path);
        builder.post(body);
        Request request = builder.build();
        Response response = ClientProvider.getInstance().getClient().newCall(request).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("Unexpected code " + response);
        }

        return response.body().string();
    }
}
