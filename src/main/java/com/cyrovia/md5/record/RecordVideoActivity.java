/*
 * Plays a chosen video full screen while a screen recorder captures it, then offers the recording
 * to the user. onCreate reads the video path and options from the launching intent and hands the
 * activity to the shared ScreenRecorder. Playback and recording then start together when a result
 * arrives under request code 11. During playback, getFrame keeps blurring the current frame into
 * the background, and an optional ScanLightHelper animation runs on a Timer. When playback
 * completes, the recorder is stopped, the file is checked and its path is returned as the activity
 * result; onDestroy stops the recorder and cancels the timer.
 */
package com.cyrovia.md5.record;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import app.common.util.AppVersion;
import app.common.util.FileUtils;
import app.common.util.ToastUtil;
import app.recorder.ScanLightHelper;
import app.recorder.ScreenRecorder;
import app.main.share.FileShareUtil;
import app.ui.rx.LifecycleUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import com.lx.md5.R;
import com.cyrovia.md5.app.videoeditor.ReplaceAudioActivity;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Timer;

public class RecordVideoActivity extends RxAppCompatActivity {
    /**
     * Singleton from ScreenRecorder.getInstance(), set in onCreate only after the path check
     * passes, so it stays null when the activity finishes early; onDestroy guards against that.
     */
    public ScreenRecorder recorder;
    public VideoView videoView;
    public boolean isRecordAudio;
    public String videoPath;
    public Bundle extras;
    /**
     * Created only when the scan-light option is on, which is why onDestroy null-checks it before
     * cancelling.
     */
    public Timer timer;
    public Handler handler;
    public ViewGroup root;
    /**
     * Turns the blurred-background loop in getFrame on; when false, getFrame returns at once.
     */
    public boolean isBgChgCb;
    /**
     * Applied to both frame dimensions before blurring; with 8, a 1920x1080 frame becomes 240x135,
     * so the blur works on 1/64 of the pixels.
     */
    public int scaleDivisor = 8;
    public ImageView topIv;
    public boolean isSgEnabled;

    /**
     * Must run before onCreate checks videoPath, since it fills videoPath, the option flags and
     * extras. Missing extras give portrait orientation, no background loop and the scan-light
     * option on.
     */
    public final void readIntent() {
        boolean isLand = getIntent().getBooleanExtra("isLand", false);
        isBgChgCb = getIntent().getBooleanExtra("isBgChgCb", false);
        isSgEnabled = getIntent().getBooleanExtra("isSg", true);
        extras = getIntent().getExtras();
        if (isLand) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        videoPath = getIntent().getStringExtra("path");

    }

    /**
     * Result code 0 equals RESULT_CANCELED, which makes the intro screen finish as well when it
     * receives it under request 16.
     */
    public final void showRecordError() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("录制屏幕出错了，返回到首页再次进入即可，尤其是OPPO手机")
                .setPositiveButton("知道了", (a, b) -> {
                    setResult(0);
                    finish();
                }).show();
    }

    // Keeps refreshing the blurred background from the frame at the current playback position
    public final void getFrame(final int currentPosition) {
        if (!isBgChgCb) {
            return;
        }
        // The frame is extracted inside map, so any failure becomes an error event; the retriever
        // is released in finally on both the success and the failure path.
        Observable.just(currentPosition)
                .map((Function<Integer, Bitmap>) i -> {
                    // Playback positions are in milliseconds but getFrameAtTime takes
                    // microseconds, so 2500 ms becomes 2,500,000.
                    long time = currentPosition * 1000L;
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    Bitmap bitmap = null;
                    try {
                        retriever.setDataSource(videoPath);
                        bitmap = retriever.getFrameAtTime(time);
                        return bitmap;
                    } catch (IllegalArgumentException ex) {
                        ex.printStackTrace();
                    } catch (RuntimeException ex) {
                        ex.printStackTrace();
                    } finally {
                        try {
                            retriever.release();
                        } catch (RuntimeException ex) {
                            // Ignore failures while cleaning up.
                            ex.printStackTrace();
                        }
                    }
                    // Reached only after one of the catches ran, turning the caught failure into
                    // an error that the subscriber shows as a toast.
                    throw new Exception("获取关键帧失败");
                })
                .compose(LifecycleUtil.bindLifecycle(this))
                .subscribe(bitmap -> {
                    try {
                        final Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / scaleDivisor,
                                bitmap.getHeight() / scaleDivisor, false);
                        Bitmap blurred = AppVersion.blur(bitmap2, 5);
                        root.setBackgroundDrawable(new BitmapDrawable(blurred));
                        // The next frame is requested only after this one is applied, so frames
                        // are fetched one after another. A failure in scaling or blurring is
                        // caught below and skips this call, which ends the loop.
                        getFrame(videoView.getCurrentPosition());
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }

                }, throwable -> {
                    ToastUtil.showLongToast(throwable.getMessage());
                })
        ;
    }

    public final void initListener() {
        videoView.setOnCompletionListener(mp -> {
            // The end of playback is what ends recording; stopRecording returns the captured file,
            // which may be null as checked below.
            File recordedFile = recorder.stopRecording();
            // Files under 100 bytes count as failed recordings and lead to the error dialog.
            if (recordedFile != null && recordedFile.exists() && recordedFile.length() >= 100) {
                // Adds the file to the system media index so other apps can list it.
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{recordedFile.toString()},
                        null,
                        null);
                new AlertDialog.Builder(RecordVideoActivity.this)
                        .setTitle("提示")
                        .setMessage("屏幕录制完毕，视频保存位置：" + FileUtils.stripRootPrefix(recordedFile.getAbsolutePath()))
                        .setPositiveButton("播放", (a, b) -> {
                            FileShareUtil.openFile(this, recordedFile.getName(), recordedFile.getAbsolutePath());
                            finish();
                        }).setNeutralButton("使用原视频声音", (a, b) -> {
                    // Opens the audio replacement screen with the recording as the video and the
                    // played file as the audio source, and leaves this activity open.
                    Intent intent = new Intent(this, ReplaceAudioActivity.class);
                    intent.putExtra("srcVideo", recordedFile.getAbsolutePath());
                    intent.putExtra("audioSrc", videoPath);
                    startActivity(intent);
                }).setNegativeButton("取消", (a, b) -> finish()).show();
                // The result is set while the dialog is still showing, so whichever button later
                // finishes the activity, the caller gets RESULT_OK with the path under
                // "videoFile".
                Intent data = new Intent();
                data.putExtra("videoFile", recordedFile.getPath());
                setResult(RESULT_OK, data);
            } else {
                showRecordError();
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11) {
            // On success the recorder first gets the result data, then the video and the media
            // recorder start back to back. Any other result code closes the screen.
            if (resultCode == RESULT_OK) {
                recorder.onProjectionResult(resultCode, data);
                recorder.startRecording(this, isRecordAudio, handler);
                videoView.setVideoPath(videoPath);
                videoView.start();
                recorder.getMediaRecorder().start();
                recorder.setRecording(true);
                getFrame(videoView.getCurrentPosition());
                if (isSgEnabled) {
                    timer = new Timer();
                    ScanLightHelper scanLightHelper = new ScanLightHelper(this);
                    scanLightHelper.startAnimation(videoPath, timer, extras);
                }
            } else {
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why the title and
        // fullscreen setup comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // On API 28 and above, content may extend into the display cutout along the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        handler = new Handler();

        setContentView(R.layout.activity_record);
        ToastUtil.fullScreen(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        readIntent();
        // Without a path there is nothing to play or record, so the activity ends before the
        // recorder is touched.
        if (TextUtils.isEmpty(videoPath)) {
            ToastUtil.showShortToastIn(getApplicationContext(), "视频文件不合法");
            finish();
            return;
        }
        videoView = findViewById(R.id.video);
        root = findViewById(R.id.root);
        recorder = ScreenRecorder.getInstance();
        recorder.requestScreenCapture(this);
        // Audio recording defaults to on when the extra is missing.
        isRecordAudio = getIntent().getBooleanExtra("isRecordAudio", true);
        topIv = findViewById(R.id.topIv);
        topIv.setVisibility(View.INVISIBLE);
        initListener();
        initData();
    }

    public final void initData() {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recorder != null) {
            // Runs whether or not the completion listener has already stopped the recording.
            recorder.stopRecording();
        }
        if (timer != null) {
            timer.cancel();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
