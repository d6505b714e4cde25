package com.cyrovia.md5.app.m3u8;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.common.util.FileUtils;
import app.common.util.ToastUtil;
import app.ui.mvp.BasePresenter;
import media.ffmpeg.MediaPathUtils;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.lx.md5.R;
import com.pellarex.baselib.base.BaseMvpActivity;

import java.io.File;

/**
 * Plain http download (mp4 and other non-m3u8 links) through Aria, to MediaPathUtils.getPath()
 * /<title>.<ext>, with a progress bar. Extras: "title", "link".
 */
public class HttpDownActivity extends BaseMvpActivity {
    public EditText titleEt;
    public EditText linkEt;
    public Button downBtn;
    public ProgressBar progressBar;
    public TextView stateTv;
    public long taskId = -1;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_http_down;
    }

    @Override
    public void parseIntent(Intent intent) {
        Aria.download(this).register();
    }

    @Override
    public void initView() {
        setTitle("http下载");
        titleEt = findViewById(R.id.titleEt);
        linkEt = findViewById(R.id.linkEt);
        downBtn = findViewById(R.id.downBtn);
        progressBar = findViewById(R.id.progressBar);
        stateTv = findViewById(R.id.stateTv);
        titleEt.setText(getIntent().getStringExtra("title"));
        linkEt.setText(getIntent().getStringExtra("link"));
    }

    @Override
    public void initListener() {
        downBtn.setOnClickListener(v -> startDownload());
    }

    @Override
    public void initData() {
    }

    public final void startDownload() {
        String link = linkEt.getText().toString().trim();
        String title = titleEt.getText().toString().replaceAll("\\s+", "_");
        if (!link.startsWith("http")) {
            ToastUtil.showShort("客官，链接不合法哦");
            return;
        }
        if (TextUtils.isEmpty(title)) title = String.valueOf(System.currentTimeMillis());
        String path = link.contains("?") ? link.substring(0, link.indexOf("?")) : link;
        String ext = MediaPathUtils.getExtension(path.substring(path.lastIndexOf("/") + 1));
        if (!ext.matches("\\w{2,4}")) ext = "mp4";
        File file = new File(MediaPathUtils.getPath(), title + "." + ext);
        if (file.exists()) file = new File(file.getParentFile(), title + "_" + System.currentTimeMillis() + "." + ext);
        taskId = Aria.download(this)
                .load(link)
                .setFilePath(file.getPath())
                .ignoreFilePathOccupy()
                .create();
        downBtn.setEnabled(false);
        stateTv.setText("准备中...");
    }

    public void running(DownloadTask task) {
        progressBar.setProgress(task.getPercent());
        stateTv.setText("进度:" + task.getPercent() + "% | 速度:" + FileUtils.formatFileSize(task.getSpeed()) + "/秒");
    }

    public void taskComplete(DownloadTask task) {
        progressBar.setProgress(100);
        String path = task.getFilePath();
        MediaScannerConnection.scanFile(this, new String[]{path}, null, null);
        stateTv.setText("下载完成：" + path);
        downBtn.setEnabled(true);
    }

    public void taskFail(DownloadTask task, Exception e) {
        stateTv.setText("下载失败" + (e == null ? "" : "：" + e.getMessage()));
        downBtn.setEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Aria.download(this).unRegister();
    }
}
