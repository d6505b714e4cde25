/*
 * Styles each StyleEntity row by passing the name TextView and the entity to TextViewStyler. It
 * then registers the delete and set buttons as child-click targets, so taps on them reach the
 * adapter's child-click listener in the owning screen.
 */
package com.cyrovia.md5.adapter;

import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lx.md5.R;
import com.cyrovia.md5.record.StyleEntity;

import app.crypto.TextViewStyler;

import java.util.List;

public class AddTextAdapter extends BaseQuickAdapter<StyleEntity, BaseViewHolder> {

    /**
     * The caller supplies the row layout, which must contain nameTv, downBtn, delBtn and setBtn
     * because convert looks each one up by id.
     */
    public AddTextAdapter(int layoutResId, @Nullable List<StyleEntity> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(final BaseViewHolder holder, StyleEntity entity) {
        //下载按钮
        final Button downBtn = holder.getView(R.id.downBtn);
        TextView nameTv = holder.getView(R.id.nameTv);

        //设置文本效果
        TextViewStyler.applyStyle(nameTv,entity);

        holder.addOnClickListener(R.id.delBtn).addOnClickListener(R.id.setBtn);
    }
}
