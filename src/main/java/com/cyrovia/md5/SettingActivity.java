/*
 * Settings screen on BaseMvpActivity with no presenter, where most rows are routed through one
 * shared onClick switch to open another screen or dialog. Two long-press shortcuts exist: the
 * about row copies the internal log file tlog.log to the public Downloads folder on a background
 * thread, and the feedback row stores the Prefs flag "superVideo" and tells the user to restart.
 */
package com.cyrovia.md5;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.ui.mvp.BasePresenter;
import app.util2.Prefs;
import core.md5.main.feature.AwardHelper;
import app.common.util.ToastUtil;
import app.common.util.ConfigKeys;
import app.common.util.FileUtils;

import com.lx.md5.R;
import com.pellarex.baselib.base.BaseMvpActivity;
import com.cyrovia.md5.app.AboutActivity;

import java.io.File;

public class SettingActivity extends BaseMvpActivity implements View.OnClickListener {

    @Override
    public BasePresenter createPresenter() {
        // Returns null because this screen has no presenter.
        return null;
    }

    @Override
    public void parseIntent(Intent intent) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        initTitle("设置");
    }

    @Override
    public void initListener() {
        findViewById(R.id.award).setOnClickListener(this);
        findViewById(R.id.aboutLl).setOnClickListener(this);
        findViewById(R.id.yinsiLl).setOnClickListener(this);
        findViewById(R.id.feedbackLl).setOnClickListener(this);
        // The intro row gets its own listener, which opens IntroActivity through ToastUtil with
        // the tapped view.
        findViewById(R.id.introLl).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ToastUtil.startActivityClass(SettingActivity.this, view, IntroActivity.class);
            }
        });
        findViewById(R.id.aboutLl).setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                File file = new File(getFilesDir(), "tlog.log");
                // The copy is refused when the log is missing or shorter than 10 bytes; only
                // larger files reach the copy branch.
                if (!file.exists()) {
                    ToastUtil.showShortToastIn(getApplicationContext(), "日志文件不存在");
                } else if (file.length() < 10) {
                    ToastUtil.showShortToastIn(getApplicationContext(), "日志文件太小");
                } else {
                    ToastUtil.showToast(getApplicationContext(), "复制tlog.log文件至Downloads目录下", 1);
                    // The copy runs on a new thread so file I/O stays off the UI thread; the toast
                    // is shown before the copy starts and no notice follows when it ends.
                    final File finalFile = file;
                    (new Thread(new Runnable() {
                        public void run() {
                            FileUtils.copyFile(finalFile, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "tlog.log"));
                        }
                    })).start();
                }
                // Returning true consumes the long press so the normal click on the same row does
                // not also fire.
                return true;
            }
        });

        findViewById(R.id.feedbackLl).setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                //开启视频特殊通道
                Prefs.put("superVideo", true);
                // The toast asks for a restart, so the stored flag is not applied to the running
                // screen.
                ToastUtil.showShortToastIn(getApplicationContext(), "已开启，退出重新打开");
                return true;
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View view) {
        // One switch serves every row registered with this activity as its listener, keyed by view
        // id.
        switch (view.getId()) {
            case R.id.feedbackLl:
                //意见反馈
                new AlertDialog.Builder(this)
                        .setMessage("欢迎添加作者微信反馈")
                        .setPositiveButton("确定", null)
                        .show();
                break;
            case R.id.introLl:
                ToastUtil.startActivityClass(this, view, IntroActivity.class);
                break;
            // The award row hands this activity to a fresh AwardHelper, which shows the award UI.
            case R.id.award:
                //赞赏本作者
                (new AwardHelper()).showAward(this);
                break;
            case R.id.aboutLl:
                Intent intent = new Intent(this, AboutActivity.class);
                intent.putExtra("title", "关于");
                ToastUtil.startActivityIntent(this, view, intent);
                break;
            case R.id.yinsiLl:
                //隐私政策
                Intent intent3 = new Intent(this, WebviewActivity.class);
                // The privacy page opens in WebviewActivity with the URL and title passed as
                // extras.
                intent3.putExtra("url", ConfigKeys.PRIVACY_URL);
                intent3.putExtra("title", "隐私协议");
                ToastUtil.startActivityIntent(this, view, intent3);

                break;
            default:
        }
    }


}
