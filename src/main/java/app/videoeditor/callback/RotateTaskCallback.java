/*
 * Forwards each Bundle from the rotate task directly to ExportResultUtils.showResult, without
 * separating progress bundles from final ones as the other task callbacks here do.
 */
package app.videoeditor.callback;

import android.os.Bundle;

import app.net.rx.BaseObserver;
import app.ui.mvp.ViewContract;
import media.ffmpeg.ExportResultUtils;

import com.cyrovia.md5.app.videoeditor.RotateActivity;

public class RotateTaskCallback extends BaseObserver<Bundle> {
    public final RotateActivity activity;

    public RotateTaskCallback(RotateActivity activity, ViewContract view) {
        super(view);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        ExportResultUtils.showResult(bundle);
    }
}
