package com.cyrovia.md5.record.anim;

import android.graphics.Canvas;

/** Wheel: a sector turns clockwise from twelve o'clock. */
public class EnterAnimStyle09 extends EnterAnim {

    public EnterAnimStyle09(EnterAnimLayout view) {
        super(view);
    }

    @Override
    public void draw(Canvas canvas, float percent) {
        clipSector(canvas, -90, 360 * percent);
    }
}
