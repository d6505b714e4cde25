package com.cyrovia.md5.record.anim;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * An entrance effect of an EnterAnimLayout. startAnimation hands the effect to the layout, which
 * calls draw with the elapsed fraction (0..1) before drawing its children, so draw reveals the
 * content by clipping or moving the canvas.
 */
public abstract class EnterAnim {
    public EnterAnimLayout view;
    /** Length in ms; a float so that EnterAnimLayout's gap / duration is a fraction. */
    public float duration;

    public EnterAnim(EnterAnimLayout view) {
        this.view = view;
    }

    public void startAnimation(long duration) {
        this.duration = duration;
        view.setAnim(this);
        view.setStartTime(System.currentTimeMillis());
        view.setAnimating(true);
        view.invalidate();
    }

    public float width() {
        return view.getWidth();
    }

    public float height() {
        return view.getHeight();
    }

    /** Limits drawing to the path. */
    public void clip(Canvas canvas, Path path) {
        canvas.clipPath(path);
    }

    /** Adds the band through the centre: vertical, percent of the width wide, or horizontal, percent of the height high. */
    public void addBand(Path path, float percent, boolean vertical) {
        float w = width(), h = height();
        if (vertical) {
            path.addRect(new RectF(w / 2 * (1 - percent), 0, w / 2 * (1 + percent), h), Path.Direction.CW);
        } else {
            path.addRect(new RectF(0, h / 2 * (1 - percent), w, h / 2 * (1 + percent)), Path.Direction.CW);
        }
    }

    /** Limits drawing to the sector about the centre from startAngle through sweepAngle (degrees, 0 at three o'clock). */
    public void clipSector(Canvas canvas, float startAngle, float sweepAngle) {
        float w = width(), h = height();
        Path path = new Path();
        float r = (float) Math.hypot(w, h);
        path.moveTo(w / 2, h / 2);
        path.arcTo(new RectF(w / 2 - r, h / 2 - r, w / 2 + r, h / 2 + r), startAngle, sweepAngle);
        path.close();
        clip(canvas, path);
    }

    public abstract void draw(Canvas canvas, float percent);
}
