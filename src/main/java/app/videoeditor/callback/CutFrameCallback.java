/*
 * Forwards the Bundle returned for CutFrameActivity to ExportResultUtils.showResult on success,
 * leaving error handling and view updates to BaseObserver.
 */
package app.videoeditor.callback;

import android.os.Bundle;

import app.ui.mvp.ViewContract;
import app.net.rx.BaseObserver;
import media.ffmpeg.ExportResultUtils;

import com.cyrovia.md5.app.videoeditor.CutFrameActivity;

public class CutFrameCallback extends BaseObserver<Bundle> {

    public final CutFrameActivity activity;

    public CutFrameCallback(CutFrameActivity activity, ViewContract view) {
        super(view);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Bundle result) {
        ExportResultUtils.showResult(result);
    }
}
