/*
 * Collects the settings for a screen-record job on one chosen video and launches
 * BanyunRecordActivity with them. initData asks for microphone and camera access and opens the
 * media picker at once. The picked path comes back in onActivityResult, which closes the screen if
 * no existing file was chosen. Users set resolution, scale, speed, horizontal and vertical offset,
 * and an optional corner area. Each seek-bar listener is built with this activity, and static
 * getters expose the four value labels. Submit requires VIP; otherwise the try button spends one
 * of ten free uses, counted in a file on external storage. Both paths end in startRecording.
 */
package com.cyrovia.md5.record.ks;

import app.common.util.ConfigKeys;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ui.mvp.BasePresenter;
import app.util2.ToastHelper;
import app.invite.VipChecker;
import app.core.UpgradeDialog;
import app.recorder.listener.ParamLinkSpan;
import app.recorder.listener.RangeSeekListener;
import app.recorder.listener.SpeedSeekListener;
import app.recorder.listener.HorizontalOffsetSeekListener;
import app.recorder.listener.VerticalOffsetSeekListener;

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

public class BanyunParamActivity extends BaseMvpActivity {


    /**
     * scaleTv, speedTv, horTv and verTv are reached from outside through the static getters below.
     * sizeTv's text doubles as the chosen quality value.
     */
    public TextView sizeTv, scaleTv, speedTv, horTv, verTv, helpTv;
    public SeekBar scaleSeekbar, speedSeekbar, horSeekbar, verSeekbar;

    public RadioGroup areaRg;
    public LinearLayout areaLl;
    public String filePath;
    public ImageView moreIv;

    public static TextView getScaleTv(BanyunParamActivity activity) {
        return activity.scaleTv;
    }

    public static TextView getSpeedTv(BanyunParamActivity activity) {
        return activity.speedTv;
    }

    public static TextView getHorTv(BanyunParamActivity activity) {
        return activity.horTv;
    }

    public static TextView getVerTv(BanyunParamActivity activity) {
        return activity.verTv;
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
        areaRg = findViewById(R.id.areaRg);
        moreIv = findViewById(R.id.moreIv);
        areaLl = findViewById(R.id.areaLl);
        // The corner-area options start hidden, and tapping moreIv reveals them.
        areaLl.setVisibility(View.GONE);
        // Without LinkMovementMethod, the clickable span appended below would not respond to taps.
        helpTv.setMovementMethod(LinkMovementMethod.getInstance());
        ParamLinkSpan paramLinkSpan = new ParamLinkSpan(this);
        SpannableString spannableString = new SpannableString("视频教程>>");
        // The span runs from 0 to 6, which covers all six characters of the link text, so the
        // whole label is clickable.
        spannableString.setSpan(paramLinkSpan, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        helpTv.setText("使用说明看右上方，视频教程请点击戳:");
        helpTv.append(spannableString);
        initTitle("录屏搬运");
    }

    @Override
    public BasePresenter createPresenter() {
        // This screen uses no presenter.
        return null;
    }

    @Override
    public void parseIntent(Intent mIntent) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_banyun_param;
    }

    @Override
    public void initData() {
        // Request code 31 is the one onRequestPermissionsResult checks.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA
            }, 31);
        }
        // The picker opens in the same call as the permission request, without waiting for the
        // user's answer. Its result comes back under code 102.
        SelectMediaActivity.selectVideo(this, 102);
        ToastHelper.showLongToast("先选择一个视频");
    }


    @Override
    public void initListener() {
        moreIv.setOnClickListener(v -> {
            moreIv.setVisibility(View.GONE);
            areaLl.setVisibility(View.VISIBLE);
        });
        sizeTv.setOnClickListener(v -> {
            // The label picked here goes out unchanged as the "quality" extra in startRecording.
            final String[] items = new String[]{"480p", "720p", "1080p"};
            new AlertDialog.Builder(BanyunParamActivity.this)
                    .setItems(items, (dialog, which) -> sizeTv.setText(items[which]))
                    .show();
        });
        findViewById(R.id.tryTv).setOnClickListener(v -> {
            // Without read access, the taps only requests permissions and returns. Code 123 has no
            // branch in onRequestPermissionsResult, so the user must tap again after granting.
            if (ContextCompat.checkSelfPermission(APP.context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ToastHelper.showToast("请授予权限");
                ActivityCompat.requestPermissions(BanyunParamActivity.this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE
                }, 123);
                return;
            }
            checkTrialQuota();
        });
        findViewById(R.id.submitBtn).setOnClickListener(v -> {
            // Non-VIP users get the upgrade dialog and recording does not start. VIP users skip
            // the trial counter entirely.
            if (!new VipChecker().isVip()) {
                UpgradeDialog dialog = new UpgradeDialog(this);
                dialog.show(this, true);
                return;
            }
            startRecording();
        });
        scaleSeekbar.setOnSeekBarChangeListener(new RangeSeekListener(this));
        speedSeekbar.setOnSeekBarChangeListener(new SpeedSeekListener(this));
        horSeekbar.setOnSeekBarChangeListener(new HorizontalOffsetSeekListener(this));
        verSeekbar.setOnSeekBarChangeListener(new VerticalOffsetSeekListener(this));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 102 matches the picker launched in initData. Non-VIP users only get a notice and
        // can still stay to use the trial path.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            filePath = SelectMediaActivity.obtainRs(data);
            if (!new VipChecker().isVip()) {
                ToastHelper.showToast("此功能需要'年卡'");
            }
        }
        // This check runs for every result. If the picker was cancelled, filePath is still null
        // and the screen closes, since nothing can be recorded without a source file.
        if (this.filePath == null || !new File(filePath).exists()) {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_banyun, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.action_intro) {
            Intent intent = new Intent(this, WebviewActivity.class);
            intent.putExtra("title", "使用说明");
            intent.putExtra("url", ConfigKeys.banyunHelpUrl);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Denial only produces a warning. The screen stays open and permissions are not requested
        // again.
        if (requestCode == 31) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ToastHelper.showToast("您拒绝了授予权限，功能可能无法使用");
            }
        }
    }

    // The number of used free trials is kept in a hidden file on external storage
    public final void checkTrialQuota() {
        // The file holds one 4-byte big-endian int written by DataOutputStream, and a missing file
        // counts as 0 uses. Example: a stored 3 gives a dialog offering 7 remaining, and accepting
        // writes 4 before recording. At 10 or more, the purchase dialog is offered instead.
        try {
            File file = new File("/sdcard/Android/.sys_kscom.lx.md5");
            int count = 0;
            if (file.exists()) {
                DataInputStream dis = new DataInputStream(new FileInputStream(file));
                count = dis.readInt();
                dis.close();
            }
            if (count < 10) {
                // This copy is needed because the dialog lambda can capture only an effectively
                // final variable.
                final int count0 = count;
                new AlertDialog.Builder(BanyunParamActivity.this)
                        .setTitle("提示")
                        .setMessage(String.format("剩下%d次免费试用机会，是否使用一次机会？", 10 - count0))
                        .setPositiveButton("试用", (dialog, which) -> {
                            try {
                                // The counter is written before recording starts, so a use is
                                // spent even if the recording later fails. If the write throws,
                                // recording does not start.
                                DataOutputStream dos = new DataOutputStream(new FileOutputStream(file));
                                dos.writeInt(count0 + 1);
                                dos.close();
                                startRecording();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            } else {
                new AlertDialog.Builder(BanyunParamActivity.this)
                        .setTitle("提示")
                        .setMessage("免费试用次数已用完，是否去购买'年会员'？")
                        .setPositiveButton("购买", (dialog, which) -> {
                            startActivity(new Intent(BanyunParamActivity.this, BuyVipActivity.class));
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Packs the source path, the quality label and the raw seek-bar progress values into extras
     * for the recorder screen.
     */
    public final void startRecording() {
        Intent intent1 = new Intent(BanyunParamActivity.this, BanyunRecordActivity.class);
        intent1.putExtra("path", filePath);
        intent1.putExtra("quality", sizeTv.getText().toString());
        intent1.putExtra("scale", scaleSeekbar.getProgress());
        intent1.putExtra("speed", speedSeekbar.getProgress());
        intent1.putExtra("xTran", horSeekbar.getProgress());
        intent1.putExtra("yTran", verSeekbar.getProgress());
        // Area 4 is used when none of the three corner buttons is checked, including when no
        // button is checked at all. Example: choosing rightTopRb sends 2.
        int area = 4;
        switch (areaRg.getCheckedRadioButtonId()) {
            case R.id.leftTopRb:
                area = 1;
                break;
            case R.id.rightTopRb:
                area = 2;
                break;
            case R.id.leftBtmRb:
                area = 3;
                break;
        }
        intent1.putExtra("area", area);
        startActivity(intent1);
    }
}
