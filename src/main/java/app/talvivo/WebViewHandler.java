package app.talvivo;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyrovia.talvivo.WebFragment;

/**
 * Handles page-level web view events for the fragment. Page start records the URL, clears the
 * fragment's sniffed list and notifies the listener. On Lollipop and later, every resource request
 * is passed to the fragment. Page finish injects the fragment's two scripts on matching hosts.
 * Both navigation overrides block schemes other than http and https, and a link to the page that
 * last started is reloaded in place.
 */
public class WebViewHandler extends WebViewClient {
    private final WebFragment fragment;
    /**
     * Set on each page start and used to detect a navigation back to the same URL.
     */
    public String lastUrl;

    public WebViewHandler(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (url.matches("(?i)https?://\\S{1,9}\\.(qq|1905).com\\S+")){
            // evaluateJavascript exists from KitKat on. Older versions load the same concatenated
            // scripts, banner script first, as a javascript: URL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                view.evaluateJavascript(WebFragment.getBannerScript(fragment)+WebFragment.getPlayScript(fragment), result -> {
                });
            } else {
                view.loadUrl("javascript:"+WebFragment.getBannerScript(fragment)+WebFragment.getPlayScript(fragment));
            }
        }

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Stored before the listener runs, so shouldOverrideUrlLoading compares against the page
        // now loading.
        lastUrl = url;
        // Clearing the list here limits it to the current page load.
        WebFragment.getSniffedUrlList(fragment).clear();
        if (WebFragment.getListener(fragment) != null) {
            WebFragment.getListener(fragment).start();
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // The request is only observed here. The default response is still returned, so the web
        // view loads the resource normally.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebFragment.onRequest(fragment, request);
        }
        return super.shouldInterceptRequest(view, request);
    }



    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A non-empty URL whose scheme is not http or https is consumed by returning true, so such
        // links do nothing.
        if (!TextUtils.isEmpty(url)) {
            String scheme = Uri.parse(url).getScheme();
            if (!scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https")) {
                return true;
            }
        }
        // A link to the URL that last started loading is loaded directly and consumed. Anything
        // else goes to the default handling, which lets the web view load it.
        if (lastUrl!= null && lastUrl.equals(url)) {
            view.loadUrl(url);
            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Below Lollipop this overload returns true without loading anything. On Lollipop and
        // later it mirrors the String version, and the same-URL reload also reaches the final
        // return true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String url = request.getUrl().toString();

            if (!TextUtils.isEmpty(url)) {
                String scheme = Uri.parse(url).getScheme();
                if (!scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https")) {
                    return true;
                }
            }

            if (lastUrl != null && lastUrl.equals(url)) {
                view.loadUrl(url);
            } else {
                return super.shouldOverrideUrlLoading(view, request);
            }
        }
        return true;
    }
}
