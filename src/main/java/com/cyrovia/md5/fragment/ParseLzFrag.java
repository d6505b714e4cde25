/*
 * Shows a dialog that loads the "url" argument into a WebView with JavaScript on, sized to the
 * full screen width and half its height. onCreateView reads the url, configures the WebView
 * through initWebView and starts the load, or dismisses the dialog when there are no arguments. On
 * API 19 and up, after each finished page VideoWebViewClient hands the view to a
 * LinkLoadingConsumer and keeps the subscription in disposable. onDestroy disposes that
 * subscription before tearing down the WebView. download saves a URL into the external cache
 * directory and reports to a DownloadProgressListener bound to this fragment.
 */
package com.cyrovia.md5.fragment;

import android.graphics.Point;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.DialogFragment;

import b.i.a.DownloadManager;
import app.util2.ClientProvider;
import app.ui.callback.DownloadProgressListener;
import app.ui.callback.LinkLoadingConsumer;
import app.ui.callback.ParseLzWebClient;
import app.common.util.ScreenUtil;

import c.a.b.Disposable;
import c.a.Observable;
import c.a.k.Schedulers;
import c.a.a.b.AndroidSchedulers;

import com.lx.md5.R;
import com.cyrovia.md5.APP;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * 视频解析
 */
public class ParseLzFrag extends DialogFragment {

    /**
     * Set in onCreateView before initWebView runs, which dereferences it; destroyed in onDestroy.
     */
    public WebView webView;
    public String url;
    public String parsedUrl;
    public TextView progressTv;
    /**
     * Each finished page replaces this, so onDestroy disposes only the most recent subscription.
     */
    public Disposable disposable;

    /**
     * The "title" argument is read later by download to name the saved file.
     */
    public static ParseLzFrag newInstance(String url, String title) {
        ParseLzFrag fragment = new ParseLzFrag();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Must run after webView is assigned and before loadUrl, so the first load already uses these
     * settings and clients. setMixedContentMode exists only from API 21, hence the version check.
     */
    public final void initWebView() {
        WebView mMainWebView = webView;

        WebSettings webSettings = mMainWebView.getSettings();
        mMainWebView.clearFocus();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setUserAgentString(ClientProvider.userAgent);
        webSettings.setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mMainWebView.setWebViewClient(new VideoWebViewClient());
        mMainWebView.setWebChromeClient(new ParseLzWebClient(ParseLzFrag.this));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is set, which is why this
        // happens here in onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉title
        getDialog().setCanceledOnTouchOutside(false);

        View view = inflater.inflate(R.layout.fragment_parse_video, container, false);
        View topRl = view.findViewById(R.id.topRl);
        if (topRl != null) {
            // INVISIBLE hides the bar but keeps its space in the layout.
            topRl.setVisibility(View.INVISIBLE);
        }
        webView = view.findViewById(R.id.webview);
        progressTv = view.findViewById(R.id.progressTv);
        if (getArguments() != null) {
            url = getArguments().getString("url");
            initWebView();
            webView.loadUrl(url);
        } else {
            // Without arguments there is no url to load; the inflated view is still returned.
            dismiss();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null) disposable.dispose();
        if (webView != null) {
            webView.stopLoading();
            webView.clearCache(true);
            webView.clearHistory();
            webView.clearFormData();
            webView.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Point screenSize = ScreenUtil.getScreenSize(APP.context);
        // Example: a 1080 by 2340 screen gives a 1080 by 1170 dialog.
        getDialog().getWindow().setLayout(screenSize.x, screenSize.y / 2);
    }

    public final void download(String webUrl) {
        String title = getArguments().getString("title");
        // The file is named by the title as given, with no extension added; a null or empty title
        // falls back to the current time in milliseconds.
        File file = new File(APP.context.getExternalCacheDir(), TextUtils.isEmpty(title) ? System.currentTimeMillis() + "" : title);
        DownloadManager.getInstance().startDownload(webUrl, file.getPath(), new DownloadProgressListener(ParseLzFrag.this));
    }

    public class VideoWebViewClient extends WebViewClient {
        public VideoWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true cancels the navigation, so links with either of these two prefixes
            // are never loaded in the WebView.
            if (url.startsWith("intent") || url.startsWith("youku")) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * Same prefix rule for the request-based callback used from API 21.
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (request.getUrl().toString().startsWith("intent") || request.getUrl().toString().startsWith("youku")) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling aborts any load that hits a certificate error.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Runs only from API 19. doOnSubscribe stores the subscription so onDestroy can
                // dispose it if the dialog closes first.
                Observable.d(300L, TimeUnit.MILLISECONDS).b(Schedulers.Fu())
                        .a(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> {
                            ParseLzFrag.this.disposable = disposable;
                        })
                        .c(new LinkLoadingConsumer(this, view));
            }
        }
    }

}
