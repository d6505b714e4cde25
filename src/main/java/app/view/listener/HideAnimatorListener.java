/*
 * When a hide animation ends, sets the view returned by CustomGestureView.a for the held gesture
 * view to GONE, so it stays hidden and also gives up its layout space.
 */
package app.view.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.yc.video.ui.view.CustomGestureView;

public class HideAnimatorListener extends AnimatorListenerAdapter {
    public final CustomGestureView gestureView;

    public HideAnimatorListener(CustomGestureView gestureView) {
        this.gestureView = gestureView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        CustomGestureView.a(gestureView).setVisibility(View.GONE);
    }
}
