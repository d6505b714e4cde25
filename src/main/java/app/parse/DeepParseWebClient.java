/*
 * Drives the WebView side of a DeepParser crawl. Every resource a page requests is handed to the
 * parser as a possible video address. The view's plain tag works as an idle flag: it is false from
 * page start and true at page finish, and DeepParser.loadInWebView looks for that flag when
 * reusing a view. Once a page finishes and the parser's delay has passed, a new parsing chain is
 * started on the main thread.
 */
package app.parse;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import app.common.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.lx.md5.R;

import java.util.concurrent.TimeUnit;

public class DeepParseWebClient extends WebViewClient {
    public final DeepParser deepParser;

    public DeepParseWebClient(DeepParser deepParser) {
        this.deepParser = deepParser;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        // The page title at the moment of the request becomes the stored title for any address
        // this accepts.
        DeepParser.acceptFromResource(this.deepParser, url, view.getTitle(), view);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Navigations starting with either listed prefix are consumed by returning true, so the
        // view stays on ordinary pages.
        if (request.getUrl().toString().startsWith("intent") || request.getUrl().toString().startsWith("youku")) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Clearing the idle flag and the captured address here keeps a view that is still loading
        // from being chosen again by loadInWebView.
        view.setTag(new Boolean(false));
        view.setTag(R.id.tag_url, "");
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.setTag(new Boolean(true));

        // The delay gives late media requests time to reach onLoadResource before the crawl moves
        // on to the next link.
        Observable.timer(DeepParser.getDelayMillis(deepParser), TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Long>) value -> {
                    DeepParser.continueParsing(this.deepParser);
                    LogUtil.i("DeepParse", "onPageFinished: url:" + view.getTag(R.id.tag_url) + "\n" + url);
                });
    }
}
