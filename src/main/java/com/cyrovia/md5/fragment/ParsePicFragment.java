package com.cyrovia.md5.fragment;

import android.webkit.WebChromeClient;

import app.ui.callback.ParsePicWebClient;

/**
 * Opens the link (argument "url") and reports the pictures the page loads.
 */
public class ParsePicFragment extends MediaSniffDialog {

    public static void setPageTitle(ParsePicFragment fragment, String title) {
        fragment.onTitle(title);
    }

    @Override
    public String mediaPattern() {
        return "(?i)https?://[^?#]+\\.(jpg|jpeg|png|webp|gif)([?#].*)?";
    }

    @Override
    public WebChromeClient chromeClient() {
        return new ParsePicWebClient(this);
    }
}
