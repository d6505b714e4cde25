package com.cyrovia.md5.fragment;

import android.graphics.Point;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.common.util.ScreenUtil;
import app.data.response.TitledUrls;
import app.util2.ClientProvider;

import com.cyrovia.md5.APP;
import com.lx.md5.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Base of the parse dialogs: opens a page in a WebView, collects the addresses of the requests it
 * makes that match mediaPattern, and once the page has finished and settled posts them with the
 * page title as TitledUrls.
 */
public abstract class MediaSniffDialog extends DialogFragment {
    public WebView webView;
    public TextView titleTv;
    public String url;
    public String title;
    public final ArrayList<String> urls = new ArrayList<>();
    public boolean posted;
    /** ms to wait after onPageFinished for late player requests */
    public long settleMillis = 3000;

    /** Which request addresses count as results. */
    public abstract String mediaPattern();

    /** The address the WebView loads. */
    public String pageUrl() {
        return url;
    }

    public WebChromeClient chromeClient() {
        return new WebChromeClient();
    }

    public void onTitle(String title) {
        this.title = title;
        if (titleTv != null) titleTv.setText(title);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        View root = inflater.inflate(R.layout.fragment_parse_m3u8, container, false);
        webView = root.findViewById(R.id.webview);
        titleTv = root.findViewById(R.id.titleTv);
        root.findViewById(R.id.closeIv).setOnClickListener(v -> dismiss());
        if (getArguments() == null) {
            dismiss();
            return root;
        }
        url = getArguments().getString("url");
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setUserAgentString(ClientProvider.userAgent);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.setWebViewClient(new SniffClient());
        webView.setWebChromeClient(chromeClient());
        webView.loadUrl(pageUrl());
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        Point point = ScreenUtil.getScreenSize(APP.context);
        getDialog().getWindow().setLayout(point.x, point.y / 2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
    }

    public final void addUrl(String link) {
        if (!posted && !urls.contains(link)) urls.add(link);
    }

    /** Hands the collected addresses on once. */
    public final void finishParse() {
        if (posted || !isAdded()) return;
        posted = true;
        deliver(new ArrayList<>(urls));
    }

    /** Posts the result as TitledUrls and closes. */
    public void deliver(ArrayList<String> result) {
        EventBus.getDefault().post(new TitledUrls(result, title));
        dismiss();
    }

    /** Called once the page has finished loading: waits settleMillis for late requests, then posts. */
    public void onPageDone(WebView view) {
        view.postDelayed(this::finishParse, settleMillis);
    }

    /** Called on the main thread for every request address the page makes. */
    public void onRequest(String link) {
        if (link.matches(mediaPattern())) addUrl(link);
    }

    public class SniffClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // app schemes (intent://, youku://, ...) are not followed
            return !url.startsWith("http");
        }

        // called on a WebView thread for every request the page makes
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String link = request.getUrl().toString();
            view.post(() -> onRequest(link));
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            onPageDone(view);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }
    }
}
