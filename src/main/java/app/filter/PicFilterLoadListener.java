/*
 * Fills a picture row's size and resolution labels once Glide has shown its image. If the shared
 * MediaInfo already has a size, it is shown directly. Otherwise the file is fetched and measured
 * on an IO thread, the results are written back into that MediaInfo, and the labels are set on the
 * main thread. Because the item is updated in place, later binds of the same item take the direct
 * branch.
 */
package app.filter;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.common.util.FileUtils;
import app.common.util.ImageLoader;
import app.parse.model.MediaInfo;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.cyrovia.md5.adapter.PicFilterListAdapter;

import java.io.File;

public class PicFilterLoadListener implements RequestListener<Drawable> {
    public final PicFilterListAdapter adapter;
    public final MediaInfo item;
    public final TextView sizeView;
    public final TextView resolutionView;

    public PicFilterLoadListener(PicFilterListAdapter adapter, MediaInfo item, TextView sizeView, TextView resolutionView) {
        this.adapter=adapter;
        this.item=item;
        this.sizeView=sizeView;
        this.resolutionView=resolutionView;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirst) {
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirst) {
        final MediaInfo info = item;
        // A size of 0 or less means the item has not been measured yet.
        if(info.size>0){
            this.sizeView.setText(FileUtils.formatFileSize(info.size));
            // For example, width 1920 and height 1080 show as "1920x1080".
            this.resolutionView.setText(info.width+"x"+info.height);
        }else {
            // Reads the image bounds and file size off the main thread
            final Request request = target.getRequest();
            Observable<Object> observable = Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                File file = ImageLoader.loadFile(info.url);
                // If no file comes back, nothing is emitted and size stays 0, so the next
                // successful load of this item measures again.
                if(file!=null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inJustDecodeBounds fills only outWidth and outHeight and allocates no pixel
                    // memory; decodeFile returns null here by design.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    int width = options.outWidth;
                    int height = options.outHeight;
                    info.width = width;
                    info.height = height;
                    info.size=file.length();
                    emitter.onNext(info);
                }
                emitter.onComplete();
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            observable.subscribe(mediaInfo -> {
                // Updates only when the target still holds the request captured before the
                // background work started.
                if(mediaInfo!=null&&sizeView!=null&&target.getRequest()==request){
                    sizeView.setText(FileUtils.formatFileSize(item.size));
                    resolutionView.setText(item.width+"x"+item.height);
                }
            });
        }
        // Returning false lets Glide put the drawable into the target itself.
        return false;
    }
}
