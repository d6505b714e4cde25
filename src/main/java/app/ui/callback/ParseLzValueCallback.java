/*
 * Receives the link found by LinkLoadingConsumer's script. Once the link is usable, it stops the
 * polling and starts the video download on the consumer's fragment.
 */
package app.ui.callback;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.cyrovia.md5.fragment.ParseLzFrag;

public class ParseLzValueCallback implements ValueCallback<String> {

    public final LinkLoadingConsumer consumer;

    public ParseLzValueCallback(LinkLoadingConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onReceiveValue(String s) {
        // Results of five characters or fewer, such as null or the quoted "null", are ignored so
        // polling continues.
        if (!TextUtils.isEmpty(s) && s.length() > 5) {
            if (ParseLzFrag.getDisposable(consumer.webViewClient.fragment) != null) {
                // Disposing the stored subscription stops further script runs once a value is
                // received.
                ParseLzFrag.getDisposable(consumer.webViewClient.fragment).dispose();
            }
            String link = s.replace("\"", "");
            // Only values starting with http, after the quotes are removed, start a download;
            // other values stop polling without downloading.
            if (link.startsWith("http")) {
                ParseLzFrag.downloadVideo(consumer.webViewClient.fragment, link);
            }
        }
    }
}
