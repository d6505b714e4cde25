/*
 * Collects an m3u8 link and an optional title and hands them to DownM3u8Service to download.
 * initView pre-fills the fields from the host activity's intent extras. initListener wires the
 * paste and parse buttons and the buttons that switch to the live and HTTP download screens.
 * onClick validates the link, derives a title that won't overwrite an existing .mp4, starts the
 * service and clears the form. The listeners read linkEt and titleEt, so initView must run first.
 */
package com.cyrovia.md5.app.m3u8;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import media.ffmpeg.MediaPathUtils;
import app.common.util.AppVersion;
import app.common.util.ToastUtil;
import app.ui.mvp.BasePresenter;

import com.lx.md5.R;
import com.pellarex.baselib.base.BaseFragment;
import com.cyrovia.md5.APP;
import com.cyrovia.md5.app.m3u8.live.LiveDownActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TaskFragment extends BaseFragment implements View.OnClickListener {
    public EditText titleEt;
    public EditText linkEt;



    public final void pasteFromClipboard() {
        ClipboardManager clipboardManager =
                (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        try {
            String content = clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
            // The final character class leaves out . , ; : ! and ?, so trailing sentence
            // punctuation is not pulled into the link.
            Pattern pattern = Pattern.compile("https?://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");
            Matcher matcher = pattern.matcher(content);
            if (matcher.find()) {
                content = matcher.group();
            }
            linkEt.setText(content);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShort("无法粘贴");
        }
    }

    public TaskFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_m3u8_down;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public boolean isEventBusEnabled() {
        return false;
    }

    @Override
    public void initView() {
        linkEt = (EditText) rootView.findViewById(R.id.linkEt);
        titleEt = (EditText) rootView.findViewById(R.id.titleEt);
        // Extras let another screen open this one pre-filled; empty or absent values leave the
        // fields unchanged.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            String title = bundle.getString("title");
            String link = bundle.getString("link");
            if (!TextUtils.isEmpty(title)) {
                titleEt.setText(title);
            }
            if (!TextUtils.isEmpty(link)) {
                linkEt.setText(link);
            }
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {

        rootView.findViewById(R.id.parseBtn).setOnClickListener(this);

        rootView.findViewById(R.id.pasteBtn).setOnClickListener(v -> {
            pasteFromClipboard();
        });

        // Both buttons finish the host activity after starting the other screen, so going back
        // does not return here.
        rootView.findViewById(R.id.liveBtn).setOnClickListener(v -> {
            startActivity(LiveDownActivity.class);
            getActivity().finish();
        });
        rootView.findViewById(R.id.httpBtn).setOnClickListener(v -> {
            startActivity(HttpDownActivity.class);
            getActivity().finish();
        });
    }


    @Override
    public void onClick(View v) {
        String link = linkEt.getText().toString().trim();
        // All whitespace is removed from a typed title, so the later underscore replacement only
        // affects a title taken from the link.
        String title = titleEt.getText().toString().replaceAll("\\s", "");
        if (TextUtils.isEmpty(link)) {
            ToastUtil.showShort("客官，请粘贴或输入一个m3u8链接");
            return;
        }
        // Input that doesn't start with "http" is accepted only as the path of an existing local
        // file.
        if (!link.startsWith("http") && !new File(link).exists()) {
            ToastUtil.showShort("客官，链接不合法哦");
            return;
        }
        // A missing "m3u8" in an http link only warns, without regard to case, and the download
        // still goes ahead.
        if (link.startsWith("http") && !link.matches("(?i).+m3u8.*")) {
            ToastUtil.showLong("提示：请确保是m3u8链接，链接中一般包含m3u8字样");
        }
        try {
            if (title.isEmpty()) title = link.substring(link.lastIndexOf("/") + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        title = title.replaceAll("\\s+", "_");
        File file = new File(MediaPathUtils.getPath(), title + ".mp4");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        // If the target .mp4 already exists, "_" plus a yyyy-MM-dd_HH-mm-ss timestamp is appended
        // to the title.
        if (file.exists()) {
            title = title + "_" + sdf.format(new Date(System.currentTimeMillis()));
            ToastUtil.showShort("为避免覆盖，已对标题重命名");
        }
        MobclickAgent.onEvent(APP.context, "m3u8_down");
        Intent intent = new Intent(getActivity(), DownM3u8Service.class);
        intent.putExtra("m3u8Url", link);
        intent.putExtra("title", title);
        // No thumbnail is passed for this task.
        intent.putExtra("thumb", "");
        // From Android 8.0, a service started while the app may be in the background must use
        // startForegroundService and then call startForeground itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().startForegroundService(intent);
        } else {
            getActivity().startService(intent);
        }
        // The form is cleared after the hand-off so the next task starts blank.
        linkEt.setText("");
        titleEt.setText("");
        AppVersion.checkUpdate(getActivity());
    }
}
