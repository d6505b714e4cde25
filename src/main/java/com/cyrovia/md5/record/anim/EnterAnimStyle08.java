package com.cyrovia.md5.record.anim;

import android.graphics.Canvas;
import android.graphics.Path;

/** Diamond: a rhombus grows out of the centre. */
public class EnterAnimStyle08 extends EnterAnim {

    public EnterAnimStyle08(EnterAnimLayout view) {
        super(view);
    }

    @Override
    public void draw(Canvas canvas, float percent) {
        float w = width(), h = height();
        Path path = new Path();
        float rx = w * percent, ry = h * percent;
        path.moveTo(w / 2, h / 2 - ry);
        path.lineTo(w / 2 + rx, h / 2);
        path.lineTo(w / 2, h / 2 + ry);
        path.lineTo(w / 2 - rx, h / 2);
        path.close();
        clip(canvas, path);
    }
}
