/*
 * Gesture handling for the template screen. A double tap toggles screen recording: it stores the
 * ScreenRecorder singleton on the activity, then either stops a running recording and lets the
 * activity finish up, or requests screen capture to begin one. A confirmed single tap is tested in
 * raw coordinates against the text view, which opens font settings, and then against the image
 * view, which opens the image picker.
 */
package app.recorder.util;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import app.common.util.ToastUtil;
import app.recorder.ScreenRecorder;

import com.cyrovia.md5.app.select.SelectMediaActivity;
import com.cyrovia.md5.record.template.NiHongActivity;

public class NiHongGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final NiHongActivity activity;

    public NiHongGestureListener(NiHongActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        Log.d("NiHongActivity", "onDoubleTap() called with: e = [" + e + "]");
        // Stored before the check so the getRecorder calls below return this instance.
        NiHongActivity.setRecorder(activity, ScreenRecorder.getInstance());
        if (NiHongActivity.getRecorder(activity).isRecording()) {
            NiHongActivity.getRecorder(activity).stopRecording();
            NiHongActivity.endRecordingFrom(activity);
        } else {
            NiHongActivity.getRecorder(activity).requestScreenCapture(activity);
        }
        // Returning true consumes the double tap.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float x = e1.getX();
        float x1 = e2.getX();
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        Log.d("NiHongActivity", "onSingleTapConfirmed() called with: e = [" + e + "]");
        // The text view is tested first, so it wins when the tap falls inside both views.
        if (activity.isPointInView(NiHongActivity.getTextTv(activity), (int) e.getRawX(), (int) e.getRawY())) {
            NiHongActivity.openFontSetFrom(activity);
        } else if (activity.isPointInView(NiHongActivity.getImg(activity), (int) e.getRawX(), (int) e.getRawY())) {
            // 167 is the request code the picked image comes back with.
            SelectMediaActivity.selectImg(activity, 167);
            ToastUtil.showShortToast("选择图片");
        }
        return super.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Log.d("NiHongActivity", "onSingleTapUp() called with: e = [" + e + "]");
        return super.onSingleTapUp(e);
    }
}
