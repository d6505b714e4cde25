/*
 * Overlays a chosen image onto a chosen video at an x,y offset typed by the user, using ffmpeg.
 * onCreate closes the activity when the "info" extra is missing and otherwise wires the views. The
 * user picks a video with request code 201 and an image with 101, and the time row and the action
 * button appear only when both paths are set. A click on the button runs handleAction, which
 * checks the paths and offsets, then runs the overlay command in an Observable bound to DESTROY
 * under a progress dialog and hands the result to WatermarkResultCallback.
 */
package com.cyrovia.md5.app.videoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.rx.LifecycleUtil;
import app.videoeditor.callback.WatermarkResultCallback;
import app.common.util.ProgressDialogHelper;
import app.common.util.ToastUtil;
import app.media.ffmpeg.FFmpegRunner;
import media.ffmpeg.ExportResultUtils;
import media.ffmpeg.FfmpegCommands;
import media.ffmpeg.MediaPathUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import com.lx.md5.R;
import com.cyrovia.md5.APP;
import com.cyrovia.md5.app.select.SelectMediaActivity;
import com.trello.rxlifecycle3.android.ActivityEvent;

/**
 * Add image watermark to video
 */
public class Watermarkctivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the x offset: it is bound to R.id.xEt, and endEt below to R.id.yEt for the y offset.
     */
    public EditText beginEt;
    public EditText endEt;
    public View clickedView;
    public String outputPath = null;
    public String srcVideo;
    public TextView filePathTv;
    public TextView imgPathTv;
    public String imagePath;
    public View selectImgView;

    public void handleAction() {

        // Checked again here so that a run never starts with either path empty.
        if(TextUtils.isEmpty(imagePath)||TextUtils.isEmpty(srcVideo)){
            ToastUtil.showShortToastIn(APP.context,"请选择文件");
            return;
        }

        String begin = beginEt.getText().toString().trim();
        String end = endEt.getText().toString().trim();

        int x;
        int y;
        try {
            // Integer.valueOf accepts a leading minus sign, so " -20 " after trim gives -20. An
            // empty field, a decimal or a value beyond the int range throws NumberFormatException
            // and ends with the toast.
            x = Integer.valueOf(begin);
            y = Integer.valueOf(end);
        } catch (NumberFormatException e) {
            ToastUtil.showShortToastIn(APP.context,"请输入有效的偏移量");
            return;
        }

        Observable.create((ObservableOnSubscribe<Bundle>) emitter -> {

            Bundle bundle = new Bundle();
            String src = srcVideo;
            bundle.putString("srcVideo", src);
            long duration = FfmpegCommands.getDurationMs(src);
            //注册进度监听
            ExportResultUtils.observeProgress(emitter, bundle, duration);
            // A fresh output path is taken on every run and kept in the field.
            outputPath = MediaPathUtils.getMp4Path();
            String[] command = FfmpegCommands.overlayImage(src, outputPath, imagePath, x, y);
            int r = FFmpegRunner.execute(command);
            bundle.putInt("exeRs", r);
            bundle.putString("rsVideo", outputPath);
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
                .subscribe(new WatermarkResultCallback(this, null));

    }

    public void selectImage() {
        SelectMediaActivity.selectImg(this, 101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 201 && resultCode == RESULT_OK) {
            srcVideo = SelectMediaActivity.obtainRs(data);
            filePathTv.setVisibility(View.VISIBLE);
            filePathTv.setText("视频路径:\n" + srcVideo);
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            imagePath = SelectMediaActivity.obtainRs(data);
            imgPathTv.setVisibility(View.VISIBLE);
            imgPathTv.setText("图片路径:\n" + imagePath);
        }
        // Runs after every result, including a cancelled pick, which keeps the earlier path; the
        // controls appear once both paths are set.
        if (!TextUtils.isEmpty(imagePath) && !TextUtils.isEmpty(srcVideo)) {
            findViewById(R.id.timeLl).setVisibility(View.VISIBLE);
            findViewById(R.id.handleBtn).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the action button is registered with this listener, so any click here starts a run.
        clickedView = v;
        handleAction();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_watermark);
        info = (DemoInfo) getIntent().getSerializableExtra("info");
        if (info == null) {
            this.finish();
        } else {
            initView();
        }
    }

    public final void selectFile() {
        SelectMediaActivity.selectVideo(this, 201);
    }

    public DemoInfo info;

    public final void initView() {

        setTitle(info.mHintId);
        filePathTv = findViewById(R.id.filePathTv);
        imgPathTv = findViewById(R.id.imgPathTv);
        beginEt = findViewById(R.id.xEt);
        endEt = findViewById(R.id.yEt);
        findViewById(R.id.handleBtn).setOnClickListener(this);
        findViewById(R.id.selectBtn).setOnClickListener(v -> selectFile());
        selectImgView = findViewById(R.id.selectImg);
        selectImgView.setOnClickListener(v -> selectImage());
    }
}
