/*
 * An ImageView whose zoom, pan and tap handling is delegated to a PhotoViewAttacher created in the
 * constructor. The view's own scale type is pinned to MATRIX so the attacher can drive the drawing
 * matrix, while getScaleType and setScaleType go through the attacher. Each image setter refreshes
 * the attacher after the superclass has installed the new image. Long clicks go to the attacher,
 * and it is cleaned up on detach.
 */
package com.cyrovia.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Zoomable ImageView driven by PhotoView's PhotoViewAttacher. Only the attacher calls this screen uses
 * are forwarded, so it does not claim the library's full IPhotoView interface.
 */
public class PhotoView extends ImageView {
    public final PhotoViewAttacher attacher;

    /**
     * Holds a scale type requested while attacher is still null, which is the case for any call
     * made during the superclass constructor.
     */
    public ScaleType pendingScaleType;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public PhotoView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        // Calls super directly so MATRIX reaches ImageView itself rather than the override, which
        // would forward it to the attacher.
        super.setScaleType(ScaleType.MATRIX);
        attacher = new PhotoViewAttacher(this);
        // Replays a scale type captured during super construction, now that the attacher exists.
        if (null != pendingScaleType) {
            setScaleType(pendingScaleType);
            pendingScaleType = null;
        }
    }

    public void setOnMatrixChangeListener(PhotoViewAttacher.OnMatrixChangedListener listener) {
        attacher.setOnMatrixChangeListener(listener);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }

    @Override
    public ScaleType getScaleType() {
        return attacher.getScaleType();
    }

    @Override
    public void onDetachedFromWindow() {
        attacher.cleanup();
        super.onDetachedFromWindow();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The null check covers an image set during the superclass constructor, before attacher is
        // assigned; the same holds for the other image setters.
        if (null != attacher) {
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (null != attacher) {
            attacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (null != attacher) {
            attacher.update();
        }
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        // The listener goes to the attacher, not to View, so long presses reach it through the
        // attacher's own touch handling.
        attacher.setOnLongClickListener(listener);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (null != attacher) {
            attacher.setScaleType(scaleType);
        } else {
            pendingScaleType = scaleType;
        }
    }
}
