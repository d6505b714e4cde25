/*
 * Chrome client that sends each page title reported by the WebView to its ParseLzFrag through the
 * fragment's static setter.
 */
package app.ui.callback;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.cyrovia.md5.fragment.ParseLzFrag;

public class ParseLzWebClient extends WebChromeClient {

    public final ParseLzFrag fragment;

    public ParseLzWebClient(ParseLzFrag fragment) {
        super();
        this.fragment = fragment;
    }

    //加载的顶部网页title
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        ParseLzFrag.setPageTitle(fragment, title);
    }
}
