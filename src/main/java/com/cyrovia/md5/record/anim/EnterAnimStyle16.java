package com.cyrovia.md5.record.anim;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

/** Dissolve inward: the edges show first and the hole in the middle closes. */
public class EnterAnimStyle16 extends EnterAnim {

    public EnterAnimStyle16(EnterAnimLayout view) {
        super(view);
    }

    @Override
    public void draw(Canvas canvas, float percent) {
        float w = width(), h = height();
        Path path = new Path();
        path.addRect(new RectF(0, 0, w, h), Path.Direction.CW);
        path.addRect(new RectF(w / 2 * percent, h / 2 * percent, w - w / 2 * percent, h - h / 2 * percent), Path.Direction.CW);
        path.setFillType(Path.FillType.EVEN_ODD);
        clip(canvas, path);
    }
}
