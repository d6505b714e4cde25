package com.cyrovia.md5.fragment;

import android.os.Bundle;
import android.webkit.WebChromeClient;

import app.ui.callback.ParseVideoWebClient;

/**
 * Opens the link, through the parser prefix fn when one is given, and reports the video
 * addresses (mp4/m3u8/flv) the page requests.
 */
public class ParseVideoFragment extends MediaSniffDialog {
    public String fn;

    public static ParseVideoFragment newInstance(String url, String fn) {
        ParseVideoFragment fragment = new ParseVideoFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("fn", fn);
        fragment.setArguments(args);
        return fragment;
    }

    public static void setPageTitle(ParseVideoFragment fragment, String title) {
        fragment.onTitle(title);
    }

    @Override
    public String pageUrl() {
        fn = getArguments().getString("fn");
        return fn == null ? url : fn + url;
    }

    @Override
    public String mediaPattern() {
        return "(?i)https?://[^?#]+\\.(mp4|m3u8|flv)([?#].*)?";
    }

    @Override
    public WebChromeClient chromeClient() {
        return new ParseVideoWebClient(this);
    }
}
