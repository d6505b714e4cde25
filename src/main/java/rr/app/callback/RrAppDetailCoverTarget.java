package rr.app.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import app.util2.MiscUtils;

import com.cyrovia.rr.app.RrAppDetailActivity;

public class RrAppDetailCoverTarget extends SimpleTarget<Bitmap> {
    private final RrAppDetailActivity activity;

    public RrAppDetailCoverTarget(RrAppDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        try {
            RrAppDetailActivity.thumbIvOf(activity).setImageBitmap(resource);
            int scaleWidth = resource.getWidth() / RrAppDetailActivity.defaultPaddingOf(activity);//缩放宽度
            int scaleHeight = resource.getHeight() / RrAppDetailActivity.defaultPaddingOf(activity);//缩放高度
            Bitmap bitmap = Bitmap.createScaledBitmap(resource, scaleWidth, scaleHeight, false);//缩放图片
            Bitmap image = MiscUtils.blur(bitmap, 25);
            BitmapDrawable drawable = new BitmapDrawable(image);
            RrAppDetailActivity.blurLayoutOf(activity).setBackgroundDrawable(drawable);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
