/*
 * Observer for an image load on the template screen; onSuccess is its only override. The returned
 * string becomes the activity's file path, the image view switches to centre-crop, and
 * loadImageFrom runs last so it sees the new path.
 */
package app.recorder.util;

import android.widget.ImageView;

import app.net.rx.BaseObserver;
import app.ui.mvp.ViewContract;

import com.cyrovia.md5.record.template.NiHongActivity;

public class ImageLoadCallback extends BaseObserver<String> {
    private final NiHongActivity activity;

    public ImageLoadCallback(NiHongActivity activity, ViewContract view) {
        super(view);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String s) {
        NiHongActivity.setFilePath(activity, s);
        NiHongActivity.getImg(activity).setScaleType(ImageView.ScaleType.CENTER_CROP);
        NiHongActivity.loadImageFrom(activity);
    }
}
