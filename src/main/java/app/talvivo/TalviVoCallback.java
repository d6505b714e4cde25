/*
 * Updates the browser screen in response to page events. Starting a page resets the cast icon and
 * the bottom controls. A title change fills the search box and records a history row on a new
 * thread. A list of sniffed URLs lights the cast icon and shows a count.
 */
package app.talvivo;

import android.graphics.Bitmap;
import android.view.View;

import app.util2.ToastHelper;
import app.talvivo.data.HistoryDao;

import com.cyrovia.talvivo.WebFragment;
import com.cyrovia.talvivo.TalviVoActivity;

import java.util.List;

/**
 * Mirrors WebFragment page events onto TalviVoActivity's toolbar and bottom bar.
 */
public class TalviVoCallback implements WebFragment.PageListener {

    private final TalviVoActivity activity;

    public TalviVoCallback(TalviVoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFavicon(Bitmap bitmap) {
        // A null favicon leaves the previous icon in place.
        if (bitmap != null) {
            TalviVoActivity.getIconIv(activity).setImageBitmap(bitmap);
        }
    }

    @Override
    public void start() {
        // This deselect pairs with the select in onUrlsChanged, so the cast icon stays lit only
        // after something is sniffed on the current page.
        TalviVoActivity.getCastIv(activity).setSelected(false);
        TalviVoActivity.getBottomCl(activity).setVisibility(View.VISIBLE);
        TalviVoActivity.getClearIv(activity).setVisibility(View.GONE);
        TalviVoActivity.getSelectEngineLayout(activity).setVisibility(View.GONE);
        TalviVoActivity.getActionButton(activity).setVisibility(View.GONE);
        TalviVoActivity.refreshNavButtons(activity);
        TalviVoActivity.refreshCollectIcon(activity);
    }

    @Override
    public void onTitleChanged(String title) {
        TalviVoActivity.getSearchEt(activity).setText(title);
        // The URL is read from the fragment when the title arrives, so the history row pairs this
        // title with whatever page the fragment reports at that moment.
        final String url = TalviVoActivity.getWebFragment(activity).getUrl();

        // The insert runs off the calling thread. Because url is unique, a revisited page replaces
        // its old row and gets a new _id, which moves it to the top of the history list.
        new Thread(() -> new HistoryDao(activity.getApplicationContext()).add(title, url)).start();
    }

    @Override
    public void onUrlsChanged(List<String> urls) {
        // Posted to the UI thread so the views and the toast are touched there, whichever thread
        // reports the list.
        activity.runOnUiThread(() -> {
            TalviVoActivity.getCastIv(activity).setSelected(true);
            // Exactly one URL gets the singular message. Any other size, including zero, shows the
            // number, so a list of 3 shows a message containing 3.
            if (urls.size() == 1) {
                ToastHelper.show("嗅探到一个目标");
            } else {
                ToastHelper.show("嗅探到" + urls.size() + "个目标");
            }
        });
    }
}
