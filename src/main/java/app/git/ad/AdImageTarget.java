package app.git.ad;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util2.InstallLauncher;

import b.c.a.g.a.i_2;
import b.c.a.g.b.d_2;

/**
 * Sets the drawable as the container's background and makes the whole container open linkUrl
 * through InstallLauncher.
 */
public class AdImageTarget extends i_2<Drawable> {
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
    public void a(@NonNull Drawable resource, @Nullable d_2<? super Drawable> transition) {
        container.setBackground(resource);
        // setOnClickListener replaces any listener already set on the container.
        container.setOnClickListener(v -> InstallLauncher.openLink(linkUrl, activity));
    }
}
