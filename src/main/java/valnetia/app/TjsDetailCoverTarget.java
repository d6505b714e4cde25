package valnetia.app;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import app.util2.MiscUtils;

import com.cyrovia.valnetia.TjsDetailActivity;

public class TjsDetailCoverTarget extends SimpleTarget<Bitmap> {
    private final TjsDetailActivity activity;

    public TjsDetailCoverTarget(TjsDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        try {
            TjsDetailActivity.getThumbIv(activity).setImageBitmap(resource);
            int scaleWidth = resource.getWidth() / TjsDetailActivity.getColumnCount(activity);//缩放宽度
            int scaleHeight = resource.getHeight() / TjsDetailActivity.getColumnCount(activity);//缩放高度
            Bitmap bitmap = Bitmap.createScaledBitmap(resource, scaleWidth, scaleHeight, false);//缩放图片
            Bitmap image = MiscUtils.blur(bitmap, 25);
            BitmapDrawable drawable = new BitmapDrawable(image);
            TjsDetailActivity.getBlurLayout(activity).setBackgroundDrawable(drawable);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
