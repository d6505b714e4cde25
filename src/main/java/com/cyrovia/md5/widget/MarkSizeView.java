package com.cyrovia.md5.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Drag to mark a rectangle (mode 0) or draw a free path (mode 1). Lifting the finger confirms
 * the mark through the listener.
 */
public class MarkSizeView extends View {
    public static final int MODE_RECT = 0;
    public static final int MODE_PATH = 1;

    public interface SelectionListener {
        void onConfirm(Rect markedArea);

        void onConfirm(GraphicPath path);

        void onCancel();

        void onTouch();
    }

    /** Points of a free-hand mark. */
    public static class GraphicPath implements Parcelable {
        public static final Parcelable.Creator<GraphicPath> CREATOR = new app.widget.GraphicPathCreator();
        public final List<int[]> points = new ArrayList<>();

        public GraphicPath() {
        }

        public GraphicPath(Parcel in) {
            for (int n = in.readInt(); n > 0; n--) {
                add(in.readInt(), in.readInt());
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(points.size());
            for (int[] p : points) {
                dest.writeInt(p[0]);
                dest.writeInt(p[1]);
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void add(int x, int y) {
            points.add(new int[]{x, y});
        }
    }

    private final Paint paint = new Paint();
    private final Rect rect = new Rect();
    private GraphicPath path;
    private Path drawPath;
    private SelectionListener listener;
    private int mode = MODE_RECT;
    private int startX, startY;

    public MarkSizeView(Context context) {
        this(context, null);
    }

    public MarkSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void reset() {
        rect.setEmpty();
        path = null;
        drawPath = null;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        int x = (int) event.getX(), y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = x;
                startY = y;
                rect.set(x, y, x, y);
                if (mode == MODE_PATH) {
                    path = new GraphicPath();
                    path.add(x, y);
                    drawPath = new Path();
                    drawPath.moveTo(x, y);
                }
                if (listener != null) listener.onTouch();
                break;
            case MotionEvent.ACTION_MOVE:
                rect.set(Math.min(startX, x), Math.min(startY, y), Math.max(startX, x), Math.max(startY, y));
                if (mode == MODE_PATH && path != null) {
                    path.add(x, y);
                    drawPath.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                rect.set(Math.min(startX, x), Math.min(startY, y), Math.max(startX, x), Math.max(startY, y));
                if (listener != null) {
                    if (mode == MODE_PATH && path != null) listener.onConfirm(path);
                    else if (rect.width() > 0 && rect.height() > 0) listener.onConfirm(new Rect(rect));
                    else listener.onCancel();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                reset();
                if (listener != null) listener.onCancel();
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mode == MODE_PATH && drawPath != null) canvas.drawPath(drawPath, paint);
        else if (!rect.isEmpty()) canvas.drawRect(rect, paint);
    }
}
