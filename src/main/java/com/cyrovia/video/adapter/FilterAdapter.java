/*
 * Shows filter options as checkable text items, with one row treated as selected. Position 0
 * starts selected. The caller updates selectedPosition and refreshes the adapter, and convert then
 * applies the checked state and the matching rounded background to each row.
 */
package com.cyrovia.video.adapter;

import android.widget.CheckedTextView;

import app.video.resource.FilterResources;
import app.video.resource.LayoutIds;
import app.video.resource.ViewIds;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FilterAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public int selectedPosition = 0;

    public FilterAdapter(List<String> data) {
        super(LayoutIds.item_select_tv, data);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int index) {
        this.selectedPosition = index;
    }

    @Override
    public void convert(BaseViewHolder holder, String item) {
        holder.setText(ViewIds.text, item);
        CheckedTextView text = holder.getView(ViewIds.text);
        // Both branches set the checked state and the background, so a recycled view never carries
        // over the previous row's look.
        if (selectedPosition == holder.getAdapterPosition()) {
            text.setChecked(true);
            text.setBackgroundResource(FilterResources.filter_item_rounded_bg_selected);
        } else {
            text.setBackgroundResource(FilterResources.filter_item_rounded_bg_normal);
            text.setChecked(false);
        }
    }
}
