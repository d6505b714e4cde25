/*
 * Records the whole screen after the user presses start. A granted capture (request 11) starts
 * recording with audio if the checkbox is ticked, starts the media recorder 200 ms later and sends
 * the user to the home screen. When selfCb is checked, it also closes this screen and
 * EnterRecordActivity. Returning to this screen triggers onRestart, which stops the recording and
 * shows the saved video or an error.
 */
package com.cyrovia.md5.record;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import app.ui.activity.ActivityStack;
import app.ui.mvp.BasePresenter;
import app.recorder.ScreenRecorder;
import app.recorder.ScreenShareDialogListener;

import com.lx.md5.R;
import com.pellarex.baselib.base.BaseMvpActivity;

import java.io.File;

public class RecordScreenActivity extends BaseMvpActivity {
    public ScreenRecorder recorder;
    public CheckBox audioCb, selfCb;
    public Handler handler;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other answer to the capture request leaves nothing recording.
        if (requestCode == 11 && resultCode == RESULT_OK){
            recorder.onProjectionResult(resultCode, data);
            recorder.startRecording(this, audioCb.isChecked(), new Handler());

            // The media recorder is started 200 ms after startRecording is called, on this
            // screen's handler.
            handler.postDelayed(()-> {
                recorder.getMediaRecorder().start();
            }, 200);

            if (selfCb.isChecked()) {
                ActivityStack.getInstance().popActivity(EnterRecordActivity.class);
                finish();
            }

            // The home intent moves the user out of the app while the recording continues.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // showRecordResult stops the recorder again itself to obtain the file.
        if (!selfCb.isChecked())
            ScreenRecorder.getInstance().stopRecording();
        showRecordResult();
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
                .setPositiveButton("播放", new ScreenShareDialogListener(this, videoFile))
                .setNegativeButton("取消", (dialog, which) -> {
                    finish();
                })
                .show();
    }

    public final void showRecordError() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("录制屏幕出错了，返回到首页再次进入即可，尤其是OPPO手机")
                .setPositiveButton("知道了", (dialog, which) -> {
                    setResult(RESULT_CANCELED);
                    finish();
                })
                .show();
    }

    @Override
    public void initView() {
        initTitle("录制屏幕");
        audioCb = findViewById(R.id.audioCb);
        selfCb = findViewById(R.id.selfCb);

    }

    @Override
    public void initData() {
        // The start button set up in initListener uses this recorder, so it must be assigned
        // before the first click.
        recorder = ScreenRecorder.getInstance();
        handler = new Handler();
    }

    @Override
    public void initListener() {
        findViewById(R.id.startBtn).setOnClickListener((v) -> {
            recorder.requestScreenCapture(this);
        });

    }

    @Override
    public void parseIntent(Intent intent) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_record_screen;
    }

    @Override
    public BasePresenter createPresenter() {
        // This screen uses no presenter.
        return null;
    }
}
