package com.cyrovia.md5.record.anim;

import android.graphics.Canvas;
import android.graphics.Path;

/** Star (米): the cross bands plus a diamond grow from the centre. */
public class EnterAnimStyle15 extends EnterAnim {

    public EnterAnimStyle15(EnterAnimLayout view) {
        super(view);
    }

    @Override
    public void draw(Canvas canvas, float percent) {
        float w = width(), h = height();
        Path path = new Path();
        addBand(path, percent, false);
        addBand(path, percent, true);
        path.moveTo(w / 2, h / 2 - h * percent);
        path.lineTo(w / 2 + w * percent, h / 2);
        path.lineTo(w / 2, h / 2 + h * percent);
        path.lineTo(w / 2 - w * percent, h / 2);
        path.close();
        path.setFillType(Path.FillType.WINDING);
        clip(canvas, path);
    }
}
