/*
 * Builds a video from several picked images: the picker opens at start, the chosen paths fill
 * imagePaths and a horizontal strip, and the handle button runs handleAction. handleAction picks a
 * portrait or landscape target size from the images, then writes each image as a numbered JPEG
 * into a cache folder, resizing it only when both sides exceed that size. FFmpeg then joins the
 * folder into an MP4 at a frame rate that fits the requested duration. The temp folder is deleted
 * afterwards, and the result bundle goes to the onResultReady hook and then to
 * NImg2VideoTaskCallback.
 */
package com.cyrovia.md5.app.videoeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.rx.LifecycleUtil;
import app.videoeditor.callback.NImg2VideoTaskCallback;
import media.ffmpeg.FfmpegCommands;
import media.ffmpeg.ExportResultUtils;
import media.ffmpeg.MediaPathUtils;
import app.common.util.AppVersion;
import app.common.util.BitmapUtil;
import app.common.util.DensityUtil;
import app.common.util.FileUtils;
import app.common.util.ProgressDialogHelper;
import app.common.util.ToastUtil;
import app.media.ffmpeg.FFmpegRunner;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import com.lx.md5.R;
import com.cyrovia.md5.APP;
import com.cyrovia.md5.adapter.GridImgAdapter;
import com.cyrovia.md5.app.select.SelectMediaActivity;
import com.cyrovia.md5.util.SpacesItemDecoration;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 将多张图片转为视频
 */
public class NImg2VideoActivity extends BaseActivity {

    public List<String> imagePaths = new ArrayList<>();
    public TextView countTv;
    public EditText durationEt;
    public RecyclerView gridView;
    /**
     * targetWidth and targetHeight start as portrait 720x1280; adjustOrientation resets them and
     * may swap them on each run.
     */
    public int targetWidth = 720;//输出宽度
    public int targetHeight = 1280;//输出高度
    /**
     * Set to the new MP4 path on every run, before FFmpeg starts.
     */
    public String resultPath = "";//预览视频路径
    /**
     * The button that started the last run; openResult passes it to ToastUtil.startActivityIntent
     * when opening the result screen.
     */
    public View clickedView;

    public final void showGrid() {
        if (imagePaths == null || imagePaths.size() == 0) {
            ToastUtil.showShortToast("请选择图片");
        } else {
            gridView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

            int padding = DensityUtil.dp2px(this, 3);
            // The decoration is added only once, so picking images again does not stack extra
            // spacing.
            if (gridView.getItemDecorationCount() == 0) {
                gridView.addItemDecoration(new SpacesItemDecoration(padding));
            }

            // A new adapter over the same imagePaths list is set on each call.
            GridImgAdapter gia = new GridImgAdapter(R.layout.item_grid_img, imagePaths);
            gridView.setAdapter(gia);
            gridView.setVisibility(View.VISIBLE);
            findViewById(R.id.ll1).setVisibility(View.VISIBLE);
            findViewById(R.id.handleBtn).setEnabled(true);
        }
    }

    public void openResult(Bundle bundle) {
        Intent intent = new Intent(this, EditorResultActivity.class);
        intent.putExtras(bundle);
        ToastUtil.startActivityIntent(this, clickedView, intent);
    }

    /**
     * 整个处理的核心逻辑：按统一的输出宽高整理图片后合成视频
     */
    public void handleAction() {
        // Duration is the total length in seconds; zero, negative or non-numeric input is rejected
        // before any work starts.
        if (imagePaths == null || imagePaths.size() == 0) {
            ToastUtil.showShortToastIn(APP.context, "请选择图片");
            return;
        }

        String durationStr = durationEt.getText().toString().trim();
        final float duration;
        try {
            duration = Float.valueOf(durationStr);
            if (duration <= 0) {
                ToastUtil.showShortToast("时长不可为0");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShortToast("数值不对");
            return;
        }

        Observable.create((ObservableOnSubscribe<Bundle>) emitter -> {
            // Images are staged in a folder under the app's external cache, which the finally
            // block deletes whether FFmpeg succeeds or an exception occurs.
            File tempDir = new File(getExternalCacheDir(), "img2video");
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
            Bundle bundle = new Bundle();
            // Names are zero-padded to three digits, so the first image becomes 001.jpg and list
            // order becomes file order.
            DecimalFormat df = new DecimalFormat("000");
            try {
                adjustOrientation(imagePaths);
                for (int i = 0; i < imagePaths.size(); ++i) {
                    String item = imagePaths.get(i);
                    File outFile = new File(tempDir, df.format(i + 1) + ".jpg");
                    int[] imgWh = AppVersion.getImageSize(item);
                    // Both sides must exceed the target; an image larger in only one direction is
                    // copied unchanged.
                    boolean needResize = imgWh[0] > targetWidth && imgWh[1] > targetHeight;
                    if (needResize) {
                        int targetWidth2 = targetWidth, targetHeight2 = targetHeight;

                        // Finds the largest whole multiple of the target, up to 9, that fits
                        // inside the image. For a 3000x4000 photo and a 720x1280 target, 2x gives
                        // 1440x2560 and 3x gives 2160x3840, while 4x needs 5120 in height and
                        // stops, so 2160x3840 is used.
                        for (int j = 2; j < 10; ++j) {
                            if (targetWidth * j <= imgWh[0] && targetHeight * j <= imgWh[1]) {
                                targetWidth2 = targetWidth * j;
                                targetHeight2 = targetHeight * j;
                            } else {
                                break;
                            }
                        }
                        Bitmap bitmap = BitmapUtil.decodeFile(item);
                        // xs and ys are computed separately per axis, 2160/3000 = 0.72 and
                        // 3840/4000 = 0.96 in that example, so the two sides are scaled by
                        // different factors before scaleTo brings the result to the target size.
                        float xs = targetWidth2 * 1.0f / bitmap.getWidth();
                        float ys = targetHeight2 * 1.0f / bitmap.getHeight();
                        Bitmap bitmap2 = BitmapUtil.scaleBy(bitmap, xs, ys);
                        Bitmap bitmap3 = BitmapUtil.scaleTo(bitmap2, (double) targetWidth, (double) targetHeight);
                        BitmapUtil.save(outFile.getAbsolutePath(), bitmap3);
                        bitmap3.recycle();
                    } else {
                        FileUtils.copyFile(new File(item), outFile);
                    }
                }
                String inputFile = tempDir.getPath();
                // Frame rate is images per second of requested length: 10 images over 5 seconds
                // give 2 frames per second.
                final float frameRate = imagePaths.size() / duration;

                // The progress observer receives the duration cast to long, so 2.5 becomes 2.
                long duarion = (long) duration;
                ExportResultUtils.observeProgress(emitter, bundle, duarion);
                resultPath = MediaPathUtils.getMp4Path();
                String cmd = FfmpegCommands.imagesToVideo(inputFile, resultPath, frameRate, 1280 * 720);
                int exeRs = FFmpegRunner.execute(cmd);
                bundle.putInt("exeRs", exeRs);
                bundle.putString("srcVideo", imagePaths.get(0));
                bundle.putString("rsVideo", resultPath);
                // Subclasses can override onResultReady to act on the finished file; it is called
                // inside the Observable before the bundle is emitted.
                onResultReady(resultPath, bundle);
                emitter.onNext(bundle);
                emitter.onComplete();
            } finally {
                MediaPathUtils.deleteDir(tempDir);
            }
        })
                .compose(LifecycleUtil.bindUntilEvent(this, ActivityEvent.DESTROY))
                .doOnSubscribe((Consumer<Disposable>) disposable -> {
                    ProgressDialogHelper.showProgress(NImg2VideoActivity.this, "正在处理...");
                })
                .doFinally(() -> ProgressDialogHelper.dismiss())
                .subscribe(new NImg2VideoTaskCallback(this, null));
    }

    /**
     * 矫正输出宽高，这两个互换
     */
    public final void adjustOrientation(List<String> imagePaths) {
        // The first image alone decides an initial swap. The others then vote, and only a strict
        // portrait majority swaps a landscape size back; a tie leaves the size as it is.
        targetWidth = 720;
        targetHeight = 1280;
        int v = 0, h = 0;
        // A square image counts as portrait: it triggers neither the first swap nor a landscape
        // vote.
        for (int i = 0; i < imagePaths.size(); ++i) {
            String s = imagePaths.get(i);
            int[] wh = AppVersion.getImageSize(s);
            if (i == 0) {
                if (wh[0] > wh[1]) {
                    int m = targetWidth;
                    targetWidth = targetHeight;
                    targetHeight = m;
                }
            } else {
                if (wh[0] > wh[1]) {
                    h++;
                } else {
                    v++;
                }
            }
        }

        // Example: a landscape first image gives 1280x720; three portrait and one landscape among
        // the rest make v=3 and h=1, so the size goes back to 720x1280. A portrait first image
        // keeps 720x1280 whatever the vote.
        if (v > h && targetWidth > targetHeight) {
            int m = targetWidth;
            targetWidth = targetHeight;
            targetHeight = m;
        }

    }

    public void onResultReady(String resultPath, Bundle bundle) {

    }

    //选择图片结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 123 is the image picker started by reSelectTv. The duration field is preset to
        // the image count, which means one second per image. Any other result, including a
        // cancelled pick, closes the screen.
        if (requestCode == 123 && resultCode == RESULT_OK) {
            List<String> list = SelectMediaActivity.obtainList(data);
            imagePaths.clear();
            imagePaths.addAll(list);
            durationEt.setText("" + imagePaths.size());
            countTv.setText((imagePaths.size()) + "张图片");
            showGrid();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_nimg2video);
        initView();
        // Opening the picker right away reuses the reSelectTv click handler, so initView has to
        // run first.
        findViewById(R.id.reSelectTv).performClick();
        ToastUtil.showLongToast("请选择图片");
    }

    public final void initView() {
        countTv = (TextView) findViewById(R.id.countTv);
        durationEt = (EditText) findViewById(R.id.durationEt);
        gridView = (RecyclerView) findViewById(R.id.grid);

        findViewById(R.id.handleBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickedView = v;
                handleAction();
            }
        });

        findViewById(R.id.reSelectTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectMediaActivity.selectMultiImg(NImg2VideoActivity.this, 123, 0x63);
            }
        });
    }

}
