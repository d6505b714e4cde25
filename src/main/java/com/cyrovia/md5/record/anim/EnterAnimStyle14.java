package com.cyrovia.md5.record.anim;

import android.graphics.Canvas;
import android.graphics.Path;

/** Cross: a horizontal and a vertical band widen from the centre. */
public class EnterAnimStyle14 extends EnterAnim {

    public EnterAnimStyle14(EnterAnimLayout view) {
        super(view);
    }

    @Override
    public void draw(Canvas canvas, float percent) {
        Path path = new Path();
        addBand(path, percent, false);
        addBand(path, percent, true);
        path.setFillType(Path.FillType.WINDING);
        clip(canvas, path);
    }
}
