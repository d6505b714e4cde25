/*
 * Lets the user pick one or many videos and re-encodes each one with FFmpeg. Each run trims the
 * same number of seconds from both ends, crops a fixed pixel count off width and height, scales
 * the source bitrate, and passes on the rotate flag, a brightness value and the ruihua checkbox.
 * onCreate opens the picker dialog at once, and onActivityResult fills videoPaths or finishes the
 * activity when nothing was picked. onSubmitClick checks membership and input, copies the form
 * into fields, then runs processVideo for every path in one Observable whose bundles go to
 * OneKeyDoneTaskCallback.
 */
package com.cyrovia.md5.app.videoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.media.ffmpeg.FFmpegRunner;
import app.ui.rx.LifecycleUtil;
import app.invite.VipChecker;
import media.ffmpeg.FfmpegCommands;
import media.ffmpeg.MediaPathUtils;
import app.videoeditor.callback.OneKeyDoneTaskCallback;
import app.common.util.ToastUtil;
import app.common.util.ConfigLookup;
import app.common.util.FileUtils;
import app.common.util.ProgressDialogHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.arthenica.mobileffmpeg.Config;
import com.lx.md5.R;
import com.cyrovia.md5.APP;
import com.cyrovia.md5.app.home.ui.home.HomeFragment;
import com.cyrovia.md5.app.select.SelectMediaActivity;
import com.cyrovia.md5.record.EnterRecordActivity;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OneKeyDoneActivity extends BaseActivity {
    public TextView filePathTv;
    public TextView hintTv;
    public EditText timeEt;
    public EditText heightEt;
    public EditText bitRateEt;
    public CheckBox rotateCb;
    /**
     * Seconds cut from the start and from the end. onSubmitClick sets both to the same entered
     * value, and processVideo subtracts both from the clip length.
     */
    public float startTime = 0.5f;
    public float endTime = 0.5f;
    /**
     * Factor applied to each source's probed bitrate, e.g. 1.5 turns 2000000 into 3000000.
     */
    public float bitRateMultiplier;
    /**
     * Pixels removed from width and height. Both take the same value entered in the height field.
     */
    public int cropX = 16;
    public int cropY = 16;
    /**
     * Snapshot of rotateCb taken at submit and passed to both FFmpeg command builders.
     */
    public boolean isChecked = false;
    public CheckBox brightCb;
    public EditText brightEt;
    public CheckBox ruihuaCb;
    public TextView brightHintTv;
    /**
     * Grows by one for each single pick (request 102) and is replaced whole by a batch pick
     * (request 103).
     */
    public List<String> videoPaths = new ArrayList<String>();
    /**
     * True when superHandleBtn started the run, which makes processVideo use cropSegment instead
     * of cropWithBrightness.
     */
    public boolean superHandle = false;
    /**
     * Emptied at each submit attempt; nothing in this class adds to it.
     */
    public List<String> resultPaths = new ArrayList<>();

    /**
     * Both getters return the live field lists, so a caller outside the activity reads and changes
     * the same lists.
     */
    public static List<String> getVideoPaths(OneKeyDoneActivity activity) {
        return activity.videoPaths;
    }

    public static List<String> getResultPaths(OneKeyDoneActivity activity) {
        return activity.resultPaths;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_key_done);
        initViews();
        initListener();
        showHint();
        showSelectDialog();
    }

    public final void initListener() {
        findViewById(R.id.submitBtn).setOnClickListener(v -> onSubmitClick(v));
        findViewById(R.id.superHandleBtn).setOnClickListener(v -> onSubmitClick(v));
        // The brightness field and its hint are usable only while brightCb is checked;
        // processVideo reads brightEt only in that state too.
        brightCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            brightEt.setEnabled(isChecked);
            brightHintTv.setEnabled(isChecked);
        });
        findViewById(R.id.saoguangTv).setOnClickListener(v -> startActivity(new Intent(OneKeyDoneActivity.this, EnterRecordActivity.class)));
    }

    public final void showInstructions() {
        new AlertDialog.Builder(this)
                .setTitle("说明")
                .setMessage("1.左右反转勾上\n" +
                        "2.比特率倍数可增大，值越大，处理后的文件越大" +
                        "\n3.裁剪高度越大越好，上下都裁" +
                        "\n4.若处理失败请换个视频，有用户反映剪映处理过的视频无法使用，若更换视频还是无法使用，请联系作者\n" +
                        "6.对于部分视频调整亮度(默认值,范围-1到1)后，可过快手")
                .setPositiveButton("知道了", null).show();
    }

    public final void showHint() {
        // When the configured text is empty, hintTv keeps its layout text.
        String onekeyHint = ConfigLookup.getString("onekeyHint");
        if (!TextUtils.isEmpty(onekeyHint))
            hintTv.setText("温馨提示:" + onekeyHint);
    }

    public final void onSubmitClick(View v) {
        // Cleared before the membership and input checks, so even a refused submit drops the
        // results of an earlier run.
        resultPaths.clear();
        // Both buttons need membership but refuse differently: the super path only shows a toast,
        // while the normal path opens the membership dialog.
        if (v.getId() == R.id.superHandleBtn) {
            if (!new VipChecker().isVip()) {
                ToastUtil.showLongToast("此功能需要会员");
                return;
            }
            superHandle = true;
        } else {
            if (!new VipChecker().isVip()) {
                HomeFragment.showVipDialog(this);
                return;
            }
            superHandle = false;
        }
        MobclickAgent.onEvent(APP.context, "onekey_handle");
        String time = timeEt.getText().toString();
        String height = heightEt.getText().toString();
        String bitRate = bitRateEt.getText().toString();

        if (TextUtils.isEmpty(time) || TextUtils.isEmpty(height) || TextUtils.isEmpty(bitRate)) {
            ToastUtil.showLongToast("内容不可为空");
            return;
        }
        if (brightCb.isChecked()) {
            String bright = brightEt.getText().toString();
            // Checked only when brightness is enabled; an entry such as 1.5 or -2 stops the run
            // here with a toast.
            if (TextUtils.isEmpty(bright) || Float.valueOf(bright) < -1 || Float.valueOf(bright) > 1) {
                ToastUtil.showLongToast("亮度取值范围为-1到1");
                return;
            }
        }

        // One value drives both trims and one drives both crops. Time 0.5 and height 16 cut half a
        // second from each end and 16 pixels from each dimension.
        startTime = endTime = Float.valueOf(time);
        bitRateMultiplier = Float.valueOf(bitRate);
        cropX = cropY = Integer.valueOf(height);
        isChecked = rotateCb.isChecked();

        // All videos run one after another inside a single emitter, so a batch is one subscription
        // under one progress dialog. processVideo catches its own exceptions, so one failing video
        // does not stop the loop. The stream is bound to DESTROY and is disposed when the activity
        // is destroyed.
        Observable.create((ObservableOnSubscribe<Bundle>) e -> {
            for (String srcPath : videoPaths) {
                processVideo(e, srcPath);
            }
            e.onComplete();
        })
                .compose(LifecycleUtil.bindUntilEvent(OneKeyDoneActivity.this, ActivityEvent.DESTROY))
                .doOnSubscribe((Consumer<Disposable>) disposable -> ProgressDialogHelper.showProgress(OneKeyDoneActivity.this, "正在处理..."))
                .doFinally(() -> ProgressDialogHelper.dismiss())
                .subscribe(new OneKeyDoneTaskCallback(this, null));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_one_key, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_intro) {
            showInstructions();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Runs after any successful pick. The first one shows the instructions once and stores
            // isFirst=false in this activity's own preferences.
            if (getPreferences(MODE_PRIVATE).getBoolean("isFirst", true)) {
                showInstructions();
                getPreferences(MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
            }
        }
        // A single pick appends one path; a batch pick replaces the whole list and closes the
        // screen if the batch is null or empty.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            String path = SelectMediaActivity.obtainRs(data);
            videoPaths.add(path);
            showFilePath(path);
        } else if (requestCode == 103 && resultCode == RESULT_OK) {
            videoPaths = SelectMediaActivity.obtainList(data);
            if (videoPaths == null || videoPaths.size() == 0) {
                finish();
                return;
            }
            filePathTv.setVisibility(View.VISIBLE);
            filePathTv.setText("选择了" + videoPaths.size() + "个视频");
            findViewById(R.id.submitBtn).setEnabled(true);
        }
        // Also covers a cancelled first pick: with no videos there is nothing to process, so the
        // screen closes.
        if (videoPaths == null || videoPaths.size() == 0) {
            finish();
        }
    }

    public void showFilePath(String path) {
        filePathTv.setVisibility(View.VISIBLE);
        // Shows the path with its storage root prefix removed and enables submitting.
        filePathTv.setText("文件路径:\n" + FileUtils.stripRootPrefix(path));
        findViewById(R.id.submitBtn).setEnabled(true);
    }

    /**
     * Option 0 uses request 102 for one video and option 1 uses 103 with a limit of 999;
     * onActivityResult branches on these codes.
     */
    public final void showSelectDialog() {
        new AlertDialog.Builder(this)
                .setTitle("选择视频")
                .setItems(new String[]{"单个处理", "批量处理"}, (dialog, which) -> {
                    if (which == 0) {
                        SelectMediaActivity.selectVideo(OneKeyDoneActivity.this, 102);
                    } else {
                        SelectMediaActivity.selectMultiVideo(OneKeyDoneActivity.this, 103, 999);
                        ToastUtil.showShortToast("最多可以选择999个视频");
                    }
                })
                .show();
    }

    public final void initViews() {
        setTitle("一键搬运");
        filePathTv = findViewById(R.id.filePathTv);
        hintTv = findViewById(R.id.hintTv);
        timeEt = findViewById(R.id.timeEt);
        heightEt = findViewById(R.id.heightEt);
        bitRateEt = findViewById(R.id.bitRateEt);
        rotateCb = findViewById(R.id.rotateCb);

        brightHintTv = findViewById(R.id.brightHintTv);
        brightCb = findViewById(R.id.brightCb);
        brightEt = findViewById(R.id.brightEt);
        ruihuaCb = findViewById(R.id.ruihuaCb);
    }

    /**
     * Probes size, bitrate and duration, builds an FFmpeg command, runs it in this call, and emits
     * progress bundles and then one result bundle. Any exception is printed, and that video emits
     * no result bundle.
     */
    public final void processVideo(ObservableEmitter<Bundle> e, String srcPath) {
        try {
            final Bundle bundle = new Bundle();
            int[] sizes = FfmpegCommands.getVideoSize(srcPath);
            int width = sizes[0];
            int height = sizes[1];
            long bitrate = FfmpegCommands.getBitrate(srcPath);
            final long totalTime = FfmpegCommands.getDurationMs(srcPath);
            // Output length in seconds. A 10000 ms source with 0.5 s trims gives 10 - 0.5 - 0.5 =
            // 9.0.
            float duration = totalTime / 1000f - endTime - startTime;
            // Scaled by the entered factor and cast to int, e.g. a multiplier of 2 on 1500000
            // gives 3000000.
            bitrate = (int) (bitRateMultiplier * bitrate);

            // Clears statistics left from an earlier FFmpeg run so this video's progress starts
            // fresh.
            Config.resetStatistics();
            // Emit the progress percentage while FFmpeg reports statistics
            Config.enableStatisticsCallback(statistics -> {
                int timeInMilliseconds = statistics.getTime();
                // The percent is measured against the whole source duration: 4500 ms into a 10000
                // ms source shows 45. Times at or past the source length are not emitted.
                if (timeInMilliseconds < totalTime) {
                    DecimalFormat decimalFormat = new DecimalFormat("0.##");
                    String percent = decimalFormat.format(timeInMilliseconds * 100f / totalTime);

                    // A bundle of its own: the result's bundle later gets rsVideo and exeRs.
                    Bundle progress = new Bundle();
                    progress.putString("srcVideo", srcPath);
                    progress.putString("percent", percent);
                    e.onNext(progress);
                }
            });
            int exeRs = 0;
            // A new output path for each video, reported back as rsVideo.
            String path = MediaPathUtils.getMp4Path();
            if (superHandle) {
                // The crop size is the source size minus the offsets, e.g. 1280x720 with 16
                // becomes 1264x704.
                String[] params = FfmpegCommands.cropSegment(srcPath, width - cropX, height - cropY, (int) bitrate, startTime, duration, isChecked, path);
                exeRs = FFmpegRunner.execute(params);
            } else {
                // Brightness defaults to "0" when brightCb is off.
                String brightVal = "0";
                if (brightCb.isChecked()) {
                    brightVal = brightEt.getText().toString();
                }
                boolean isRuihua = ruihuaCb.isChecked();
                String[] params = FfmpegCommands.cropWithBrightness(srcPath, width - cropX, height - cropY, (int) bitrate, startTime, duration, isChecked, brightVal, path, isRuihua);
                exeRs = FFmpegRunner.execute(params);
            }
            // Detaches the callback so later FFmpeg runs no longer emit into this video's emitter.
            Config.enableStatisticsCallback(null);
            bundle.putString("srcVideo", srcPath);
            bundle.putString("rsVideo", path);
            // exeRs carries FFmpeg's return code so the callback can judge success.
            bundle.putInt("exeRs", exeRs);
            e.onNext(bundle);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void openResult(Bundle bundle) {
        // Passes the bundle's keys as intent extras to the result screen.
        Intent intent = new Intent(this, EditorResultActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
