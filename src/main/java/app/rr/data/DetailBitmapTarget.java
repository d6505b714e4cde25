package app.rr.data;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import b.c.a.g.a.i_2;
import b.c.a.g.b.d_2;

import app.ui.util.ImageUtil;

import com.cyrovia.rr.RRDetailActivity;

public class DetailBitmapTarget extends i_2<Bitmap> {
    private final RRDetailActivity activity;

    public DetailBitmapTarget(RRDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(@NonNull Bitmap resource, @Nullable d_2<? super Bitmap> transition) {
        // The full bitmap becomes the thumbnail, then a downscaled copy blurred at radius 25
        // becomes the backdrop. For example, a 600x900 cover with scale 4 blurs at 150x225. A
        // scale that shrinks a side to 0 throws, and the catch leaves only the thumbnail set.
        try {
            RRDetailActivity.getThumbView(activity).setImageBitmap(resource);
            Bitmap blurredBitmap = ImageUtil.blur(Bitmap.createScaledBitmap(resource,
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
