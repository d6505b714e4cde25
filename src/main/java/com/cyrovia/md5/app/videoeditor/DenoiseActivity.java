/*
 * Removes noise from a whole picked file by reusing CutVideoActivity's selection flow and
 * replacing two of its hooks. Picking a file only enables the run button. handleAction ignores the
 * time fields, runs one FFmpeg denoise pass with the progress dialog shown, and reports through
 * DenoiseCallback.
 */
package com.cyrovia.md5.app.videoeditor;

import android.os.Bundle;

import app.ui.rx.LifecycleUtil;
import app.videoeditor.callback.DenoiseCallback;
import media.ffmpeg.ExportResultUtils;
import media.ffmpeg.FfmpegCommands;
import media.ffmpeg.MediaPathUtils;
import app.common.util.ProgressDialogHelper;

import app.media.ffmpeg.FFmpegRunner;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import com.lx.md5.R;
import com.trello.rxlifecycle3.android.ActivityEvent;

/**
 * 去除视频噪声
 */
public class DenoiseActivity extends CutVideoActivity {

    @Override
    public void setupDuration(int requestCode, String path) {
        // There is no duration probe here, so the time inputs stay hidden and the button is
        // enabled for any picked file.
        findViewById(R.id.handleBtn).setEnabled(true);
    }

    @Override
    public void handleAction() {
        Observable.create((ObservableEmitter<Bundle> emitter) -> {
            // 执行 FFmpeg 指令
            final String path = getFilePath();
            final Bundle bundleRs = new Bundle();
            bundleRs.putString("srcVideo", path);
            long duration = FfmpegCommands.getDurationMs(path);
            // The full file duration is the progress basis, since the whole file is processed.
            ExportResultUtils.observeProgress(emitter, bundleRs, duration);
            resultPath = MediaPathUtils.getMp4Path();
            int exeRs = FFmpegRunner.run(FfmpegCommands.denoise(path, resultPath));
            bundleRs.putString("srcVideo", path);
            bundleRs.putString("rsVideo", resultPath);
            bundleRs.putInt("exeRs", exeRs);
            emitter.onNext(bundleRs);
            emitter.onComplete();
        }).compose(LifecycleUtil.bindLifecycle(this, ActivityEvent.DESTROY)) // Ensure LifecycleTransformer is set up
                .doOnSubscribe(disposable -> ProgressDialogHelper.showProgress(this, "正在处理..."))
                .doFinally(() -> ProgressDialogHelper.dismiss())
                .subscribe(new DenoiseCallback(this,null));
    }
}
