/*
 * Passes the Bundle obtained for DenoiseActivity to ExportResultUtils.showResult when the observed
 * work succeeds; other callbacks come from BaseObserver.
 */
package app.videoeditor.callback;

import android.os.Bundle;

import app.ui.mvp.ViewContract;
import app.net.rx.BaseObserver;
import media.ffmpeg.ExportResultUtils;

import com.cyrovia.md5.app.videoeditor.DenoiseActivity;

public class DenoiseCallback extends BaseObserver<Bundle> {

    public final DenoiseActivity activity;

    public DenoiseCallback(DenoiseActivity activity, ViewContract view) {
        super(view);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Bundle result) {
        ExportResultUtils.showResult(result);
    }
}
