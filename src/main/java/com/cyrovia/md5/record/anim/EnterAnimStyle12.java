package com.cyrovia.md5.record.anim;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

/** Checkerboard: cells of an 8x8 board wipe in from the left, odd rows half a cell behind. */
public class EnterAnimStyle12 extends EnterAnim {

    public EnterAnimStyle12(EnterAnimLayout view) {
        super(view);
    }

    @Override
    public void draw(Canvas canvas, float percent) {
        float w = width(), h = height();
        Path path = new Path();
        float cw = w / 8, ch = h / 8;
        for (int j = 0; j < 8; j++) {
            float offset = j % 2 == 0 ? 0 : cw / 2;
            for (int i = -1; i < 8; i++) {
                float left = i * cw + offset;
                path.addRect(new RectF(left, j * ch, left + cw * percent, j * ch + ch), Path.Direction.CW);
            }
        }
        clip(canvas, path);
    }
}
