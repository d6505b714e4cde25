/*
 * Dialog that loads a given URL in an AgentWeb WebView and pulls a card key out of the page. Once
 * a page finishes loading, an RxJava interval asks the page every tick to hand its HTML to the
 * JavaScript bridge. The bridge extracts the textarea text, posts a StatusResult on EventBus,
 * stops the polling and closes the dialog. If no answer comes before the tick limit, polling stops
 * with a toast asking the user to query by hand. The shared disposable field links these parts: it
 * marks polling as started, and both the bridge and the lifecycle callbacks dispose of it.
 */
package com.cyrovia.md5.fragment;

import android.graphics.Point;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.data.response.StatusResult;
import app.util2.ClientProvider;
import app.common.util.ToastUtil;
import app.common.util.ScreenUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;
import com.lx.md5.R;
import com.cyrovia.md5.APP;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.Jsoup;

import java.util.concurrent.TimeUnit;

public class ParseKeyFrag extends DialogFragment {

    /**
     * Holds the polling subscription, and a null value means polling has not started. The bridge
     * disposes of it without clearing it, so a later page load does not start a second timer.
     */
    public Disposable disposable;
    public AgentWeb mAgentWeb;
    public String url;
    public WebView webView;

    /**
     * The string is stored under the "url" argument key and later loaded as the page address in
     * onCreateView.
     */
    public static ParseKeyFrag newInstance(String pwdTxt) {
        ParseKeyFrag instance = new ParseKeyFrag();
        Bundle args = new Bundle();
        args.putString("url", pwdTxt);
        instance.setArguments(args);
        return instance;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside does not close the dialog, so it ends only through the close button,
        // the bridge, or the tick limit.
        getDialog().setCanceledOnTouchOutside(false);

        View root = inflater.inflate(R.layout.fragment_parse_secret, container, false);
        LinearLayout view = root.findViewById(R.id.webLl);


        // With no arguments there is no URL to load, so the dialog dismisses itself. The inflated
        // root is still returned, and mAgentWeb stays null.
        if (getArguments() != null) {
            url = getArguments().getString("url");

            mAgentWeb = AgentWeb.with(this)
                    .setAgentWebParent(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                    .closeIndicator()
                    .setWebViewClient(new PageFinishClient())
                    .createAgentWeb()
                    .ready()
                    .go(url);

            webView = mAgentWeb.getWebCreator().getWebView();
            webView.getSettings().setUserAgentString(ClientProvider.USER_AGENT);
            // JavaScript must be on for the polling script and the bridge call to run.
            webView.getSettings().setJavaScriptEnabled(true);

            // Exposes JsBridge to page scripts as window.local_obj, which is the name the polling
            // script calls.
            webView.addJavascriptInterface(new JsBridge(), "local_obj");

            root.findViewById(R.id.closeIv).setOnClickListener(v -> dismiss());


        } else {
            dismiss();
        }

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
        // The null check covers the case without arguments, where no AgentWeb was created.
        if (mAgentWeb != null) mAgentWeb.destroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Polling stops along with the view, since each tick drives the WebView. Clearing the
        // field lets a recreated view start polling again.
        if(disposable!=null){
            disposable.dispose();
            disposable=null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Point point = ScreenUtil.getScreenSize(APP.context);
        // Each time the dialog resumes, its window is sized to the full screen width and half the
        // screen height.
        getDialog().getWindow().setLayout(point.x, point.y / 2);
    }

    final class JsBridge {

        /**
         * The order page's source, handed in by the polling script: the card key is the text of its textarea. Posts
         * the result to BuyVipActivity.checkKami (no key: the order is unpaid) and ends the polling.
         */
        @JavascriptInterface
        public void showSource(String html) {
            StatusResult result = new StatusResult();
            // Jsoup gathers the text of every textarea on the page and joins several with spaces.
            // An empty result marks the StatusResult as unsuccessful.
            result.message = Jsoup.parse(html).getElementsByTag("textarea").text().trim();
            result.success = !result.message.isEmpty();
            // Disposing of the subscription stops further ticks, so the page is not sent again
            // after a result.
            if (disposable != null) disposable.dispose();
            EventBus.getDefault().post(result);
            // Bridge methods run on a WebView background thread, so the dismiss is posted to the
            // UI thread. The state-loss variant avoids an exception when the fragment's state has
            // already been saved.
            webView.post(ParseKeyFrag.this::dismissAllowingStateLoss);
        }
    }

    private class PageFinishClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Only the first finished page starts polling; later loads and redirects leave the
                // running timer in place.
                if (disposable == null) {
                    // poll the page source every 300 ms, give up after 50 ticks
                    Observable.interval(300, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(disposable -> ParseKeyFrag.this.disposable = disposable)
                            .subscribe(aLong -> {
                                Log.w("ParseCommon", "onPageFinished: aLong:" + aLong);
                                // Worked example: ticks count from 0 every 300 ms, so tick 50
                                // arrives after about 15 s. Ticks 0 to 49 each inject the script.
                                if (aLong >= 50 && disposable != null) {
                                    disposable.dispose();
                                    ToastUtil.showLongToast("请点击 查询卡密 按钮，手动查询");
                                    dismiss();
                                } else {
                                    // Sends the current DOM's html innerHTML to the bridge wrapped
                                    // in a head tag, so content added by scripts after the load is
                                    // included.
                                    view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                                }
                            }, throwable -> {
                                throwable.printStackTrace();
                            });
                }
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling the request means a page with a certificate error never loads, so no
            // polling result comes from it.
            handler.cancel();
        }

    }
}
