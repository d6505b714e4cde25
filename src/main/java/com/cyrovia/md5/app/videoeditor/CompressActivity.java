/*
 * Compresses a video with FFmpeg at a ratio chosen on a 0-100 seek bar. setupDuration builds the
 * seek bar at 20% and enables the action button. A gray label, created on first use, shows the
 * original file size and an estimate equal to that size times the percentage. The static
 * updateSize lets code holding the activity, such as the seek listener's owner, refresh that
 * label. handleAction passes the ratio to scaleAudioBitrate in an Observable bound to the
 * activity's destroy event, with a loading dialog shown, and sends the result bundle to
 * ExportResultUtils.showResult, or null on error.
 */
package com.cyrovia.md5.app.videoeditor;

import com.arthenica.mobileffmpeg.FFmpeg;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.ui.rx.LifecycleUtil;
import media.ffmpeg.FfmpegCommands;
import media.ffmpeg.ExportResultUtils;
import media.ffmpeg.MediaPathUtils;
import app.videoeditor.callback.CompressSeekListener;
import app.core.DonateHelper;
import app.common.util.ToastUtil;
import app.common.util.DensityUtil;
import app.common.util.FileUtils;
import app.common.util.ProgressDialogHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import com.lx.md5.R;
import com.cyrovia.md5.APP;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.io.File;

public class CompressActivity extends CutVideoActivity {

    public SeekBar seekBar;
    public TextView sizeTv;

    public static void updateSize(CompressActivity activity, int percent) {
        activity.updateSizeText(percent);
    }

    @Override
    public void setupDuration(int duration, String durationStr) {
        initSeekBar();
        findViewById(R.id.filePathTv).setVisibility(View.VISIBLE);
    }

    public final void initSeekBar() {
        // updateSizeText does not use seekBar, so calling it before the bar is looked up is fine.
        updateSizeText(20);
        seekBar = findViewById(R.id.seekBar);
        seekBar.setVisibility(View.VISIBLE);
        // The progress is set before the max; a SeekBar's default max is also 100, so 20 is not
        // clipped.
        seekBar.setProgress(20);
        seekBar.setMax(100);
        final Button handleBtn = findViewById(R.id.handleBtn);
        // The label matches the initial progress of 20.
        handleBtn.setText("压缩20%");
        handleBtn.setEnabled(true);
        seekBar.setOnSeekBarChangeListener(new CompressSeekListener(this, handleBtn));
    }

    public final void updateSizeText(int percent) {
        String filePath = getFilePath();
        // The label view is created once and added to the root layout, then reused on later
        // updates.
        if (sizeTv == null) {
            LinearLayout root = findViewById(R.id.root);
            sizeTv = new TextView(this);
            sizeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            sizeTv.setTextColor(Color.GRAY);
            sizeTv.setGravity(Gravity.CENTER);
            sizeTv.setPadding(0, DensityUtil.dp2px(APP.context, 8), 0, 0);
            root.addView(sizeTv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The path is re-read on each update. A missing file has length 0, so both sizes show as
        // zero.
        File file = new File(filePath);
        String size = FileUtils.formatFileSize(file.length());
        // The estimate is linear in the percentage. For example, a 50 MB file at 20 gives about 10
        // MB.
        String estimatedSize = FileUtils.formatFileSize((long) (file.length() * 1f * percent / 100f));
        sizeTv.setText("原文件大小：" + size + "  压缩后大小约为：" + estimatedSize);
    }

    @Override
    public void handleAction() {
        // Progress is read on the main thread before the Observable starts, and the lambda
        // captures it.
        int progress = seekBar.getProgress();
        final Bundle bundle = new Bundle();

        Observable.create((ObservableOnSubscribe<Bundle>) e -> {
            String srcVideo = getFilePath();
            bundle.putString("srcVideo", srcVideo);
            ExportResultUtils.observeProgress(e, bundle, FfmpegCommands.getDurationMs(srcVideo));
            String outputPath = MediaPathUtils.getMp4Path();
            // The ratio is progress divided by 100; for example, 20 gives 0.2.
            String[] ffmpegCmd = FfmpegCommands.scaleAudioBitrate(srcVideo, outputPath, progress / 100F);
            bundle.putInt("exeRs", FFmpeg.execute(ffmpegCmd));
            bundle.putString("rsVideo", outputPath);
            e.onNext(bundle);
            e.onComplete();
        }).compose(LifecycleUtil.bind(this, ActivityEvent.DESTROY))
                .doFinally(() -> ProgressDialogHelper.dismiss())
                .doOnSubscribe((Consumer<Disposable>) disposable -> ProgressDialogHelper.showLoading(this))
                .subscribe(bundle1 -> ExportResultUtils.showResult(bundle1),
                        throwable -> ExportResultUtils.showResult(null));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_replace_audio, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_intro) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle("说明")
                    .setMessage("压缩比说明：100%为不压缩，%1为最大限度压缩")
                    .setPositiveButton("知道了", null);
            new DonateHelper().addDonateButton(builder, this);
            builder.show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Each time the activity returns from the stopped state, it reminds the user to drag the
        // bar to set the compression ratio.
        ToastUtil.showLongToast("拖动进度条调整压缩比例");
    }

}
