package com.cyrovia.md5.fragment;

import android.graphics.Point;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.md5.data.LinkInfo;
import app.ui.callback.ParseM3u8WebClient;
import app.util2.ClientProvider;
import app.common.util.ScreenUtil;
import app.common.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.lx.md5.R;
import com.cyrovia.md5.APP;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

import java.util.concurrent.TimeUnit;

/**
 * 直播页面解析：在 WebView 中打开页面，取第一个 m3u8 链接，以 LinkInfo 事件发给 LiveDownActivity
 */
public class ParseM3u8Fragment extends DialogFragment {

    /** Returns the first m3u8 address among the page's video/source elements or in its html, else ''. */
    public static final String FIND_M3U8_JS = "(function(){var v=document.querySelectorAll('video,source');"
            + "for(var i=0;i<v.length;i++){if(/\\.m3u8/i.test(v[i].src))return v[i].src;}"
            + "var m=document.documentElement.outerHTML.match(/https?:[^\\s\"'<>]+?\\.m3u8[^\\s\"'<>]*/i);"
            + "return m?m[0].replace(/\\\\\\//g,'/').replace(/&amp;/g,'&'):'';})()";

    public WebView webView;
    public String url;
    public String title;
    public TextView titleTv;
    public Disposable disposable;
    public boolean found;

    public static ParseM3u8Fragment newInstance(String url) {
        ParseM3u8Fragment fragment = new ParseM3u8Fragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    public static void setPageTitle(ParseM3u8Fragment fragment, String title) {
        fragment.title = title;
        if (fragment.titleTv != null) fragment.titleTv.setText(title);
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
        if (getArguments() != null) {
            url = getArguments().getString("url");
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setMediaPlaybackRequiresUserGesture(false);
            webSettings.setUserAgentString(ClientProvider.userAgent);
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            webView.setWebViewClient(new M3u8WebViewClient());
            webView.setWebChromeClient(new ParseM3u8WebClient(this));
            webView.loadUrl(url);
        } else {
            dismiss();
        }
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
        if (disposable != null) disposable.dispose();
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
    }

    /** The first m3u8 link found ends the search: it is posted once and the dialog closes. */
    public final void onLinkFound(String link) {
        if (found || !isAdded()) return;
        found = true;
        if (disposable != null) disposable.dispose();
        EventBus.getDefault().post(new LinkInfo(link, title));
        dismiss();
    }

    private class M3u8WebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // app schemes (intent://, youku://, ...) are not followed
            return !url.startsWith("http");
        }

        // called on a WebView thread for every request the page makes, players' xhr included
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String link = request.getUrl().toString();
            if (link.matches("(?i)https?://.+\\.m3u8.*")) {
                view.post(() -> onLinkFound(link));
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (disposable == null && !found) {
                // search the page every 300 ms, give up after 50 ticks
                Observable.interval(300, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(d -> disposable = d)
                        .subscribe(aLong -> {
                            if (aLong >= 50) {
                                disposable.dispose();
                                ToastUtil.showLongToast("未找到直播m3u8链接");
                                dismiss();
                            } else {
                                view.evaluateJavascript(FIND_M3U8_JS, s -> {
                                    try {
                                        // the script's result arrives as a JSON value
                                        String link = new JSONArray("[" + s + "]").optString(0);
                                        if (link.startsWith("http")) onLinkFound(link);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                });
                            }
                        }, Throwable::printStackTrace);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }
    }
}
