package com.cyrovia.md5.fragment;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.ui.callback.ConvPcWebClient;
import app.util2.ClientProvider;

/**
 * Turns a mobile page address into its desktop one: the page is opened with a desktop user agent
 * and the address it ends on after the site's redirects is handed to the listener. A page that
 * stays on its mobile host gets "m." swapped for "www.".
 */
public class Conv2PcUrlFrag extends MediaSniffDialog {
    public OnUrlConvertedListener listener;

    public interface OnUrlConvertedListener {
        void onConverted(String pcUrl);
    }

    public static Conv2PcUrlFrag newInstance(String url) {
        Conv2PcUrlFrag fragment = new Conv2PcUrlFrag();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnUrlConvertedListener(OnUrlConvertedListener listener) {
        this.listener = listener;
    }

    @Override
    public String mediaPattern() {
        return "$^";
    }

    @Override
    public String pageUrl() {
        webView.getSettings().setUserAgentString(ClientProvider.USER_AGENT_DESKTOP);
        webView.setWebViewClient(new SniffClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                converted(url);
            }
        });
        return url;
    }

    @Override
    public WebChromeClient chromeClient() {
        return new ConvPcWebClient(this);
    }

    public final void converted(String finalUrl) {
        if (posted || !isAdded()) return;
        posted = true;
        String pc = finalUrl.matches("https?://m\\..+") ? finalUrl.replaceFirst("://m\\.", "://www.") : finalUrl;
        if (listener != null) listener.onConverted(pc);
        dismiss();
    }
}
