package com.cyrovia.md5.record.anim;

import android.graphics.Canvas;

/** Fly in from the left. */
public class EnterAnimStyle00 extends EnterAnim {

    public EnterAnimStyle00(EnterAnimLayout view) {
        super(view);
    }

    @Override
    public void draw(Canvas canvas, float percent) {
        float w = width(), h = height();
        canvas.translate(-(1 - percent) * w, 0);
    }
}
