package com.cyrovia.md5.record.anim;

import android.graphics.Canvas;
import android.graphics.Path;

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

    public abstract void draw(Canvas canvas, float percent);
}
