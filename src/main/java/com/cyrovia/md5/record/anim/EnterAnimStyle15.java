package com.cyrovia.md5.record.anim;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

/** Star (米): the cross bands plus a diamond grow from the centre. */
public class EnterAnimStyle15 extends EnterAnim {

    public EnterAnimStyle15(EnterAnimLayout view) {
        super(view);
    }

    @Override
    public void draw(Canvas canvas, float percent) {
        float w = width(), h = height();
        Path path = new Path();
        path.addRect(new RectF(0, h / 2 * (1 - percent), w, h / 2 * (1 + percent)), Path.Direction.CW);
        path.addRect(new RectF(w / 2 * (1 - percent), 0, w / 2 * (1 + percent), h), Path.Direction.CW);
        path.moveTo(w / 2, h / 2 - h * percent);
        path.lineTo(w / 2 + w * percent, h / 2);
        path.lineTo(w / 2, h / 2 + h * percent);
        path.lineTo(w / 2 - w * percent, h / 2);
        path.close();
        path.setFillType(Path.FillType.WINDING);
        clip(canvas, path);
    }
}
