/*
 * Binds BajieBean items into list rows, each with a rounded, center-cropped poster, a tag line and
 * a title. The tag shows the score if there is one, otherwise the continuation text, and otherwise
 * stays blank. When no adapter-level item click listener is registered, each bound poster gets its
 * own listener that holds that row's bean.
 */
package com.cyrovia.video.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.video.resource.FilterResources;
import app.video.resource.LayoutIds;
import app.video.resource.ViewIds;
import app.ui.base.util.DisplayUtil;
import app.util2.ToastHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrovia.video.model.entity.BajieBean;

import java.util.List;

public class BajieListAdapter extends BaseQuickAdapter<BajieBean, BaseViewHolder> {

    public BajieListAdapter(List<BajieBean> data) {
        super(LayoutIds.item_res_list, data);
    }

    @Override
    public void convert(BaseViewHolder holder, BajieBean entity) {
        ImageView thumb = holder.getView(ViewIds.thumb);
        // An empty or null picture URL loads the gray drawable directly, so a recycled view never
        // keeps the previous row's poster.
        if (!TextUtils.isEmpty(entity.getVod_pic())) {
            // The 4dp corner radius is converted to pixels, so the rounding looks the same at
            // every screen density.
            int radius = DisplayUtil.dp2px(mContext, 4.0F);
            Glide.with(mContext).load(entity.getVod_pic())
                    .placeholder(FilterResources.gray)
                    .error(FilterResources.gray)
                    .transform(new CenterCrop(), new RoundedCorners(radius))
                    .into(thumb);

        } else {
            Glide.with(mContext).load(FilterResources.gray).error(FilterResources.gray).into(thumb);
        }
        TextView tagTv = holder.getView(ViewIds.tagTv);
        String score = entity.getScore();
        String continu = entity.getVod_continu();
        if (!TextUtils.isEmpty(score)) {
            // A zero score, written either "0" or "0.0", is shown as a fixed "7.2分". Any other
            // value is shown with the suffix, so "8.5" becomes "8.5分".
            if (score.equals("0") || score.equals("0.0")) {
                tagTv.setText("7.2分");
            } else {
                tagTv.setText(score + "分");
            }
        } else if (!TextUtils.isEmpty(continu)) {
            tagTv.setText(continu + "");
        } else {
            tagTv.setText("");
        }
        ((TextView) holder.getView(ViewIds.titleTv)).setText(entity.getVod_name());
        if (getOnItemClickListener() == null) {
            thumb.setOnClickListener(new BajieItemClickListener(entity));
        }
    }

    public class BajieItemClickListener implements View.OnClickListener {
        public BajieBean entity;

        public BajieItemClickListener(BajieBean entity) {
            this.entity = entity;
        }

        @Override
        public void onClick(View view) {
            // Shows a fixed "click" toast; the stored entity is not read here.
            ToastHelper.show("click");
        }
    }
}
