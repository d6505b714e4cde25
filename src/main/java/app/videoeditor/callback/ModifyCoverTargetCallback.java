package app.videoeditor.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import b.c.a.g.a.c_2;
import b.c.a.g.b.d_2;

import com.cyrovia.md5.app.videoeditor.ModifyCoverActivity;

public class ModifyCoverTargetCallback extends c_2<Bitmap> {

    public final ModifyCoverActivity activity;

    public ModifyCoverTargetCallback(ModifyCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(@NonNull Bitmap resource, @Nullable d_2<? super Bitmap> transition) {
        ModifyCoverActivity.setFrameBitmap(activity, resource);
        ModifyCoverActivity.getThumbIv(activity).setImageBitmap(resource);
    }

    @Override
    public void c(@Nullable Drawable placeholder) {

    }
}
