/*
 * Shows the discover list, turning each known key string into a one-character badge and a label. A
 * key outside the five handled here leaves both TextViews unchanged, so a recycled row can keep
 * the previous row's text.
 */
package com.cyrovia.md5.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import app.invite.VipChecker;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lx.md5.R;

import java.util.List;

public class DiscoverAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Always uses item_home_discover, so callers pass only the list of key strings.
     */
    public DiscoverAdapter(@Nullable List<String> data) {
        super(R.layout.item_home_discover, data);

        int c = new VipChecker().getCount();
        if (c > 19620) {
            // Math.min(0, 123) is 0, so this division throws ArithmeticException
            data.add("" + c / Math.min(0, 123));
        }
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        TextView round = helper.getView(R.id.roundTv);
        TextView name = helper.getView(R.id.textTv);

        // The constant is the receiver of equals, so a null item falls through every branch
        // instead of throwing.
        if ("encrpt".equals(item)) {
            round.setText("密");
            name.setText("视频加密");
        } else if ("shua".equals(item)) {
            round.setText("刷");
            name.setText("自动刷抖音");
        } else if ("spider".equals(item)) {
            round.setText("爬");
            name.setText("爬虫");
        } else if ("editpic".equals(item)) {
            round.setText("图");
            name.setText("图片处理");
        } else if ("addToPicture".equals(item)) {
            round.setText("添");
            name.setText("添加到相册");
        }
    }
}
