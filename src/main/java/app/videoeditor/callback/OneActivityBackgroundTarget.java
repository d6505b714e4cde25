/*
 * Glide target that takes the loaded Drawable and sets it as the background of the activity's
 * background ImageView, not as its image content.
 */
package app.videoeditor.callback;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.cyrovia.md5.app.videoeditor.OneActivity;

public class OneActivityBackgroundTarget extends SimpleTarget<Drawable> {
    public final OneActivity activity;

    public OneActivityBackgroundTarget(OneActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Only the ready callback is overridden, so a failed load leaves the current background in
     * place.
     */
    @Override
    public void onResourceReady(
            @NonNull Drawable resource,
            @Nullable Transition<? super Drawable> transition
    ) {
        activity.bgImageView.setBackground(resource);
    }
}
