/*
 * Chrome client that sends each page title reported by the WebView to its ParsePicFragment through
 * the fragment's static setter.
 */
package app.ui.callback;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.cyrovia.md5.fragment.ParsePicFragment;

public class ParsePicWebClient extends WebChromeClient {

    public final ParsePicFragment fragment;

    public ParsePicWebClient(ParsePicFragment fragment) {
        this.fragment = fragment;
    }

    //加载的顶部网页title
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        ParsePicFragment.setPageTitle(fragment, title);
    }

}
