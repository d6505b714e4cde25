/*
 * Lists remote media by URL. The title is the text after the last slash. Glide loads the image
 * with full disk caching. PicFilterLoadListener receives the adapter, the item and the size and
 * time views, so it can fill them in as the load completes. A row with an empty URL clears any
 * pending load and its image.
 */
package com.cyrovia.md5.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.parse.model.MediaInfo;
import app.filter.PicFilterLoadListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lx.md5.R;

import java.util.ArrayList;
import java.util.List;

public class PicFilterListAdapter extends BaseQuickAdapter<MediaInfo, BaseViewHolder> {

    public PicFilterListAdapter(int layoutResId, @Nullable List<MediaInfo> data) {
        super(layoutResId, data);
    }

    public List<Integer> missingIds = new ArrayList<>();

    @Override
    public void convert(BaseViewHolder helper, final MediaInfo item) {
        ImageView imageView = helper.getView(R.id.img);

        TextView sizeTv = helper.getView(R.id.sizeTv);
        TextView titleTv = helper.getView(R.id.nameTv);

        TextView timeTv = helper.getView(R.id.timeTv);

        helper.addOnClickListener(R.id.downBtn);
        try {
            // A URL with no slash gives lastIndexOf -1, so the whole URL is shown. A null url
            // throws here; the exception is caught, and the empty check below then clears the
            // image.
            titleTv.setText(item.url.substring(item.url.lastIndexOf("/") + 1));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(item.url)) {
            RequestBuilder<Drawable> builder = Glide.with(mContext).load(item.url).diskCacheStrategy(DiskCacheStrategy.ALL);
            builder.listener(new PicFilterLoadListener(this, item, sizeTv, timeTv));
            builder.centerCrop().into(imageView);
        } else {
            Glide.with(mContext).clear(imageView);
            imageView.setImageDrawable(null);
        }
    }
}
