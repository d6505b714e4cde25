/*
 * Turns a right-to-left fling into a request to show the next picture. The activity's current
 * front layer decides which of the two layout paths is triggered.
 */
package app.recorder;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.cyrovia.md5.record.RecordPicActivity;

public class PicGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final RecordPicActivity activity;

    public PicGestureListener(RecordPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A positive difference means the finger moved leftward, e.g. 500 to 200 gives 300; equal
        // or rightward flings do nothing.
        if (e1.getX() - e2.getX() > 0) {
            if (RecordPicActivity.getFrontLayer(activity) == 1) {
                RecordPicActivity.triggerShowNextAfterLayout2(activity);
            } else {
                RecordPicActivity.triggerShowNextAfterLayout1(activity);
            }
        }
        // Velocity is ignored and the default result of false is returned.
        return super.onFling(e1, e2, velocityX, velocityY);
    }
}
