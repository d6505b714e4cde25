package com.cyrovia.md5.fragment;

import android.webkit.WebChromeClient;

import app.ui.callback.ParseXiguaWebClient;

import java.util.ArrayList;

/**
 * Opens a Xigua page (argument "url") and hands the video addresses it requests, with the first
 * picture it loads as cover, to the callback.
 */
public class ParseXiguaFragment extends MediaSniffDialog {
    public Callback callback;
    public String jpg;

    public interface Callback {
        void onResult(ArrayList<String> urls, String jpg);
    }

    public static void setPageTitle(ParseXiguaFragment fragment, String title) {
        fragment.onTitle(title);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public String mediaPattern() {
        return "(?i)https?://[^?#]+(\\.mp4|/video/)[^?#]*([?#].*)?|(?i)https?://.+mime_type=video_mp4.*";
    }

    @Override
    public void onRequest(String link) {
        super.onRequest(link);
        if (jpg == null && link.matches("(?i)https?://[^?#]+\\.(jpg|jpeg|webp|image)([?#~].*)?")) jpg = link;
    }

    @Override
    public WebChromeClient chromeClient() {
        return new ParseXiguaWebClient(this);
    }

    @Override
    public void deliver(ArrayList<String> result) {
        if (callback != null) callback.onResult(result, jpg);
        else dismiss();
    }
}
