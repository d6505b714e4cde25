/*
 * On success, hands the Bundle produced for Watermarkctivity to ExportResultUtils.showResult;
 * failures and view handling come from BaseObserver.
 */
package app.videoeditor.callback;

import android.os.Bundle;

import app.ui.mvp.ViewContract;
import app.net.rx.BaseObserver;
import media.ffmpeg.ExportResultUtils;

import com.cyrovia.md5.app.videoeditor.Watermarkctivity;

public class WatermarkResultCallback extends BaseObserver<Bundle> {

    public final Watermarkctivity activity;

    public WatermarkResultCallback(Watermarkctivity activity, ViewContract view) {
        super(view);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Bundle result) {
        ExportResultUtils.showResult(result);
    }
}
