/*
 * Success hook for CutVideoActivity's work: the resulting Bundle goes unchanged to
 * ExportResultUtils.showResult, and errors are handled by BaseObserver.
 */
package app.videoeditor.callback;

import android.os.Bundle;

import app.ui.mvp.ViewContract;
import app.net.rx.BaseObserver;
import media.ffmpeg.ExportResultUtils;

import com.cyrovia.md5.app.videoeditor.CutVideoActivity;

public class CutVideoCallback extends BaseObserver<Bundle> {

    public final CutVideoActivity activity;

    public CutVideoCallback(CutVideoActivity activity, ViewContract view) {
        super(view);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Bundle result) {
        ExportResultUtils.showResult(result);
    }
}
