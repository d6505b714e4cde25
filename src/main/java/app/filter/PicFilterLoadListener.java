package app.filter;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.common.util.FileUtils;
import app.common.util.ImageLoader;
import app.parse.model.MediaInfo;

import b.c.a.g.a.k_2;
import b.c.a.g.f_2;

import c.a.n;
import c.a.p;
import c.a.a.b.b_2;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.cyrovia.md5.adapter.PicFilterListAdapter;

import java.io.File;

public class PicFilterLoadListener implements f_2<Drawable> {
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
    public boolean a(@Nullable GlideException e, Object model, k_2<Drawable> target, boolean isFirst) {
        return false;
    }

    @Override
    public boolean a(Drawable drawable, Object model, k_2<Drawable> target, DataSource dataSource, boolean isFirst) {
        final MediaInfo info = item;
        // A positive size means width, height and size were already filled in, so the file is not
        // read again.
        if(info.size>0){
            this.sizeView.setText(FileUtils.formatFileSize(info.size));
            this.resolutionView.setText(info.width+"x"+info.height);
        }else {
            // Reads the image bounds and file size off the main thread
            n observable = n.a((p<Object>) emitter -> {
                File file = ImageLoader.loadFile(info.url);
                // If no file comes back, nothing is emitted and only completion is signalled, so
                // the views keep their text.
                if(file!=null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Only the header is decoded and no pixels are allocated; if decoding fails,
                    // outWidth and outHeight are -1 and get stored as is.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    int width = options.outWidth;
                    int height = options.outHeight;
                    // Writing into the shared item lets the next bind take the positive-size
                    // branch above.
                    info.width = width;
                    info.height = height;
                    info.size=file.length();
                    emitter.onNext(info);
                }
                emitter.onComplete();
            }).b(c.a.k.b_2.Fu()).a(b_2.su());
            observable.c((c.a.e.f_2<MediaInfo>) mediaInfo -> {
                if(mediaInfo!=null&&sizeView!=null){
                    sizeView.setText(FileUtils.formatFileSize(item.size));
                    resolutionView.setText(item.width+"x"+item.height);
                }
            });
        }
        return false;
    }
}
