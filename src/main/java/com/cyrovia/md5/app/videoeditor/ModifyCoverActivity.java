/*
 * Lets the user pick a video, grab one frame at a typed time in seconds, optionally swap that
 * frame for a picked image, and write the frame into the video as cover art with FFmpeg. Picking a
 * video (request 102) shows its path, size and thumbnail, then loads a key frame. That first load
 * also caches the duration and the rotation-corrected width and height. A picked image (request
 * 101) is loaded by Glide at those cached dimensions. frameBitmap is the shared state:
 * loadKeyFrame sets it, the static setFrameBitmap replaces it, and saveCover refuses to run until
 * it is non-null.
 */
package com.cyrovia.md5.app.videoeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import app.ui.rx.LifecycleUtil;
import media.ffmpeg.FfmpegCommands;
import media.ffmpeg.MediaPathUtils;
import app.videoeditor.callback.ModifyCoverBitmapCallback;
import app.videoeditor.callback.ModifyCoverSaveCallback;
import app.videoeditor.callback.ModifyCoverTargetCallback;
import app.videoeditor.callback.ModifyCoverTextWatcher;
import app.common.util.ToastUtil;
import app.common.util.BitmapUtil;
import app.common.util.FileUtils;
import app.main.share.FileShareUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lx.md5.R;
import com.pellarex.baselib.base.BaseMvpActivity;
import app.ui.mvp.BasePresenter;
import com.cyrovia.md5.app.select.SelectMediaActivity;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.io.File;
import java.math.BigDecimal;

public class ModifyCoverActivity extends BaseMvpActivity {

    public DemoInfo info;
    public ImageView coverIv;
    public ImageView thumbIv;
    public String filePath;
    public TextView coverTv;
    public TextView pathTv;
    public TextView sizeTv;
    public EditText posEt;
    public TextView resolutionTv;
    public TextView durationTv;
    /**
     * Duration in milliseconds from metadata; it stays 0 until a metadata read succeeds, and while
     * it is 0 or less each key-frame load reads the metadata again.
     */
    public long duration;
    /**
     * Display width, already swapped with height for 90/270 rotation; it is also used as the Glide
     * target width for a picked cover image.
     */
    public int videoWidth;
    public int videoHeight;
    /**
     * Frame that saveCover embeds; null until a key frame or replacement image has been set.
     */
    public Bitmap frameBitmap;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_cover;
    }

    @Override
    public void parseIntent(Intent intent) {
        info = (DemoInfo) getIntent().getSerializableExtra("info");
    }

    @Override
    public void initView() {
        initTitle(getString(info.mHintId));
        // The picker opens before the views are looked up, but its result arrives later in
        // onActivityResult, when these fields are already bound.
        selectFile();
        coverIv = findViewById(R.id.coverIv);
        thumbIv = findViewById(R.id.thumbIv);
        coverTv = findViewById(R.id.coverTv);
        pathTv = findViewById(R.id.pathTv);
        sizeTv = findViewById(R.id.sizeTv);
        posEt = findViewById(R.id.posEt);
        resolutionTv = findViewById(R.id.resolutionTv);
        durationTv = findViewById(R.id.durationTv);
    }

    /**
     * Returns null instead of throwing when the platform cannot read the file.
     */
    public final Bitmap createThumbnail(String filePath) {
        try {
            return ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        findViewById(R.id.playBtn).setOnClickListener(v -> {
            FileShareUtil.shareFile(this, "设置封面", filePath);
        });
        findViewById(R.id.getFrameBtn).setOnClickListener(v -> {
            loadKeyFrame();
        });
        findViewById(R.id.handleBtn).setOnClickListener(this::saveCover);
        findViewById(R.id.sltImgTv).setOnClickListener(v -> {
            SelectMediaActivity.selectImg(this, 101);
        });

        posEt.addTextChangedListener(new ModifyCoverTextWatcher(this));
        coverIv.setOnClickListener((v) -> showImagePreview((ImageView) v));
        thumbIv.setOnClickListener((v) -> showImagePreview((ImageView) v));
    }

    /**
     * 加载关键帧
     */
    public final void loadKeyFrame() {
        // Text is accepted only as a positive decimal number of seconds, e.g. "2.5" becomes
        // 2500000 µs; "0", "0.0", "01", "-1" and "" keep timeUs at -1, which asks the retriever
        // for a representative frame.
        String text = posEt.getText().toString();
        Observable.just(text)
                .map((s) -> {
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    try {
                        media.setDataSource(filePath);
                        long timeUs = -1;
                        if (!TextUtils.isEmpty(text) && text.matches("([1-9]\\d*\\.?\\d*)|(0\\.\\d*[1-9])")) {
                            timeUs = (long) (Float.valueOf(text) * 1000 * 1000);
                        }

                        // Metadata is read only until duration becomes positive, so later frame
                        // loads reuse the cached size and duration.
                        if (duration <= 0) {
                            String durationStr = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            String widthStr = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                            String heightStr = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

                            String degreeStr = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                            // A missing or unparsable rotation leaves width and height unchanged,
                            // but the duration is still parsed below.
                            try {
                                int degree = Integer.valueOf(degreeStr);
                                // E.g. a 1920x1080 stream tagged with rotation 90 is shown as
                                // 1080x1920.
                                if (degree == 90 || degree == 270) {
                                    videoWidth = Integer.valueOf(heightStr);
                                    videoHeight = Integer.valueOf(widthStr);
                                } else {
                                    videoWidth = Integer.valueOf(widthStr);
                                    videoHeight = Integer.valueOf(heightStr);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // A missing duration throws NumberFormatException, a RuntimeException,
                            // so the catch below turns it into the failure error.
                            duration = Long.valueOf(durationStr);
                        }

                        // If no frame can be decoded this is null; RxJava 2 rejects a null from
                        // map, so the subscriber's error branch receives it instead.
                        frameBitmap = media.getFrameAtTime(timeUs);
                        return frameBitmap;
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            media.release();
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                    // Reached only after a caught exception, once the finally block has already
                    // released the retriever.
                    throw new Exception("获取关键帧失败");
                })
                .compose(LifecycleUtil.bindToLifecycle(this))
                .subscribe((bitmap) -> {
                    if (bitmap != null) {
                        thumbIv.setImageBitmap(bitmap);
                    }
                    if (duration > 0) {
                        resolutionTv.setText(videoWidth + "x" + videoHeight);
                        // E.g. 12345 ms becomes 12.345, truncated to "12.34秒".
                        durationTv.setText(new BigDecimal(duration / 1000f).setScale(2, BigDecimal.ROUND_DOWN) + "秒");
                    }
                }, throwable -> {
                    ToastUtil.showLongToast(throwable.getMessage());
                });
    }

    /**
     * Path and size are set straight away; the thumbnail goes through the Observable, and a null
     * thumbnail reaches the callback as an error because map cannot emit null.
     */
    public final void loadFileInfo() {
        pathTv.setText(filePath);
        File file = new File(filePath);
        String size = FileUtils.formatFileSize(file.length());
        sizeTv.setText(size);

        Observable.just(filePath)
                .map((s) -> {
                    return createThumbnail(filePath);
                })
                .compose(LifecycleUtil.bindToLifecycle(this))
                .subscribe(new ModifyCoverBitmapCallback(this, null));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 102 is the video request from selectFile, 101 the image request from the sltImgTv
        // button.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            filePath = SelectMediaActivity.obtainRs(data);
            loadFileInfo();
            loadKeyFrame();
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            String rsPath = SelectMediaActivity.obtainRs(data);
            // Sizing the image to the video's cached dimensions only works after a key frame load
            // has filled them in.
            RequestBuilder requestBuilder = Glide.with(this).asBitmap();
            requestBuilder.load(rsPath);
            ((RequestBuilder) requestBuilder.override(videoWidth, videoHeight))
                    .into(new ModifyCoverTargetCallback(this));
        } else {
            // Any other result, including a cancelled pick of either kind, closes the screen.
            finish();
        }
    }

    public final void selectFile() {
        SelectMediaActivity.selectVideo(this, 102);
    }

    /**
     * 封面设置视频
     */
    public final void saveCover(View view) {
        if (frameBitmap == null) {
            ToastUtil.showLongToast("请先获取一帧");
            return;
        }
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            // A single fixed cache file is overwritten on each save and deleted only when FFmpeg
            // succeeds.
            File dst = new File(getExternalCacheDir(), "cover.jpg");
            try {
                boolean suc = BitmapUtil.saveBitmap(dst.getPath(), frameBitmap);
                if (suc) {
                    String output = MediaPathUtils.getMp4Path();
                    // mobile-ffmpeg returns 0 for success; any other code is reported as false.
                    int exeRs = FFmpeg.execute(FfmpegCommands.setCoverArt(filePath, dst.getPath(),output));
                    if (exeRs == 0) {
                        dst.delete();
                        // Later shares and saves then work on the file that already has the cover.
                        filePath = output;
                        emitter.onNext(true);
                    } else {
                        emitter.onNext(false);
                    }
                } else {
                    emitter.onNext(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onNext(false);
            }
            // Exactly one result value is emitted before completion on every path.
            emitter.onComplete();
        }).compose(LifecycleUtil.bindUntilEvent(this, ActivityEvent.DESTROY))
                .subscribe(new ModifyCoverSaveCallback(this, this));
    }

    /**
     * Shows the tapped image's current drawable enlarged in a bottom sheet.
     */
    public final void showImagePreview(ImageView src) {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_single_img, null);
        ImageView imgIv = v.findViewById(R.id.imgIv);
        imgIv.setImageDrawable(src.getDrawable());
        dialog.setContentView(v);
        dialog.show();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * Static accessors let code outside the class read and write these fields.
     */
    public static long getDuration(ModifyCoverActivity activity) {
        return activity.duration;
    }

    public static String getFilePath(ModifyCoverActivity activity) {
        return activity.filePath;
    }

    public static ImageView getThumbIv(ModifyCoverActivity activity) {
        return activity.thumbIv;
    }

    public static ImageView getCoverIv(ModifyCoverActivity activity) {
        return activity.coverIv;
    }

    public static TextView getCoverTv(ModifyCoverActivity activity) {
        return activity.coverTv;
    }

    public static Bitmap setFrameBitmap(ModifyCoverActivity activity, Bitmap v) {
        activity.frameBitmap = v;
        return v;
    }
}
