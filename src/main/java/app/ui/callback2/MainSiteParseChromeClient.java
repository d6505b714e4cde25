/*
 * Web chrome client that passes each page title the WebView reports to its MainSiteParseFrag
 * through updateTitle, after the default handling has run.
 */
package app.ui.callback2;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.cyrovia.video.fragment.MainSiteParseFrag;

public class MainSiteParseChromeClient extends WebChromeClient {
    public final MainSiteParseFrag owner;

    public MainSiteParseChromeClient(MainSiteParseFrag owner) {
        this.owner = owner;
    }

    @Override
    public void onReceivedTitle(WebView webView, String s) {
        super.onReceivedTitle(webView, s);
        MainSiteParseFrag.updateTitle(owner, s);
    }
}
