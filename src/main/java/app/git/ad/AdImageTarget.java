/*
 * A Glide target that, once an ad image has loaded, sets it as a container's background and makes
 * the container open the ad link when tapped.
 */
package app.git.ad;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util2.InstallLauncher;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class AdImageTarget extends SimpleTarget<Drawable> {
    public final ViewGroup container;
    public final String linkUrl;
    public final Activity activity;
    public final AdManager adManager;

    public AdImageTarget(AdManager adManager, ViewGroup container, String linkUrl, Activity activity) {
        this.adManager = adManager;
        this.container = container;
        this.linkUrl = linkUrl;
        this.activity = activity;
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        // setBackground stretches the drawable to the container's bounds instead of adding a child
        // image view.
        container.setBackground(resource);
        // The click listener is attached only on success, so this class makes nothing clickable
        // when the load fails.
        container.setOnClickListener(v -> InstallLauncher.openLink(linkUrl, activity));
    }
}
