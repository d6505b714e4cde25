/*
 * Binds search-result JSON objects to the same cell layout as the album list: the cover comes from
 * video_cover_info.url, and the rating is shown as it arrives.
 */
package com.cyrovia.xigua;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import app.xigua.DrawableIds;
import app.xigua.LayoutIds;
import app.xigua.ViewIds;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONObject;

public class XgSearchAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    public XgSearchAdapter(List<JSONObject> data){
        super(LayoutIds.xg_item_list, data);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, JSONObject item) {
        ImageView thumb = (ImageView) baseViewHolder.getView(ViewIds.thumb);
        String thumbUrl = "";
        JSONObject video = item.optJSONObject("video_cover_info");
        if (video != null) {
            thumbUrl = video.optString("url");
        }
        if (!TextUtils.isEmpty(thumbUrl)) {
            // Glide shows the gray drawable while the cover loads and also if loading fails.
            Glide.with(mContext).load(thumbUrl).placeholder(DrawableIds.gray).error(DrawableIds.gray).into(thumb);
        } else {
            // With no cover URL, the gray drawable is loaded directly so a reused cell does not
            // keep an older cover.
            Glide.with(mContext).load(DrawableIds.gray).error(DrawableIds.gray).into(thumb);
        }
        TextView tag = baseViewHolder.getView(ViewIds.tagTv);

        // A missing rating falls back to "7.0分", so subTitle is shown only when rating is present
        // but empty.
        String score = item.optString("rating", "7.0分");
        String status = item.optString("subTitle");
        if (!TextUtils.isEmpty(score)) {
            tag.setText("" + score);
        } else if (!TextUtils.isEmpty(status)) {
            tag.setText(status);
        } else {
            tag.setText("");
        }
        // 标题
        String title = item.optString("title");
        TextView titleTv = baseViewHolder.getView(ViewIds.titleTv);
        titleTv.setText(title);

    }

}
