package com.cyrovia.md5.fragment;

import android.webkit.WebChromeClient;

import app.ui.callback.ParseAudioWebClient;

/**
 * Opens the link (argument "url") and reports the audio addresses the page requests.
 */
public class ParseAudioFragment extends MediaSniffDialog {

    public static void setPageTitle(ParseAudioFragment fragment, String title) {
        fragment.onTitle(title);
    }

    @Override
    public String mediaPattern() {
        return "(?i)https?://[^?#]+\\.(mp3|m4a|aac|wav|ogg|flac)([?#].*)?";
    }

    @Override
    public WebChromeClient chromeClient() {
        return new ParseAudioWebClient(this);
    }
}
