/*
 * Shows a MediaWebActivity page's loading state in its UI: each received title makes the activity
 * refresh its title, and the progress bar shows the load percentage, staying visible below 100 and
 * hidden at 100.
 */
package app.parse;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.cyrovia.md5.app.parse.MediaWebActivity;

public class MediaWebChromeClient extends WebChromeClient {
    public final MediaWebActivity activity;

    public MediaWebChromeClient(MediaWebActivity activity) {
        this.activity = activity;
    }

    //获取网页标题
    @Override
    public void onReceivedTitle(WebView view, String title) {
        MediaWebActivity.refreshTitleOf(activity);
    }

    //加载进度回调
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        MediaWebActivity.getProgressBar(activity).setProgress(newProgress);

        // Any later value under 100, such as from a new navigation, makes the bar visible again.
        if (newProgress == 100) {
            MediaWebActivity.getProgressBar(activity).setVisibility(View.INVISIBLE);
        } else {
            MediaWebActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
        }
    }
}
