/*
 * Consumer driven by a Long stream: on each emission it runs a script in the WebView that reads
 * the href of the "#go>a" link inside the first iframe, then hands the result to
 * ParseLzValueCallback.
 */
package app.ui.callback;

import android.webkit.WebView;

import io.reactivex.functions.Consumer;

import com.cyrovia.md5.fragment.ParseLzFrag;

public class LinkLoadingConsumer implements Consumer<Long> {
    public final WebView view;
    public final ParseLzFrag.VideoWebViewClient webViewClient;

    public LinkLoadingConsumer(ParseLzFrag.VideoWebViewClient webViewClient, WebView view) {
        this.webViewClient = webViewClient;
        this.view = view;
    }

    @Override
    public void accept(Long aLong) throws Exception {
        // evaluateJavascript returns the value as a JSON string, so a link arrives wrapped in
        // quotes, which the callback strips; the emitted Long itself is ignored.
        view.evaluateJavascript("function getLink(){" +
                "var con = document.getElementsByTagName('iframe')[0].contentWindow.document.body; var d = con.querySelector('#go>a').getAttribute('href');" +
                "return d;" + "}console.log(getLink());getLink()", new ParseLzValueCallback(this));
    }
}
