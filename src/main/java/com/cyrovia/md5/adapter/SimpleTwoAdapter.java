/*
 * Shows strings split on semicolons in item_simple_two. The first part goes in text1 and the
 * second part, if any, in text2.
 */
package com.cyrovia.md5.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lx.md5.R;

import java.util.List;

public class SimpleTwoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SimpleTwoAdapter(@Nullable List<String> data) {
        super(R.layout.item_simple_two, data);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        String[] strings = item.split(";");
        // "a;b;c" shows a and b. "a" alone leaves text2 empty.
        helper
                .setText(R.id.text1, strings[0])
                .setText(R.id.text2, strings.length > 1 ? strings[1] : "");
    }
}
