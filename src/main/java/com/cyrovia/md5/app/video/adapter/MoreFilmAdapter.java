/*
 * Binds each ListEntity to an item_more_film cell with a thumbnail, a tag and a title. The
 * thumbnail is loaded with Glide, center-cropped and given rounded corners. An empty URL or an
 * empty tag is written out explicitly, so a recycled cell never keeps its previous item's image or
 * tag.
 */
package com.cyrovia.md5.app.video.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.util.DensityUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lx.md5.R;
import com.cyrovia.md5.app.video.ListEntity;

import java.util.List;

public class MoreFilmAdapter extends BaseQuickAdapter<ListEntity, BaseViewHolder> {

    public MoreFilmAdapter(List<ListEntity> data) {
        super(R.layout.item_more_film, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ListEntity item) {
        ImageView thumb = helper.getView(R.id.thumb);
        String url = item.getThumb();
        // With an empty URL any pending load is cleared and the gray placeholder is shown.
        if (!TextUtils.isEmpty(url)) {
            // The 4dp corner radius is converted to pixels for the current screen density, for
            // example 8px at a density of 2.0.
            int radius = DensityUtil.dp2px(mContext, 4.0F);
            Glide.with(mContext).load(url).placeholder(R.drawable.gray)
                    .transform(new CenterCrop(), new RoundedCorners(radius))
                    .into(thumb);
        } else {
            Glide.with(mContext).clear(thumb);
            thumb.setImageResource(R.drawable.gray);
        }
        TextView tagTv = helper.getView(R.id.tagTv);

        // TextUtils.isEmpty treats null and "" the same, so either case clears the text instead of
        // leaving a recycled view's old tag.
        if (!TextUtils.isEmpty(item.getTag())) {
            tagTv.setText(item.getTag());

        } else {
            tagTv.setText("");
        }
        TextView titleTv = helper.getView(R.id.titleTv);
        String title = item.getTitle();
        titleTv.setText(title);
    }
}
