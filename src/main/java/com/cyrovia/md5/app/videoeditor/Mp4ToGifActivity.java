/*
 * Converts one or more picked videos into GIFs with FFmpeg, either straight from the video or
 * through a generated palette image, and can cut each video into fixed-length pieces. Picker
 * results arrive in onActivityResult, which fills videoPaths and shows the first video's size and
 * duration. A button press goes through checkAndStart, which resets index and resultPaths and
 * calls handleAction for the first path. handleAction runs the FFmpeg work inside an Observable;
 * on each success it advances index and calls itself for the next path, so videos are converted
 * one after another. The last success opens EditorResultActivity with that run's result bundle.
 */
package com.cyrovia.md5.app.videoeditor;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.ui.rx.LifecycleUtil;
import app.util2.InstallLauncher;
import app.invite.VipChecker;
import app.core.UpgradeDialog;
import app.videoeditor.callback.Mp4ToGifSeekListener;
import app.videoeditor.callback.Mp4ToGifProgressListener;
import media.ffmpeg.FfmpegCommands;
import media.ffmpeg.ExportResultUtils;
import media.ffmpeg.MediaPathUtils;
import app.common.util.AppVersion;
import app.common.util.ConfigKeys;
import app.common.util.ConfigLookup;
import app.common.util.FileUtils;
import app.common.util.MetaDataReader;
import app.common.util.ProgressDialogHelper;
import app.common.util.ToastUtil;
import app.git.ad.AdManager;
import app.media.ffmpeg.FFmpegRunner;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import com.android.approval.file_choose.FolderChooserActivity;
import com.android.approval.file_choose.FolderChooserConfig;
import com.arthenica.mobileffmpeg.Config;
import com.lx.md5.R;
import com.cyrovia.md5.APP;
import com.cyrovia.md5.app.select.SelectMediaActivity;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.io.File;
import java.io.FileFilter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *  视频转gif
 */
public class Mp4ToGifActivity extends com.pellarex.baselib.base.BaseActivity {

    /**
     * Frames per second handed to every FFmpeg command; handleAction overwrites it from frameEt
     * when that text is digits only, and the value used is saved under the "frameRate" preference.
     */
    public int frameRate = 8;

    public TextView frameEt;
    public TextView widthEt;
    public EditText duratioEt;
    public TextView filePathTv;
    public TextView infoTv;
    public View handleBtn;
    public ViewGroup durationLl;
    /**
     * zhenSb drives the frame-rate choice and kuanSb the output width; their listeners are the
     * callback classes set in initListener, and kuanSb's maximum is set to the video width in
     * showInfo.
     */
    public SeekBar zhenSb;
    public SeekBar kuanSb;

    @Override
    public int getLayoutId() {
        return R.layout.activity_to_gif;
    }

    /**
     * Videos queued for conversion, replaced by each picker result; with more than one entry the
     * run is a batch, and the progress text shows the position against this list's size.
     */
    public List<String> videoPaths;
    /**
     * Output paths collected during a batch run and cleared at the start of every run; its size
     * feeds the batch counter passed to the result screen.
     */
    public List<String> resultPaths = new ArrayList<>();
    /**
     * Position in videoPaths of the video being converted. -1 means no run is in progress;
     * checkAndStart starts each run at 0.
     */
    public int index = -1;
    //为true时直接转换，不生成调色板
    public boolean fastMode = true;

    @Override
    public void initView() {
        frameEt = (TextView) findViewById(R.id.frameEt);
        widthEt = (TextView) findViewById(R.id.widthEt);
        duratioEt = (EditText) findViewById(R.id.duratioEt);
        filePathTv = (TextView) findViewById(R.id.filePathTv);
        infoTv = (TextView) findViewById(R.id.infoTv);
        handleBtn = findViewById(R.id.handleBtn);
        durationLl = (ViewGroup) findViewById(R.id.durationLl);
        zhenSb = (SeekBar) findViewById(R.id.zhenSb);
        kuanSb = (SeekBar) findViewById(R.id.kuanSb);

        // The banner is placed into bannerLl right away, so the layout must contain that
        // container.
        AdManager glManager = new AdManager();
        final ViewGroup bannerLl = (ViewGroup) findViewById(R.id.bannerLl);
        glManager.showBanner(this, bannerLl);

        // The fast-mode button handleBtn2 is hidden when the channel metadata value starts with
        // "ak" and no gifHelpUrl is configured; otherwise it stays visible.
        if(MetaDataReader.getMetaData("UMENG_CHANNEL").startsWith("ak")&&TextUtils.isEmpty(ConfigLookup.get("gifHelpUrl",""))) {
            findViewById(R.id.handleBtn2).setVisibility(View.GONE);
        }
    }

    /**
     * Opens the folder chooser limited to the app's root paths with file selection off, so only a
     * directory comes back; the result arrives in onActivityResult under request code 0xa1.
     */
    public final void choose() {
        FolderChooserConfig config = new FolderChooserConfig();
        config.roots = Arrays.asList(AppVersion.getRootPaths());
        config.allowFileSelect = false;
        config.title = "选择文件夹";
        config.subtitle = "";
        startActivityForResult(FolderChooserActivity.createIntent(getApplicationContext(), config), 0xa1);
    }

    /**
     * Shows the path, size and duration of filePath and enables both convert buttons. The duration
     * is cut, not rounded, to one decimal: 12.37 seconds shows as 12.3.
     */
    public final void showInfo(String filePath) {
        Log.d("Mp4ToGif", "showInfo() called with: filePath = [" + filePath + "]");
        filePathTv.setText("文件路径:\n" + FileUtils.stripRootPrefix(filePath));

        int[] videoSize = FfmpegCommands.getVideoSize(filePath);
        float duration = FfmpegCommands.getDurationMs(filePath) / 1000f;
        if (duration > 0) {
            BigDecimal b = new BigDecimal(duration);
            BigDecimal f1 = b.setScale(1, BigDecimal.ROUND_DOWN);
            SharedPreferences sp = getPreferences(MODE_PRIVATE);
            // The saved width, 480 by default, is capped at the video's own width, so a
            // 320-pixel-wide video starts the width bar at 320 of 320.
            int input = sp.getInt("width", 480);
            kuanSb.setMax(videoSize[0]);
            if (input>videoSize[0]){
                input = videoSize[0];
            }
            kuanSb.setProgress(input);

            infoTv.setText(String.format("视频宽高:%dx%d,时长:%s", videoSize[0], videoSize[1], "" + f1));
        } else {
            // A duration of zero or less is treated as an unusable video, and the screen closes.
            ToastUtil.showLongToast("视频有问题");
            finish();
            finish();
        }
        findViewById(R.id.handleBtn).setEnabled(true);
        findViewById(R.id.handleBtn2).setEnabled(true);
    }



    @Override
    public void parseIntent(Intent intent) {

    }

    @Override
    public void initData() {
        // The video picker opens as soon as data initialization runs, using REQUEST_VIDEO;
        // cancelling it ends the activity through onActivityResult.
        ToastUtil.showLongToast("选择视频文件");
        SelectMediaActivity.selectMultiVideo(this, REQUEST_VIDEO, 0x63);

        // Only the frame rate is restored here, defaulting to 10; the saved width is restored in
        // showInfo because it has to be capped by the chosen video's width.
        SharedPreferences sp = getPreferences(MODE_PRIVATE);
        int input = sp.getInt("frameRate", 10);
        zhenSb.setProgress(input);
    }

    private static final int REQUEST_VIDEO = 102;

    @Override
    public void initListener() {
        // handleBtn converts with a palette (fastMode false) and handleBtn2 converts directly;
        // both then go through checkAndStart.
        handleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fastMode = false;
                checkAndStart();
            }
        });

        findViewById(R.id.handleBtn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fastMode = true;
                checkAndStart();
            }
        });

        // Revealing durationLl is what switches handleAction into split mode, since handleAction
        // checks that layout's visibility.
        findViewById(R.id.splitTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                durationLl.setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.learnTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help page address comes from the config key gifHelpUrl and falls back to
                // ConfigKeys.DEFAULT_HELP_URL.
                String url = ConfigLookup.get("gifHelpUrl", ConfigKeys.DEFAULT_HELP_URL);
                InstallLauncher.launch(url, Mp4ToGifActivity.this);
            }
        });

        zhenSb.setOnSeekBarChangeListener(new Mp4ToGifSeekListener(this));

        kuanSb.setOnSeekBarChangeListener(new Mp4ToGifProgressListener(this));
    }

    /**
     * Requires VIP; a non-VIP user gets the upgrade dialog and nothing runs. The screen is kept on
     * for the run, and the flag is cleared only in onDestroy. videoPaths must be non-empty here,
     * since its first entry is read without a check.
     */
    public final void checkAndStart() {
        VipChecker vipChecker = new VipChecker();
        if(!vipChecker.isVip()){
            new UpgradeDialog(this).show(this,false);
            return;
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Each run starts at the first queued video with no results counted, also after a failed
        // or cancelled run that left index on the video that stopped it.
        index = 0;
        resultPaths.clear();
        handleAction(videoPaths.get(0));
    }

    /**
     * Every picker result resets index to -1, marking no run in progress. Any result other than a
     * successful video pick or folder pick, including a cancelled picker, closes the screen.
     */
    @Override
    public void onActivityResult(int reqCode, int resCode, Intent intent) {
        super.onActivityResult(reqCode, resCode, intent);
        index = -1;
        if (reqCode == REQUEST_VIDEO && resCode == RESULT_OK) {
            videoPaths = SelectMediaActivity.obtainList(intent);
            if (videoPaths ==null|| videoPaths.size() ==0){
                finish();
                return;
            }
            // Batches of more than one video need premium VIP; otherwise the list is cut to its
            // first entry, which is converted alone.
            if (videoPaths.size()>1){
                VipChecker vipChecker = new VipChecker();
                if (vipChecker.isPremiumVip()){
                    ToastUtil.showLongToast("选择了"+ videoPaths.size()+"个视频");
                }else {
                    String path = videoPaths.get(0);
                    videoPaths.clear();
                    videoPaths.add(path);
                    ToastUtil.showLongToast("年会员或者永久会员方可批量处理");
                }
            }
            showInfo(videoPaths.get(0));
        } else if (reqCode == 0xa1 && resCode == RESULT_OK) {
            String folderPath = FolderChooserActivity.obtainResult(intent).path;
            File folder = new File(folderPath);
            // Keeps regular, non-hidden files larger than 100 bytes whose name ends in mp4 in any
            // letter case, so clip.MP4 passes while .clip.mp4 or a 50-byte file does not.
            // Subfolders are not searched.
            final File[] files = folder.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pathname.isFile() && pathname.getName().matches(".*\\.(?i)(mp4)")&& pathname.length()>100&&!pathname.getName().startsWith(".");
                }
            });
            // listFiles returns null for an unreadable folder; both that and an empty result leave
            // the previous selection untouched.
            if (files==null||files.length==0){
                ToastUtil.showLongToast("此文件夹里没有找到视频文件");
                return;
            }
            videoPaths.clear();
            for (File file : files) {
                videoPaths.add(file.getPath());
            }
            ToastUtil.showLongToast("已选择"+files.length+"个视频");

            showInfo(videoPaths.get(0));
        } else {
            finish();
        }
    }


    /**
     * Converts srcVideo, the entry at index, and on success continues with the next entry. The
     * palette step, the GIF step and the preference save all run inside the Observable; the
     * subscriber only reads the bundles it emits.
     */
    public void handleAction(final String srcVideo) {
        String cg = frameEt.getText().toString();
        if (TextUtils.isDigitsOnly(cg)) {
            frameRate = Integer.valueOf(cg);
        }
        final int width = Integer.valueOf(widthEt.getText().toString());
        // Split mode is on while the duration row is visible; playTime is then the segment length
        // in seconds.
        final boolean dzqShow = durationLl.getVisibility() == View.VISIBLE;
        final String playTime = dzqShow ? duratioEt.getText().toString() : "";

        final Bundle bundle = new Bundle();
        Observable.create((ObservableOnSubscribe<Bundle>) emitter -> {
            String pngPath = "";
            int exeRs = 0;
            //非快速模式下先生成调色板图片
            if(!fastMode) {
                pngPath = MediaPathUtils.getPngPath();

                String[] cmd = FfmpegCommands.createPalette(srcVideo, frameRate, width, pngPath);
                // exeRs stays 0 in fast mode, so the conversion branch below runs; a failing
                // palette step skips straight to reporting its code.
                exeRs = FFmpegRunner.run(cmd);
            }
            if (exeRs == 0) {
                bundle.putString("srcVideo", srcVideo);
                long duration = FfmpegCommands.getDurationMs(srcVideo);
                // Starts progress reporting for this video, measured by its length in
                // milliseconds.
                ExportResultUtils.observeProgress(emitter, bundle, duration);

                if (dzqShow) {
                    //按指定时长切分为多个gif
                    int code = Math.abs(srcVideo.hashCode());
                    String parentPath = MediaPathUtils.getPath();
                    int yxsc = Integer.valueOf(playTime);
                    // A zero or negative segment length is raised as NumberFormatException so that
                    // the subscriber's error branch reports it; non-numeric text fails the same
                    // way in Integer.valueOf.
                    if (yxsc <= 0) {
                        throw new NumberFormatException(playTime);
                    }
                    float zsc = FfmpegCommands.getDurationMs(srcVideo) / 1000f;
                    // One GIF per started segment: 25.3 s cut into 10 s pieces gives ceil(2.53) =
                    // 3 files, code_1.gif to code_3.gif.
                    int count = (int) Math.ceil(zsc / yxsc);
                    List<String> outPaths = new ArrayList<>();
                    for (int i = 1; i <= count; i++) {
                        File outFile = FileUtils.createFile(parentPath, code + "_" + i + ".gif");
                        outPaths.add(outFile.getPath());
                    }
                    exeRs = FFmpegRunner.run(FfmpegCommands.createGifSegments(srcVideo, pngPath, frameRate, width, outPaths, yxsc, zsc));
                    // On success all segments go to the media scanner; on failure only files under
                    // 100 bytes are deleted, and larger ones are kept.
                    if (exeRs==0){
                        MediaScannerConnection.scanFile(APP.context, outPaths.toArray(new String[outPaths.size()]), null, null);
                    }else {
                        for (String outPath : outPaths) {
                            if (new File(outPath).length()<100){
                                new File(outPath).delete();
                            }
                        }
                    }
                } else {
                    String outPath = MediaPathUtils.getGifPath();
                    if(fastMode) {
                        exeRs = FFmpegRunner.run(FfmpegCommands.createGif(srcVideo, frameRate, width, outPath));
                    } else {
                        exeRs = FFmpegRunner.run(FfmpegCommands.createGifWithPalette(srcVideo, pngPath, frameRate, width, outPath));
                    }
                    // The single output is scanned and recorded as rsVideo whatever the exit code;
                    // the subscriber decides from exeRs whether it counts as a result.
                    MediaScannerConnection.scanFile(APP.context, new String[]{outPath}, null, null);
                    bundle.putString("rsVideo", outPath);
                }

                try {
                    // The palette image is an intermediate file and is removed once the GIF step
                    // is done; in fast mode pngPath is empty and nothing is deleted.
                    if (!TextUtils.isEmpty(pngPath)) {
                        new File(pngPath).delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                bundle.putInt("exeRs", exeRs);

                SharedPreferences sp = getPreferences(MODE_PRIVATE);
                // Frame rate and width are saved whenever the palette step succeeded or was
                // skipped, even if the GIF step then failed; commit writes them synchronously.
                sp.edit().putInt("frameRate", frameRate).putInt("width", width).commit();
            } else {
                bundle.putInt("exeRs", exeRs);
            }
            // The final bundle carries exeRs in both branches, which is how the subscriber tells
            // it apart from a progress update.
            emitter.onNext(bundle);
            emitter.onComplete();
        })
                .compose(LifecycleUtil.bindUntilEvent(this, ActivityEvent.DESTROY))
                .doOnSubscribe((Consumer<Disposable>) disposable -> {

                    // The dialog shows the video's position in the queue, so the second of three
                    // videos reads 2/3; fast mode shows a plain processing message instead.
                    String msg = String.format("预处理(%d/%d)...", index + 1, videoPaths.size());
                    ProgressDialogHelper.showProgress(Mp4ToGifActivity.this, fastMode?"正在处理...":msg);
                })
                .subscribe(emitted -> {
                    // Progress updates come in bundles of their own without exeRs, which reads -1.
                    // Those emissions are treated as progress updates carrying "percent".
                    int exeRs = emitted.getInt("exeRs", -1);
                    if (exeRs == -1) {
                        ProgressDialog dialog = ProgressDialogHelper.getDialog();
                        String percent = emitted.getString("percent");
                        if (dialog != null) {
                            dialog.setMessage(String.format("正在处理(%d/%d)...%s", index + 1, videoPaths.size(), percent + "%"));
                        }
                    } else {
                        // A bundle with exeRs, whether success or not, ends the dialog for this
                        // video.
                        ProgressDialogHelper.dismiss();
                        if (exeRs == 0) {
                            // Batch runs count each success: after the second of three videos,
                            // batchInfo reads 2/3.
                            if (videoPaths.size()>1){
                                resultPaths.add(bundle.getString("rsVideo"));
                                bundle.putString("batchInfo", String.format("处理结果%d/%d", resultPaths.size(), videoPaths.size()));
                            }
                            // Not yet at the last entry: index moves forward and the next video
                            // starts, so a batch is a chain of runs that stops at the first
                            // failure or cancellation.
                            if (index!=(videoPaths.size()-1)){
                                index++;
                                handleAction(videoPaths.get(index));
                            }else {
                                // Last entry done: index goes back to -1, and the result screen
                                // gets this last video's bundle, including the batch counter. The
                                // intent is built on the application context and carries
                                // FLAG_ACTIVITY_NEW_TASK.
                                index = -1;
                                Intent intent = new Intent(APP.context, EditorResultActivity.class);
                                intent.putExtras(bundle);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        } else if (exeRs == Config.RETURN_CODE_CANCEL) {
                            ToastUtil.showShortToast("您取消了操作");
                        } else {
                            ToastUtil.showShortToast("处理失败,换个文件试试：" + exeRs);
                        }
                    }
                }, throwable -> {
                    // Exceptions from the Observable, such as a bad segment length, end here with
                    // the dialog closed, and index is left on the entry that failed.
                    ProgressDialogHelper.dismiss();
                    ToastUtil.showShortToast("处理失败：" + throwable.getMessage());
                    throwable.printStackTrace();
                });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_togif, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the keep-screen-on flag that checkAndStart set.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        // Batch selection offers a multi-video pick, which returns under REQUEST_VIDEO, or a
        // folder pick through choose(); both need premium VIP, checked when an option is tapped.
        if (id == R.id.action_batch) {
            new AlertDialog.Builder(this).setItems(new String[]{"相册多选", "选择文件夹"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    VipChecker vipChecker = new VipChecker();
                    if (!vipChecker.isPremiumVip()){
                        UpgradeDialog UpgradeDialog = new UpgradeDialog(Mp4ToGifActivity.this);
                        UpgradeDialog.show(Mp4ToGifActivity.this,true);
                        return;
                    }

                    if (which == 0) {
                        SelectMediaActivity.selectMultiVideo(Mp4ToGifActivity.this, REQUEST_VIDEO, 0xc7);
                    } else if (which == 1) {
                        choose();
                    }
                }
            }).show();
        }

        return super.onOptionsItemSelected(item);
    }

}
