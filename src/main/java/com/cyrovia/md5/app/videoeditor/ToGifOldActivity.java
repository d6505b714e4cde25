/*
 * Turns a whole video into a GIF with ffmpeg. initData asks for a video at once with request code
 * 102. Cancelling, or any other result, closes the activity, while a pick shows the path, reveals
 * the time row and enables the button. handleAction reads the frame rate, then in an Observable
 * bound to DESTROY runs the GIF command from second 0 to the end, with a loading dialog until
 * doFinally. Success passes the result Bundle to ExportResultUtils.showResult, and an error passes
 * null.
 */
package com.cyrovia.md5.app.videoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.rx.LifecycleUtil;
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
import com.cyrovia.md5.app.select.SelectMediaActivity;
import com.trello.rxlifecycle3.android.ActivityEvent;

/**
 * 将视频转成gif
 */
public class ToGifOldActivity extends com.pellarex.baselib.base.BaseActivity {


    public String filePath;
    public TextView filePathTv;
    public View handleBtn;
    public EditText frameEt;

    public void handleAction() {

        String frameRateStr = frameEt.getText().toString();
        // Only a non-empty, all-digit string is taken; anything else, such as "2.5" or "-1",
        // leaves frameRate at its last value, which is 3 at start.
        if (!TextUtils.isEmpty(frameRateStr) && TextUtils.isDigitsOnly(frameRateStr)) {
            frameRate = Integer.valueOf(frameRateStr);
        }
        // Created once per call; the source path, exit code and output path go into it before it
        // is emitted.
        Bundle data = new Bundle();
        Observable.create((ObservableOnSubscribe<Bundle>) emitter -> {


            // filePath is read when the Observable is subscribed, after a video has been picked.
            String src = filePath;
            String out = MediaPathUtils.getGifPath();
            data.putString("srcVideo", src);
            // Example: a 2500 ms clip gives 2500 / 1000f = 2.5, rounded up below to an end time of
            // 3 seconds.
            long duration = FfmpegCommands.getDurationMs(src);
            //注册进度监听
            ExportResultUtils.observeProgress(emitter, data, duration);
            // Covers the whole clip, from 0 to the full duration rounded up to whole seconds.
            String[] cmd = FfmpegCommands.extractGif(src, 0, (int) Math.ceil(duration / 1000f), frameRate, out);
            int r = FFmpegRunner.execute(cmd);
            data.putInt("exeRs", r);
            data.putString("rsVideo", out);
            emitter.onNext(data);
            emitter.onComplete();
        })
                .compose(LifecycleUtil.bindUntilEvent(this, ActivityEvent.DESTROY))
                .doFinally(() -> {
                    ProgressDialogHelper.dismiss();
                })
                .doOnSubscribe((Consumer<Disposable>) o -> {
                    ProgressDialogHelper.showLoading(this);
                })
                .subscribe(bundle -> ExportResultUtils.showResult(bundle),
                        throwable -> ExportResultUtils.showResult(null));

    }

    @Override
    public void parseIntent(Intent it) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_to_gif_old;
    }

    @Override
    public void initView() {
        frameEt = findViewById(R.id.frameEt);
        filePathTv = findViewById(R.id.filePathTv);
        handleBtn = findViewById(R.id.handleBtn);
    }

    @Override
    public void initData() {
        ToastUtil.showLongToast("选择视频文件");
        SelectMediaActivity.selectVideo(this, 102);
    }

    @Override
    public void initListener() {
        handleBtn.setOnClickListener(v -> handleAction());
    }

    public float defaultRate;
    /**
     * Default frame rate, used until a valid number is entered; a parsed value stays in place for
     * later runs.
     */
    public int frameRate = 3;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102 && resultCode == RESULT_OK) {
            filePath = SelectMediaActivity.obtainRs(data);
            filePathTv.setVisibility(View.VISIBLE);
            filePathTv.setText("文件路径:\n" + filePath);
            defaultRate = 1f;
            findViewById(R.id.filePathTv).setVisibility(View.VISIBLE);
            findViewById(R.id.timeLl).setVisibility(View.VISIBLE);
            findViewById(R.id.handleBtn).setEnabled(true);
        } else {
            finish();
        }
    }
}
