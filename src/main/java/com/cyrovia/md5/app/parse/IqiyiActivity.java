/*
 * A screen that takes a video page URL and, for VIP users only, hands it to VideoParseHelper. The
 * results come back as TitledUrls events on EventBus, which isEventBusEnabled turns on. They are
 * shown in a CustomFragmentDialog. The URL that gets checked is the url field, not the EditText
 * directly. parseIntent fills it, and the static setUrl can change it. The other buttons only open
 * related screens or a configured download link.
 */
package com.cyrovia.md5.app.parse;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.ui.mvp.BasePresenter;
import app.util2.InstallLauncher;
import app.data.response.TitledUrls;
import app.invite.VipChecker;
import app.parse.IqiyiUrlWatcher;
import app.parse.VideoParseHelper;
import app.parse.VipDialogClickListener;
import app.common.util.ConfigKeys;
import app.common.util.ConfigLookup;
import app.common.util.ToastUtil;
import app.common.util.UrlUtil;

import org.greenrobot.eventbus.Subscribe;

import com.lx.md5.R;
import com.pellarex.baselib.base.BaseMvpActivity;
import com.cyrovia.md5.WebviewActivity;
import com.cyrovia.md5.app.FrameActivity;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.ThreadMode;

public class IqiyiActivity extends BaseMvpActivity {

    public EditText siteEt;
    public Button handleBtn;
    public String url;

    public static Button getHandleBtn(IqiyiActivity activity) {
        return activity.handleBtn;
    }

    /**
     * Stores the URL and returns the same value.
     */
    public static String setUrl(IqiyiActivity activity, String url) {
        activity.url = url;
        return url;
    }

    public final void showVipDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("此功能需要会员，是否去购买会员？")
                .setPositiveButton("去购买", new VipDialogClickListener(this))
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void parseIntent(Intent intent) {
        url = intent.getStringExtra("url");
    }

    /**
     * Checks run in order: VIP status, then empty URL, then the "http" prefix, then whether
     * UrlUtil recognises the site. Only a URL that passes all four reaches VideoParseHelper. A new
     * VipChecker is made on every click, so status is read fresh each time.
     */
    public final void onHandleClick(View v) {

        VipChecker vipChecker = new VipChecker();
        if (!vipChecker.isVip()) {
            showVipDialog();
            return;
        }

        // This tests the url field, which changes only through parseIntent or setUrl, not through
        // direct edits to siteEt.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showShortToastIn(getApplicationContext(), "客官，请粘贴或输入链接");
            return;
        }

        if (!url.startsWith("http")) {
            ToastUtil.showShortToastIn(getApplicationContext(), "链接不合法");
            return;
        }

        if (UrlUtil.isVideoSiteUrl(url)) {

            new VideoParseHelper().showParse(url, getSupportFragmentManager());

        } else {
            // A URL from an unrecognised site only shows a toast, and nothing is parsed.
            ToastUtil.showLongToast("请输入主流视频网站的播放链接.没有链接请使用‘影视-破解VIP’功能，效果一样");
        }

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_iqiyi;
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

        findViewById(R.id.searchEnterBtn).setOnClickListener(v -> {
            InstallLauncher.open(ConfigLookup.get("yoyoUrl", "https://downloads.example/app"), this);
        });

        findViewById(R.id.pojieBtn).setOnClickListener(v -> {
            Intent intent = new Intent(this, FrameActivity.class);
            intent.putExtra("title", "破解VIP");
            intent.putExtra("frag", "pojie");
            startActivity(intent);
        });

        findViewById(R.id.xiguaBtn).setOnClickListener(v -> {
            startActivity(XiguaActivity.class);
        });

        IqiyiUrlWatcher textWatcher = new IqiyiUrlWatcher(this);

        siteEt.addTextChangedListener(textWatcher);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_xigua, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_intro:
                Intent intent = new Intent(this, WebviewActivity.class);
                intent.putExtra("title", "使用说明");
                intent.putExtra("url", ConfigKeys.videoParseHelpUrl);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Uses the same first-link extraction as DeepParseActivity, and the same "无法粘贴" toast when the
     * clipboard holds no text.
     */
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
    public boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Delivered on the main thread because it opens a dialog fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showParseRs(TitledUrls titledUrls) {
        showParseResults(titledUrls.urls, titledUrls.title);
    }

    @Override
    public void initView() {
        setTitle("影视解析");

        siteEt = findViewById(R.id.siteEt);
        handleBtn = findViewById(R.id.handleBtn);

        // Non-VIP users only see a toast here. The actual block is in onHandleClick.
        VipChecker vipChecker = new VipChecker();
        if (!vipChecker.isVip()) {
            ToastUtil.showLongToast("此功能需要VIP会员");
        }
    }

    /**
     * The screen uses no presenter, so this returns null.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }


    /**
     * An empty result only shows a toast. The bundle carries no srcUrl or isAudio, so the dialog
     * gets a null srcUrl and audio false, and links without an extension are saved as .mp4.
     */
    public final void showParseResults(ArrayList<String> list, String title) {
        if (list.size() == 0) {
            ToastUtil.showShortToastIn(getApplicationContext(), "获取链接失败");
        } else {

            CustomFragmentDialog dialog = new CustomFragmentDialog();

            Bundle bundle = new Bundle();
            bundle.putStringArrayList("list", list);
            // The raw title passes through ParseFragment.sheetTitle before it is shown as the
            // sheet title.
            bundle.putString("title", ParseFragment.sheetTitle(title));
            dialog.setArguments(bundle);

            dialog.show(getSupportFragmentManager(), "rs");
        }

    }


}
