/*
 * Runs a script in the WebView that finds the first iframe's document, takes the anchor under the
 * element with id go, and returns its href to a LinkResultCallback.
 */
package app.update.dialog;

import android.webkit.WebView;

public class LinkExtractionTask implements c.a.e.f_2<Long> {
    public final LinkWebViewClient client;
    public final WebView view;

    public LinkExtractionTask(LinkWebViewClient linkChecker, WebView webView) {
        client = linkChecker;
        view = webView;
    }

    @Override
    public void accept(Long ordinal) throws Exception {
        view.evaluateJavascript("function getLink(){var con = document.getElementsByTagName('iframe')[0].contentWindow.document.body; var d = con.querySelector('#go>a').getAttribute('href');return d;}console.log(getLink());getLink()", new LinkResultCallback(this));

    }

}
