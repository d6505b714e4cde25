package com.cyrovia.rr.app;

import android.text.TextUtils;
import android.widget.ImageView;

import app.rr.data.FilterDrawableIds;
import app.rr.data.LayoutIds;
import app.rr.data.ViewIds;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.json.JSONObject;

import java.util.List;

/** Grid cell of an rr.tv search result: cover, title and score. */
public class RrSearchAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
    public RrSearchAdapter(List<JSONObject> data) {
        super(LayoutIds.rr_item_res_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, JSONObject item) {
        ImageView thumb = helper.getView(ViewIds.thumb);
        String cover = item.optString("cover");
        if (!TextUtils.isEmpty(cover)) {
            Glide.with(mContext).load(cover).placeholder(FilterDrawableIds.gray).into(thumb);
        } else {
            Glide.with(mContext).load(FilterDrawableIds.gray).into(thumb);
        }
        helper.setText(ViewIds.titleTv, item.optString("title"));
        String score = item.optString("score");
        helper.setText(ViewIds.tagTv, TextUtils.isEmpty(score) ? "" : score + "分");
    }
}
