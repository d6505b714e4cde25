/*
 * Splits a video into an audio-only M4A file and a silent MP4 using two FFmpeg runs. The runs
 * happen one after the other in two map steps that share one bundle. The bundle collects the
 * source path, both output paths and a combined exit code, then goes to AvSplitCallback while a
 * progress dialog is shown. setupDuration only enables the action button.
 */
package com.cyrovia.md5.app.videoeditor;

import com.arthenica.mobileffmpeg.FFmpeg;
import android.os.Bundle;

import app.ui.rx.LifecycleUtil;
import media.ffmpeg.FfmpegCommands;
import media.ffmpeg.MediaPathUtils;
import app.videoeditor.callback.AvSplitCallback;
import app.common.util.ProgressDialogHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import com.lx.md5.R;

public class AvSplitActivity extends CutVideoActivity {

    public String videoOutputPath;
    public String audioOutputPath;

    @Override
    public void setupDuration(int duration, String durationStr) {
        findViewById(R.id.handleBtn).setEnabled(true);
    }

    @Override
    public void handleAction() {
        String tmpPath = getFilePath();
        // No progress observer is attached, so both FFmpeg runs happen in sequence with no
        // progress updates.
        Observable.just(tmpPath)
                .map((Function<String, Bundle>) src -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("srcVideo", src);
                    audioOutputPath = MediaPathUtils.getM4aPath();
                    // The extraction's exit code is recorded so that a failure here is reported
                    // through exeRs.
                    int audioResult = FFmpeg.execute(FfmpegCommands.extractAudio(src, audioOutputPath));
                    bundle.putInt("audioRs", audioResult);
                    bundle.putString("rsAudio", audioOutputPath);
                    return bundle;
                })
                .map((Function<Bundle, Bundle>) bundle -> {
                    // The second map runs only after audio extraction finishes, and it removes the
                    // audio track from the same source path.
                    videoOutputPath = MediaPathUtils.getMp4Path();
                    int result = FFmpeg.execute(FfmpegCommands.removeAudio(tmpPath, videoOutputPath));
                    bundle.putString("rsVideo", videoOutputPath);
                    // A non-zero video exit code is reported first; otherwise the audio code is
                    // used. For example, video 0 and audio 1 give 1, and 0 and 0 give 0.
                    bundle.putInt("exeRs", result != 0 ? result : bundle.getInt("audioRs"));
                    return bundle;
                })
                .compose(LifecycleUtil.bind(this))
                .doOnSubscribe((Consumer<Disposable>) disposable -> ProgressDialogHelper.showProgress(this, "正在处理..."))
                .doFinally(() -> ProgressDialogHelper.dismiss())
                .subscribe(new AvSplitCallback(this, null));
    }

}
