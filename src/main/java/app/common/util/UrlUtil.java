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

    /** "scheme://host/" of the url ("" when it has none); the key parse_list rows are stored under. */
    public static String getHost(String url) {
        android.net.Uri uri = android.net.Uri.parse(url == null ? "" : url);
        return uri.getScheme() == null || uri.getAuthority() == null ? "" : uri.getScheme() + "://" + uri.getAuthority() + "/";
    }

    /** The site a crawl result belongs to; the same string as getHost. */
    public static String getSiteUrl(String url) {
        return getHost(url);
    }

    /** Undoes the JSON and HTML escapes of an address found in page source. */
    public static String unescape(String s) {
        return s.replace("\\/", "/").replace("\\u0026", "&").replace("&amp;", "&");
    }

    /** Video addresses (mp4, m3u8, flv, ...) and xfplay/thunder/magnet links. */
    public static boolean isMediaUrl(String url) {
        return url.matches("(?i)(https?://[^?#]+\\.(mp4|m3u8|flv|mkv|avi|mov|ts)([?#].*)?|(xfplay|thunder|magnet):.+)");
    }

    public static String resolveUrl(String src, String baseUrl) {
        String url = src;
        if (!TextUtils.isEmpty(src) && !TextUtils.isEmpty(baseUrl)) {
            if (!src.matches("\\w{2,9}:.+")) {

                String rootPath = UrlUtil.getBaseUrl(baseUrl);
                if (src.startsWith("//")) {
                    url = baseUrl.substring(0, baseUrl.indexOf(":") + 1) + src;
                } else if (src.startsWith("/")) {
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
