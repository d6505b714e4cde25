/*
 * Uses the file picking of CutVideoActivity and adds a seek bar that sets the factor for scaling
 * the chosen video's audio bitrate, with a label showing the estimated output size. Once a file is
 * set, setupDuration builds the seek bar at 20, a factor of 2, and gives seek changes to
 * RestoreSeekListener along with the handle button. handleAction reads the factor, runs FFmpeg in
 * an Observable bound to the activity, and passes the result bundle to
 * ExportResultUtils.showResult.
 */
package com.cyrovia.md5.app.videoeditor;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.media.ffmpeg.FFmpegRunner;
import app.ui.rx.LifecycleUtil;
import media.ffmpeg.ExportResultUtils;
import media.ffmpeg.FfmpegCommands;
import media.ffmpeg.MediaPathUtils;
import app.videoeditor.callback.RestoreSeekListener;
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

public class RestoreActivity extends CutVideoActivity {
    public SeekBar seekBar;
    public TextView sizeTv;

    /**
     * Static forwarder to updateSizeText for code that holds only a reference to the activity.
     */
    public static void updateSizeTextOf(RestoreActivity activity, int progress) {
        activity.updateSizeText(progress);
    }

    @Override
    public void setupDuration(int duration, String path) {
        initSeekBar();

        findViewById(R.id.filePathTv).setVisibility(View.VISIBLE);
    }

    public final void initSeekBar(){
        // The size text is shown before the seek bar is looked up, since it needs only the file
        // path.
        updateSizeText(20);
        seekBar=findViewById(R.id.seekBar);
        seekBar.setVisibility(View.VISIBLE);
        // Progress 20 means a factor of 20 / 10 = 2, matching the button label; the range 0 to 100
        // gives factors 0 to 10.
        seekBar.setProgress(20);
        seekBar.setMax(100);
        final Button handleBtn = findViewById(R.id.handleBtn);
        handleBtn.setText("增大2倍");
        handleBtn.setEnabled(true);
        seekBar.setOnSeekBarChangeListener(new RestoreSeekListener(this,handleBtn));
    }

    public final void updateSizeText(int progress) {
        final String filePath = getFilePath();
        // The size label is added to the root layout only on the first call and reused afterwards.
        if(sizeTv ==null){
            LinearLayout linearLayout=findViewById(R.id.root);
            sizeTv =new TextView(this);
            sizeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            sizeTv.setTextColor(Color.GRAY);
            sizeTv.setGravity(Gravity.CENTER);
            sizeTv.setPadding(0, DensityUtil.dp2px(APP.context,8),0,0);
            linearLayout.addView(sizeTv,LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        File file =new File(filePath);
        String baseSize = FileUtils.formatFileSize(file.length());
        // The estimate is the file length times progress / 10, e.g. a 5 MB file at 20 shows about
        // 10 MB.
        String sizeStr = FileUtils.formatFileSize((long) (file.length() * 1.0f * progress / 10));
        sizeTv.setText("原文件大小："+baseSize+"  调整后大小约为："+sizeStr);

    }

    @Override
    public void handleAction() {

        // Captured before the Observable is created, so the run uses the seek position at the
        // moment of the click.
        final int progress = seekBar.getProgress();

        final Bundle bundle = new Bundle();
        // Errors from the run reach the second subscribe handler and show a toast with their
        // message.
        Observable.create((ObservableOnSubscribe<Bundle>) e -> {
            String filePath = getFilePath();
            bundle.putString("srcVideo",filePath);
            long totalTime = FfmpegCommands.getDurationMs(filePath);
            // Given the emitter, bundle and duration before FFmpeg starts, ahead of the run it
            // reports on.
            ExportResultUtils.observeProgress(e,bundle,totalTime);
            String destPath = MediaPathUtils.getMp4Path();
            // progress / 10.0f turns the seek position into the factor, e.g. 35 becomes 3.5.
            String[] params = FfmpegCommands.scaleAudioBitrate(filePath,destPath, progress/10.0f);
            int exeRs = FFmpegRunner.execute(params);
            bundle.putString("rsVideo",destPath);
            bundle.putInt("exeRs",exeRs);
            e.onNext(bundle);
            e.onComplete();

        })
                .compose(LifecycleUtil.bindUntilEvent(RestoreActivity.this,ActivityEvent.DESTROY))
                .doFinally(() -> ProgressDialogHelper.dismiss())
                .doOnSubscribe((Consumer<Disposable>) disposable -> ProgressDialogHelper.showLoading(RestoreActivity.this))
                .subscribe(result -> ExportResultUtils.showResult(result),
                        throwable -> ToastUtil.showLongToast("处理失败：" + throwable.getMessage()));
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_replace_audio, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_intro) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle("说明")
                    .setMessage("增大比例说明：100%增大10倍")
                    .setPositiveButton("知道了", null);
            new DonateHelper().addDonateButton(builder,this);
            builder.show();
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onRestart() {
        // Shown whenever the activity comes back into view, as a prompt to use the seek bar.
        super.onRestart();
        ToastUtil.showLongToast("拖动进度条调整增大比例");
    }
}
