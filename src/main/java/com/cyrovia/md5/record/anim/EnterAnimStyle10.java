package com.cyrovia.md5.record.anim;

import android.graphics.Canvas;
import android.graphics.Path;

/** Left-right split: a vertical band opens from the centre. */
public class EnterAnimStyle10 extends EnterAnim {

    public EnterAnimStyle10(EnterAnimLayout view) {
        super(view);
    }

    @Override
    public void draw(Canvas canvas, float percent) {
        Path path = new Path();
        addBand(path, percent, true);
        clip(canvas, path);
    }
}
