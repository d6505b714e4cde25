/*
 * Builds an invite message from the app name, ConfigKeys.DOWNLOAD_URL and the device id, lets the
 * user edit it, then shares or copies the edited text.
 */
package com.cyrovia.md5.app.buyvip;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.EditText;

import app.util2.DeviceIdUtil;
import app.util2.InstallLauncher;
import app.common.util.AppVersion;
import app.common.util.ConfigKeys;

import com.lx.md5.R;
import com.pellarex.baselib.base.BaseActivity;

public class ShareActivity extends BaseActivity {

    public EditText shareContentEt;
    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

        findViewById(R.id.shareBtn).setOnClickListener(v -> {
           String text = shareContentEt.getText().toString().trim();

            // Non-empty text is stored under shareText in this activity's private preferences;
            // commit writes it synchronously before the share sheet opens.
            if (!TextUtils.isEmpty(text)){
                SharedPreferences pre = getPreferences(Context.MODE_PRIVATE);
                pre.edit().putString("shareText", text).commit();
            }


            // Sharing happens even for empty text; only the saving step is skipped.
            InstallLauncher.shareText(this, "选择", "", text, "text/plain", null);


        });

        findViewById(R.id.copyBtn).setOnClickListener(v -> {
            AppVersion.copyToClipboard(shareContentEt.getText().toString());
        });
    }

    @Override
    public void parseIntent(Intent intent) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    public void initView() {
        shareContentEt = findViewById(R.id.shareContentEt);

        String appName =  getResources().getString(R.string.app_name);
        String uuid = DeviceIdUtil.getDeviceId(ShareActivity.this);
        // The device id is the invite code shown on the invite page; the cursor is placed after
        // the last character.
        String content = "《"+appName+"》,视频工具百宝箱.APP下载地址:"+ ConfigKeys.DOWNLOAD_URL+"\n我的邀请码:"+uuid;


        shareContentEt.setText(content);
        shareContentEt.setSelection(content.length());

    }
}
