package com.cyrovia.md5.record.anim;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

/** Wipe from left to right. */
public class EnterAnimStyle05 extends EnterAnim {

    public EnterAnimStyle05(EnterAnimLayout view) {
        super(view);
    }

    @Override
    public void draw(Canvas canvas, float percent) {
        float w = width(), h = height();
        Path path = new Path();
        path.addRect(new RectF(0, 0, w * percent, h), Path.Direction.CW);
        clip(canvas, path);
    }
}
