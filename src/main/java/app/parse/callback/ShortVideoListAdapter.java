/*
 * Fills one list row per VideoItem with its title, a size and modified time read from the file at
 * the item's path, and a centre-cropped Glide thumbnail of that file.
 */
package app.parse.callback;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lx.md5.R;
import com.cyrovia.md5.app.parse.shortvideo.frag.ShortVideoListFrag;

import app.data.model.VideoItem;
import app.common.util.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ShortVideoListAdapter extends BaseQuickAdapter<VideoItem, BaseViewHolder> {

    public final ShortVideoListFrag frag;
    /**
     * This one formatter is shared by every row and uses the device's default locale and time
     * zone.
     */
    public SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public ShortVideoListAdapter(ShortVideoListFrag frag, int layoutResId, List<VideoItem> data) {
        super(layoutResId, data);
        this.frag = frag;
    }

    @Override
    public void convert(BaseViewHolder helper, VideoItem item) {
        ImageView img = helper.getView(R.id.img);
        TextView nameTv = helper.getView(R.id.nameTv);
        nameTv.setText(item.getTitle());
        // File.length and lastModified both return 0 for a missing file, so such an item shows a
        // zero size and the epoch time instead of failing.
        File file = new File(item.getPath());
        long size = file.length();
        helper.setText(R.id.sizeTv, FileUtils.formatFileSize(size))
                .setText(R.id.timeTv, dateFormat.format(new Date(file.lastModified())));
        // The placeholder image stays visible until Glide finishes loading the frame, and also if
        // the load fails.
        Glide.with(mContext)
                .load(file)
                .placeholder(R.mipmap.default_img)
                .centerCrop().into(img);
    }
}
