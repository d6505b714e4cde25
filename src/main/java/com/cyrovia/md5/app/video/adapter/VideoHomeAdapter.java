/*
 * Binds each BajieBean to a cell of a caller-supplied layout, which must contain thumb, tagTv and
 * titleTv views. The thumbnail is loaded with Glide using a cross-fade, a gray placeholder and
 * error image, and a center-crop with 4dp rounded corners. The tag comes from vod_continu and the
 * title from vod_name. Tapping the thumbnail opens QyDetailAdActivity with the item and the
 * fromSearch flag. A long press shows a delete-favorite dialog only when deleteEnabled is set.
 * Each handler is attached only if the adapter has no matching listener of its own.
 */
package com.cyrovia.md5.app.video.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.common.util.DensityUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lx.md5.R;
import com.cyrovia.md5.app.video.QyDetailAdActivity;
import com.cyrovia.video.model.entity.BajieBean;

import java.util.List;

public class VideoHomeAdapter extends BaseQuickAdapter<BajieBean, BaseViewHolder> {
    /**
     * Checked when the long press happens rather than at bind time, so a change also applies to
     * rows already shown.
     */
    public boolean deleteEnabled;
    /**
     * Read at tap time and passed on as the "isFromSearch" extra.
     */
    public boolean fromSearch;

    /**
     * layoutResId is inflated for every item, so it must provide the three view ids used in
     * convert.
     */
    public VideoHomeAdapter(int layoutResId, List<BajieBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, BajieBean item) {

        ImageView thumb = helper.getView(R.id.thumb);
        String url = item.getVod_pic();
        if (!TextUtils.isEmpty(url)) {
            DrawableCrossFadeFactory.Builder builder = new DrawableCrossFadeFactory.Builder();
            // With cross-fade enabled, the placeholder fades out as the loaded image fades in,
            // instead of staying beneath it.
            builder.setCrossFadeEnabled(true);
            DrawableCrossFadeFactory drawableCrossFadeFactory = builder.build();
            int radius = DensityUtil.dp2px(mContext, 4.0F);
            Glide.with(mContext).load(url)
                    .apply(new RequestOptions().placeholder(R.drawable.gray)
                            .error(R.drawable.gray))
                    .transition(DrawableTransitionOptions.with(drawableCrossFadeFactory))
                    .transform(new CenterCrop(), new RoundedCorners(radius))
                    .into(thumb);
        } else {
            // Loading the gray drawable through Glide, rather than setting it directly, also
            // replaces any pending URL load on this recycled view.
            Glide.with(mContext).load(R.drawable.gray)
                    .error(R.drawable.gray)
                    .into(thumb);
        }

        TextView tagTv = helper.getView(R.id.tagTv);
        // A null or empty vod_continu clears the tag, so a recycled cell never shows another
        // item's tag.
        if (!TextUtils.isEmpty(item.getVod_continu())) {
            tagTv.setText(item.getVod_continu());

        } else {
            tagTv.setText("");
        }

        TextView titleTv = helper.getView(R.id.titleTv);

        titleTv.setText(item.getVod_name());
        // Per-thumbnail handlers are added only when the adapter has no item-level listener, which
        // would otherwise take over.
        if (getOnItemClickListener() == null) {
            thumb.setOnClickListener(new OpenPlayerListener(item));
        }
        // This handler is attached even when deleteEnabled is false; in that case the long press
        // is consumed and no dialog appears.
        if (getOnItemLongClickListener() == null) {
            thumb.setOnLongClickListener(new FavoriteLongClickListener(item));
        }
    }

    public class OpenPlayerListener implements View.OnClickListener {
        public BajieBean entity;

        public OpenPlayerListener(BajieBean entity) {
            this.entity = entity;
        }

        @Override
        public void onClick(View v) {

            // Passing the entity as an extra requires BajieBean to be Serializable or Parcelable
            // for this putExtra call to compile.
            final Intent answerIntent = new Intent(mContext, QyDetailAdActivity.class);
            answerIntent.putExtra("isFromSearch", fromSearch);
            answerIntent.putExtra("entity", entity);
            answerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            mContext.startActivity(answerIntent);
        }
    }

    private class FavoriteLongClickListener implements View.OnLongClickListener {
        public BajieBean entity;

        public FavoriteLongClickListener(BajieBean entity) {
            this.entity = entity;
        }

        @Override
        public boolean onLongClick(View v) {
            if (deleteEnabled) {
                new AlertDialog.Builder(mContext)
                        .setTitle("提示")
                        .setMessage("要删除此篇收藏吗？")
                        .setPositiveButton("删除", (dialog, which) -> {
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
            // The long press is consumed in every case, whether or not a dialog was shown.
            return true;
        }
    }
}
