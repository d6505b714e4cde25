package com.cyrovia.md5.record.anim;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

/** Box: a rectangle grows out of the centre. */
public class EnterAnimStyle06 extends EnterAnim {

    public EnterAnimStyle06(EnterAnimLayout view) {
        super(view);
    }

    @Override
    public void draw(Canvas canvas, float percent) {
        float w = width(), h = height();
        Path path = new Path();
        path.addRect(new RectF(w / 2 * (1 - percent), h / 2 * (1 - percent), w / 2 * (1 + percent), h / 2 * (1 + percent)), Path.Direction.CW);
        clip(canvas, path);
    }
}
