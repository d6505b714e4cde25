/*
 * Receives a Bitmap from an observable stream and installs it as a view's background. It wraps the
 * bitmap using the activity's resources, so the drawable is scaled for the screen density. The
 * view contract goes to the base observer, and a null bitmap leaves the background unchanged.
 */
package app.recorder;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import app.net.rx.BaseObserver;
import app.ui.mvp.ViewContract;

import com.cyrovia.md5.record.RecordAnimalSetActivity;

public class BitmapBackgroundTarget extends BaseObserver<Bitmap> {
    private final RecordAnimalSetActivity activity;
    private final View view;

    public BitmapBackgroundTarget(RecordAnimalSetActivity activity, ViewContract viewContract, View view) {
        super(viewContract);
        this.activity = activity;
        this.view = view; // 保存你想设置背景的 View
    }

    @Override
    public void onSuccess(Bitmap resource) {
        if (resource != null) {
            // 当位图准备好时，将其设置为视图的背景
            view.setBackground(new BitmapDrawable(activity.getResources(), resource));
        }
    }
}
