/*
 * Lets the user pick one or more videos and a background image, toggle a set of effect options,
 * and then re-encode each queued video with ffmpeg, placing it over the background scaled to the
 * video's own size. Picked source paths wait in pathQueue, while the videoPath field holds the
 * background image path that becomes ffmpeg's first input. initData fetches a random background
 * and opens single-video selection. onActivityResult fills the queue and calls loadPreview, which
 * waits for layout, pads the preview for the frame option and then calls loadSource. submit drains
 * the queue, building each command with allInOne from the current check states and ratio fields,
 * and runs it with FFmpegRunner.
 */
package com.cyrovia.md5.app.videoeditor;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import app.ui.mvp.BasePresenter;
import app.ui.rx.LifecycleUtil;
import app.core.UpgradeDialog;
import app.videoeditor.callback.OneActivityBackgroundTarget;
import app.videoeditor.callback.OneActivityPathCallback;
import app.videoeditor.callback.OneActivityProgressCallback;
import media.ffmpeg.ExportResultUtils;
import media.ffmpeg.FfmpegCommands;
import media.ffmpeg.MediaPathUtils;
import app.invite.VipChecker;
import app.common.util.AppVersion;
import app.common.util.ConfigKeys;
import app.common.util.ImageLoader;
import app.common.util.ProgressDialogHelper;
import app.common.util.ToastUtil;
import app.media.ffmpeg.FFmpegRunner;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.android.approval.file_choose.FolderChooserActivity;
import com.android.approval.file_choose.FolderChooserConfig;
import com.google.android.material.snackbar.Snackbar;
import com.bumptech.glide.Glide;
import com.lx.md5.R;
import com.pellarex.baselib.base.BaseMvpActivity;
import com.cyrovia.md5.APP;
import com.cyrovia.md5.app.buyvip.BuyVipActivity;
import com.cyrovia.md5.app.select.SelectMediaActivity;
import com.cyrovia.md5.app.videoeditor.one.BrightBsDg;
import com.cyrovia.md5.app.videoeditor.one.CutBsDg;
import com.cyrovia.md5.app.videoeditor.one.KuangBsDg;
import com.cyrovia.md5.app.videoeditor.one.PlayAscBsDg;
import com.cyrovia.md5.app.videoeditor.one.PlayDescBsDg;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class OneActivity extends BaseMvpActivity {

    public CheckedTextView kuangCt;
    public CheckedTextView mohuCt;
    public CheckedTextView reverseCt;
    public CheckedTextView jingxiangCt;
    public CheckedTextView rmMetaCt;
    public CheckedTextView audioNotCt;
    public CheckedTextView playDescCt;
    public CheckedTextView playAscCt;
    public CheckedTextView compressCt;
    public CheckedTextView scaleCt;
    public CheckedTextView ruihuaCt;
    public CheckedTextView cutCt;
    public CheckedTextView brightCt;
    public CheckedTextView highFrameCt;
    public CheckedTextView highBitCt;
    public ImageView bgImageView;

    public Button submitBtn;
    /**
     * Source video paths waiting to be processed. Each selection result replaces the contents, and
     * submit empties the queue through getFilePath, so a second submit without a new selection has
     * nothing to process.
     */
    public Queue<String> pathQueue = new LinkedList<>();
    /**
     * Subscription of the layout-polling interval in loadPreview, stored on subscribe so the tick
     * handler can cancel the polling once the view has a width.
     */
    public Disposable disposable;
    /**
     * Holds the background image path set by loadSource, not a video; allInOne passes it as ffmpeg
     * input 0, and submit refuses to start while it is empty.
     */
    public String videoPath;

    /**
     * Default effect settings. The option sheets are built with this activity, and the getters and
     * setters below expose these values; allInOne reads them only when it builds a command.
     */
    public float playDesRatio = .9f;
    public float playAscRatio = 1.1f;
    public float cutDur = .5f;
    public float brightRatio = 0.1F;
    public float kuangRatio = .9f;

    /**
     * Total padding in pixels last added around the preview for the frame option, kept so that
     * unchecking the frame can subtract the same amount from the view width.
     */
    public int paddingValue;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the keep-screen-on flag that submit sets before a long encode.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    /**
     * Opens a directory-only chooser over the app's root paths; the chosen folder comes back under
     * request code 161, where its mp4 files fill pathQueue.
     */
    public final void selectFolder() {
        FolderChooserConfig folderChooserConfig = new FolderChooserConfig();
        folderChooserConfig.roots = Arrays.asList(AppVersion.getRootPaths());
        folderChooserConfig.allowFileSelect = false;
        folderChooserConfig.title = "选择文件夹";
        folderChooserConfig.subtitle = "";
        Intent intent = FolderChooserActivity.createIntent(getApplicationContext(), folderChooserConfig);
        startActivityForResult(intent, 161);
    }


    /**
     * 叠加特效给像素做出修改
     */
    public String[] allInOne(String rawVideo, String newVideo, long videoDurationMs) {


        // Source width and height; the background is scaled to these, and the frame crop is a
        // fraction of them.
        int[] sizes = FfmpegCommands.getVideoSize(rawVideo);
        int rawWidth = sizes[0];
        int rawHeight = sizes[1];
        List<String> commands = new ArrayList<>();
        // -y overwrites the output without asking. Input 0 is the background image and input 1 is
        // the video, which the filter graph refers to as [0] and [1].
        commands.add("-y");
        commands.add("-i");
        commands.add(videoPath);//背景
        commands.add("-i");
        commands.add(rawVideo);//画中画
        if (cutCt.isChecked()) {
            // Placed after both inputs, -ss and -t act on the output and drop cutDur seconds at
            // each end; for a 10000 ms video with cutDur 0.5 this gives -ss 0.5 -t 9.0.
            commands.add("-ss");
            commands.add(String.valueOf(cutDur));
            commands.add("-t");
            commands.add(String.valueOf(videoDurationMs / 1000f - cutDur * 2));
        }
        //默认是0.9的边框比例
        String filter = String.format("[0]scale=%d:%d[bg];[1]crop=%d:%d[pip];[bg][pip]overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2"
                , rawWidth, rawHeight, (int) (rawWidth * kuangRatio), (int) (rawHeight * kuangRatio));
        // With the frame option off, the pip crop equals the full source size, so the video covers
        // the background entirely. With it on, at 1080x1920 and ratio 0.9, the crop is 972x1728
        // and the background shows as a border around it.
        if (!kuangCt.isChecked()) {
            //不做边框处理
            filter = String.format("[0]scale=%d:%d[bg];[1]crop=%d:%d[pip];[bg][pip]overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2"
                    , rawWidth, rawHeight, rawWidth, rawHeight);
        }

        // Brightness relabels the overlay output as [bright] and feeds it to eq, so anything
        // appended later chains after eq rather than after overlay.
        if (brightCt.isChecked()) {
            filter += ("[bright];[bright]eq=brightness=" + brightRatio);
        }

        //模糊
        if (mohuCt.isChecked()) {
            // The first [bg] is the label after the background scale, so the box blur goes into
            // the background chain only, giving [0]scale=W:H,boxblur=25:5[bg].
            filter = filter.replaceFirst("\\[bg\\]", ",boxblur=25:5[bg]");
        }

        if (scaleCt.isChecked()) {
            // Replacing the first crop with scale resizes the whole video to the pip size instead
            // of cutting away its edges.
            filter = filter.replaceFirst("crop", "scale");
        }

        StringBuilder filterBuffer = new StringBuilder(filter);
        if (reverseCt.isChecked()) {
            // Reverse, mirror and sharpen are comma-joined onto the last filter in the graph, so
            // they act on the composed picture, background included.
            filterBuffer.append(",reverse");
        }
        if (jingxiangCt.isChecked()) {
            filterBuffer.append(",hflip");
        }

        if (ruihuaCt.isChecked()) {
            filterBuffer.append(",unsharp");
        }

        if (playDescCt.isChecked()) {
            // A speed change closes the chain with label [rev], stretches timestamps by 1/ratio
            // into [v] and retimes input 1 audio into [a]. With ratio 0.9 that is setpts of about
            // 1.111*PTS and atempo=0.9, so playback slows. The listeners keep this option and the
            // fast option from both being checked.
            filterBuffer.append("[rev];[rev]setpts=" + (1 / playDesRatio) + "*PTS[v];[1:a]atempo=" + playDesRatio + "[a]");
        }
        if (playAscCt.isChecked()) {
            filterBuffer.append("[rev];[rev]setpts=" + (1 / playAscRatio) + "*PTS[v];[1:a]atempo=" + playAscRatio + "[a]");
        }


        commands.add("-filter_complex");
        commands.add(filterBuffer.toString());

        commands.add("-crf");
        // x264 keeps to the CRF and ignores -b:v, so compression raises it by 6, which about halves
        // the bitrate, and high bitrate lowers it by 6, which about doubles it.
        commands.add(compressCt.isChecked() ? "24" : highBitCt.isChecked() ? "12" : "18");
        // Lets ffmpeg buffer up to 1024 packets while it waits for every output stream to start.
        commands.add("-max_muxing_queue_size");
        commands.add("1024");
        // Labelled graph outputs are not mapped automatically, so [v] and [a] are selected here
        // whenever a speed filter created them.
        if (playDescCt.isChecked() || playAscCt.isChecked()) {
            commands.add("-map");
            commands.add("[v]");
            commands.add("-map");
            commands.add("[a]");
        }
        if (audioNotCt.isChecked()) {
            commands.add("-an");
        }

        if (rmMetaCt.isChecked()) {
            // -map_metadata -1 drops global metadata from the output.
            commands.add("-map_metadata");
            commands.add("-1");
        }

        if (highFrameCt.isChecked()) {
            // Forces a 60 fps output rate; ffmpeg duplicates frames when the source has fewer.
            commands.add("-r");
            commands.add("60");
        }

        if (highBitCt.isChecked()) {
            commands.add("-b:v");
            // The target bitrate is twice the value getBitrate reports for the source.
            commands.add(FfmpegCommands.getBitrate(rawVideo) * 2L + "");
        }

        commands.add(newVideo);

        // submit hands this array straight to FFmpegRunner.execute.
        return commands.toArray(new String[commands.size()]);
    }


    public final void loadSource(String videoPath) {
        // An empty path leaves the current background and videoPath untouched. Otherwise the path
        // is stored for allInOne, and the image is loaded through a target bound to this activity.
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        this.videoPath = videoPath;
        Glide.with(APP.context).load(videoPath).into(new OneActivityBackgroundTarget(this));


    }


    /**
     * 最开始加载是缩略图
     */
    public final void loadPreview(String videoUrl) {
        // The video path is shown in the preview view as a still while the layout is not yet
        // measured.
        Glide.with(APP.context).load(videoUrl).into(bgImageView);

        //轮询等待控件完成布局后再设置边框
        Observable.interval(300, 300, TimeUnit.MILLISECONDS).compose(LifecycleUtil.bindToLifecycle(this)).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                // Polls every 300 ms, starting after 300 ms, until the view has been laid out. The
                // subscription is kept so the tick handler below can stop it, and the lifecycle
                // binding ends it if the activity goes away first.
                OneActivity.this.disposable = disposable;
            }
        }).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long ms) throws Exception {
                // A width above 10 px counts as laid out. Example: a width of 1000 and a ratio of
                // 0.9 give paddingValue 100, a requested width of 1100 and 50 px of padding on
                // every side.
                if (bgImageView.getWidth() > 10) {
                    if (disposable != null) {
                        disposable.dispose();
                    }

                    ViewGroup.LayoutParams vlp = bgImageView.getLayoutParams();
                    //默认是0.9的边框比例
                    paddingValue = (int) (bgImageView.getWidth() * (1 - kuangRatio));
                    vlp.width = bgImageView.getWidth() + paddingValue;
                    bgImageView.setPadding(paddingValue / 2, paddingValue / 2, paddingValue / 2, paddingValue / 2);


                    // Reloads the background stored in videoPath now that the padding is set; this
                    // does nothing before a background exists.
                    loadSource(videoPath);
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });

    }

    public float getBrightRatio() {
        return brightRatio;
    }

    public float getCutDur() {
        return cutDur;
    }

    public final String getFilePath() {
        // Returns and removes the head of the queue, or null once the queue is empty, which ends
        // the loop in submit.
        return pathQueue.poll();
    }

    public float getKuangRatio() {
        return kuangRatio;
    }

    public float getPlayAscRatio() {
        return playAscRatio;
    }

    public float getPlayDesRatio() {
        return playDesRatio;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_one;
    }

    @Override
    public void initData() {

        initTitle("一键处理");

        // Picks one of 83 numbered backgrounds, 1 to 83, by formatting the random number into the
        // configured URL.
        String rPic = String.format(ConfigKeys.bgImgUrl, new Random().nextInt(83) + 1);

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // A null file emits nothing, so the callback only receives a path when the
                // download produced one.
                File bgFile = ImageLoader.loadFile(rPic);
                if (bgFile != null) {
                    emitter.onNext(bgFile.getPath());
                }
                emitter.onComplete();
            }
        }).compose(LifecycleUtil.<String>bindToLifecycle(this)).subscribe(new OneActivityPathCallback(this, this, false));

        // Opens single-video selection right away; its result arrives under request code 102, and
        // cancelling it closes this activity.
        SelectMediaActivity.selectVideo(this, 102);

    }

    @Override
    public void initListener() {
        kuangCt.setOnClickListener(v -> {
            // Each listener flips the check first, so the checks that follow see the new state.
            toggleChecked(v);
            if (kuangCt.isChecked()) {

                // Reapplies the current ratio to add the frame padding to the preview.
                setKuangRatio(kuangRatio);

                Snackbar.make(v, "当前边框比例：" + kuangRatio, Snackbar.LENGTH_SHORT).setAction(R.string.setting, v1 -> new KuangBsDg(OneActivity.this).show()).show();
            } else {
                // Unchecking removes the padding and shrinks the width by the amount that
                // setKuangRatio or loadPreview added.
                ViewGroup.LayoutParams vlp = bgImageView.getLayoutParams();
                bgImageView.setPadding(0, 0, 0, 0);

                vlp.width = vlp.width - paddingValue;
                bgImageView.setLayoutParams(vlp);
            }
        });

        mohuCt.setOnClickListener(v -> toggleChecked(v));
        reverseCt.setOnClickListener(v -> toggleChecked(v));
        audioNotCt.setOnClickListener(v -> toggleChecked(v));
        jingxiangCt.setOnClickListener(v -> toggleChecked(v));
        rmMetaCt.setOnClickListener(v -> toggleChecked(v));
        compressCt.setOnClickListener(v -> toggleChecked(v));
        scaleCt.setOnClickListener(v -> toggleChecked(v));
        ruihuaCt.setOnClickListener(v -> toggleChecked(v));
        highFrameCt.setOnClickListener(v -> toggleChecked(v));
        highBitCt.setOnClickListener(v -> toggleChecked(v));

        cutCt.setOnClickListener(v -> {
                    toggleChecked(v);
                    if (cutCt.isChecked()) {
                        Snackbar.make(v, "掐头去尾秒数：" + cutDur, Snackbar.LENGTH_SHORT).setAction(R.string.setting, v1 -> {
                            new CutBsDg(OneActivity.this).show();
                        }).show();
                    }
                }
        );

        playDescCt.setOnClickListener(v -> {
            toggleChecked(v);
            if (playDescCt.isChecked()) {
                Snackbar.make(v, "当前慢放值：" + playDesRatio, Snackbar.LENGTH_SHORT).setAction(R.string.setting, v1 -> {
                    new PlayDescBsDg(OneActivity.this).show();
                }).show();
            }
            if (playAscCt.isChecked()) {
                //避免同时选中慢放和快放
                playAscCt.setChecked(false);
            }
        });

        playAscCt.setOnClickListener(v -> {
            toggleChecked(v);
            if (playAscCt.isChecked()) {
                Snackbar.make(v, "当前快放值：" + playAscRatio, Snackbar.LENGTH_SHORT).setAction(R.string.setting, v1 -> {
                    new PlayAscBsDg(OneActivity.this).show();
                }).show();
            }
            if (playDescCt.isChecked()) {
                //避免同时选中慢放和快放
                playDescCt.setChecked(false);
            }
        });

        brightCt.setOnClickListener(v -> {
            toggleChecked(v);
            if (brightCt.isChecked()) {
                Snackbar.make(v, "当前亮度值：" + brightRatio, Snackbar.LENGTH_SHORT).setAction(R.string.setting, v1 -> {
                    new BrightBsDg(OneActivity.this).show();
                }).show();

            }
        });

        submitBtn.setOnClickListener(v -> submit());

        findViewById(R.id.topRl).setOnClickListener(v -> {
            // The top area opens the background picker; its pick arrives under request code 301.
            startActivityForResult(new Intent(this, SelectPicActivity.class), 301);
        });

    }


    public final void submit() {

        // Single runs need a month card. Without one, a dialog offers the purchase screen and
        // nothing is processed.
        if (!(new VipChecker().hasMonthCard())) {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("此功能 单个处理需要‘月卡’，批量处理需要‘年卡’")
                    .setPositiveButton("去购买", (dialog, which) -> startActivity(new Intent(OneActivity.this, BuyVipActivity.class)))
                    .setNegativeButton("取消", null)
                    .show();
            return;
        }


        // The background path must be present because allInOne uses it as ffmpeg input 0.
        if (TextUtils.isEmpty(videoPath)) {
            ToastUtil.showLongToast("背景图片未加载，请先选择背景图片");
            return;
        }

        // Keeps the screen on during encoding; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        Observable.create(new ObservableOnSubscribe<Bundle>() {
            @Override
            public void subscribe(ObservableEmitter<Bundle> emitter) throws Exception {
                Bundle bundle = new Bundle();
                // Processes queued videos one at a time until getFilePath returns null, reusing a
                // single bundle for all of them.
                for (String item = getFilePath(); !TextUtils.isEmpty(item); item = getFilePath()) {
                    // The duration feeds both the progress observer and the cut length in
                    // allInOne.
                    long totalMs = FfmpegCommands.getDurationMs(item);
                    ExportResultUtils.observeProgress(emitter, bundle, totalMs);

                    String rsPath = MediaPathUtils.getMp4Path();

                    String[] commandLine = allInOne(item, rsPath, totalMs);
                    int rs = FFmpegRunner.execute(commandLine);
                    // Only a zero exit code adds the output to the media store.
                    if (rs == 0) {
                        MediaScannerConnection.scanFile(APP.context, new String[]{rsPath}, null, null);
                    }


                    // These keys are overwritten on each pass, so after the loop they describe the
                    // last video.
                    bundle.putString("srcVideo", item);
                    bundle.putString("rsVideo", rsPath);

                    bundle.putInt("exeRs", -1);
                }


                // exeRs 0 marks completion. This is the only onNext in this method, sent once
                // after the whole queue is done, even when the queue was already empty.
                bundle.putInt("exeRs", 0);
                emitter.onNext(bundle);//结束
                emitter.onComplete();

            }


        }).compose(LifecycleUtil.bindUntilEvent(OneActivity.this, ActivityEvent.DESTROY)).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                // The progress dialog opens on subscribe, and doFinally closes it on completion,
                // error or disposal, including the disposal that bindUntilEvent triggers on
                // destroy.
                ProgressDialogHelper.showProgress(OneActivity.this, "正在处理...");
            }
        }).doFinally(() -> ProgressDialogHelper.dismiss()).subscribe(new OneActivityProgressCallback(this, null));

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 102 is a single video, 301 the background picture, 161 a folder and 142 a
        // gallery multi-select.
        if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                String videoPath = SelectMediaActivity.obtainRs(data);
                // A single pick replaces any batch that was queued.
                pathQueue.clear();
                pathQueue.add(videoPath);

                loadPreview(videoPath);
            } else {

                // Cancelling the first video pick leaves nothing to edit, so the activity closes.
                finish();
            }

        } else if (requestCode == 301 && resultCode == RESULT_OK) {
            final String thirdpath = data.getStringExtra("pic");
            try {
                // Remote pictures are downloaded on the io scheduler. A failed download emits an
                // empty string, which the main-thread subscriber ignores. A null extra throws here
                // and ends at the toast.
                if (thirdpath.startsWith("http")) {
                    Observable.create(new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                            File bgFile = ImageLoader.loadFile(thirdpath);
                            if (bgFile != null) {
                                emitter.onNext(bgFile.getPath());
                            } else {
                                emitter.onNext("");
                            }
                            emitter.onComplete();

                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((path) -> {
                        if (!TextUtils.isEmpty(path))
                            loadSource(path);
                    });
                } else {
                    loadSource(thirdpath);
                }

            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showLongToast("获取本地图片失败，联系作者");
            }
        } else if (requestCode == 161 && resultCode == RESULT_OK) {
            String folderPath = FolderChooserActivity.obtainResult(data).path;

            //过滤目录下面的文件
            File[] files = new File(folderPath).listFiles(file -> file.isFile() && file.getName().matches(".*\\.(?i)(mp4)") && file.length() > 100 && !file.getName().startsWith("."));
            if (files == null || files.length == 0) {
                ToastUtil.showLongToast("此文件夹里没有找到视频文件");
                return;
            }
            pathQueue.clear();

            for (File item : files) {
                pathQueue.add(item.getPath());
            }
            ToastUtil.showLongToast("已选择" + files.length + "个视频");

            // The first queued video becomes the preview; peek leaves it in the queue for submit.
            loadPreview(pathQueue.peek());


        } else if (requestCode == 142 && resultCode == RESULT_OK) {
            List<String> pathList = SelectMediaActivity.obtainList(data);
            if (pathList == null || pathList.size() == 0) {
                finish();
                return;
            }


            // Only two or more picks replace the queue; a single pick leaves the queue as it was.
            if (pathList.size() > 1) {
                pathQueue.clear();
                //多选视频

                ToastUtil.showLongToast("选择了" + pathList.size() + "个视频");
                pathQueue.addAll(pathList);

                loadPreview(pathQueue.peek());
            }

        }

    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        kuangCt = (CheckedTextView) findViewById(R.id.kuangCt);
        mohuCt = (CheckedTextView) findViewById(R.id.mohuCt);
        reverseCt = (CheckedTextView) findViewById(R.id.reverseCt);
        jingxiangCt = (CheckedTextView) findViewById(R.id.jingxiangCt);
        rmMetaCt = (CheckedTextView) findViewById(R.id.rmMetaCt);
        audioNotCt = (CheckedTextView) findViewById(R.id.audioNotCt);
        playDescCt = (CheckedTextView) findViewById(R.id.playDescCt);
        playAscCt = (CheckedTextView) findViewById(R.id.playAscCt);
        compressCt = (CheckedTextView) findViewById(R.id.compressCt);
        scaleCt = (CheckedTextView) findViewById(R.id.scaleCt);
        ruihuaCt = (CheckedTextView) findViewById(R.id.ruihuaCt);
        cutCt = (CheckedTextView) findViewById(R.id.cutCt);
        brightCt = (CheckedTextView) findViewById(R.id.brightCt);
        highFrameCt = (CheckedTextView) findViewById(R.id.highFrameCt);
        highBitCt = (CheckedTextView) findViewById(R.id.highBitCt);
        bgImageView = (ImageView) findViewById(R.id.bgIv);
        submitBtn = (Button) findViewById(R.id.submitBtn);

    }

    /**
     * CheckedTextView does not toggle itself on click, so every option listener calls this.
     */
    public final void toggleChecked(View v) {
        ((CheckedTextView) v).setChecked(!((CheckedTextView) v).isChecked());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_one, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_old_one) {
            startActivity(OneKeyDoneActivity.class);
        } else if (item.getItemId() == R.id.action_batch) {
            new AlertDialog.Builder(this)
                    .setItems(new String[]{"相册多选", "选择文件夹"}, (dialog, which) -> {


                        // Batch processing needs a year card, checked after the user picks a
                        // source; without one, an upgrade dialog opens instead.
                        if (!(new VipChecker().hasYearCard())) {
                            new UpgradeDialog(OneActivity.this).show(OneActivity.this, true);
                            return;
                        }

                        if (which == 0) {
                            // Multi-select results return under request code 142.
                            SelectMediaActivity.selectMultiVideo(OneActivity.this, 142, 199);
                        } else if (which == 1) {
                            selectFolder();
                        }

                    }).show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Setters only store the value; the new value takes effect at the next allInOne call and in
     * the next snackbar text.
     */
    public void setBrightRatio(float brightRatio) {
        this.brightRatio = brightRatio;
    }

    public void setCutDur(float cutDur) {
        this.cutDur = cutDur;
    }

    public void setKuangRatio(float kuangRatio) {
        this.kuangRatio = kuangRatio;

        // The padding is a fraction of the view's current width. At width 1000 and ratio 0.8 that
        // is 200 px in total, 100 per side, and the requested width grows by 200.
        paddingValue = (int) (bgImageView.getWidth() * (1 - kuangRatio));
        ViewGroup.LayoutParams vlp = bgImageView.getLayoutParams();
        bgImageView.setPadding(paddingValue / 2, paddingValue / 2, paddingValue / 2, paddingValue / 2);
        vlp.width = vlp.width + paddingValue;

        bgImageView.setLayoutParams(vlp);
    }

    public void setPlayAscRatio(float playAscRatio) {
        this.playAscRatio = playAscRatio;
    }

    public void setPlayDesRatio(float playDesRatio) {
        this.playDesRatio = playDesRatio;
    }

    @Override
    public void parseIntent(Intent intent) {

    }
}
