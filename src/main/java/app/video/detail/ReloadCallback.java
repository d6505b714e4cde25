/*
 * Observer of a string result that, on success, has DetailActivity show its detail view; the other
 * callbacks are left to BaseObserver with the given view.
 */
package app.video.detail;

import app.net.rx.BaseObserver;
import app.ui.mvp.ViewContract;

import com.cyrovia.md5.app.video.DetailActivity;

public class ReloadCallback extends BaseObserver<String> {
    public final DetailActivity activity;

    public ReloadCallback(DetailActivity activity, ViewContract view) {
        super(view);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String s) {
        activity.showDetail();
    }
}
