/*
 * Grows a view along both axes from a starting scale factor to full size, and returns one animator
 * per axis; the default start is half size.
 */
package app.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class ScaleInAnimation implements BaseAnimation {
    public final float mFrom;

    public ScaleInAnimation() {
        this(0.5f);
    }

    public ScaleInAnimation(float from) {
        this.mFrom = from;
    }

    @Override
    public Animator[] getAnimators(View view) {
        // Both animators run from mFrom to 1.0, and the caller sets their duration and starts
        // them.
        return new ObjectAnimator[]{ObjectAnimator.ofFloat(view, "scaleX", new float[]{this.mFrom, 1.0f}), ObjectAnimator.ofFloat(view, "scaleY", new float[]{this.mFrom, 1.0f})};
    }
}
