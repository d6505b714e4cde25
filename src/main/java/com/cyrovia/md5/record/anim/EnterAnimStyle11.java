package com.cyrovia.md5.record.anim;

import android.graphics.Canvas;
import android.graphics.Path;

/** Top-bottom split: a horizontal band opens from the centre. */
public class EnterAnimStyle11 extends EnterAnim {

    public EnterAnimStyle11(EnterAnimLayout view) {
        super(view);
    }

    @Override
    public void draw(Canvas canvas, float percent) {
        Path path = new Path();
        addBand(path, percent, false);
        clip(canvas, path);
    }
}
