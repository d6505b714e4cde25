/*
 * Binds each string in the list, taken as an image location, into the img view of its row through
 * Glide, with all disk caching enabled.
 */
package app.videoeditor.callback;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.common.util.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lx.md5.R;
import com.cyrovia.md5.app.videoeditor.SelectPicActivity;

import java.util.List;

public class SelectPicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public final SelectPicActivity activity;

    public SelectPicAdapter(SelectPicActivity activity, int layoutResId, List data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.img);
        // Locations containing that host go through ImageLoader.convert before loading, and any
        // other string goes to Glide unchanged; a null item throws NullPointerException at
        // contains.
        if (item.contains("gitee.com"))
        {
            Glide.with(mContext).load(ImageLoader.convert(item)).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
        else
        {
            Glide.with(mContext).load(item).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
    }
}
