package com.cyrovia.md5.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Divider line under each row of a vertical list, inset by padding on both sides. */
public class LinearItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final float padding;
    private final float height;
    private final boolean showLastLine;

    private LinearItemDecoration(Builder b) {
        this.padding = b.padding;
        this.height = b.height;
        this.showLastLine = b.showLastLine;
        this.paint.setColor(b.color);
    }

    private boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        return adapter != null && parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, !showLastLine && isLast(view, parent) ? 0 : (int) Math.ceil(height));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!showLastLine && isLast(child, parent)) continue;
            float top = child.getBottom();
            c.drawRect(parent.getPaddingLeft() + padding, top, parent.getWidth() - parent.getPaddingRight() - padding, top + height, paint);
        }
    }

    public static class Builder {
        float padding;
        float height = 1f;
        int color = 0xffcccccc;
        boolean showLastLine;

        public Builder(Context context) {
        }

        public Builder setPadding(float padding) { this.padding = padding; return this; }
        public Builder setHeight(float height) { this.height = height; return this; }
        public Builder setLineWidth(float height) { return setHeight(height); }
        public Builder setDividerWidth(float height) { return setHeight(height); }
        public Builder setThickness(float height) { return setHeight(height); }
        public Builder setLineHeight(float height) { return setHeight(height); }
        public Builder setColor(int color) { this.color = color; return this; }
        public Builder setShowLastLine(boolean show) { this.showLastLine = show; return this; }
        public Builder setDrawLastItem(boolean show) { return setShowLastLine(show); }
        public Builder setDrawLast(boolean show) { return setShowLastLine(show); }

        public LinearItemDecoration build() { return new LinearItemDecoration(this); }
    }
}
