package app.video.parse2;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import app.util2.MiscUtils;

import java.util.Map;

/** Picks the media requests out of a page's requests, for the browser's sniffer. */
public final class WebRequestFilter {
    /**
     * strict: only links that are playable by their address (m3u8, mp4, ...); otherwise also
     * requests that ask for a byte range, as media players do.
     */
    public static boolean shouldInterceptRequest(WebResourceRequest request, boolean strict) {
        if (MiscUtils.isPlayableUrl(getRealUrl(request))) return true;
        if (strict) return false;
        Map<String, String> headers = request.getRequestHeaders();
        if (headers != null) {
            for (String key : headers.keySet()) {
                if ("range".equalsIgnoreCase(key)) return true;
            }
        }
        return false;
    }

    /** The media address: a link wrapped in a "url" parameter of a player page, else the request's own. */
    public static String getRealUrl(WebResourceRequest request) {
        Uri uri = request.getUrl();
        String inner = uri.isHierarchical() ? uri.getQueryParameter("url") : null;
        if (inner != null && inner.matches("(?i)https?://.+")) return inner;
        return uri.toString();
    }
}
