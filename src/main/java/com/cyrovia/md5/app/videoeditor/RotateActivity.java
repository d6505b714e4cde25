/*
 * Applies one of four ffmpeg flip or mirror operations to the current video and hands the outcome
 * to RotateTaskCallback. handleAction picks the operation from the intent's "action" extra. Inside
 * an Observable it reads the source path and duration, registers progress reporting, builds and
 * runs the command, and emits one Bundle holding the source path, the output path and the ffmpeg
 * exit code. The stream ends with the activity's DESTROY event, and a progress dialog stays up
 * from subscription until doFinally.
 */
package com.cyrovia.md5.app.videoeditor;

import android.os.Bundle;

import app.ui.rx.LifecycleUtil;
import app.videoeditor.callback.RotateTaskCallback;
import app.common.util.ProgressDialogHelper;
import app.media.ffmpeg.FFmpegRunner;
import media.ffmpeg.ExportResultUtils;
import media.ffmpeg.FfmpegCommands;
import media.ffmpeg.MediaPathUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import com.lx.md5.R;
import com.trello.rxlifecycle3.android.ActivityEvent;

/**
 * This class is used in common by various actions
 */
public class RotateActivity extends CutVideoActivity {


    /**
     * Ignores both arguments and only enables the action button; none of the four commands below
     * takes a time range.
     */
    @Override
    public void setupDuration(int durationMs, String hint) {
        findViewById(R.id.handleBtn).setEnabled(true);
    }

    /**
     * Overwritten with a fresh path from MediaPathUtils on each run, inside the emitter.
     */
    public String outputPath = null;

    @Override
    public void handleAction() {

        Observable.create((ObservableOnSubscribe<Bundle>) emitter -> {

            Bundle bundle = new Bundle();
            String src = getFilePath();
            String action = getIntent().getStringExtra("action");
            long duration = FfmpegCommands.getDurationMs(src);
            //注册进度监听
            ExportResultUtils.observeProgress(emitter, bundle, duration);
            outputPath = MediaPathUtils.getMp4Path();

            String[] command = null;
            // A Java switch on a null String throws NullPointerException, which Observable.create
            // turns into an error signal, so the "action" extra must be one of the four names
            // below.
            switch (action) {
                case "videorotateh":
                    command = FfmpegCommands.flipHorizontal(src, outputPath);
                    break;
                case "videorotatev":
                    command = FfmpegCommands.flipVertical(src, outputPath);
                    break;
                case "videomirrorh":
                    command = FfmpegCommands.mirrorSideBySide(src, outputPath);
                    break;
                case "videomirrorv":
                    command = FfmpegCommands.mirrorStacked(src, outputPath);
                    break;
            }
            // r is ffmpeg's result code, stored under "exeRs" next to both paths.
            int r = FFmpegRunner.execute(command);
            bundle.putString("srcVideo", src);
            bundle.putString("rsVideo", outputPath);
            bundle.putInt("exeRs", r);
            emitter.onNext(bundle);
            emitter.onComplete();
        })
                .compose(LifecycleUtil.bindUntilEvent(this, ActivityEvent.DESTROY))
                .doOnSubscribe((Consumer<Disposable>) o -> {
                    ProgressDialogHelper.showProgress(this, "正在处理...");
                })
                .doFinally(() -> {
                    ProgressDialogHelper.dismiss();
                })
                .subscribe(new RotateTaskCallback(this, null));
    }

}
