/*
 * Trims a time range from one audio or video file, with the mode chosen by the DemoInfo hint id
 * from the launching intent. Selection opens straight from onCreate. The picked path is stored,
 * the file's duration prefills the end field and reveals the time inputs, and for video cuts a
 * quick-cut button appears. handleAction parses start and end seconds, clamps the end to the file
 * length and runs the matching FFmpeg trim in an Observable, showing a progress dialog and passing
 * the Bundle to CutVideoCallback. DenoiseActivity reuses this selection flow by overriding
 * setupDuration and handleAction.
 */
package com.cyrovia.md5.app.videoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.rx.LifecycleUtil;
import app.videoeditor.callback.CutVideoCallback;
import media.ffmpeg.ExportResultUtils;
import media.ffmpeg.FfmpegCommands;
import media.ffmpeg.MediaPathUtils;
import app.common.util.ProgressDialogHelper;
import app.common.util.ToastUtil;
import app.git.ad.AdManager;

import app.media.ffmpeg.FFmpegRunner;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import com.lx.md5.R;
import com.cyrovia.md5.app.select.SelectMediaActivity;

import java.io.File;
import java.math.BigDecimal;

public class CutVideoActivity extends BaseActivity implements View.OnClickListener {
    public EditText beginEt;
    public EditText endEt;
    public TextView filePathTv;
    public View handleBtn;
    public String filePath;
    public String resultPath = "";
    public DemoInfo info;
    /**
     * Set only by the quick-cut button and reset in doFinally, so a normal button press afterwards
     * takes the re-encode path.
     */
    public boolean quickCutMode = false;

    public void onFileSelected(int request_file) {
        String path = filePath;
        filePathTv.setVisibility(View.VISIBLE);
        filePathTv.setText("文件路径:\n" + path);
        // Quick cut is offered only in the video-cut mode, and its listener is set again on each
        // selection.
        if (info.mHintId == R.string.demo_id_cutvideo) {
            findViewById(R.id.quickCutBtn).setVisibility(View.VISIBLE);
            findViewById(R.id.quickCutBtn).setOnClickListener(v -> {
                quickCutMode = true;
                handleAction();
            });
        }
        setupDuration(request_file, path);
    }

    /**
     * An overridable hook. The time inputs and button are shown only when the probed duration is
     * above zero, e.g. 8250 ms prefills 8.2.
     */
    public void setupDuration(int requestCode, String path) {
        float endS = FfmpegCommands.getDurationMs(path) / 1000f;

        if (endS > 0) {
            BigDecimal bNum = new BigDecimal(endS);
            BigDecimal setScale = bNum.setScale(1, BigDecimal.ROUND_DOWN);
            endEt.setText(setScale + "");
            findViewById(R.id.timeLl).setVisibility(View.VISIBLE);
            findViewById(R.id.handleBtn).setEnabled(true);
        }
    }


    public String getFilePath() {
        return filePath;
    }

    public void handleAction() {
        final String path = getFilePath();
        String begin = beginEt.getText().toString().trim();
        String end = endEt.getText().toString().trim();
        final float beginS;
        // The array holder lets the lambda below clamp the value while the variable itself stays
        // final.
        final float endS[];
        try {
            // If either field fails to parse as a float, the method stops with a toast before any
            // work starts.
            beginS = Float.parseFloat(begin);
            endS = new float[]{Float.parseFloat(end)};
        } catch (NumberFormatException e) {
            ToastUtil.showLongToast("请输入有效的时间");
            return;
        }
        Observable.create((ObservableEmitter<Bundle> emitter) -> {
            final Bundle bundleRs = new Bundle();
            long duration = FfmpegCommands.getDurationMs(path);
            ExportResultUtils.observeProgress(emitter, bundleRs, duration);
            int exeRs;
            if (info.mHintId == R.string.demo_id_cutaudio) {
                // An end beyond the file is clamped, e.g. 12 s on a 10500 ms file becomes 10.5.
                if (endS[0] > duration / 1000f)
                    endS[0] = duration / 1000f;
                // The output keeps the source extension. Start and length go in as decimal
                // strings, e.g. 2.5 and 8.0.
                resultPath = MediaPathUtils.createFileNamed(MediaPathUtils.getExtension(path));
                String[] cmd = FfmpegCommands.trimAudio(path, "" + beginS, String.valueOf(endS[0] - beginS), resultPath);
                exeRs = FFmpegRunner.run(cmd);
                bundleRs.putString("srcAudio", path);
                bundleRs.putString("rsAudio", resultPath);
                bundleRs.putInt("exeRs", exeRs);
            } else {
                if (endS[0] > duration / 1000f)
                    endS[0] = duration / 1000f;
                // 执行 Ffmpeg命令
                resultPath = MediaPathUtils.getMp4Path();
                // Both video trims take whole seconds and the casts truncate, so start 2.5 with
                // end 10.5 becomes start 2 and length 8.
                if (quickCutMode) {
                    exeRs = FFmpegRunner.run(FfmpegCommands.trimSegmentCopy(path, (int) beginS, (int) (endS[0] - beginS), resultPath));
                } else {
                    exeRs = FFmpegRunner.run(FfmpegCommands.trimSegment(path, (int) beginS, (int) (endS[0] - beginS), resultPath));
                }
                // Video results use the srcVideo and rsVideo keys, where audio uses srcAudio and
                // rsAudio.
                bundleRs.putString("srcVideo", path);
                bundleRs.putString("rsVideo", resultPath);
                bundleRs.putInt("exeRs", exeRs);
            }
            emitter.onNext(bundleRs);
            emitter.onComplete();
        }).compose(LifecycleUtil.bindLifecycle(this)) // Ensure LifecycleTransformer is set up
                .doOnSubscribe(disposable -> ProgressDialogHelper.showProgress(this, "正在处理..."))
                .doFinally(() -> {
                    ProgressDialogHelper.dismiss();
                    quickCutMode = false;
                })
                .subscribe(new CutVideoCallback(this, null));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102 && resultCode == RESULT_OK) {
            filePath = SelectMediaActivity.obtainRs(data);
            onFileSelected(requestCode);
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            filePath = SelectMediaActivity.obtainRs(data);
            onFileSelected(requestCode);
        }
        // Runs after any result, so a cancelled first pick or a path to a missing file closes the
        // screen.
        if (filePath == null || !new File(filePath).exists()) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        handleAction();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_video);
        info = (DemoInfo) getIntent().getSerializableExtra("info");
        // Without a DemoInfo the screen closes before initViews, which reads its hint id.
        if (info == null) {
            finish();
            return;
        }
        initViews();
        // The click reaches selectFile only because initViews attached that listener just before.
        findViewById(R.id.selectBtn).performClick();
        AdManager adManager = new AdManager();
        adManager.showBanner(this, (ViewGroup) findViewById(R.id.bannerLl));
    }

    /**
     * Audio mode picks with request 101 and video mode with 102; onActivityResult handles both the
     * same way.
     */
    public void selectFile() {
        if (info.mHintId == R.string.demo_id_cutaudio) {
            ToastUtil.showLongToast("选择音频文件");
            SelectMediaActivity.selectAudio(this, 101);
        } else {
            ToastUtil.showLongToast("选择视频文件");
            SelectMediaActivity.selectVideo(this, 102);
        }
    }

    public final void initViews() {
        setTitle(info.mHintId);
        filePathTv = findViewById(R.id.filePathTv);
        beginEt = findViewById(R.id.beginEt);
        endEt = findViewById(R.id.endEt);
        handleBtn = findViewById(R.id.handleBtn);
        handleBtn.setOnClickListener(this);
        findViewById(R.id.selectBtn).setOnClickListener(v1 -> selectFile());
    }
}
