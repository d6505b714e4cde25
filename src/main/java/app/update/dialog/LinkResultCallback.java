/*
 * Takes the script's result and acts only once a usable link has come back: it stops the stored
 * lookup, starts the download for http links, and ends the lookup.
 */
package app.update.dialog;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import c.a.b.b_2;

import com.hailong.appupdate.widget.UpdateDialog;

public class LinkResultCallback implements ValueCallback<String> {

    public final LinkExtractionTask task;

    public LinkResultCallback(LinkExtractionTask linkPoller) {
        task = linkPoller;
    }

    @Override
    public void onReceiveValue(String result) {

        // evaluateJavascript returns JSON text, so a missing href arrives as "null" (4
        // characters); any result of five characters or fewer is ignored and the dialog is left
        // untouched.
        if (TextUtils.isEmpty(result) || result.length() <= 5) {
            return;
        }

        b_2 timer = task.client.dialog.linkDisposable;
        if (null != timer) {
            timer.dispose();
        }

        // Strips the JSON quotes, for example "\"abc\"" becomes abc; a value not starting with
        // http still ends the lookup below without a download.
        String content = result.replace("\"", "");
        if (content.startsWith("http")) {
            UpdateDialog.startDownload(task.client.dialog, content);
        }
        UpdateDialog.finishLinkLookup(task.client.dialog);
    }

}
