/*
 * Stores each path string emitted by the observed stream into the activity's videoPath. The
 * completion-hiding flag is passed unchanged to BaseObserver.
 */
package app.videoeditor.callback;

import app.net.rx.BaseObserver;
import app.ui.mvp.ViewContract;

import com.cyrovia.md5.app.videoeditor.OneActivity;

public class OneActivityPathCallback extends BaseObserver<String> {
    public final OneActivity activity;

    public OneActivityPathCallback(OneActivity activity, ViewContract view, boolean hideLoadingWhenComplete) {
        super(view, hideLoadingWhenComplete);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String next) {
        // Each emission overwrites the previous value, so the last path wins.
        activity.videoPath = next;
    }
}
