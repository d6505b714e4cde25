/*
 * Passes the Bundle delivered to AdjustParamActivity's observer unchanged to
 * ExportResultUtils.showResult; errors fall through to BaseObserver, and the activity reference is
 * only stored.
 */
package app.videoeditor.callback;

import android.os.Bundle;

import app.ui.mvp.ViewContract;
import app.net.rx.BaseObserver;
import media.ffmpeg.ExportResultUtils;

import com.cyrovia.md5.app.videoeditor.AdjustParamActivity;

public class AdjustParamCallback extends BaseObserver<Bundle> {

    public final AdjustParamActivity activity;

    public AdjustParamCallback(AdjustParamActivity activity, ViewContract view) {
        super(view);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Bundle result) {
        ExportResultUtils.showResult(result);
    }
}
