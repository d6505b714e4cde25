/*
 * Chrome client that sends each page title reported by the WebView to its ParseVideoFragment
 * through the fragment's static setter.
 */
package app.ui.callback;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.cyrovia.md5.fragment.ParseVideoFragment;

public class ParseVideoWebClient extends WebChromeClient {

    public final ParseVideoFragment fragment;

    public ParseVideoWebClient(ParseVideoFragment fragment) {
        this.fragment = fragment;
    }

    //加载的顶部网页title
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Default handling runs first, and then the title goes to the fragment.
        ParseVideoFragment.setPageTitle(fragment, title);
    }

}
