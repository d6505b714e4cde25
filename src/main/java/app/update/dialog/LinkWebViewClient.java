/*
 * After each page load, passes a 300 millisecond value to n.d and saves what its setup callback
 * receives in dialog.linkDisposable, where LinkResultCallback later disposes it. It then runs a
 * LinkExtractionTask against the loaded WebView.
 */
package app.update.dialog;

import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import c.a.n;

import com.hailong.appupdate.widget.UpdateDialog;

import java.util.concurrent.TimeUnit;

public class LinkWebViewClient extends WebViewClient {

    public final UpdateDialog dialog;

    public LinkWebViewClient(UpdateDialog updateDialog) {
        super();


        dialog = updateDialog;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // evaluateJavascript, which LinkExtractionTask uses, exists only from API 19, so older
        // devices skip the lookup entirely.
        if ( Build.VERSION.SDK_INT >= 19) {
            n
                    .d(300L, TimeUnit.MILLISECONDS).b(c.a.k.b_2.Fu())
                    .a(c.a.a.b.b_2.su()).b(new c.a.e.f_2<c.a.b.b_2>() {
                        @Override
                        public void accept(c.a.b.b_2 disposable) throws Exception {
                            dialog.linkDisposable = disposable;
                        }
                    })
                    .c(new LinkExtractionTask(this, webView));

        }
    }
}
