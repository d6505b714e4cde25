/*
 * Binds search-result JSON objects into list rows: title, Glide-loaded cover, an optional flag
 * tag, an intro of up to three lines and a "类型" line joining category, year and area. When
 * adListener is set, every bound row has its ad container emptied, and only the row at
 * getAdPosition gets an ad attached.
 */
package com.cyrovia.valnetia;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.video.resource.FilterResources;
import app.video.resource.LayoutIds;
import app.video.resource.ViewIds;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONObject;

public class TjsAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
    public TjsAdapter(List<JSONObject> lists) {
        super(LayoutIds.item_qiyi_list, lists);
    }

    @Override
    public void convert(BaseViewHolder holder, JSONObject jsonObject) {
        TextView titleTv = holder.getView(ViewIds.titleTv);
        TextView typeTv = holder.getView(ViewIds.typeTv);
        TextView zhuyanTv = holder.getView(ViewIds.directorTv);
        TextView descTv = holder.getView(ViewIds.descTv);
        TextView tagTv = holder.getView(ViewIds.tagTv);

        // The row's directorTv view is always hidden here.
        zhuyanTv.setVisibility(View.GONE);
        ImageView thumb = holder.getView(ViewIds.thumb);
        String title = jsonObject.optString("video_name");
        titleTv.setText(title);
        String imageUrl = jsonObject.optString("cover");
        Glide.with(mContext).load(imageUrl).placeholder(FilterResources.gray).into(thumb);

        String tag = jsonObject.optString("flag");

        // optString returns "" for a missing key, so rows without "flag" hide the tag.
        tagTv.setVisibility(TextUtils.isEmpty(tag) ? View.GONE : View.VISIBLE);
        tagTv.setText(tag);


        String intro = jsonObject.optString("intro");
        descTv.setSingleLine(false);
        descTv.setMaxLines(3);
        // The else branch clears text left over from a recycled row.
        if (!TextUtils.isEmpty(intro)) descTv.setText("介绍：" + intro);
        else descTv.setText("");

        // Example: category "动作", year "2020" and an empty area give "类型：动作 / 2020".
        StringBuilder sb = new StringBuilder("类型：");

        String cat = jsonObject.optString("category");
        if (cat != null) {
            sb.append(cat);
        }


        String year = jsonObject.optString("year");
        if (!TextUtils.isEmpty(year)) sb.append(" / ").append(year);

        String country = jsonObject.optString("area");
        if (!TextUtils.isEmpty(country)) {
            sb.append(" / ").append(country);
        }

        typeTv.setText(sb.toString());

        if (this.adListener != null) {
            // 维护一个广告位
            ViewGroup frameLayout = holder.getView(ViewIds.adFl);
            // Emptying first keeps a recycled row from still showing an ad attached for another
            // position.
            frameLayout.removeAllViews();

            if (this.adListener.getAdPosition() == holder.getAdapterPosition()) {
                this.adListener.attachAd(frameLayout);
            }
        }

    }

    public AdListener2 adListener;

    /**
     * Supplies the one adapter position that hosts an ad and attaches the ad view into that row's
     * container.
     */
    public interface AdListener2 {
        int getAdPosition();// 广告位序号

        void attachAd(ViewGroup frameLayout);
    }
}
