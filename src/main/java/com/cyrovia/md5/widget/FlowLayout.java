package com.cyrovia.md5.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.widget.FlowLayoutClickListener;

import java.util.List;

/** Lays its children out left to right, wrapping to a new row; setItems/addTags fill it with tappable tags. */
public class FlowLayout extends ViewGroup {
    public interface OnItemClickListener {
        void onItemClick(String text);
    }

    private OnItemClickListener listener;
    private final int gap;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    public static OnItemClickListener getListener(FlowLayout layout) {
        return layout.listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnTagClickListener(OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    public void clear() {
        removeAllViews();
    }

    public void clearTags() {
        clear();
    }

    public void setItems(List<String> items) {
        clear();
        addTags(items);
    }

    public void addTags(List<String> items) {
        if (items == null) return;
        int pad = gap / 2;
        for (String item : items) {
            TextView tv = new TextView(getContext());
            tv.setText(item);
            tv.setPadding(gap, pad, gap, pad);
            tv.setBackgroundColor(0xFFEEEEEE);
            tv.setOnClickListener(new FlowLayoutClickListener(this, tv));
            addView(tv);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int max = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0, y = 0, rowH = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            measureChild(c, widthMeasureSpec, heightMeasureSpec);
            if (bounded && x > 0 && x + c.getMeasuredWidth() > max) {
                x = 0;
                y += rowH + gap;
                rowH = 0;
            }
            x += c.getMeasuredWidth() + gap;
            width = Math.max(width, x - gap);
            rowH = Math.max(rowH, c.getMeasuredHeight());
        }
        int h = y + rowH + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int max = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (x > getPaddingLeft() && x + c.getMeasuredWidth() > max) {
                x = getPaddingLeft();
                y += rowH + gap;
                rowH = 0;
            }
            c.layout(x, y, x + c.getMeasuredWidth(), y + c.getMeasuredHeight());
            x += c.getMeasuredWidth() + gap;
            rowH = Math.max(rowH, c.getMeasuredHeight());
        }
    }
}
