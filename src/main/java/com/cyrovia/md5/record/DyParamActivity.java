/*
 * Collects settings for a recording made from a chosen video and starts DyRecordActivity with
 * them. initData asks for microphone and camera permission and at once opens the video picker.
 * onActivityResult stores the picked path in filePath and closes the screen when there is no
 * usable file. The size picker and four seek bars set quality, scale, horizontal and vertical
 * offset, and speed. startRecord reads these when VIP status allows, or after a free trial is
 * spent through checkFreeTrial, which keeps a use count in a file on external storage.
 */
package com.cyrovia.md5.record;

import app.common.util.ConfigKeys;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ui.mvp.BasePresenter;
import app.util2.ToastHelper;
import app.invite.VipChecker;
import app.core.UpgradeDialog;
import app.recorder.RangeSeekListener;
import app.recorder.HorizontalOffsetListener;
import app.recorder.VerticalOffsetListener;
import app.recorder.SpeedSeekListener;

import com.lx.md5.R;
import com.pellarex.baselib.base.BaseMvpActivity;
import com.cyrovia.md5.APP;
import com.cyrovia.md5.WebviewActivity;
import com.cyrovia.md5.app.buyvip.BuyVipActivity;
import com.cyrovia.md5.app.select.SelectMediaActivity;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DyParamActivity extends BaseMvpActivity {
    public TextView sizeTv;
    public TextView helpTv;
    public TextView scaleTv;
    public TextView speedTv;
    public TextView horTv;
    public TextView verTv;
    public SeekBar scaleSeekbar;
    public SeekBar speedSeekbar;
    public SeekBar horSeekbar;
    public SeekBar verSeekbar;
    /**
     * Set only from the picker result; startRecord passes it on as the "path" extra.
     */
    public String filePath;

    @Override
    public void parseIntent(Intent intent) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_by_dy;
    }

    @Override
    public void initData() {

        // A result other than 0 means the permission is not granted. The request code 0x1f is
        // matched again in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != 0
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != 0) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, 0x1f);
        }
        // Request code 102 is the one onActivityResult checks to take the chosen video path.
        SelectMediaActivity.selectVideo(this, 102);
        ToastHelper.showLong("先选择一个视频");
    }

    @Override
    public void initListener() {
        sizeTv.setOnClickListener(v -> {
            // The chosen label itself becomes sizeTv's text, and startRecord sends that text as
            // the "quality" extra.
            String[] arrays = new String[]{"480p", "720p", "1080p"};
            new AlertDialog.Builder(this)
                    .setItems(arrays, (dialog, which) -> sizeTv.setText(arrays[which])).show();
        });
        findViewById(R.id.tryTv).setOnClickListener((View v) -> {
            // Storage read permission is requested before the trial counter file is touched.
            // Request code 123 gets no handling in onRequestPermissionsResult, so the user taps
            // again to reach checkFreeTrial.
            if (ContextCompat.checkSelfPermission(APP.context, Manifest.permission.READ_EXTERNAL_STORAGE) != 0) {
                ToastHelper.showShort("请授予权限");
                ActivityCompat.requestPermissions(DyParamActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE}, 123);
            } else {
                checkFreeTrial();
            }
        });
        findViewById(R.id.submitBtn).setOnClickListener((View v) -> {
            // VIP users record directly and others see UpgradeDialog; the trial path goes only
            // through the try button.
            if (new VipChecker().isVip()) {
                startRecord();
            } else {
                new UpgradeDialog(this).show(this, true);
            }
        });
        findViewById(R.id.moreIv).setOnClickListener((View v) -> {
            findViewById(R.id.contentLl).setVisibility(View.VISIBLE);
            v.setVisibility(View.GONE);
        });
        ((CheckBox) findViewById(R.id.checkbox)).setOnCheckedChangeListener((buttonView, isChecked) -> {
            // 110 and 100 are progress values of the speed bar. setProgress also calls the bar's
            // change listener, SpeedSeekListener, which is registered below before any tap can
            // happen.
            if (isChecked) {
                speedSeekbar.setProgress(110);
            } else {
                speedSeekbar.setProgress(100);
            }
        });
        // The listeners receive this activity. The static getters at the end return its scaleTv,
        // speedTv, horTv and verTv from an activity reference.
        scaleSeekbar.setOnSeekBarChangeListener(new RangeSeekListener(this));
        horSeekbar.setOnSeekBarChangeListener(new HorizontalOffsetListener(this));
        verSeekbar.setOnSeekBarChangeListener(new VerticalOffsetListener(this));
        speedSeekbar.setOnSeekBarChangeListener(new SpeedSeekListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the user cancels the picker, filePath stays null.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            filePath = SelectMediaActivity.obtainRs(data);
            if (!new VipChecker().isVip()) {
                ToastHelper.showShort("此功能需要'年卡'");
            }
        }
        // This check runs for every request code, so any result arriving while no existing file is
        // selected closes the screen, including a cancelled pick. A non-VIP user who picked a file
        // only sees a notice and stays.
        if (filePath == null || !new File(filePath).exists()) {
            DyParamActivity.this.finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_banyun, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Opens the help page in WebviewActivity. The event is still passed to super, and its
        // return value is used.
        if (id == R.id.action_intro) {
            Intent intent = new Intent(this, WebviewActivity.class);
            intent.putExtra("title", "使用说明");
            intent.putExtra("url", ConfigKeys.dyHelpUrl);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the microphone and camera request is handled. It rereads the current permission
        // state instead of grantResults, and a denial just shows a toast.
        if (requestCode == 0x1f) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != 0 || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != 0) {
                ToastHelper.showShort("您拒绝了授予权限，功能可能无法使用");
            }
        }
    }

    @Override
    public void initView() {
        sizeTv = findViewById(R.id.sizeTv);
        helpTv = findViewById(R.id.helpTv);
        scaleTv = findViewById(R.id.scaleTv);
        speedTv = findViewById(R.id.speedTv);
        horTv = findViewById(R.id.horTv);
        verTv = findViewById(R.id.verTv);
        scaleSeekbar = findViewById(R.id.scaleSeekbar);
        speedSeekbar = findViewById(R.id.speedSeekbar);
        horSeekbar = findViewById(R.id.horSeekbar);
        verSeekbar = findViewById(R.id.verSeekbar);
        initTitle("抖音录屏");
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * The extras are raw seek bar progress numbers plus the size label text; DyRecordActivity must
     * read the same extra names.
     */
    public final void startRecord() {
        Intent intent = new Intent(DyParamActivity.this, DyRecordActivity.class);
        intent.putExtra("path", filePath);
        intent.putExtra("quality", sizeTv.getText().toString());
        intent.putExtra("scale", scaleSeekbar.getProgress());
        intent.putExtra("xTran", horSeekbar.getProgress());
        intent.putExtra("yTran", verSeekbar.getProgress());
        intent.putExtra("speed", speedSeekbar.getProgress());
        startActivity(intent);
    }

    /**
     * The file holds one int written by DataOutputStream, the number of trials used; a missing
     * file counts as 0. With a stored count of 3 the dialog offers 7 more, and confirming writes 4
     * before startRecord is called. Reading a file shorter than four bytes throws and is caught,
     * so no dialog appears.
     */
    public final void checkFreeTrial() {
        try {
            File file = new File("/sdcard/Android/.sys_dycom.lx.md5");
            int count = 0;
            if (file.exists()) {
                DataInputStream in = new DataInputStream(new FileInputStream(file));
                count = in.readInt();
                in.close();
            }
            if (count < 10) {
                // count is reassigned above, so the lambda needs this effectively final copy.
                int finalCount = count;
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage(String.format("剩下%d次免费试用机会，是否使用一次机会？", 10 - count))
                        .setPositiveButton("试用", (dialog, which) -> {
                            try {
                                DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
                                out.writeInt(finalCount + 1);
                                out.close();
                                startRecord();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            } else {
                // From 10 uses on, only the purchase offer is shown.
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("免费试用次数已用完，是否去购买'年会员'？")
                        .setPositiveButton("购买", (dialog, which) -> {
                            Intent intent = new Intent(DyParamActivity.this, BuyVipActivity.class);
                            startActivity(intent);
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static accessors that return the label views from an activity reference.
     */
    public static TextView getScaleTv(DyParamActivity a) {
        return a.scaleTv;
    }

    public static TextView getSpeedTv(DyParamActivity a) {
        return a.speedTv;
    }

    public static TextView getHorTv(DyParamActivity a) {
        return a.horTv;
    }

    public static TextView getVerTv(DyParamActivity a) {
        return a.verTv;
    }
}
