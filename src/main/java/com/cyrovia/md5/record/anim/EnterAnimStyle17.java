package com.cyrovia.md5.record.anim;

import android.graphics.Canvas;
import android.graphics.Path;

/** Circle: a circle grows out of the centre. */
public class EnterAnimStyle17 extends EnterAnim {

    public EnterAnimStyle17(EnterAnimLayout view) {
        super(view);
    }

    @Override
    public void draw(Canvas canvas, float percent) {
        float w = width(), h = height();
        Path path = new Path();
        path.addCircle(w / 2, h / 2, (float) Math.hypot(w, h) / 2 * percent, Path.Direction.CW);
        clip(canvas, path);
    }
}
