/*
 * Passes the web view's chrome events to the owning fragment. Load progress drives the fragment's
 * progress bar, and received icons and titles go to the fragment's page listener when one is set.
 * The title path also asks the fragment to refresh its own title first.
 */
package app.talvivo;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.cyrovia.talvivo.WebFragment;

public class WebChromeHandler extends WebChromeClient {

    private final WebFragment fragment;

    public WebChromeHandler(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        WebFragment.getProgressBar(fragment).setProgress(newProgress);
        // At 100 the bar is hidden but keeps its space (INVISIBLE). Any lower value shows it
        // again, so the bar reappears when a new load starts after one has finished.
        if (newProgress==100){
            WebFragment.getProgressBar(fragment).setVisibility(View.INVISIBLE);

        }else {
            WebFragment.getProgressBar(fragment).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
        // The listener is optional. When none is set, the icon is dropped.
        if (WebFragment.getListener(fragment) != null) {
            WebFragment.getListener(fragment).onFavicon(icon);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Unlike the other callbacks, this one does not call super.
        fragment.refreshTitle();
        if (WebFragment.getListener(fragment) != null) {
            WebFragment.getListener(fragment).onTitleChanged(title);
        }
    }
}
