package com.cyrovia.md5.record.anim;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

/** Blinds: ten horizontal slats open downwards together. */
public class EnterAnimStyle04 extends EnterAnim {

    public EnterAnimStyle04(EnterAnimLayout view) {
        super(view);
    }

    @Override
    public void draw(Canvas canvas, float percent) {
        float w = width(), h = height();
        Path path = new Path();
        float slat = h / 10;
        for (int i = 0; i < 10; i++) {
            path.addRect(new RectF(0, i * slat, w, i * slat + slat * percent), Path.Direction.CW);
        }
        clip(canvas, path);
    }
}
