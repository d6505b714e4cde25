package app.parse.handler;

import app.common.util.ConfigKeys;
import app.common.util.HttpUtils;

import java.net.URLEncoder;

/**
 * Blocking calls to the app's short-video parse server (on ConfigKeys.HOST). Each returns the
 * answer text, "" when the request fails.
 */
public class AnalyseApi {
    public static final String BASE = ConfigKeys.HOST + "/analyse";

    /** {data:{playAddr,desc,pics}} */
    public String apkAnalyse(String url) {
        return HttpUtils.get(BASE + "/apk?url=" + enc(url), false);
    }

    /** The second route: {Content:{video,text}} */
    public String fetchVideoUrl(String url) {
        return HttpUtils.get(BASE + "/content?url=" + enc(url), false);
    }

    /** The third route: {video:{videoUrl,title}} */
    public String videoAnalyse(String url) {
        return HttpUtils.get(BASE + "/video?url=" + enc(url), false);
    }

    /** A user's works: {code,data:[{playAddr,desc,cover}]} */
    public String batchList(String url) {
        return HttpUtils.get(BASE + "/batch?url=" + enc(url), false);
    }

    /** One page of a user's works: {data:{paging,videoList}} */
    public String batchAnalyse(String url, String cursor) {
        return HttpUtils.get(BASE + "/page?url=" + enc(url) + "&cursor=" + enc(cursor), false);
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
