package app.recorder;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import b.c.a.g.a.c_2;
import b.c.a.g.b.d_2;

import com.cyrovia.md5.record.RecordVideoIntroActivity;

public class VideoIntroImageTarget extends c_2<Drawable> {
    private final RecordVideoIntroActivity activity;

    public VideoIntroImageTarget(RecordVideoIntroActivity activity) {
        this.activity = activity;
    }

    /**
     * Width greater than height ticks the landscape box; a square image counts as portrait.
     */
    @Override
    public void a(@NonNull Drawable resource, @Nullable d_2<? super Drawable> transition) {
        // 宽大于高时视为横屏
        if (resource.getIntrinsicWidth() > resource.getIntrinsicHeight()) {
            RecordVideoIntroActivity.getIsLandCb(activity).setChecked(true);
        } else {
            RecordVideoIntroActivity.getIsLandCb(activity).setChecked(false);
        }

        RecordVideoIntroActivity.getThumbIv(activity).setImageDrawable(resource);
    }

    @Override
    public void c(@Nullable Drawable placeholder) {
    }
}
