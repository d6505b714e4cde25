package com.cyrovia.md5.record.anim;

import android.graphics.Canvas;

/** Fly in from the bottom. */
public class EnterAnimStyle03 extends EnterAnim {

    public EnterAnimStyle03(EnterAnimLayout view) {
        super(view);
    }

    @Override
    public void draw(Canvas canvas, float percent) {
        float w = width(), h = height();
        canvas.translate(0, (1 - percent) * h);
    }
}
