/*
 * Binds each ListEntity into a film card: a rounded, center-cropped thumbnail loaded by Glide, a
 * tag label and a title.
 */
package com.cyrovia.rr.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import app.rr.data.FilterDrawableIds;
import app.rr.data.LayoutIds;
import app.rr.data.ViewIds;
import app.ui.base.util.DisplayUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrovia.md5.app.video.ListEntity;

import java.util.List;

public class MoreFilmAdapter extends BaseQuickAdapter<ListEntity, BaseViewHolder> {
    public MoreFilmAdapter(List<ListEntity> data) {
        super(LayoutIds.rr_item_more_film, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ListEntity item) {
        ImageView iv = helper.getView(ViewIds.thumb);
        String img = item.getThumb();
        if (!TextUtils.isEmpty(img)) {
            // 4 dp is converted to pixels for the current screen, e.g. 12 px at a density of 3.
            // CenterCrop runs first, so the corners are rounded on the cropped frame.
            int radius = DisplayUtil.dpToPx(mContext, 4.0F);

            Glide.with(mContext)
                    .load(img)
                    .placeholder(FilterDrawableIds.gray)
                    .transform(new CenterCrop(), new RoundedCorners(radius))
                    .into(iv);
        } else {
            // Holders are reused, so any pending Glide request is cleared before the gray fallback
            // is set; otherwise an older load could land on this card.
            Glide.with(mContext).clear(iv);
            iv.setImageResource(FilterDrawableIds.gray);
        }

        TextView tagTv = helper.getView(ViewIds.tagTv);
        if (!TextUtils.isEmpty(item.getTag())) {
            tagTv.setText(item.getTag());
        } else {
            // Blanked explicitly so that a recycled row does not keep the previous item's tag.
            tagTv.setText("");
        }
        TextView titleTv = helper.getView(ViewIds.titleTv);
        titleTv.setText(item.getTitle());
    }
}
