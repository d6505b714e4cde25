/*
 * Binds episode labels into list rows and highlights the row whose adapter position equals
 * selectedPosition. Callers set the position and then refresh the adapter so that every visible
 * row is bound again.
 */
package com.cyrovia.rr.adapter;

import android.widget.TextView;

import app.rr.data.LayoutIds;
import app.rr.data.ViewIds;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DetailRecyclerViewAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Starts at -1 so that no row begins highlighted.
     */
    public int selectedPosition = -1; // 用来保存当前选中的位置

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public DetailRecyclerViewAdapter(List<String> list) {
        super(LayoutIds.item_detail_recycler_view, list);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        TextView titleTv = helper.getView(ViewIds.titleTv);
        helper.setText(ViewIds.titleTv, item);
        if (helper.getAdapterPosition() == selectedPosition) {
            titleTv.setSelected(true); // 设置为选中状态
        } else {
            titleTv.setSelected(false); // 设置为普通状态
        }
    }
}
