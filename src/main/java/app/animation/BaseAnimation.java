package app.animation;

import android.animation.Animator;
import android.view.View;

/**
 * An item animation: the animators to run on a view.
 */
public interface BaseAnimation {
    Animator[] getAnimators(View view);
}
