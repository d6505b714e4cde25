package com.cyrovia.md5.app.videoeditor;

import android.os.Bundle;
import android.view.View;

import app.ui.rx.LifecycleUtil;
import media.ffmpeg.FfmpegCommands;
import media.ffmpeg.ExportResultUtils;
import media.ffmpeg.MediaPathUtils;
import app.common.util.ToastUtil;
import app.common.util.ProgressDialogHelper;

import c.a.b.b_2;
import c.a.e.f_2;
import c.a.n;
import c.a.p;

import com.lx.md5.R;
import com.cyrovia.md5.app.select.SelectMediaActivity;

/**
 * Converts a selected AAC file (m4a or mp4) to MP3 with one ffmpeg command.
 */
public class AacToMp3Activity extends CutVideoActivity {

    @Override
    public void setupDuration(int duration, String durationStr) {
        // The duration is not used. Picking a file is enough to enable the button.
        findViewById(R.id.filePathTv).setVisibility(View.VISIBLE);
        findViewById(R.id.handleBtn).setEnabled(true);
    }

    @Override
    public void handleAction() {
        // The bundle is created outside the emitter and is the object whose result is shown.
        Bundle bundle = new Bundle();
        n.a((p<Bundle>) e -> {
            String srcAudio = getFilePath();
            bundle.putString("srcAudio", srcAudio);
            // Progress is observed against the source duration before the command starts.
            ExportResultUtils.observeProgress(e, bundle, FfmpegCommands.getDurationMs(srcAudio));
            String outputPath = MediaPathUtils.getMp3Path();
            String ffmpegCommand = FfmpegCommands.convertToMp3(srcAudio, outputPath);
            // The exit code is stored as exeRs, and the bundle is emitted whatever its value.
            int rs = b.b.a.b_2.e(ffmpegCommand);
            bundle.putString("rsAudio", outputPath);
            bundle.putInt("exeRs", rs);
            e.onNext(bundle);
            e.onComplete();
        }).a(LifecycleUtil.bind(this))
                .b(() -> ProgressDialogHelper.dismiss())
                .b((f_2<b_2>) disposable -> ProgressDialogHelper.showLoading(this))
                .c(bundle1 -> ExportResultUtils.showResult(bundle1));
    }

    @Override
    public void selectFile() {
        ToastUtil.showLongToast("选择aac编码文件(m4a或mp4)");
        // Request code 101, limited to m4a.
        SelectMediaActivity.selectAudio(this, 101, "m4a");
    }

}
