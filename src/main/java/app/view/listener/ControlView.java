/*
 * Contract for a piece of player UI that a controller drives. It exposes its View and a
 * ControlListener hook, and it receives changes to play state, screen mode, lock state, progress
 * and visibility.
 */
package app.view.listener;

import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

import com.yc.video.controller.ControlListener;

public interface ControlView {

    View getView();

    void setPlayState(int playState);

    void setScreenMode(int screenMode);

    void setLocked(boolean locked);

    void setControlListener(@NonNull ControlListener controlListener);

    void animateVisibility(boolean isVisible, Animation linearOut);

    void updateProgress(int currentPosition, int duration);
}
