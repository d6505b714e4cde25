/*
 * Reverses the chosen video with FFmpeg, using CutVideoActivity for file selection and
 * ReverseTaskCallback for the result.
 */
package com.cyrovia.md5.app.videoeditor;

import android.os.Bundle;

import app.media.ffmpeg.FFmpegRunner;
import app.ui.rx.LifecycleUtil;
import media.ffmpeg.ExportResultUtils;
import media.ffmpeg.FfmpegCommands;
import media.ffmpeg.MediaPathUtils;
import app.videoeditor.callback.ReverseTaskCallback;
import app.common.util.ProgressDialogHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import com.lx.md5.R;
import com.trello.rxlifecycle3.android.ActivityEvent;

public class ReverseActivity extends CutVideoActivity {

    @Override
    public void setupDuration(int duration, String path) {
        // No range setup is needed here, so choosing a file only enables the button.
        findViewById(R.id.handleBtn).setEnabled(true);
    }

    @Override
    public void handleAction() {
        // Builds the bundle inside the emitter and hands progress tracking the source duration
        // before FFmpeg runs. It then stores the output path in the inherited resultPath field and
        // emits one result bundle.
        Observable.create((ObservableOnSubscribe<Bundle>) e -> {
			String srcPath = getFilePath();
			Bundle bundle = new Bundle();
			bundle.putString("srcVideo", srcPath);
			long duration = FfmpegCommands.getDurationMs(srcPath);
			ExportResultUtils.observeProgress(e, bundle, duration);
            resultPath = MediaPathUtils.getMp4Path();
			String[] ffmpegParams = FfmpegCommands.reverseVideo(srcPath, resultPath);
			// FFmpeg runs inside this call, and its return code goes into the bundle as exeRs.
			int exeRs = FFmpegRunner.execute(ffmpegParams);

			bundle.putString("srcVideo", srcPath);
			bundle.putString("rsVideo", resultPath);
			bundle.putInt("exeRs", exeRs);
			e.onNext(bundle);
			e.onComplete();

        })
                .compose(LifecycleUtil.bindUntilEvent(ReverseActivity.this,ActivityEvent.DESTROY))
                .doOnSubscribe((Consumer<Disposable>) disposable -> ProgressDialogHelper.showProgress(ReverseActivity.this,"正在处理..."))
                .doFinally(() -> ProgressDialogHelper.dismiss())
                .subscribe(new ReverseTaskCallback(this,null));
    }

}
