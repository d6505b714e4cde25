/*
 * Observer for a text load on the template screen; on success the returned string goes to the
 * activity's showRecordSuccessFrom.
 */
package app.recorder.util;

import app.net.rx.BaseObserver;
import app.ui.mvp.ViewContract;

import com.cyrovia.md5.record.template.NiHongActivity;

public class TextLoadCallback extends BaseObserver<String> {
    private final NiHongActivity activity;

    public TextLoadCallback(NiHongActivity activity, ViewContract view) {
        super(view);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String s) {
        NiHongActivity.showRecordSuccessFrom(activity, s);
    }
}
