package com.cyrovia.md5.fragment;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.md5.data.LinkInfo;
import app.ui.callback.ParseM3u8WebClient;
import app.common.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

import java.util.concurrent.TimeUnit;

/**
 * 直播页面解析：在 WebView 中打开页面，取第一个 m3u8 链接，以 LinkInfo 事件发给 LiveDownActivity
 */
public class ParseM3u8Fragment extends MediaSniffDialog {

    /** Returns the first m3u8 address among the page's video/source elements or in its html, else ''. */
    public static final String FIND_M3U8_JS = "(function(){var v=document.querySelectorAll('video,source');"
            + "for(var i=0;i<v.length;i++){if(/\\.m3u8/i.test(v[i].src))return v[i].src;}"
            + "var m=document.documentElement.outerHTML.match(/https?:[^\\s\"'<>]+?\\.m3u8[^\\s\"'<>]*/i);"
            + "return m?m[0].replace(/\\\\\\//g,'/').replace(/&amp;/g,'&'):'';})()";

    public Disposable disposable;

    public static ParseM3u8Fragment newInstance(String url) {
        ParseM3u8Fragment fragment = new ParseM3u8Fragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    public static void setPageTitle(ParseM3u8Fragment fragment, String title) {
        fragment.onTitle(title);
    }

    @Override
    public String mediaPattern() {
        return "(?i)https?://.+\\.m3u8.*";
    }

    @Override
    public WebChromeClient chromeClient() {
        return new ParseM3u8WebClient(this);
    }

    // players' xhr included: the first m3u8 request ends the search
    @Override
    public void onRequest(String link) {
        if (link.matches(mediaPattern())) onLinkFound(link);
    }

    @Override
    public void onPageDone(WebView view) {
        if (disposable != null || posted) return;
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

    @Override
    public void onDestroy() {
        if (disposable != null) disposable.dispose();
        super.onDestroy();
    }

    /** The first m3u8 link found ends the search: it is posted once and the dialog closes. */
    public final void onLinkFound(String link) {
        if (posted || !isAdded()) return;
        posted = true;
        if (disposable != null) disposable.dispose();
        EventBus.getDefault().post(new LinkInfo(link, title));
        dismiss();
    }
}
