/*
 * Glide target that takes a loaded frame Bitmap, stores it in the activity's frameBitmap field and
 * shows it in thumbIv.
 */
package app.videoeditor.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.cyrovia.md5.app.videoeditor.ModifyCoverActivity;

public class ModifyCoverTargetCallback extends SimpleTarget<Bitmap> {

    public final ModifyCoverActivity activity;

    public ModifyCoverTargetCallback(ModifyCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        // The field is overwritten on every load, so it holds the most recently delivered frame.
        activity.frameBitmap = resource;
        activity.thumbIv.setImageBitmap(resource);
    }

    /**
     * Left empty: when Glide clears the request, frameBitmap and thumbIv keep the last bitmap.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }
}
