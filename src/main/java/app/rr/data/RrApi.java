/*
 * Builds URLs and header sets for the remote video service. getChannelIndex, getMediaInfo and get
 * pass a URL and a fresh getHeader set to HttpClient and return its string. getVideoInfo,
 * getSearchList, getFilterInfo and buildFilterUrl only return URLs. The two content-host URLs end
 * with appendTimeSuffix's hour stamp, and "t" carries the current time in milliseconds.
 */
package app.rr.data;

import app.common.util.ConfigKeys;
import okhttp3.Headers;

import app.util2.HttpClient;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class RrApi {
    /**
     * A new builder is used on each call. set removes any earlier value for a name, so each header
     * name appears once.
     */
    public static Headers getHeader() {
        Headers.Builder builder = new Headers.Builder();
        builder.set("p", "Android");
        builder.set("aliId", "ALI_ID_PLACEHOLDER");
        builder.set("st", "SESSION_TOKEN_PLACEHOLDER");
        builder.set("clientType", "android_HuaWei");
        builder.set("t", System.currentTimeMillis() + "");
        builder.set("pkt", "rrmj");
        builder.set("sign", "SIGN_PLACEHOLDER");
        builder.set("sm", "DEVICE_FINGERPRINT_PLACEHOLDER");
        builder.set("clientVersion", "5.5.2");
        builder.set("deviceId", "DEVICE_ID_PLACEHOLDER");
        builder.set("User-Agent", "Mozilla/5.0 (Linux; Android 10; BKL-AL20 Build/HUAWEIBKL-AL20; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/74.0.3729.186 Mobile Safari/537.36 App/RRSPApp platform/android AppVersion/4.20.2");
        return builder.build();
    }

    // Appends "month-day-hour" so the URL changes every hour.
    public static String appendTimeSuffix(String url) {
        Calendar instance = Calendar.getInstance();
        // Calendar months start at 0, hence the +1. Nothing is zero-padded, so 5 March at 14:00
        // local time gives "3-5-14", appended straight after the caller's trailing "?".
        int month = instance.get(Calendar.MONTH) + 1;
        int day = instance.get(Calendar.DAY_OF_MONTH);
        int hour = instance.get(Calendar.HOUR_OF_DAY);
        return url.concat(month + "-" + day + "-" + hour);
    }

    public static String getChannelIndex(int page, String position) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("position", position);
        hashMap.put("pageNum", page + "");
        return HttpClient.requestWithParams(ConfigKeys.RR_API + "/v3plus/index/channel", hashMap, getHeader());
    }

    public static String getVideoInfo(String seasonId) {
        // episodeSid is left empty here, while getMediaInfo fills it in.
        return String.format(ConfigKeys.RR_API + "/drama/app/get_combined_drama_detail?isAgeLimit=false&seasonId=%s&subtitle=3&episodeSid=&quality=HD&isRecByUser=true",
                seasonId);
    }

    public static String getSearchList(String keyword) {
        try {
            // The keyword is URL-encoded as UTF-8. If encoding throws, an empty string is returned
            // instead of a URL.
            return String.format(ConfigKeys.RR_API + "/search/v5/season?keywords=%s&size=20&search_after=&order=match",
                    URLEncoder.encode(keyword, "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getFilterInfo(String id) {
        // Swaps the id in the template for the given id, then adds the hour suffix. Every "16984" in the
        // template is replaced.
        return appendTimeSuffix(ConfigKeys.RR_CONTENT + "/morpheus/detail/16984?".replace("16984", id));
    }

    public static String getMediaInfo(String seasonId, String episodeSid) {
        String format = String.format(ConfigKeys.RR_API + "/drama/app/get_combined_drama_detail?isAgeLimit=false&seasonId=%s&subtitle=3&episodeSid=%s&quality=HD&isRecByUser=true",
                seasonId, episodeSid);
        Headers singHeader = getHeader();
        return HttpClient.getWithHeaders(format, true , singHeader);
    }

    public static String buildFilterUrl(String genre, String region, String year, int page) {
        // %d prints the page as a plain number. For example, genre "g", region "r", year "y" and
        // page 3 give ".../filter/g/r/y/all/all/latest/3?" before the hour stamp is added.
        return appendTimeSuffix(String.format(ConfigKeys.RR_CONTENT + "/morpheus/filter/%s/%s/%s/all/all/latest/%d?",
                genre, region, year, page));
    }

    public static String get(String url)
    {
        // Uses the same true flag and fresh header set as getMediaInfo.
        return HttpClient.getWithHeaders(url, true, getHeader());
    }
}
