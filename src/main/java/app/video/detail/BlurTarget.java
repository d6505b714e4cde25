/*
 * Glide bitmap target for the detail screen. The loaded bitmap is shown in the activity's
 * thumbnail view, and a copy shrunk by the activity's span count in each dimension is blurred with
 * radius 25 and set as the blur layout's background.
 */
package app.video.detail;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import app.util2.MiscUtils;

import com.cyrovia.md5.app.video.DetailActivity;

public class BlurTarget extends SimpleTarget<Bitmap> {
    public final DetailActivity activity;

    public BlurTarget(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        try {
            DetailActivity.getThumbIv(activity).setImageBitmap(resource);
            // With span count 4, a 400x600 bitmap becomes 100x150 before blurring. A span count of
            // zero throws ArithmeticException, which the catch below absorbs.
            Bitmap blurBitmap = Bitmap.createScaledBitmap(resource, resource.getWidth() / DetailActivity.getSpanCount(activity), resource.getHeight() / DetailActivity.getSpanCount(activity), false);
            Bitmap blurImg = MiscUtils.blur(blurBitmap, 25);
            DetailActivity.getBlurLayout(activity).setBackgroundDrawable(new BitmapDrawable(blurImg));
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
}
