/*
 * A screen for entering a URL and starting or stopping BgService with a chosen thread count and
 * wait time. The main button toggles between the two. Its label is set in initView from whether
 * the service is already running and is flipped on every click. The settings dialog edits staging
 * copies of the two values and writes them back only on confirm. initData fills the field from the
 * "url" extra, such as the one BgService puts in its notification intent.
 */
package com.cyrovia.md5.app.parse;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.util2.AppInfo;
import app.parse.DeepParseUrlWatcher;
import app.common.util.ConfigKeys;
import app.common.util.ToastUtil;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lx.md5.R;
import com.pellarex.baselib.base.BaseActivity;
import com.cyrovia.md5.APP;
import com.cyrovia.md5.WebviewActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeepParseActivity extends BaseActivity {

    public EditText siteEt;
    public Button handleBtn;
    public String url;

    /**
     * These values are sent to BgService. The dialog keeps the thread count between 1 and 16 and
     * the wait time at 2000, 4000 or 8000 ms.
     */
    public int threadNum = 1;
    public int waitTime = 2000;

    /**
     * Staging copies for the settings dialog. Cancelling leaves threadNum and waitTime unchanged.
     */
    public int dialogThreadNum = 1;
    public int dialogWaitTime = 2000;


    public static Button getHandleBtn(DeepParseActivity activity) {
        return activity.handleBtn;
    }

    public final void showSettingsDialog() {
        // The staging copies are reset each time the dialog opens, so edits left from a cancelled
        // dialog are dropped.
        dialogThreadNum = threadNum;
        dialogWaitTime = waitTime;

        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View vw = LayoutInflater.from(APP.context).inflate(R.layout.dialog_bottom_deep_parse, null);

        bottomSheetDialog.setContentView(vw);

        TextView threadNumTv = vw.findViewById(R.id.threadNumTv);
        threadNumTv.setText(dialogThreadNum + "");


        vw.findViewById(R.id.cancelTv).setOnClickListener(v -> {
            bottomSheetDialog.dismiss();
        });

        vw.findViewById(R.id.sureTv).setOnClickListener(v -> {
            threadNum = dialogThreadNum;
            waitTime = dialogWaitTime;

            bottomSheetDialog.dismiss();
        });

        vw.findViewById(R.id.removeIv).setOnClickListener(v -> {
            // Reads the shown number back from the TextView. At 1 the minus button does nothing,
            // and at 16 the plus button does nothing.
            int num = Integer.valueOf(threadNumTv.getText().toString());
            if (num > 1) {
                dialogThreadNum = num - 1;
                threadNumTv.setText(dialogThreadNum + "");
            }
        });
        vw.findViewById(R.id.addIv).setOnClickListener(v -> {
            int num = Integer.valueOf(threadNumTv.getText().toString());
            if (num < 16) {
                dialogThreadNum = num + 1;
                threadNumTv.setText(dialogThreadNum + "");
            }
        });


        RadioGroup radioGroup = vw.findViewById(R.id.radioGroup);
        // A wait time outside these three values would leave no radio button checked. Only these
        // three can be set here.
        if (dialogWaitTime == 2000) {
            radioGroup.check(R.id.lowRb);
        } else if (dialogWaitTime == 4000) {
            radioGroup.check(R.id.midRb);
        } else if (dialogWaitTime == 8000) {
            radioGroup.check(R.id.highRb);
        }
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.lowRb:
                    dialogWaitTime = 2000;
                    break;
                case R.id.midRb:
                    dialogWaitTime = 4000;
                    break;
                case R.id.highRb:
                    dialogWaitTime = 8000;
                    break;
            }


        });

        bottomSheetDialog.show();
    }

    @Override
    public void parseIntent(Intent intent) {
        url = intent.getStringExtra("url");
    }

    public final void onHandleClick(View v) {

        // The running state is read from the button label: text containing "停止" counts as running,
        // so that label must match the stop string resource.
        if (handleBtn.getText().toString().contains("停止")) {
            AppInfo.stopService(this, BgService.class);
            handleBtn.setText(R.string.begin_deep_parse);
        } else {
            String input = siteEt.getText().toString().trim();
            if (TextUtils.isEmpty(input)) {
                ToastUtil.showShortToastIn(getApplicationContext(), "客官，请粘贴或输入链接");
                return;
            }

            // The prefix check "http" also accepts https links.
            if (!input.startsWith("http")) {
                ToastUtil.showShortToastIn(getApplicationContext(), "链接需http开头");
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putString("url", input);
            bundle.putInt("threadNum", threadNum);
            bundle.putInt("waitTime", waitTime);
            Intent it = new Intent(DeepParseActivity.this, BgService.class);
            it.putExtras(bundle);
            // On Android O and later the service must call startForeground soon after it starts,
            // which BgService does in onStartCommand. Older versions start it through AppInfo with
            // the same bundle.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(it);
            } else {
                AppInfo.startService(APP.context, BgService.class, bundle);
            }
            // The label flips as soon as the start is requested, whether or not the service later
            // stops itself.
            handleBtn.setText(R.string.stop_deep_parse);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_deep_parse;
    }

    @Override
    public void initData() {

        if (!TextUtils.isEmpty(url))
            siteEt.setText(url);
    }

    @Override
    public void initListener() {
        handleBtn.setOnClickListener((v) -> {
            onHandleClick(v);
        });
        findViewById(R.id.pasteIv).setOnClickListener(v -> paste(v));
        findViewById(R.id.rsBtn).setOnClickListener(v -> {
            startActivity(ParseRsActivity.class);
        });

        DeepParseUrlWatcher textWatcher = new DeepParseUrlWatcher(this);

        siteEt.addTextChangedListener(textWatcher);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_deep_parse, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_set:
                showSettingsDialog();
                return true;
            case R.id.action_intro:
                Intent intent = new Intent(DeepParseActivity.this, WebviewActivity.class);
                intent.putExtra("title", "深度解析说明");
                intent.putExtra("url", ConfigKeys.deepParseHelpUrl);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void paste(View v) {

        ClipboardManager cmb = (ClipboardManager) this.getSystemService(Service.CLIPBOARD_SERVICE);

        try {
            ClipData cd = cmb.getPrimaryClip();
            ClipData.Item item = cd.getItemAt(0);
            String txt = item.getText().toString();

            String pattern = "https?://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(txt);

            // use the first link found in the clipboard text, otherwise the whole text
            String fixed = txt;
            if (m.find()) {
                String url = m.group();
                fixed = url;
            }

            siteEt.setText(fixed);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShortToastIn(getApplicationContext(), "无法粘贴");
        }

    }

    @Override
    public void initView() {
        siteEt = findViewById(R.id.siteEt);
        handleBtn = findViewById(R.id.handleBtn);


        // Checks the real service state, so the label stays right when the screen is reopened
        // during a run, for example from the notification.
        if (AppInfo.isServiceRunning(this,BgService.class.getName())) {
            handleBtn.setText(R.string.stop_deep_parse);
        } else {
            handleBtn.setText(R.string.begin_deep_parse);
        }
    }
}
