package com.cyrovia.md5.record.anim;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

/** Steps: a 10x10 grid shows cell by cell along the diagonal from the top left. */
public class EnterAnimStyle07 extends EnterAnim {

    public EnterAnimStyle07(EnterAnimLayout view) {
        super(view);
    }

    @Override
    public void draw(Canvas canvas, float percent) {
        float w = width(), h = height();
        Path path = new Path();
        float cw = w / 10, ch = h / 10;
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                if (i + j < percent * 19 + 1) {
                    path.addRect(new RectF(i * cw, j * ch, i * cw + cw, j * ch + ch), Path.Direction.CW);
                }
            }
        }
        clip(canvas, path);
    }
}
