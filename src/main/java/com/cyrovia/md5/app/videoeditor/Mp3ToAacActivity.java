/*
 * Reuses the CutVideoActivity screen to convert a picked MP3 to AAC in a timestamped .m4a file
 * with FFmpeg. selectFile requests an mp3 with code 401; the result sets filePath and calls
 * onFileSelected. The screen closes whenever no existing file is set. handleAction runs the
 * conversion inside an Observable, shows a loading dialog on subscribe and dismisses it on finish.
 * It passes ExportResultUtils.showResult a Bundle with the source path, output path and exit code,
 * or null on error.
 */
package com.cyrovia.md5.app.videoeditor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.arthenica.mobileffmpeg.FFmpeg;
import app.ui.rx.LifecycleUtil;
import media.ffmpeg.ExportResultUtils;
import media.ffmpeg.FfmpegCommands;
import media.ffmpeg.VideoConcatUtils;
import app.common.util.ToastUtil;
import app.common.util.ProgressDialogHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import com.lx.md5.R;
import com.cyrovia.md5.app.select.SelectMediaActivity;

import java.io.File;

public class Mp3ToAacActivity extends CutVideoActivity {

    @Override
    public void setupDuration(int d, String timeStr) {
        findViewById(R.id.filePathTv).setVisibility(View.VISIBLE);
        findViewById(R.id.handleBtn).setEnabled(true);
    }

    @Override
    public void handleAction() {
        Bundle data = new Bundle();
        Observable.create((ObservableOnSubscribe<Bundle>) emitter -> {
            String audio = getFilePath();
            data.putString("srcAudio", audio);
            // Progress tracking is started before the blocking FFmpeg call and is given the source
            // length in milliseconds.
            ExportResultUtils.observeProgress(emitter, data, FfmpegCommands.getDurationMs(audio));//进度监听

            File dst = VideoConcatUtils.newTimestampedFile("m4a");
            String outputPath = dst.getAbsolutePath();
            int exeRs = FFmpeg.execute(FfmpegCommands.convertToAac(audio, outputPath));
            data.putString("rsAudio", outputPath);
            // 0 means the conversion succeeded; the bundle is emitted for either outcome.
            data.putInt("exeRs", exeRs);
            emitter.onNext(data);
            emitter.onComplete();
        })
                .compose(LifecycleUtil.bindToLifecycle(this))
                .doFinally(() -> {
                    ProgressDialogHelper.dismiss();
                })
                .doOnSubscribe((d) -> {
                    ProgressDialogHelper.showLoading(this);
                })
                .subscribe((bundle) -> {
                    ExportResultUtils.showResult(bundle);
                }, throwable -> ExportResultUtils.showResult(null));
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 401 && resultCode == RESULT_OK) {
            filePath = SelectMediaActivity.obtainRs(data);
            onFileSelected(requestCode);
        }
        // Runs for every result, so cancelling the first pick closes the screen, while cancelling
        // a later pick keeps it if the earlier file still exists.
        if (filePath == null || !new File(filePath).exists()) {
            finish();
        }
    }

    @Override
    public void selectFile() {
        ToastUtil.showLongToast("选择音频文件");
        SelectMediaActivity.selectAudio(this, 401, "mp3");
    }
}
