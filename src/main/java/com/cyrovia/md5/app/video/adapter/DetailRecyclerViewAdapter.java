/*
 * Binds each DetailSerieEntity to an item_search_detail_grid cell. Only the entity's title is
 * written, into titleTv; creating, recycling and positioning cells is left to BaseQuickAdapter.
 */
package com.cyrovia.md5.app.video.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lx.md5.R;
import com.cyrovia.video.model.entity.DetailSerieEntity;

import java.util.List;

public class DetailRecyclerViewAdapter extends BaseQuickAdapter<DetailSerieEntity, BaseViewHolder> {
    public DetailRecyclerViewAdapter(List<DetailSerieEntity> data) {
        super(R.layout.item_search_detail_grid, data);
    }

    @Override
    public void convert(final BaseViewHolder helper, DetailSerieEntity item) {
        helper.setText(R.id.titleTv, item.getTitle());
    }
}
