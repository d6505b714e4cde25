/*
 * Converts a user-chosen AAC audio file to MP3 with FFmpeg. selectFile prompts for an AAC-encoded
 * file and opens the audio picker filtered to m4a with request code 101. setupDuration reveals the
 * path text and enables the action button. handleAction runs the conversion inside an Observable
 * while a loading dialog is shown, and passes the source path, output path and FFmpeg exit code to
 * ExportResultUtils.showResult. An error passes null to showResult instead.
 */
package com.cyrovia.md5.app.videoeditor;

import com.arthenica.mobileffmpeg.FFmpeg;
import android.os.Bundle;
import android.view.View;

import app.ui.rx.LifecycleUtil;
import media.ffmpeg.FfmpegCommands;
import media.ffmpeg.ExportResultUtils;
import media.ffmpeg.MediaPathUtils;
import app.common.util.ToastUtil;
import app.common.util.ProgressDialogHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import com.lx.md5.R;
import com.cyrovia.md5.app.select.SelectMediaActivity;

public class AacToMp3Activity extends CutVideoActivity {

    @Override
    public void setupDuration(int duration, String durationStr) {
        findViewById(R.id.filePathTv).setVisibility(View.VISIBLE);
        findViewById(R.id.handleBtn).setEnabled(true);
    }

    @Override
    public void handleAction() {
        // One bundle per action collects the source path, the output path and the exit code, and
        // is emitted once.
        Bundle bundle = new Bundle();
        Observable.create((ObservableOnSubscribe<Bundle>) e -> {
            String srcAudio = getFilePath();
            bundle.putString("srcAudio", srcAudio);
            // Progress observation is attached before the FFmpeg call and receives the source
            // duration in milliseconds.
            ExportResultUtils.observeProgress(e, bundle, FfmpegCommands.getDurationMs(srcAudio));
            String outputPath = MediaPathUtils.getMp3Path();
            String[] ffmpegCommand = FfmpegCommands.convertToMp3(srcAudio, outputPath);
            // The exit code is not checked here; it is stored under "exeRs" for showResult to
            // evaluate.
            int rs = FFmpeg.execute(ffmpegCommand);
            bundle.putString("rsAudio", outputPath);
            bundle.putInt("exeRs", rs);
            e.onNext(bundle);
            e.onComplete();
        }).compose(LifecycleUtil.bind(this))
                .doFinally(() -> ProgressDialogHelper.dismiss())
                .doOnSubscribe((Consumer<Disposable>) disposable -> ProgressDialogHelper.showLoading(this))
                .subscribe(bundle1 -> ExportResultUtils.showResult(bundle1),
                        throwable -> ExportResultUtils.showResult(null));
    }

    @Override
    public void selectFile() {
        ToastUtil.showLongToast("选择aac编码文件(m4a或mp4)");
        SelectMediaActivity.selectAudio(this, 101, "m4a");
    }

}
