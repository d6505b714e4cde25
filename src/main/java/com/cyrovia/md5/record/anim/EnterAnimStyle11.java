package com.cyrovia.md5.record.anim;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

/** Top-bottom split: a horizontal band opens from the centre. */
public class EnterAnimStyle11 extends EnterAnim {

    public EnterAnimStyle11(EnterAnimLayout view) {
        super(view);
    }

    @Override
    public void draw(Canvas canvas, float percent) {
        float w = width(), h = height();
        Path path = new Path();
        path.addRect(new RectF(0, h / 2 * (1 - percent), w, h / 2 * (1 + percent)), Path.Direction.CW);
        clip(canvas, path);
    }
}
