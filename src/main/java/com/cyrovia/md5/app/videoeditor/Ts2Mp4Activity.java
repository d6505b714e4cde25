/*
 * Converts a .ts file to .mp4 by passing it as the only input to FfmpegCommands.concatTsFiles. A
 * path given under the "filePath" extra makes initData show it and start the conversion at once.
 * Without one, a chooser opens with request code 166 and the user starts the run with the button,
 * while a cancelled choice closes the activity. handleAction runs the command in an Observable
 * bound to DESTROY, under a loading dialog, and hands the result Bundle to
 * ExportResultUtils.showResult.
 */
package com.cyrovia.md5.app.videoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.ui.rx.LifecycleUtil;
import app.common.util.FileUtils;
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

import com.android.approval.file_choose.FileChooserActivity;
import com.lx.md5.R;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.io.File;

public class Ts2Mp4Activity extends com.pellarex.baselib.base.BaseActivity {


    @Override
    public void parseIntent(Intent it) {
        // An empty or missing extra leaves filePath unset, which makes initData open the chooser.
        String filePathFromIntent = it.getStringExtra("filePath");
        if (!TextUtils.isEmpty(filePathFromIntent)) {
            filePath = filePathFromIntent;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cut_video;
    }

    @Override
    public void initView() {
        selectBtn = findViewById(R.id.selectBtn);
        filePathTv = findViewById(R.id.filePathTv);
        handleBtn = findViewById(R.id.handleBtn);
    }

    public String filePath;
    public Button selectBtn;
    public TextView filePathTv;
    public View handleBtn;

    public void handleAction() {
        Observable.create((ObservableOnSubscribe<Bundle>) emitter -> {
            String movie = filePath;
            Bundle data = new Bundle();
            data.putString("srcVideo", movie);
            // The duration is read before the run so progress can be reported against it.
            long duration = FfmpegCommands.getDurationMs(movie);
            ExportResultUtils.observeProgress(emitter, data, duration);

            String rootPath = MediaPathUtils.getPath();
            String outName = new File(movie).getName();
            // The suffix test ignores case. Example: "clip.TS" becomes "clip.mp4", while
            // "list.m3u8" becomes "list.m3u8.mp4".
            if (outName.toLowerCase().endsWith(".ts")) {
                outName = outName.substring(0, outName.length() - 3) + ".mp4";
            } else {
                outName = outName + ".mp4";
            }
            // The output file sits in the MediaPathUtils.getPath() directory under the derived
            // name.
            String output = new File(rootPath, outName).getAbsolutePath();
            String[] command = FfmpegCommands.concatTsFiles(new String[]{movie}, output);
            int r = FFmpegRunner.execute(command);
            data.putInt("exeRs", r);
            data.putString("rsVideo", output);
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
                .subscribe(bundle -> {
                    ExportResultUtils.showResult(bundle);
                });
    }

    @Override
    public void initData() {
        if (TextUtils.isEmpty(filePath)) {
            ToastUtil.showLongToast("选择ts文件");
            FileUtils.chooseM3u8File(this, 166);
        } else {
            filePathTv.setVisibility(View.VISIBLE);
            filePathTv.setText("文件路径:\n" + filePath);
            findViewById(R.id.handleBtn).setEnabled(true);
            // Starts the conversion without a click; filePathTv is used here, so initView must
            // already have run.
            handleAction();
        }
    }

    @Override
    public void initListener() {
        handleBtn.setOnClickListener(v -> handleAction());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 166 && resultCode == RESULT_OK) {
            filePath = FileChooserActivity.obtainResult(data).path;
            filePathTv.setVisibility(View.VISIBLE);
            filePathTv.setText("文件路径:\n" + filePath);
            findViewById(R.id.handleBtn).setEnabled(true);
        } else {
            finish();
        }
    }

}
