/*
 * Delivers the success Bundle for ImgSaturationActivity to ExportResultUtils.showResult; the
 * stored activity is not read here and errors use BaseObserver's handling.
 */
package app.videoeditor.callback;

import android.os.Bundle;

import app.ui.mvp.ViewContract;
import app.net.rx.BaseObserver;
import media.ffmpeg.ExportResultUtils;

import com.cyrovia.md5.app.videoeditor.ImgSaturationActivity;

public class ImgSaturationCallback extends BaseObserver<Bundle> {

    public final ImgSaturationActivity activity;

    public ImgSaturationCallback(ImgSaturationActivity activity, ViewContract view) {
        super(view);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Bundle result) {
        ExportResultUtils.showResult(result);
    }
}
