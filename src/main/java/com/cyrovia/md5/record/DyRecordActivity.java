/*
 * Plays a local video full-screen on a TextureView while recording the screen, then post-processes
 * the recording with FFmpeg and returns the finished file to the caller. onCreate reads the extras
 * and installs the surface listener. assignSurface stores the Surface, which init hands to a
 * MediaPlayer. Once the player is prepared, the preview is sized and screen capture is requested.
 * A successful result for request code 11 starts the recorder, the zoom animation and playback
 * together. When playback completes, processVideo stops the recorder and runs two FFmpeg passes,
 * with progress shown in a dialog.
 */
package com.cyrovia.md5.record;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.ui.rx.LifecycleUtil;
import app.ui.base.util.DisplayUtil;
import media.ffmpeg.FfmpegCommands;
import media.ffmpeg.MediaPathUtils;
import app.recorder.ScreenRecorder;
import app.recorder.VideoSurfaceListener;
import app.common.util.ToastUtil;
import app.common.util.ProgressDialogHelper;
import app.common.util.ScreenUtil;
import app.main.share.FileShareUtil;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.lx.md5.R;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;

public class DyRecordActivity extends RxAppCompatActivity {
    public String videoPath;
    public String quality;
    public RelativeLayout previewLayout;
    public boolean isBgChgCb;
    public MediaPlayer mediaPlayer;
    public TextureView textureView;
    public Surface surface;
    public int videoWidth;
    public int videoHeight;
    /**
     * Peak scale of the zoom animation, derived from the "scale" extra as scale/100 + 1.
     */
    public float zoomScale;
    public float translateX;
    public float translateY;
    /**
     * Playback speed factor in percent, passed to FFmpeg as speed/100, so 110 becomes 1.1.
     */
    public int speed;
    /**
     * Created in onCreate and passed to the recorder when recording starts.
     */
    public Handler handler;
    //是否开启录音支持
    public boolean audioEnabled = false;
    /**
     * Shared recorder from ScreenRecorder.getInstance; stays null if onCreate finishes early.
     */
    public ScreenRecorder recorder;

    /**
     * Clears the keep-screen-on flag set by processVideo, then scans the file so the gallery lists
     * it. Finally it offers to play the file or close.
     */
    public final void showProcessedVideo(String mp4) {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{mp4}, null, null);
        final File productFile = new File(mp4);
        new AlertDialog.Builder(DyRecordActivity.this)
                .setTitle("提示")
                .setMessage("处理完毕，相册中查看。")
                .setPositiveButton("播放", (dialog1, which) -> {
                    FileShareUtil.openVideo(DyRecordActivity.this, productFile.getName(), productFile.getAbsolutePath());
                    finish();
                }).setNegativeButton("取消", (dialog1, which) -> DyRecordActivity.this.finish())
                .show();
        // show() does not block, so the OK result with the file path is already set when either
        // dialog button calls finish().
        Intent intent = new Intent();
        intent.putExtra("videoFile", productFile.getPath());
        setResult(RESULT_OK, intent);
    }

    /**
     * Percent extras become fractions: with the defaults, scale 30 gives zoomScale 1.3, and xTran
     * 50 and yTran 50 give 0.5 each.
     */
    public final void readIntentExtras() {
        boolean isLand = getIntent().getBooleanExtra("isLand", false);
        isBgChgCb = getIntent().getBooleanExtra("isBgChgCb", false);
        if (isLand) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        videoPath = getIntent().getStringExtra("path");
        quality = getIntent().getStringExtra("quality");
        int scaleInput = getIntent().getIntExtra("scale", 30);
        speed = getIntent().getIntExtra("speed", 110);
        translateX = getIntent().getIntExtra("xTran", 50) * 1.0f / 100;
        translateY = getIntent().getIntExtra("yTran", 50) * 1.0f / 100;
        zoomScale = scaleInput * 1.0f / 100 + 1;
    }

    /**
     * Stops recording; a missing file, or one under 100 bytes, is treated as a failed capture and
     * shows the error dialog instead.
     */
    public final void processVideo() {
        final File productFile = recorder.stopRecording();
        if (null != productFile && productFile.exists() && productFile.length() >= 100) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // Carries the final path from the emitter to the subscriber; "rsVideo" is set only
            // when both FFmpeg passes return 0.
            final Bundle bundle = new Bundle();
            Observable.create(new ObservableOnSubscribe<Integer>() {

                @Override
                public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                    final String mp4 = MediaPathUtils.getMp4Path();
                    // First pass builds a new mp4 from the raw recording and the source video;
                    // FFmpeg.execute returns 0 on success.
                    final String[] commands = FfmpegCommands.replaceAudio(productFile.getPath(), videoPath, mp4);
                    int comRs = FFmpeg.execute(commands);
                    if (comRs == 0) {
                        // The raw recording is deleted only after the first pass succeeds; on
                        // failure it stays and the error path runs.
                        productFile.delete();
                        String outPut = MediaPathUtils.getMp4Path();
                        int[] size = FfmpegCommands.getVideoSize(mp4);
                        Point screenSize = ScreenUtil.getScreenSize(DyRecordActivity.this);
                        int screenWidth = screenSize.x;
                        int screenHeight = screenSize.y;
                        long duration = FfmpegCommands.getDurationMs(mp4);

                        Config.resetStatistics();
                        // Statistics time and duration are both in milliseconds, so time 4500 of
                        // 9000 emits 50. Times at or past the duration are dropped, so the
                        // callback tops out at 99. That keeps 100 reserved as the done signal
                        // below.
                        Config.enableStatisticsCallback(statistics -> {
                            int time = statistics.getTime();
                            if (time < duration) {
                                emitter.onNext((int) ((time * 100.0f) / duration));
                            }
                        });

                        int left = previewLayout.getLeft();
                        int top = previewLayout.getTop();
                        int width = previewLayout.getWidth();
                        int height = previewLayout.getHeight();

                        // Takes the larger of the two screen-to-video ratios, which is the scale
                        // at which the video covers the screen.
                        float ratio = (screenHeight * 1.0f / size[1]) > (screenWidth * 1.0f / size[0]) ? (screenHeight * 1.0f / size[1])
                                : (screenWidth * 1.0f / size[0]);
                        // finalWidth and finalHeight hold the crop's x and y offsets in video
                        // pixels: the preview's left and top, scaled back, plus half of the part
                        // cut off by covering. Example: screen 1080x2160 and video 720x1600 give
                        // ratio max(1.35, 1.5) = 1.5. The preview top of 500 then maps to 333, and
                        // the vertical margin is (1600 - 1440) / 2 = 80, so y is 413.
                        int finalWidth = (int) (left / ratio + (size[0] - screenWidth / ratio) / 2);
                        int finalHeight = (int) (top / ratio + (size[1] - screenHeight / ratio) / 2);

                        String[] command = FfmpegCommands.cropAndChangeSpeed(
                                mp4, outPut, speed / 100.0f, (int) (width / ratio), (int) (height / ratio), finalWidth, finalHeight);
                        int exeRs = FFmpeg.execute(command);
                        // If the crop pass fails, the intermediate mp4 is kept and "rsVideo" stays
                        // unset, so the subscriber reports failure.
                        if (exeRs == 0) {
                            new File(mp4).delete();
                            bundle.putString("rsVideo", outPut);
                        }
                        bundle.putInt("exeRs", exeRs);
                        // 100 is emitted whether or not the crop pass succeeded; the subscriber
                        // decides the outcome from the bundle.
                        emitter.onNext(100);
                        emitter.onComplete();
                    } else {
                        emitter.onError(new Exception("合成声音失败"));
                    }
                }

            })
                    .compose(LifecycleUtil.bindUntilEvent(DyRecordActivity.this, ActivityEvent.DESTROY))
                    .doOnSubscribe(disposable -> ProgressDialogHelper.showProgress(DyRecordActivity.this, "处理中..."))
                    .doFinally(() -> {
                        // Runs on completion, error or disposal. It detaches the statistics
                        // callback so later FFmpeg runs do not report into this emitter, and it
                        // closes the progress dialog.
                        Config.enableStatisticsCallback(null);
                        ProgressDialogHelper.dismiss();
                    })
                    .subscribe(t -> {
                        // 100 means finished; any lower value is a progress percentage written
                        // into the dialog message.
                        if (t == 100) {
                            if (null == bundle || null == bundle.getString("rsVideo")) {
                                ToastUtil.showShortToastIn(getApplicationContext(), "处理失败");
                            } else {
                                showProcessedVideo(bundle.getString("rsVideo"));
                            }
                        } else {
                            ProgressDialogHelper.getDialog().setMessage("当前进度:" + t + "%");
                        }
                    }, throwable -> {
                        ToastUtil.showLongToast(throwable.getMessage());
                    });
        } else {
            showRecordError();
        }
    }

    /**
     * All four animators share one duration, and their three keyframes are spaced evenly in time.
     * With zoomScale 1.3 and a 10 s video, the view reaches 1.3x scale and a 26 px shift at 5 s,
     * then returns to its start by 10 s.
     */
    public final void playZoomAnimation(int duration) {
        ObjectAnimator animatorView = ObjectAnimator.ofFloat(textureView, "scaleX", 1f, zoomScale, 1f).setDuration(duration);
        ObjectAnimator animatorMVY = ObjectAnimator.ofFloat(textureView, "scaleY", 1f, zoomScale, 1f).setDuration(duration);
        ObjectAnimator animatorMTX = ObjectAnimator.ofFloat(textureView, "translationX", 1f, 26f, 1f).setDuration(duration);
        ObjectAnimator animatorMTY = ObjectAnimator.ofFloat(textureView, "translationY", 1f, 26f, 1f).setDuration(duration);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animatorMVY, animatorView, animatorMTX, animatorMTY);
        set.start();
    }

    /**
     * 处理录屏错误
     */
    public final void showRecordError() {
        // Returns RESULT_CANCELED so the caller gets no video.
        new AlertDialog.Builder(DyRecordActivity.this)
                .setTitle("提示").setMessage("录制屏幕出错了，返回到首页再次进入即可，尤其是OPPO手机").setPositiveButton("知道了",
                (dialog1, which) -> {
                    setResult(RESULT_CANCELED);
                    finish();
                }).show();
    }

    /**
     * 初始化播放器
     */
    public void init() {
        // Any exception here prints a stack trace, shows a toast and finishes the activity. Screen
        // capture is then never requested, so nothing records.
        try {
            final File oriFile = new File(videoPath);
            // A missing file only shows a toast here; execution carries on to setDataSource.
            if (!oriFile.exists()) {
                Toast.makeText(DyRecordActivity.this, "文件路径错误", Toast.LENGTH_SHORT).show();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(oriFile.getAbsolutePath());
            // Renders into the Surface stored by assignSurface.
            mediaPlayer.setSurface(surface);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Sizes the preview to the full screen width, keeping the video aspect: a 720x1280
            // video on a 1080 px wide screen gives 1920 px height. Screen capture is requested
            // only after this point, so recording never starts before the player is ready.
            mediaPlayer.setOnPreparedListener(mp -> {
                mp.seekTo(0);
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
                int screenWidth = DisplayUtil.getScreenWidth(getApplicationContext());
                int height = (int) (videoHeight * screenWidth * 1.0f / videoWidth);
                ViewGroup.LayoutParams params = previewLayout.getLayoutParams();
                params.width = screenWidth;
                params.height = height;
                previewLayout.setLayoutParams(params);
                recorder.requestScreenCapture(DyRecordActivity.this);
            });

            //监听视频播放完毕
            mediaPlayer.setOnCompletionListener(mp -> processVideo());

            // prepare() runs synchronously; the prepared listener above then does the layout and
            // the capture request.
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShortToastIn(getApplicationContext(), "视频文件不合法");
            finish();
        }
    }

    public final void initListener() {
        // Called last in onCreate, after the recorder and views are assigned, since the listener
        // receives this activity.
        textureView.setSurfaceTextureListener(new VideoSurfaceListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 11 is handled; any non-OK result for it closes the activity.
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                new Handler().postDelayed(() -> {
                    recorder.onProjectionResult(resultCode, data);
                    // The profile defaults to 720P. A quality string containing "480" selects
                    // 480P, otherwise one containing "1080" selects 1080P; "480" is checked first.
                    CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
                    if (!TextUtils.isEmpty(quality)) {
                        if (quality.contains("480")) {
                            profile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
                        } else if (quality.contains("1080")) {
                            profile = CamcorderProfile.get(CamcorderProfile.QUALITY_1080P);
                        }
                    }
                    // Order matters: the recorder is configured first, then the animation runs
                    // over the video's full length and playback starts. The MediaRecorder starts
                    // last, and only then is the recording flag set.
                    recorder.startRecordingWithProfile(DyRecordActivity.this, audioEnabled, handler, profile);
                    playZoomAnimation(mediaPlayer.getDuration());
                    mediaPlayer.start();
                    recorder.getMediaRecorder().start();
                    recorder.setRecording(true);
                }, 250);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;// 延伸区域到刘海
            getWindow().setAttributes(lp);
        }
        setContentView(R.layout.activity_banyun_record);
        handler = new Handler();
        ToastUtil.fullScreen(this);
        getSupportActionBar().hide();
        readIntentExtras();
        // Finishes before views or the recorder are set up, which is why onDestroy null-checks the
        // recorder and player.
        if (TextUtils.isEmpty(videoPath)) {
            ToastUtil.showShortToastIn(getApplicationContext(), "视频文件不合法");
            this.finish();
            return;
        }
        textureView = (TextureView) findViewById(R.id.videoView);
        previewLayout = (RelativeLayout) findViewById(R.id.rl);
        recorder = ScreenRecorder.getInstance();
        initListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Stops any recording still running and frees the player, whichever of them was created.
        if (null != recorder) {
            recorder.stopRecording();
        }
        if (null != mediaPlayer) {
            mediaPlayer.release();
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

    /**
     * Static setter for the Surface that init later passes to the MediaPlayer.
     */
    public static void assignSurface(DyRecordActivity a, Surface surface) {
        a.surface = surface;
    }
}
