/*
 * Lets a VIP user paste or receive a video page link, parses it with ParseXiguaFragment, and
 * downloads the first resolved video into the public Movies directory. The url field holds the
 * link: parseIntent and the static setUrl assign it, initData copies it into siteEt, and
 * startParse validates it. The fragment's callback feeds downloadVideo. It streams the file over
 * HttpURLConnection inside an Observable while a DownloadProgressTask on a Timer emits text for
 * the progress dialog. On completion the file goes to the media scanner and the activity finishes.
 */
package com.cyrovia.md5.app.parse;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.ui.rx.LifecycleUtil;
import app.util2.DeviceIdUtil;
import app.invite.VipChecker;
import app.parse.TitleTextWatcher;
import app.parse.DownloadProgressTask;
import app.common.util.ToastUtil;
import app.common.util.ConfigKeys;
import app.common.util.ProgressDialogHelper;
import app.common.util.FileUtils;
import app.ui.mvp.BasePresenter;

import io.reactivex.Observable;

import com.lx.md5.R;
import com.pellarex.baselib.base.BaseMvpActivity;
import com.cyrovia.md5.WebviewActivity;
import com.cyrovia.md5.app.home.ui.home.HomeFragment;
import com.cyrovia.md5.fragment.ParseXiguaFragment;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XiguaActivity extends BaseMvpActivity<BasePresenter> {
    public Button handleBtn;
    public EditText siteEt;
    public String url;
    public long downloadProgress = 0;

    public static Button getHandleBtn(XiguaActivity activity) {
        return activity.handleBtn;
    }

    public static String setUrl(XiguaActivity activity, String url) {
        activity.url = url;
        return url;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_xigua;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void parseIntent(Intent intent) {
        url = intent.getStringExtra("url");
    }

    /**
     * The checks run in order. A non-VIP user gets only the VIP dialog. Then an empty url, or one
     * not starting with "http", is rejected with a toast. Only the prefix is tested, so "https"
     * links pass.
     */
    public final void startParse(View view) {
        if (!new VipChecker().isVip()) {
            HomeFragment.showVipDialog(this);
            return;
        }
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showShortToastIn(getApplicationContext(), "客官，请粘贴或输入链接");
            return;
        }
        if (!url.startsWith("http")) {
            ToastUtil.showShortToastIn(getApplicationContext(), "链接不合法");
            return;
        }

        ParseXiguaFragment fragment = new ParseXiguaFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        // The fragment is dismissed before its result is used. An empty list ends in the failure
        // toast; otherwise the list and the extra string go to downloadVideo.
        fragment.setCallback((urls, s) -> {
            fragment.dismiss();
            if (urls.size() > 0) {
                downloadVideo(urls, s);
            } else {
                ToastUtil.showShortToast("解析失败");
            }
        });
        fragment.show(getSupportFragmentManager(), "parse_xigua");
    }

    /**
     * Only urls.get(0) is downloaded; any further entries are not used.
     */
    public final void downloadVideo(ArrayList<String> urls,String jpg) {
        ProgressDialogHelper.dismiss();
        if (urls.size() == 0) {
            ToastUtil.showShortToastIn(getApplicationContext(), "获取链接失败");
        } else {
            String liveUrl = urls.get(0);
            if (!TextUtils.isEmpty(liveUrl) && (liveUrl.startsWith("//") || !liveUrl.startsWith("http"))) {
                liveUrl = "https:" + liveUrl;
            }
            final String finalLiveUrl = liveUrl;
            //放入公共目录
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
            // The file name is DeviceIdUtil.md5 of the final URL plus ".mp4", placed in the public
            // Movies directory.
            final File file1 = new File(dir, DeviceIdUtil.md5(finalLiveUrl) + ".mp4");
            // The emitter runs the whole blocking transfer. Any exception inside it is replaced by
            // the generic failure message, which the error handler shows as a toast. The dialog
            // shown on subscribe cannot be cancelled and is dismissed in doFinally. Disposing the
            // subscription deletes file1.
            Observable.create(emitter -> {
                try {
                    URL rawUrl = new URL(finalLiveUrl);
                    HttpURLConnection conn = (HttpURLConnection) rawUrl.openConnection();
                    conn.setRequestProperty("user-agent", "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/70.0.3538.25 Safari/537.36 Core/1.70.3776.400 QQBrowser/10.6.4212.400");
                    conn.setRequestProperty("referer", url);
                    // The referer is the page link held in url, not the video URL. The range
                    // header asks for the body from byte 0.
                    conn.setRequestProperty("range", "bytes=0-");
                    conn.setRequestProperty("pragma", "no-cache");
                    conn.setRequestProperty("origin", "https://www.ixigua.com");
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    //获取到文件的大小
                    int code = conn.getResponseCode();
                    // getContentLength returns -1 when the server sends no length, and that value
                    // goes unchanged to DownloadProgressTask.
                    int contentLength = conn.getContentLength();
                    String message = conn.getResponseMessage();
                    // getInputStream throws an IOException for HTTP error statuses, and the outer
                    // catch turns that into the failure message.
                    InputStream in = conn.getInputStream();
                    Timer timer = new Timer();
                    try {
                    Log.e("XiguaActivity", "showResult: responseCode:" + code + ",message:" + message + ",length:" + in.available() + ",contentLength:" + contentLength);
                    downloadProgress = 0;
                    DownloadProgressTask task = new DownloadProgressTask(this, file1, contentLength, emitter);
                    // The progress task first runs one second after scheduling and then every
                    // second while saveStreamToFile blocks this thread.
                    timer.schedule(task, 1000, 1000);
                    FileUtils.saveStreamToFile(in, file1.getParent(), file1.getName());
                    } finally {
                        // Runs whether the save succeeded or threw, so the timer thread stops
                        // firing and the stream and connection are released in both cases.
                        timer.cancel();
                        in.close();
                        conn.disconnect();
                    }
                    emitter.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(new Exception("下载失败"));
                }
            }).compose(LifecycleUtil.bindLifecycle(XiguaActivity.this, ActivityEvent.DESTROY)).doOnSubscribe(disposable ->
                            ProgressDialogHelper.showProgress(this, "正在下载...").setCancelable(false)
                    ).doFinally(() ->
                            ProgressDialogHelper.dismiss()
                    ).doOnDispose(() -> file1.delete())
                    .subscribe(o -> {
                        // Each progress item is cast to String, so DownloadProgressTask must emit
                        // strings or this throws ClassCastException.
                        ProgressDialogHelper.getDialog().setMessage((String) o);
                    }, e -> {
                        ToastUtil.showLongToast(e.getMessage());
                    }, () -> {
                        // Scanning makes the saved file visible to gallery apps before the
                        // activity closes.
                        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file1.getAbsolutePath()}, null, null);
                        ToastUtil.showLongToast("下载完成，相册里查看");
                        finish();
                    });
            ToastUtil.showLongToast("开始下载");
        }
    }


    @Override
    public void initData() {
        if (!TextUtils.isEmpty(url)) {
            siteEt.setText(url);
        }
    }

    @Override
    public void initListener() {
        handleBtn.setOnClickListener(this::startParse);
        findViewById(R.id.pasteIv).setOnClickListener(this::paste);
        siteEt.addTextChangedListener(new TitleTextWatcher(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_xigua, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Only the intro item is handled here. It opens WebviewActivity with a fixed title and
            // the URL from ConfigKeys; every other item goes to the superclass.
            case R.id.action_intro:
                Intent intent = new Intent(this, WebviewActivity.class);
                intent.putExtra("title", "下载说明");
                intent.putExtra("url", ConfigKeys.DOWNLOAD_INTRO_URL);
                startActivity(intent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    public void paste(View v) {
        ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        try {
            ClipData data = manager.getPrimaryClip();
            // A null clip, or a clip item without text, throws here, and the catch turns that into
            // the cannot-paste toast.
            String text = data.getItemAt(0).getText().toString();
            // Takes the first http or https URL. The last character class excludes '.', ',', ';',
            // ':', '!' and '?', so a link followed by a full stop is pasted without it. Text with
            // no match is pasted whole.
            Pattern pattern = Pattern.compile("https?://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");
            Matcher matcher = pattern.matcher(text);
            if (matcher.find()) {
                text = matcher.group();
            }
            siteEt.setText(text);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShortToastIn(getApplicationContext(), "无法粘贴");
        }
    }


    @Override
    public void initView() {
        setTitle("西瓜视频下载");
        siteEt = (EditText) findViewById(R.id.siteEt);
        handleBtn = (Button) findViewById(R.id.handleBtn);
        // Non-VIP users only get a warning here; the actual block happens in startParse.
        if (!new VipChecker().isVip()) {
            ToastUtil.showLongToast("此功能需要VIP会员");
        }
    }
}
