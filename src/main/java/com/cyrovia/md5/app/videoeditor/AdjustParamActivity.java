/*
 * Re-encodes a video with a frame rate and bitrate the user types. onFileSelected probes the file
 * with FFprobe, pre-fills the first field with the video stream's frame rate and the second with
 * the file bitrate, relabels both fields, and adds a hint line once. handleAction parses the two
 * fields and runs FFmpeg in an Observable bound to the activity's destroy event, with a progress
 * dialog shown. The result bundle goes to AdjustParamCallback. The options menu opens an
 * explanation dialog that has a donate button.
 */
package com.cyrovia.md5.app.videoeditor;

import com.arthenica.mobileffmpeg.FFmpeg;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.arthenica.mobileffmpeg.FFprobe;
import com.arthenica.mobileffmpeg.MediaInformation;
import com.arthenica.mobileffmpeg.StreamInformation;
import media.ffmpeg.FfmpegCommands;
import media.ffmpeg.ExportResultUtils;
import media.ffmpeg.MediaPathUtils;
import app.videoeditor.callback.AdjustParamCallback;
import app.core.DonateHelper;
import app.common.util.DensityUtil;
import app.common.util.ProgressDialogHelper;

import app.ui.rx.LifecycleUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import com.lx.md5.R;
import com.cyrovia.md5.APP;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.util.List;

public class AdjustParamActivity extends CutVideoActivity {

    public String outputPath = null;
    public MediaInformation mediaInfo;

    @Override
    public void onFileSelected(int duration) {
        filePathTv.setVisibility(View.VISIBLE);

        mediaInfo = FFprobe.getMediaInformation(filePath);
        List<StreamInformation> streams = mediaInfo.getStreams();
        // The text stays at this "unknown" placeholder when no stream reports the video type.
        String frameRate = "未知";
        if (streams != null) {
            // Each video stream overwrites the value, so with several video streams the last one's
            // rate is used.
            for (StreamInformation streamInfo : streams) {
                if (streamInfo.getType().equalsIgnoreCase("video")) {
                    frameRate = streamInfo.getRealFrameRate();
                }
            }
        }

        filePathTv.setText("文件路径:\n" + filePath);
        // Removing "/1" turns a rate such as "25/1" into "25", which Float.parseFloat in
        // handleAction accepts.
        beginEt.setText(frameRate.replace("/1", ""));
        endEt.setText("" + Long.valueOf(mediaInfo.getBitrate()));
        // The bitrate field accepts digits only, which matches the Integer parse in handleAction.
        endEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        ((TextView) findViewById(R.id.beginTv)).setText("帧率:");
        ((TextView) findViewById(R.id.endTv)).setText("码率:");
        ((TextView) findViewById(R.id.unit1Tv)).setText("");
        ((TextView) findViewById(R.id.unit2Tv)).setText("");
        findViewById(R.id.timeLl).setVisibility(View.VISIBLE);
        findViewById(R.id.handleBtn).setEnabled(true);

        LinearLayout root = findViewById(R.id.root);
        // The hint is tagged so that selecting another file does not add a second copy.
        if (root.findViewWithTag("promptTv") != null) {
            return;
        }
        final TextView promptTv = new TextView(this);
        promptTv.setTag("promptTv");
        promptTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        promptTv.setTextColor(Color.GRAY);
        promptTv.setGravity(Gravity.CENTER);
        promptTv.setPadding(0, DensityUtil.dp2px(APP.context, 8), 0, 0);
        promptTv.setText("通过“视频录制”功能也可以改变帧率和码率");
        // The hint suggests that the video recording feature can also change frame rate and
        // bitrate.
        root.addView(promptTv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void handleAction() {
        try {
            final String beginStr = beginEt.getText().toString().trim();
            final String endStr = endEt.getText().toString().trim();
            // An empty or non-numeric field, or a bitrate beyond int range, throws here. The catch
            // below reports it to the user, so nothing runs.
            final float frameRate = Float.parseFloat(beginStr);
            final int bitrate = Integer.valueOf(endStr);
            // If the activity is already destroyed, no work is started.
            if (isDestroyed()) {
                return;
            }

            Observable.create((ObservableOnSubscribe<Bundle>) e -> {
                Bundle bundle = new Bundle();
                String srcVideo = filePath;
                bundle.putString("srcVideo", srcVideo);
                ExportResultUtils.observeProgress(e, bundle, FfmpegCommands.getDurationMs(srcVideo));
                // Each run writes to a newly obtained MP4 path, which is stored in the field as
                // well as the bundle.
                outputPath = MediaPathUtils.getMp4Path();
                String[] ffmpegCmd = FfmpegCommands.convertWithFrameRate(srcVideo, outputPath, frameRate, bitrate);
                // The frame rate and bitrate parsed on the main thread are captured by the lambda,
                // so later edits to the fields do not affect a running job.
                int rs = FFmpeg.execute(ffmpegCmd);
                bundle.putString("rsVideo", outputPath);
                bundle.putInt("exeRs", rs);
                e.onNext(bundle);
                e.onComplete();
            }).compose(LifecycleUtil.bind(this, ActivityEvent.DESTROY))
                    .doOnSubscribe((Consumer<Disposable>) disposable -> ProgressDialogHelper.showProgress(this, "正在处理..."))
                    .doFinally(() -> ProgressDialogHelper.dismiss())
                    .subscribe(new AdjustParamCallback(this, null));
        } catch (Exception e) {
            e.printStackTrace();
            // The toast asks the user to enter a valid frame rate and bitrate.
            Toast.makeText(this, "请输入有效的帧率和码率", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The replace-audio menu is reused here because it provides the action_intro item handled
        // below.
        getMenuInflater().inflate(R.menu.menu_replace_audio, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_intro) {
            // The dialog explains that higher frame rates (at least 15 in most cases) and higher
            // bitrates give clearer but larger files.
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle("说明")
                    .setMessage("1.帧率越大，视频越清晰，文件越大，一般至少为15帧\n" +
                            "2,码率越大，视频越清晰，文件越大")
                    .setPositiveButton("知道了", null);
            new DonateHelper().addDonateButton(builder, this);
            builder.show();
        }
        return super.onOptionsItemSelected(item);
    }
}
