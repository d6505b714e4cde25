/*
 * Timer task whose run posts a horizontal stretch of the image to the UI thread and moves both
 * axes to distance as an absolute position. The helper supplies the activity and the width that
 * sets the peak scale, and all three animators share one duration.
 */
package app.recorder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.widget.ImageView;

import java.util.TimerTask;

public class ZoomToCenterTask extends TimerTask {

    private final ScanLightHelper helper;
    private final int distance;
    private final ImageView imageView;
    private final int duration;
    private final int startX;
    private final int startY;

    public ZoomToCenterTask(ScanLightHelper helper, int distance, ImageView iv, int duration, int startX, int startY) {
        this.helper = helper;
        this.distance = distance;
        this.imageView = iv;
        this.duration = duration;
        this.startX = startX;
        this.startY = startY;
    }

    @Override
    public void run() {
        ScanLightHelper.getActivity(helper).runOnUiThread(() -> {
            // 缩放动画
            float center = (float) (ScanLightHelper.getWidth(helper) / Math.sqrt(2));
            // As in the other zoom tasks, the peak is distance/(width/√2)*200, so width 1000 with
            // distance 100 peaks near 28.3.
            float endScle = (float) distance / center * 200;
            ObjectAnimator scaleAnim = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, endScle, 1f).setDuration(duration);
            // 位移动画
            ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(imageView, "translationX", startX, distance).setDuration(duration);
            ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(imageView, "translationY", startY, distance).setDuration(duration);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(translationYAnim, translationXAnim, scaleAnim);
            animatorSet.start();
        });
    }
}
