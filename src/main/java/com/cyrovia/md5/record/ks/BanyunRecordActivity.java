/*
 * Plays a chosen video full screen while capturing the screen, then turns the capture into a
 * cropped clip that carries the source video's own audio. readIntentParams loads the settings from
 * intent extras. Once the surface is stored and init runs, the player is prepared, the video
 * layout is sized to the screen width, and screen capture is requested. The capture result in
 * onActivityResult starts recording, playback and the zoom animation together. The end of playback
 * triggers processVideo, which runs two FFmpeg passes in an Observable and reports through
 * showFinishedDialog or a toast; the recorder, player and layout fields are shared across all
 * these steps.
 */
package com.cyrovia.md5.record.ks;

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
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.media.ffmpeg.FFmpegRunner;
import app.ui.rx.LifecycleUtil;
import app.ui.base.util.DisplayUtil;
import app.recorder.ScreenRecorder;
import app.recorder.listener.RecordSurfaceListener;
import app.common.util.ToastUtil;
import app.common.util.ProgressDialogHelper;
import app.common.util.ScreenUtil;
import media.ffmpeg.FfmpegCommands;
import media.ffmpeg.MediaPathUtils;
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

/**
 * Activity for screen/asset-play recording functionality
 * Handles video playback recording with horizontal/vertical orientations
 * Deals with audio/video synchronization and output file processing
 */
public class BanyunRecordActivity extends RxAppCompatActivity {
    
    // Flag passed in by the caller
    public boolean isBgChgCb;
    
    // Screen recording component
    public ScreenRecorder recorder;
    
    // Media player for playback
    public MediaPlayer mediaPlayer;
    
    // UI components
    public RelativeLayout rl;
    public TextureView textureView;
    /**
     * Set through the static setSurface before init runs, because init hands this surface to the
     * player.
     */
    public Surface surface;
    
    // Video configuration
    public String videoPath;
    /**
     * Quality label from the caller, matched by substring when recording starts: "480" picks 480P,
     * anything containing "1080" picks 1080P, and everything else, including null, stays at 720P.
     */
    public String quality;
    /**
     * End scale of the zoom animation, the scale extra divided by 25; the default 35 gives 1.4.
     */
    public float scaleFactor;
    /**
     * Horizontal pivot of the zoom as a fraction of the view's width, from a percentage extra; the
     * default 50 gives 0.5, the centre.
     */
    public float xTranslate;
    /**
     * Vertical pivot, derived the same way from the yTran extra.
     */
    public float yTranslate;
    /**
     * Shortens the zoom: each unit takes 12 ms off a 2000 ms base in buildAnimation.
     */
    public int speed;
    public int area;
    /**
     * Source video width and height in pixels, filled in by the prepared listener in init.
     */
    public int videoWidth;
    public int videoHeight;
    /**
     * Passed unchanged to the recorder when recording starts; nothing in this class sets it to
     * true.
     */
    public boolean frontFacing = false;
    
    // Handler passed to the recorder
    public Handler handler;

    /**
     * Static helper that stores the surface on the given activity and returns that same surface,
     * so a caller can assign it and use it in one expression.
     */
    public static Surface setSurface(BanyunRecordActivity activity, Surface surface) {
        activity.surface = surface;
        return surface;
    }

    /**
     * Static entry point to init; store the surface with setSurface first, since the player is
     * attached to it.
     */
    public static void initPlayer(BanyunRecordActivity activity) {
        activity.init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        final Intent fd = data;
        // Only request 11 is handled; any result other than RESULT_OK closes the activity.
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                // Delayed starting screen recording
                new Handler().postDelayed(() -> {
                    // Runs 250 ms after the result arrives. The projection result is handed to the
                    // recorder before the profile is chosen and recording is configured.
                    recorder.onProjectionResult(RESULT_OK, fd);
                    
                    // Configure recording quality based on user selection
                    CamcorderProfile cp = CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
                    // A null or empty label keeps 720P, and "480" is tested before "1080".
                    if (!TextUtils.isEmpty(quality)) {
                        if (quality.contains("480")) {
                            cp = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
                        } else if (quality.contains("1080")) {
                            cp = CamcorderProfile.get(CamcorderProfile.QUALITY_1080P);
                        }
                    }
                    
                    recorder.startRecordingWithProfile(this, frontFacing, handler, cp);
                    
                    // Build animation for video scaling effects
                    AnimationSet mAnimationSet = buildAnimation(mediaPlayer.getDuration());
                    
                    // Playback, the recorder's MediaRecorder and the recording flag start back to
                    // back, and the zoom starts last on the view showing the video.
                    // buildAnimation, called just above, reads the player's duration, so the
                    // player is already prepared at this point.
                    mediaPlayer.start();
                    recorder.getMediaRecorder().start();
                    recorder.setRecording(true);
                    
                    textureView.startAnimation(mAnimationSet);
                }, 250);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Window features must be requested before setContentView below, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // From Android P the layout may extend into the display cutout along the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        setContentView(R.layout.activity_banyun_record);
        handler = new Handler();
        ToastUtil.fullScreen(this);
        getSupportActionBar().hide();
        // The extras, including orientation, are read before the path check, so a missing path
        // closes the activity before any view or recorder is touched.
        readIntentParams();
        if (TextUtils.isEmpty(videoPath)) {
            ToastUtil.showShortToastIn(getApplicationContext(), "视频文件不合法");
            finish();
            return;
        }
        textureView = (TextureView) findViewById(R.id.videoView);
        rl = (RelativeLayout) findViewById(R.id.rl);
        // The recorder is a shared singleton; processVideo and onDestroy both stop this same
        // instance.
        recorder = ScreenRecorder.getInstance();
        initListener();
    }

    /**
     * Animation builder for the scaling transition during recording
     * @param duration Total duration in milliseconds
     * @return Animation set containing the scale animation
     */
    public final AnimationSet buildAnimation(int duration) {
        AnimationSet animationSet = new AnimationSet(true);
        // Zoom length in ms: the default speed 35 gives 2000 - 420 = 1580. The scale runs from 1
        // to scaleFactor on both axes around the pivot (xTranslate, yTranslate), given as
        // fractions of the view's own size.
        int firDura = 2000 - speed * 12;

        // Scale animation
        ScaleAnimation scaleAnim = new ScaleAnimation(1f, scaleFactor, 1f,
                scaleFactor, Animation.RELATIVE_TO_SELF, xTranslate,
                Animation.RELATIVE_TO_SELF, yTranslate);
        scaleAnim.setDuration(firDura);
        
        // Position adjustment animation (built but not added to the set)
        float from = 0.1f;
        float to = 0.1f;

        switch (area) {
            case 1:
                from = 0.1f;
                to = 0.1f;
                break;
            case 2:
                from = -0.1f;
                to = 0.1f;
                break;
            case 3:
                from = 0.1f;
                to = -0.1f;
                break;
            case 4:
                from = -0.1f;
                to = -0.1f;
                break;
            default:
                break;
        }
        
        TranslateAnimation transferAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, from,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, to);
        transferAnim.setStartOffset(firDura);
        transferAnim.setDuration(Math.max(0, duration - firDura));
        
        // setFillAfter keeps the final zoom once the animation ends, so the view stays enlarged
        // for the rest of playback.
        animationSet.addAnimation(scaleAnim);
        animationSet.setFillAfter(true);
        return animationSet;
    }

    public final void readIntentParams() {
        // Orientation is requested from the isLand extra before the other extras are read.
        boolean isLandscape = getIntent().getBooleanExtra("isLand", false);
        isBgChgCb = getIntent().getBooleanExtra("isBgChgCb", false);
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        videoPath = getIntent().getStringExtra("path");
        quality = getIntent().getStringExtra("quality");
        // Defaults apply when an extra is absent: scale 35, both pivots 50, speed 35, area 4.
        int mScale = getIntent().getIntExtra("scale", 35);
        xTranslate = (getIntent().getIntExtra("xTran", 50) * 1f) / 100;
        yTranslate = (getIntent().getIntExtra("yTran", 50) * 1f) / 100;
        speed = getIntent().getIntExtra("speed", 35);
        area = getIntent().getIntExtra("area", 4);
        // With the default, 35 / 25 = 1.4, so the zoom ends at 140% of the original size.
        scaleFactor = mScale * 1f / 25;
    }

    public final void initListener() {
        textureView.setSurfaceTextureListener(new RecordSurfaceListener(this));
    }

    /**
     * Process recording with audio synchronization
     * Uses FFmpeg to replace audio track with original video audio
     * Then crops it to the area covered by the video layout
     */
    public final void processVideo() {
        // Stops the capture and takes its file. A missing file, or one under 100 bytes, counts as
        // a failed recording, and only the error dialog is shown.
        File outputFile = recorder.stopRecording();
        if (outputFile == null || !outputFile.exists() || outputFile.length() < 100) {
            showErrorDialog();
            return;
        }

        // Keeps the screen on through both FFmpeg passes; showFinishedDialog and onDestroy clear
        // the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Shared between the emitter and the subscriber: the emitter stores the result path under
        // rsVideo and the crop exit code under exeRs before it emits 100.
        final Bundle fd = new Bundle();
        String mp4 = outputFile.getPath();

        // Audio/video processing chain:
        // 1. Replace the recorded audio track with the source video's audio
        // 2. Crop the result to the area covered by the video layout
        Observable.create(
                (ObservableOnSubscribe<Integer>) subscriber -> {
                    // The first pass writes to a fresh path from MediaPathUtils. The raw capture
                    // is deleted only after that pass succeeds, and a failure ends the stream with
                    // onError.
                    String lastMp4 = MediaPathUtils.getMp4Path();
                    // FFmpeg command to replace audio
                    String[] cmdReplaceAudio = FfmpegCommands.replaceAudio(mp4, videoPath, lastMp4);
                    if (FFmpegRunner.execute(cmdReplaceAudio) == 0) {
                        outputFile.delete();
                        String mp = MediaPathUtils.getMp4Path();
                        // sp[0] is paired with the screen width and sp[1] with the screen height
                        // in the crop maths below.
                        int[] sp = FfmpegCommands.getVideoSize(lastMp4);
                        float percent;
                        Point point = ScreenUtil.getScreenSize(BanyunRecordActivity.this);
                        int sw = point.x;
                        int sh = point.y;

                        // Monitor processing progress
                        long dura = FfmpegCommands.getDurationMs(lastMp4);
                        // Resets statistics before the crop pass. The callback turns FFmpeg's
                        // elapsed time into a percent of the intermediate file's duration, so 3000
                        // of 12000 ms emits 25. Times at or past the duration are dropped, so only
                        // the final onNext sends 100.
                        Config.resetStatistics();
                        Config.enableStatisticsCallback(statistics -> {
                            int time = statistics.getTime();
                            if (time < dura) {
                                subscriber.onNext((int)(time * 100f / dura));
                            }
                        });

                        // Calculate crop parameters from the layout's position and size
                        int left = rl.getLeft();
                        int top = rl.getTop();
                        int pheight = rl.getHeight();
                        int pwidth = rl.getWidth();
                        // Compares the screen-to-video ratios of height and width, and
                        // heightPercent ends up as the larger one. For example, a 1080x2400 screen
                        // with a 720x1280 video gives 1.875 against 1.5, so percent is 1.875.
                        float screenWithHeight = sh * 1f / sp[1] - sw * 1f / sp[0];
                        float heightPercent; // Scale between screen and video pixels
                        if (screenWithHeight > 0) {
                            heightPercent = sh * 1f / sp[1];
                        } else {
                            heightPercent = sw * 1f / sp[0];
                        }
                        percent = heightPercent;
                        // Dividing the layout size by percent converts it to video pixels; in that
                        // example a 1080x608 layout crops to 576x324.
                        int ch = (int)(pheight / percent);
                        int cw = (int)(pwidth / percent);
                        // Crop origin in video pixels
                        int cl = (int)((left / percent) + ((sp[0] - sw / percent) / 2));
                        // The same for the top edge; in the example (1280 - 2400 / 1.875) / 2 = 0,
                        // so only the layout's top offset remains.
                        int ct = (int)((top / percent) + ((sp[1] - sh / percent  ) / 2));
                        String[] lastCommand = FfmpegCommands.cropVideo(lastMp4, mp, cw, ch, cl, ct);
                        int result = FFmpegRunner.execute(lastCommand);
                        // The intermediate file is deleted only when the crop succeeds. The exit
                        // code is stored and 100 is emitted either way.
                        if (result == 0) {
                            new File(lastMp4).delete();
                            fd.putString("rsVideo", mp);
                        }
                        fd.putInt("exeRs", result);
                        subscriber.onNext(100);
                        subscriber.onComplete();
                    } else {
                        subscriber.onError(new Exception("合成声音失败"));
                    }
                }).compose(LifecycleUtil.bindUntilEvent(this, ActivityEvent.DESTROY))
                .doOnSubscribe((Consumer<Disposable>) disposable -> ProgressDialogHelper.showProgress(BanyunRecordActivity.this, "处理中..."))
                .doFinally(() -> {
                    // Runs on completion, error or disposal: it unhooks the statistics callback
                    // and closes the progress dialog.
                    Config.enableStatisticsCallback(null);
                    ProgressDialogHelper.dismiss();
                })
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer progress) {
                        // 100 is the completion signal. A stored rsVideo leads to the finished
                        // dialog and a missing one to a failure toast; any other value updates the
                        // progress text.
                        if (progress == 100) {
                            if (fd != null && fd.getString("rsVideo") != null) {
                                showFinishedDialog(fd.getString("rsVideo"));
                            } else {
                                ToastUtil.showShortToastIn(getApplicationContext(), "处理失败");
                            }

                        } else {
                            ProgressDialogHelper.getDialog().setMessage("当前进度:" + progress + "%");
                        }
                    }
                }, throwable -> ToastUtil.showLongToast(throwable.getMessage()));
    }

    /**
     * Confirming sets RESULT_CANCELED and closes the activity.
     */
    public final void showErrorDialog() {
        new AlertDialog.Builder(this).setTitle("提示").setMessage(
                "录制屏幕出错了，返回到首页再次进入即可，尤其是OPPO手机").setPositiveButton(
                 "知道了", (dialogInterface, i) -> {
                    setResult(RESULT_CANCELED);
                    finish();
                }).show();
    }

    public final void showFinishedDialog(String mp4) {
        // Clears the keep-screen-on flag set in processVideo and asks the media scanner to index
        // the new file so it appears in the gallery.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        MediaScannerConnection.scanFile(this.getApplicationContext(), new String[]{mp4}, null, null);
        File outFile = new File(mp4);
        new AlertDialog.Builder(this).setTitle("提示").setMessage("处理完毕，相册中查看。").setPositiveButton("播放", (dialogInterface, i) -> {
            FileShareUtil.openVideo(BanyunRecordActivity.this, outFile.getName(), outFile.getAbsolutePath());
            finish();
        }).setNegativeButton("取消", (dialogInterface, i) -> finish()).show();
        // The OK result carrying the videoFile path is set while the dialog is showing, so it is
        // in place whichever button closes the activity.
        Intent data = new Intent();
        data.putExtra("videoFile", outFile.getPath());
        setResult(RESULT_OK, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards pause and resume to the analytics agent.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Prepares the player on the stored surface. Once prepared, it rewinds, records the video
     * size, and sets the layout to the screen width with the height scaled to match: a 1920x1080
     * video on a 1080-pixel-wide screen gives 1080x607. Only after that is screen capture
     * requested. Any exception from setup or prepare closes the activity.
     */
    public final void init() {
        try {
            File file = new File(videoPath);
            if (!file.exists()) {
                Toast.makeText(BanyunRecordActivity.this, "文件路径错误", Toast.LENGTH_SHORT).show();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(file.getAbsolutePath());
            mediaPlayer.setSurface(surface);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(mp -> {
                mp.seekTo(0);
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
                int sw = DisplayUtil.getScreenWidth(getApplicationContext());
                int sh = (int) (1f * sw * videoHeight / videoWidth);
                ViewGroup.LayoutParams lp = rl.getLayoutParams();
                lp.width = sw;
                lp.height = sh;
                rl.setLayoutParams(lp);
                recorder.requestScreenCapture(BanyunRecordActivity.this);
            });
            // The end of playback is what stops the recording and starts processing.
            mediaPlayer.setOnCompletionListener(mp -> {
                processVideo();
            });
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the recorder and releases the player whenever they exist, which covers leaving
        // before playback finishes.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (recorder != null) {
            recorder.stopRecording();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }
}
