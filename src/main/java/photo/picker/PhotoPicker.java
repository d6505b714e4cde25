/*
 * Static entry points for the photo picker that forward to PickerController, BitmapUtils and
 * FileUtils and keep no state of their own. start is the only method that returns a value: a
 * controller set up from its arguments.
 */
package photo.picker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.models.ad.AdListener;

import java.io.File;

import app.photo.picker.controller.PickerController;
import app.photo.picker.config.PickerConfig;
import app.photo.picker.utils.bitmap.BitmapUtils;
import app.photo.picker.utils.bitmap.ShareCallback;
import app.common.util.FileUtils;

public class PhotoPicker {
    public static PickerController start(FragmentActivity activity, boolean hasCamera, boolean onlyPhotos,
                                         @NonNull PickerConfig pickerConfig) {
        // onlyPhotos is applied after creation, so the caller receives the controller with that
        // flag already set.
        PickerController fragment = PickerController.create(activity, hasCamera, pickerConfig);
        fragment.setOnlyPhotos(onlyPhotos);
        return fragment;
    }

    public static void recycleBitmap(Bitmap bitmap) {
        BitmapUtils.recycle(bitmap);
    }

    /**
     * Accepts any number of bitmaps, including none, and passes the array straight to
     * BitmapUtils.recycleAll.
     */
    public static void recycleBitmaps(Bitmap... bitmaps) {
        BitmapUtils.recycleAll(bitmaps);
    }

    public static void setAdListener(AdListener adListener) {
        PickerController.setAdListener(adListener);
    }

    public static void shareBitmap(Activity activity, String provider, String title, String text, Bitmap bitmap, boolean isTemp, ShareCallback callback) {
        BitmapUtils.share(activity, provider, title, text, bitmap, isTemp, callback);
    }

    public static void scanFiles(Context context, File... files) {
        FileUtils.scan(context, files);
    }

}
