/*
 * Converts the chosen video into an MPEG-TS file with FFmpeg, reusing CutVideoActivity's file
 * choice and overriding only the setup and conversion steps. setupDuration ignores its arguments
 * and just reveals the path and enables the button. handleAction runs the conversion inside an
 * Observable bound to the activity's lifetime.
 */
package com.cyrovia.md5.app.videoeditor;

import android.os.Bundle;
import android.view.View;

import app.ui.rx.LifecycleUtil;
import media.ffmpeg.FfmpegCommands;
import media.ffmpeg.ExportResultUtils;
import media.ffmpeg.MediaPathUtils;
import app.common.util.ProgressDialogHelper;
import app.media.ffmpeg.FFmpegRunner;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import com.lx.md5.R;
import com.trello.rxlifecycle3.android.ActivityEvent;

public class Mp4ToTsActivity extends CutVideoActivity {

    @Override
    public void setupDuration(int duration, String filePath) {

        findViewById(R.id.filePathTv).setVisibility(View.VISIBLE);
        findViewById(R.id.handleBtn).setEnabled(true);
    }

    @Override
    public void handleAction() {
        // The bundle carries srcVideo, the exit code as exeRs and the .ts path as rsVideo;
        // ExportResultUtils.showResult reads it, and it receives null when the Observable fails.
        Observable.create((ObservableOnSubscribe<Bundle>) emitter -> {
            final Bundle bundle = new Bundle();
            String videoPath = getFilePath();
            bundle.putString("srcVideo", videoPath);
            long duration = FfmpegCommands.getDurationMs(videoPath);
            ExportResultUtils.observeProgress(emitter, bundle, duration);

            String outPath = MediaPathUtils.createFileNamed("ts");
            String[] cmd = FfmpegCommands.toMpegTs(videoPath,outPath );
            int exeRs = FFmpegRunner.run(cmd);
            bundle.putInt("exeRs", exeRs);
            bundle.putString("rsVideo", outPath);

            emitter.onNext(bundle);
            emitter.onComplete();
        })
                .compose(LifecycleUtil.bindUntilEvent(this, ActivityEvent.DESTROY))
                .doFinally(() -> ProgressDialogHelper.dismiss())
                .doOnSubscribe((Consumer<Disposable>) disposable -> {
                    ProgressDialogHelper.showLoading(Mp4ToTsActivity.this);
                })
                .subscribe(bundle -> ExportResultUtils.showResult(bundle),
                        throwable -> ExportResultUtils.showResult(null));
    }
}
