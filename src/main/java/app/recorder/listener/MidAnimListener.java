package app.recorder.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

import com.cyrovia.md5.record.ks.Ks2RecordActivity;

/**
 * Listener on the light sweep: when a sweep ends, the middle button's dip starts. The dip's own
 * listener (ButtonAnimListener) starts the next sweep while the video still plays.
 */
public class MidAnimListener extends AnimatorListenerAdapter {
    private final Ks2RecordActivity activity;
    private final ObjectAnimator iconAnim;

    public MidAnimListener(Ks2RecordActivity activity, ObjectAnimator iconAnim) {
        this.activity = activity;
        this.iconAnim = iconAnim;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        iconAnim.start();
    }
}
