package com.cyrovia.md5.record.anim;

import android.graphics.Canvas;

/** Fan: a sector opens both ways from twelve o'clock. */
public class EnterAnimStyle13 extends EnterAnim {

    public EnterAnimStyle13(EnterAnimLayout view) {
        super(view);
    }

    @Override
    public void draw(Canvas canvas, float percent) {
        clipSector(canvas, -90 - 180 * percent, 360 * percent);
    }
}
