/*
 * Plays a video chosen by the caller while recording the screen, then turns that recording into a
 * cropped clip. onCreate reads the intent extras and builds the views. init prepares a MediaPlayer
 * on the shared surface, sizes the video area and requests screen capture. onActivityResult starts
 * the recorder, playback and a looping button animation. When playback completes,
 * processRecordedVideo stops recording and runs two FFmpeg steps: it swaps in the audio of the
 * source video, then crops to the video area. It reports progress in a dialog and returns the
 * result path through setResult.
 */
package com.cyrovia.md5.record.ks;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.media.ffmpeg.FFmpegRunner;
import app.ui.rx.LifecycleUtil;
import app.ui.base.util.DisplayUtil;
import app.recorder.ScreenRecorder;
import app.recorder.listener.ButtonAnimListener;
import app.recorder.listener.Ks2SurfaceListener;
import app.recorder.listener.MidAnimListener;
import app.common.util.DrawableFactory;
import app.common.util.ProgressDialogHelper;
import app.common.util.ScreenUtil;
import app.common.util.ToastUtil;
import app.main.share.FileShareUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.arthenica.mobileffmpeg.Config;
import com.lx.md5.R;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import media.ffmpeg.FfmpegCommands;
import media.ffmpeg.MediaPathUtils;

/**
 * <pre>
 *     desc   : 边录边搞
 * </pre>
 */
public class Ks2RecordActivity extends RxAppCompatActivity {
    /**
     * Created in init; its completion callback is what ends the recording, and onDestroy releases
     * it.
     */
    public MediaPlayer mediaPlayer;
    public ScreenRecorder recordController;
    /**
     * Filled from the prepared player and used to give the video area the video's aspect ratio.
     */
    public int videoWidth;
    public int videoHeight;

    /**
     * The video container; its on-screen bounds, read after playback ends, define the crop
     * rectangle.
     */
    public ViewGroup rl;
    public View transBgView;
    public Surface surface;
    /**
     * Passed to startRecordingWithProfile; the final clip's audio comes from the source video
     * through replaceAudio.
     */
    public boolean audioEnabled = false;

    public ViewGroup midIv;
    public View guangIv;
    public String fillColor = "#ccffffff";
    public String transparentColor = "#00000000";
    public String strokeColor = "#D81B60";
    /**
     * Default only: readIntentParams replaces it. It is then used as the background stroke, as
     * midIv's four margins and as midIv's bounce distance.
     */
    public int strokeWidth = 180;
    public TextureView textureView;
    public Handler handler;
    /**
     * Both come from intent extras. An empty path makes onCreate close the screen. quality picks
     * the recording profile.
     */
    public String videoPath, quality;


    /**
     * Runs on playback completion. A recording under 100 bytes, or a missing one, is treated as
     * failed and shows the error dialog instead.
     */
    public final void processRecordedVideo() {
        final File saveFile = recordController.stopRecording();
        if (saveFile != null && saveFile.exists() && saveFile.length() >= 100) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            Bundle bundle = new Bundle();
            Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
                //先合成音频
                String rs1 = MediaPathUtils.getMp4Path();
                // The first step writes the recording with the source video's audio to rs1. A
                // nonzero FFmpeg result ends the stream with an error, which shows as a long
                // toast.
                String[] shellCommand = FfmpegCommands.replaceAudio(saveFile.getPath(), videoPath, rs1);
                if (FFmpegRunner.execute(shellCommand) != 0) {
                    //合成音频失败
                    emitter.onError(new Exception("合成声音失败"));
                    return;
                }
                //删除
                saveFile.delete();
                //剪辑
                String rs2 = MediaPathUtils.getMp4Path();
                // Width and height of the merged video, read from rs1, in the same pixel space as
                // the crop values below.
                int[] videoSizes = FfmpegCommands.getVideoSize(rs1);
                Point point = ScreenUtil.getRealScreenSize(Ks2RecordActivity.this);
                int screenWidth = point.x;
                int screenHeight = point.y;
                //录制的时长
                long durationMs = FfmpegCommands.getDurationMs(rs1);
                // Progress comes from FFmpeg statistics, as a share of the merged duration. It is
                // emitted only while time < durationMs, so it stays below 100; 100 is sent once,
                // after cropping, and the subscriber reads it as done.
                Config.resetStatistics();
                Config.enableStatisticsCallback(statistics -> {
                    int time = statistics.getTime();
                    if (time < durationMs) {
                        //发射进度数据
                        emitter.onNext((int) (time * 100.0f / durationMs));
                    }
                });
                //剪辑到指定宽、高
                int left = rl.getLeft();
                int top = rl.getTop();
                int rlWidth = rl.getWidth();
                int rlHeight = rl.getHeight();
                //视频分辨率与手机分辨率宽高比例
                float screenRate;
                // The larger of the two screen-to-video ratios is chosen, so the screen, divided
                // by it, fits inside the video. Example: screen 1080x2340 and video 720x1280 give
                // 1.828 against 1.5, so screenRate = 1.828.
                if (1.0f * screenHeight / videoSizes[1] > (screenWidth * 1.0f) / videoSizes[0]) {
                    //以高为准
                    screenRate = 1.0f * screenHeight / videoSizes[1];
                } else {
                    //以宽为准
                    screenRate = (screenWidth * 1.0f) / videoSizes[0];
                }
                //计算超过屏幕的分辨率
                float exceedWidth = (videoSizes[0] - (screenWidth) / screenRate) / 2;
                float exceedHeight = (videoSizes[1] - (screenHeight) / screenRate) / 2;
                //计算出这个区域在整个视频中的比例关系
                int clipX = (int) (exceedWidth + left / screenRate);
                int clipY = (int) (exceedHeight + top / screenRate);
                int clipWidth = (int) (rlWidth / screenRate);
                int clipHeight = (int) (rlHeight / screenRate);
                Log.i("BanyunRecord", "playComplete: " + clipWidth + "," + clipHeight + "," + clipX + "," + clipY);
                shellCommand = FfmpegCommands.cropVideo(rs1, rs2, clipWidth, clipHeight,
                        clipX, clipY);
                int exeRs = FFmpegRunner.execute(shellCommand);
                // rsVideo is set only when cropping succeeds; the merged rs1 is then deleted, and
                // is kept on failure.
                if (exeRs == 0) {
                    //录制成功
                    new File(rs1).delete();
                    bundle.putString("rsVideo", rs2);
                }
                bundle.putInt("exeRs", exeRs);
                //发射进度数据
                emitter.onNext(100);
                emitter.onComplete();
            })
                    .compose(LifecycleUtil.bindUntilEvent(this, ActivityEvent.DESTROY))
                    .doOnSubscribe((Consumer<Disposable>) disposable -> ProgressDialogHelper.showProgress(Ks2RecordActivity.this, "处理中..."))
                    .doFinally(() -> {
                        Config.enableStatisticsCallback(null);
                        ProgressDialogHelper.dismiss();
                    })
                    .subscribe(integer -> {
                        // A missing rsVideo at 100 means the crop failed, so only a toast is
                        // shown.
                        if (integer == 100) {
                            //录制、编辑结束
                            if (bundle != null && bundle.getString("rsVideo") != null) {
                                showFinishDialog(bundle.getString("rsVideo"));
                            } else {
                                ToastUtil.showShortToastIn(getApplicationContext(), "处理失败");
                            }
                        } else {
                            //显示进度
                            ProgressDialogHelper.getDialog().setMessage("当前进度:" + integer + "%");
                        }
                    }, e -> ToastUtil.showLongToast(e.getMessage()));
        } else {
            //视频无效
            showRecordErrorDialog();
        }
    }

    /**
     * Scans the file into the media store so the gallery lists it. RESULT_OK with the videoFile
     * extra is set while the dialog is showing, so the caller gets the path whichever button
     * closes the screen.
     */
    public final void showFinishDialog(String filePath) {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        MediaScannerConnection.scanFile(this.getApplicationContext(),
                new String[]{filePath}, null, null);

        final File file = new File(filePath);
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("处理完毕，相册中查看。")
                .setPositiveButton("播放", (dialog, which) -> {
                    FileShareUtil.openVideo(Ks2RecordActivity.this,
                            file.getName(), file.getAbsolutePath());
                    finish();
                })
                .setNegativeButton("取消", (dialog, which) -> finish())
                .show();
        Intent intent = new Intent();
        intent.putExtra("videoFile", file.getPath());
        setResult(RESULT_OK, intent);
    }

    /**
     * Must run before the views are built, because strokeWidth shapes both backgrounds and midIv's
     * margins. Without the isLand extra the screen locks to portrait.
     */
    public final void readIntentParams() {
        if (getIntent().getBooleanExtra("isLand", false)) {
            //横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        //读取参数
        videoPath = getIntent().getStringExtra("path");
        //质量
        quality = getIntent().getStringExtra("quality");
        //获取半径百分比
        int ratio = getIntent().getIntExtra("transRatio", 20);
        Point point = ScreenUtil.getScreenSize(this);
        // transRatio is a percentage of half the screen width; for example 20 on a 1080-pixel
        // screen gives 20 * 1080 / 2 / 100 = 108.
        strokeWidth = (int) (ratio * point.x / 2.0f / 100);
    }

    /**
     * guangIv sweeps from -200 to 1280 along X after a 500 ms delay. midIv moves down by
     * strokeWidth and back, each over 800 ms. Each listener gets the other animator, and only the
     * sweep is started here.
     */
    public final void startAnimation() {
        ObjectAnimator guangAnim = ObjectAnimator.ofFloat(guangIv, "translationX",
                -200f, 1280f)
                .setDuration(800);
        guangAnim.setStartDelay(500);
        ObjectAnimator iconAnim = ObjectAnimator.ofFloat(midIv, "translationY",
                0, strokeWidth, 0f)
                .setDuration(800);
        iconAnim.addListener(new ButtonAnimListener(this, guangAnim));
        guangAnim.addListener(new MidAnimListener(this, iconAnim));
        guangAnim.start();
    }


    public final void showRecordErrorDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("录制屏幕出错了，返回到首页再次进入即可，尤其是OPPO手机")
                .setPositiveButton("知道了", (dialog, which) -> {
                    setResult(RESULT_CANCELED);
                    finish();
                })
                .show();
    }


    /**
     * Uses the surface field, so setSurface must have been called first.
     */
    public void init() {
        try {
            File videoFile = new File(videoPath);
            // A missing file shows a toast. Any failure after that is caught and logged, and the
            // screen closes.
            if (!videoFile.exists()) {
                Toast.makeText(this, "文件路径错误", Toast.LENGTH_SHORT).show();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(videoFile.getAbsolutePath());
            mediaPlayer.setSurface(surface);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Sizes rl to the full screen width at the video's aspect ratio. For example, a
            // 1280x720 video on a 1080-wide screen gives a height of 607. Only then is screen
            // capture requested.
            mediaPlayer.setOnPreparedListener(mp -> {
                mp.seekTo(0);
                //调整分辨率
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
                int with = DisplayUtil.getScreenWidth(getApplicationContext());
                //调整视频区域高度
                int height = (int) (videoHeight * with * 1.0f / videoWidth);
                ViewGroup.LayoutParams para = rl.getLayoutParams();
                para.width = with;
                para.height = height;
                rl.setLayoutParams(para);
                recordController.requestScreenCapture(this);
            });
            // Finishing playback is the only trigger in this class that ends recording and starts
            // processing.
            mediaPlayer.setOnCompletionListener(mp -> processRecordedVideo());
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    public final void initListener() {
        textureView.setSurfaceTextureListener(new Ks2SurfaceListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 11 is handled; any result other than OK closes the screen.
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                // After a 250 ms delay the projection result is passed to the recorder before the
                // profile is built. Playback and the animation start before the MediaRecorder
                // itself.
                new Handler().postDelayed(() -> {
                    recordController.onProjectionResult(resultCode, data);
                    //录制
                    CamcorderProfile camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
                    // Null or empty quality keeps 720P. A value containing 480 gives 480P, and one
                    // containing 1080 gives 1080P.
                    if (!TextUtils.isEmpty(quality)) {
                        if (quality.contains("480")) {
                            camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
                        } else if (quality.contains("1080")) {
                            camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_1080P);
                        }
                    }
                    recordController.startRecordingWithProfile(this, audioEnabled,
                            handler, camcorderProfile);
                    mediaPlayer.start();
                    //开始动画
                    startAnimation();
                    recordController.getMediaRecorder().start();
                    recordController.setRecording(true);
                }, 250);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        //全面屏支持
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        setContentView(R.layout.activity_record_ks2);
        handler = new Handler();

        ToastUtil.fullScreen(this);
        getSupportActionBar().hide();

        //读取录制参数
        readIntentParams();
        // Returns before views and recordController are set, which is why onDestroy checks both
        // for null.
        if (TextUtils.isEmpty(videoPath)) {
            ToastUtil.showShortToastIn(getApplicationContext(), "视频文件不合法");
            finish();
            return;
        }
        textureView = findViewById(R.id.videoView);
        rl = findViewById(R.id.rl);
        transBgView = findViewById(R.id.transBgView);
        GradientDrawable bgBg = DrawableFactory.createBackground(strokeWidth,
                0, Color.WHITE, fillColor, transparentColor);
        // setBackground is guarded by an API check here but called unguarded on midIv below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            transBgView.setBackground(bgBg);
        }

        midIv = findViewById(R.id.midIv);
        guangIv = findViewById(R.id.guangIv);

        GradientDrawable btnBg = DrawableFactory.createBackground(2,
                0, Color.WHITE, strokeColor, transparentColor);

        midIv.setBackground(btnBg);
        ViewGroup.MarginLayoutParams btnBgMarParas = (ViewGroup.MarginLayoutParams) midIv.getLayoutParams();
        btnBgMarParas.setMargins(strokeWidth, strokeWidth, strokeWidth, strokeWidth);
        // The recorder is a shared instance from getInstance; the surface listener set next is
        // what leads to playback.
        recordController = ScreenRecorder.getInstance();
        //init & listener
        initListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (recordController != null) {
            // Ends any capture still running if the screen closes before playback completes.
            recordController.stopRecording();
        }
        if (mediaPlayer != null) {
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
     * Static accessors that take the activity and read or write one field, giving the listener
     * classes access to its state.
     */
    public static void setSurface(Ks2RecordActivity a, Surface surface) {
        a.surface = surface;
    }

    public static View getTransBgView(Ks2RecordActivity a) {
        return a.transBgView;
    }

    public static ViewGroup getMidIv(Ks2RecordActivity a) {
        return a.midIv;
    }

    public static String getStrokeColor(Ks2RecordActivity a) {
        return a.strokeColor;
    }

    public static String getFillColor(Ks2RecordActivity a) {
        return a.fillColor;
    }

    public static String getTransparentColor(Ks2RecordActivity a) {
        return a.transparentColor;
    }

    public static MediaPlayer getMediaPlayer(Ks2RecordActivity a) {
        return a.mediaPlayer;
    }
}
