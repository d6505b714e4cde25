/*
 * A Glide target that puts a loaded bitmap into RRDetailActivity's thumbnail view. It then sets a
 * blurred, shrunken copy as the blur layout's background. The thumbnail is set before the blur
 * step, so if blurring fails the thumbnail stays and the background is left unchanged.
 */
package app.rr.data;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import app.util2.MiscUtils;

import com.cyrovia.rr.RRDetailActivity;

public class DetailBitmapTarget extends SimpleTarget<Bitmap> {
    private final RRDetailActivity activity;

    public DetailBitmapTarget(RRDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        try {
            RRDetailActivity.getThumbView(activity).setImageBitmap(resource);
            // The bitmap is shrunk before blurring with radius 25. For example, 1000x600 with a
            // blur scale of 4 gives 250x150. A scale of 0, or a result 0 pixels wide, throws and
            // is printed below.
            Bitmap blurredBitmap = MiscUtils.blur(Bitmap.createScaledBitmap(resource,
                    resource.getWidth() / RRDetailActivity.getBlurScale(activity),
                    resource.getHeight() / RRDetailActivity.getBlurScale(activity),
                    false), 25);
            RRDetailActivity.getBlurLayout(activity).setBackgroundDrawable(
                    new BitmapDrawable(blurredBitmap)
            );
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }
}
