/*
 * Glide target for a video thumbnail. When the drawable is ready, it ticks the landscape checkbox
 * if the image is wider than tall and shows the image in the thumbnail view. Clearing the load
 * does nothing, so the last image stays in place.
 */
package app.recorder;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.cyrovia.md5.record.RecordVideoIntroActivity;

public class VideoIntroImageTarget extends CustomTarget<Drawable> {
    private final RecordVideoIntroActivity activity;

    public VideoIntroImageTarget(RecordVideoIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        // 宽大于高时视为横屏
        if (resource.getIntrinsicWidth() > resource.getIntrinsicHeight()) {
            RecordVideoIntroActivity.getIsLandCb(activity).setChecked(true);
        } else {
            // Square images fall here and count as portrait, as do drawables without an intrinsic
            // size, which report -1 for both sides.
            RecordVideoIntroActivity.getIsLandCb(activity).setChecked(false);
        }

        RecordVideoIntroActivity.getThumbIv(activity).setImageDrawable(resource);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
