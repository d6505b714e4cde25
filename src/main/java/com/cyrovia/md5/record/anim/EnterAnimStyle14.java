package com.cyrovia.md5.record.anim;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

/** Cross: a horizontal and a vertical band widen from the centre. */
public class EnterAnimStyle14 extends EnterAnim {

    public EnterAnimStyle14(EnterAnimLayout view) {
        super(view);
    }

    @Override
    public void draw(Canvas canvas, float percent) {
        float w = width(), h = height();
        Path path = new Path();
        path.addRect(new RectF(0, h / 2 * (1 - percent), w, h / 2 * (1 + percent)), Path.Direction.CW);
        path.addRect(new RectF(w / 2 * (1 - percent), 0, w / 2 * (1 + percent), h), Path.Direction.CW);
        path.setFillType(Path.FillType.WINDING);
        clip(canvas, path);
    }
}
