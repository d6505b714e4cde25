package com.cyrovia.xigua;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.main.share.FileShareUtil;
import app.util2.MiscUtils;
import app.xigua.LayoutIds;
import app.xigua.ViewIds;

/**
 * Loads an ixigua episode page in a WebView and watches the page's requests; the first playable
 * media link (mp4/m3u8/...) is played with the episode title and the dialog closes.
 */
public class ParseXgFrag extends DialogFragment {
    public WebView webView;
    public String url;
    public String title;
    public boolean found;

    public static ParseXgFrag newInstance(String url, String title) {
        ParseXgFrag frag = new ParseXgFrag();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutIds.xg_fragment_parse_video, container, false);
        url = getArguments().getString("url");
        title = getArguments().getString("title");
        webView = root.findViewById(ViewIds.webview);
        initWebView();
        webView.loadUrl(url);
        return root;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                onMediaRequest(request.getUrl().toString());
                return super.shouldInterceptRequest(view, request);
            }
        });
    }

    /** Called for every request of the page, from the WebView's thread. */
    public synchronized void onMediaRequest(String link) {
        if (found || !MiscUtils.isPlayableUrl(link)) {
            return;
        }
        found = true;
        webView.post(() -> {
            if (getActivity() != null) {
                FileShareUtil.play(getActivity(), title, link);
            }
            dismissAllowingStateLoss();
        });
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroyView();
    }
}
