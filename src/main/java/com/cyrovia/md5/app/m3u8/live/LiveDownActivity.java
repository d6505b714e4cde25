/*
 * Records a live m3u8 stream into an .mp4 in the media directory while playing the same link in an
 * embedded player, gated by a VIP check or a counted free trial. A start click checks the title,
 * then either creates an Aria live task directly or, for links without .m3u8, opens
 * ParseM3u8Fragment, with a LinkInfo event later arriving at open to start the task. Aria events,
 * registered for in parseIntent, reach the task and running methods through the listener proxy and
 * update the state label. On cancel, stop or failure the downloaded .ts segments are sorted,
 * merged and their folder deleted. taskId links task creation to the stop button.
 */
package com.cyrovia.md5.app.m3u8.live;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.Group;

import app.ui.mvp.BasePresenter;
import app.core.UpgradeDialog;
import app.ui.rx.LifecycleUtil;
import media.ffmpeg.MediaPathUtils;
import app.m3u8.M3u8Options;
import app.md5.data.LinkInfo;
import app.md5.live.ProcessCallback;
import app.invite.VipChecker;
import app.common.util.ConfigKeys;
import app.common.util.ToastUtil;
import app.common.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.HttpOption;
import com.arialyy.aria.core.download.DTaskWrapper;
import com.arialyy.aria.core.download.M3U8Entity;
import com.arialyy.aria.core.download.m3u8.M3U8LiveOption;
import com.arialyy.aria.core.processor.ITsMergeHandler;
import com.arialyy.aria.core.task.DownloadTask;
import com.arialyy.aria.m3u8.M3U8TaskOption;
import com.lx.md5.R;
import com.pellarex.baselib.base.BaseMvpActivity;
import com.cyrovia.md5.WebviewActivity;
import com.cyrovia.md5.app.buyvip.BuyVipActivity;
import com.cyrovia.md5.fragment.ParseM3u8Fragment;
import com.yc.video.player.VideoPlayer;
import com.yc.video.ui.view.BasisVideoController;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveDownActivity extends BaseMvpActivity {

    public Group stateGroup;
    public Button stopBtn;
    public EditText linkEt;
    public EditText titleEt;
    public TextView helpTv;

    public TextView stateTv;
    public Button startBtn;
    public Chronometer chronometer;
    public VideoPlayer videoPlayer;
    /**
     * Live option of the latest task; replaced on every startLiveDownload call.
     */
    public M3U8LiveOption m3u8LiveOption;

    // 需要接收 EventBus 事件（见 open 方法）
    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is used; the base class receives null.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_down;
    }

    public final void pasteLinkFromClipboard() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        try {
            ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
            String url = item.getText().toString();
            Pattern patten = Pattern.compile("https?://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");
            Matcher matcher = patten.matcher(url);
            if (matcher.find()) {
                url = matcher.group();
            }
            linkEt.setText(url);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShortToast("无法粘贴");
        }

    }

    /**
     * Returns startDownload's result for VIP users; otherwise shows the upgrade dialog and returns
     * false. Used as a click listener, so the return value is discarded there.
     */
    public final boolean onLiveClick(View view) {
        VipChecker vipChecker = new VipChecker();
        if (vipChecker.isVip()) {
            return startDownload();
        } else {
            new UpgradeDialog(this).show(this, true);
            return false;
        }
    }

    /**
     * Returns false only for an empty title. Otherwise it disables the start button and hides the
     * help text before branching, so the button stays disabled on both the direct path and the
     * parser-dialog path. The true result is what lets showTrialDialog count a trial.
     */
    public final boolean startDownload() {
        final String title = titleEt.getText().toString();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showLongToast("客官，请输入标题");
            return false;
        } else {
            String link = linkEt.getText().toString();
            startBtn.setEnabled(false);
            helpTv.setVisibility(View.GONE);
            if (link.matches("(?i).+\\.m3u8.*")) {
                startLiveDownload(title, link);
            } else {
                ParseM3u8Fragment.newInstance(link)
                        .show(getSupportFragmentManager(), "m3u8");
            }
        }
        return true;
    }
    /**
     * Id returned by Aria's create; stays 0 until a task exists, which onStopClick reads as
     * nothing to stop.
     */
    public long taskId;

    /**
     * Saves to <media path>/<title>.mp4, and ignoreFilePathOccupy keeps an already used path from
     * blocking creation. It also starts the chronometer from zero and points the player at the
     * same link, so watching and recording run side by side.
     */
    public final void startLiveDownload(String title, String link) {
        stateGroup.setVisibility(View.VISIBLE);
        String path = MediaPathUtils.getPath();
        File saveFile = new File(path, title + ".mp4");
        // 1. 创建http option
        HttpOption option = new HttpOption();
        option.addHeader("Accept", "*/*");
        // 2. 创建m3u8 直播任务的option
        m3u8LiveOption = new M3u8Options()
                .createLiveOption(link);
        // 3. 创建下载任务
        taskId = Aria.download(this)
                .load(link)
                .setFilePath(saveFile.getPath())                   //设置文件保存的完整路径
                .ignoreFilePathOccupy()
                .option(option)
                .m3u8LiveOption(m3u8LiveOption)
                .create();

        // Using elapsedRealtime as the base makes the timer read 00:00 at task creation.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();

        videoPlayer.setUrl(link);
    }

    /**
     * Does nothing before the first task. Re-enables start so a new recording can begin; the
     * resulting stop event is what triggers the segment merge in taskStop.
     */
    public final void onStopClick(View view) {
        if (taskId > 0) {
            startBtn.setEnabled(true);
            Aria.download(this).load(taskId).stop();
        }
    }

    /**
     * The trial count is one int in a hidden file on external storage, and a missing file counts
     * as zero uses. With 3 stored, the dialog offers 7 remaining. The count is written back as
     * usedCount + 1 only when startDownload accepts the start, so an empty title costs no trial.
     */
    public final void showTrialDialog() {
        try {
            final File file = new File("/sdcard/Android/.sys_livecom.lx.md5");
            int count = 0;
            if (file.exists()) {
                DataInputStream inputStream = new DataInputStream(new FileInputStream(file));
                count = inputStream.readInt();
                inputStream.close();
            }
            if (count < 10) {
                // Copy of count for the lambda, since count is reassigned above and cannot be
                // captured directly.
                final int usedCount = count;
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage(String.format("剩下%d次免费试用机会，是否使用一次机会？",
                                10 - count))
                        .setPositiveButton("试用", (DialogInterface.OnClickListener) (dialog, which) -> {
                            try {
                                if (startDownload()) {
                                    // 使用成功后，减少试用次数
                                    DataOutputStream outputStream = new DataOutputStream(
                                            new FileOutputStream(
                                                    file
                                            ));
                                    outputStream.writeInt(usedCount + 1);
                                    outputStream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            } else {
                // Ten or more uses: the only offer is the VIP purchase screen.
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("免费试用次数已用完，是否去购买'年会员'？")
                        .setPositiveButton("购买", (DialogInterface.OnClickListener) (dialog, which) -> {
                            startActivity(new Intent(this, BuyVipActivity.class));
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void parseIntent(Intent intent) {
        // Registers this activity with Aria so that task events for it are delivered through the
        // listener proxy.
        Aria.download(this).register();
    }

    public void taskCancel(DownloadTask task) {
        LogUtil.d("LiveDownActivity", "taskCancel() called with: task = [" + task + "]");
        stateTv.setText("任务取消");
        // Merges whatever was recorded before the cancel.
        mergeTsSegments(task);
    }

    public final void mergeTsSegments(DownloadTask task) {
        // Stopped first so the timer freezes even when no segments are found.
        chronometer.stop();
        DTaskWrapper wrapper = task.getTaskWrapper();
        M3U8TaskOption m3u8Option = (M3U8TaskOption) wrapper.getM3u8Option();
        File videoFile = new File(wrapper.getEntity().getFilePath());
        ITsMergeHandler mergeHandler = m3u8Option.getMergeHandler();
        M3U8Entity m3u8Entity = wrapper.getEntity().getM3U8Entity();
        String path = new File(videoFile.getParentFile(), "." + videoFile.getName() + "_" + 0).getPath();
        List<String> fileNames = new ArrayList<>();
        String[] names = new File(path).list((dir, name) -> name.endsWith(".ts"));
        if (names == null) {
            ToastUtil.showLongToast("无下载片段");
            return;
        }
        for (String name : names) {
            fileNames.add(path + "/" + name);
        }
        Observable.create((ObservableOnSubscribe<Boolean>) subscriber -> {
            try {
                // 按文件名中的序号排序 ts 片段
                Collections.sort(fileNames, (s, t1) -> {
                    // Purely numeric names compare by value, so 10.ts comes after 9.ts. If either
                    // name is non-numeric the two compare equal, and because the sort is stable
                    // they keep their listed order.
                    String first = new File(s).getName().replace(".ts", "");
                    String second = new File(t1).getName().replace(".ts", "");
                    if (first.matches("\\d+") && second.matches("\\d+")) {
                        return Integer.valueOf(first) - Integer.valueOf(second);
                    }
                    return 0;
                });
                // The segment folder is deleted after merge whatever the result, but it stays in
                // place if merge throws.
                boolean result = mergeHandler.merge(m3u8Entity, fileNames);
                MediaPathUtils.deleteDir(new File(path));
                subscriber.onNext(result);
            } catch (Exception e) {
                e.printStackTrace();
                subscriber.onError(e);
            }
            // Also reached after onError; a terminated emitter ignores this call.
            subscriber.onComplete();
        }).compose(LifecycleUtil.bindToLifecycle(this))
                .subscribe(new ProcessCallback(this, this));
    }

    public void taskStart(DownloadTask task) {
        LogUtil.d("LiveDownActivity", "taskStart() called with: task = [" + task + "]");
        updateState(task);
        stateTv.setText("已开始下载...");
    }

    public void taskStop(DownloadTask task) {
        LogUtil.d("LiveDownActivity", "taskStop() called with: task = [" + task + "]");
        updateState(task);
        stateTv.setText("任务停止");
        mergeTsSegments(task);
    }

    public void onPre(DownloadTask task) {
        Log.d("LiveDownActivity", "onPre() called with: task = [" + task + "]");
        updateState(task);
        stateTv.setText("已开始下载...");
    }

    public void onWait(DownloadTask task) {
        Log.d("LiveDownActivity", "onWait() called with: task = [" + task + "]");
        updateState(task);
        stateTv.setText("等待中...");
    }

    /**
     * Only logs the task state; the label text is set by each caller.
     */
    public final void updateState(DownloadTask task) {
        if (task != null) {
            Log.d("LiveDownActivity", "updateState() called with: key = [" + task.getState() + "]");
        }
    }

    @Override
    public void initData() {
        // Shows the paste hint only when the clipboard holds an item; a null clip throws and is
        // swallowed.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        try {
            ClipData clipData = clipboard.getPrimaryClip();
            if (clipData.getItemCount() > 0) {
                ToastUtil.showLongToast("点击右上方粘贴按钮 智能粘贴");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListener() {
        // Start, stop, paste and trial are wired here; start goes through the VIP check, trial
        // through the counter.
        findViewById(R.id.liveBtn).setOnClickListener(this::onLiveClick);
        findViewById(R.id.stopBtn).setOnClickListener(this::onStopClick);
        findViewById(R.id.pasteBtn).setOnClickListener(view -> pasteLinkFromClipboard());
        findViewById(R.id.tryTv).setOnClickListener(view -> showTrialDialog());
    }

    @Override
    public void initView() {
        setTitle("直播下载");
        linkEt = findViewById(R.id.linkEt);
        titleEt = findViewById(R.id.titleEt);

        stateTv = findViewById(R.id.stateTv);
        chronometer = findViewById(R.id.chronometer);
        startBtn = findViewById(R.id.liveBtn);
        stateGroup = findViewById(R.id.stateGroup);
        stopBtn = findViewById(R.id.stopBtn);
        helpTv = findViewById(R.id.helpTv);

        videoPlayer = findViewById(R.id.video_player);

        // Static flag, so it is set before the controller is built and reset in onDestroy to keep
        // other screens out of live mode.
        BasisVideoController.isLiveMode = true;
        BasisVideoController controller = new BasisVideoController(this);
        videoPlayer.setController(controller);
        stateGroup.setVisibility(View.GONE);

        findViewById(R.id.copyIv).setVisibility(View.INVISIBLE);
        findViewById(R.id.iv_back).setVisibility(View.INVISIBLE);
        findViewById(R.id.iv_battery).setVisibility(View.INVISIBLE);

        // Only a hint; the actual gate is the VIP check in onLiveClick.
        VipChecker vipChecker = new VipChecker();
        if (!vipChecker.isVip()) {
            ToastUtil.showLongToast("此功能需要年卡");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_intro, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared live-mode flag set in initView.
        BasisVideoController.isLiveMode = false;
        if (videoPlayer != null) videoPlayer.release();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_intro) {
            Intent intent = new Intent(this, WebviewActivity.class);
            intent.putExtra("title", "使用说明");
            intent.putExtra("url", ConfigKeys.INTRO_URL);
            startActivity(intent);
            return true;
        } else if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player pauses and resumes with the activity.
        if (videoPlayer != null) videoPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoPlayer != null) videoPlayer.resume();
    }

    /**
     * Delivered on the main thread. Starts recording with whatever the title field holds now and
     * the received url, without the title check done in startDownload.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void open(LinkInfo info) {
        startLiveDownload(titleEt.getText().toString(), info.url);
    }

    /**
     * The toast appears only when an exception is given. The partial recording is merged
     * regardless.
     */
    public void taskFail(DownloadTask task, Exception e) {
        LogUtil.d("LiveDownActivity", "taskFail() called with: task = [" + task + "], e = [" + e + "]");
        if (e != null) {
            ToastUtil.showLongToast("下载失败：" + e.getMessage());
        }
        updateState(task);
        stateTv.setText("任务停止，相册中查看已下载视频");
        mergeTsSegments(task);
    }

    /**
     * Called repeatedly while downloading, so the label is rewritten on each progress event.
     */
    public void running(DownloadTask task) {
        LogUtil.d("LiveDownActivity", "running() called with: task = [" + task + "]");
        updateState(task);
        stateTv.setText("下载中...");
    }

    /**
     * Unlike cancel, stop and failure, completion does not call mergeTsSegments.
     */
    public void taskComplete(DownloadTask task) {
        LogUtil.d("LiveDownActivity", "taskComplete() called with: task = [" + task + "]");
        stateTv.setText("下载完成了？？？？");
    }
}
