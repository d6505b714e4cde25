package com.cyrovia.md5.app.videoeditor;

import android.os.Bundle;

import app.ui.rx.LifecycleUtil;
import media.ffmpeg.FfmpegCommands;
import media.ffmpeg.MediaPathUtils;
import app.videoeditor.callback.AvSplitCallback;
import app.common.util.ProgressDialogHelper;

import c.a.b.b_2;
import c.a.e.f_2;
import c.a.e.g_2;
import c.a.n;

import com.lx.md5.R;

/**
 * Splits a video into an m4a audio file and an mp4 with the audio removed, in two ffmpeg runs one
 * after the other.
 */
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
        // The source path is the single item, and both steps work from it.
        n.ja(tmpPath)
                .a((g_2<String, Bundle>) src -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("srcVideo", src);
                    audioOutputPath = MediaPathUtils.getM4aPath();
                    // The extraction's exit code is not recorded. Only the removeAudio result
                    // reaches exeRs.
                    b.b.a.b_2.e(FfmpegCommands.extractAudio(src, audioOutputPath));
                    bundle.putString("rsAudio", audioOutputPath);
                    return bundle;
                })
                .a((g_2<Bundle, Bundle>) bundle -> {
                    videoOutputPath = MediaPathUtils.getMp4Path();
                    // The captured tmpPath is used here, which is the same path as src above.
                    int result = b.b.a.b_2.e(FfmpegCommands.removeAudio(tmpPath, videoOutputPath));
                    bundle.putString("rsVideo", videoOutputPath);
                    bundle.putInt("exeRs", result);
                    return bundle;
                })
                .a(LifecycleUtil.bind(this))
                .b((f_2<b_2>) disposable -> ProgressDialogHelper.showProgress(this, "正在处理..."))
                .b(() -> ProgressDialogHelper.dismiss())
                .a(new AvSplitCallback(this, null));
    }

}
