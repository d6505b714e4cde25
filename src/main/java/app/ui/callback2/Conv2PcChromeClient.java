/*
 * Web chrome client tied to a Conv2PcUrlFrag that keeps the default title handling; the owner is
 * stored, but onReceivedTitle only calls the superclass.
 */
package app.ui.callback2;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.cyrovia.md5.fragment.Conv2PcUrlFrag;

public class Conv2PcChromeClient extends WebChromeClient {
    public final Conv2PcUrlFrag owner;

    public Conv2PcChromeClient(Conv2PcUrlFrag owner) {
        this.owner = owner;
    }

    @Override
    public void onReceivedTitle(WebView webView, String s) {
        super.onReceivedTitle(webView, s);
    }
}
