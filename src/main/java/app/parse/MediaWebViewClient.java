/*
 * Controls navigation and capture for the MediaWebActivity WebView. Non-web schemes are blocked.
 * At each page start the page URL is remembered and the activity's video address is cleared. Every
 * request is offered to the activity for capture, and pages on the two matched domains get the
 * activity's banner and play-hint scripts once loaded.
 */
package app.parse;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyrovia.md5.app.parse.MediaWebActivity;

public class MediaWebViewClient extends WebViewClient {

    public final MediaWebActivity activity;
    /**
     * URL from the latest onPageStarted; a navigation to that same URL is reloaded directly.
     */
    public String currentUrl;

    public MediaWebViewClient(MediaWebActivity activity) {
        this.activity = activity;
    }

    //处理加载网页的跳转
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String uri = request.getUrl().toString();
        if (!TextUtils.isEmpty(uri)) {
            Uri parse = Uri.parse(uri);
            String scheme = parse.getScheme();
            // Anything other than http or https, in any letter case, is consumed so the view never
            // tries to open it.
            if (!scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https")) {
                return true;
            }
        }
        // A request for the current page is reloaded through loadUrl and consumed; other http
        // links get the default handling.
        if (this.currentUrl != null && this.currentUrl.equals(uri)) {
            view.loadUrl(uri);
        } else {
            return super.shouldOverrideUrlLoading(view, request);
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        this.currentUrl = url;
        MediaWebActivity.setVideoUrl(activity, "");
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Log.d("MediaWebActivity", "onPageFinished() called with: view = [" + view + "], url = [" + url + "]");
        // One to nine non-space characters must come before the domain, and a path must follow
        // .com, so a URL that ends right after .com does not get the scripts.
        if (url.matches("(?i)https?://\\S{1,9}\\.(qq|1905).com\\S+")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 对于Android4.4及以上设备直接调用evaluateJavascript
                view.evaluateJavascript(MediaWebActivity.getBannerScript(activity) + MediaWebActivity.getPlayHintScript(activity), value -> {

                });
            } else {
                view.loadUrl("javascript:" + MediaWebActivity.getBannerScript(activity) + MediaWebActivity.getPlayHintScript(activity));
            }
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The request object only exists from Lollipop on; capture sees every request,
            // including media the page fetches by script.
            MediaWebActivity.captureVideoUrlFrom(activity, request);
        }
        return super.shouldInterceptRequest(view, request);
    }

}
