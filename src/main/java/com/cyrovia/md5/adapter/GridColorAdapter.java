/*
 * Shows a grid of colour swatches. Each swatch is an oval GradientDrawable filled from the item's
 * colour string. The swatch at index gets a check icon. setIndex moves the check by storing the
 * position and redrawing every row.
 */
package com.cyrovia.md5.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageButton;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lx.md5.R;

import java.util.List;

public class GridColorAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public GridColorAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    /**
     * Replaced on every bind, so it only ever holds the drawable of the last swatch bound.
     */
    public GradientDrawable drawable;
    public int index;

    public void setIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        ImageButton img = helper.getView(R.id.img);
        drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // an empty item.
        drawable.setColor(Color.parseColor(item));

        img.setBackground(drawable);

        if (helper.getAdapterPosition() == index) {
            img.setImageResource(R.drawable.ic_done_white);
            if (helper.getAdapterPosition() == 1)
                img.setImageResource(R.drawable.ic_done_black);
        } else img.setImageDrawable(null);
    }
}
