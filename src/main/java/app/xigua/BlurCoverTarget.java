package app.xigua;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.util.BlurUtil;

import b.c.a.g.a.i_2;
import b.c.a.g.b.d_2;

import com.cyrovia.xigua.XgDetailActivity;

public class BlurCoverTarget extends i_2<Bitmap> {
    public final XgDetailActivity activity;

    public BlurCoverTarget(XgDetailActivity xgDetailActivity) {
        this.activity = xgDetailActivity;
    }

    @Override
    public void a(@NonNull Bitmap bitmap, @Nullable d_2<? super Bitmap> transition) {
        try {
            XgDetailActivity.getThumbIv(activity).setImageBitmap(bitmap);
            bitmap = BlurUtil.blur(Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / XgDetailActivity.getDefaultCount(activity), bitmap.getHeight() / XgDetailActivity.getDefaultCount(activity), false), 25);
            XgDetailActivity.getBlurLayout(activity).setBackgroundDrawable(new BitmapDrawable(bitmap));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
