/*
 * Crops a rectangular region out of one video. onCreate clicks the select button, and the picked
 * path comes back under request 102. That path is then passed to SelectCutRectActivity under
 * request 131, whose x, y, width and height fill the four text fields. handleAction reads those
 * fields, checks the rectangle against the probed video size and runs an FFmpeg crop inside an
 * Observable bound to the destroy event, handing the result Bundle to CutFrameCallback. The fields
 * filePath, videoWidth and videoHeight carry state from selection through to the crop.
 */
package com.cyrovia.md5.app.videoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.rx.LifecycleUtil;
import app.videoeditor.callback.CutFrameCallback;
import media.ffmpeg.ExportResultUtils;
import media.ffmpeg.FfmpegCommands;
import media.ffmpeg.MediaPathUtils;
import app.common.util.ProgressDialogHelper;
import app.common.util.ToastUtil;

import app.media.ffmpeg.FFmpegRunner;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import com.lx.md5.R;
import com.cyrovia.md5.app.select.SelectMediaActivity;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.math.BigDecimal;

public class CutFrameActivity extends BaseActivity {
    /**
     * beginEt holds the crop x offset and endEt holds y, as filled from the region result.
     */
    public EditText beginEt;
    public EditText endEt;
    public EditText heightEt;
    public EditText widthEt;
    public TextView filePathTv;
    public View handleBtn;
    public String filePath;
    public String resultPath = "";
    /**
     * Set from the probe in startCropSelect and used as upper bounds in handleAction.
     */
    public int videoWidth;
    public int videoHeight;

    public void onFileSelected(int request_file) {
        String path = filePath;
        filePathTv.setVisibility(View.VISIBLE);
        filePathTv.setText("文件路径:\n" + path);

        startCropSelect(request_file, path);
    }

    /**
     * The region picker's result arrives after this method returns, so videoWidth and videoHeight
     * are already set by the time the region is known.
     */
    public void startCropSelect(int request_file, String path) {
        Intent intent = new Intent(this, SelectCutRectActivity.class);
        intent.putExtra("title", "选择裁剪区域");
        intent.putExtra("filePath", path);
        int[] videoSize = FfmpegCommands.getVideoSize(path);
        videoWidth = videoSize[0];
        videoHeight = videoSize[1];
        intent.putExtra("vHeight", videoHeight);
        intent.putExtra("vWidth", videoWidth);
        startActivityForResult(intent, 131);

        // Duration in seconds truncated to one decimal, e.g. 12345 ms gives 12.345 and then 12.3.
        // An OK region result later overwrites this field with y.
        float endS = FfmpegCommands.getDurationMs(path) / 1000f;

        if (endS > 0) {
            BigDecimal bNum = new BigDecimal(endS);
            BigDecimal setScale = bNum.setScale(1, BigDecimal.ROUND_DOWN);
            endEt.setText(setScale + "");
        }
    }

    /**
     * All four fields must be non-empty. x plus w may equal but not exceed the video width, e.g.
     * width 1280 with x 100 and w 1200 gives 1300 and is refused; y plus h is checked the same way
     * against the height.
     */
    public void handleAction(View v) {
        String begin = beginEt.getText().toString().trim();
        String end = endEt.getText().toString().trim();
        String height = heightEt.getText().toString().trim();
        String width = widthEt.getText().toString().trim();
        if (TextUtils.isEmpty(begin) || TextUtils.isEmpty(end)) {
            ToastUtil.showShortToast("坐标不可为空");
            return;
        }

        if (TextUtils.isEmpty(height) || TextUtils.isEmpty(width)) {
            ToastUtil.showShortToast("目标宽高不可为空");
            return;
        }

        int x = Integer.valueOf(begin);
        int y = Integer.valueOf(end);
        int w = Integer.valueOf(width);
        int h = Integer.valueOf(height);

        if (x + w > videoWidth) {
            ToastUtil.showShortToast("裁剪宽度超过视频宽度");
            return;
        }
        if (y + h > videoHeight) {
            ToastUtil.showShortToast("裁剪高度超过视频高度");
            return;
        }

        Observable.create((ObservableEmitter<Bundle> emitter) -> {
            final Bundle bundleRs = new Bundle();
            bundleRs.putString("srcVideo", filePath);
            long duration = FfmpegCommands.getDurationMs(filePath);
            ExportResultUtils.observeProgress(emitter, bundleRs, duration);
            // 执行 Ffmpeg命令
            resultPath = MediaPathUtils.getMp4Path();
            // The argument order is width, height, then x and y.
            String[] cmd = FfmpegCommands.cropVideo(filePath, resultPath, w, h, x, y);
            int exeRs = FFmpegRunner.run(cmd);
            bundleRs.putString("srcVideo", filePath);
            bundleRs.putString("rsVideo", resultPath);
            bundleRs.putInt("exeRs", exeRs);
            emitter.onNext(bundleRs);
            emitter.onComplete();
        }).compose(LifecycleUtil.bindLifecycle(this, ActivityEvent.DESTROY)) // Ensure LifecycleTransformer is set up
                .doOnSubscribe(disposable -> ProgressDialogHelper.showProgress(this, "正在处理..."))
                .doFinally(() -> ProgressDialogHelper.dismiss())
                .subscribe(new CutFrameCallback(this, null));
    }

    /**
     * Must run after initViews, because handleBtn is read here.
     */
    public final void initListener() {
        findViewById(R.id.selectBtn).setOnClickListener(v1 -> SelectMediaActivity.selectVideo(this, 102));
        handleBtn.setOnClickListener(this::handleAction);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102 && resultCode == RESULT_OK) {
            filePath = SelectMediaActivity.obtainRs(data);
            // After a file is picked, the region chooser opens at once.
            onFileSelected(requestCode);
        } else if (requestCode == 131) {
            // A cancelled region choice hides the fields and disables the crop button; an OK
            // without data changes nothing.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    findViewById(R.id.timeLl).setVisibility(View.VISIBLE);
                    findViewById(R.id.handleBtn).setEnabled(true);
                    int x = data.getIntExtra("x", 0);
                    beginEt.setText(x + "");
                    int y = data.getIntExtra("y", 0);
                    endEt.setText(y + "");
                    int width = data.getIntExtra("width", 0);
                    widthEt.setText(width + "");
                    int height = data.getIntExtra("height", 0);
                    heightEt.setText(height + "");
                }
            } else {
                findViewById(R.id.timeLl).setVisibility(View.GONE);
                findViewById(R.id.handleBtn).setEnabled(false);
            }
        }
        // Runs after every result, so if no file path has ever been set, e.g. the first pick was
        // cancelled, the screen closes.
        if (TextUtils.isEmpty(filePath)) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_frame);
        // The fields stay hidden until a region is chosen.
        findViewById(R.id.timeLl).setVisibility(View.GONE);
        initViews();
        initListener();
        // Opens the picker immediately, which relies on initListener having attached its click
        // listener.
        findViewById(R.id.selectBtn).performClick();
    }

    public final void initViews() {
        filePathTv = findViewById(R.id.filePathTv);
        beginEt = findViewById(R.id.beginEt);
        endEt = findViewById(R.id.endEt);
        heightEt = findViewById(R.id.heightEt);
        widthEt = findViewById(R.id.widthEt);
        handleBtn = findViewById(R.id.handleBtn);
    }
}
