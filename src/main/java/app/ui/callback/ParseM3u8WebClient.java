/*
 * Chrome client that sends each page title reported by the WebView to its ParseM3u8Fragment
 * through the fragment's static setter.
 */
package app.ui.callback;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.cyrovia.md5.fragment.ParseM3u8Fragment;

public class ParseM3u8WebClient extends WebChromeClient {

    public final ParseM3u8Fragment fragment;

    public ParseM3u8WebClient(ParseM3u8Fragment fragment) {
        super();
        this.fragment = fragment;
    }

    //加载的顶部网页title
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Default handling runs first, and then the title goes to the fragment.
        ParseM3u8Fragment.setPageTitle(fragment, title);
    }
}
