/*
 * Glide listener for a video cell's thumbnail request. On failure it starts a new load of the
 * video path into the same view. On success it leaves Glide's normal handling in place.
 */
package app.select.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cyrovia.md5.APP;

public class ThumbnailLoadListener implements RequestListener<Drawable> {
    public final SelectVideoAdapter adapter;
    public final String path;
    public final ImageView view;

    public ThumbnailLoadListener(SelectVideoAdapter adapter, String path, ImageView view) {
        this.adapter = adapter;
        this.path = path;
        this.view = view;
    }


    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // fall back to loading the video itself when the thumbnail fails
        Glide.with(APP.context).load(path).into(view);
        // Returning true marks the failure as handled, so Glide does not apply its own error
        // handling to the target while the fallback load runs.
        return true;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Returning false lets Glide set the loaded drawable on the target as usual.
        return false;
    }

}
