/*
 * A dialog that previews a chosen image, lets the user pick a transparency level on a seek bar,
 * and on submit saves a PNG copy with that single alpha applied to every pixel. onCreateView
 * inflates the layout, binds the views, reads the "file" argument into filePath and shows it with
 * Glide, then wires the listeners. The save runs on an RxJava io thread. The result comes back on
 * the main thread, where the new file is handed to the media scanner and the dialog closes.
 */
package com.cyrovia.md5.app.editpic;

import com.bumptech.glide.Glide;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;

import app.editpic.split.AlphaListener;
import app.common.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import com.lx.md5.R;
import com.cyrovia.md5.APP;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AlphaFragment extends DialogFragment {

    public View root;
    public SeekBar seekBar;

    public String filePath;

    /**
     * Static accessor for the preview view. It returns null until initViews has bound img.
     */
    public static ImageView getImg(AlphaFragment fragment) {
        return fragment.img;
    }

    /**
     * Both lookups go through root, so this must run only after onCreateView has inflated it.
     */
    public final void initViews() {
        seekBar = root.findViewById(R.id.seekBar);
        img = root.findViewById(R.id.img);
    }

    public final void initListener() {
        seekBar.setOnSeekBarChangeListener(new AlphaListener(this));

        root.findViewById(R.id.submitBtn).setOnClickListener(v -> {
            // The button is disabled before the background save starts, so repeated taps cannot
            // queue several saves.
            v.setEnabled(false);
            Observable.create((ObservableOnSubscribe<File>) emitter -> {
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                    // The seek bar's progress is used as a percentage; applyAlpha scales it to the
                    // 0–255 alpha range.
                    bitmap = applyAlpha(bitmap, seekBar.getProgress());
                    File dest = new File("/sdcard/Download/md5");
                    if (!dest.exists()) {
                        dest.mkdirs();
                    }
                    // Names are timestamps to the second, so two saves within the same second
                    // produce the same name and the second overwrites the first.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
                    String fileName = format.format(new Date(System.currentTimeMillis())) + ".png";
                    File file = new File(dest, fileName);
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    emitter.onNext(file);
                    emitter.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any decode, directory or write failure ends up in the error callback below,
                    // which shows the exception message as a toast.
                    emitter.onError(e);
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(file -> {
                ToastUtil.showLongToast("转换完毕，相册中可查看");
                // Registering the path with the media scanner is what makes the new PNG appear in
                // the gallery.
                MediaScannerConnection.scanFile(APP.context, new String[]{file.toString()}, null, null);
                dismiss();
            }, throwable -> {
                ToastUtil.showLongToast(throwable.getMessage());
            });

        });

    }

    public ImageView img;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_edit_pic_alpha, container, false);
        initViews();
        if (getArguments() != null) {
            filePath = getArguments().getString("file");
            if (!TextUtils.isEmpty(filePath)) {
                // The preview is loaded only when a non-empty path was passed in; otherwise img
                // stays blank.
                Glide.with(APP.context).load(filePath).skipMemoryCache(false).into(img);
            }
        }
        // This comes after initViews because the listeners are attached to seekBar and read it
        // when the user submits.
        initListener();
        return root;
    }

    @Override
    public void onResume() {
        // On every resume, the dialog window is widened to the full screen width with a
        // content-sized height, before the superclass runs.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }

    /**
     * Replaces each pixel's alpha with one value and keeps its RGB bits. For example, alpha 50
     * gives 50*255/100 = 127 after integer division, so 0xFF112233 becomes 0x7F112233. Any
     * transparency the source already had is discarded.
     */
    public static Bitmap applyAlpha(Bitmap originalImage, int alpha) {
        // Copies the whole image into one int array of width*height entries, so memory grows with
        // the pixel count.
        int[] pixels = new int[originalImage.getWidth() * originalImage.getHeight()];
        originalImage.getPixels(pixels, 0, originalImage.getWidth(), 0, 0, originalImage.getWidth(), originalImage.getHeight());

        int newAlpha = alpha * 255 / 100;
        for (int i = 0; i < pixels.length; i++) {
            // The mask keeps the low 24 RGB bits, and the new alpha is shifted into the top byte.
            pixels[i] = newAlpha << 24 | (pixels[i] & 0x00FFFFFF);
        }
        return Bitmap.createBitmap(pixels, originalImage.getWidth(), originalImage.getHeight(), Bitmap.Config.ARGB_8888);
    }


}
