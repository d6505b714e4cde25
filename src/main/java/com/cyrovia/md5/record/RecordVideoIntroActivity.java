/*
 * Lets the user pick a video, shows its frame rate and bit rate, collects recording options and
 * launches RecordVideoActivity to record it. On start, an intro dialog appears unless the user
 * turned it off in preferences; otherwise the media picker opens at once under request 101. A
 * picker result stores selectedPath, probes the file with FFprobe, loads a thumbnail through Glide
 * and reveals the option views, with showView preselecting a bit rate. The go button checks the
 * path and VIP state, passes the checkbox values and scan-light arguments as extras, and the
 * recording's outcome comes back under request 16. Static accessors let listener and target
 * classes read and change this activity's views and fields.
 */
package com.cyrovia.md5.record;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.common.util.ToastUtil;
import app.invite.VipChecker;
import app.recorder.ScanLightHelper;
import app.recorder.VideoIntroBitrateSelectListener;
import app.recorder.VideoIntroImageTarget;
import app.recorder.VideoIntroNameListener;
import app.recorder.VideoIntroSizeSelectListener;

import com.arthenica.mobileffmpeg.FFprobe;
import com.arthenica.mobileffmpeg.MediaInformation;
import com.arthenica.mobileffmpeg.StreamInformation;
import com.bumptech.glide.Glide;

import com.lx.md5.R;
import com.cyrovia.md5.app.select.SelectMediaActivity;
import com.umeng.analytics.MobclickAgent;

public class RecordVideoIntroActivity extends AppCompatActivity implements View.OnClickListener {
    public Button goBtn;
    public CheckBox isLandCb;
    public CheckBox recordAudioCb;
    public CheckBox isBgChgCb;
    public CheckBox isSgCb;
    public Spinner bitRateSpinner;
    public Spinner frameRateSpinner;
    public TextView fileTv;
    public String selectedPath;
    public ImageView thumbIv;
    /**
     * Bit rate in bits per second from the probed file. It stays null until a file with a video
     * stream is probed, and it is not cleared when a later file has no video stream.
     */
    public Long sourceBitRate;
    /**
     * Defaults that setFrameRate and setBitRate overwrite.
     */
    public int selectedFrameRate = 30;
    public int selectedBitRate = 6000;

    public final void initListener() {
        goBtn.setOnClickListener(this);
        bitRateSpinner.setOnItemSelectedListener(new VideoIntroSizeSelectListener(this));
        frameRateSpinner.setOnItemSelectedListener(new VideoIntroBitrateSelectListener(this));
        // Checking the scan-light box opens its settings dialog; unchecking it does nothing here.
        isSgCb.setOnCheckedChangeListener((compoundButton, b) -> {
            if(b){
                new ScanLightHelper(RecordVideoIntroActivity.this).showSettingsDialog();
            }
        });
    }

    public final void initTitle() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.record_screen);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 is the picker. Every result except request 16 goes on to the path check
        // below: a cancelled pick with nothing chosen yet closes the screen, while a cancelled
        // pick after an earlier choice shows that file again.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            selectedPath = SelectMediaActivity.obtainRs(data);
        } else if (requestCode == 16) {
            TextView recordFileTv = findViewById(R.id.recordFileTv);
            if (resultCode == RESULT_OK) {
                recordFileTv.setVisibility(View.VISIBLE);
                recordFileTv.setText("录制的视频：" + data.getStringExtra("videoFile"));
            } else if (resultCode == RESULT_CANCELED) {
                finish();
            } else {
                recordFileTv.setVisibility(View.GONE);
            }
            return;
        }
        if (!TextUtils.isEmpty(selectedPath)) {
            fileTv.setText("选择的文件\n" + selectedPath);

            TextView infoTv = findViewById(R.id.infoTv);
            MediaInformation info = FFprobe.getMediaInformation(selectedPath);
            if (info != null && info.getStreams() != null) {
                // The loop stops at the first video stream. The bit rate is read from the file as
                // a whole, not from that stream.
                for (StreamInformation stream : info.getStreams()) {
                    if (stream.getType().equalsIgnoreCase("video")) {
                        sourceBitRate = Long.valueOf(info.getBitrate());
                        // Removes a trailing "/1" from the text, so "30/1" shows as "30".
                        String frameRate = stream.getRealFrameRate();
                        if (frameRate.endsWith("/1")) {
                            frameRate = frameRate.substring(0, frameRate.length() - 2);
                        }
                        // Integer division to kbps: 8,000,000 bps is shown as 8000 kbps, and
                        // 8,000,999 bps is shown as 8000 too.
                        infoTv.setText("原视频帧率:" + frameRate + "，码率:" + (sourceBitRate
                                / 1000) + "kbps");
                        break;
                    }
                }
            }
            // The thumbnail goes to a custom target that receives this activity, through which it
            // can reach thumbIv.
            Glide.with(getApplicationContext())
                    .load(selectedPath)
                    .centerCrop()
                    .into(new VideoIntroImageTarget(this));
            showView();

        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.goBtn) {
            if (TextUtils.isEmpty(selectedPath)) {
                ToastUtil.showShortToastIn(getApplicationContext(), "请先选择视频文件");
                return;
            }
            // Checked on every tap; a non-member gets a toast and nothing launches.
            if (!new VipChecker().isVip()) {
                ToastUtil.showShortToast("VIP会员方可使用");
                return;
            }
            Intent intent = new Intent(this, RecordVideoActivity.class);
            // These keys must match the ones read by readIntent and onCreate in
            // RecordVideoActivity.
            intent.putExtra("isLand", isLandCb.isChecked());
            intent.putExtra("isBgChgCb", isBgChgCb.isChecked());
            intent.putExtra("isSg", isSgCb.isChecked());
            intent.putExtra("path", selectedPath);
            intent.putExtra("isRecordAudio", recordAudioCb.isChecked());
            ScanLightHelper scanLightHelper = new ScanLightHelper(this);
            // Scan-light arguments are merged into the same extras, and RecordVideoActivity passes
            // its whole extras bundle to its animation.
            intent.putExtras(scanLightHelper.getArgs());
            // 16 is the request code that onActivityResult checks for the recording's outcome.
            startActivityForResult(intent, 16);
        } else {
            // Any other view routed to this listener opens the picker.
            pickVideo();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_intro);
        initTitle();
        bindViews();
        initListener();
        // getPreferences is private to this activity, so only this screen reads the intro flag.
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        boolean isShowIntro = preferences.getBoolean("isShowIntro", true);
        if (isShowIntro) {
            showIntroDialog();
        } else {
            pickVideo();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_record_intro, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_intro:
                showIntroDialog();
                return true;
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is read and the request code is not checked; a denial or an
        // empty result closes the screen.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {

            Toast.makeText(getApplicationContext(), "没有获取到录音权限，无法继续", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Runs on every resume, so the request repeats while either permission is missing; both
        // permissions are asked for together under code 31.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) !=
                PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
                        PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                    .RECORD_AUDIO,
                    Manifest.permission.CAMERA}, 31);
        }

    }

    /**
     * Keeps the options hidden until a video has been picked; showView makes the same views
     * visible again.
     */
    public final void hideOptionViews() {
        isLandCb.setVisibility(View.INVISIBLE);
        isBgChgCb.setVisibility(View.INVISIBLE);
        goBtn.setVisibility(View.INVISIBLE);
        recordAudioCb.setVisibility(View.INVISIBLE);
        findViewById(R.id.optionLl).setVisibility(View.INVISIBLE);
    }

    public final void showView() {
        isLandCb.setVisibility(View.VISIBLE);
        isBgChgCb.setVisibility(View.VISIBLE);
        goBtn.setVisibility(View.VISIBLE);
        recordAudioCb.setVisibility(View.VISIBLE);
        findViewById(R.id.optionLl).setVisibility(View.VISIBLE);
        String[] bitRates = getResources().getStringArray(R.array.bitRate);
        // Above 20000 kbps the last entry is picked. Above 6000 kbps the first purely numeric entry
        // not less than the source kbps is picked. Otherwise the current selection stays.
        if (sourceBitRate == null) {
            return;
        }
        // Worked cases: 8,000,000 bps gives 8000 kbps and the first numeric entry of at least
        // 8000; 25,000 kbps takes the last entry; 4000 kbps leaves the selection as it is.
        long sourceKbps = sourceBitRate / 1000;
        if (sourceKbps > 20000) {
            bitRateSpinner.setSelection(bitRates.length - 1);
        } else if (sourceKbps > 6000) {
            for (int i = 0; i < bitRates.length; i++) {
                if (bitRates[i].matches("\\d+") && Integer.valueOf(bitRates[i]) >= sourceKbps) {
                    bitRateSpinner.setSelection(i);
                    break;
                }
            }

        }
    }

    public final void pickVideo() {
        ToastUtil.showShortToastIn(getApplicationContext(), "请先选择视频文件");
        // The picker's answer arrives in onActivityResult under request 101.
        SelectMediaActivity.selectVideo(this, 101);

    }

    public final void showIntroDialog() {
        new AlertDialog.Builder(this)
                .setTitle("功能说明")
                .setMessage(R.string.record_intro)
                .setNegativeButton("确定", new VideoIntroNameListener(RecordVideoIntroActivity.this))
                .setPositiveButton("取消", null).setNeutralButton("不再显示", (a, b) -> {
            // commit writes the flag before the picker opens, so the next start skips the dialog;
            // the "取消" button only dismisses the dialog.
            SharedPreferences preferences = getPreferences(MODE_PRIVATE);
            preferences.edit().putBoolean("isShowIntro", false).commit();
            if (TextUtils.isEmpty(selectedPath)) {
                pickVideo();
            }

        }).show();
    }

    public final void bindViews() {
        goBtn = findViewById(R.id.goBtn);
        fileTv = findViewById(R.id.fileTv);
        thumbIv = findViewById(R.id.thumbIv);
        recordAudioCb = findViewById(R.id.isRecordAudioCb);
        isLandCb = findViewById(R.id.isLandCb);
        isBgChgCb = findViewById(R.id.isBgChgCb);
        isSgCb = findViewById(R.id.isSgCb);

        bitRateSpinner = findViewById(R.id.bitRateSpinner);
        // Default positions in the spinners' entries, set before any video is probed.
        bitRateSpinner.setSelection(11);
        frameRateSpinner = findViewById(R.id.frameRateSpinner);
        frameRateSpinner.setSelection(18);
        hideOptionViews();
    }

    /**
     * Static accessors for helper classes that receive this activity instead of holding the fields
     * themselves.
     */
    public static Spinner getBitRateSpinner(RecordVideoIntroActivity recordVideoIntroActivity) {
        return recordVideoIntroActivity.bitRateSpinner;
    }

    public static Spinner getFrameRateSpinner(RecordVideoIntroActivity recordVideoIntroActivity) {
        return recordVideoIntroActivity.frameRateSpinner;
    }

    public static String getSelectedPath(RecordVideoIntroActivity recordVideoIntroActivity) {
        return recordVideoIntroActivity.selectedPath;
    }

    public static void requestPickVideo(RecordVideoIntroActivity recordVideoIntroActivity) {
        recordVideoIntroActivity.pickVideo();
    }

    public static CheckBox getIsLandCb(RecordVideoIntroActivity recordVideoIntroActivity) {
        return recordVideoIntroActivity.isLandCb;
    }

    public static ImageView getThumbIv(RecordVideoIntroActivity recordVideoIntroActivity) {
        return recordVideoIntroActivity.thumbIv;
    }

    /**
     * Like setFrameRate, this returns the value it just stored.
     */
    public static int setBitRate(RecordVideoIntroActivity recordVideoIntroActivity, int selectedBitRate) {
        return recordVideoIntroActivity.selectedBitRate = selectedBitRate;
    }


    public static int setFrameRate(RecordVideoIntroActivity recordVideoIntroActivity, int selectedFrameRate) {
        return recordVideoIntroActivity.selectedFrameRate = selectedFrameRate;
    }
}
