/*
 * Chrome client that keeps a reference to its fragment but only passes page titles to the default
 * handler, so the fragment is never used.
 */
package app.ui.callback;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.cyrovia.md5.fragment.Conv2PcUrlFrag;

public class ConvPcWebClient extends WebChromeClient {

    public final Conv2PcUrlFrag fragment;

    public ConvPcWebClient(Conv2PcUrlFrag fragment) {
        this.fragment = fragment;
    }


    //加载的顶部网页title
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

}
