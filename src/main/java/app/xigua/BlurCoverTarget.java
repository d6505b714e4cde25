package app.xigua;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util2.MiscUtils;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.cyrovia.xigua.XgDetailActivity;

/**
 * Glide target that shows a loaded cover in the detail activity's thumbnail view, then blurs a
 * shrunken copy of it and sets that as the background of the activity's blur layout.
 */
public class BlurCoverTarget extends SimpleTarget<Bitmap> {
    public final XgDetailActivity activity;

    public BlurCoverTarget(XgDetailActivity xgDetailActivity) {
        this.activity = xgDetailActivity;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
        try {
            XgDetailActivity.getThumbIv(activity).setImageBitmap(bitmap);
            // Width and height are each divided by the activity's default count, e.g. 600x800 with
            // 4 gives 150x200; a zero count or a side that drops to 0 throws, and the catch below
            // keeps the thumbnail that was already set.
            bitmap = MiscUtils.blur(Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / XgDetailActivity.getDefaultCount(activity), bitmap.getHeight() / XgDetailActivity.getDefaultCount(activity), false), 25);
            XgDetailActivity.getBlurLayout(activity).setBackgroundDrawable(new BitmapDrawable(bitmap));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
