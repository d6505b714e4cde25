/*
 * Plays the chosen pictures as a full-screen animated slideshow while the screen is recorded, then
 * reports the saved video. Settings arrive as intent extras. Once screen capture is granted,
 * recording starts and two stacked layouts take turns. When one layout's animation ends, its end
 * listener waits displayTime, brings the other layout to the front with an animation and loads the
 * next picture into it. Even-indexed pictures go into img2 and odd ones into img1. After the last
 * picture, the recorder is stopped and the file is checked, offered for playback and set as the
 * result.
 */
package com.cyrovia.md5.record;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import app.recorder.ScreenRecorder;
import app.recorder.PicGestureListener;
import app.recorder.PicShareDialogListener;
import com.cyrovia.md5.record.anim.EnterAnim;
import com.cyrovia.md5.record.anim.EnterAnimStyle04;
import com.cyrovia.md5.record.anim.EnterAnimStyle05;
import com.cyrovia.md5.record.anim.EnterAnimStyle06;
import com.cyrovia.md5.record.anim.EnterAnimStyle07;
import com.cyrovia.md5.record.anim.EnterAnimStyle08;
import com.cyrovia.md5.record.anim.EnterAnimStyle09;
import com.cyrovia.md5.record.anim.EnterAnimStyle15;
import com.cyrovia.md5.record.anim.EnterAnimStyle11;
import com.cyrovia.md5.record.anim.EnterAnimStyle10;
import com.cyrovia.md5.record.anim.EnterAnimStyle12;
import com.cyrovia.md5.record.anim.EnterAnimStyle03;
import com.cyrovia.md5.record.anim.EnterAnimStyle00;
import com.cyrovia.md5.record.anim.EnterAnimStyle01;
import com.cyrovia.md5.record.anim.EnterAnimStyle02;
import com.cyrovia.md5.record.anim.EnterAnimStyle13;
import com.cyrovia.md5.record.anim.EnterAnimStyle14;
import com.cyrovia.md5.record.anim.EnterAnimStyle16;
import com.cyrovia.md5.record.anim.EnterAnimStyle17;
import app.common.util.ToastUtil;

import com.lx.md5.R;
import com.cyrovia.md5.record.anim.EnterAnimLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class RecordPicActivity extends AppCompatActivity {

    /**
     * Shared instance from ScreenRecorder.getInstance(); onStop stops it, so the recording ends
     * whenever this screen leaves the foreground.
     */
    public ScreenRecorder recorder;
    /**
     * Position in picPaths of the picture being shown or about to animate; it only grows, and the
     * show ends once it reaches the last position.
     */
    public int index = 0;
    public ArrayList<String> picPaths;
    public Handler handler;
    public GestureDetector detector;
    public EnterAnimLayout layout;
    public EnterAnimLayout animLayout2;
    public ImageView img1, img2;
    public boolean recordAudio;
    /**
     * Style number per picture path plus a "default" entry, read by getAnimIndex; a negative value
     * means a random style.
     */
    public HashMap<String, Integer> map;
    public int animDuration = 300;
    /**
     * Pause in ms after an animation ends before the next picture animates in.
     */
    public int displayTime = 1000;
    // 1 while the second layout is in front, 2 while the first one is
    public int frontLayer = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a granted answer to request 11 starts recording; on any other result no animation
        // starts and the first picture stays still.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            recorder.onProjectionResult(resultCode, data);
            recorder.startRecording(this, recordAudio, new Handler());
            recorder.getMediaRecorder().start();
            // The first picture, already in img2, animates with index 0's style 200 ms after the
            // media recorder is started.
            handler.postDelayed(() -> getAnim(getAnimIndex(), animLayout2).startAnimation(animDuration), 200);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); //强制全屏
        setContentView(R.layout.activity_record_pic);
        ToastUtil.fullScreen(this);

        picPaths = (ArrayList<String>) getIntent().getSerializableExtra("pics");
        map = (HashMap<String, Integer>) getIntent().getSerializableExtra("animMap");
        recordAudio = getIntent().getBooleanExtra("isRecordAudio", true);
        animDuration = getIntent().getIntExtra("animDurationTime", 300);
        displayTime = getIntent().getIntExtra("animDisplayTime", 1000);
        // With no pictures there is nothing to show, so the activity closes before any view or
        // recorder setup.
        if (picPaths == null || picPaths.size() == 0){
            ToastUtil.showShortToast("请先选择图片");
            finish();
            return;
        }

        layout = findViewById(R.id.anim_layout);
        animLayout2 = findViewById(R.id.anim_layout2);
        img1 = findViewById(R.id.img);
        img2 = findViewById(R.id.img2);

        // These listeners are what advance the show; with a displayTime of 0 or less none is set,
        // so only the first picture animates.
        if (displayTime > 0){
            layout.setEndListener(()->{showNextAfterLayout1();});
            animLayout2.setEndListener(()->{showNextAfterLayout2();});
        }
        handler = new Handler();

        // The first picture goes into img2 because animLayout2 is the layout animated first in
        // onActivityResult.
        Glide.with(getApplicationContext()).load(picPaths.get(index)).into(img2);

        recorder = ScreenRecorder.getInstance();
        // The answer to this capture request arrives in onActivityResult.
        recorder.requestScreenCapture(this);

        detector = new GestureDetector(this, new PicGestureListener(this));
    }

    public static int getFrontLayer(RecordPicActivity picActivity){
        return picActivity.frontLayer;
    }
    /**
     * Maps a style number to a new EnterAnim bound to the given layout: 3 gives EnterAnimStyle03,
     * a number above 17 falls back to EnterAnimStyle04, and a negative number draws at random.
     */
    public static EnterAnim getAnim(int index, EnterAnimLayout layout){
        int animIndex = index;
        // a negative index picks a random style other than the previous random one
        if (index < 0){
            do {
                // nextInt(17) yields 0 to 16, so style 17 is reached only by an explicit index;
                // the loop rejects a repeat of the previous random draw.
                animIndex = new Random().nextInt(17);
            }while (animIndex == lastAnimIndex);
            lastAnimIndex = animIndex;
        }

        EnterAnim anim;
        switch (animIndex) {
            case 0:
                anim = new EnterAnimStyle00(layout);
                break;
            case 1:
                anim = new EnterAnimStyle01(layout);
                break;
            case 2:
                anim = new EnterAnimStyle02(layout);
                break;
            case 3:
                anim = new EnterAnimStyle03(layout);
                break;
            case 4:
                anim = new EnterAnimStyle04(layout);
                break;
            case 5:
                anim = new EnterAnimStyle05(layout);
                break;
            case 6:
                anim = new EnterAnimStyle06(layout);
                break;
            case 7:
                anim = new EnterAnimStyle07(layout);
                break;
            case 8:
                anim = new EnterAnimStyle08(layout);
                break;
            case 9:
                anim = new EnterAnimStyle09(layout);
                break;
            case 10:
                anim = new EnterAnimStyle10(layout);
                break;

            case 11:
                anim = new EnterAnimStyle11(layout);
                break;
            case 12:
                anim = new EnterAnimStyle12(layout);
                break;
            case 13:
                anim = new EnterAnimStyle13(layout);
                break;
            case 14:
                anim = new EnterAnimStyle14(layout);
                break;
            case 15:
                anim = new EnterAnimStyle15(layout);
                break;
            case 16:
                anim = new EnterAnimStyle16(layout);
                break;
            case 17:
                anim = new EnterAnimStyle17(layout);
                break;
            default:
                anim = new EnterAnimStyle04(layout);
                break;
        }
        return anim;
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

    @Override
    public void onStop() {
        super.onStop();
        ScreenRecorder.getInstance().stopRecording();
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Drops pending delayed steps, so no animation or result dialog runs after the
            // activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is also fed to the gesture detector, whose listener holds this activity.
        detector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    public int getAnimIndex() {
        // Checks the current picture's path first and falls back to "default", which
        // RecordPicSetActivity.go puts on every launch; for a default selection of 0 this yields
        // -1, a random style.
        return map.containsKey(picPaths.get(index))? map.get(picPaths.get(index)) : map.get("default");
    }

    /**
     * Starts outside 0 to 16, so the first random draw is accepted at once; because it is static,
     * it carries over between slideshows.
     */
    public static int lastAnimIndex = -11;


    /**
     * Lets code outside this class advance the show as if animLayout2's animation had just ended.
     */
    public static void triggerShowNextAfterLayout2(RecordPicActivity picActivity){
        picActivity.showNextAfterLayout2();
    }

    public final void showNextAfterLayout2() {
        // Example with 3 pictures: once index 2 has animated, the recording is stopped 200 ms
        // later instead of a further picture being loaded.
        if (index >= picPaths.size()-1) {
            handler.postDelayed(()-> showRecordResult(), 200);
            return;
        }
        // The delayed animation runs after index is incremented below, so its getAnimIndex call
        // picks the new picture's style; the new picture loads into img1 during the displayTime
        // wait.
        animateLayout1();
        index++;
        Glide.with(getApplicationContext()).load(picPaths.get(index)).into(img1);
    }

    public final void showRecordResult() {
        // A missing file, or one under 100 bytes, counts as a failed recording.
        File videoFile = recorder.stopRecording();
        if (videoFile == null || !videoFile.exists() || videoFile.length()<100) { // 未获取到视频文件
            showRecordError();
            return;
        }

        // 最后通知图库更新
        MediaScannerConnection.scanFile(getApplicationContext(), new String[] { videoFile.toString() }, null, null);
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("屏幕录制完毕，视频保存位置："+videoFile.getAbsolutePath()+"\n相册中查看")
                .setPositiveButton("播放", new PicShareDialogListener(this, videoFile))
                .setNegativeButton("取消", (dialog, which) -> {
                    finish();
                })
                .show();

        // The path is set as the result while the dialog is open, so the caller receives it when
        // this screen finishes.
        Intent intent = new Intent();
        intent.putExtra("videoFile", videoFile.getPath());
        setResult(RESULT_OK, intent);
    }

    public final void showRecordError() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("录制屏幕出错了，返回到首页再次进入即可，尤其是OPPO手机")
                .setPositiveButton("知道了", (dialog, which) -> {
                    // Marks the run as failed for the caller before closing.
                    setResult(RESULT_CANCELED);
                    finish();
                })
                .show();
    }

    public final void animateLayout1() {
        handler.postDelayed(() -> {
            getAnim(getAnimIndex(), layout).startAnimation(animDuration);
            // Bringing the animated layout forward keeps the new picture above the one it
            // replaces.
            layout.bringToFront();frontLayer = 2;
        }, displayTime);
    }

    /**
     * Counterpart of triggerShowNextAfterLayout2 for the first layout.
     */
    public static void triggerShowNextAfterLayout1(RecordPicActivity picActivity){
        picActivity.showNextAfterLayout1();
    }

    public final void showNextAfterLayout1() {
        // Same end check as showNextAfterLayout2; here the next picture goes to img2 and
        // animLayout2.
        if (index >= picPaths.size()-1) {
            handler.postDelayed(()-> showRecordResult(), 200);
            return;
        }

        animateLayout2();
        index++;
        Glide.with(getApplicationContext()).load(picPaths.get(index)).into(img2);
    }

    public final void animateLayout2() {
        handler.postDelayed(() -> {
            // With the default times, each later picture waits 1000 ms and then animates for 300
            // ms, so one step takes about 1.3 s.
            getAnim(getAnimIndex(), animLayout2).startAnimation(animDuration);
            animLayout2.bringToFront();frontLayer = 1;
        }, displayTime);
    }

}
