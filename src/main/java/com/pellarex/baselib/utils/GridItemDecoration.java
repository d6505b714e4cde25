package com.pellarex.baselib.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a grid (span count from its GridLayoutManager, else 1): `spacing` between cells,
 * optional outer margins at the left/right edges, above the first row and below the last row.
 * The gaps are painted in the chosen colour.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing, marginH, marginV;
    private final boolean dividers, edges, firstLine, lastLine;
    private final Paint paint = new Paint();

    private GridItemDecoration(Builder b) {
        spacing = b.spacing;
        marginH = b.marginH;
        marginV = b.marginV;
        dividers = b.dividers;
        edges = b.edges;
        firstLine = b.firstLine;
        lastLine = b.lastLine;
        paint.setColor(b.color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect out, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        int span = lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
        int pos = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        if (pos < 0) return;
        int col = pos % span;
        int gap = dividers ? spacing : 0;
        int outer = edges ? marginH : 0;
        // Spreads the gaps so every column gets the same width.
        int total = gap * (span - 1) + outer * 2;
        int each = total / span;
        out.left = gap * col + outer - each * col;
        out.right = each - out.left;
        boolean firstRow = pos < span;
        boolean lastRow = pos >= count - (count % span == 0 ? span : count % span);
        out.top = firstRow ? (firstLine ? marginV : 0) : gap;
        out.bottom = lastRow && lastLine ? marginV : 0;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (paint.getAlpha() == 0) return;
        Rect r = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(v, r);
            c.save();
            c.clipRect(r);
            c.clipOutRect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
            c.drawRect(r, paint);
            c.restore();
        }
    }

    public static class Builder {
        private final Context context;
        private int spacing, marginH, marginV, color;
        private boolean dividers = true, edges, firstLine, lastLine;

        public Builder(Context context) {
            this.context = context;
        }

        /** Gap colour from a colour resource. */
        public Builder color(int colorRes) {
            color = ContextCompat.getColor(context, colorRes);
            return this;
        }

        /** Outer margins: horizontal at the edges, vertical above/below the grid. */
        public Builder margin(int horizontal, int vertical) {
            marginH = horizontal;
            marginV = vertical;
            return this;
        }

        public Builder spacing(int px) {
            spacing = px;
            return this;
        }

        public Builder showDividers(boolean show) {
            dividers = show;
            return this;
        }

        /** Margins at the left and right edges. */
        public Builder includeEdge(boolean show) {
            edges = show;
            return this;
        }

        /** Margin above the first row. */
        public Builder showFirstLine(boolean show) {
            firstLine = show;
            return this;
        }

        /** Margin below the last row. */
        public Builder showLastLine(boolean show) {
            lastLine = show;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }
    }
}
