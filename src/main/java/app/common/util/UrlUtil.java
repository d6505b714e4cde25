package app.common.util;

import android.text.TextUtils;

public class UrlUtil {

    public static String getBaseUrl(String url) {
        int divider = url.indexOf("/", 10);
        if (divider > 0) {
            url = url.substring(0, divider + 1);
        }
        return url;
    }

    /**
     * True, ignoring case, for http(s) on a listed .com domain with a 1–9 character prefix and a
     * non-empty rest.
     */
    public static boolean isVideoSiteUrl(String uri) {
        return uri.matches("(?i)https?://\\S{1,9}\\.(qq|iqiyi|youku|sohu|mgtv|pptv|miguvideo|1905|tudou|le|56)" +
                ".com\\S+");
    }

    public static String resolveUrl(String src, String baseUrl) {
        String url = src;
        if (!TextUtils.isEmpty(src) && !TextUtils.isEmpty(baseUrl)) {
            if (!src.matches("\\w{2,9}:.+")) {

                String rootPath = UrlUtil.getBaseUrl(baseUrl);
                if (src.startsWith("/")) {
                    if (rootPath.endsWith("/")) {
                        url = rootPath + (src.replaceFirst("/", ""));
                    } else {
                        url = rootPath + (src);
                    }
                } else {
                    url = baseUrl.substring(0, baseUrl.lastIndexOf("/") + 1) + src;
                }
            }
        }
        return url;
    }
}
