package com.cyrovia.md5.record.anim;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

/** Wheel: a sector turns clockwise from twelve o'clock. */
public class EnterAnimStyle09 extends EnterAnim {

    public EnterAnimStyle09(EnterAnimLayout view) {
        super(view);
    }

    @Override
    public void draw(Canvas canvas, float percent) {
        float w = width(), h = height();
        Path path = new Path();
        float r = (float) Math.hypot(w, h);
        path.moveTo(w / 2, h / 2);
        path.arcTo(new RectF(w / 2 - r, h / 2 - r, w / 2 + r, h / 2 + r), -90, 360 * percent);
        path.close();
        clip(canvas, path);
    }
}
