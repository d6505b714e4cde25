/*
 * Renders a list of FilmSection entries, each of which is either a header row or a content row
 * holding its own horizontal list. convertHead and convert cast the entry to FilmSection and
 * delegate to bindHeader and convertItem. Item taps are reported through the ItemClickListener set
 * here, which the inner RrHomeItemAdapter can read via itemClickListenerOf because it is given
 * this adapter.
 */
package com.cyrovia.rr.app;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.rr.data.LayoutIds;
import app.rr.data.ViewIds;
import app.util2.ListShuffler;
import rr.app.callback.RrHomeItemAdapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.cyrovia.rr.entity.FilmSection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RrHomeAdapter extends BaseSectionQuickAdapter {
    public RrHomeAdapter(List<FilmSection> data) {
        super(LayoutIds.item_rv, LayoutIds.item_head, data);
    }

    public static RrHomeAdapter.ItemClickListener itemClickListenerOf(RrHomeAdapter adapter) {
        return adapter.itemClickListener;
    }

    public void bindHeader(BaseViewHolder helper, FilmSection item) {
        helper.setText(ViewIds.typeNameTv, item.header);
        helper.setVisible(ViewIds.moreTv, true);
        // addOnClickListener routes taps on moreTv to the adapter's item-child click listener,
        // which the owner of this adapter sets.
        helper.addOnClickListener(ViewIds.moreTv);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        convertItem(helper, (FilmSection) item);
    }

    @Override
    public void convertHead(BaseViewHolder helper, SectionEntity item) {
        bindHeader(helper, (FilmSection) item);
    }

    public void convertItem(BaseViewHolder helper, FilmSection item) {
        JSONArray array = item.t;
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(array.optJSONObject(i));
        }
        // The JSONArray is first copied into a list, which ListShuffler.sort then reorders; the
        // section's own array is not changed.
        ListShuffler.sort(items);
        RecyclerView recyclerView = helper.getView(ViewIds.recyclerView);
        // A new layout manager and inner adapter are built on every bind, so a recycled row shows
        // only the current section's items.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        RrHomeItemAdapter adapter = new RrHomeItemAdapter(this, LayoutIds.item_home_inner_grid, items);
        recyclerView.setAdapter(adapter);
    }
    public RrHomeAdapter.ItemClickListener itemClickListener;

    public void setItemClickListener(RrHomeAdapter.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public interface ItemClickListener {
        void onItemClick(JSONObject entity, String type2, String name);
    }
}
