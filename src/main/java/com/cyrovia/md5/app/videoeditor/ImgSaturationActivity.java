/*
 * Lets the user pick images, shows them in a horizontal strip, and runs one FFmpeg saturation
 * adjustment on the first pick. onCreate opens the picker immediately by clicking the reselect
 * view. A cancelled pick closes the screen, as does any other result. handleAction runs the FFmpeg
 * call inside an Observable bound to the activity's lifecycle and shows a progress dialog while it
 * runs. It then hands a Bundle holding the source path, output path and exit code to
 * ImgSaturationCallback.
 */
package com.cyrovia.md5.app.videoeditor;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.videoeditor.callback.ImgSaturationCallback;
import media.ffmpeg.ExportResultUtils;
import media.ffmpeg.FfmpegCommands;
import media.ffmpeg.MediaPathUtils;
import app.common.util.DensityUtil;
import app.common.util.ProgressDialogHelper;
import app.common.util.ToastUtil;
import app.ui.rx.LifecycleUtil;
import com.arthenica.mobileffmpeg.FFmpeg;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import com.lx.md5.R;
import com.cyrovia.md5.APP;
import com.cyrovia.md5.adapter.GridImgAdapter;
import com.cyrovia.md5.app.select.SelectMediaActivity;
import com.cyrovia.md5.util.SpacesItemDecoration;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

public class ImgSaturationActivity extends BaseActivity {

    public TextView countTv;
    public EditText durationEt;
    public RecyclerView gridView;
    /**
     * onActivityResult replaces this list's contents after each pick. handleAction processes only
     * index 0.
     */
    public List<String> selectedImages = new ArrayList<>();
    /**
     * This field is reassigned inside the Observable on each run, so it always holds the most
     * recent output.
     */
    public String outputPath = "";

    public View clickedView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saturation);
        initViews();
        // This fires the listener attached in initViews, so initViews must run first or the picker
        // would not open.
        findViewById(R.id.reSelectTv).performClick();

        ToastUtil.showLongToast("请选择图片");
    }


    public void handleAction() {
        if (selectedImages == null || selectedImages.size() == 0) {
            ToastUtil.showShortToastIn(APP.context, "请选择图片");
            return;
        }
        Observable.create((ObservableOnSubscribe<Bundle>) emitter -> {
            Bundle bundle = new Bundle();
            String srcPath = selectedImages.get(0);
            // The saturation amount is fixed at "10". The count shown in durationEt does not feed
            // into the command.
            String value = "10";
            outputPath = MediaPathUtils.createFileNamed("jpg");
            // The check is case-insensitive. A source such as "a.MP4" switches the output to a new
            // mp4 file and reports progress against the video's duration in milliseconds; any
            // other source keeps the jpg output.
            if (srcPath.matches("(?i).*\\.mp4")) {
                outputPath = MediaPathUtils.createFileNamed("mp4");
                ExportResultUtils.observeProgress(emitter, bundle, FfmpegCommands.getDurationMs(srcPath));
            }
            bundle.putString("srcVideo", srcPath);
            bundle.putString("rsVideo", outputPath);
            // The FFmpeg exit code is passed on unchanged, and ImgSaturationCallback receives it
            // in the Bundle.
            int exeRs = FFmpeg.execute(FfmpegCommands.adjustSaturation(srcPath, value, outputPath));
            bundle.putInt("exeRs", exeRs);
            emitter.onNext(bundle);
            emitter.onComplete();

            // The scan runs after onComplete, so the callback may receive the result before the
            // new file is indexed.
            String[] paths = new String[]{outputPath};
            MediaScannerConnection.scanFile(APP.context, paths, null, null);
        }).compose(LifecycleUtil.bindUntilEvent(this, ActivityEvent.DESTROY)).doOnSubscribe(dispose -> {
            ProgressDialogHelper.showProgress(this, "正在处理...");
        }).doFinally(() -> {
            ProgressDialogHelper.dismiss();
        }).subscribe(new ImgSaturationCallback(this, null));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 123 is the request code passed to selectImg. Any other request code, or a non-OK result,
        // finishes the screen.
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            List<String> list = SelectMediaActivity.obtainList(data);
            selectedImages.clear();
            selectedImages.addAll(list);
            durationEt.setText("" + selectedImages.size());
            countTv.setText(selectedImages.size() + "张图片");
            showImageGrid();
        } else {
            finish();
        }
    }

    public final void showImageGrid() {
        if (selectedImages == null || selectedImages.size() == 0) {
            ToastUtil.showShortToast("请选择图片");
            return;
        }
        gridView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The spacing decoration is added only once. Picking again rebuilds the adapter without
        // stacking extra spacing.
        if (gridView.getItemDecorationCount() == 0) {
            gridView.addItemDecoration(new SpacesItemDecoration(DensityUtil.dp2px(this, 3.0F)));
        }
        GridImgAdapter imgAdapter = new GridImgAdapter(R.layout.item_grid_img, selectedImages);
        gridView.setAdapter(imgAdapter);
        gridView.setVisibility(View.VISIBLE);
        // The process button becomes usable only once a non-empty selection is displayed.
        findViewById(R.id.handleBtn).setEnabled(true);
    }

    public final void initViews() {
        countTv = findViewById(R.id.countTv);
        durationEt = findViewById(R.id.durationEt);
        gridView = findViewById(R.id.grid);
        findViewById(R.id.handleBtn).setOnClickListener(v -> {
            clickedView = v;
            handleAction();
        });
        findViewById(R.id.reSelectTv).setOnClickListener(v -> {
            SelectMediaActivity.selectImg(this, 123);
        });
    }

}
