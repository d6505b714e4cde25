/*
 * Shows a single-choice list of names with checkboxes. Only the row whose adapter position equals
 * selectedIndex is checked. setSelectedIndex moves the choice by storing the new position and
 * rebinding every row.
 */
package com.cyrovia.md5.adapter;

import android.widget.CheckBox;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lx.md5.R;

import java.util.List;

public class SelectAnimAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public int selectedIndex = 0;//默认第一个

    public SelectAnimAdapter(@Nullable List<String> data) {
        super(R.layout.item_select_anim, data);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.nameTv, item);
        CheckBox checkBox = helper.getView(R.id.checkbox);
        // Both branches set the checkbox explicitly, so a recycled holder never keeps a stale
        // checked state.
        if (helper.getAdapterPosition() == selectedIndex) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }
}
