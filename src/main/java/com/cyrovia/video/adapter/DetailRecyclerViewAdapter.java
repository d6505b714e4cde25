/*
 * Binds episode entries for a detail screen, and the constructor's showThumb flag picks one of two
 * row layouts. In thumbnail mode a row shows a rounded image when the entry has one. In text mode
 * the row at selectedPosition has its title marked selected. setSelectedPosition triggers no
 * redraw, so callers must refresh the adapter themselves.
 */
package com.cyrovia.video.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.video.resource.LayoutIds;
import app.video.resource.ViewIds;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrovia.video.model.entity.DetailSerieEntity;

import java.util.List;

public class DetailRecyclerViewAdapter extends BaseQuickAdapter<DetailSerieEntity, BaseViewHolder> {
    /**
     * -1 selects no row, because adapter positions start at 0.
     */
    public int selectedPosition = -1;
    public boolean showThumb;

    public DetailRecyclerViewAdapter(List<DetailSerieEntity> entities, boolean showThumb) {
        super(showThumb ? LayoutIds.item_detail_zy : LayoutIds.item_video_detail, entities);
        this.showThumb = showThumb;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public void convert(BaseViewHolder holder, DetailSerieEntity entity) {
        String value = entity.getTitle();
        holder.setText(ViewIds.titleTv, value);
        ImageView icon_iv = holder.getView(ViewIds.iconIv);
        TextView tagTv = holder.getView(ViewIds.tagTv);
        TextView titleTv = holder.getView(ViewIds.titleTv);
        String thumb = entity.getThumb();
        // The image shows only in thumbnail mode and only when the entry has a URL; otherwise GONE
        // removes it from the layout entirely.
        if (!TextUtils.isEmpty(thumb) && showThumb) {
            icon_iv.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(thumb).transform(new CenterCrop(), new RoundedCorners(5)).into(icon_iv);
        } else {
            icon_iv.setVisibility(View.GONE);
        }

        // The null check lets a layout without a tag view bind without crashing. Concatenating
        // with "" turns the tag into text whatever its type.
        if (tagTv != null)
            tagTv.setText("" + entity.getTag());
        // Highlighting applies only in text mode. It compares the holder's current adapter
        // position with selectedPosition.
        if (!showThumb)
            if (holder.getAdapterPosition() == selectedPosition) {
                titleTv.setSelected(true);
            } else {
                titleTv.setSelected(false);
            }
    }

}
