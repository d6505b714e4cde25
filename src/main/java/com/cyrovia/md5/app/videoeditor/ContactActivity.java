/*
 * Joins several user-picked videos into one MP4. On creation the multi-video picker opens. Its
 * result fills the shared path list, updates the count label and rebuilds a horizontal thumbnail
 * strip. Either of two buttons then calls conactVideo, which checks that all inputs share a
 * resolution and codec, sums their durations for progress reporting and runs one of two join
 * methods inside an Observable bound to the activity's destroy event. A progress dialog covers the
 * run and the result Bundle goes to ContactCallback; a mismatch instead shows a dialog posted
 * through the Handler.
 */
package com.cyrovia.md5.app.videoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.ffmpeg.FFmpegRunner;
import app.ui.rx.LifecycleUtil;
import app.videoeditor.callback.ContactCallback;
import media.ffmpeg.ExportResultUtils;
import media.ffmpeg.FfmpegCommands;
import media.ffmpeg.MediaPathUtils;
import media.ffmpeg.VideoConcatUtils;
import app.core.DonateHelper;
import app.common.util.DensityUtil;
import app.common.util.ProgressDialogHelper;
import app.common.util.SignatureCheck;
import app.common.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import com.lx.md5.R;
import com.cyrovia.md5.APP;
import com.cyrovia.md5.adapter.GridImgAdapter;
import com.cyrovia.md5.app.select.SelectMediaActivity;
import com.cyrovia.md5.util.SpacesItemDecoration;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 合成视频
 */
public class ContactActivity extends BaseActivity {
    /**
     * Created in onCreate with the no-argument constructor, so it binds to that thread's looper;
     * the mismatch dialogs posted from the emitter run there.
     */
    public Handler handler;
    public TextView countTv;
    public View handleBtn;
    public View handleBtn2;
    public DemoInfo info;
    public RecyclerView recyclerView;
    /**
     * Paths of the selected videos, replaced as a whole on each successful pick and read in order,
     * so the first path is the one reported as srcVideo.
     */
    public ArrayList<String> list = new ArrayList<>();
    /**
     * Set to a fresh MP4 path at the start of each join, before any mismatch check can return.
     */
    public String resultPath;

    /**
     * Rebuilds the strip with a new adapter over the current list and enables only the first join
     * button; with no paths it just shows a toast.
     */
    public final void refreshVideoList() {
        if (list == null || list.size() == 0) {
            ToastUtil.showShortToast("请选择视频");
            return;
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        int spacingInPixels = DensityUtil.dpToPx(this, 3);
        // The guard keeps repeated reselections from stacking one more 3 dp gap on each call.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        }
        GridImgAdapter adapter = new GridImgAdapter(R.layout.item_grid_img, list);

        // 设置适配器
        recyclerView.setAdapter(adapter);
        findViewById(R.id.handleBtn).setEnabled(true);
    }

    public final void showCodecMismatchDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("视频编码不一致")
                .setPositiveButton("朕已阅", null)
                .show();
    }

    public final void showResolutionMismatchDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("视频分辨率不一致")
                .setPositiveButton("朕已阅", null)
                .show();
    }

    public void conactVideo(View v) {
        if (list.size() == 0) {
            ToastUtil.showShortToastIn(APP.context, "请选择视频文件");
            return;
        }

        // The first button selects mode 1 and any other view selects mode 2. Mode 1 needs equal
        // resolution and equal codec. Mode 2 needs only equal resolution and builds an FFmpeg
        // concat command.
        final int conactMode = v.getId() == R.id.handleBtn ? 1 : 2;
        Observable.create((ObservableEmitter<Bundle> emitter) -> {
            //执行 FFmpeg 指令
            String srcVideo = list.get(0);
            final Bundle bundleRs = new Bundle();
            bundleRs.putString("srcVideo", srcVideo);
            long spendTime = System.currentTimeMillis();

            // Both checks run over the whole list before either mode branches, and both results
            // are logged.
            boolean sizeSame = FfmpegCommands.hasSameResolution(list);
            boolean codeSame = FfmpegCommands.hasSameCodec(list);
            Log.i("ContactActivity", "conactVideo: sizeSame:" + sizeSame + ",codeSame:" + codeSame);
            long duration = 0L;
            // The total length of all inputs is the progress basis for the joined output, e.g.
            // 4000 ms plus 6500 ms gives 10500.
            for (String path : list)
                duration += FfmpegCommands.getDurationMs(path);
            ExportResultUtils.observeProgress(emitter, bundleRs, duration);
            int exeRs = 2;
            resultPath = MediaPathUtils.getMp4Path();
            if (conactMode == 1) {
                if (sizeSame && codeSame) {
                    exeRs = VideoConcatUtils.concat(APP.context, list, resultPath);
                } else {
                    if (!sizeSame) {
                        // The dialog is posted to the Handler rather than shown here. The emitter
                        // then completes without onNext, so the callback gets no result Bundle,
                        // and doFinally still dismisses the progress dialog.
                        handler.post(() -> {
                            showResolutionMismatchDialog();
                        });
                        emitter.onComplete();
                        return;
                    }
                    if (!codeSame) {
                        handler.post(() -> {
                            showCodecMismatchDialog();
                        });
                        emitter.onComplete();
                        return;
                    }
                }
            } else {
                // Mode 2 tolerates differing codecs; only a resolution mismatch stops it.
                if (!sizeSame) {
                    handler.post(() -> {
                        showResolutionMismatchDialog();
                    });
                    emitter.onComplete();
                    return;
                }
                String[] cmd;
                cmd = FfmpegCommands.concatVideos(list, resultPath);
                exeRs = FFmpegRunner.run(cmd);
            }
            // The result path and the FFmpeg return code travel in the Bundle to the callback.
            bundleRs.putString("rsVideo", resultPath);
            bundleRs.putInt("exeRs", exeRs);
            SignatureCheck.logError("ContactActivity", "conactVideo: spendtime:" + (System.currentTimeMillis() - spendTime));
            emitter.onNext(bundleRs);
            emitter.onComplete();
        }).compose(LifecycleUtil.bindLifecycle(this, ActivityEvent.DESTROY)) // Ensure LifecycleTransformer is set up
                .doOnSubscribe(disposable -> ProgressDialogHelper.showProgress(this, "正在处理..."))
                .doFinally(() -> ProgressDialogHelper.dismiss())
                .subscribe(new ContactCallback(this,null));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either picker request code with OK replaces the list; any other result, such as a
        // cancelled pick, closes the screen.
        if ((requestCode == 101 || requestCode == 102) && resultCode == RESULT_OK) {
            List<String> selectList = SelectMediaActivity.obtainList(data);
            list.clear();
            list.addAll(selectList);
            countTv.setText(list.size() + "个视频");
            refreshVideoList();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_contact);

        recyclerView = findViewById(R.id.grid);
        handler = new Handler();
        handleBtn = findViewById(R.id.handleBtn);
        handleBtn2 = findViewById(R.id.handle2Btn);
        countTv = findViewById(R.id.countTv);
        handleBtn.setOnClickListener(this::conactVideo);
        handleBtn2.setOnClickListener(v -> conactVideo(v));
        // The launching intent must carry a DemoInfo under "info"; its hint id becomes the title.
        info = (DemoInfo) getIntent().getSerializableExtra("info");
        setTitle(info.mHintId);
        // The picker opens at once, so the screen starts by asking for videos.
        selectVideos();
        findViewById(R.id.reSelectTv).setOnClickListener(v -> {
            selectVideos();
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_editor_contact, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The intro dialog states the join rule: equal resolution is required and equal codec is
        // preferred. A donate button is added before the dialog is shown.
        if (id == R.id.action_intro) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle("说明")
                    .setMessage("拼接时要求两个视频的分辨率一致，编码最好也一致")
                    .setPositiveButton("知道了", null);
            new DonateHelper().addDonateButton(builder, this);
            builder.show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Request code 101 matches the check in onActivityResult; 99 is passed as given.
     */
    public final void selectVideos() {
        SelectMediaActivity.selectMultiVideo(this, 101, 99);
    }


}
