/*
 * Hands the Bundle produced for AvSplitActivity straight to ExportResultUtils.showResult; all
 * other observer behaviour, errors included, comes from BaseObserver.
 */
package app.videoeditor.callback;

import android.os.Bundle;

import app.ui.mvp.ViewContract;
import app.net.rx.BaseObserver;
import media.ffmpeg.ExportResultUtils;

import com.cyrovia.md5.app.videoeditor.AvSplitActivity;

public class AvSplitCallback extends BaseObserver<Bundle> {

    public final AvSplitActivity activity;

    public AvSplitCallback(AvSplitActivity activity, ViewContract view) {
        super(view);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Bundle result) {
        ExportResultUtils.showResult(result);
    }
}
