/*
 * Binds album-list JSON objects to grid cells: the cover comes from the first coverList entry, a
 * score or status goes in the tag, and the title goes below.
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

import org.json.JSONArray;
import org.json.JSONObject;

public class XgListAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    public XgListAdapter(List<JSONObject> data){
        super(LayoutIds.xg_item_list, data);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, JSONObject item) {
        ImageView thumb = (ImageView) baseViewHolder.getView(ViewIds.thumb);
        String thumbUrl = "";
        JSONArray coverList = item.optJSONArray("coverList");
        JSONObject cover = coverList != null ? coverList.optJSONObject(0) : null;
        if (cover != null) {
            thumbUrl = cover.optString("url");
        }
        if (!TextUtils.isEmpty(thumbUrl)) {
            Glide.with(mContext).load(thumbUrl).placeholder(DrawableIds.gray).error(DrawableIds.gray).into(thumb);
        } else {
            // Without a URL the gray drawable is loaded as the image, so recycled cells do not keep
            // an old cover.
            Glide.with(mContext).load(DrawableIds.gray).error(DrawableIds.gray).into(thumb);
        }
        TextView tag = baseViewHolder.getView(ViewIds.tagTv);

        // A missing ratingScore falls back to "70", so the subTitle branch runs only when
        // ratingScore is present but empty.
        String score = item.optString("ratingScore", "70");
        String status = item.optString("subTitle");
        if (!TextUtils.isEmpty(score)) {
            // The score is read as tenths by inserting a dot before its last digit: "85" becomes
            // "8.5分", and "7" becomes ".7分".
            score = score.substring(0, score.length() - 1) + "." + score.substring(score.length() - 1);
            tag.setText(score + "分");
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
