/*
 * Shows a list of styled text lines on screen one at a time, over an optional background image,
 * while a ScreenRecorder captures the display. onCreate asks for screen capture only when the list
 * has entries, and onActivityResult handles the answer under request code 11. In automatic mode it
 * shows a start dialog; in manual mode it prepares the recorder. In manual mode each volume-down
 * press adds the next line through createTextLine, the first press also starting the
 * MediaRecorder, and the press after the last line stops recording through showFinishDialog. The
 * static methods read fields or call methods on a given instance.
 */
package com.cyrovia.md5.record;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.main.share.FileShareUtil;
import app.recorder.RecordAnimalExitListener;
import app.recorder.ResultDialogClickListener;
import app.recorder.ScreenRecorder;
import app.recorder.TransitionEndListener;
import app.common.util.ToastUtil;
import app.crypto.TextViewStyler;

import com.bumptech.glide.Glide;
import com.lx.md5.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

public class RecordAnimalActivity extends AppCompatActivity {
    public ImageView bgIv;
    public LinearLayout textLl;
    /**
     * Unchecked cast from the serializable intent extra; it stays null when the extra is absent,
     * and then no recording is requested.
     */
    public ArrayList<StyleEntity> list;
    /**
     * Index of the next entry to show; 0 also means no line has appeared yet, which is what starts
     * the MediaRecorder on the first press.
     */
    public int index = 0;
    public boolean autoMode = false;
    /**
     * Once the layout holds this many lines, each new line fades out the child maxLines back, so
     * the seventh line fades child 1; faded views stay in the layout at alpha 0.
     */
    public int maxLines = 6;
    /**
     * Read from preferences; createTextLine handles only CENTER, LEFT and RIGHT, and any other
     * value leaves default gravity and no margin.
     */
    public int align = Gravity.CENTER;
    public int margin = 20;
    /**
     * True after a first, non-repeated volume-down event; key repeats, long presses and key-up
     * clear it, and it is only used for logging.
     */
    public boolean shortPressed = false;
    public boolean recordAudio;
    public ScreenRecorder instance;
    public ScrollView scrollView;
    public Handler handler;
    /**
     * Set only after the projection result has been passed to the recorder, so volume-down presses
     * before that do nothing.
     */
    private boolean manualPrepared = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_record_animal);
        handler = new Handler();
        initViews();
        // The animators have a null target because LayoutTransition sets each appearing or
        // disappearing child as the target. Appearing lines slide from translationY -1 over 1000
        // ms, and removed lines fade from alpha 1 to 0 over 300 ms.
        ObjectAnimator animIn = ObjectAnimator.ofFloat(null, "alpha", 1f, 0f);
        ObjectAnimator animLand = ObjectAnimator.ofFloat(null, "translationY", -1f, 0f);
        LayoutTransition transition = new LayoutTransition();
        transition.setDuration(LayoutTransition.APPEARING, 1000);
        transition.setDuration(LayoutTransition.DISAPPEARING, 300);
        transition.setAnimator(LayoutTransition.DISAPPEARING, animIn);
        transition.setAnimator(LayoutTransition.APPEARING, animLand);
        transition.addTransitionListener(
                new TransitionEndListener(this));
        textLl.setLayoutTransition(transition);
        // With a null or empty list the recorder is never obtained and instance stays null, which
        // onStop checks for.
        if (list != null && list.size() > 0) {
            instance = ScreenRecorder.getInstance();
            instance.requestScreenCapture(this);
        }
    }

    public final void initViews() {
        align = getSharedPreferences("main", MODE_PRIVATE).getInt("align", Gravity.CENTER);
        margin = getSharedPreferences("main", MODE_PRIVATE).getInt("margin", 20);
        list = (ArrayList<StyleEntity>) getIntent().getSerializableExtra("list");
        scrollView = findViewById(R.id.scrollView);
        // Consuming every touch keeps the user from scrolling the text area by hand.
        scrollView.setOnTouchListener((v, event) -> true);
        ToastUtil.fullScreen(this);
        String bgImg = getIntent().getStringExtra("bgImg");
        recordAudio = getIntent().getBooleanExtra("isRecordAudio", false);
        autoMode = getIntent().getBooleanExtra("isAuto", true);
        bgIv = findViewById(R.id.bgIv);
        textLl = findViewById(R.id.textLl);
        if (!TextUtils.isEmpty(bgImg)) {
            Glide.with(this).load(bgImg).into(bgIv);
        }
    }

    /**
     * 音量下键按下
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Only the first down event of a press advances; auto-repeat while the key is held
                // marks the press as not short. startTracking is what lets onKeyLongPress be
                // called.
                if (event.getRepeatCount() == 0) {
                    event.startTracking();
                    shortPressed = true;
                    Log.v("RecordAnimalActivity", "onKeyDown:" + shortPressed);
                    if (!autoMode && manualPrepared) {
                        if (index == 0) {
                            instance.getMediaRecorder().start();
                            instance.setRecording(true);
                        }
                        // With three entries, presses one to three add lines and the fourth, at
                        // index 3, ends the recording.
                        if (index < list.size()) {
                            createTextLine();
                        } else {
                            showFinishDialog();
                        }
                    }
                } else {
                    shortPressed = false;
                }
                // Consuming the event keeps volume-down from changing the volume on this screen.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 音量上键或下键长按
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Swallows long presses of either volume key; other keys are reported as not handled.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            shortPressed = false;
            Log.e("RecordAnimalActivity", "onKeyLongPress:longPress");
            return true;
        }
        return false;
    }

    /**
     * 音量上键或下键抬起
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Both volume keys are consumed on release whatever the press length, and shortPressed is
        // reset for the next press.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (shortPressed) {
                Log.e("RecordAnimalActivity", "onKeyUp:shortPress");
            } else {
                Log.e("RecordAnimalActivity", "onKeyUp:longPress");
            }
            shortPressed = false;
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Reads the entry at index and then advances index, so callers must first check index <
     * list.size(), as onKeyDown does. Alignment margins apply only on the side the text is aligned
     * to.
     */
    @NonNull
    public final TextView createTextLine() {
        TextView textView = new TextView(this);
        StyleEntity entity = list.get(index);
        textView.setText(entity.getTitle());
        index++;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (align == Gravity.CENTER) {
            textView.setGravity(Gravity.CENTER);
        } else if (align == Gravity.LEFT) {
            textView.setGravity(Gravity.LEFT);
            params.leftMargin = margin;
        } else if (align == Gravity.RIGHT) {
            textView.setGravity(Gravity.RIGHT);
            params.rightMargin = margin;
        }
        textView.setLayoutParams(params);
        TextViewStyler.applyStyle(textView, entity);
        textLl.addView(textView);
        if (textLl.getChildCount() >= maxLines) {
            View child = textLl.getChildAt(textLl.getChildCount() - maxLines);
            ObjectAnimator animator = ObjectAnimator.ofFloat(child, "alpha", 1.0f, 0.0F);
            animator.setDuration(600).start();
        }
        return textView;
    }

    public final void showFinishDialog() {
        File pathFile = instance.stopRecording();
        // A missing file, or one under 100 bytes, counts as a failed recording and leads to the
        // error dialog instead.
        if (pathFile != null && pathFile.exists() && pathFile.length() >= 100) {
            // Scanning the file makes it show up in the device's media library.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{pathFile.toString()}, null, null);
            new AlertDialog.Builder(this).setTitle("提示")
                    .setMessage("屏幕录制完毕，视频保存位置：" + pathFile.getAbsolutePath() +
                            "\n相册中查看")
                    .setPositiveButton("播放", (dialog, which) -> {
                        FileShareUtil.shareFile(this, pathFile.getName(), pathFile.getAbsolutePath());
                        finish();
                    })
                    .setNegativeButton("取消", (dialog, which) -> {
                        finish();
                    })
                    .show();
            // The result is set while the dialog is still showing, so it is in place when either
            // button finishes the activity.
            Intent data = new Intent();
            data.putExtra("videoFile", pathFile.getPath());
            setResult(RESULT_OK, data);
        } else {
            showErrorDialog();
        }
    }

    public static ScreenRecorder getRecorder(RecordAnimalActivity a) {
        return a.instance;
    }

    public static boolean isRecordAudio(RecordAnimalActivity a) {
        return a.recordAudio;
    }

    public static Handler getHandler(RecordAnimalActivity a) {
        return a.handler;
    }

    public static LinearLayout getTextLayout(RecordAnimalActivity a) {
        return a.textLl;
    }

    public static TextView createTextLineFor(RecordAnimalActivity a) {
        return a.createTextLine();
    }

    public static boolean isAuto(RecordAnimalActivity a) {
        return a.autoMode;
    }

    public static int getIndex(RecordAnimalActivity a) {
        return a.index;
    }

    public static ArrayList<StyleEntity> getList(RecordAnimalActivity a) {
        return a.list;
    }

    public static void showFinishDialogFor(RecordAnimalActivity a) {
        a.showFinishDialog();
    }

    public final void showErrorDialog() {
        new AlertDialog.Builder(this).setTitle("提示")
                .setMessage("录制屏幕出错了，返回到首页再次进入即可" +
                        "，尤其是OPPO手机")
                .setPositiveButton("知道了", new RecordAnimalExitListener(this))
                .show();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the foreground stops any recording in progress; instance is null when no list
        // was supplied.
        if (instance != null) {
            instance.stopRecording();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 11 carries the screen-capture result; any other result code, a refusal
        // included, is ignored and nothing is recorded.
        if (requestCode == 11 && resultCode == RecordAnimalActivity.RESULT_OK) {
            if (autoMode) {
                showStartDialog(resultCode, data);
            } else {
                prepareManualRecording(resultCode, data);
            }
        }
    }

    /**
     * The projection result goes to the recorder before recording starts, but the MediaRecorder
     * itself starts only on the first volume-down press.
     */
    public final void prepareManualRecording(int resultCode, Intent data) {
        instance.onProjectionResult(resultCode, data);
        instance.startRecording(this, recordAudio, handler);
        manualPrepared = true;
        new AlertDialog.Builder(this)
                .setMessage("按音量下键开始录制和切换下一条")
                .setNegativeButton("知道了", null)
                .show();
    }

    /**
     * The projection result is held by the start button's listener and nothing else is done with
     * it here; cancel only closes the dialog.
     */
    public final void showStartDialog(int resultCode, Intent data) {
        new AlertDialog.Builder(this).setMessage("点击开始按钮开始录制")
                .setPositiveButton("开始", new ResultDialogClickListener(this, resultCode, data))
                .setNegativeButton("取消", null)
                .show();
    }
}
