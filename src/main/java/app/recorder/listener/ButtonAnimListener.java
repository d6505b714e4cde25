/*
 * Animator listener that switches the record screen's middle image between two stroked
 * backgrounds, filled with the fill colour while the animation runs and the transparent colour
 * once it ends, and hides a translucent background view during the run. When the animation ends it
 * restarts the same animator, but only while the activity's media player is still playing, so the
 * animation loops for as long as playback lasts.
 */
package app.recorder.listener;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import app.common.util.DrawableFactory;

import com.cyrovia.md5.record.ks.Ks2RecordActivity;

public class ButtonAnimListener implements Animator.AnimatorListener {

    private final Ks2RecordActivity activity;
    /**
     * The animator this listener is attached to; onAnimationEnd restarts it.
     */
    private final ObjectAnimator animator;

    public ButtonAnimListener(Ks2RecordActivity activity, ObjectAnimator animator) {
        this.activity = activity;
        this.animator = animator;
    }


    @Override
    public void onAnimationEnd(Animator animation) {
        Ks2RecordActivity.getTransBgView(activity).setVisibility(View.VISIBLE);
        GradientDrawable drawable = DrawableFactory.createBackground(2, 0, -1, Ks2RecordActivity.getStrokeColor(activity), Ks2RecordActivity.getTransparentColor(activity));
        Ks2RecordActivity.getMidIv(activity).setBackground(drawable);
        // Once the player has stopped, the animation is not restarted and the idle background
        // stays in place.
        if (Ks2RecordActivity.getMediaPlayer(activity).isPlaying()) {
            animator.start();
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        Ks2RecordActivity.getTransBgView(activity).setVisibility(View.INVISIBLE);
        GradientDrawable drawable = DrawableFactory.createBackground(2, 0, -1, Ks2RecordActivity.getStrokeColor(activity), Ks2RecordActivity.getFillColor(activity));
        Ks2RecordActivity.getMidIv(activity).setBackground(drawable);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
