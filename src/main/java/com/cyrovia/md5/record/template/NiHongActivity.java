/*
 * Records a short animated clip of the screen: a backdrop image loaded with Glide, fade-in text
 * and a slow zoom, with background music fetched on a worker thread and mixed in afterwards. A
 * gesture detector built over this activity receives every touch event, and the static helpers
 * near the bottom give it access to the fields and actions. When screen-capture permission returns
 * (request 11) the recorder starts and begin() runs the animations. end() stops the recorder, uses
 * FFmpeg to put in the music when the file is present, and passes the final path to a callback.
 * The recorder is null until setRecorder is called, so end() and onDestroy() check it.
 */
package com.cyrovia.md5.record.template;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import app.media.ffmpeg.FFmpegRunner;
import app.ui.rx.LifecycleUtil;
import app.ui.mvp.BasePresenter;
import app.main.share.FileShareUtil;

import app.common.util.ConfigKeys;
import app.common.util.FileUtils;
import app.crypto.TextViewStyler;
import app.recorder.ScreenRecorder;
import app.recorder.util.ImageLoadCallback;
import app.recorder.util.NiHongGestureListener;
import app.recorder.util.TextLoadCallback;
import media.ffmpeg.FfmpegCommands;
import media.ffmpeg.MediaPathUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.bumptech.glide.Glide;
import com.lx.md5.R;
import com.pellarex.baselib.base.BaseMvpActivity;
import com.cyrovia.md5.app.select.SelectMediaActivity;
import com.cyrovia.md5.record.FontSetActivity;
import com.cyrovia.md5.record.StyleEntity;
import com.cyrovia.md5.record.anim.EnterAnimLayout;
import com.cyrovia.md5.record.anim.EnterAnimStyle11;
import com.cyrovia.md5.widget.fadeInTextview.FadeInTextView;

import java.io.File;

public class NiHongActivity extends BaseMvpActivity {

    /**
     * Assigned only through setRecorder; the request-11 branch of onActivityResult uses it without
     * a null check, so it must be set before that result arrives.
     */
    public ScreenRecorder recorder;
    public ImageView img;
    public EnterAnimLayout animLayout;
    public FadeInTextView textTv;
    /**
     * 可以替换成漏出的图片
     */
    public String filePath = ConfigKeys.niHongImgUrl;

    /**
     * 背景音乐地址
     */
    public String audioUrl = ConfigKeys.niHongBgmUrl;

    /**
     * 文字一个字的播放耗时，决定动画时长
     */
    public int msPerChar = 250;

    /**
     * 文本样式
     */
    public StyleEntity style;

    /**
     * Created in initListener; onTouchEvent hands every touch to it.
     */
    public GestureDetector detector;

    @Override
    public void parseIntent(Intent intent){

    }

    @Override
    public void initData() {
        loadImage();
        // The download runs on its own thread, so end() may find no music file yet; in that case
        // the plain recording is kept.
        downloadBgm();
    }

    @Override
    public void initListener() {
        detector = new GestureDetector(this, new NiHongGestureListener(this));
    }

    public final void begin() {
        textTv.setFadeDuration(msPerChar);
        textTv.setAnimating(true);
        // Sets the text back to itself after the fade duration and animating flag are set, so the
        // text passes through the view's setText with those settings in effect.
        textTv.setText(textTv.getText());

        EnterAnimStyle11 animStyle11 = new EnterAnimStyle11(animLayout);
        // The enter animation always lasts 1500 ms, whatever the text length.
        animStyle11.startAnimation(1500L);

        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(img, "scaleX", 1.0f, 1.4f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(img, "scaleY", 1.0f, 1.4f);
        AnimatorSet animSet = new AnimatorSet();
        // The zoom lasts as long as the text reveal: 12 characters × 250 ms gives 3000 ms to go
        // from 1.0 to 1.4. Empty text gives a duration of 0, which jumps straight to 1.4.
        animSet.setDuration(msPerChar * textTv.getText().length());
        animSet.playTogether(scaleXAnim, scaleYAnim);
        animSet.start();
    }

    public final void end() {
        // Without a recorder there is nothing to stop, so the method returns without a dialog.
        if (recorder == null) {
            return;
        }
        final File rs = recorder.stopRecording();

        // A missing file, or one under 100 bytes, counts as a failed recording.
        if (rs == null || !rs.exists() || rs.length() < 100) {
            showRecordError();
            return;
        }

        Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> oItem) throws Exception {
                // 有背景音乐则合并到视频，合并失败时保留原视频
                File bgmM4A = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), "bgm.m4a");
                String finalPath = rs.getAbsolutePath();

                // Same file that downloadBgm writes; it is used only when it holds more than 10
                // bytes.
                if (bgmM4A.exists() && bgmM4A.length() > 10L) {
                    String newPath = MediaPathUtils.getMp4Path();

                    // The exit code is ignored here; success is judged by the size of the output
                    // file below.
                    FFmpegRunner.execute(FfmpegCommands.replaceAudio(rs.getAbsolutePath(), bgmM4A.getAbsolutePath(), newPath));
                    if (!TextUtils.isEmpty(newPath) && new File(newPath).length() > 0) {
                        // The raw recording is deleted only when the merged file has content;
                        // otherwise finalPath still points at the raw recording.
                        rs.delete();
                        finalPath = newPath;
                    }
                }

                oItem.onNext(finalPath);
                oItem.onComplete();
            }
        }).compose(LifecycleUtil.bindToLifecycle(this)).subscribe(new TextLoadCallback(this, this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ni_hong;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        img = findViewById(R.id.img);
        animLayout = findViewById(R.id.animLayout);
        textTv = findViewById(R.id.textTv);

        // The usage dialog appears every time the view is initialised.
        showUsageHint();
    }

    public final void showUsageHint() {
        new AlertDialog.Builder(this).setTitle("使用说明")
            .setMessage("单击文字或图片更换内容，双击开始制作，再次双击停止。")
            .setPositiveButton("知道了", null).show();
    }

    /**
     * 打开字体设置页面去设置样式
     */
    public final void openFontSet() {
        Intent intent = new Intent(this, FontSetActivity.class);
        // The default style is built only once, from the current text: white, the view's current
        // size in pixels truncated to int, and not bold. After that, the style returned by
        // FontSetActivity is sent again.
        if (style == null) {
            style = new StyleEntity(textTv.getText().toString());
            style.setFontColor("#FFFFFF");
            style.setFontSize((int) textTv.getTextSize());
            style.setBold(false);
        }
        intent.putExtra("entity", style);
        // Request code 123 is matched in onActivityResult, which applies the edited style.
        startActivityForResult(intent, 123);
    }

    public final void loadImage() {
        Glide.with(this).load(filePath).into(img);
    }

    /**
     * 对选中的图片或视频调整饱和度
     */
    public final void transcodeMedia(String file) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> oItem) throws Exception {
                String path = MediaPathUtils.createFileNamed("jpg");
                // Case-insensitive match on the whole name: "clip.MP4" gets an mp4 output, while
                // "photo.png" or "a.mov" get a jpg output.
                if (file.matches("(?i).*\\.mp4")) {
                    path = MediaPathUtils.createFileNamed("mp4");
                }

                int ret = FFmpegRunner.execute(FfmpegCommands.adjustSaturation(file, "3", path));

                // A non-zero exit code or an empty or missing output (length 0) fails the stream,
                // so no path is emitted.
                if (new File(path).length() <= 0 || ret != 0) {
                    oItem.onError(new Exception("出错了"));
                    return;
                }

                oItem.onNext(path);
                oItem.onComplete();
            }
        }).compose(LifecycleUtil.bindToLifecycle(this)).subscribe(new ImageLoadCallback(this, this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                // Order matters: the projection result is passed in first, then recording starts
                // and the MediaRecorder runs, and only then does begin() start the animations so
                // they are captured.
                recorder.onProjectionResult(resultCode, data);
                // A no-argument Handler binds to the looper of the calling thread.
                Handler logicHandler = new Handler();

                recorder.startRecording(this, false, logicHandler);
                recorder.getMediaRecorder().start();
                recorder.setRecording(true);
                begin();
            }
        } else if (requestCode == 167 && resultCode == RESULT_OK) {
            // Request 167 returns a picked image or video, which is transcoded before display.
            transcodeMedia(SelectMediaActivity.obtainRs(data));
        } else if (requestCode == 123 && resultCode == RESULT_OK) {
            style = (StyleEntity) data.getSerializableExtra("entity");
            TextViewStyler.applyStyle(textTv, style);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulled after stopping, so a later end() returns early.
        if (recorder != null) {
            recorder.stopRecording();
            recorder = null;
        }

        // Only a local path is deleted; anything starting with "http", including https, is left
        // alone.
        if (!filePath.startsWith("http") && new File(filePath).exists()) {
            new File(filePath).delete();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    public final void showRecordSuccess(final String fileName) {
        // Registers the file with the media scanner. Both buttons then close the activity.
        MediaScannerConnection.scanFile(this.getApplicationContext(), new String[]{fileName}, null, null);
        new AlertDialog.Builder(this).setTitle("提示")
            .setMessage("屏幕录制完毕，已合成默认音乐，视频保存位置：" + FileUtils.stripRootPrefix(fileName))
            .setPositiveButton("播放", (dialog, which) -> {
                FileShareUtil.playVideo(this, new File(fileName).getName(), fileName);
                finish();
            }).setNegativeButton("取消", (dialog, which) -> finish()).show();
    }

    public final void showRecordError() {
        new AlertDialog.Builder(this).setTitle("提示")
            .setMessage("录制屏幕出错了，返回到首页再次进入试试，尤其是OPPO手机")
            .setPositiveButton("知道了", (dialog, which) -> {
                // Tells the caller the recording failed before closing.
                setResult(RESULT_CANCELED);
                finish();
            }).show();
    }

    /**
     * 下载背景音乐
     */
    public final void downloadBgm() {
        // A plain thread, not tied to the lifecycle; it downloads only when bgm.m4a is missing or
        // under 10 bytes.
        new Thread(() -> {
            File bgmM4A = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), "bgm.m4a");
            if (!bgmM4A.exists() || bgmM4A.length() < 10L) {
                FileUtils.downloadFile(audioUrl, bgmM4A.getParentFile().getAbsolutePath(), bgmM4A.getName());
            }
        }).start();
    }


    /**
     * 判断是否点中了view
     *
     * @return 返回true表示点中了该控件
     */
    public static void setRecorder(NiHongActivity a, ScreenRecorder recorder) {
        // Injects the recorder that onActivityResult and end() use; the static accessors below
        // expose fields and actions of a given instance.
        a.recorder = recorder;
    }

    public static ScreenRecorder getRecorder(NiHongActivity a) {
        return a.recorder;
    }

    public static void endRecordingFrom(NiHongActivity a) {
        a.end();
    }

    public static FadeInTextView getTextTv(NiHongActivity a) {
        return a.textTv;
    }

    public static ImageView getImg(NiHongActivity a) {
        return a.img;
    }

    public static void openFontSetFrom(NiHongActivity a) {
        a.openFontSet();
    }

    public static void setFilePath(NiHongActivity a, String path) {
        a.filePath = path;
    }

    public static void loadImageFrom(NiHongActivity a) {
        a.loadImage();
    }

    public static void showRecordSuccessFrom(NiHongActivity a, String fileName) {
        a.showRecordSuccess(fileName);
    }

    public boolean isPointInView(View v, int clickX, int clickY) {
        int[] location = new int[2];
        // Uses screen coordinates, so clickX and clickY must be raw screen positions too.
        v.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        // view 的右边界
        int right = left + v.getMeasuredWidth();
        // view 的下边界
        int bottom = top + v.getMeasuredHeight();
        // The edges are inclusive and the measured size is used: a view at (100,200) measured
        // 50×30 covers x 100 to 150 and y 200 to 230, so (150,230) counts as a hit.
        if (clickY >= top && clickY <= bottom && clickX >= left
            && clickX <= right) {
            return true;
        }
        return false;
    }
}
