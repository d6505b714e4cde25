/*
 * Changes a video's playback speed with FFmpeg. setupDuration shows the seek bar at its neutral
 * position and enables the action button, and a seek listener receives the button and its original
 * label. handleAction maps the seek bar progress to a speed factor, rejects the neutral value, and
 * runs changeSpeed in an Observable bound to the activity's destroy event with a progress dialog
 * shown. The result bundle goes to ExportResultUtils.showResult, or null on error.
 */
package com.cyrovia.md5.app.videoeditor;

import com.arthenica.mobileffmpeg.FFmpeg;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import app.ui.rx.LifecycleUtil;
import media.ffmpeg.FfmpegCommands;
import media.ffmpeg.ExportResultUtils;
import media.ffmpeg.MediaPathUtils;
import app.videoeditor.callback.AdjustSpeedSeekListener;
import app.common.util.ToastUtil;
import app.common.util.ProgressDialogHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import com.lx.md5.R;
import com.cyrovia.md5.APP;
import com.trello.rxlifecycle3.android.ActivityEvent;

public class AdjustSpeedActivity extends CutVideoActivity {

    public String outputPath = null;
    public SeekBar seekBar;

    @Override
    public void setupDuration(int duration, String durationStr) {
        initSeekBar();
        findViewById(R.id.filePathTv).setVisibility(View.VISIBLE);
    }

    public final void initSeekBar() {
        seekBar = findViewById(R.id.seekBar);
        seekBar.setVisibility(View.VISIBLE);
        // Progress 10 is the neutral point, because handleAction divides progress by 10 to get the
        // speed factor.
        seekBar.setProgress(10);
        final Button handleBtn = findViewById(R.id.handleBtn);
        handleBtn.setEnabled(true);
        // The original button text is captured before any seek changes, so the listener can work
        // from it.
        final String originTxt = handleBtn.getText().toString();

        seekBar.setOnSeekBarChangeListener(new AdjustSpeedSeekListener(this, handleBtn, originTxt));
    }

    @Override
    public void handleAction() {
        int progress = seekBar.getProgress();
        // A progress of 10 means a speed of 1.0, which would not change the video, so the user is
        // asked to drag the bar.
        if (progress == 10) {
            ToastUtil.showShortToastIn(APP.context, "请拖动进度条以改变视频播放速度");
            return;
        }
        final String srcVideo = getFilePath();
        // For example, progress 15 gives 1.5 and progress 5 gives 0.5.
        final float speed = progress / 10f;

        Observable.create((ObservableOnSubscribe<Bundle>) e -> {
            final Bundle bundle = new Bundle();
            bundle.putString("srcVideo", srcVideo);
            ExportResultUtils.observeProgress(e, bundle, FfmpegCommands.getDurationMs(srcVideo));
            outputPath = MediaPathUtils.getMp4Path();
            String[] ffmpegResult = FfmpegCommands.changeSpeed(srcVideo, outputPath, speed);
            // The exit code is stored unchecked under "exeRs" for showResult to evaluate.
            bundle.putInt("exeRs", FFmpeg.execute(ffmpegResult));
            bundle.putString("rsVideo", outputPath);
            e.onNext(bundle);
            e.onComplete();
        }).compose(LifecycleUtil.bind(this, ActivityEvent.DESTROY))
                .doOnSubscribe((Consumer<Disposable>) disposable -> ProgressDialogHelper.showProgress(this, "正在处理..."))
                .doFinally(() -> ProgressDialogHelper.dismiss())
                .subscribe(bundle1 -> ExportResultUtils.showResult(bundle1),
                        throwable -> ExportResultUtils.showResult(null));
    }
}
