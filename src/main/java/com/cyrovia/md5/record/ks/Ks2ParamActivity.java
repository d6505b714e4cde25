/*
 * Collects the settings for a recording session and launches Ks2RecordActivity with them. On start
 * it requests audio and camera permissions and opens the video picker. The picked path comes back
 * in onActivityResult, and the activity closes if the result is not an existing file. The submit
 * button starts recording only for members, while the trial button, after a storage permission
 * check, spends one of five free uses counted in a file on external storage.
 */
package com.cyrovia.md5.record.ks;

import app.common.util.ConfigKeys;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ui.mvp.BasePresenter;
import app.util2.ToastHelper;
import app.invite.VipChecker;
import app.core.UpgradeDialog;
import app.recorder.listener.MaskRatioSeekListener;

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

/**
 * Parameter screen for screen recording 2
 * Handles video selection, the ratio and quality settings,
 * the free trial counter and validation of premium access
 */
public class Ks2ParamActivity extends BaseMvpActivity {
    /**
     * Shows the chosen quality label; its text is sent as the quality extra.
     */
    public TextView sizeTv;
    public TextView helpTv;
    /**
     * Exposed to other code through the static getRatioTv.
     */
    public TextView ratioTv;
    /**
     * Its progress is sent to the recorder as the transRatio extra.
     */
    public SeekBar scaleSeekbar;
    /**
     * Path returned by the video picker; stays null until a selection comes back.
     */
    public String filePath;

    public static TextView getRatioTv(Ks2ParamActivity activity) {
        return activity.ratioTv;
    }

    @Override
    public void initView() {
        sizeTv = (TextView) findViewById(R.id.sizeTv);
        helpTv = (TextView) findViewById(R.id.helpTv);
        ratioTv = (TextView) findViewById(R.id.ratioTv);
        scaleSeekbar = (SeekBar) findViewById(R.id.scaleSeekbar);
        initTitle("快手录屏2");
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is used; the base class receives null.
        return null;
    }

    @Override
    public void parseIntent(Intent intent) {

    }

    @Override
    public void initData() {
        // Permissions are requested with code 31 without waiting for the answer; the picker opens
        // straight away with request 102.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA}, 31);
        }
        SelectMediaActivity.selectVideo(this, 102);
        ToastHelper.showMessage("先选择一个视频");
    }

    @Override
    public void initListener() {
        sizeTv.setOnClickListener(v -> {
            // The chosen entry replaces sizeTv's text, which openRecordActivity later sends as the
            // quality.
            String[] res = {"480p", "720p", "1080p"};
            new AlertDialog.Builder(this).setItems(res,
                    (dialog, which) -> sizeTv.setText(res[which])).show();
        });
        scaleSeekbar.setOnSeekBarChangeListener(new MaskRatioSeekListener(this));
        findViewById(R.id.tryTv).setOnClickListener(v -> {
            int per = ContextCompat.checkSelfPermission(APP.context,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            // Without storage read access, the permission request is made and the tap ends there,
            // so the user has to tap again after granting.
            if (per != PackageManager.PERMISSION_GRANTED) {
                ToastHelper.showWarning("请授予权限");
                ActivityCompat.requestPermissions(
                        this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.READ_PHONE_STATE}, 123);
                return;
            }
            showTrialDialog();
        });
        findViewById(R.id.submitBtn).setOnClickListener(v -> {
            // Only members may start recording directly
            VipChecker checker = new VipChecker();
            // Non-members get the upgrade dialog instead of the recorder.
            if (!checker.isVip()) {
                new UpgradeDialog(this).show(this, true);
                return;
            }
            openRecordActivity();
        });
    }

    /**
     * Offers one of the five free trials; the number of used trials is kept in a file.
     */
    public final void showTrialDialog() {
        // The used-trial count is a single int stored at a fixed external-storage path; a missing
        // file counts as zero uses.
        File sys = new File("/sdcard/Android/.sys_ks2");
        DataInputStream in;
        int time = 0;
        try {
            if (sys.exists()) {
                in = new DataInputStream(new FileInputStream(sys));
                time = in.readInt();
                in.close();
            }
            // For example, a stored 2 offers 3 remaining trials and writes 3 when accepted. The
            // count is written before the recorder opens, so a failed write opens nothing.
            if (time < 5) {
                // time is reassigned above and so cannot be captured by the lambda; this copy is
                // captured instead.
                int u = time;
                new AlertDialog.Builder(Ks2ParamActivity.this).setTitle("提示")
                        .setMessage(String.format("剩下%d次免费试用机会，是否使用一次机会？",
                                5 - time)).setPositiveButton("试用", (d, w) -> {
                    try {
                        DataOutputStream out2 = new DataOutputStream(new FileOutputStream(sys));
                        out2.writeInt(u + 1);
                        out2.close();
                        openRecordActivity();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                })
                        .setNegativeButton("取消", null)
                        .show();
            } else {
                new AlertDialog.Builder(Ks2ParamActivity.this).setTitle("提示")
                        .setMessage("免费试用次数已用完，年卡会员方可使用，是否去购买？").setPositiveButton("购买", (d, w) -> {
                    startActivity(new Intent(this, BuyVipActivity.class));
                })
                        .setNegativeButton("取消", null)
                        .show();
            }
        } catch (IOException e) {
            // A read error shows no dialog at all.
            e.printStackTrace();
        }
    }

    public final void openRecordActivity() {
        Intent intent = new Intent(this, Ks2RecordActivity.class);
        intent.putExtra("path", filePath);
        // The extras are the picked path, the seek bar's progress and the label currently shown on
        // sizeTv.
        intent.putExtra("transRatio", scaleSeekbar.getProgress());
        intent.putExtra("quality", sizeTv.getText().toString());
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker result sets filePath.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            filePath = SelectMediaActivity.obtainRs(data);
            VipChecker checker = new VipChecker();
            if (!checker.isVip()) {
                ToastHelper.showWarning("此功能需要'年卡'");
            }
        }
        // This check runs after every result, so a cancelled pick or a missing file closes the
        // screen.
        if (filePath == null || !new File(filePath).exists()) {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_banyun, menu);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        if (requestCode == 31) {
            // Checks the actual permission state instead of grantResults and warns if camera or
            // audio is still denied.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                ToastHelper.showWarning("您拒绝了授予权限，功能可能无法使用");
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The intro item opens a web page at the help URL; the call still falls through to the
        // superclass.
        if (id == R.id.action_intro) {
            Intent intent = new Intent(this, WebviewActivity.class);
            intent.putExtra("title", "使用说明");
            intent.putExtra("url", ConfigKeys.ks2HelpUrl);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_by_ks2;
    }
}
