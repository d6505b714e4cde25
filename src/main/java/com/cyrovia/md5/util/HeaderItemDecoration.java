package com.cyrovia.md5.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;

/**
 * Divider between list rows; a section header row gets no divider space below it.
 */
public class HeaderItemDecoration extends DividerItemDecoration {
    public final BaseSectionQuickAdapter adapter;

    public HeaderItemDecoration(Context context, int orientation, BaseSectionQuickAdapter adapter) {
        super(context, orientation);
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        Object item = pos >= 0 && pos < adapter.getData().size() ? adapter.getData().get(pos) : null;
        if (item instanceof com.chad.library.adapter.base.entity.SectionEntity && ((com.chad.library.adapter.base.entity.SectionEntity) item).isHeader) {
            outRect.setEmpty();
            return;
        }
        super.getItemOffsets(outRect, view, parent, state);
    }
}
