/*
 * Shows game entries held as JSONObjects in two row layouts. GameSizeFilter, given this adapter,
 * decides each item's view type: 0 for item_home_game or 1 for item_home_game_link. convert then
 * fills the matching views. Type 0 shows name, size and tag, and wires the download button as a
 * child-click target. Type 1 shows only name and tag. Both types hide the icon when "thumb" is
 * empty and otherwise load it with Glide.
 */
package com.cyrovia.md5.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.filter.GameSizeFilter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.lx.md5.R;

import java.util.List;

import org.json.JSONObject;

public class GameAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    public GameAdapter(int layoutResId, @Nullable List<JSONObject> data) {
        super(layoutResId, data);

        // The delegate is installed first because the registerItemType calls below work on
        // whatever getMultiTypeDelegate returns.
        setMultiTypeDelegate(new GameSizeFilter(this));

        MultiTypeDelegate<JSONObject> delegate = getMultiTypeDelegate();
        delegate.registerItemType(0, R.layout.item_home_game);
        delegate.registerItemType(1, R.layout.item_home_game_link);
    }

    @Override
    public void convert(BaseViewHolder helper, JSONObject item) {
        // optString returns an empty string for a missing key, so absent fields show as blank text
        // rather than throwing.
        if (helper.getItemViewType() == 0) {
            ImageView img = helper.getView(R.id.icon);
            helper
                    .setText(R.id.nameTv, item.optString("name"))
                    .addOnClickListener(R.id.downBtn)
                    .setText(R.id.sizeTv, item.optString("size"))
                    .setText(R.id.tagTv, item.optString("tag"));

            String thumb = item.optString("thumb");
            if (TextUtils.isEmpty(thumb)) {
                img.setVisibility(View.GONE);
            } else {
                img.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(thumb).centerCrop().into(img);
            }
        } else {
            ImageView img = helper.getView(R.id.icon);
            helper
                    .setText(R.id.nameTv, item.optString("name"))
                    .setText(R.id.tagTv, item.optString("tag"));

            String thumb = item.optString("thumb");
            if (!TextUtils.isEmpty(thumb)) {
                img.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(thumb).centerCrop().into(img);
            } else img.setVisibility(View.GONE);
        }
    }
}
