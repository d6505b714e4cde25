/*
 * Listens to a Glide request that loads an image as a File. On success it records the file's byte
 * size and pixel dimensions into the shared MediaInfo and emits the file. The listener built with
 * index 0 also completes the emitter, on success or failure.
 */
package app.parse;

import android.graphics.BitmapFactory;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import app.parse.model.MediaInfo;

import io.reactivex.ObservableEmitter;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.cyrovia.md5.app.parse.PicFilterListActivity;

import java.io.File;

public class ImageLoadListener implements RequestListener<File> {

    private final PicFilterListActivity activity;
    private final int index;
    private final ObservableEmitter emitter;
    private final MediaInfo info;

    public ImageLoadListener(PicFilterListActivity activity, int index, ObservableEmitter emitter, MediaInfo info){
        this.activity=activity;
        this.index=index;
        this.emitter=emitter;
        this.info=info;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
        // When index is 0, the stream also completes on failure, without emitting a file.
        if (index == 0)
            emitter.onComplete();
        // Returning false leaves Glide to run its normal failure handling on the target.
        return false;
    }

    @Override
    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
        info.size = resource.length();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Read only the image dimensions without decoding the pixels
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth and
        // outHeight; a file it cannot decode leaves them at -1.
        BitmapFactory.decodeFile(resource.getAbsolutePath(), options);
        info.width = options.outWidth;
        info.height = options.outHeight;
        emitter.onNext(resource);
        if (index == 0)
            emitter.onComplete();
        // Returning true tells Glide the resource was handled here, so the target does not receive
        // it.
        return true;
    }

}
