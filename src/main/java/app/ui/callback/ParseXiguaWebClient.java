/*
 * Chrome client that sends each page title reported by the WebView to its ParseXiguaFragment
 * through the fragment's static setter.
 */
package app.ui.callback;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.cyrovia.md5.fragment.ParseXiguaFragment;

public class ParseXiguaWebClient extends WebChromeClient {

    public final ParseXiguaFragment fragment;

    public ParseXiguaWebClient(ParseXiguaFragment fragment) {
        super();
        this.fragment = fragment;
    }

    //加载的顶部网页title
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Default handling runs first, and then the title goes to the fragment.
        ParseXiguaFragment.setPageTitle(fragment, title);
    }
}
