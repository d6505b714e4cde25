/*
 * Shows records stored as comma-joined strings, with the first field in nameTv and the second in
 * sizeTv.
 */
package com.cyrovia.md5.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lx.md5.R;

import java.util.List;

public class RecordAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public RecordAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        // Each item must contain at least one comma. For "a,b,c" the row shows a and b and ignores
        // c.
        String[] str = item.split(",");
        helper.setText(R.id.nameTv, str[0])
                .setText(R.id.sizeTv, str[1]);
    }
}
