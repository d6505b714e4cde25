package com.cyrovia.md5.record.anim;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

/** Left-right split: a vertical band opens from the centre. */
public class EnterAnimStyle10 extends EnterAnim {

    public EnterAnimStyle10(EnterAnimLayout view) {
        super(view);
    }

    @Override
    public void draw(Canvas canvas, float percent) {
        float w = width(), h = height();
        Path path = new Path();
        path.addRect(new RectF(w / 2 * (1 - percent), 0, w / 2 * (1 + percent), h), Path.Direction.CW);
        clip(canvas, path);
    }
}
